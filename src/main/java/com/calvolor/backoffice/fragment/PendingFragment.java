/*
 * Shows a searchable list of pending boxes fetched from DataAPI and signs the user out through
 * Auth. onCreateView builds the services and views, then posts the first load; pull-to-refresh and
 * each search-term change call getData with the current term in search. getData posts user_id and
 * keyword, and its callbacks swap in a fresh PendingAdapter or show the error text and a toast.
 * Replies are checked against search, so only the newest term's reply reaches the screen. Logout
 * posts to Auth, clears the stored user and returns to LoginActivity.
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
import com.calvolor.backoffice.adapter.PendingAdapter;
import com.calvolor.backoffice.api.Auth;
import com.calvolor.backoffice.api.DataAPI;
import com.calvolor.backoffice.model.Pending;
import com.calvolor.backoffice.model.PendingResponse;
import com.calvolor.backoffice.shared.UserShared;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.cryse.widget.persistentsearch.PersistentSearchView;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the pending boxes, each with its add-forwarding-number, tracking and operation actions. It
 * reloads on pull-to-refresh and on every search-term change, and offers logout from the options
 * menu.
 */
public class PendingFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    private ProgressDialog progressdialog;
    private Auth auth;
    private UserShared userShared;
    private RecyclerView rv_pendind_list;
    private DataAPI dataAPI;
    private PendingAdapter pendingAdapter;
    private TextView txt_error;
    private SwipeRefreshLayout swipe_refresh_layout;

    private Toolbar mToolbar;
    private PersistentSearchView mSearchView;
    private MenuItem mSearchMenuItem;
    /**
     * Current search term, "" for none; every request and every reply check reads it, so it must
     * change before getData is called.
     */
    private String search = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's menu is never inflated, and neither the search nor the
        // logout item appears.
        setHasOptionsMenu(true);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pending, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("PENDING");
        // The search bar is looked up in the hosting activity, not in this fragment's view, so
        // that activity's layout must contain R.id.searchview or setUpSearchView fails on null.
        mSearchView = (PersistentSearchView) getActivity().findViewById(R.id.searchview);
        auth = ServiceGenerator.createService(Auth.class);
        userShared = new UserShared(getActivity());
        dataAPI = ServiceGenerator.createService(DataAPI.class);
        rv_pendind_list = (RecyclerView) view.findViewById(R.id.rv_pending_list);
        txt_error = (TextView) view.findViewById(R.id.txt_error);
        swipe_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setOnRefreshListener(this);
        // Posting runs the first load once the view is attached, so the spinner turned on here can
        // show; it loads with whatever term search holds, "" on first creation.
        swipe_refresh_layout.post(new Runnable() {
            @Override
            public void run() {
                swipe_refresh_layout.setRefreshing(true);
                getData(search);
            }
        });
        // An empty adapter is set now so the list has one before the first reply arrives.
        List<Pending> list = new ArrayList<>();
        pendingAdapter = new PendingAdapter(getActivity(), list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_pendind_list.setLayoutManager(linearLayoutManager);
        rv_pendind_list.setAdapter(pendingAdapter);

        setUpSearchView();
        return view;
    }

    @Override
    public void onRefresh() {
        getData(search);
    }

    /**
     * Each call resets the screen to the list view with the spinner on; only the callbacks decide
     * whether the error text replaces it.
     */
    private void getData(String keyword) {
        txt_error.setVisibility(View.GONE);
        rv_pendind_list.setVisibility(View.VISIBLE);
        swipe_refresh_layout.setRefreshing(true);
        // The concatenation turns the stored id into a String, whatever type getUid returns.
        String userid = "" + userShared.getUid();
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", userid);
            object.put("keyword", keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<PendingResponse> call = dataAPI.getPedding(object);
        call.enqueue(new Callback<PendingResponse>() {
            @Override
            public void onResponse(Call<PendingResponse> call, Response<PendingResponse> response) {
                // A reply for a list that was left, or for an older term, is dropped.
                if (!isAdded() || !keyword.equals(search)) return;
                // Reached only for the current term; a stale reply leaves the spinner to the newer
                // request, which turns it off itself.
                swipe_refresh_layout.setRefreshing(false);
                try {
                    if (response.code() == 200) {
                        List<Pending> list = response.body().getData();
                        // An empty result shows the error text, yet an empty adapter is still set
                        // below, so a later refresh starts from a blank list.
                        if (list.size() == 0){
                            txt_error.setVisibility(View.VISIBLE);
                            rv_pendind_list.setVisibility(View.GONE);
                        }
                        // Every successful reply replaces the adapter and layout manager rather
                        // than updating the old ones.
                        pendingAdapter = new PendingAdapter(getActivity(), list);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                        rv_pendind_list.setLayoutManager(linearLayoutManager);
                        rv_pendind_list.setAdapter(pendingAdapter);
                    } else {
                        txt_error.setVisibility(View.VISIBLE);
                        rv_pendind_list.setVisibility(View.GONE);
                        // A non-200 body is parsed as JSON; {"message":"x"} gives a toast of the
                        // failed string, a comma and x, and a body that is not JSON throws and
                        // lands in the catch with the generic text.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        if (jsonObject.has("message")) {
                            showErrorDialog(getActivity().getString(R.string.failed), jsonObject.getString("message"));
                        } else {
                            showErrorDialog(getActivity().getString(R.string.oops), getActivity().getString(R.string.something_went_wrong_please_try_again));
                        }
                    }
                } catch (Exception e) {
                    txt_error.setVisibility(View.VISIBLE);
                    rv_pendind_list.setVisibility(View.GONE);
                    showErrorDialog(getActivity().getString(R.string.oops), getActivity().getString(R.string.something_went_wrong_please_try_again));
                }
            }

            @Override
            public void onFailure(Call<PendingResponse> call, Throwable t) {
                // The same term and attachment check as onResponse, so a failed stale request
                // neither stops the spinner nor shows a toast.
                if (!isAdded() || !keyword.equals(search)) return;
                swipe_refresh_layout.setRefreshing(false);
                showErrorDialog(getActivity().getString(R.string.oops), getActivity().getString(R.string.something_went_wrong_please_try_again));
            }
        });
    }

    private void showErrorDialog(String type, String message) {
        // A long toast, not a dialog, reading as the type, a comma and a space, then the message.
        Toast.makeText(getActivity(), type + ", " + message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_pending, menu);
        // Kept so the search action below runs only once the menu exists.
        mSearchMenuItem = menu.findItem(R.id.action_search);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.action_search:
                if (mSearchMenuItem != null) {
                    openSearch();
                    result = true;
                }
                break;
            case R.id.action_logout:
                logout();
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    public void openSearch() {
        // The menu item's view is found in the activity so the search bar can open from that
        // item's position.
        View menuItemView = (getActivity()).findViewById(R.id.action_search);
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
            }

            @Override
            public void onSearchEditClosed() {
            }

            @Override
            public boolean onSearchEditBackPressed() {
                boolean intercept = false;
                // Back first cancels editing and consumes the press; otherwise false lets back act
                // as usual.
                if (mSearchView.isEditing()) {
                    mSearchView.cancelEditing();
                    intercept = true;
                }
                return intercept;
            }

            @Override
            public void onSearchExit() {
            }

            @Override
            public void onSearchTermChanged(String term) {
                // A null or whitespace-only term becomes "", so clearing the bar reloads the full
                // list; other terms are sent untrimmed. Typing "ab" fires requests for "a" then
                // "ab", and a reply for "a" arriving later is dropped, because search is then
                // "ab".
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

    private void logout() {
        // The dialog blocks the screen until the logout request answers either way.
        progressdialog = new ProgressDialog(getActivity());
        progressdialog.setMessage("Please Wait....");
        progressdialog.show();
        String userid = "" + userShared.getUid();
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", userid);
            // Fixed device fields are sent with the user id.
            object.put("device_type", "01");
            object.put("device_token", "sss");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Call<JsonObject> call = auth.logout(object);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Checked before dismissing, so a dialog closed some other way is not dismissed
                // twice.
                if (progressdialog.isShowing()) {
                    progressdialog.dismiss();
                }
                try {
                    if (response.code() == 200) {
                        // The stored user is cleared only after the server accepts the logout;
                        // CLEAR_TOP and finish keep the user from returning here with back.
                        userShared.logout();
                        Toast.makeText(getActivity(), "Logout", Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(getActivity(), LoginActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        getActivity().finish();
                    } else {
                        // Same error parsing as getData: the server's message if present, the
                        // generic text otherwise.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        if (jsonObject.has("message")) {
                            showErrorDialog(getString(R.string.failed), jsonObject.getString("message"));
                        } else {
                            showErrorDialog(getString(R.string.oops), getString(R.string.something_went_wrong_please_try_again));
                        }
                    }
                } catch (Exception e) {
                    showErrorDialog(getString(R.string.oops), getString(R.string.something_went_wrong_please_try_again));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (progressdialog.isShowing()) {
                    progressdialog.dismiss();
                }
                showErrorDialog(getString(R.string.oops), getString(R.string.something_went_wrong_please_try_again));
            }
        });
    }
}
