/*
 * Submits one operation for the box whose order_box_details_id comes in the intent. A radio group
 * selects operation_type "1", which sends no forwarding company, or "2", which shows a field that
 * opens a searchable list of forwarding companies taken from the locally stored initial data. The
 * chosen company's id is kept in that field's tag and copied into forwarding_company when Add is
 * pressed. addData then posts the user id, box id, company id and type to doOperation. On a 200
 * reply it shows the server message and returns to MainActivity; any failure shows a toast.
 */
package com.calvolor.backoffice;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calvolor.backoffice.api.DataAPI;
import com.calvolor.backoffice.model.DeleteResponse;
import com.calvolor.backoffice.model.ForwardingCompany;
import com.calvolor.backoffice.model.InitialData;
import com.calvolor.backoffice.model.SampleModel;
import com.calvolor.backoffice.shared.ListDataShared;
import com.calvolor.backoffice.shared.UserShared;

import ir.mirrajabi.searchdialog.SimpleSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OperationActivity extends AppCompatActivity {


    private EditText edit_fwd_no,edit_select_company;
    private Button btn_add;
    private TextView txt_awb_no;

    private UserShared userShared;
    private ProgressDialog progressdialog;
    private DataAPI dataAPI;
    private ListDataShared listDataShared;

    /**
     * Replaced in onCreate by the stored data, which supplies the forwarding company list.
     */
    private InitialData initialData = new InitialData();
    /**
     * Matches the radio button checked in onCreate and changes only through the radio listener.
     */
    private String operation_type = "1";

    /**
     * Sent as the company id; empty for type 1 or when no company has been picked.
     */
    private String forwarding_company = "";
    private String awbno="";
    private String order_box_details_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation);

        dataAPI = ServiceGenerator.createService(DataAPI.class);
        userShared = new UserShared(OperationActivity.this);
        listDataShared = new ListDataShared(OperationActivity.this);

        initialData = listDataShared.getUserData();

        edit_fwd_no = (EditText) findViewById(R.id.edit_fwd_no);
        edit_select_company = (EditText) findViewById(R.id.edit_select_company);
        txt_awb_no = findViewById(R.id.txt_awb_no);
        btn_add = (Button) findViewById(R.id.btn_add);

        Intent intent = getIntent();
        awbno = intent.getStringExtra("awb_no");
        order_box_details_id = intent.getStringExtra("order_box_details_id");

        txt_awb_no.setText(awbno);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radiogroup);

        // Starts as type 1 with the company field hidden, matching the initial field values.
        radioGroup.check(R.id.radioButton1);
        edit_select_company.setVisibility(View.GONE);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if(checkedId == R.id.radioButton1)
                {
                    // Going back to type 1 clears the text, the tag and the stored id, so a
                    // company picked earlier is not sent.
                    edit_select_company.setVisibility(View.GONE);
                    operation_type = "1";
                    forwarding_company = "";
                    edit_select_company.setText("");
                    edit_select_company.setTag(null);
                }
                else
                {
                    edit_select_company.setVisibility(View.VISIBLE);
                    operation_type = "2";
                }
            }
        });

        edit_select_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListComapnyDialog();
            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag holds the id set by the search dialog. With no tag, the current
                // forwarding_company value is sent, which is empty unless a company was chosen
                // before.
                if(edit_select_company.getTag() != null){
                    Log.i("Forwarding Company Id", edit_select_company.getTag().toString());
                    forwarding_company = edit_select_company.getTag().toString();
                }

                addData(order_box_details_id,forwarding_company,operation_type);
            }
        });

    }

    /**
     * Maps each stored forwarding company, in order, to a SampleModel that carries its name as the
     * title and its id, for the search dialog.
     */
    private ArrayList<SampleModel> createCompany() {
        ArrayList<SampleModel> items = new ArrayList<>();

        List<ForwardingCompany> forwardingCompanies = initialData.getForwarding_company();
        for (int i = 0; i < forwardingCompanies.size(); i++) {
            items.add(new SampleModel(forwardingCompanies.get(i).getForwarding_company_name(),
                    forwardingCompanies.get(i).getForwarding_company_id()));
        }

        return items;
    }


    private void showListComapnyDialog(){
        SimpleSearchDialogCompat dialog = new SimpleSearchDialogCompat<>(this,
                "Search...",
                "What are you looking for...?", null,
                createCompany(),
                new SearchResultListener<SampleModel>() {
                    @Override
                    public void onSelected(BaseSearchDialogCompat dialog,
                                           SampleModel item, int position) {

                        // The name is for display; the id stored in the tag is what addData sends.
                        edit_select_company.setText(item.getTitle());
                        edit_select_company.setTag(item.getId());
                        dialog.dismiss();
                    }
                });
        dialog.show();
        dialog.getSearchBox().setTypeface(Typeface.SERIF);
    }


    public void addData( String boxid,final String forwarding_company_id,final String operation_type){
        // Each call creates a new dialog; the success path and showErrorDialog dismiss it.
        progressdialog = new ProgressDialog(OperationActivity.this);
        progressdialog.setMessage("Please Wait....");
        progressdialog.show();

        String userid = ""+ userShared.getUid();

        JSONObject object = new JSONObject();
        try {
            object.put("user_id",userid);
            object.put("order_box_details_id",boxid);
            object.put("forwarding_company_id",forwarding_company_id);
            object.put("operation_type",operation_type);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Call<DeleteResponse> call = dataAPI.doOperation(object);
        call.enqueue(new Callback<DeleteResponse>() {
            @Override
            public void onResponse(Call<DeleteResponse> call, Response<DeleteResponse> response) {
                try{
                    if(response.code()==200){
                        if(progressdialog.isShowing()){
                            progressdialog.dismiss();
                        }
                        // Concatenating with "" turns a null message into the text "null" instead
                        // of throwing.
                        Toast.makeText(OperationActivity.this,""+response.body().getMessage(),Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(OperationActivity.this,MainActivity.class);
                        // CLEAR_TOP removes any activities above an existing MainActivity; finish
                        // also closes this screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }else{
                        // The error body is parsed as JSON; invalid JSON throws and is handled by
                        // the catch with the generic message.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        if (jObjError.has("message")) {
                            showErrorDialog(getString(R.string.failed),jObjError.getString("message"));
                        } else {
                            showErrorDialog(getString(R.string.oops),getString(R.string.something_went_wrong_please_try_again));
                        }
                    }
                }catch(Exception e){
                    showErrorDialog(getString(R.string.oops),getString(R.string.something_went_wrong_please_try_again));
                }
            }

            @Override
            public void onFailure(Call<DeleteResponse> call, Throwable t) {
                showErrorDialog(getString(R.string.oops),getString(R.string.something_went_wrong_please_try_again));
            }
        });
    }

    /**
     * Called only from addData's callbacks, after progressdialog has been created, so the check
     * always has a dialog to test.
     */
    private void showErrorDialog(String type,String message){
        if(progressdialog.isShowing()){
            progressdialog.dismiss();
        }
        Toast.makeText(OperationActivity.this,type+", "+message,Toast.LENGTH_LONG).show();
    }
}
