/*
 * Lists forwarding entries and lets the user assign a bag number to one of them through a dialog
 * and a server call. onBindViewHolder fills a row from the entry at its position and makes the
 * row's add-bag text open the dialog. A non-blank entry is passed, with the row's item, to addBag.
 * addBag posts a JSON request and shows a progress dialog while it runs. On success it calls the
 * RecyclerViewClickListener's onDataChange so the owner can refresh the data, and errors end in
 * toasts. The progress dialog, API and UserShared fields are recreated on each addBag call and
 * read again by its callbacks.
 */
package com.calvolor.backoffice.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calvolor.backoffice.R;
import com.calvolor.backoffice.ServiceGenerator;
import com.calvolor.backoffice.api.DataAPI;
import com.calvolor.backoffice.model.DeleteResponse;
import com.calvolor.backoffice.model.Forwarding;
import com.calvolor.backoffice.shared.UserShared;
import com.calvolor.backoffice.util.RecyclerViewClickListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForwardingAdapter extends RecyclerView.Adapter<ForwardingAdapter.PendingViewHolder> {
    private List<Forwarding> list;
    private Context context;
    private UserShared userShared;
    private DataAPI dataAPI;
    /**
     * Replaced on each addBag call; showErrorDialog and the callbacks dismiss whichever dialog
     * this field holds at the moment they run.
     */
    private ProgressDialog progressdialog;

    /**
     * Notified through onDataChange after a bag is added. The adapter never edits list or the item
     * itself, so refreshing the rows is left to this listener.
     */
    private RecyclerViewClickListener mListener;


    public ForwardingAdapter(Context context, List<Forwarding> list, RecyclerViewClickListener mListener) {
        this.context = context;
        this.list = list;
        this.mListener=mListener;
    }

    @Override
    public PendingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_forwarding, parent, false);
        return new PendingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PendingViewHolder holder, int position) {
        // Every getter used here must be non-null, since toString is called on each result.
        final Forwarding item = list.get(position);
        holder.txt_awb_no.setText(item.getAwbNo().toString());
        holder.txt_box_no.setText(item.getBoxNo().toString());
        holder.txt_bag_no.setText(item.getmBagNo().toString());
        holder.txt_box_awb_no.setText(item.getBoxAwbNo().toString());
        holder.txt_company.setText(item.getForwardingCompanyName().toString());

        // The listener is set again on every bind, so a recycled row's add-bag action always uses
        // the item that row currently shows.
        holder.txt_add_bag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LayoutInflater li = LayoutInflater.from(context);
                // Inflated with a null parent because the dialog, not the row, becomes the
                // container of this view.
                View promptsView = li.inflate(R.layout.item_add_bag, null);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                // use the add-bag layout as the dialog content
                alertDialogBuilder.setView(promptsView);

                final EditText userInput = (EditText) promptsView
                        .findViewById(R.id.edit_bag);
                TextView content= (TextView) promptsView
                        .findViewById(R.id.txt_content);
                userInput.setHint("Enter Add Bag");
                // Shows which entry the bag is for: the AWB number and the box number, separated
                // by a space.
                content.setText(item.getAwbNo()+" "+item.getBoxNo());
                // setCancelable(false) stops back presses and outside touches from closing the
                // dialog, leaving ADD and Cancel as the ways out.
                alertDialogBuilder.setTitle("Add Bag No").setCancelable(false)
                        .setPositiveButton("ADD",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // The text is checked after trimming, so whitespace-only
                                        // input counts as empty and shows a toast instead. addBag
                                        // still receives the raw, untrimmed text.
                                        if (!userInput.getText().toString().trim().equals("")) {

                                            addBag(userInput.getText().toString(),item);
                                            dialog.dismiss();
                                        }else {
                                            Toast.makeText(context, "Please Enter Bag No", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                AlertDialog alertDialog = alertDialogBuilder.create();


                alertDialog.show();


            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class PendingViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_awb_no;
        private TextView txt_box_awb_no;
        private TextView txt_company;
        private TextView txt_box_no;
        private TextView txt_bag_no;
        private TextView txt_add_bag;

        public PendingViewHolder(View itemView) {
            super(itemView);
            txt_awb_no = (TextView) itemView.findViewById(R.id.txt_awb_no);
            txt_box_awb_no = (TextView) itemView.findViewById(R.id.txt_box_awb_no);
            txt_company = (TextView) itemView.findViewById(R.id.txt_company);
            txt_box_no = (TextView) itemView.findViewById(R.id.txt_box_no);
            txt_bag_no = (TextView) itemView.findViewById(R.id.txt_bag_no);
            txt_add_bag = (TextView) itemView.findViewById(R.id.txt_add_bag);
        }
    }

    /**
     * Posts the bag assignment for one entry. Example: bag "B7" sends the user id, the entry's
     * manifest id, order id, box number and weight, plus bag_no "B7" and operation_type "1". The
     * progress dialog opens before the call, and every callback branch closes it, either directly
     * or through showErrorDialog.
     */
    private void addBag(String bagno,Forwarding forwarding) {
        userShared = new UserShared(context);
        dataAPI = ServiceGenerator.createService(DataAPI.class);
        progressdialog = new ProgressDialog(context);
        progressdialog.setMessage("Please Wait....");
        progressdialog.show();
        // Prefixing with "" turns the stored uid into its string form for the JSON body.
        String userid = "" + userShared.getUid();
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", userid);
            object.put("outbondmanifest_id", forwarding.getMoutbondmanifest_id());
            object.put("order_id", forwarding.getOrderId());
            object.put("box_no", forwarding.getBoxNo());
            object.put("weight", forwarding.getWeight());
            object.put("bag_no", bagno);
            object.put("operation_type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Call<DeleteResponse> call = dataAPI.addBagNo(object);
        // enqueue runs the call off the main thread, and Retrofit on Android delivers these
        // callbacks back on the main thread, so they can touch dialogs and toasts directly.
        call.enqueue(new Callback<DeleteResponse>() {
            @Override
            public void onResponse(Call<DeleteResponse> call, Response<DeleteResponse> response) {
                try {
                    // Only code 200 counts as success. Any other code goes to the else branch,
                    // including other 2xx codes, whose errorBody is null.
                    if (response.code() == 200) {
                        if (progressdialog.isShowing()) {
                            progressdialog.dismiss();
                        }

                        // The new bag number appears in the row only once the owner refreshes
                        // through this call.
                        mListener.onDataChange();

                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        // The error body is parsed as JSON. If it is not JSON, or errorBody is
                        // null, the exception lands in the catch below and the generic message is
                        // shown.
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
                // Transport failures, such as having no network, arrive here instead of in
                // onResponse and get a short generic toast.
                if (progressdialog.isShowing()) {
                    progressdialog.dismiss();
                }
                Toast.makeText(context, "Something wrong", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Closes the progress dialog if it is still showing, then shows both strings as one long toast
     * joined by a comma and space; type "A" and message "B" give "A, B".
     */
    private void showErrorDialog(String type, String message) {
        if (progressdialog.isShowing()) {
            progressdialog.dismiss();
        }
        Toast.makeText(context, type+", "+message, Toast.LENGTH_LONG).show();
    }
}
