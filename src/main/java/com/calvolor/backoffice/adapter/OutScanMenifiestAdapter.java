/*
 * Lists manifests with their number, destination, driver and vehicle, and an optional note, and
 * gives each row four actions. Out scan opens OrderActivity in "outscan" mode for the manifest.
 * Print opens the manifest's print address in another app, send posts a "sent" status, and delete
 * posts a removal after confirmation. Both server calls follow one pattern: build a JSON body with
 * the stored user id and the manifest id, show a progress dialog, enqueue the request and report
 * through toasts. Only a successful delete changes the list, removing the manifest and redrawing
 * all rows.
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

public class OutScanMenifiestAdapter extends RecyclerView.Adapter<OutScanMenifiestAdapter.MenifiestViewHolder> {

    private Context context;
    private List<Menifiest> list;
    /**
     * Replaced by each deleteItem or scanStatus call. showErrorDialog dismisses whichever dialog
     * was made last, so it relies on one of those calls having run.
     */
    private ProgressDialog progressdialog;
    private UserShared userShared;
    private DataAPI dataAPI;

    /**
     * Views are looked up once per inflated row and reused when RecyclerView recycles the holder.
     */
    public static class MenifiestViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_manifest_no,txt_forwording_to,txt_driver_and_vihical,txt_note,txt_outscan,txt_send;
        public ImageView img_delete,img_print;

        public MenifiestViewHolder(View itemView) {
            super(itemView);
            txt_outscan = (TextView)itemView.findViewById(R.id.txt_outscan);
            txt_send = (TextView)itemView.findViewById(R.id.txt_send);
            img_delete = (ImageView) itemView.findViewById(R.id.img_delete);
            img_print = (ImageView) itemView.findViewById(R.id.img_print);
            txt_manifest_no = (TextView) itemView.findViewById(R.id.txt_manifest_no);
            txt_forwording_to = (TextView) itemView.findViewById(R.id.txt_forwording_to);
            txt_driver_and_vihical = (TextView) itemView.findViewById(R.id.txt_driver_and_vihical);
            txt_note = (TextView) itemView.findViewById(R.id.txt_note);
        }
    }

    /**
     * The list is kept by reference, and deleteItem removes from this same list, so the caller's
     * list changes too.
     */
    public OutScanMenifiestAdapter(Context context, List<Menifiest> list){
        this.context=context;
        this.list=list;
    }

    @Override
    public MenifiestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_outscan_menifiest, parent, false);
        return new MenifiestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MenifiestViewHolder holder, final int position) {
        final Menifiest item = list.get(position);
        holder.txt_manifest_no.setText(item.getManifest_number());
        holder.txt_forwording_to.setText("Forwarding to : "+item.getForwarding_to());
        holder.txt_driver_and_vihical.setText(item.getDriver_name()+"/"+item.getVehicle_no());
        // An empty note hides the view with GONE so it takes no space in the row.
        if(!item.getNote().equals("")){
            holder.txt_note.setText(item.getNote());
            // a recycled holder may have had its note hidden
            holder.txt_note.setVisibility(View.VISIBLE);
        }else{
            holder.txt_note.setVisibility(View.GONE);
        }

        holder.txt_outscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extras carry the title, the mode "outscan" (the same value OrderAdapter
                // compares its type against) and the manifest id.
                Intent i = new Intent(context,OrderActivity.class);
                i.putExtra("title","OUT SCAN");
                i.putExtra("type","outscan");
                i.putExtra("id",item.getManifest_id());

                context.startActivity(i);
            }
        });

        holder.txt_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sending only posts a status; it neither changes nor redraws the list.
                scanStatus(position,item.getManifest_id());
            }
        });

        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion waits for the positive button; cancelling or dismissing the dialog
                // sends nothing.
                new MaterialDialog.Builder(context)
                .title("DELETE")
                .content("Are you sure you want to delete this?")
                .positiveText("DELETE")
                        .negativeText("CANCEL")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                // notifyDataSetChanged after each removal rebinds every row, so
                                // taps after that use fresh positions.
                                deleteItem(position, item.getManifest_id());

                            }
                        })
                .show();
            }
        });
        holder.img_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // Any failure here, such as a null print address or no app able to view the
                    // URI, falls to the catch and shows a toast instead of crashing.
                    Uri uri = Uri.parse(item.getPrint());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                }catch (Exception e){
                    Toast.makeText(context,"No Print Available",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The row to drop is found by manifest id once the server confirms. The progress dialog shown
     * here is dismissed on every outcome.
     */
    private void deleteItem(final int pos,final String id){
        dataAPI = ServiceGenerator.createService(DataAPI.class);

        userShared = new UserShared(context);
        progressdialog = new ProgressDialog(context);
        progressdialog.setMessage("Please Wait....");
        progressdialog.show();


        // The stored user id as text, e.g. a uid of 7 becomes "7".
        String userid = "" + userShared.getUid();

        JSONObject object = new JSONObject();
        try {
            object.put("user_id", userid);
            object.put("manifest_id", id);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Enqueued, so this returns at once and the list only changes later in onResponse.
        Call<DeleteResponse> call = dataAPI.deleteManifest(object);
        call.enqueue(new Callback<DeleteResponse>() {
            @Override
            public void onResponse(Call<DeleteResponse> call, Response<DeleteResponse> response) {

                try {

                    // Only 200 is success; other codes read the error body instead.
                    if (response.code() == 200) {
                        if (progressdialog.isShowing())
                            progressdialog.dismiss();
                        // Removed by id, as an earlier removal may have shifted the positions.
                        for (int i = list.size() - 1; i >= 0; i--) {
                            if (list.get(i).getManifest_id().equals(id)) list.remove(i);
                        }
                        // A full refresh rather than a single-item notice, since any number of
                        // rows may have gone.
                        notifyDataSetChanged();
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else {

                            // A JSON error body with "message" is shown under the failed title;
                            // otherwise, or if the body is not JSON, a generic retry message is
                            // shown.
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            if (jsonObject.has("message")) {
                                showErrorDialog(context.getString(R.string.failed), jsonObject.getString("message"));
                            } else {
                                showErrorDialog(context.getString(R.string.oops), context.getString(R.string.something_went_wrong_please_try_again));
                            }
                        }

                } catch (Exception e) {
                    // Any exception in either branch ends here and still gets the progress dialog
                    // dismissed.
                    showErrorDialog(context.getString(R.string.oops), context.getString(R.string.something_went_wrong_please_try_again));
                }

            }

            @Override
            public void onFailure(Call<DeleteResponse> call, Throwable t) {

                    // A network or conversion failure leaves the list unchanged and shows the
                    // generic message.
                    showErrorDialog(context.getString(R.string.oops), context.getString(R.string.something_went_wrong_please_try_again));

            }
        });
    }

    /**
     * Same request pattern as deleteItem, with an extra "type": "sent" field, sent through
     * scanStatus.
     */
    private void scanStatus(final int pos,final String id){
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
            object.put("type", "sent");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Call<DeleteResponse> call = dataAPI.scanStatus(object);
        call.enqueue(new Callback<DeleteResponse>() {
            @Override
            public void onResponse(Call<DeleteResponse> call, Response<DeleteResponse> response) {

                try {

                    // On success only the server's message is shown; the manifest stays in the
                    // list.
                    if (response.code() == 200) {
                        if (progressdialog.isShowing())
                            progressdialog.dismiss();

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

                // Failures show the generic retry message and dismiss the progress dialog.
                showErrorDialog(context.getString(R.string.oops), context.getString(R.string.something_went_wrong_please_try_again));

            }
        });
    }
    /**
     * Shows a long toast "title, message" after dismissing the progress dialog if it is up;
     * despite the name, no dialog is built.
     */
    private void showErrorDialog(String type, String message) {
        if (progressdialog.isShowing())
            progressdialog.dismiss();
        Toast.makeText(context,type + ", " + message,Toast.LENGTH_LONG).show();
    }
}
