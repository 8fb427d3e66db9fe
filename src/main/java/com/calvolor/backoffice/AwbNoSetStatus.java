/*
 * Files one scanned box under an in-scan type that the user picks from radio buttons. onCreate
 * reads the scanned code from the "scandata" extra, loads the stored InitialData from
 * ListDataShared and builds one radio button per in-scan type from it. The submit button requires
 * a selection and passes the code and the chosen button's tag to addToInScanList. That method
 * posts the user id, code and type, and closes the screen on a 200 reply; other outcomes end in a
 * toast through showErrorDialog. The progress dialog field is shared between the request and its
 * callbacks.
 */
package com.calvolor.backoffice;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import com.calvolor.backoffice.model.InscanFor;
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

public class AwbNoSetStatus extends AppCompatActivity {
    private ListDataShared listDataShared;
    private UserShared userShared;
    private DataAPI dataAPI;
    private ProgressDialog progressdialog;
    /**
     * Replaced in onCreate by the data stored in ListDataShared; its in-scan list supplies the
     * types offered.
     */
    private InitialData initialData = new InitialData();
    /**
     * The raw scanned code, shown in txt_awb_no and sent unchanged as scan_code.
     */
    private String scanData = "";
    private TextView txt_awb_no;
    private RadioGroup radioGroup;
    private EditText edit_select_inscan_type;
    private Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_awb_no_set_status);

        dataAPI = ServiceGenerator.createService(DataAPI.class);
        listDataShared = new ListDataShared(this);
        userShared = new UserShared(this);
        initialData = listDataShared.getUserData();

        txt_awb_no = (TextView) findViewById(R.id.txt_awb_no);
        radioGroup = findViewById(R.id.radiogroup);

        scanData = getIntent().getStringExtra("scandata");
        txt_awb_no.setText(scanData);

        // The buttons must exist before submit can be pressed, because the click handler reads the
        // checked button from this group.
        addRadioButtons(createInScanType());

        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getCheckedRadioButtonId returns -1 when nothing is checked, which selects the
                // toast branch.
                int selectedRadioButtonID = radioGroup.getCheckedRadioButtonId();
                if (selectedRadioButtonID != -1) {
                    // Each button's id equals its list index, set in addRadioButtons, so
                    // findViewById finds the button by that index.
                    RadioButton selectedRadioButton = (RadioButton) findViewById(selectedRadioButtonID);
                    // The tag holds the in-scan type code rather than the visible label, so the
                    // server receives the code taken from getInscan_type.
                    addToInScanList(scanData, selectedRadioButton.getTag().toString());
                } else {
                    Toast.makeText(AwbNoSetStatus.this, "Please Select Inscan Type", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Maps each InscanFor in the stored data to a SampleModel titled with its name and identified
     * by its in-scan type. Order is kept, so item i matches stored entry i. An empty stored list
     * gives no items and no buttons.
     */
    private ArrayList<SampleModel> createInScanType() {
        ArrayList<SampleModel> items = new ArrayList<>();
        List<InscanFor> inscanTypeList = initialData.getInscan_for();
        for (int i = 0; i < inscanTypeList.size(); i++) {
            items.add(new SampleModel(inscanTypeList.get(i).getName(), inscanTypeList.get(i).getInscan_type()));
        }
        return items;
    }

    /**
     * Adds one radio button per item in list order. The row index becomes the view id (0, 1, 2,
     * ...), and the type code goes into the tag for the submit handler.
     */
    public void addRadioButtons(List<SampleModel> list) {

        for (int row = 0; row < list.size(); row++) {
            RadioButton rdbtn = new RadioButton(this);
            rdbtn.setId(row);
            rdbtn.setText(list.get(row).getTitle());
            rdbtn.setTag(list.get(row).getId());
            radioGroup.addView(rdbtn);
        }

    }

    /**
     * Offers the same type list in a searchable dialog. A pick writes the title into
     * edit_select_inscan_type and keeps the type code as its tag, the same way the radio buttons
     * carry it.
     */
    private void showListTypeDialog() {
        SimpleSearchDialogCompat dialog = new SimpleSearchDialogCompat<>(this, "Search...",
                "What are you looking for...?", null, createInScanType(),
                new SearchResultListener<SampleModel>() {
                    @Override
                    public void onSelected(BaseSearchDialogCompat dialog, SampleModel item, int position) {
                        edit_select_inscan_type.setText(item.getTitle());
                        edit_select_inscan_type.setTag(item.getId());
                        dialog.dismiss();
                    }
                });
        dialog.show();
        dialog.getSearchBox().setTypeface(Typeface.SERIF);
    }

    /**
     * Adds the scanned box to the in-scan list under the picked type, then returns to that list.
     */
    private void addToInScanList(String scan_code, String inscan_type) {
        // A new dialog for each submit; the callbacks and showErrorDialog dismiss this instance.
        progressdialog = new ProgressDialog(this);
        progressdialog.setMessage("Please Wait....");
        progressdialog.show();
        // Concatenation turns whatever getUid returns into text for the JSON body.
        String userid = "" + userShared.getUid();
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", userid);
            object.put("scan_code", scan_code);
            object.put("inscan_type", inscan_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the message of the DeleteResponse reply is used, shown in a toast before the screen
        // closes.
        Call<DeleteResponse> call = dataAPI.addToInScanList(object);
        call.enqueue(new Callback<DeleteResponse>() {
            @Override
            public void onResponse(Call<DeleteResponse> call, Response<DeleteResponse> response) {
                try {
                    // Only 200 closes the screen. Any error leaves it open, so the user can choose
                    // a type and submit again.
                    if (response.code() == 200) {
                        if (progressdialog.isShowing()) {
                            progressdialog.dismiss();
                        }
                        Toast.makeText(AwbNoSetStatus.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // The error body is read as JSON for a "message" field; a non-JSON body
                        // throws and falls into the catch with the generic text.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        if (jObjError.has("message")) {
                            showErrorDialog(getString(R.string.failed), jObjError.getString("message"));
                        } else {
                            showErrorDialog(getString(R.string.oops), getString(R.string.something_went_wrong_please_try_again));
                        }
                    }
                } catch (Exception e) {
                    // Also reached when a 200 reply has a null body. The dialog is already
                    // dismissed then, and the screen stays open.
                    showErrorDialog(getString(R.string.oops), getString(R.string.something_went_wrong_please_try_again));
                }
            }

            @Override
            public void onFailure(Call<DeleteResponse> call, Throwable t) {
                // Reached on network errors or when the reply cannot be converted to
                // DeleteResponse.
                showErrorDialog(getString(R.string.oops), getString(R.string.something_went_wrong_please_try_again));
            }
        });
    }

    private void showErrorDialog(String type, String message) {
        // Checking isShowing lets this run safely after the success path has already dismissed the
        // dialog.
        if (progressdialog.isShowing()) {
            progressdialog.dismiss();
        }
        Toast.makeText(AwbNoSetStatus.this, "" + type + ", " + message, Toast.LENGTH_LONG).show();


    }
}
