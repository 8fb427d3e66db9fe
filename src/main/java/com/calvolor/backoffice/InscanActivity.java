/*
 * Loads a searchable list of boxes from the server, lets the user tick boxes and pick one in-scan
 * type, and submits the ticked ids with that type. Each load goes through getData: on resume, on
 * pull-to-refresh, on every change to the search term, after a scanner returns RESULT_OK, and
 * after a successful submit. getData and the search listener share the search field, and a reply
 * is used only if its keyword still matches it. Every successful load swaps in a new adapter, and
 * submit reads the ticked items from whichever adapter is current.
 */
package com.calvolor.backoffice;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calvolor.backoffice.adapter.InscanAdapter;
import com.calvolor.backoffice.api.DataAPI;
import com.calvolor.backoffice.model.DeleteResponse;
import com.calvolor.backoffice.model.InitialData;
import com.calvolor.backoffice.model.Inscan;
import com.calvolor.backoffice.model.InscanFor;
import com.calvolor.backoffice.model.InscanResponse;
import com.calvolor.backoffice.model.SampleModel;
import com.calvolor.backoffice.shared.ListDataShared;
import com.calvolor.backoffice.shared.SelectedShared;
import com.calvolor.backoffice.shared.UserShared;

import java.util.ArrayList;
import java.util.List;

import org.cryse.widget.persistentsearch.PersistentSearchView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implementing OnRefreshListener routes the swipe gesture on swipe_refresh_layout to onRefresh.
 */
