/*
 * Creates a manifest from several AWB entries plus a type, a forwarding user, a driver, a vehicle
 * number and a note. On start it posts the user id to getAwbNo and fills a multi-select spinner
 * from the reply. Each change to the spinner selection rebuilds awbArray. The type, forwarding and
 * driver fields open searchable dialogs that store the chosen id in the field's tag. On add,
 * addManifest checks that every value except the note is present, and addManifestApi posts them as
 * one JSON object. Success returns to MainActivity, and errors show a toast but leave the screen
 * open.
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
import android.widget.Toast;

import com.androidbuts.multispinnerfilter.KeyPairBoolData;
import com.androidbuts.multispinnerfilter.MultiSpinnerSearch;
import com.androidbuts.multispinnerfilter.SpinnerListener;
import com.calvolor.backoffice.api.DataAPI;
import com.calvolor.backoffice.model.AwbData;
import com.calvolor.backoffice.model.AwbResponse;
import com.calvolor.backoffice.model.Driver;
import com.calvolor.backoffice.model.ForwardingTo;
import com.calvolor.backoffice.model.InitialData;
import com.calvolor.backoffice.model.ManifestType;
import com.calvolor.backoffice.model.MenifestResponse;
import com.calvolor.backoffice.model.SampleModel;
import com.calvolor.backoffice.shared.ListDataShared;
import com.calvolor.backoffice.shared.UserShared;

import ir.mirrajabi.searchdialog.SimpleSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the click listener itself and dispatches on the clicked view's id in onClick.
 */
public class AddMenifiestActivity extends AppCompatActivity implements View.OnClickListener{

