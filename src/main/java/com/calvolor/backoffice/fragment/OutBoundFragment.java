/*
 * Loads the current user's outbound manifest list from DataAPI, filtered by a keyword, and shows
 * it in a RecyclerView, or an error text when the list is empty or the load fails; it also offers
 * logout through the Auth service. getData is the single load path. It runs once after the view is
 * created, on every swipe refresh and on every search term change from the PersistentSearchView
 * owned by the host activity. The search field is the shared state: a reply is applied only while
 * the keyword it was sent with still equals it. Logout asks the server first, then clears the
 * stored session and opens LoginActivity only on a 200 reply.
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
import com.calvolor.backoffice.adapter.OutScanMenifiestAdapter;
import com.calvolor.backoffice.api.Auth;
import com.calvolor.backoffice.api.DataAPI;
import com.calvolor.backoffice.model.MenifestResponse;
import com.calvolor.backoffice.model.Menifiest;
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

public class OutBoundFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private DataAPI dataAPI;
    private Auth auth;
    /**
     * Created anew by each logout call and shown until that call returns.
     */
    private ProgressDialog progressdialog;

    private OutScanMenifiestAdapter outScanMenifiestAdapter;
    private UserShared userShared;
    private RecyclerView rv_pendind_list;
    private TextView txt_error;
    private SwipeRefreshLayout swipe_refresh_layout;
    private Toolbar mToolbar;
    /**
     * Current search term; it is empty at start and only onSearchTermChanged replaces it.
     */
    private String search = "";

    private PersistentSearchView mSearchView;
    private MenuItem mSearchMenuItem;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the menu callbacks below are called for this fragment.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pending, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("OUTBOUND MANIFEST");
        // The search view is taken from the activity layout, so the host must contain
        // R.id.searchview for setUpSearchView to work.
        mSearchView = (PersistentSearchView) getActivity().findViewById(R.id.searchview);
        auth = ServiceGenerator.createService(Auth.class);
        userShared = new UserShared(getActivity());
        dataAPI = ServiceGenerator.createService(DataAPI.class);

        rv_pendind_list = (RecyclerView) view.findViewById(R.id.rv_pending_list);
        txt_error = (TextView) view.findViewById(R.id.txt_error);


        List<Menifiest> menifiestList = new ArrayList<>();

        swipe_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setOnRefreshListener(this);
        // Posting waits until the layout is attached, so the spinner shows during the first load,
        // which uses the empty term.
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

    @Override
    public void onRefresh() {
        getData(search);
    }

    /**
     * Sends the user id, manifest_type "outbound" and the keyword as a JSON body, and the
     * callbacks run on the main thread. Visibility is reset first so an old error text is not left
     * over a new load.
     */
    private void getData(String keyword) {
        txt_error.setVisibility(View.GONE);
        rv_pendind_list.setVisibility(View.VISIBLE);

        swipe_refresh_layout.setRefreshing(true);
        // The empty-string prefix turns the id into text whatever type getUid returns.
        String userid = "" + userShared.getUid();
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", userid);
            object.put("manifest_type", "outbound");
            object.put("keyword", keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Calls are never cancelled. When requests overlap, for example one per search keystroke,
        // only the reply for the current term is shown.
        Call<MenifestResponse> call = dataAPI.getMenifestByType(object);
        call.enqueue(new Callback<MenifestResponse>() {
            @Override
            public void onResponse(Call<MenifestResponse> call, Response<MenifestResponse> response) {
                // A reply for a list that was left, or for an older term, is dropped.
                if (!isAdded() || !keyword.equals(search)) return;
                swipe_refresh_layout.setRefreshing(false);
                try {

                    // Only 200 counts as success; other statuses show the error text and a Toast.
                    if (response.code() == 200) {
                        // A null body or null data list throws into the catch below, which shows
                        // the generic Toast and leaves the previous adapter in place.
                        List<Menifiest> menifiests = response.body().getData();
                        // An empty list still replaces the adapter below, but the list is hidden
                        // and the error text is shown.
                        if (menifiests.size() == 0) {
                            txt_error.setVisibility(View.VISIBLE);
                            rv_pendind_list.setVisibility(View.GONE);
                        }
                        // A new adapter is built per load. No listener is passed, so rows have no
                        // way to ask this fragment for a reload.
                        outScanMenifiestAdapter = new OutScanMenifiestAdapter(getActivity(), menifiests);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                        rv_pendind_list.setLayoutManager(linearLayoutManager);
                        rv_pendind_list.setAdapter(outScanMenifiestAdapter);
                    } else {
                        txt_error.setVisibility(View.VISIBLE);
                        rv_pendind_list.setVisibility(View.GONE);
                        // The error body must be a JSON object; otherwise parsing throws and the
                        // catch shows the generic message. A "message" field is shown exactly as
                        // the server sent it.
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
            public void onFailure(Call<MenifestResponse> call, Throwable t) {
                if (!isAdded() || !keyword.equals(search)) return;
                swipe_refresh_layout.setRefreshing(false);
                txt_error.setVisibility(View.VISIBLE);
                rv_pendind_list.setVisibility(View.GONE);
                showErrorDialog(getActivity().getString(R.string.oops), getActivity().getString(R.string.something_went_wrong_please_try_again));
            }

        });
    }

    /**
     * Shows a long Toast rather than a dialog, joining the parts as "type, message".
     */
    private void showErrorDialog(String type, String message) {
        Toast.makeText(getActivity(), type + ", " + message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This menu supplies both the search item and the logout item handled below.
        inflater.inflate(R.menu.menu_pending, menu);
        mSearchMenuItem = menu.findItem(R.id.action_search);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean rv = true;
        switch (item.getItemId()) {
            case R.id.action_search:
                // Before the menu is built mSearchMenuItem is null, and false is returned.
                if (mSearchMenuItem != null) {
                    openSearch();
                } else {
                    rv = false;
                }
                break;
            case R.id.action_logout:
                logout();

            default:
                rv = super.onOptionsItemSelected(item);
                break;
        }
        return rv;
    }

    public void openSearch() {
        // The search item's view in the activity is the point the search view's opening starts
        // from.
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
                // Back cancels an open edit and consumes the press; otherwise it returns false,
                // leaving the press unhandled here.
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
                // Every term change sends a request. Null or whitespace-only terms such as "  "
                // become "", so the list reloads with an empty keyword; other terms are kept
                // untrimmed.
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

    /**
     * Shows a progress dialog, then posts the user id with fixed device_type and device_token
     * values to the Auth logout call. The local session is cleared only after a 200 reply; any
     * other reply shows a Toast and leaves the stored user in place.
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
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The dialog is closed before the reply is handled, so it does not stay up
                // whatever the result.
                if (progressdialog.isShowing()) {
                    progressdialog.dismiss();
                }
                try {
                    if (response.code() == 200) {
                        // Clears the session stored in UserShared before the login screen is
                        // opened.
                        userShared.logout();

                        Toast.makeText(getActivity(), "Logout", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        // With CLEAR_TOP, if LoginActivity is already in the task the activities
                        // above it are removed. Finishing the host activity then takes this screen
                        // off the back stack as well.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        getActivity().finish();
                    } else {
                        // A non-200 reply is read as a JSON error body. A "message" field is
                        // shown, otherwise a generic text; a body that does not parse lands in the
                        // catch with the same generic text.
                        JSONObject errorJson = new JSONObject(response.errorBody().string());
                        if (errorJson.has("message")) {
                            showErrorDialog(getString(R.string.failed), errorJson.getString("message"));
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
                // A network failure leaves the local session unchanged; the dialog closes and a
                // Toast is shown.
                if (progressdialog.isShowing()) {
                    progressdialog.dismiss();
                }
                showErrorDialog(getString(R.string.oops), getString(R.string.something_went_wrong_please_try_again));
            }
        });

    }
}
