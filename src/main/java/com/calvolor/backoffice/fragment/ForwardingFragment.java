/*
 * Shows a pull-to-refresh list of ForwardingMaster records for the signed-in user, using operation
 * type "1" and filtered by the term typed in the activity's persistent search view. onCreateView
 * wires the views and posts the first load. Later loads come from swipe refresh, onDataChange and
 * each search term change, and all of them call getData with the search field. getData posts a
 * JSON body through DataAPI, then either installs a new adapter or shows the error text and a
 * toast. Replies are ignored once the fragment is detached or when their keyword no longer equals
 * search, so only the newest term's result is shown.
 */
package com.calvolor.backoffice.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calvolor.backoffice.R;
import com.calvolor.backoffice.ServiceGenerator;
import com.calvolor.backoffice.adapter.ForwadingMasterAdapter;
import com.calvolor.backoffice.api.Auth;
import com.calvolor.backoffice.api.DataAPI;
import com.calvolor.backoffice.model.ForwardingMaster;
import com.calvolor.backoffice.model.ForwardingMasterResponse;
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
 * Acts as its own swipe refresh listener and as the RecyclerViewClickListener whose onDataChange
 * reloads the list.
 */
public class ForwardingFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        RecyclerViewClickListener {

    private RecyclerView rv_pendind_list;
    private SwipeRefreshLayout swipe_refresh_layout;
    private ProgressDialog progressdialog;
    private DataAPI dataAPI;
    private Auth auth;
    private UserShared userShared;
    private TextView txt_error;
    private ForwadingMasterAdapter adapter;


    private MenuItem mSearchMenuItem;
    private PersistentSearchView mSearchView;
    /**
     * search holds the term of the latest request, and the reply callbacks read it to spot stale
     * replies. operation_type is sent with every list request and is not changed in this class.
     */
    private String search = "", operation_type = "1";

    /**
     * The options menu must be enabled here, or onCreateOptionsMenu never runs and the search item
     * is never created.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_pending, container, false);


        // The search view is found in the activity's layout, not in R.layout.fragment_pending, so
        // it is shared with the host screen.
        mSearchView = (PersistentSearchView) getActivity().findViewById(R.id.searchview);
        userShared = new UserShared(getActivity());

        dataAPI = ServiceGenerator.createService(DataAPI.class);
        auth = ServiceGenerator.createService(Auth.class);


        rv_pendind_list = (RecyclerView) view.findViewById(R.id.rv_pending_list);
        txt_error = (TextView) view.findViewById(R.id.txt_error);

        swipe_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setOnRefreshListener(this);
        // Posted rather than run at once, so the spinner is set after the layout is attached. The
        // first load uses the empty term and so asks for the unfiltered list.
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

    /**
     * Sends one list request for keyword and updates the views when it returns. Callers pass the
     * search field, and the reply is applied only while keyword still equals it. Visibility is
     * reset first so an earlier error text does not hide new results.
     */
    private void getData(String keyword) {

        txt_error.setVisibility(View.GONE);
        rv_pendind_list.setVisibility(View.VISIBLE);

        swipe_refresh_layout.setRefreshing(true);

        // Concatenation sends the uid as a string; for example, uid 42 is sent as "42".
        String userid = "" + userShared.getUid();

        JSONObject object = new JSONObject();
        try {
            object.put("user_id", userid);
            object.put("operation_type", operation_type);
            object.put("keyword", keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<ForwardingMasterResponse> call = dataAPI.operationMasterList(object);


        // Retrofit runs the call off the main thread and delivers these callbacks on it, so the
        // views can be changed here.
        call.enqueue(new Callback<ForwardingMasterResponse>() {
            @Override
            public void onResponse(Call<ForwardingMasterResponse> call, Response<ForwardingMasterResponse> response) {
                // A reply for a list that was left, or for an older term, is dropped.
                if (!isAdded() || !keyword.equals(search)) return;

                swipe_refresh_layout.setRefreshing(false);

                try {


                    // Only 200 counts as success. Every other code, including other 2xx codes,
                    // goes to the error branch and reads errorBody.
                    if (response.code() == 200) {

                        List<ForwardingMaster> list = response.body().getData();

                        // An empty list shows the error text, but an empty adapter is still
                        // installed below.
                        if (list.size() == 0) {
                            txt_error.setVisibility(View.VISIBLE);
                            rv_pendind_list.setVisibility(View.GONE);
                        }

                        // Each reply sets a new adapter and layout manager, which replaces the
                        // previous list and its scroll position.
                        adapter = new ForwadingMasterAdapter(getActivity(), list);

                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                        rv_pendind_list.setLayoutManager(linearLayoutManager);
                        rv_pendind_list.setAdapter(adapter);

                    } else {

                        txt_error.setVisibility(View.VISIBLE);
                        rv_pendind_list.setVisibility(View.GONE);

                        // The error body is read as JSON. A server "message" is shown under the
                        // failed title; without one, a generic message is shown. A body that isn't
                        // JSON throws and lands in the catch.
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
            public void onFailure(Call<ForwardingMasterResponse> call, Throwable t) {
                // Transport failures, such as no network or a timeout, get the same stale check,
                // then the error text and a generic toast.
                if (!isAdded() || !keyword.equals(search)) return;
                swipe_refresh_layout.setRefreshing(false);

                txt_error.setVisibility(View.VISIBLE);
                rv_pendind_list.setVisibility(View.GONE);

                showErrorDialog(getActivity().getString(R.string.oops), getActivity().getString(R.string.something_went_wrong_please_try_again));

            }
        });
    }


    @Override
    public void onRefresh() {
        getData(search);
    }

    /**
     * Shows a long Toast, not a dialog, with the title and message joined as type + ", " +
     * message.
     */
    private void showErrorDialog(String type, String message) {
        Toast.makeText(getActivity(), type + ", " + message, Toast.LENGTH_LONG).show();
    }

    /**
     * Callback from RecyclerViewClickListener that reloads the list with the current term.
     */
    @Override
    public void onDataChange() {
        getData(search);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        mSearchMenuItem = menu.findItem(R.id.action_search);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The search item opens the search view only after onCreateOptionsMenu has stored
     * mSearchMenuItem. Before that it returns false, leaving the item to other handlers.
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

            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    public void openSearch() {
        // The menu item's view is looked up in the activity so the search view can open from that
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

            // Back first closes the edit box if it is open and consumes the event. Otherwise it
            // returns false and leaves the event to the default back handling.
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

            // Runs on every term change and sends one request per change. search is set before
            // getData so the reply check compares against the newest term. A null or
            // whitespace-only term clears the filter. Other terms are sent untrimmed; for example,
            // " box" keeps its leading space.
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


}
