package com.calvolor.backoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stub.BackendServer;

/**
 * Runs the app's screens under Robolectric against the server stand-in, started fresh for each
 * test on a free port and handed to the app through backoffice.api.url.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer(0);
        System.setProperty(ServiceGenerator.API_URL, server.url());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, where Retrofit delivers its callbacks, until done holds. */
    protected static void waitFor(String what, BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits until from starts the screen, checks which one it is and starts it. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        waitFor(screen.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /** Signs in through LoginActivity with the seed account and returns the MainActivity it opens. */
    protected MainActivity signIn() {
        LoginActivity login = next(start(MainActivity.class, new Intent()), LoginActivity.class);
        type(login, R.id.email, "asha@calvolor.test");
        type(login, R.id.password, "asha123");
        login.findViewById(R.id.email_sign_in_button).performClick();
        return next(login, MainActivity.class);
    }

    /** Picks an entry of MainActivity's drawer. */
    protected static void open(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Confirms the latest dialog: a MaterialDialog's or an AlertDialog's positive button (posted). */
    protected static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof MaterialDialog) {
            ((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE).performClick();
        } else {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Checks the first choice of a radio group, as a tap on it. */
    protected static void checkFirst(Activity screen) {
        ((RadioGroup) screen.findViewById(R.id.radiogroup)).getChildAt(0).performClick();
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(toast()));
    }

    /** Lays the list out and waits until it shows count rows; returns it. */
    protected static RecyclerView rows(Activity screen, int id, int count) {
        RecyclerView list = (RecyclerView) screen.findViewById(id);
        waitFor(count + " rows", () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == count
                    && list.getChildCount() == count;
        });
        return list;
    }

    protected static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the search bar from the options menu and types the term, as a user searching a list. */
    protected static void search(Activity screen, String term) {
        shadowOf(screen).clickMenuItem(R.id.action_search);
        ViewGroup bar = (ViewGroup) screen.findViewById(R.id.searchview);
        ((EditText) bar.getChildAt(1)).setText(term);
    }

    /** Picks the item titled title in the open search dialog. */
    protected static void pick(String title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = findList(dialog.getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(title + " not offered");
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Feeds the scanner a code as its camera would. */
    protected static void scan(FullScannerActivity scanner, String code) {
        scanner.handleResult(new Result(code, null, null, BarcodeFormat.QR_CODE));
    }

    protected JsonObject box(String id) {
        synchronized (server.state()) {
            for (JsonElement e : server.state().getAsJsonArray("boxes")) {
                if (e.getAsJsonObject().get("order_box_details_id").getAsString().equals(id)) {
                    return e.getAsJsonObject().deepCopy();
                }
            }
        }
        throw new AssertionError("no box " + id);
    }
}
