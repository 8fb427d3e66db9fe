/*
 * Shows the forwarding operations of one outbound manifest as a swipe-to-refresh list, loaded from
 * the server through DataAPI.operationList. Every load goes through getData, whether started by
 * the first post, by a swipe, by a change in the search term or by the adapter's onDataChange
 * callback. All of these read the shared search field, which also lets a late reply be matched
 * against the current term. getIncomingIntent runs in onCreate before the first load is posted, so
 * outbondmanifest_id is in place for every request. The floating button opens FullScannerActivity,
 * asking for the camera permission first when it is not yet granted.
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

import com.calvolor.backoffice.adapter.ForwardingAdapter;
import com.calvolor.backoffice.api.Auth;
import com.calvolor.backoffice.api.DataAPI;
import com.calvolor.backoffice.model.Forwarding;
import com.calvolor.backoffice.model.ForwardingResponse;
import com.calvolor.backoffice.shared.UserShared;
import com.calvolor.backoffice.util.RecyclerViewClickListener;

import java.util.List;

import org.cryse.widget.persistentsearch.PersistentSearchView;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForwardingListActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private static final int ZBAR_CAMERA_PERMISSION = 1;
    /**
     * Request code passed to startActivityForResult whenever the scanner is opened, from either
     * launch path.
     */
    private static final int SECOND_ACTIVITY_REQUEST_CODE = 333;

    private RecyclerView rv_pendind_list;
    private TextView txt_error;
    private SwipeRefreshLayout swipe_refresh_layout;
    private DataAPI dataAPI;
    private Auth auth;
    private ForwardingAdapter adapter;

    private UserShared userShared;
    /**
     * The current search term, starting empty so the first load is unfiltered; each reply compares
     * its own keyword with this field before touching the views.
     */
    private String outbondmanifest_id, search = "";

    private PersistentSearchView mSearchView;

    private MenuItem mSearchMenuItem;

    private FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forwarding_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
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

        // Without both extras, outbondmanifest_id stays null and the default title is kept, and
        // that null is what gets put in the request body.
        getIncomingIntent();
        userShared = new UserShared(this);
        dataAPI = ServiceGenerator.createService(DataAPI.class);
        auth = ServiceGenerator.createService(Auth.class);

        rv_pendind_list = (RecyclerView) findViewById(R.id.rv_pending_list);
        txt_error = (TextView) findViewById(R.id.txt_error);
        swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setOnRefreshListener(this);

        // Posting defers the first refresh until the queued runnable runs after creation, so the
        // spinner is set and the load starts from the message queue rather than in the middle of
        // onCreate.
        swipe_refresh_layout.post(new Runnable() {
            @Override
            public void run() {
                swipe_refresh_layout.setRefreshing(true);
                getData(search);
            }
        });

        setUpSearchView();
    }

    private void getIncomingIntent() {
        if (getIntent().hasExtra("outbondmanifest_id") && getIntent().hasExtra("master_no")) {
            outbondmanifest_id = getIntent().getStringExtra("outbondmanifest_id");
            setTitle(getIntent().getStringExtra("master_no"));
        }
    }

    /**
     * Builds a JSON body from the user id, a fixed operation type of "1", the manifest id and the
     * keyword, then sends it asynchronously; the views are reset to list-visible first so an
     * earlier error state is cleared on each retry.
     */
    private void getData(String keyword) {
        txt_error.setVisibility(View.GONE);
        rv_pendind_list.setVisibility(View.VISIBLE);
        swipe_refresh_layout.setRefreshing(true);
        // Concatenating with an empty string turns the stored uid into its text form for the body.
        String userid = userShared.getUid() + "";
        JSONObject jsonObject = new JSONObject();

        // If a put fails, the trace is printed and the request still goes out with whatever fields
        // were added.
        try {
            jsonObject.put("user_id", userid);
            jsonObject.put("operation_type", "1");
            jsonObject.put("outbondmanifest_id", outbondmanifest_id);
            jsonObject.put("keyword", keyword);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reply arrives later in a callback. For example, typing "ab" and then clearing the
        // field sets search to "", so when the reply for "ab" comes back its keyword no longer
        // matches and it leaves the views alone.
        Call<ForwardingResponse> call = dataAPI.operationList(jsonObject);
        call.enqueue(new Callback<ForwardingResponse>() {
            @Override
            public void onResponse(Call<ForwardingResponse> call, Response<ForwardingResponse> response) {
                // A reply for an older term is dropped.
                if (!keyword.equals(search)) return;
                swipe_refresh_layout.setRefreshing(false);
                try {
                    if (response.code() == 200) {
                        List<Forwarding> res = response.body().getData();

                        // An empty list shows the error text, yet the code below still installs an
                        // adapter over the empty data.
                        if (res.size() == 0) {
                            txt_error.setVisibility(View.VISIBLE);
                            rv_pendind_list.setVisibility(View.GONE);
                        }

                        // Lets the adapter ask for a reload after it changes an item; it reads
                        // search at call time, so the current filter is kept.
                        RecyclerViewClickListener listener = new RecyclerViewClickListener() {
                            @Override
                            public void onDataChange() {
                                getData(search);
                            }
                        };
                        // Each successful reply builds a fresh adapter and layout manager,
                        // replacing the previous ones instead of updating them.
                        adapter = new ForwardingAdapter(ForwardingListActivity.this, res, listener);
                        LinearLayoutManager manager = new LinearLayoutManager(ForwardingListActivity.this);
                        rv_pendind_list.setLayoutManager(manager);
                        rv_pendind_list.setAdapter(adapter);

                    } else {
                        // For any status other than 200, the error body is read as JSON and its
                        // "message" is shown if present; a missing body or non-JSON text throws
                        // and lands in the catch below.
                        txt_error.setVisibility(View.VISIBLE);
                        rv_pendind_list.setVisibility(View.GONE);
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        if (jObjError.has("message")) {
                            showErrorDialog(getString(R.string.failed), jObjError.getString("message"));
                        } else {
                            showErrorDialog(getString(R.string.oops), getString(R.string.something_went_wrong_please_try_again));
                        }

                    }
                } catch (Exception e) {
                    // Also catches a null success body or null data list, so every such case ends
                    // in the generic toast.
                    showErrorDialog(getString(R.string.oops), getString(R.string.something_went_wrong_please_try_again));
                }
            }

            @Override
            public void onFailure(Call<ForwardingResponse> call, Throwable t) {
                // Network or conversion failures take this path; stale terms are ignored here too.
                if (!keyword.equals(search)) return;
                txt_error.setVisibility(View.VISIBLE);
                rv_pendind_list.setVisibility(View.GONE);
                showErrorDialog(getString(R.string.oops), getString(R.string.something_went_wrong_please_try_again));

            }
        });
    }

    @Override
    public void onRefresh() {
        getData(search);
    }

    private void showErrorDialog(String type, String message) {
        // Joins the title and message with a comma, e.g. "Failed, Not found", in a long toast.
        Toast.makeText(this,type+", "+message,Toast.LENGTH_LONG).show();
    }

    /**
     * Opens the scanner with status 4 when the camera permission is held; otherwise it requests
     * the permission and the launch continues in onRequestPermissionsResult.
     */
    public void launchActivity() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, ZBAR_CAMERA_PERMISSION);
        } else {
            Intent intent = new Intent(ForwardingListActivity.this, FullScannerActivity.class);
            intent.putExtra("status",4);
            startActivityForResult(intent, SECOND_ACTIVITY_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case ZBAR_CAMERA_PERMISSION:
                // grantResults can be empty when the permission request is interrupted, so the
                // length is checked before reading the first entry.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(ForwardingListActivity.this, FullScannerActivity.class);
                    intent.putExtra("status",4);
                    startActivityForResult(intent, SECOND_ACTIVITY_REQUEST_CODE);
                } else {
                    Toast.makeText(ForwardingListActivity.this, "Please grant camera permission to use the QR Scanner", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pending, menu);

        // Kept so the search action opens the search view only after the menu has been inflated.
        mSearchMenuItem = menu.findItem(R.id.action_search);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean flag = false;

        switch (id) {
            case R.id.action_search:
                if (mSearchMenuItem != null) {
                    openSearch();
                    flag = true;
                }
                break;
            case android.R.id.home:
                finish();
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    public void openSearch() {
        // The menu item's view gives the search view its starting position for opening.
        View v = findViewById(R.id.action_search);
        mSearchView.setStartPositionFromMenuItem(v);
        mSearchView.openSearch();
    }

    public void setUpSearchView() {

        mSearchView.setHomeButtonListener(new PersistentSearchView.HomeButtonListener() {
            @Override
            public void onHomeButtonClick() {
                Toast.makeText(ForwardingListActivity.this, "Menu click", Toast.LENGTH_LONG).show();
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
                // Back cancels editing only while the field is being edited; returning false
                // leaves the press to the search view's default handling.
                boolean handled = false;
                if (mSearchView.isEditing()) {
                    mSearchView.cancelEditing();
                    handled = true;
                }
                return handled;
            }

            @Override
            public void onSearchExit() {
            }

            @Override
            public void onSearchTermChanged(String term) {
                // Blank or whitespace-only text, such as "  ", becomes "" and reloads the
                // unfiltered list; any other text is stored as typed and sent untrimmed. Each
                // change fires its own request, and the keyword check in getData discards replies
                // that arrive for earlier terms.
                if (term == null || term.trim().isEmpty()) {
                    search = "";
                    getData(search);
                } else {
                    search = term;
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
