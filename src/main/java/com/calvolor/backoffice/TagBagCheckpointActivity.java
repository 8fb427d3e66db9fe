/*
 * Attaches a bag checkpoint to a scanned code. Checkpoint choices come from initial data stored in
 * ListDataShared and become radio buttons whose tag holds the checkpoint master id. When Add is
 * pressed with a scan code and a selection, addData posts the user id, scan code and chosen id;
 * success shows the server message and closes the screen, and every error path shows a toast and
 * also closes it. createProcessCheckpoint reads initialData, so it must run after the stored data
 * is loaded in onCreate.
 */
package com.calvolor.backoffice;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calvolor.backoffice.api.DataAPI;
import com.calvolor.backoffice.model.BagCheckpoint;
import com.calvolor.backoffice.model.DeleteResponse;
import com.calvolor.backoffice.model.InitialData;
import com.calvolor.backoffice.model.SampleModel;
import com.calvolor.backoffice.shared.ListDataShared;
import com.calvolor.backoffice.shared.UserShared;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TagBagCheckpointActivity extends AppCompatActivity {
    /**
     * Both checkpoint screens inflate the same layout; here the text view only shows a fixed
     * prompt.
     */
    private EditText edit_fwd_no, edit_select_company;
    private TextView txt_awb_no;
    private ListDataShared listDataShared;
    /**
     * Replaced in onCreate by the stored user data before any checkpoint list is built.
     */
    private InitialData initialData = new InitialData();
    private Button btn_add;
    private RadioGroup radioGroup;
    private DataAPI dataAPI;
    private UserShared userShared;
    /**
     * Created fresh in each addData call; showErrorDialog dismisses it before closing the screen.
     */
    private ProgressDialog progressdialog;
    private String scan_code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_checkpoint);
        dataAPI = ServiceGenerator.createService(DataAPI.class);
        userShared = new UserShared(this);
        listDataShared = new ListDataShared(this);
        initialData = listDataShared.getUserData();
        edit_fwd_no = (EditText) findViewById(R.id.edit_fwd_no);
        edit_select_company = (EditText) findViewById(R.id.edit_select_company);
        txt_awb_no = (TextView) findViewById(R.id.txt_awb_no);
        btn_add = (Button) findViewById(R.id.btn_add);
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        Intent i = getIntent();
        // Read once; the null check happens at click time, not here.
        scan_code = i.getStringExtra("scan_code");
        Log.d("Scan Code", scan_code);
        txt_awb_no.setText("Select Checkpoint");
        addRadioButtons(createProcessCheckpoint());
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCheckedRadioButtonId returns -1 when no button is selected, which together
                // with a null scan code shows the "missing" toast instead of sending.
                int selectedRadioButtonID = radioGroup.getCheckedRadioButtonId();
                if ((scan_code != null) && (selectedRadioButtonID != -1)) {
                    // View ids are list positions set in addRadioButtons, so the checked id finds
                    // the button and its tag gives the master id as text.
                    RadioButton selectedRadioButton = (RadioButton) findViewById(selectedRadioButtonID);
                    String id = selectedRadioButton.getTag().toString();
                    addData(scan_code, id);
                } else {
                    Toast.makeText(TagBagCheckpointActivity.this, "Something Missing, Please Add!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Maps each bag checkpoint, in stored order, to a SampleModel of its name and master id. An
     * empty checkpoint list yields no buttons, so Add can only show the "missing" toast.
     */
    private ArrayList<SampleModel> createProcessCheckpoint() {

        ArrayList<SampleModel> items = new ArrayList<>();
        List<BagCheckpoint> bagCheckpointList = initialData.getBag_checkpoint();
        for (int i = 0; i < bagCheckpointList.size(); i++) {
            items.add(new SampleModel(bagCheckpointList.get(i).getTracking_checkpoint_name(), bagCheckpointList.get(i).getMawb_tracking_checkpoint_master_id()));
        }
        return items;
    }

    public void addRadioButtons(List<SampleModel> list) {
        for (int i = 0; i < list.size(); i++) {
            RadioButton rdbtn = new RadioButton(this);
            // The id is the list index, e.g. the third checkpoint gets id 2; the tag, not the id,
            // carries the value sent to the server.
            rdbtn.setId(i);
            rdbtn.setText(list.get(i).getTitle());
            rdbtn.setTag(list.get(i).getId());
            radioGroup.addView(rdbtn);
        }
    }

    /**
     * Shows a blocking progress dialog, then posts user_id, scan_code and the master id as JSON
     * through tagBagCheckpoint.
     */
    public void addData(String scan_code, String mawb_tracking_checkpoint_master_id) {
        progressdialog = new ProgressDialog(this);
        progressdialog.setMessage("Please Wait....");
        progressdialog.show();
        String userid = "" + userShared.getUid();
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", userid);
            object.put("scan_code", scan_code);
            object.put("mawb_tracking_checkpoint_master_id", mawb_tracking_checkpoint_master_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("Bag Tag CHeckpoint", object.toString());
        Call<DeleteResponse> call = dataAPI.tagBagCheckpoint(object);
        call.enqueue(new Callback<DeleteResponse>() {
            @Override
            public void onResponse(Call<DeleteResponse> call, Response<DeleteResponse> response) {
                try {
                    // Success dismisses the dialog, shows the server's message and leaves this
                    // screen.
                    if (response.code() == 200) {
                        if (progressdialog.isShowing()) {
                            progressdialog.dismiss();
                        }
                        Toast.makeText(TagBagCheckpointActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        onBackPressed();
                        finish();
                    } else {
                        // A "message" in the error body is shown under the failed title; a body
                        // that is not JSON throws into the catch and gets the generic text.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        if (jObjError.has("message")) {
                            showErrorDialog(getString(R.string.failed), jObjError.getString("message"));
                        } else {
                            showErrorDialog(getString(R.string.oops), getString(R.string.something_went_wrong_please_try_again));
                        }
                    }
                } catch (Exception e) {
                    showErrorDialog(getString(R.string.oops), getString(R.string.something_went_wrong_please_try_again));
                }
            }

            @Override
            public void onFailure(Call<DeleteResponse> call, Throwable t) {
                showErrorDialog(getString(R.string.oops), getString(R.string.something_went_wrong_please_try_again));
            }
        });
    }

    /**
     * Every error path ends here, and finish closes the screen, so a retry means opening it again
     * from the previous screen.
     */
    private void showErrorDialog(String type, String message) {
        if (progressdialog.isShowing()) {
            progressdialog.dismiss();
        }
        Toast.makeText(this, type + ", " + message, Toast.LENGTH_LONG).show();
        finish();
    }
}
