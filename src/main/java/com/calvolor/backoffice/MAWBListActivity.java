/*
 * Fetches and shows the operation list for one MAWB, filtered by a search keyword, and opens the
 * camera scanner. Every load goes through getData, which posts the user id, the fixed operation
 * type "2", the mawb_id from the intent and the keyword, then builds a new adapter from the reply.
 * The field search holds the current term, and callbacks whose keyword no longer matches it are
 * ignored, so a slower reply to an earlier query cannot overwrite a newer one. The scanner starts
 * at once when camera permission is already held, or from the permission callback once the user
 * grants it.
 */
package com.calvolor.backoffice;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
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
import android.widget.TextView;
import android.widget.Toast;

import com.calvolor.backoffice.adapter.MAWBAdapter;
import com.calvolor.backoffice.api.Auth;
import com.calvolor.backoffice.api.DataAPI;
import com.calvolor.backoffice.model.MAWB;
import com.calvolor.backoffice.model.MawbResponse;
import com.calvolor.backoffice.shared.UserShared;
import com.calvolor.backoffice.util.RecyclerViewClickListener;

import java.util.List;

import org.cryse.widget.persistentsearch.PersistentSearchView;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the MAWB entries for the mawb_id passed in the intent. Swipe-to-refresh, the search view
 * and the adapter's change callback all reload through getData with the current search
 * term. The FAB opens the scanner.
 */
