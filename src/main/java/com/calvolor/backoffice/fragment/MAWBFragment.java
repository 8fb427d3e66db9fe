/*
 * Loads the current user's master record list from DataAPI, filtered by a fixed operation type and
 * a keyword, and shows it in a RecyclerView, or an error text when the list is empty or the load
 * fails. getData is the single load path. It runs once after the view is created, on every swipe
 * refresh, when the adapter reports a change through onDataChange, and on every search term change
 * from the PersistentSearchView that the host activity owns. The search field is the shared state:
 * each caller passes it in, and a reply is applied only while its keyword still equals it.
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
import com.calvolor.backoffice.adapter.MAWBMasterAdapter;
import com.calvolor.backoffice.api.Auth;
import com.calvolor.backoffice.api.DataAPI;
import com.calvolor.backoffice.model.MAWBMaster;
import com.calvolor.backoffice.model.MawbMasterResponse;
import com.calvolor.backoffice.shared.UserShared;
import com.calvolor.backoffice.util.RecyclerViewClickListener;

import java.util.List;

import org.cryse.widget.persistentsearch.PersistentSearchView;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MAWBFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerViewClickListener {
    private DataAPI dataAPI;
    private Auth auth;
    private ProgressDialog progressdialog;

    private MAWBMasterAdapter adapter;
    private UserShared userShared;
    private RecyclerView rv_pendind_list;
    private TextView txt_error;
    private SwipeRefreshLayout swipe_refresh_layout;
    /**
     * Current search term. It starts empty, so the first load asks with an empty keyword, and only
     * onSearchTermChanged replaces it.
     */
    private String search = "";
    /**
     * Sent as the operation_type string in every list request; nothing in this class changes it.
     */
    private String operation_type = "2";
    private PersistentSearchView mSearchView;
    private MenuItem mSearchMenuItem;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called, and the search menu item does not appear.
        setHasOptionsMenu(true);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pending, container, false);
        // The search view is in the activity layout, not this fragment's view, so the host must
        // contain R.id.searchview; otherwise mSearchView is null and setUpSearchView throws a
        // NullPointerException.
        mSearchView = (PersistentSearchView) getActivity().findViewById(R.id.searchview);
        userShared = new UserShared(getActivity());
        dataAPI = ServiceGenerator.createService(DataAPI.class);
        auth = ServiceGenerator.createService(Auth.class);

        rv_pendind_list = (RecyclerView) view.findViewById(R.id.rv_pending_list);
        txt_error = (TextView) view.findViewById(R.id.txt_error);


        swipe_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setOnRefreshListener(this);
        // Posting defers the first load until the layout is attached, so the refresh spinner can
        // show while the initial request runs.
        swipe_refresh_layout.post(new Runnable() {
            @Override
            public void run() {
                swipe_refresh_layout.setRefreshing(true);
                getData(search);
            }
        });

        setUpSearchView();
        return view;
    }

    /**
     * Builds a JSON body of user id, operation type and keyword and sends it asynchronously;
     * Retrofit runs the callbacks on the main thread, where they update the views. Visibility is
     * reset first so an earlier error text does not stay over a new load.
     */
    private void getData(String keyword) {
        txt_error.setVisibility(View.GONE);
        rv_pendind_list.setVisibility(View.VISIBLE);

        swipe_refresh_layout.setRefreshing(true);

        // Prefixing with an empty string turns the id into text whatever type getUid returns.
        String userid = "" + userShared.getUid();
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", userid);
            object.put("operation_type", operation_type);
            object.put("keyword", keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Earlier calls are never cancelled. When requests overlap, for example one per search
        // keystroke, only the reply for the current term is shown.
        Call<MawbMasterResponse> call = dataAPI.mawbOperationMasterList(object);
        call.enqueue(new Callback<MawbMasterResponse>() {
            @Override
            public void onResponse(Call<MawbMasterResponse> call, Response<MawbMasterResponse> response) {
                // A reply for a list that was left, or for an older term, is dropped.
                if (!isAdded() || !keyword.equals(search)) return;
                swipe_refresh_layout.setRefreshing(false);
                try {

                    // Only 200 counts as success; any other status shows the error text and a
                    // Toast.
                    if (response.code() == 200) {
                        // A null body or null data list throws here, and the catch below shows the
                        // generic Toast while the earlier adapter stays on screen.
                        List<MAWBMaster> mawbMasters = response.body().getData();

                        // An empty list still gets an adapter below, so the RecyclerView is
                        // emptied but stays hidden behind the error text.
                        if (mawbMasters.size() == 0) {
                            txt_error.setVisibility(View.VISIBLE);
                            rv_pendind_list.setVisibility(View.GONE);
                        }
                        // A fresh adapter is built on every load and given this fragment as its
                        // click listener, which lets a row action call onDataChange and reload.
                        adapter = new MAWBMasterAdapter(getActivity(), mawbMasters, MAWBFragment.this);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                        rv_pendind_list.setLayoutManager(linearLayoutManager);
                        rv_pendind_list.setAdapter(adapter);

                    } else {
                        txt_error.setVisibility(View.VISIBLE);
                        rv_pendind_list.setVisibility(View.GONE);
                        // The error body is read as a JSON object; a body that does not parse
                        // throws and ends in the generic message from the catch.
                        JSONObject errorJson = new JSONObject(response.errorBody().string());
                        if (errorJson.has("message")) {
                            showErrorDialog(getActivity().getString(R.string.failed), errorJson.getString("message"));
                        } else {
                            showErrorDialog(getActivity().getString(R.string.oops), getActivity().getString(R.string.something_went_wrong_please_try_again));
                        }
                    }

                } catch (Exception e) {
                    showErrorDialog(getActivity().getString(R.string.oops), getActivity().getString(R.string.something_went_wrong_please_try_again));
                }
            }

            @Override
            public void onFailure(Call<MawbMasterResponse> call, Throwable t) {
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
     * Shows a long Toast rather than a dialog, joining the parts as "type, message".
     */
    private void showErrorDialog(String type, String message) {
        Toast.makeText(getActivity(), type + ", " + message, Toast.LENGTH_LONG).show();
    }

    /**
     * Called by the adapter through RecyclerViewClickListener; it reloads with the term now held
     * in search.
     */
    @Override
    public void onDataChange() {
        getData(search);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        // Kept so onOptionsItemSelected can tell whether the search item has been created yet.
        mSearchMenuItem = menu.findItem(R.id.action_search);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean rv = true;
        switch (item.getItemId()) {
            case R.id.action_search:
                // Before the menu is built this returns false, so the selection is left to other
                // handlers.
                if (mSearchMenuItem != null) {
                    openSearch();
                } else {
                    rv = false;
                }
                break;
            default:
                rv = super.onOptionsItemSelected(item);
                break;
        }
        return rv;
    }

    public void openSearch() {
        // The menu item's view is looked up in the activity and used as the point the search view
        // opens from.
        View menuItemView = getActivity().findViewById(R.id.action_search);
        mSearchView.setStartPositionFromMenuItem(menuItemView);
        mSearchView.openSearch();
    }

    public void setUpSearchView() {
        mSearchView.setHomeButtonListener(new PersistentSearchView.HomeButtonListener() {
            @Override
            public void onHomeButtonClick() {
                // The home button only shows a Toast; it does not navigate.
                Toast.makeText(getActivity(), "Menu click", Toast.LENGTH_LONG).show();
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
                boolean handled = false;
                // Back first cancels an open edit and consumes the press; when not editing it
                // returns false, leaving the press unhandled here.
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
            public void onSearchTermChanged(String query) {
                // Every change starts a request. A blank term, such as null or "   ", is stored as
                // "" and the list reloads with an empty keyword; a non-blank term is stored
                // untrimmed, so " ab" is sent with its space.
                if (query != null && !query.trim().isEmpty()) {
                    search = query;

                    getData(search);
                } else {
                    search = "";

                    getData(search);
                }
            }

            @Override
            public void onSearch(String query) {
            }

            @Override
            public void onSearchCleared() {
            }

        });
    }
}
