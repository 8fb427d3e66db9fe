/*
 * Each test signs in through the real login screen, or starts a screen directly with hand-made
 * extras, then acts through taps, typed text, dialogs and scan codes fed in by hand. Results are
 * checked on the server side with box, which reads a copy of one box record, and on screen through
 * toasts, row texts and row icons. Screens are built one at a time, so next waits for the started
 * Intent, and a scanner's result is handed back with receiveResult. The ids, numbers and names
 * asserted are those the BackendServer is seeded with.
 */
package com.calvolor.backoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calvolor.backoffice.shared.ListDataShared;
import com.calvolor.backoffice.shared.UserShared;
import com.google.gson.JsonArray;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

/**
 * One test a job of the app, each run from the screen a user starts it on.
 */
public class JobsTest extends JobTestBase {
    /**
     * Returns the text of one TextView inside a list row as a plain string.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Opens the bag list of forwarding master 1 directly, skipping the drawer and the master list.
     */
    private ForwardingListActivity forwardingList() {
        return start(ForwardingListActivity.class, new Intent()
                .putExtra("outbondmanifest_id", "1").putExtra("master_no", "FM-2026-001"));
    }

    /**
     * Opens the box list of MAWB 1 directly, passing its number and run as extras.
     */
    private MAWBListActivity mawbList() {
        return start(MAWBListActivity.class, new Intent()
                .putExtra("mawb_id", "1").putExtra("mawb_no", "176-12345675").putExtra("run_no", "R1"));
    }

    @Test
    public void j01_signIn() {
        // Sign-in leaves the session flag and user id 1 in UserShared and the lookup lists in
        // ListDataShared, three inscan types among them.
        MainActivity main = signIn();
        assertTrue(new UserShared(main).isLogin());
        assertEquals(1, new UserShared(main).getUid());
        assertEquals(3, new ListDataShared(main).getUserData().getInscan_for().size());
    }