    private MultiSpinnerSearch spnAwbNo;
    private EditText edit_select_type, edit_vehicle_reg_no, edit_note, edit_forwording_to, edit_select_awb_no, edit_driver;
    private Button btn_add;
    private DataAPI dataAPI;
    private ListDataShared listDataShared;
    private UserShared userShared;
    private ProgressDialog progressdialog;
    private InitialData initialData=new InitialData();
    /**
     * Null until the user first changes the spinner selection; addManifest treats null or empty as
     * no AWB chosen.
     */
    private JSONArray awbArray;
    /**
     * Filled once by the getAwbNo reply and handed to the spinner; its entries carry the selection
     * flags.
     */
    final List<KeyPairBoolData> listAwbNo = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_menifiest);

        dataAPI = ServiceGenerator.createService(DataAPI.class);
        listDataShared=new ListDataShared(this);
        userShared=new UserShared(this);
        initialData = listDataShared.getUserData();


        // Calling this before the views are looked up still works: the request is asynchronous,
        // and its reply arrives only after onCreate has returned and spnAwbNo is set.
        getAwbNo();
        initEdittext();

    }

    private void initEdittext() {
        spnAwbNo=(MultiSpinnerSearch) findViewById(R.id.spn_select_awb_no);
        edit_select_type=(EditText)findViewById(R.id.edit_select_type);
        edit_vehicle_reg_no=(EditText)findViewById(R.id.edit_vehicle_reg_no);
        edit_note=(EditText)findViewById(R.id.edit_note);
        edit_forwording_to=(EditText)findViewById(R.id.edit_forwording_to);
        edit_select_awb_no=(EditText)findViewById(R.id.edit_select_awb_no);
        edit_driver=(EditText)findViewById(R.id.edit_driver);
        btn_add=(Button)findViewById(R.id.btn_add);

        btn_add.setOnClickListener(this);
        edit_select_type.setOnClickListener(this);
        edit_select_awb_no.setOnClickListener(this);
        edit_driver.setOnClickListener(this);
        edit_forwording_to.setOnClickListener(this);
    }

    /**
     * Builds dialog items in the order of the stored driver list, with the driver name as the
     * title and the driver id as the id.
     */
    private ArrayList<SampleModel> createDrive(){
        ArrayList<SampleModel> items = new ArrayList<>();
        List<Driver> drivers = initialData.getDriver();
        for (int i=0;i<drivers.size();i++) {
            items.add(new SampleModel(drivers.get(i).getName(),drivers.get(i).getDriver_id()));
        }
        return items;
    }

    /**
     * Same pattern for forwarding users, using each forwarding user id as the item id.
     */
    private ArrayList<SampleModel> createForwardingto(){
        ArrayList<SampleModel> items = new ArrayList<>();
        List<ForwardingTo> forwardingToList = initialData.getForwarding_to();
        for (int i=0;i<forwardingToList.size();i++) {
            items.add(new SampleModel(forwardingToList.get(i).getName(),forwardingToList.get(i).getForwarding_user_id()));
        }
        return items;
    }

    private ArrayList<SampleModel> createMenifestTyep(){
        ArrayList<SampleModel> items = new ArrayList<>();
        List<ManifestType> manifestTypes = initialData.getManifest_type();
        for (int i=0;i<manifestTypes.size();i++) {
            // For manifest types, the value from getType serves as the id that is later sent as
            // "type".
            items.add(new SampleModel(manifestTypes.get(i).getName(),manifestTypes.get(i).getType()));
        }
        return items;
    }

    private void setMultiselectAwbNo(){
        // Called only after listAwbNo has been filled, so the spinner starts with every entry
        // unselected.
        spnAwbNo.setItems(listAwbNo, -1, new SpinnerListener() {

            @Override
            public void onItemsSelected(List<KeyPairBoolData> items) {

                // A fresh array on every callback means deselected entries drop out. The ids are
                // kept in spinner order, for example selecting the first and third of three
                // entries gives those two ids.
                awbArray=new JSONArray();
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).isSelected()) {
                        // The id is the integer parsed from order_box_details_id in getAwbNo, so
                        // these are box-details ids, not display names.
                        awbArray.put(items.get(i).getId());
                        Log.i("TAG", i + " : " + items.get(i).getName() + " : " + items.get(i).isSelected());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Views without a case here do nothing when clicked.
        switch (view.getId()){
            case R.id.btn_add:
                addManifest();
                break;
            case R.id.edit_driver:
                showListDriveDialog();
                break;
            case R.id.edit_forwording_to:
                showListForwardingDialog();
                break;
            case R.id.edit_select_type:
                showListTypeDialog();
                break;
        }
    }

    /**
     * Reads each chosen id from its field's tag, using an empty string when no pick was made.
     */
    private void addManifest() {
        String mType="";
        String mForwarding="";
        String mDriver="";
        if(edit_select_type.getTag()!=null)
            mType=edit_select_type.getTag().toString();
        if(edit_forwording_to.getTag()!=null)
            mForwarding=edit_forwording_to.getTag().toString();
        if(edit_driver.getTag()!=null)
            mDriver=edit_driver.getTag().toString();
        String mVehicalNo=edit_vehicle_reg_no.getText().toString();
        String mNote=edit_note.getText().toString();

        // For example, two AWBs selected, with type, forwarding user and driver picked and vehicle
        // number "AB12", is sent even with an empty note. If any one of the five required values
        // is missing, only the toast is shown.
        if((awbArray!=null && awbArray.length() != 0) && (!mType.equals("")) && (!mForwarding.equals("")) &&(!mDriver.equals("")) &&(!mVehicalNo.equals(""))){
           addManifestApi(mType,awbArray,mForwarding,mDriver,mVehicalNo,mNote);
        }else{
            Toast.makeText(AddMenifiestActivity.this, "Something Missing, Please Add!!", Toast.LENGTH_SHORT).show();
        }
    }

    private void showListTypeDialog(){
        SimpleSearchDialogCompat dialog = new SimpleSearchDialogCompat(AddMenifiestActivity.this, "Search...",
                "What are you looking for...?", null, createMenifestTyep(),
                new SearchResultListener<SampleModel>() {
                    @Override
                    public void onSelected(BaseSearchDialogCompat dialog, SampleModel item, int position) {
                        edit_select_type.setText(item.getTitle());
                        edit_select_type.setTag(item.getId());
                        dialog.dismiss();
                    }
                });
        dialog.show();
        dialog.getSearchBox().setTypeface(Typeface.SERIF);
    }

    private void showListDriveDialog(){
        SimpleSearchDialogCompat dialog = new SimpleSearchDialogCompat(AddMenifiestActivity.this, "Search...",
                "What are you looking for...?", null, createDrive(),
                new SearchResultListener<SampleModel>() {
                    @Override
                    public void onSelected(BaseSearchDialogCompat dialog, SampleModel item, int position) {
                        edit_driver.setText(item.getTitle());
                        edit_driver.setTag(item.getId());
                        dialog.dismiss();
                    }
                });
        dialog.show();
        dialog.getSearchBox().setTypeface(Typeface.SERIF);
    }

    private void showListForwardingDialog(){
        SimpleSearchDialogCompat dialog = new SimpleSearchDialogCompat(AddMenifiestActivity.this, "Search...",
                "What are you looking for...?", null, createForwardingto(),
                new SearchResultListener<SampleModel>() {
                    @Override
                    public void onSelected(BaseSearchDialogCompat dialog, SampleModel item, int position) {
                        edit_forwording_to.setText(item.getTitle());
                        edit_forwording_to.setTag(item.getId());
                        dialog.dismiss();
                    }
                });
        dialog.show();
        dialog.getSearchBox().setTypeface(Typeface.SERIF);
    }


    private void getAwbNo() {
        progressdialog=new ProgressDialog(this);
        progressdialog.setMessage("Please Wait....");
        progressdialog.show();
        // Concatenating with an empty string turns whatever getUid returns into text, so user_id
        // is always sent as a string.
        String userid=""+userShared.getUid();
        JSONObject object = new JSONObject();

        try {
            object.put("user_id", userid);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Call<AwbResponse> call = dataAPI.getAwbNo(object);
        call.enqueue(new Callback<AwbResponse>() {
            @Override
            public void onResponse(Call<AwbResponse> call, Response<AwbResponse> response) {
                try{
                    // Only exactly 200 is accepted; other codes are handled by reading the
                    // "message" field from the JSON error body.
                    if( response.code() == 200) {
                        if(progressdialog.isShowing())
                            progressdialog.dismiss();
                        List<AwbData> awbDataList = response.body().getData();

                        for (int i = 0; i < awbDataList.size(); i++) {
                            KeyPairBoolData awbItem = new KeyPairBoolData();
                            // parseInt throws if the id is not a decimal integer; the outer catch
                            // turns that into the generic error toast.
                            awbItem.setId(Integer.parseInt(awbDataList.get(i).getOrder_box_details_id()));
                            awbItem.setName(awbDataList.get(i).getName());
                            awbItem.setSelected(false);
                            listAwbNo.add(awbItem);
                        }
                        // The spinner is configured only after every reply entry has been added.
                        setMultiselectAwbNo();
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
            public void onFailure(Call<AwbResponse> call, Throwable t) {
                showErrorDialog(getString(R.string.oops), getString(R.string.something_went_wrong_please_try_again));
            }
        });
    }

    /**
     * The body keys are user_id, type, forwarding_user_id, driver_id, order_box_details_id,
     * vehicle_no and note. order_box_details_id is the JSON array of selected integer ids, for
     * example [12,15], not a single string.
     */
    private void addManifestApi(String type,JSONArray awbArr,String forwording,String driver,String vehicalno,String note) {


        progressdialog=new ProgressDialog(this);
        progressdialog.setMessage("Please Wait....");
        progressdialog.show();

        String userid=""+userShared.getUid();

        JSONObject object = new JSONObject();

        try {
            object.put("user_id",userid);
            object.put("type", type);
            object.put("forwarding_user_id", forwording);
            object.put("driver_id", driver);
            object.put("order_box_details_id",awbArr);
            object.put("vehicle_no",vehicalno);
            object.put("note",note);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        Call<MenifestResponse> call = dataAPI.addManifest(object);
        call.enqueue(new Callback<MenifestResponse>() {
            @Override
            public void onResponse(Call<MenifestResponse> call, Response<MenifestResponse> response) {
                progressdialog.dismiss();
                try{
                    if( response.code() == 200) {
                        if(progressdialog.isShowing())
                            progressdialog.dismiss();
                        Toast.makeText(AddMenifiestActivity.this, ""+response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        // CLEAR_TOP together with finish returns to an existing MainActivity and
                        // removes this screen from the stack.
                        Intent i=new Intent(AddMenifiestActivity.this,MainActivity.class);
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
            public void onFailure(Call<MenifestResponse> call, Throwable t) {
                // A transport failure shows a short "Fail" toast and keeps the form and its
                // selections, so the user can press add again.
                progressdialog.dismiss();
                Toast.makeText(AddMenifiestActivity.this, "Fail", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Unlike the success path, this does not finish the activity, so the screen stays open after
     * an error.
     */
    private void showErrorDialog(String type, String message){
        if(progressdialog.isShowing())
            progressdialog.dismiss();
        Toast.makeText(AddMenifiestActivity.this, type+ ", " +message, Toast.LENGTH_LONG).show();
    }
}
