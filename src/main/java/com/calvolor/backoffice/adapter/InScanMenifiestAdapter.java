/*
 * Lists manifests for in-scan work and offers four actions on each row. A row can open
 * OrderActivity for in-scanning, mark the manifest as received on the server, delete it after a
 * confirmation dialog, or open its print URI in a viewer. onBindViewHolder fills the row and binds
 * these handlers. scanStatus and deleteItem each create the API, user store and progress dialog,
 * post a small JSON body and report results through toasts. deleteItem is the only action that
 * changes list, removing the row once the server confirms, and both methods share showErrorDialog
 * to close the progress dialog held in the field.
 */
package com.calvolor.backoffice.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calvolor.backoffice.OrderActivity;
import com.calvolor.backoffice.R;
import com.calvolor.backoffice.ServiceGenerator;
import com.calvolor.backoffice.api.DataAPI;
import com.calvolor.backoffice.model.DeleteResponse;
import com.calvolor.backoffice.model.Menifiest;
import com.calvolor.backoffice.shared.UserShared;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InScanMenifiestAdapter extends RecyclerView.Adapter<InScanMenifiestAdapter.MenifiestViewHolder> {
    private List<Menifiest> list;
    private Context context;
    private UserShared userShared;
    private DataAPI dataAPI;
    /**
     * Holds the dialog of the latest network call; the callbacks and showErrorDialog dismiss
     * whatever this refers to when they run.
     */
    private ProgressDialog progressdialog;

    public InScanMenifiestAdapter(Context context, List<Menifiest> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MenifiestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_inscan_menifiest, parent, false);
        return new MenifiestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MenifiestViewHolder holder, final int position) {
        final Menifiest item = list.get(position);
        holder.txt_manifest_no.setText(item.getManifest_number());
        // Example: forwarding_to "Hub 2" shows "Forwarding to : Hub 2", and the next line joins
        // driver and vehicle as "driver/vehicle".
        holder.txt_forwording_to.setText("Forwarding to : " + item.getForwarding_to());
        holder.txt_driver_and_vihical.setText(item.getDriver_name() + "/" + item.getVehicle_no());
        // Both branches set visibility because holders are recycled; without the VISIBLE call, a
        // row reused after an empty note would keep its note hidden. getNote must not return null,
        // as equals is called on it.
        if (!item.getNote().equals("")) {
            holder.txt_note.setVisibility(View.VISIBLE);
            holder.txt_note.setText(item.getNote());
        } else {
            holder.txt_note.setVisibility(View.GONE);
        }

        // Opens OrderActivity with the manifest id plus the title and type extras for an in-scan
        // session; no server call is made from here.
        holder.txt_inscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, OrderActivity.class);
                i.putExtra("title", "IN SCAN");
                i.putExtra("type", "inscan");
                i.putExtra("id", item.getManifest_id());
                context.startActivity(i);
            }
        });

        // Marking a manifest as received only reports the server's message; the row stays in the
        // list and is not rebound.
        holder.txt_recevied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scanStatus(position, item.getManifest_id());
            }
        });
        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent until the user confirms with DELETE; CANCEL only closes the
                // dialog.
                new MaterialDialog.Builder(context)
                        .title("DELETE")
                        .content("Are you sure you want to delete this?")
                        .positiveText("DELETE").negativeText("CANCEL")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // deleteItem matches rows by id, so the position captured at bind
                                // time need not still be current.
                                deleteItem(position, item.getManifest_id());
                            }
                        })
                        .show();
            }
        });

        holder.img_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The print field is parsed as a URI and handed to whichever app handles
                // ACTION_VIEW for it.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(item.getPrint()));
                context.startActivity(i);

            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's views once, when the row is inflated, so each later bind only sets text
     * and listeners.
     */
    public static class MenifiestViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_inscan;
        public TextView txt_recevied;
        public ImageView img_delete;
        public ImageView img_print;
        public TextView txt_manifest_no;
        public TextView txt_forwording_to;
        public TextView txt_driver_and_vihical;
        public TextView txt_note;

        public MenifiestViewHolder(View itemView) {
            super(itemView);
            txt_inscan = (TextView) itemView.findViewById(R.id.txt_inscan);
            txt_recevied = (TextView) itemView.findViewById(R.id.txt_recevied);
            img_delete = (ImageView) itemView.findViewById(R.id.img_delete);
            img_print = (ImageView) itemView.findViewById(R.id.img_print);
            txt_manifest_no = (TextView) itemView.findViewById(R.id.txt_manifest_no);
            txt_forwording_to = (TextView) itemView.findViewById(R.id.txt_forwording_to);
            txt_driver_and_vihical = (TextView) itemView.findViewById(R.id.txt_driver_and_vihical);
            txt_note = (TextView) itemView.findViewById(R.id.txt_note);
        }

    }

    /**
     * Deletes the manifest on the server and, on 200 only, removes its row locally. Every outcome
     * path dismisses the progress dialog held in the shared field.
     */
    private void deleteItem(final int pos, String id) {
        // A new service, user store and progress dialog are made on each call, and the new dialog
        // replaces any earlier one in the field.
        dataAPI = ServiceGenerator.createService(DataAPI.class);
        userShared = new UserShared(context);
        progressdialog = new ProgressDialog(context);
        progressdialog.setMessage("Please Wait....");
        progressdialog.show();
        String userid = "" + userShared.getUid();
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", userid);
            object.put("manifest_id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Call<DeleteResponse> call = dataAPI.deleteManifest(object);
        call.enqueue(new Callback<DeleteResponse>() {
            @Override
            public void onResponse(Call<DeleteResponse> call, Response<DeleteResponse> response) {
                try {
                    // Only exactly 200 removes the row; every other code takes the error branch
                    // and leaves list as it is.
                    if (response.code() == 200) {
                        if (progressdialog.isShowing()) {
                            progressdialog.dismiss();
                        }
                        // The local row is removed only after the server confirms, so a failed
                        // call leaves the list unchanged. It is found by id, as an earlier removal
                        // may have shifted the positions.
                        for (int i = list.size() - 1; i >= 0; i--) {
                            // Iterating from the end keeps the remaining indexes valid while
                            // removing, and every row with a matching id goes, not just the first.
                            // Example: ids A, B, B with id B remove index 2 and then index 1,
                            // leaving A.
                            if (list.get(i).getManifest_id().equals(id)) list.remove(i);
                        }
                        // Needed after editing list so RecyclerView re-reads getItemCount and
                        // rebinds. It refreshes all rows rather than only the removed one.
                        notifyDataSetChanged();
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        // A non-JSON body or a null errorBody throws here and ends in the catch
                        // with the generic message.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        if (jsonObject.has("message")) {
                            showErrorDialog(context.getString(R.string.failed), jsonObject.getString("message"));
                        } else {
                            showErrorDialog(context.getString(R.string.oops), context.getString(R.string.something_went_wrong_please_try_again));
                        }
                    }


                } catch (Exception e) {
                    showErrorDialog(context.getString(R.string.oops), context.getString(R.string.something_went_wrong_please_try_again));
                }
            }

            @Override
            public void onFailure(Call<DeleteResponse> call, Throwable t) {
                // Transport failures get the same generic message as an unreadable error response,
                // and showErrorDialog closes the progress dialog.
                showErrorDialog(context.getString(R.string.oops), context.getString(R.string.something_went_wrong_please_try_again));
            }
        });
    }

    /**
     * Reports the manifest as received. It posts user_id, manifest_id and type "receive", and on
     * 200 it shows the server's message. Unlike deleteItem, it leaves list and the rows unchanged;
     * its error handling is the same as deleteItem's.
     */
    private void scanStatus(final int pos, String id) {
        dataAPI = ServiceGenerator.createService(DataAPI.class);
        userShared = new UserShared(context);
        progressdialog = new ProgressDialog(context);
        progressdialog.setMessage("Please Wait....");
        progressdialog.show();
        String userid = "" + userShared.getUid();
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", userid);
            object.put("manifest_id", id);
            object.put("type", "receive");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Call<DeleteResponse> call = dataAPI.scanStatus(object);
        call.enqueue(new Callback<DeleteResponse>() {
            @Override
            public void onResponse(Call<DeleteResponse> call, Response<DeleteResponse> response) {
                try {
                    if (response.code() == 200) {
                        if (progressdialog.isShowing()) {
                            progressdialog.dismiss();
                        }

                        // A 200 with no body makes getMessage throw inside the try, which ends in
                        // the generic message.
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        if (jsonObject.has("message")) {
                            showErrorDialog(context.getString(R.string.failed), jsonObject.getString("message"));
                        } else {
                            showErrorDialog(context.getString(R.string.oops), context.getString(R.string.something_went_wrong_please_try_again));
                        }
                    }


                } catch (Exception e) {
                    showErrorDialog(context.getString(R.string.oops), context.getString(R.string.something_went_wrong_please_try_again));
                }
            }

            @Override
            public void onFailure(Call<DeleteResponse> call, Throwable t) {
                showErrorDialog(context.getString(R.string.oops), context.getString(R.string.something_went_wrong_please_try_again));
            }
        });
    }

    /**
     * Closes the progress dialog if it is showing, then shows a long toast in the form "type,
     * message". Outside the 200 path, deleteItem and scanStatus rely on this method to dismiss
     * their dialog.
     */
    private void showErrorDialog(String type, String message) {
        if (progressdialog.isShowing()) {
            progressdialog.dismiss();
        }
        Toast.makeText(context, type + ", " + message, Toast.LENGTH_LONG).show();
    }

}