    @Test
    public void j02_resetPassword() {
        LoginActivity login = next(start(MainActivity.class, new Intent()), LoginActivity.class);
        click(login, R.id.txt_forgot);
        ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class);
        type(forgot, R.id.edit_email, "asha@calvolor.test");
        click(forgot, R.id.btn_submit);
        // Success here shows a MaterialDialog rather than a toast, so the wait is for the dialog,
        // and its text names the address the link went to.
        waitFor("answer", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals("A password reset link was sent to asha@calvolor.test",
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
    }

    @Test
    public void j03_signOutFromEachList() {
        // Each round signs in afresh, since logout returns to LoginActivity.
        for (int list : new int[]{R.id.nav_pending, R.id.nav_inbound, R.id.nav_outbound, R.id.nav_delivery}) {
            MainActivity main = signIn();
            open(main, list);
            shadowOf(main).clickMenuItem(R.id.action_logout);
            next(main, LoginActivity.class);
            assertFalse(new UserShared(main).isLogin());
        }
        MainActivity main = signIn();
        open(main, R.id.nav_outbound);
        rows(main, R.id.rv_pending_list, 1);
        // With the users list emptied the server refuses the logout, so the refusal toast appears
        // and the latest dialog is closed.
        synchronized (server.state()) {
            server.state().add("users", new JsonArray());
        }
        shadowOf(main).clickMenuItem(R.id.action_logout);
        waitForToast("Failed, Unknown user, please sign in again");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void j04_pendingBoxesListAndSearch() {
        MainActivity main = signIn();
        // There are three pending boxes, with CAL1001-1 in the first row.
        RecyclerView list = rows(main, R.id.rv_pending_list, 3);
        assertEquals("CAL1001-1", text(row(list, 0), R.id.txt_box_awb_no));
        // The lower-case term still finds AWB CAL1002, so the match ignores case.
        search(main, "cal1002");
        list = rows(main, R.id.rv_pending_list, 1);
        assertEquals("CAL1002", text(row(list, 0), R.id.txt_awb_no));
    }

    @Test
    public void j05_addTrackingCompanyAndForwardingNo() {
        MainActivity main = signIn();
        // The first row's forwarding-number action opens AddAWBNoActivity for that row's box, 101.
        row(rows(main, R.id.rv_pending_list, 3), 0).findViewById(R.id.lnr_add_fwp_no).performClick();
        AddAWBNoActivity add = next(main, AddAWBNoActivity.class);
        click(add, R.id.edit_select_company);
        pick("Northstar Express");
        type(add, R.id.edit_fwd_no, "FWD-778");
        click(add, R.id.btn_add);
        // Success returns to MainActivity, and the server then holds the typed number and the
        // picked company's id, 1.
        next(add, MainActivity.class);
        assertEquals("FWD-778", box("101").get("fwd_no").getAsString());
        assertEquals("1", box("101").get("tracking_company_id").getAsString());
    }

    @Test
    public void j06_tagBoxWithProcessCheckpoint() {
        MainActivity main = signIn();
        row(rows(main, R.id.rv_pending_list, 3), 0).findViewById(R.id.lnr_tracking).performClick();
        TagCheckpointActivity tag = next(main, TagCheckpointActivity.class);
        // The first checkpoint choice stores Received at hub as the box's tracking status.
        checkFirst(tag);
        click(tag, R.id.btn_add);
        next(tag, MainActivity.class);
        assertEquals("Received at hub", box("101").get("tracking_status").getAsString());
    }

    @Test
    public void j07_recordOperationWithForwardingCompany() {
        MainActivity main = signIn();
        row(rows(main, R.id.rv_pending_list, 3), 0).findViewById(R.id.lnr_operation).performClick();
        OperationActivity operation = next(main, OperationActivity.class);
        // The second operation choice asks for a forwarding company, and box 101 stores 2 for the
        // operation and 2 for the company.
        click(operation, R.id.radioButton2);
        click(operation, R.id.edit_select_company);
        pick("Bluewave Logistics");
        click(operation, R.id.btn_add);
        next(operation, MainActivity.class);
        assertEquals("2", box("101").get("operation_type").getAsString());
        assertEquals("2", box("101").get("forwarding_company_id").getAsString());

        operation = start(OperationActivity.class, new Intent()
                .putExtra("awb_no", "CAL1001").putExtra("order_box_details_id", "102"));
        click(operation, R.id.radioButton2);
        click(operation, R.id.edit_select_company);
        pick("Bluewave Logistics");
        // After a company is picked, switching back to the first choice sends operation 1 with an
        // empty company id, so the earlier pick is not kept.
        click(operation, R.id.radioButton1);
        click(operation, R.id.btn_add);
        next(operation, MainActivity.class);
        assertEquals("1", box("102").get("operation_type").getAsString());
        assertEquals("", box("102").get("forwarding_company_id").getAsString());
    }

    @Test
    public void j08_manifestsByTypeAndSearch() {
        MainActivity main = signIn();
        int[] types = {R.id.nav_inbound, R.id.nav_outbound, R.id.nav_delivery};
        String[] numbers = {"MAN-1001", "MAN-1002", "MAN-1003"};
        for (int i = 0; i < types.length; i++) {
            // Each drawer entry shows one manifest row: inbound shows MAN-1001, outbound MAN-1002
            // and delivery MAN-1003.
            open(main, types[i]);
            assertEquals(numbers[i], text(row(rows(main, R.id.rv_pending_list, 1), 0), R.id.txt_manifest_no));
        }
        // A term that matches nothing empties the last opened list, the delivery one, and shows
        // the txt_error view.
        search(main, "no such manifest");
        rows(main, R.id.rv_pending_list, 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_error).getVisibility());
    }

    @Test
    public void j09_markManifestReceivedAndSent() {
        MainActivity main = signIn();
        open(main, R.id.nav_inbound);
        // The row's receive action leads to a toast that names the manifest, and the send action
        // below does the same.
        row(rows(main, R.id.rv_pending_list, 1), 0).findViewById(R.id.txt_recevied).performClick();
        waitForToast("MAN-1001 marked receive");
        open(main, R.id.nav_outbound);
        row(rows(main, R.id.rv_pending_list, 1), 0).findViewById(R.id.txt_send).performClick();
        waitForToast("MAN-1002 marked sent");
    }

    @Test
    public void j10_deleteManifest() {
        MainActivity main = signIn();
        open(main, R.id.nav_inbound);
        row(rows(main, R.id.rv_pending_list, 1), 0).findViewById(R.id.img_delete).performClick();
        // Delete asks first, and after confirming, the list is empty and box 111 loses its
        // manifest id.
        confirm();
        rows(main, R.id.rv_pending_list, 0);
        assertEquals("", box("111").get("manifest_id").getAsString());
    }

    @Test
    public void j11_openManifestPrintLink() {
        MainActivity main = signIn();
        open(main, R.id.nav_outbound);
        // Print starts a view Intent rather than a request, and its link is the API base URL plus
        // manifest_master/print/ and the manifest id, 2 for the outbound manifest.
        row(rows(main, R.id.rv_pending_list, 1), 0).findViewById(R.id.img_print).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.url() + "manifest_master/print/2", view.getDataString());
    }

