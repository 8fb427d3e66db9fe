/*
 * Shows the signed-in user's inbound manifests in a pull-to-refresh list, filtered by the term
 * typed in the activity's persistent search view, and offers logout in its options menu.
 * onCreateView sets the title, wires the views and posts the first load. Swipe refresh and each
 * term change call getData again with the search field. getData either installs a new
 * InScanMenifiestAdapter or shows the error text and a toast, and it drops replies once the
 * fragment is detached or when their keyword is stale. logout posts to Auth behind a progress
 * dialog and, on success, returns to LoginActivity.
 */
package com.calvolor.backoffice.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calvolor.backoffice.LoginActivity;
import com.calvolor.backoffice.R;
import com.calvolor.backoffice.ServiceGenerator;
import com.calvolor.backoffice.adapter.InScanMenifiestAdapter;
import com.calvolor.backoffice.api.Auth;
import com.calvolor.backoffice.api.DataAPI;
import com.calvolor.backoffice.model.MenifestResponse;
import com.calvolor.backoffice.model.Menifiest;
import com.calvolor.backoffice.shared.UserShared;
import com.google.gson.JsonObject;

import java.util.List;

import org.cryse.widget.persistentsearch.PersistentSearchView;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as its own swipe refresh listener.
 */
public class InBoundFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView rv_pendind_list;
    private SwipeRefreshLayout swipe_refresh_layout;
    private ProgressDialog progressdialog;
    private DataAPI dataAPI;
    private Auth auth;
    private UserShared userShared;
    private TextView txt_error;

    private InScanMenifiestAdapter inScanMenifiestAdapter;
    private MenuItem mSearchMenuItem;
    private Toolbar mToolbar;
    private PersistentSearchView mSearchView;
    /**
     * Term of the most recent request, which the reply callbacks compare against to drop stale
     * results. It starts empty, so the first load is unfiltered.
     */
    private String search = "";

    /**
     * Enables the options menu. Without it, onCreateOptionsMenu would not run and neither search
     * nor logout could be reached from the menu.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_pending, container, false);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("INBOUND MANIFEST");

        // The search view is looked up in the activity's layout rather than in this fragment's
        // view, so it is shared with the host screen and must exist there.
        mSearchView = (PersistentSearchView) getActivity().findViewById(R.id.searchview);

        // Auth is used only by logout; DataAPI serves the manifest list.
        auth = ServiceGenerator.createService(Auth.class);
        userShared = new UserShared(getActivity());
        dataAPI = ServiceGenerator.createService(DataAPI.class);

        rv_pendind_list = (RecyclerView) view.findViewById(R.id.rv_pending_list);
        txt_error = (TextView) view.findViewById(R.id.txt_error);

        swipe_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setOnRefreshListener(this);
        // Posted so it runs after the view is attached, which lets the spinner show. The first
        // load uses the empty term.
        swipe_refresh_layout.post(new Runnable() {
                                      @Override
                                      public void run() {
                                          swipe_refresh_layout.setRefreshing(true);
                                          getData(search);
                                      }
                                  }
        );

        setUpSearchView();
        return view;
    }

    @Override
    public void onRefresh() {
        getData(search);
    }

    /**
     * Sends one manifest request filtered by keyword. It first resets the error text and list
     * visibility so an earlier failure does not hide new results. The request is asynchronous, and
     * its callbacks apply only if keyword still equals search.
     */
    private void getData(String keyword) {

        txt_error.setVisibility(View.GONE);
        rv_pendind_list.setVisibility(View.VISIBLE);

        swipe_refresh_layout.setRefreshing(true);

        // The uid is sent as a string; for example, 7 becomes "7".
        String userid = "" + userShared.getUid();

        JSONObject object = new JSONObject();
        try {
            object.put("user_id", userid);
            // The manifest type is fixed to inbound; this fragment never requests any other type.
            object.put("manifest_type", "inbound");
            object.put("keyword", keyword);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<MenifestResponse> call = dataAPI.getMenifestByType(object);

        // Retrofit delivers these callbacks on the main thread, so the views can be changed
        // directly inside them.
        call.enqueue(new Callback<MenifestResponse>() {
            @Override
            public void onResponse(Call<MenifestResponse> call, Response<MenifestResponse> response) {
                // A reply for a list that was left, or for an older term, is dropped.
                if (!isAdded() || !keyword.equals(search)) return;

                swipe_refresh_layout.setRefreshing(false);
                try {
                    // Only code 200 is treated as success. Every other code goes to the error
                    // branch and reads errorBody.
                    if (response.code() == 200) {

                        List<Menifiest> list = response.body().getData();

                        // An empty list shows the error text, and an empty adapter is still
                        // installed below.
                        if (list.size() == 0) {
                            txt_error.setVisibility(View.VISIBLE);
                            rv_pendind_list.setVisibility(View.GONE);
                        }

                        // Each reply builds a new adapter and layout manager, which replaces the
                        // previous list and its scroll position.
                        inScanMenifiestAdapter = new InScanMenifiestAdapter(getActivity(), list);


                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                        rv_pendind_list.setLayoutManager(linearLayoutManager);
                        rv_pendind_list.setAdapter(inScanMenifiestAdapter);

                    } else {

                        txt_error.setVisibility(View.VISIBLE);
                        rv_pendind_list.setVisibility(View.GONE);

                        // The error body is parsed as JSON. Its "message" is shown under the
                        // failed title when present; otherwise a generic message is shown. A
                        // non-JSON body throws into the catch.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        if (jObjError.has("message")) {

                            showErrorDialog(getActivity().getString(R.string.failed), jObjError.getString("message"));

                        } else {
                            showErrorDialog(getActivity().getString(R.string.oops), getActivity().getString(R.string.something_went_wrong_please_try_again));
                        }
                    }
                } catch (Exception e) {
                    // Any exception, such as a null body or list or an unparsable error body, ends
                    // in the generic toast.
                    showErrorDialog(getActivity().getString(R.string.oops), getActivity().getString(R.string.something_went_wrong_please_try_again));
                }
            }

            @Override
            public void onFailure(Call<MenifestResponse> call, Throwable t) {
                // Transport failures, such as no network or a timeout, pass the same stale check,
                // then show the error text and a generic toast.
                if (!isAdded() || !keyword.equals(search)) return;
                swipe_refresh_layout.setRefreshing(false);

                txt_error.setVisibility(View.VISIBLE);
                rv_pendind_list.setVisibility(View.GONE);

                showErrorDialog(getActivity().getString(R.string.oops), getActivity().getString(R.string.something_went_wrong_please_try_again));

            }
        });
    }

    /**
     * Shows a long Toast, not a dialog, with the title and message joined by ", ".
     */
    private void showErrorDialog(String type, String message) {
        Toast.makeText(getActivity(), type + ", " + message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_pending, menu);
        mSearchMenuItem = menu.findItem(R.id.action_search);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The search item opens the search view only once onCreateOptionsMenu has stored
     * mSearchMenuItem. Before that it returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled;
        switch (item.getItemId()) {
            case R.id.action_search:
                if (mSearchMenuItem != null) {
                    openSearch();
                    handled = true;
                } else {
                    handled = false;
                }
                break;

            // Starts the asynchronous logout; its outcome is handled in the callbacks inside
            // logout().
            case R.id.action_logout:
                logout();

            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    public void openSearch() {
        // The menu item's view is found in the activity so the search view can open from that
        // item's position on screen.
        View menuItemView = getActivity().findViewById(R.id.action_search);
        mSearchView.setStartPositionFromMenuItem(menuItemView);
        mSearchView.openSearch();
    }


    public void setUpSearchView() {
        mSearchView.setHomeButtonListener(new PersistentSearchView.HomeButtonListener() {
            @Override
            public void onHomeButtonClick() {
                Toast.makeText(getActivity(), "Menu click", Toast.LENGTH_LONG).show();
            }
        });

        mSearchView.setSearchListener(new PersistentSearchView.SearchListener() {

            @Override
            public void onSearchEditOpened() {
                //Use this to tint the screen
            }

            @Override
            public void onSearchEditClosed() {
                //Use this to un-tint the screen

            }

            // Back closes the edit box and consumes the event only while editing. Otherwise it
            // returns false so the normal back handling runs.
            @Override
            public boolean onSearchEditBackPressed() {
                boolean handled = false;

                //Handle the "Back" click specially
                if (mSearchView.isEditing()) {
                    //Just close the window
                    mSearchView.cancelEditing();
                    handled = true;
                } else {
                    //Let the event be handled in normal way
                }

                return handled;
            }

            @Override
            public void onSearchExit() {

            }

            // Fires on every term change and sends one request per change. search is assigned
            // before getData so stale replies can be told apart. A null or whitespace-only term
            // resets to the full list. Other terms are sent as typed, without trimming.
            @Override
            public void onSearchTermChanged(String term) {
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


    /**
     * Sends the logout request for the stored uid while a progress dialog is shown. Every outcome
     * dismisses the dialog, and only a 200 reply clears the stored user and leaves this screen.
     */
    private void logout() {

        progressdialog = new ProgressDialog(getActivity());
        progressdialog.setMessage("Please Wait....");
        progressdialog.show();

        String userid = "" + userShared.getUid();

        JSONObject object = new JSONObject();
        try {
            object.put("user_id", userid);
            object.put("device_type", "01");
            object.put("device_token", "sss");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<JsonObject> call = auth.logout(object);

        // The dialog is already showing when the call is enqueued, so it covers the whole round
        // trip until a callback dismisses it.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    if (response.code() == 200) {
                        if (progressdialog.isShowing())
                            progressdialog.dismiss();

                        // Order on success: the stored user is cleared, LoginActivity is started
                        // with CLEAR_TOP, and then the host activity is finished so Back does not
                        // return to it.
                        userShared.logout();
                        Toast.makeText(getActivity(), "Logout", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        getActivity().finish();
                    } else {
                        if (progressdialog.isShowing())
                            progressdialog.dismiss();

                        // A non-200 reply keeps the user signed in. The server's "message" is
                        // shown if the JSON error body has one; otherwise a generic message is
                        // shown.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        if (jObjError.has("message")) {

                            showErrorDialog(getString(R.string.failed), jObjError.getString("message"));

                        } else {
                            showErrorDialog(getString(R.string.oops), getString(R.string.something_went_wrong_please_try_again));
                        }
                    }
                } catch (Exception e) {
                    // Any exception, such as an unparsable error body, still dismisses the dialog
                    // before the generic toast.
                    if (progressdialog.isShowing())
                        progressdialog.dismiss();
                    showErrorDialog(getString(R.string.oops), getString(R.string.something_went_wrong_please_try_again));
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A transport failure leaves the user signed in, dismisses the dialog and shows
                // the generic toast.
                if (progressdialog.isShowing())
                    progressdialog.dismiss();

                showErrorDialog(getString(R.string.oops), getString(R.string.something_went_wrong_please_try_again));
            }
        });

    }


}
