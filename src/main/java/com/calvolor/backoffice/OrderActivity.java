/*
 * Lists the orders of one manifest for the scan type passed in the launching intent, fetching them
 * from the server and rebuilding the list on each load. getData is the one loading path: it runs
 * once at start through a post to the refresh layout, again on each swipe-to-refresh, after the
 * scanner screen returns RESULT_OK, and whenever the adapter signals a change through its
 * listener. Each load posts the user id, manifest id and scan type as JSON, then toggles between
 * the list and the error text based on the result. The floating button opens the scanner with the
 * same type and id.
 */
package com.calvolor.backoffice;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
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

import com.calvolor.backoffice.adapter.OrderAdapter;
import com.calvolor.backoffice.api.DataAPI;
import com.calvolor.backoffice.model.Order;
import com.calvolor.backoffice.model.OrderResponse;
import com.calvolor.backoffice.shared.UserShared;
import com.calvolor.backoffice.util.RecyclerViewClickListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderActivity extends AppCompatActivity  implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set from intent extras in onCreate; type and id are sent in every request and passed to both
     * the adapter and the scanner intent.
     */
    String title = "";
    String type = "";
    String id = "";
    /**
     * Used when launching the scanner, but onActivityResult does not compare it, so any result of
     * RESULT_OK triggers a reload.
     */
    private static final int SECOND_ACTIVITY_REQUEST_CODE = 0;
    private RecyclerView recyclerView;
    private FloatingActionButton fab;
    private  OrderAdapter orderAdapter;
    private SwipeRefreshLayout swipe_refresh_layout;
    private TextView  txt_error;
    private UserShared userShared;
    private DataAPI dataAPI;
    /**
     * This class never assigns it; it is only read in showErrorDialog, which checks it for null
     * before dismissing.
     */
    private ProgressDialog progressdialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        txt_error=(TextView)findViewById(R.id.txt_error) ;
        // Hidden until a load ends with an empty list or an error response.
        txt_error.setVisibility(View.GONE);
        userShared=new UserShared(this);
        dataAPI = ServiceGenerator.createService(DataAPI.class);
        Intent i = getIntent();
        title = i.getStringExtra("title");
        id = i.getStringExtra("id");
        type = i.getStringExtra("type");
        getSupportActionBar().setTitle(title);
        recyclerView=(RecyclerView)findViewById(R.id.rv_inscan_list);
        swipe_refresh_layout=(SwipeRefreshLayout)findViewById(R.id.swipe_refresh_layout) ;
        swipe_refresh_layout.setOnRefreshListener(this);
        // Posting defers the first load until the layout is attached, so the refresh spinner set
        // here can actually show while getData runs.
        swipe_refresh_layout.post(new Runnable() {
            @Override
            public void run() {
                swipe_refresh_layout.setRefreshing(true);
                getData();
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(OrderActivity.this, FullScannerActivity.class);
                // The scanner gets status 2 plus this screen's type and id; startActivityForResult
                // lets onActivityResult reload after a successful scan.
                i.putExtra("status",2);
                i.putExtra("type", type);
                i.putExtra("id", id);
                startActivityForResult(i, SECOND_ACTIVITY_REQUEST_CODE);
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed returns keep the current list untouched.
        if (resultCode == RESULT_OK) {
            getData();
        }
    }
    /**
     * Starts an asynchronous fetch; the callback, not this method, decides which view ends up
     * visible. Calls can overlap if a refresh and a data-change reload fire together, and the last
     * response to arrive sets the adapter.
     */
    private void getData(){
        // Reset to the list view at the start of each load; onFailure does not change visibility,
        // so after a network failure the list stays shown and the error text stays hidden.
        recyclerView.setVisibility(View.VISIBLE);
        txt_error.setVisibility(View.GONE);
        swipe_refresh_layout.setRefreshing(true);
        // Prefixing with an empty string turns the uid into text whatever type getUid returns.
        String userid= ""+userShared.getUid();
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", userid);
            object.put("manifest_id", id);
            object.put("scan_type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Retrofit delivers enqueue callbacks on the Android main thread, which is why the
        // callbacks below touch views directly.
        Call<OrderResponse> call = dataAPI.getManifestOrder(object);
        call.enqueue(new Callback<OrderResponse>() {
            @Override
            public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {
                // Stopped first so the spinner ends on every response code, including the error
                // paths below.
                swipe_refresh_layout.setRefreshing(false);
                try {
                    if (response.code()==200) {
                        List<Order> list = response.body().getData();
                        // An empty list still goes to a new adapter below; only the visibility
                        // switches to the error text.
                        if (list.size()==0) {
                            txt_error.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            txt_error.setVisibility(View.GONE);
                        }
                        // Lets the adapter request a fresh load after it changes an order; each
                        // reload builds a new listener and adapter again.
                        RecyclerViewClickListener listener =new RecyclerViewClickListener() {
                            @Override
                            public void onDataChange() {
                                getData();
                            }
                        };
                        // A new adapter and layout manager are set on every successful load, so
                        // the list is rebuilt from scratch rather than updated in place.
                        orderAdapter = new OrderAdapter(OrderActivity.this, list, type, id, listener);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(OrderActivity.this);
                        recyclerView.setLayoutManager(linearLayoutManager);
                        recyclerView.setAdapter(orderAdapter);
                    } else {
                        txt_error.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        // The error body is read as JSON; a server "message" is shown under the
                        // failed title, otherwise a generic text. A body that is not JSON throws
                        // and lands in the catch below.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        if (jObjError.has("message")) {
                            showErrorDialog(getString(R.string.failed), jObjError.getString("message"));
                        } else {
                            showErrorDialog(getString(R.string.oops), getString(R.string.something_went_wrong_please_try_again));
                        }
                    }
                } catch (Exception e) {
                    // Also reached if the 200 body is null or has no data list, so any unexpected
                    // response shows the error text and a generic toast.
                    txt_error.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    showErrorDialog(getString(R.string.oops), getString(R.string.something_went_wrong_please_try_again));
                }
            }

            @Override
            public void onFailure(Call<OrderResponse> call, Throwable t) {
                // Network or conversion failure: only the spinner stops and a toast appears; the
                // views keep the state set at the start of getData.
                swipe_refresh_layout.setRefreshing(false);
                showErrorDialog(getString(R.string.oops), getString(R.string.something_went_wrong_please_try_again));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_insacn, menu);
        return true;
    }
    @Override
    public void onRefresh() {
        getData();
    }
    /**
     * Shows a long toast joining both strings, e.g. type "A" and message "B" give "A, B"; the
     * dismiss step only matters if a progress dialog was ever shown.
     */
    private void showErrorDialog(String type,String message) {
        if (progressdialog != null && progressdialog.isShowing()) {
            progressdialog.dismiss();
        }
        Toast.makeText(this, type+", "+message, Toast.LENGTH_LONG).show();
    }
}
