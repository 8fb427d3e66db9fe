/*
 * Attaches a process checkpoint to one order box, identified by the AWB number and box details id
 * passed in the launching intent. Choices come from the process checkpoints in stored initial
 * data, shown as radio buttons whose tag holds the checkpoint master id. Add sends the box details
 * id and chosen master id with the user id; success returns to MainActivity, and every error path
 * shows a toast and closes this screen. The stored data must be loaded in onCreate before the
 * buttons are built, since createProcessCheckpoint reads it.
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
import com.calvolor.backoffice.model.DeleteResponse;
import com.calvolor.backoffice.model.InitialData;
import com.calvolor.backoffice.model.ProcessCheckpoint;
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

public class TagCheckpointActivity extends AppCompatActivity {
    /**
     * The layout is shared with the bag checkpoint screen; here the text view shows the AWB number
     * from the intent.
     */
    private  EditText edit_fwd_no,edit_select_company;
    private  TextView txt_awb_no;
    private ListDataShared listDataShared;
    /**
     * Replaced in onCreate by the stored user data before the checkpoint list is built.
     */
    private InitialData initialData=new InitialData();
    private  Button btn_add;
    private RadioGroup radioGroup;
    private DataAPI dataAPI;
    private UserShared userShared;
    private ProgressDialog progressdialog;
    /**
     * Both come from intent extras; the AWB number is only displayed, while the box details id is
     * what gets sent.
     */
    private String awbno="",order_box_details_id="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_checkpoint);
        dataAPI = ServiceGenerator.createService(DataAPI.class);
        userShared=new UserShared(this);
        listDataShared=new ListDataShared(this);
        initialData= listDataShared.getUserData();
        edit_fwd_no=(EditText)findViewById(R.id.edit_fwd_no) ;
        edit_select_company=(EditText)findViewById(R.id.edit_select_company);
        txt_awb_no=(TextView)findViewById(R.id.txt_awb_no) ;
        btn_add=(Button)findViewById(R.id.btn_add) ;
        radioGroup=(RadioGroup)findViewById(R.id.radiogroup);
        Intent i = getIntent();
        awbno = i.getStringExtra("awb_no");
        order_box_details_id = i.getStringExtra("order_box_details_id");
        // setText with a null extra shows an empty view; the missing value is caught later by the
        // click check.
        txt_awb_no.setText(awbno);
        addRadioButtons(createProcessCheckpoint());
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns -1 when nothing is selected.
                int selectedRadioButtonID = radioGroup.getCheckedRadioButtonId();
                // All three must be present; otherwise only the "missing" toast appears and
                // nothing is sent.
                if((awbno!=null)&&(order_box_details_id!=null)&&(selectedRadioButtonID!=-1)){
                    // Button ids are list positions from addRadioButtons, so the checked id finds
                    // the button, whose tag holds the master id.
                    RadioButton selectedRadioButton = (RadioButton)findViewById(selectedRadioButtonID);
                    String id =  selectedRadioButton.getTag().toString();
                    addData(order_box_details_id,id);
                }else {
                    Toast.makeText(TagCheckpointActivity.this,"Something Missing, Please Add!!",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Maps each process checkpoint, in stored order, to a SampleModel of its name and master id.
     * With no checkpoints no buttons are added, so Add can only show the "missing" toast.
     */
    private ArrayList<SampleModel> createProcessCheckpoint() {

        ArrayList<SampleModel> items = new ArrayList<>();
        List<ProcessCheckpoint> processCheckpointList = initialData.getProcess_checkpoint();
        for (int i=0;i<processCheckpointList.size();i++){
            items.add(new SampleModel(processCheckpointList.get(i).getTracking_checkpoint_name(), processCheckpointList.get(i).getMawb_tracking_checkpoint_master_id()));
        }
        return items;
    }

    public void addRadioButtons(List<SampleModel> list) {
        for (int i = 0; i <list.size(); i++) {
            RadioButton rdbtn = new RadioButton(this);
            // The id is the position, e.g. the first checkpoint gets id 0; the server value rides
            // in the tag.
            rdbtn.setId(i);
            rdbtn.setText(list.get(i).getTitle());
            rdbtn.setTag(list.get(i).getId());
            radioGroup.addView(rdbtn);
        }
    }
    /**
     * Shows a blocking progress dialog, then posts user_id, order_box_details_id and the master id
     * as JSON through tagCheckpoint.
     */
    public void addData(String order_box_details_id, String mawb_tracking_checkpoint_master_id) {
        progressdialog=new ProgressDialog(this);
        progressdialog.setMessage("Please Wait....");
        progressdialog.show();
        String userid= ""+userShared.getUid();
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", userid);
            object.put("order_box_details_id", order_box_details_id);
            object.put("mawb_tracking_checkpoint_master_id", mawb_tracking_checkpoint_master_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("Tag CHeckpoint", object.toString());
        Call<DeleteResponse> call = dataAPI.tagCheckpoint(object);
        call.enqueue(new Callback<DeleteResponse>() {
            @Override
            public void onResponse(Call<DeleteResponse> call, Response<DeleteResponse> response) {
                try {
                    // Success dismisses the dialog, shows the server's message and navigates back
                    // to the main screen.
                    if (response.code()==200) {
                        if (progressdialog.isShowing()) {
                            progressdialog.dismiss();
                        }
                        Toast.makeText(TagCheckpointActivity.this,""+response.body().getMessage(),Toast.LENGTH_SHORT).show();
                        Intent i=new Intent(TagCheckpointActivity.this,MainActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
                        // MainActivity in the task, so the user lands on it without the
                        // intermediate screens behind.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    } else {
                        // A "message" in the error body is shown under the failed title; a
                        // non-JSON body throws into the catch and gets the generic text.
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
                // Network or conversion failures get the same generic toast and also close the
                // screen.
                showErrorDialog(getString(R.string.oops), getString(R.string.something_went_wrong_please_try_again));
            }
        });
    }
    /**
     * Joins both strings in one long toast, e.g. "A" and "B" give "A, B", then finishes, so every
     * error returns the user to the previous screen.
     */
    private void showErrorDialog(String type,String message) {
        if (progressdialog.isShowing()) {
            progressdialog.dismiss();
        }
        Toast.makeText(this, type+", "+message, Toast.LENGTH_LONG).show();
        finish();
    }
}
