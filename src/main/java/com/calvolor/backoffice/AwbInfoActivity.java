/*
 * Shows the details of one air waybill box after it is scanned. onCreate binds the detail views,
 * hides their container and starts the scan flow at once. The floating button can restart that
 * flow. launchActivity asks for camera permission first when it is missing, and
 * onRequestPermissionsResult starts the scanner once permission is granted. When the scanner
 * returns RESULT_OK, onActivityResult posts the user id and the scanned code to getAwbInfo. It
 * then fills the views from the reply and shows the container, or hides it and toasts an error.
 * The progress dialog field is created before each request and shared by the callbacks and
 * showErrorDialog.
 */
package com.calvolor.backoffice;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvolor.backoffice.api.DataAPI;
import com.calvolor.backoffice.model.AwbInfo;
import com.calvolor.backoffice.model.AwbInfoData;
import com.calvolor.backoffice.shared.UserShared;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AwbInfoActivity extends AppCompatActivity {
    private UserShared userShared;
    private Toolbar toolbar;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; the
     * switch ignores any other code.
     */
    private static final int ZBAR_CAMERA_PERMISSION = 1;
    /**
     * Used both as the startActivityForResult request code and as the "status" extra given to the
     * scanner activity. onActivityResult acts on resultCode alone.
     */
    private static final int SECOND_ACTIVITY_REQUEST_CODE = 3;
    /**
     * Created anew for each lookup in onActivityResult; the callbacks and showErrorDialog dismiss
     * whichever instance is current.
     */
    private ProgressDialog progressdialog;

    private FloatingActionButton fab;
    private DataAPI dataAPI;
    private List<AwbInfoData> awbInfoList;

    /**
     * Holds the record from the latest 200 reply, which may be null. A failed request leaves the
     * previous value in place.
     */
    private AwbInfoData awbinfodata;

    /**
     * Detail views; onResponse fills each one from a single getter of AwbInfoData.
     */
    TextView txt_awb_no,txt_comapny_name,txt_destination,txt_date,txt_box_no,txt_nob,txt_weight,
            txt_shipper_name,txt_shipper_address,txt_consignee_name,txt_consignee_address,txt_agent_name,
            txt_account_type,txt_account_code,txt_agent_contact_no,txt_tracking_status,txt_tracking_checkpoint,
            txt_tracking_time;
    /**
     * Container of the detail views. It is visible only after a lookup returns non-null data, and
     * it is set invisible at start and on every error or empty reply.
     */
    LinearLayout liner_main;

    private List<AwbInfoData> awbinfodataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_awb_info);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("AWB INFO");
        setSupportActionBar(toolbar);

        dataAPI = ServiceGenerator.createService(DataAPI.class);
        userShared = new UserShared(this);

        txt_awb_no = findViewById(R.id.txt_awb_no);
        txt_comapny_name = findViewById(R.id.txt_comapny_name);
        txt_destination = findViewById(R.id.txt_destination);
        txt_date = findViewById(R.id.txt_date);
        txt_box_no = findViewById(R.id.txt_box_no);
        txt_nob = findViewById(R.id.txt_nob);
        txt_weight = findViewById(R.id.txt_weight);
        txt_shipper_name = findViewById(R.id.txt_shipper_name);
        txt_shipper_address = findViewById(R.id.txt_shipper_address);
        txt_consignee_name = findViewById(R.id.txt_consignee_name);
        txt_consignee_address = findViewById(R.id.txt_consignee_address);
        txt_agent_name = findViewById(R.id.txt_agent_name);
        txt_account_type = findViewById(R.id.txt_account_type);
        txt_account_code = findViewById(R.id.txt_account_code);
        txt_agent_contact_no = findViewById(R.id.txt_agent_contact_no);
        txt_tracking_status = findViewById(R.id.txt_tracking_status);
        txt_tracking_checkpoint = findViewById(R.id.txt_tracking_checkpoint);
        txt_tracking_time = findViewById(R.id.txt_tracking_time);
        liner_main = findViewById(R.id.liner_main);

        // Kept hidden until a lookup succeeds, so an empty form is not shown before the first
        // scan.
        liner_main.setVisibility(View.INVISIBLE);


        awbinfodataList = new ArrayList<>();

        // The permission prompt or the scanner opens as soon as the screen is created, without
        // waiting for the button.
        launchActivity();
        fab = findViewById(R.id.fab);
        // The button repeats the same flow for another box. Each successful result overwrites the
        // values shown before.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchActivity();
            }
        });
    }

    public void launchActivity() {
        // Without camera permission, only the system prompt is shown here. The scanner is then
        // started from onRequestPermissionsResult if the user grants it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    ZBAR_CAMERA_PERMISSION);
        } else {
            // Same intent as the one built after a grant: the request code also travels as the
            // "status" extra.
            Intent intent = new Intent(AwbInfoActivity.this, FullScannerActivity.class);
            intent.putExtra("status", SECOND_ACTIVITY_REQUEST_CODE);
            startActivityForResult(intent, SECOND_ACTIVITY_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case ZBAR_CAMERA_PERMISSION:
                // An empty grantResults array means the request was interrupted, so it is handled
                // like a denial and only the toast appears.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(AwbInfoActivity.this, FullScannerActivity.class);
                    intent.putExtra("status", SECOND_ACTIVITY_REQUEST_CODE);
                    startActivityForResult(intent, SECOND_ACTIVITY_REQUEST_CODE);
                } else {
                    Toast.makeText(this, "Please grant camera permission to use the QR Scanner",
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK triggers a lookup; cancelling the scanner leaves the current view
        // unchanged.
        if(resultCode == RESULT_OK){
            // The scanner activity must return the scanned code under the "box_awb_no" extra.
            String box_awb_no=data.getStringExtra("box_awb_no");
            progressdialog = new ProgressDialog(this);
            progressdialog.setMessage("Please Wait....");
            progressdialog.show();
            // Concatenating with an empty string turns whatever getUid returns into text, so the
            // JSON holds a string user id.
            String userid=""+userShared.getUid();

            JSONObject object = new JSONObject();
            // put throws JSONException only for a null key or a non-finite number, so with these
            // string values the catch is not expected to run.
            try {
                object.put("user_id",userid);
                object.put("box_awb_no",box_awb_no);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            Call<AwbInfo> call=dataAPI.getAwbInfo(object);
            // enqueue runs the request off the main thread. Retrofit delivers onResponse or
            // onFailure on the main thread on Android, so the callbacks can update views directly.
            call.enqueue(new Callback<AwbInfo>() {
                @Override
                public void onResponse(Call<AwbInfo> call, Response<AwbInfo> response) {
                    try {
                        // Only status 200 counts as success. Any other code, including other 2xx
                        // codes, goes to the error-body branch.
                        if (response.code()==200){
                            if (progressdialog.isShowing()) {
                                progressdialog.dismiss();
                            }
                            // A null body on a 200 makes getData throw; the catch below turns that
                            // into the generic toast and hides the container.
                            awbinfodata=response.body().getData();
                            // A reply without a data object hides the container, and no message is
                            // shown. The progress dialog has already been dismissed above.
                            if (awbinfodata!=null){
                                txt_awb_no.setText(awbinfodata.getAwbNo());
                                txt_comapny_name.setText(awbinfodata.getCompanyName());
                                txt_destination.setText(awbinfodata.getCountryName());
                                txt_date.setText(awbinfodata.getOrderCurrierDate());
                                txt_box_no.setText(awbinfodata.getBoxNo());
                                txt_nob.setText(awbinfodata.getNumberOfBox());
                                txt_weight.setText(awbinfodata.getWeightValue());
                                txt_shipper_name.setText(awbinfodata.getShipperName());
                                txt_shipper_address.setText(awbinfodata.getShipperAddress());
                                txt_consignee_name.setText(awbinfodata.getConsigneeName());
                                txt_consignee_address.setText(awbinfodata.getConsigneeAddress());
                                txt_agent_name.setText(awbinfodata.getAgentName());
                                txt_account_type.setText(awbinfodata.getAgentType());
                                txt_account_code.setText(awbinfodata.getAgentAcNo());
                                txt_agent_contact_no.setText(awbinfodata.getAgentPhNo());
                                txt_tracking_status.setText(awbinfodata.getTrackingStatus());
                                txt_tracking_checkpoint.setText(awbinfodata.getTrackingMessage());
                                txt_tracking_time.setText(awbinfodata.getTrackingTime());

                                liner_main.setVisibility(View.VISIBLE);
                            }else {
                                liner_main.setVisibility(View.INVISIBLE);
                            }


                        }else {
                            // The error body is parsed as JSON. A "message" field is shown under
                            // the failed title, otherwise the generic text is shown. A body that
                            // is not JSON throws and ends in the catch with the generic text.
                            JSONObject jsonObject1 = new JSONObject(response.errorBody().string());
                            if (jsonObject1.has("message")) {
                                showErrorDialog(getString(R.string.failed), jsonObject1.getString("message"));
                                liner_main.setVisibility(View.INVISIBLE);
                            } else {
                                showErrorDialog(getString(R.string.oops), getString(R.string.something_went_wrong_please_try_again));
                                liner_main.setVisibility(View.INVISIBLE);
                            }
                        }

                    } catch (Exception e) {
                        // Catches parse errors and null bodies alike, so the dialog is closed and
                        // a toast is shown whatever went wrong.
                        showErrorDialog(getString(R.string.oops), getString(R.string.something_went_wrong_please_try_again));
                        liner_main.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<AwbInfo> call, Throwable t) {
                    // Reached on network errors or when the reply cannot be converted to AwbInfo.
                    showErrorDialog(getString(R.string.oops), getString(R.string.something_went_wrong_please_try_again));
                    liner_main.setVisibility(View.INVISIBLE);

                }
            });
        }
    }

    /**
     * Dismisses the progress dialog if it is showing and shows the title and message in a long
     * toast. It is called only from the lookup callbacks, after onActivityResult has created the
     * dialog.
     */
    private void showErrorDialog(String type, String message) {
        if (progressdialog.isShowing()) {
            progressdialog.dismiss();
        }
        // Title and message are joined with a comma; for example, type "Oops" and message "Try
        // again" give "Oops, Try again".
        Toast.makeText(this, type + ", " + message, Toast.LENGTH_LONG).show();
    }
}