public class InscanActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private List<Inscan> inscanList;
    private RecyclerView mRecyclerView;

    /**
     * Replaced by a new InscanAdapter on each successful load, so the submit handler casts it and
     * reads the selection flags of the items current at click time.
     */
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * The empty instance is overwritten in onCreate by the data ListDataShared holds, which
     * LoginActivity stores after its initial-data call; its in-scan types become the radio
     * buttons.
     */
    private InitialData userData = new InitialData();
    private ListDataShared listDataShared;
    private UserShared userShared;
    private RadioGroup radioGroup;
    private Button btn_submit;
    private ProgressDialog progressdialog;
    private SelectedShared selectedShared;
    private PersistentSearchView mSearchView;
    private SwipeRefreshLayout swipe_refresh_layout;
    /**
     * Starts empty so the first load is unfiltered; getData callbacks compare their keyword
     * against this field to discard replies for an outdated term.
     */
    private String search = "";
    private DataAPI dataAPI;
    /**
     * Rebuilt from scratch on every submit click, so ids from an earlier submit never carry over.
     */
    private JSONArray awbArray;
    private MenuItem mSearchMenuItem;
    private Toolbar mToolbar;
    private Toolbar toolbar;
    private FloatingActionButton fab;

    /**
     * Passed when launching the scanner; onActivityResult does not check it and reloads for any
     * RESULT_OK.
     */
    private static final int SECOND_ACTIVITY_REQUEST_CODE = 0;
    /**
     * Matched in onRequestPermissionsResult to react to the camera permission prompt.
     */
    private static final int ZBAR_CAMERA_PERMISSION = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inscan);
        toolbar =  (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("IN SCAN");
        btn_submit=findViewById(R.id.btn_submit);
        selectedShared=new SelectedShared(this);
        mSearchView = (PersistentSearchView)findViewById(R.id.searchview);
        swipe_refresh_layout=findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setOnRefreshListener(this);
        // Must exist before the first getData, which onResume triggers after onCreate returns.
        dataAPI= ServiceGenerator.createService(DataAPI.class);
        listDataShared=new ListDataShared(this);
        userShared=new UserShared(this);
        userData=listDataShared.getUserData();
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        fab =  findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchActivity();
            }
        });
        // Needs userData from the line above; one radio button is added per in-scan type, in list
        // order.
        ArrayList<SampleModel> inType=createInScanType();
        addRadioButtons(inType);
        // Backs only the first, empty adapter; the list shown later comes from getData's response.
        inscanList =new ArrayList<>();
        mRecyclerView=  findViewById(R.id.my_recycler_view);
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new InscanAdapter(this, inscanList);
        LinearLayoutManager  linearLayoutManager=new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only items whose isSelected flag is set contribute their order_box_details_id,
                // in list order.
                List<Inscan> boxes = ((InscanAdapter) mAdapter).getInscanList();
                awbArray=new JSONArray();

                for(int i=0;i<boxes.size();i++){
                    if(boxes.get(i).isSelected()){
                        awbArray.put(boxes.get(i).getOrder_box_details_id());
                    }
                }
                // getCheckedRadioButtonId returns -1 when no button is checked, which the check
                // below rejects.
                int selectedRadioButtonID = radioGroup.getCheckedRadioButtonId();
                // Submits only when at least one box is ticked and a type is checked; otherwise a
                // toast is shown and nothing is sent.
                if(awbArray!=null&&awbArray.length()!=0&&selectedRadioButtonID!=-1) {
                    RadioButton selectedRadioButton = (RadioButton) findViewById(selectedRadioButtonID);
                    // The tag holds the inscan_type set in addRadioButtons, and that is what the
                    // server receives, not the label.
                    String tag = selectedRadioButton.getTag().toString();
                    addInScan(awbArray,tag);
                }else{
                    Toast.makeText(InscanActivity.this, "Something Missing, Please Add!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        setUpSearchView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears stored selections each time the screen returns to the foreground, before the list
        // reloads.
        selectedShared.clear();
        // Posting to the view defers the spinner and the load until the layout is attached, so the
        // spinner shows reliably.
        swipe_refresh_layout.post(new Runnable() {
            @Override
            public void run() {
                swipe_refresh_layout.setRefreshing(true);
                getData(search);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Find the menu item we want
        getMenuInflater().inflate(R.menu.menu_pending, menu);
        mSearchMenuItem = menu.findItem(R.id.action_search);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // With no break after finish(), the home case falls into the default branch, so the
        // superclass also receives the item.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
            default:
                result = super.onOptionsItemSelected(item);
                break;
            // Opens the search card only when onCreateOptionsMenu has already inflated the menu;
            // otherwise the click is reported as unhandled.
            case R.id.action_search:
                if (mSearchMenuItem != null) {
                    openSearch();
                    result = true;
                } else {
                    result = false;
                }
                break;
        }
        return result;
    }

    /**
     * Maps each InscanFor to a SampleModel holding its name as title and its inscan_type as id.
     */
    private ArrayList<SampleModel> createInScanType() {
        ArrayList<SampleModel> items =new ArrayList<>();
        List<InscanFor> inscanTypeList = userData.getInscan_for();
        for (int i=0;i<inscanTypeList.size();i++){
            items.add(new SampleModel(inscanTypeList.get(i).getName(), inscanTypeList.get(i).getInscan_type()));
        }
        return items;
    }

    public void addRadioButtons(List<SampleModel>  list) {
        for(int i=0;i<list.size();i++) {
            RadioButton rdbtn = new RadioButton(this);
            // Button ids are list positions 0..n-1, so with three types the ids are 0, 1 and 2,
            // and none of them is -1.
            rdbtn.setId(i);
            rdbtn.setText(list.get(i).getTitle());
            rdbtn.setTag(list.get(i).getId());
            radioGroup.addView(rdbtn);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked; a RESULT_OK from any launched activity reloads the list
        // with the current term.
        if (resultCode == Activity.RESULT_OK) {
            getData(search);
        }
    }

    public void launchActivity() {
        // Without camera permission this only requests it; the answer arrives in
        // onRequestPermissionsResult under ZBAR_CAMERA_PERMISSION.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    ZBAR_CAMERA_PERMISSION);
        } else {
            // The scanner receives status 1 and is started for a result, so its RESULT_OK reloads
            // the list here.
            Intent intent = new Intent(this, FullScannerActivity.class);
            intent.putExtra("status", 1);
            startActivityForResult(intent, SECOND_ACTIVITY_REQUEST_CODE);
       }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case ZBAR_CAMERA_PERMISSION:
                // On grant the scanner is opened with startActivity, without the status extra and
                // without expecting a result.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(this, FullScannerActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "Please grant camera permission to use the QR Scanner", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Posts user_id and keyword, then drops any reply whose keyword no longer equals search:
     * typing "a" then "ab" sends two requests, and if the reply for "a" arrives last it is ignored
     * and the "ab" list stays.
     */
    private void getData(String keyword){
        swipe_refresh_layout.setRefreshing(true);
        // Concatenating with an empty string turns the stored uid into text for the JSON body.
        String userid=""+userShared.getUid();
        JSONObject object=new JSONObject();
        try {
            object.put("user_id",userid);
            object.put("keyword",keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<InscanResponse> call = dataAPI.getInscanList(object);
        call.enqueue(new retrofit2.Callback<InscanResponse>() {
            @Override
            public void onResponse(Call<InscanResponse> call, Response<InscanResponse> response) {
                // A reply for an older term is dropped.
                if (!keyword.equals(search)) return;
                swipe_refresh_layout.setRefreshing(false);
                try {
                    // On 200 the body's list gets a new adapter and layout manager; any other code
                    // is reported from the error body.
                    if(response.code()==200){
                        List<Inscan> list = response.body().getData();
                        mAdapter=new InscanAdapter(InscanActivity.this,list);
                        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(InscanActivity.this);
                        mRecyclerView.setLayoutManager(linearLayoutManager);
                        mRecyclerView.setAdapter(mAdapter);}
                    else {
                        // The error body is parsed as JSON; a "message" key is shown under the
                        // failed title, anything else gets the generic text.
                        JSONObject errorObject = new JSONObject(response.errorBody().string());
                        if (errorObject.has("message"))
                            showErrorDialog(getString(R.string.failed), errorObject.getString("message"));
                        else
                            showErrorDialog(getString(R.string.oops), getString(R.string.something_went_wrong_please_try_again));
                    }
                } catch (Exception exception) {
                    // A null body, unreadable error body or non-JSON text all land here and show
                    // the generic error.
                    showErrorDialog(getString(R.string.oops), getString(R.string.something_went_wrong_please_try_again));
                }
            }

            @Override
            public void onFailure(Call<InscanResponse> call, Throwable t) {
                // The same keyword check applies on failure, so a failed outdated request neither
                // stops the spinner nor shows a dialog.
                if (!keyword.equals(search)) return;
                swipe_refresh_layout.setRefreshing(false);
                showErrorDialog(getString(R.string.oops), getString(R.string.something_went_wrong_please_try_again));
            }
        });
    }

    /**
     * Posts the ticked ids as a JSON array with the chosen type, showing a progress dialog that
     * every outcome dismisses.
     */
    private void addInScan(JSONArray arr,String type){
        // Stored in the field so showErrorDialog can dismiss it on error or failure.
        progressdialog = new ProgressDialog(this);
        progressdialog.setMessage("Please Wait....");
        progressdialog.show();
        String userid=""+userShared.getUid();
        JSONObject object=new JSONObject();
        try {
            object.put("user_id",userid);
            object.put("order_box_details_id",arr);
            object.put("inscan_type",type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<DeleteResponse> call = dataAPI.addInScan(object);
        call.enqueue(new retrofit2.Callback<DeleteResponse>() {
            @Override
            public void onResponse(Call<DeleteResponse> call, Response<DeleteResponse> response) {
                try {
                    if(response.code()==200){
                        if(progressdialog.isShowing()){progressdialog.dismiss();}
                        // A null message throws here and is caught, ending in the generic error
                        // dialog.
                        if(!response.body().getMessage().equals("")) {
                            new MaterialDialog.Builder(InscanActivity.this)
                                    .title("SUCCESS")
                                    .content(response.body().getMessage())
                                    .positiveText("OK")
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            // Pressing OK reloads again with the current term, in
                                            // addition to the reload posted below.
                                            getData(search);
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }else{
                            Toast.makeText(InscanActivity.this,"Success", Toast.LENGTH_SHORT).show();
                        }
                        // The list is reloaded after every 200, whether the success dialog or the
                        // toast was shown.
                        swipe_refresh_layout.post(new Runnable() {
                            @Override
                            public void run() {
                                swipe_refresh_layout.setRefreshing(true);
                                getData(search);
                            }
                        });
                    }
                    else {
                        // Non-200 replies are reported the same way as in getData.
                        JSONObject errorObject = new JSONObject(response.errorBody().string());
                        if (errorObject.has("message"))
                            showErrorDialog(getString(R.string.failed), errorObject.getString("message"));
                        else
                            showErrorDialog(getString(R.string.oops), getString(R.string.something_went_wrong_please_try_again));
                    }
                } catch (Exception exception) {
                    showErrorDialog(getString(R.string.oops), getString(R.string.something_went_wrong_please_try_again));
                }
            }

            @Override
            public void onFailure(Call<DeleteResponse> call, Throwable t) {
                // showErrorDialog also dismisses the progress dialog, so the failure path does not
                // leave it showing.
                showErrorDialog(getString(R.string.oops), getString(R.string.something_went_wrong_please_try_again));
            }
        });
    }

    /**
     * Shared by both network calls; it gives a dialog titled with type and a single OK button that
     * only closes it.
     */
    private void showErrorDialog(String type, String message){
        // the progress dialog only exists once a submit has been made
        if(progressdialog!=null&&progressdialog.isShowing()){progressdialog.dismiss();}
        new MaterialDialog.Builder(this)
                .title(type)
                .content(message)
                .positiveText("OK")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onRefresh() {
        // The swipe shows the spinner itself, and getData sets it again before sending.
        getData(search);
    }

    public void openSearch() {
        // View which will be used as the anchor for the search card
        View menuItemView = findViewById(R.id.action_search);

        // Sets the anchor view to the PersistentSearchView, so that the search card can appear in the correct position
        mSearchView.setStartPositionFromMenuItem(menuItemView);

        // Opens the search
        mSearchView.openSearch();
    }

    /**
     * Only onSearchTermChanged and the back-press hook change behaviour; the other callbacks are
     * left empty.
     */
    public void setUpSearchView() {

        // The search card's home button only shows a toast.
        mSearchView.setHomeButtonListener(new PersistentSearchView.HomeButtonListener() {
            @Override
            public void onHomeButtonClick() {
                // Handle home button click
                Toast.makeText(InscanActivity.this, "Menu click", Toast.LENGTH_LONG).show();
            }
        });

        // Register a listener to get notified when events happen
        mSearchView.setSearchListener(new PersistentSearchView.SearchListener() {

            /*
                Called when the search card is opened
             */
            @Override
            public void onSearchEditOpened() {
            }

            /*
                Called when the search card is closed
             */
            @Override
            public void onSearchEditClosed() {
            }

            /*
                Intercept back presses while the search card is open
             */
            @Override
            public boolean onSearchEditBackPressed() {
                // Only intercept the back press while the search is being edited
                boolean handled = false;
                // Returning false when not editing lets the back press reach the activity.
                if (mSearchView.isEditing()) {
                    mSearchView.cancelEditing();
                    handled = true;
                }
                return handled;
            }

            /*
                Called when a search term is typed into the search card.
                The list is reloaded on every key stroke; a blank term clears the filter.
             */
            @Override
            public void onSearchTermChanged(String term) {
                // Assigning search before getData means replies for earlier terms fail the keyword
                // check; a term of "  " counts as blank and reloads the unfiltered list.
                if (term!=null && !term.trim().isEmpty()) {
                    search=term;
                    getData(search);
                }else{
                    search="";
                    getData(search);
                }
            }

            /*
                Called when the user confirms a search, pressing the search key on their keyboard
             */
            @Override
            public void onSearch(String string) {
            }

            /*
                Called when the x button is pressed to clear a search.
             */
            @Override
            public void onSearchCleared() {

            }

            /*
                Called when the search is persisted after clicking outside the search card or pressing the home button.
             */
            @Override
            public void onSearchExit() {
            }
        });
    }
}
