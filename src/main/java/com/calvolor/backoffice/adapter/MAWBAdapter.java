/*
 * Lists MAWB box rows and lets the user attach a bag number to a box through an input dialog. The
 * ADD button accepts only non-blank input and passes it, with the row's item, to addBag. addBag
 * shows a progress dialog and posts the user, MAWB, order, box, weight and bag number to the
 * server. The adapter never edits its own list; on HTTP 200 it calls the listener's onDataChange
 * so the owner can reload. Failures are reported as toasts, and showErrorDialog also closes the
 * progress dialog.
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
import com.calvolor.backoffice.model.MAWB;
import com.calvolor.backoffice.shared.UserShared;
import com.calvolor.backoffice.util.RecyclerViewClickListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MAWBAdapter extends RecyclerView.Adapter<MAWBAdapter.PendingViewHolder> {
    private Context context;
    /**
     * Owned by the caller and only read here; after a bag is added it is refreshed through
     * mListener, not by this adapter.
     */
    private List<MAWB> list;
    private DataAPI dataAPI;
    private ProgressDialog progressdialog;
    private UserShared userShared;
    /**
     * Notified after a successful add so the screen can reload; it must be non-null by the time a
     * request succeeds.
     */
    private RecyclerViewClickListener mListener;

    public MAWBAdapter(Context context, List<MAWB> list, RecyclerViewClickListener listener) {
        this.context = context;
        this.list = list;
        this.mListener = listener;
    }

    @Override
    public PendingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mawb, parent, false);
        return new PendingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PendingViewHolder holder, int position) {
        // Final so the dialog callbacks below act on this row's item even if the holder is later
        // rebound.
        final MAWB item = list.get(position);
        // Every value here except the bag number goes through toString, so those getters must not
        // return null for a bound row.
        holder.txt_awb_no.setText(item.getAwbNo().toString());
        holder.txt_box_no.setText(item.getBoxNo().toString());
        holder.txt_box_awb_no.setText(item.getBoxAwbNo().toString());
        holder.txt_company.setText(item.getMawbNo().toString());
        holder.txt_bag_no.setText(item.getBagNo());
        holder.txt_add_bag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater li = LayoutInflater.from(context);
                // The prompt layout is inflated without a parent because the dialog, not the list,
                // hosts it.
                View promptsView = li.inflate(R.layout.item_add_bag, null);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        context);
                alertDialogBuilder.setView(promptsView);
                final EditText userInput = (EditText) promptsView
                        .findViewById(R.id.edit_bag);
                TextView content = (TextView) promptsView.
                        findViewById(R.id.txt_content);
                userInput.setHint("Enter Add Bag");
                // Labels the prompt with the AWB and box numbers joined by a space; for example,
                // AWB 123 and box 2 give "123 2".
                content.setText(item.getAwbNo() + " " + item.getBoxNo());
                alertDialogBuilder
                        .setTitle("Add Bag No")
                        .setCancelable(false)
                        .setPositiveButton("ADD",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Blank or whitespace-only input shows a toast instead of
                                        // sending anything; text that passes the trimmed check is
                                        // sent exactly as typed.
                                        if (!userInput.getText().toString().trim().equals("")) {
                                            addBag(userInput.getText().toString(), item);
                                            dialog.dismiss();
                                        } else {
                                            Toast.makeText(context, "Please Enter Bag No", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }).setNegativeButton("Cancel",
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

    /**
     * Sends one request per call; the user store, service and progress dialog are rebuilt each
     * time, and the dialog stays up until a callback closes it.
     */
    private void addBag(String bagno, MAWB mawb) {
        userShared = new UserShared(context);
        dataAPI = ServiceGenerator.createService(DataAPI.class);
        progressdialog = new ProgressDialog(context);
        progressdialog.setMessage("Please Wait....");
        progressdialog.show();
        // The uid is sent as its string form, whatever type getUid returns.
        final String userid = "" + userShared.getUid();
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("user_id", userid);
            jsonBody.put("mawb_id", mawb.getMawbId());
            jsonBody.put("order_id", mawb.getOrderId());
            jsonBody.put("box_no", mawb.getBoxNo());
            jsonBody.put("weight", mawb.getWeight());
            jsonBody.put("bag_no", bagno);
            // The operation type is a fixed value sent with every add.
            jsonBody.put("operation_type", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<DeleteResponse> call = dataAPI.addBagNo(jsonBody);
        call.enqueue(
                new Callback<DeleteResponse>() {
                    @Override
                    public void onResponse(Call<DeleteResponse> call, Response<DeleteResponse> response) {
                        try {
                            if (response.code() == 200) {
                                if (progressdialog.isShowing()) {
                                    progressdialog.dismiss();
                                }
                                // The adapter's list is left unchanged; the listener decides how
                                // the new bag number reaches the rows.
                                mListener.onDataChange();
                                Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                // Error replies are read as JSON; a "message" field is shown under
                                // the failed title, and otherwise the generic text is shown.
                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                if (jsonObject.has("message")) {
                                    showErrorDialog(context.getString(R.string.failed), jsonObject.getString("message"));
                                } else {
                                    showErrorDialog(context.getString(R.string.oops), context.getString(R.string.something_went_wrong_please_try_again));
                                }
                            }
                        } catch (Exception e) {
                            // A null or non-JSON error body, or a null success body, lands here
                            // and shows the generic message.
                            showErrorDialog(context.getString(R.string.oops), context.getString(R.string.something_went_wrong_please_try_again));
                        }

                    }

                    @Override
                    public void onFailure(Call<DeleteResponse> call, Throwable t) {
                        // Network-level failures close the dialog and show a short fixed toast
                        // instead of going through showErrorDialog.
                        if (progressdialog.isShowing()) {
                            progressdialog.dismiss();
                        }
                        Toast.makeText(context, "Something wrong", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Closes the current progress dialog and shows a long toast of the title and message joined by
     * a comma.
     */
    private void showErrorDialog(String type, String message) {
        if (progressdialog.isShowing()) {
            progressdialog.dismiss();
        }
        Toast.makeText(context, type + ", " + message, Toast.LENGTH_LONG).show();
    }

    /**
     * Caches the row's text views; txt_add_bag is the clickable label that opens the add-bag
     * prompt.
     */
    public static class PendingViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_awb_no, txt_box_awb_no, txt_company, txt_box_no, txt_bag_no, txt_add_bag;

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
}