public class MAWBListActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Replaced by a new instance on each successful load.
     */
    private MAWBAdapter adapter;
    private UserShared userShared;

    private SwipeRefreshLayout swipe_refresh_layout;
    private RecyclerView rv_pendind_list;
    private TextView txt_error;
    /**
     * Set from the intent. If the mawb_id or mawb_no extra is missing it stays null, and the
     * request then has no mawb_id key, because JSONObject.put with a null value removes the entry.
     */
    private String mawb_id;
    private FloatingActionButton fab;


    /**
     * Current term, empty for no filter. getData's callbacks compare their own keyword with this
     * field to drop stale replies, so it must be updated before getData is called with a new term.
     */
    private String search="";

    private PersistentSearchView mSearchView;
    private MenuItem mSearchMenuItem;


    private DataAPI dataAPI;
    private Auth auth;

    /**
     * Request code for the camera permission prompt, matched in onRequestPermissionsResult.
     */
    private static final int ZBAR_CAMERA_PERMISSION = 1;
    /**
     * Request code passed with both scanner launches.
     */
    private final static int SECOND_ACTIVITY_REQUEST_CODE = 333;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mawblist_activity);

        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mSearchView = (PersistentSearchView) findViewById(R.id.searchview);


        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchActivity();
            }
        });

        // Runs before the first load so that mawb_id is set when getData builds its request.
        getIncomingIntent();

        userShared = new UserShared(this);
        dataAPI = ServiceGenerator.createService(DataAPI.class);
        auth = ServiceGenerator.createService(Auth.class);

        rv_pendind_list = (RecyclerView) findViewById(R.id.rv_pending_list);
        txt_error = (TextView) findViewById(R.id.txt_error);
        swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setOnRefreshListener(this);

        // Posted so the spinner and the first load start once the view is attached; by then the
        // services and views set up below in onCreate exist.
        swipe_refresh_layout.post(new Runnable() {
            @Override
            public void run() {
                swipe_refresh_layout.setRefreshing(true);
                getData(search);
            }
        });

        setUpSearchView();

    }

    private void getIncomingIntent(){
        if(getIntent().hasExtra("mawb_id") && getIntent().hasExtra("mawb_no") ){
            mawb_id = getIntent().getStringExtra("mawb_id");
            setTitle(getIntent().getStringExtra("mawb_no")+ " [ "+getIntent().getStringExtra("run_no")+" ]");
        }
    }

    /**
     * Hides the error text, starts the spinner and enqueues the request. The callbacks keep this
     * call's keyword to test whether the reply is still current. Example: typing "ab" then "abc"
     * sends two requests; if the "ab" reply arrives last, "ab" differs from search "abc" and the
     * reply is discarded.
     */
    private void getData(final String keyword){
        txt_error.setVisibility(View.GONE);
        rv_pendind_list.setVisibility(View.VISIBLE);
        swipe_refresh_layout.setRefreshing(true);
        // Concatenation turns the uid into a string for the JSON body.
        String userid = ""+ userShared.getUid();

        JSONObject object = new JSONObject();
        try {
            object.put("user_id",userid);
            object.put("operation_type","2");
            object.put("mawb_id",mawb_id);
            object.put("keyword",keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Call<MawbResponse> call = dataAPI.mawbOperationList(object);
        call.enqueue(new Callback<MawbResponse>() {
            @Override
            public void onResponse(Call<MawbResponse> call, Response<MawbResponse> response) {
                // A reply for an older term is dropped.
                if (!keyword.equals(search)) return;
                swipe_refresh_layout.setRefreshing(false);
                try{
                    if(response.code()==200){

                        // A null body throws here and lands in the catch, which shows the generic
                        // message.
                        List<MAWB> list = response.body().getData();

                        // An empty list shows the error text in place of the list, but the adapter
                        // is still replaced below.
                        if(list.size()==0){
                            txt_error.setVisibility(View.VISIBLE);
                            rv_pendind_list.setVisibility(View.GONE);
                        }

                        // Adapter changes reload with the current term, not with this request's
                        // keyword.
                        RecyclerViewClickListener listener = new RecyclerViewClickListener() {
                            @Override
                            public void onDataChange() {
                                getData(search);
                            }

                        };
                        adapter = new MAWBAdapter(MAWBListActivity.this,list,listener);

                        LinearLayoutManager linearLayoutManager =  new LinearLayoutManager(MAWBListActivity.this);
                        rv_pendind_list.setLayoutManager(linearLayoutManager);
                        rv_pendind_list.setAdapter(adapter);

                    }else{
                        txt_error.setVisibility(View.VISIBLE);
                        rv_pendind_list.setVisibility(View.GONE);
                        // The error body is parsed as JSON; if it is not valid JSON the exception
                        // goes to the catch and the generic message is shown.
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
            public void onFailure(Call<MawbResponse> call, Throwable t) {
                // Failures for a superseded term are ignored, as stale replies are.
                if (!keyword.equals(search)) return;
                txt_error.setVisibility(View.VISIBLE);
                rv_pendind_list.setVisibility(View.GONE);
                showErrorDialog(getString(R.string.oops),getString(R.string.something_went_wrong_please_try_again));
            }
        });
    }

    @Override
    public void onRefresh() {
        getData(search);
    }

    /**
     * Shows a long toast that joins the title and the message with a comma.
     */
    private void showErrorDialog(String type,String message){
        Toast.makeText(MAWBListActivity.this,type+", "+message,Toast.LENGTH_LONG).show();
    }

    /**
     * Without camera permission this only asks for it and returns; the scanner is then started
     * from onRequestPermissionsResult if the user grants it.
     */
    public void launchActivity(){
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, ZBAR_CAMERA_PERMISSION);
            return;
        }
        else{
            Intent i = new Intent(this, FullScannerActivity.class);
            // Both launch paths pass status 4 and the same request code, so they must be kept the
            // same.
            i.putExtra("status", 4);
            startActivityForResult(i, SECOND_ACTIVITY_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,  String permissions[], int[] grantResults) {
        switch (requestCode) {
            case ZBAR_CAMERA_PERMISSION:
                // An empty grantResults means the request was interrupted and is treated as a
                // denial. This path starts the scanner as launchActivity does.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Intent i = new Intent(this, FullScannerActivity.class);
                    i.putExtra("status", 4);
                    startActivityForResult(i, SECOND_ACTIVITY_REQUEST_CODE);
                } else {
                    Toast.makeText(this, "Please grant camera permission to use the QR Scanner", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pending, menu);

        mSearchMenuItem = menu.findItem(R.id.action_search);

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
            // The Up button closes this screen, then passes the item on to the superclass.
            case android.R.id.home:
                finish();
                return super.onOptionsItemSelected(item);
            case R.id.action_search:
                // The search item is handled only after onCreateOptionsMenu has inflated the menu
                // and stored the item.
                if (mSearchMenuItem != null) {
                    openSearch();
                    return true;
                }
                return false;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void openSearch(){
        // The search view opens from the position of the action-bar search icon.
        final View menuItemView = findViewById(R.id.action_search);
        mSearchView.setStartPositionFromMenuItem(menuItemView);
        mSearchView.openSearch();
    }


    public void setUpSearchView(){
        // Listen to search view events
        mSearchView.setHomeButtonListener(new PersistentSearchView.HomeButtonListener() {
            @Override
            public void onHomeButtonClick() {
                Toast.makeText(MAWBListActivity.this, "Menu click", Toast.LENGTH_LONG).show();
            }
        });
        mSearchView.setSearchListener(new PersistentSearchView.SearchListener() {

            @Override
            public void onSearchEditOpened() {
            }

            @Override
            public void onSearchEditClosed() {
            }

            @Override
            public boolean onSearchEditBackPressed() {
                // While editing, back cancels the edit and is consumed; otherwise false lets
                // normal back handling continue.
                if (mSearchView.isEditing()) {
                    mSearchView.cancelEditing();

                    return true;
                }
                return false;
            }

            @Override
            public void onSearchExit() {
            }

            @Override
            public void onSearchTermChanged(String term) {
                // A null or whitespace-only term resets the filter to empty. Other terms are
                // stored untrimmed, so " ab" is sent with its leading space. Every change sends a
                // new request.
                if(term!=null && !term.trim().isEmpty()){
                    search = term;
                    getData(search);
                }else{
                    search = "";
                    getData(search);
                }

            }

            @Override
            public void onSearch(String string) {
            }

            @Override
            public void onSearchCleared() {
            }

        });
    }
}
