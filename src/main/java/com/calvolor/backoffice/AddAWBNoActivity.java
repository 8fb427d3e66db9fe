/*
 * Attaches a tracking company and a forwarding number to one box, identified by the AWB number and
 * box-details id passed in the launching intent. The user picks a company from a searchable
 * dialog, which stores the company id in the field's tag, and types the forwarding number. The add
 * button posts these as JSON through addFwdNo. A 200 reply returns to MainActivity, and every
 * other outcome shows a toast and closes this screen.
 */
package com.calvolor.backoffice;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calvolor.backoffice.api.DataAPI;
import com.calvolor.backoffice.model.DeleteResponse;
import com.calvolor.backoffice.model.InitialData;
import com.calvolor.backoffice.model.SampleModel;
import com.calvolor.backoffice.model.TrackingCompany;
import com.calvolor.backoffice.shared.ListDataShared;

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

public class AddAWBNoActivity extends AppCompatActivity{

    private EditText edit_select_company,edit_fwd_no;
    private TextView txt_awb_no;
    private Button btn_add;

    private ListDataShared listDataShared;
    private DataAPI dataAPI;
    private ProgressDialog progressdialog;
    /**
     * Starts as an empty instance so the field is never null before onCreate replaces it with the
     * stored user data, which supplies the company list.
     */
    private InitialData initialData=new InitialData();

    /**
     * Both are read from intent extras in onCreate; getStringExtra gives null when an extra is
     * absent.
     */
    private String awbno="",order_box_details_id="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_awbno);

        dataAPI = ServiceGenerator.createService(DataAPI.class);
        listDataShared=new ListDataShared(this);
        initialData = listDataShared.getUserData();

        edit_fwd_no=(EditText)findViewById(R.id.edit_fwd_no);
        edit_select_company=(EditText)findViewById(R.id.edit_select_company);
        txt_awb_no=(TextView)findViewById(R.id.txt_awb_no);
        btn_add=(Button)findViewById(R.id.btn_add);

        Intent i=getIntent();
        awbno = i.getStringExtra("awb_no");
        order_box_details_id=i.getStringExtra("order_box_details_id");
        txt_awb_no.setText(awbno);

        edit_select_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showListComapnyDialog();
            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the only place the chosen company id is kept, so a null tag means no
                // pick was made even if text was typed. A forwarding number of only spaces is not
                // empty and passes this check.
                if(edit_select_company.getTag()!=null && (!edit_fwd_no.getText().toString().equals(""))){
                    addData(order_box_details_id,edit_select_company.getTag().toString(),edit_fwd_no.getText().toString());
                }else{
                    Toast.makeText(AddAWBNoActivity.this, "Please Fill Detail !!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }



    /**
     * Keeps the order of the stored tracking companies, pairing each company name as the title
     * with its id; an empty company list gives an empty dialog.
     */
    private ArrayList<SampleModel> createCompany(){
        ArrayList<SampleModel> items = new ArrayList<>();
        List<TrackingCompany> trackingCompanies = initialData.getTracking_company();
        for (int i=0;i<trackingCompanies.size();i++) {
            items.add(new SampleModel(trackingCompanies.get(i).getTracking_company_name(),trackingCompanies.get(i).getTracking_company_id()));
        }
        return items;
    }

    private void showListComapnyDialog(){

        SimpleSearchDialogCompat dialog = new SimpleSearchDialogCompat(AddAWBNoActivity.this, "Search...",
                "What are you looking for...?", null, createCompany(),
                new SearchResultListener<SampleModel>() {
                    @Override
                    public void onSelected(BaseSearchDialogCompat dialog, SampleModel item, int position) {
                        edit_select_company.setText(item.getTitle());
                        // Storing the id in the tag keeps it separate from the displayed name; the
                        // add button reads it back from here.
                        edit_select_company.setTag(item.getId());
                        dialog.dismiss();
                    }
                });
        dialog.show();
        dialog.getSearchBox().setTypeface(Typeface.SERIF);
    }

    /**
     * Shows a progress dialog, builds a JSON body with the three values and enqueues the call;
     * Retrofit delivers the callbacks on the main thread, so they can touch views and show toasts.
     */
    public void addData(String boxid,String companyid,String fwdno) {


        progressdialog=new ProgressDialog(this);
        progressdialog.setMessage("Please Wait....");
        progressdialog.show();

        JSONObject object = new JSONObject();

        try {
            object.put("order_box_details_id", boxid);
            object.put("tracking_company_id", companyid);
            object.put("fwd_no", fwdno);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        Call<DeleteResponse> call = dataAPI.addFwdNo(object);
        call.enqueue(new Callback<DeleteResponse>() {
            @Override
            public void onResponse(Call<DeleteResponse> call, Response<DeleteResponse> response) {
                try{
                    // Only exactly 200 counts as success; any other code is handled by reading a
                    // "message" field from the JSON error body.
                    if( response.code() == 200) {
                        if(progressdialog.isShowing())
                        progressdialog.dismiss();
                        Toast.makeText(AddAWBNoActivity.this, ""+response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        Intent i=new Intent(AddAWBNoActivity.this,MainActivity.class);
                        // CLEAR_TOP removes the activities above an existing MainActivity in the
                        // stack, and finish also removes this one, so back does not return here.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    } else {
                        JSONObject jsonObject1 = new JSONObject(response.errorBody().string());
                        if(jsonObject1.has("message")){
                            showErrorDialog(getString(R.string.failed), jsonObject1.getString("message"));
                        } else {
                            showErrorDialog(getString(R.string.oops), getString(R.string.something_went_wrong_please_try_again));
                        }
                    }
                } catch (Exception ex){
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
     * Runs only from the addData callbacks, after progressdialog has been assigned. The toast text
     * is built as "type, message", and finish means any failure closes the screen, so the user
     * must reopen it to retry.
     */
    private void showErrorDialog(String type, String message){
        if(progressdialog.isShowing())
            progressdialog.dismiss();
        Toast.makeText(AddAWBNoActivity.this, type+ ", " +message, Toast.LENGTH_LONG).show();
        finish();
    }

}
