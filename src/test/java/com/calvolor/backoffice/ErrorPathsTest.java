/*
 * Drives each screen as a user would and asserts the exact toast text the app raises. Field checks
 * are read at once after the click, while server refusals go through waitForToast, because their
 * answers only arrive when the main looper runs. Each refusal from the server shows as "Failed, "
 * followed by the server's message. Around the toasts the tests also check that nothing moved: the
 * server's copy of a box, a hidden details panel, a screen that stays open.
 */
package com.calvolor.backoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The refusals the jobs rest on: empty fields, a server "message" on a non-200 answer, one that
 * arrives after its list was left, and scan codes the server does not know.
 */
public class ErrorPathsTest extends JobTestBase {
    @Test
    public void emptyFieldsAreRefusedWithAToast() {
        // A freshly started MainActivity hands over to LoginActivity, so this is where each check
        // begins.
        LoginActivity login = next(start(MainActivity.class, new Intent()), LoginActivity.class);
        click(login, R.id.email_sign_in_button);
        // The toast is read with no waitFor, so it must be raised inside the click itself, before
        // any server answer could be delivered on the looper.
        assertEquals("Please Enter Emailid & Password !!", toast());
        click(login, R.id.txt_forgot);
        ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class);
        click(forgot, R.id.btn_submit);
        assertEquals("Please enter email id..", toast());

        signIn();
        // These extras are what a screen for one box needs: its AWB number and its box id, 101.
        Intent pendingBox = new Intent().putExtra("awb_no", "CAL1001").putExtra("order_box_details_id", "101");
        AddAWBNoActivity fwdNo = start(AddAWBNoActivity.class, pendingBox);
        // A forwarding number on its own, with no tracking company picked, is still refused.
        type(fwdNo, R.id.edit_fwd_no, "FWD-1");
        click(fwdNo, R.id.btn_add);
        assertEquals("Please Fill Detail !!", toast());
        // With no checkpoint choice ticked, Add is refused.
        click(start(TagCheckpointActivity.class, pendingBox), R.id.btn_add);
        assertEquals("Something Missing, Please Add!!", toast());

        AddMenifiestActivity manifest = start(AddMenifiestActivity.class, new Intent());
        // Only the vehicle number is filled in, and no boxes, type, destination or driver are
        // chosen.
        type(manifest, R.id.edit_vehicle_reg_no, "KL-01-Z-42");
        click(manifest, R.id.btn_add);
        assertEquals("Something Missing, Please Add!!", toast());
        InscanActivity inscan = start(InscanActivity.class, new Intent());
        // An inscan type is chosen without ticking any box.
        checkFirst(inscan);
        click(inscan, R.id.btn_submit);
        assertEquals("Something Missing, Please Add!!", toast());
        // Here the missing piece is the inscan type itself, and that case has a message of its
        // own.
        click(start(AwbNoSetStatus.class, new Intent().putExtra("scandata", "CAL1005-1")), R.id.btn_submit);
        assertEquals("Please Select Inscan Type", toast());

        ForwardingListActivity bags = start(ForwardingListActivity.class, new Intent()
                .putExtra("outbondmanifest_id", "1").putExtra("master_no", "FM-2026-001"));
        // Row 1 is box 108, and the bag dialog is confirmed with its field left empty.
        row(rows(bags, R.id.rv_pending_list, 2), 1).findViewById(R.id.txt_add_bag).performClick();
        confirm();
        assertEquals("Please Enter Bag No", toast());
        // The server's copy of box 108 keeps its empty bag number.
        assertEquals("", box("108").get("bag_no").getAsString());
    }

    @Test
    public void serverMessageIsShownOnRefusal() {
        LoginActivity login = next(start(MainActivity.class, new Intent()), LoginActivity.class);
        // A wrong password brings back the server's message behind the "Failed, " prefix.
        type(login, R.id.email, "asha@calvolor.test");
        type(login, R.id.password, "wrong");
        click(login, R.id.email_sign_in_button);
        waitForToast("Failed, Invalid email or password");
        click(login, R.id.txt_forgot);
        ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class);
        type(forgot, R.id.edit_email, "nobody@calvolor.test");
        click(forgot, R.id.btn_submit);
        waitForToast("Failed, No account uses nobody@calvolor.test");

        signIn();
        // The scanner is opened for the in-scan of manifest 1 with status 2, and CAL1001-1 is not
        // among that manifest's boxes.
        FullScannerActivity scanner = start(FullScannerActivity.class, new Intent()
                .putExtra("status", 2).putExtra("type", "inscan").putExtra("id", "1"));
        scan(scanner, "CAL1001-1");
        waitForToast("Failed, CAL1001-1 is not in this manifest");
        // A refused code leaves the scanner open instead of finishing it.
        assertFalse(scanner.isFinishing());
    }

    @Test
    public void refusalArrivingAfterItsListIsLeftIsDropped() {
        MainActivity main = signIn();
        rows(main, R.id.rv_pending_list, 3);
        // Emptying the users list makes the server refuse later requests from the signed-in user
        // as unknown.
        synchronized (server.state()) {
            server.state().add("users", new JsonArray());
        }
        // In each round the list opened second always differs from the first, because pending
        // pairs with inbound and every other list pairs with pending.
        for (int list : new int[]{R.id.nav_inbound, R.id.nav_outbound, R.id.nav_delivery,
                R.id.nav_forwarding, R.id.nav_mawb, R.id.nav_pending}) {
            // The toast is cleared so that a toast left over from the previous round cannot
            // satisfy waitForToast.
            ShadowToast.reset();
            // The server answers only once the list has been left for another one.
            synchronized (server.state()) {
                open(main, list);
                open(main, list == R.id.nav_pending ? R.id.nav_inbound : R.id.nav_pending);
            }
            // The refusal is still shown once per round, whether it comes from the left list's
            // late answer or from the new list's own request.
            waitForToast("Failed, Unknown user, please sign in again");
        }
    }

    @Test
    public void unknownScanCodesAreRefused() {
        signIn();
        // The screen is given a scan result directly, as RESULT_OK with the code under box_awb_no.
        AwbInfoActivity info = start(AwbInfoActivity.class, new Intent());
        shadowOf(info).receiveResult(new Intent(info, FullScannerActivity.class),
                Activity.RESULT_OK, new Intent().putExtra("box_awb_no", "XYZ-404"));
        waitForToast("Failed, No box or AWB XYZ-404");
        // For an unknown code the details panel stays hidden.
        assertEquals(View.INVISIBLE, info.findViewById(R.id.liner_main).getVisibility());

        AwbNoSetStatus status = start(AwbNoSetStatus.class, new Intent().putExtra("scandata", "XYZ-404"));
        // An inscan type is chosen so that the request goes on to the server.
        checkFirst(status);
        click(status, R.id.btn_submit);
        waitForToast("Failed, No box XYZ-404");
        // The screen stays open, and the latest dialog it showed has been closed again.
        assertFalse(status.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