    @Test
    public void j12_manifestOrdersScannedIn() {
        MainActivity main = signIn();
        open(main, R.id.nav_inbound);
        // The row's in-scan action opens OrderActivity with that manifest's two orders.
        row(rows(main, R.id.rv_pending_list, 1), 0).findViewById(R.id.txt_inscan).performClick();
        OrderActivity orders = next(main, OrderActivity.class);
        rows(orders, R.id.rv_inscan_list, 2);
        click(orders, R.id.fab);
        FullScannerActivity scanner = next(orders, FullScannerActivity.class);
        // CAL1009-2 is box 112, and the scanner closes itself with RESULT_OK once the server has
        // answered.
        scan(scanner, "CAL1009-2");
        waitFor("scan answer", scanner::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        // The scanner's result is passed to OrderActivity by hand, after which row 1 shows the
        // done icon and box 112 is marked in_scan.
        shadowOf(orders).receiveResult(new Intent(orders, FullScannerActivity.class), Activity.RESULT_OK, null);
        waitFor("done icon", () -> R.drawable.ic_done_black_24px == shadowOf(((ImageView) row(
                rows(orders, R.id.rv_inscan_list, 2), 1).findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        assertEquals("yes", box("112").get("in_scan").getAsString());
    }

    @Test
    public void j13_offloadOrder() {
        signIn();
        // Started directly for the in-scan of manifest 1, which gives the same two rows as in j12.
        OrderActivity orders = start(OrderActivity.class, new Intent()
                .putExtra("title", "IN SCAN").putExtra("type", "inscan").putExtra("id", "1"));
        // Tapping a row asks to offload it, and once that is confirmed, box 112 is marked
        // off_loaded and its icon turns into the close icon.
        row(rows(orders, R.id.rv_inscan_list, 2), 1).performClick();
        confirm();
        waitFor("offload", () -> box("112").get("off_loaded").getAsString().equals("yes"));
        waitFor("offloaded icon", () -> R.drawable.ic_close_black_24dp == shadowOf(((ImageView) row(
                rows(orders, R.id.rv_inscan_list, 2), 1).findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void j14_addManifest() {
        MainActivity main = signIn();
        open(main, R.id.nav_add_manifest);
        AddMenifiestActivity add = next(main, AddMenifiestActivity.class);
        // A dialog is up while the screen loads, so the box picker is only opened after that
        // dialog has closed.
        waitFor("boxes", () -> !ShadowDialog.getLatestDialog().isShowing());
        click(add, R.id.spn_select_awb_no);
        AlertDialog boxes = (AlertDialog) ShadowDialog.getLatestDialog();
        // Ticks the first two entries of the box list, then confirms them.
        boxes.getListView().performItemClick(null, 0, 0);
        boxes.getListView().performItemClick(null, 1, 1);
        confirm();
        // Type, destination and driver are each picked by title in a search dialog.
        click(add, R.id.edit_select_type);
        pick("Outbound");
        click(add, R.id.edit_forwording_to);
        pick("London Hub");
        click(add, R.id.edit_driver);
        pick("Suresh Nair");
        type(add, R.id.edit_vehicle_reg_no, "KL-01-Z-42");
        click(add, R.id.btn_add);
        next(add, MainActivity.class);
        // next has already waited, so the creation toast can be read directly, and the new
        // manifest is MAN-1004 with id 4.
        assertEquals("Manifest MAN-1004 created", toast());
        // Only the ticked boxes 101 and 102 join manifest 4, while box 103 keeps its empty
        // manifest id.
        assertEquals("4", box("101").get("manifest_id").getAsString());
        assertEquals("4", box("102").get("manifest_id").getAsString());
        assertEquals("", box("103").get("manifest_id").getAsString());
    }

    @Test
    public void j15_inScanTickedBoxes() {
        MainActivity main = signIn();
        open(main, R.id.nav_inscan);
        InscanActivity inscan = next(main, InscanActivity.class);
        // Ticks row 0, which is box 104, then picks the first inscan type.
        row(rows(inscan, R.id.my_recycler_view, 2), 0).findViewById(R.id.chkSelected).performClick();
        checkFirst(inscan);
        click(inscan, R.id.btn_submit);
        // Submitting takes the box off the list, leaving one row, and the server stores inscan
        // type 1 and clears the box's waiting flag.
        rows(inscan, R.id.my_recycler_view, 1);
        assertEquals("1", box("104").get("inscan_type").getAsString());
        assertFalse(box("104").get("waiting").getAsBoolean());
    }

    @Test
    public void j16_returnBoxFromInScanList() {
        MainActivity main = signIn();
        open(main, R.id.nav_inscan);
        InscanActivity inscan = next(main, InscanActivity.class);
        // The return action asks first, and once it is confirmed the box leaves the list and stops
        // waiting.
        row(rows(inscan, R.id.my_recycler_view, 2), 0).findViewById(R.id.lnr_return).performClick();
        confirm();
        rows(inscan, R.id.my_recycler_view, 1);
        assertFalse(box("104").get("waiting").getAsBoolean());
    }

    @Test
    public void j17_scanBoxIntoInScanList() {
        MainActivity main = signIn();
        open(main, R.id.nav_inscan);
        InscanActivity inscan = next(main, InscanActivity.class);
        click(inscan, R.id.fab);
        FullScannerActivity scanner = next(inscan, FullScannerActivity.class);
        // A scanned box code opens AwbNoSetStatus with that code shown.
        scan(scanner, "CAL1005-1");
        AwbNoSetStatus status = next(scanner, AwbNoSetStatus.class);
        assertEquals("CAL1005-1", ((TextView) status.findViewById(R.id.txt_awb_no)).getText().toString());
        // With an inscan type chosen, submit closes the screen and sets box 106 waiting, the same
        // flag that submitting or returning from the in-scan list clears.
        checkFirst(status);
        click(status, R.id.btn_submit);
        waitFor("added", status::isFinishing);
        assertTrue(box("106").get("waiting").getAsBoolean());
    }

    @Test
    public void j18_awbInfoByScan() {
        MainActivity main = signIn();
        open(main, R.id.nav_awb_info);
        // AwbInfoActivity opens the scanner by itself, without any tap.
        AwbInfoActivity info = next(main, AwbInfoActivity.class);
        FullScannerActivity scanner = next(info, FullScannerActivity.class);
        scan(scanner, "CAL1001-1");
        // This scan closes the scanner at once, with no waiting, and its result Intent is handed
        // back by hand.
        assertTrue(scanner.isFinishing());
        shadowOf(info).receiveResult(new Intent(info, FullScannerActivity.class), Activity.RESULT_OK,
                shadowOf(scanner).getResultIntent());
        waitFor("details", () -> info.findViewById(R.id.liner_main).getVisibility() == View.VISIBLE);
        // The details panel shows the box's AWB, CAL1001, and its box count, 2.
        assertEquals("CAL1001", ((TextView) info.findViewById(R.id.txt_awb_no)).getText().toString());
        assertEquals("2", ((TextView) info.findViewById(R.id.txt_nob)).getText().toString());
    }

    @Test
    public void j19_forwardingMastersThenTheirBoxes() {
        MainActivity main = signIn();
        open(main, R.id.nav_forwarding);
        rows(main, R.id.rv_pending_list, 2);
        // Of the two forwarding masters only one matches dubai, and tapping it opens its bag list
        // titled with the master number.
        search(main, "dubai");
        row(rows(main, R.id.rv_pending_list, 1), 0).performClick();
        ForwardingListActivity boxes = next(main, ForwardingListActivity.class);
        assertEquals("FM-2026-001", boxes.getTitle().toString());
        rows(boxes, R.id.rv_pending_list, 2);
        // Searching for a bag number finds the box that carries BAG-01, CAL1006-1.
        search(boxes, "bag-01");
        assertEquals("CAL1006-1", text(row(rows(boxes, R.id.rv_pending_list, 1), 0), R.id.txt_box_awb_no));
    }

    @Test
    public void j19_answerToAnOlderSearchArrivingLastIsDropped() throws Exception {
        // newerShown lets the held answer go once the later search's answer is on screen, and
        // olderSent reports that the held answer has been written back.
        CountDownLatch newerShown = new CountDownLatch(1), olderSent = new CountDownLatch(1);
        // A relay before the server that holds the answer to the "dubai" search until told.
        HttpServer relay = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        relay.setExecutor(Executors.newCachedThreadPool());
        relay.createContext("/", exchange -> {
            // The form body is read first, because it both shows which search this is and is the
            // payload passed on.
            byte[] form = exchange.getRequestBody().readAllBytes();
            boolean older = new String(form, StandardCharsets.UTF_8).contains("dubai");
            try {
                // Only the dubai request blocks, while the empty search goes straight through.
                if (older) newerShown.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // The request path, minus its leading slash, is appended to the server URL, which
            // already ends in a slash.
            HttpURLConnection to = (HttpURLConnection) new URL(server.url()
                    + exchange.getRequestURI().getPath().substring(1)).openConnection();
            to.setDoOutput(true);
            to.setRequestProperty("Content-Type", exchange.getRequestHeaders().getFirst("Content-Type"));
            to.getOutputStream().write(form);
            // HttpURLConnection throws from getInputStream on error statuses, so those bodies come
            // from the error stream and are passed on with the same status and content type.
            byte[] body = (to.getResponseCode() == 200 ? to.getInputStream() : to.getErrorStream()).readAllBytes();
            exchange.getResponseHeaders().set("Content-Type", to.getContentType());
            exchange.sendResponseHeaders(to.getResponseCode(), body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            // This is counted only after the exchange is closed, so by then the answer has left
            // the relay.
            if (older) olderSent.countDown();
        });
        relay.start();
        // Replaces the base URL set in startServer, so that the app's requests in this test pass
        // through the relay.
        System.setProperty(ServiceGenerator.API_URL, "http://127.0.0.1:" + relay.getAddress().getPort() + "/");
        MainActivity main = signIn();
        open(main, R.id.nav_forwarding);
        rows(main, R.id.rv_pending_list, 2);
        // The dubai search is held, and the empty search right after it gets its answer first.
        search(main, "dubai");
        search(main, "");
        SwipeRefreshLayout spinner = (SwipeRefreshLayout) main.findViewById(R.id.swipe_refresh_layout);
        // The spinner stopping marks that the empty search's answer has been shown.
        waitFor("answer to the empty search", () -> !spinner.isRefreshing());
        newerShown.countDown();
        olderSent.await();
        // After the held answer is sent, the looper runs for 500 ms so that its callback gets
        // delivered, yet the list still shows both masters, 2 rows, rather than the single dubai
        // match.
        long settled = System.currentTimeMillis() + 500;
        waitFor("older answer delivered", () -> System.currentTimeMillis() > settled);
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.rv_pending_list)).getAdapter().getItemCount());
        relay.stop(0);
    }

    @Test
    public void j20_mawbMastersThenTheirBoxes() {
        MainActivity main = signIn();
        open(main, R.id.nav_mawb);
        // The first MAWB master opens its box list, and the first row's txt_company shows the MAWB
        // number 176-12345675.
        row(rows(main, R.id.rv_pending_list, 2), 0).performClick();
        MAWBListActivity boxes = next(main, MAWBListActivity.class);
        RecyclerView list = rows(boxes, R.id.rv_pending_list, 2);
        assertEquals("176-12345675", text(row(list, 0), R.id.txt_company));
    }

    @Test
    public void j21_addBagNumber() {
        signIn();
        Activity[] lists = {forwardingList(), mawbList()};
        String[] boxIds = {"108", "110"};
        for (int i = 0; i < lists.length; i++) {
            Activity list = lists[i];
            // Row 1 is box 108 in the forwarding list and box 110 in the MAWB list, and the bag
            // number is typed into the dialog's edit_bag field.
            row(rows(list, R.id.rv_pending_list, 2), 1).findViewById(R.id.txt_add_bag).performClick();
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_bag)).setText("BAG-09");
            confirm();
            // The row refreshes to show BAG-09, and the server stores it on the box.
            waitFor("bag shown", () -> text(row(rows(list, R.id.rv_pending_list, 2), 1), R.id.txt_bag_no).equals("BAG-09"));
            assertEquals("BAG-09", box(boxIds[i]).get("bag_no").getAsString());
        }
    }

    @Test
    public void j22_tagScannedBagWithCheckpoint() {
        signIn();
        ForwardingListActivity list = forwardingList();
        click(list, R.id.fab);
        FullScannerActivity scanner = next(list, FullScannerActivity.class);
        // Scanning a bag code opens TagBagCheckpointActivity, and its first choice stores Bag
        // sealed on box 107.
        scan(scanner, "BAG-01");
        TagBagCheckpointActivity tag = next(scanner, TagBagCheckpointActivity.class);
        checkFirst(tag);
        click(tag, R.id.btn_add);
        waitFor("tagged", tag::isFinishing);
        assertEquals("Bag sealed", box("107").get("tracking_status").getAsString());
    }

    @Test
    public void j22_scannerStartedOnceCameraIsAllowedTagsBags() {
        signIn();
        for (Activity list : new Activity[]{forwardingList(), mawbList()}) {
            // With the camera denied, the floating button asks for CAMERA instead of opening the
            // scanner.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
            click(list, R.id.fab);
            ShadowActivity.PermissionsRequest ask = shadowOf(list).getLastRequestedPermission();
            assertEquals(Manifest.permission.CAMERA, ask.requestedPermissions[0]);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            // The grant is fed back by hand, and only then does the scanner start.
            list.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED});
            FullScannerActivity scanner = next(list, FullScannerActivity.class);
            // Both lists open the scanner with status 4, whereas a missing extra would read as the
            // default given here, 1.
            assertEquals(4, scanner.getIntent().getIntExtra("status", 1));
            scan(scanner, "BAG-01");
            next(scanner, TagBagCheckpointActivity.class);
        }
    }
}
