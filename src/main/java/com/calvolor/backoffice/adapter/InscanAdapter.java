/*
 * Shows inscan boxes in a RecyclerView, with a saved per-box selection checkbox and a return
 * action that calls the server. Each bind copies the checked state stored in SelectedShared, keyed
 * by box AWB number, into the Inscan model. Checkbox clicks write both the model and
 * SelectedShared, so the state survives rebinding. Return goes through a confirmation dialog to
 * removeInScanList, which posts the user id and box id; on success it removes matching items from
 * the list and rebinds every row. showErrorDialog closes the progress dialog and reports failures
 * as toasts.
 */
package com.calvolor.backoffice.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calvolor.backoffice.R;
import com.calvolor.backoffice.ServiceGenerator;
import com.calvolor.backoffice.api.DataAPI;
import com.calvolor.backoffice.model.DeleteResponse;
import com.calvolor.backoffice.model.Inscan;
import com.calvolor.backoffice.shared.SelectedShared;
import com.calvolor.backoffice.shared.UserShared;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InscanAdapter extends RecyclerView.Adapter<InscanAdapter.ViewHolder> {
    /**
     * Backing list, held by reference rather than copied, so removals after a return also change
     * the caller's list, and getInscanList hands back this same list.
     */
    private List<Inscan> inscanList;
    private Context mContext;
    private DataAPI dataAPI;
    /**
     * Recreated for each return request; the response callback and showErrorDialog dismiss
     * whichever dialog is current.
     */
    private ProgressDialog progressdialog;
    private UserShared userShared;
    /**
     * Store of checked boxes, created once here, read on every bind and written on every checkbox
     * click.
     */
    private SelectedShared selectedShared;

    public InscanAdapter(Context context, List<Inscan> list) {
        this.inscanList = list;
        this.mContext = context;
        selectedShared = new SelectedShared(mContext);
    }

    @Override
    public InscanAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_inscan_check, parent, false);
        return new InscanAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final InscanAdapter.ViewHolder viewHolder, final int position) {
        // Position captured at bind time for the listeners below; it stays current because a
        // successful return calls notifyDataSetChanged, which rebinds rows with fresh positions.
        final int pos = position;
        final Inscan inscan = inscanList.get(position);

        // Refreshes the model's selected flag from storage, so the checkbox and the list returned
        // by getInscanList agree with what was saved for this box.
        boolean value = selectedShared.isSelect(inscan.getBox_awb_no());
        inscanList.get(position).setSelected(value);

        viewHolder.txt_box_no.setText(inscan.getBox_no());
        viewHolder.txt_box_awb_no.setText(inscan.getBox_awb_no());
        viewHolder.txt_awb_no.setText(inscan.getAwb_no());
        viewHolder.txt_country_name.setText(inscan.getCountry_name());
        viewHolder.txt_company_name.setText(inscan.getComany_name());
        // Appends the unit, so a weight value of 2.5 is shown as "2.5 Kg".
        viewHolder.txt_weight_value.setText(inscan.getWeight_value() + " Kg");
        viewHolder.txt_co_full_name.setText(inscan.getCo_full_name());

        viewHolder.lnr_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MaterialDialog.Builder(mContext)
                        .title("RETURN")
                        .content(inscan.getAwb_no() + "-" + inscan.getBox_no() + "\n" +
                                "Are you sure you want to return this box?")
                        .positiveText("RETURN")
                        .negativeText("CANCEL")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The server and the local list identify the box by
                                // order_box_details_id.
                                removeInScanList(pos, inscan.getOrder_box_details_id());
                            }
                        })
                        .show();
            }
        });

        viewHolder.chkSelected.setChecked(inscanList.get(position).isSelected());
        // The tag carries the bound Inscan so the click handler can update the model shown in this
        // view.
        viewHolder.chkSelected.setTag(inscanList.get(position));

        viewHolder.chkSelected.setOnClickListener(new View.OnClickListener() {

            // Updates three things with the new checked state: the tagged model, the saved
            // selection keyed by box AWB number, and the list item at pos. While the row is
            // current, the tagged model and the item at pos are the same object.
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                Inscan checked = (Inscan) cb.getTag();
                checked.setSelected(cb.isChecked());
                selectedShared.setSelect(inscanList.get(pos).getBox_awb_no(), cb.isChecked());
                inscanList.get(pos).setSelected(cb.isChecked());
            }
        });
    }

    @Override
    public int getItemCount() {
        return inscanList.size();
    }

    /**
     * Returns the live list; items whose rows have been bound carry the selected flags restored
     * from SelectedShared, so callers can read which boxes are checked.
     */
    public List<Inscan> getInscanList() {
        return inscanList;
    }

    /**
     * Asks the server to return one box for the current user. Only on HTTP 200 is that box's item
     * removed from the list and all rows refreshed.
     */
    private void removeInScanList(final int pos, String id) {
        // The service, the user store and the progress dialog are created fresh on every call.
        dataAPI = ServiceGenerator.createService(DataAPI.class);
        userShared = new UserShared(mContext);
        progressdialog = new ProgressDialog(mContext);
        progressdialog.setMessage("Please Wait....");
        progressdialog.show();
        // Concatenation turns whatever getUid returns into its string form before it goes into the
        // JSON body.
        final String userid = "" + userShared.getUid();
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", userid);
            object.put("order_box_details_id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<DeleteResponse> call = dataAPI.removeInScanList(object);
        call.enqueue(
                new Callback<DeleteResponse>() {
                    @Override
                    public void onResponse(Call<DeleteResponse> call, Response<DeleteResponse> response) {
                        try {
                            if (response.code() == 200) {
                                if (progressdialog.isShowing()) {
                                    progressdialog.dismiss();
                                }
                                // Walks backward so that removing index i never shifts an item not
                                // yet checked. Every item with the same id is removed; for
                                // example, ids [A, B, A] with id A leave [B].
                                for (int i = inscanList.size() - 1; i >= 0; i--) {
                                    if (inscanList.get(i).getOrder_box_details_id().equals(id)) inscanList.remove(i);
                                }
                                // Rebinds every row, which also refreshes the pos captured by each
                                // row's listeners.
                                notifyDataSetChanged();
                                Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();

                            } else {
                                // Non-200 replies are read as a JSON error body; a body without
                                // "message" gets the generic text, and a missing or non-JSON body
                                // throws into the catch below.
                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                if (jsonObject.has("message")) {
                                    showErrorDialog(mContext.getString(R.string.failed), jsonObject.getString("message"));
                                } else {
                                    showErrorDialog(mContext.getString(R.string.oops), mContext.getString(R.string.something_went_wrong_please_try_again));
                                }
                            }
                        } catch (Exception e) {
                            // Any exception in either branch ends here with the generic message.
                            // This includes a null success body, in which case the list was
                            // already updated.
                            showErrorDialog(mContext.getString(R.string.oops), mContext.getString(R.string.something_went_wrong_please_try_again));
                        }
                    }

                    @Override
                    public void onFailure(Call<DeleteResponse> call, Throwable t) {
                        showErrorDialog(mContext.getString(R.string.oops), mContext.getString(R.string.something_went_wrong_please_try_again));
                    }
                });
    }

    /**
     * Shared failure path: it closes the progress dialog and shows a long toast made of the title,
     * a comma and the message.
     */
    private void showErrorDialog(String type, String message) {
        if (progressdialog.isShowing()) {
            progressdialog.dismiss();
        }
        Toast.makeText(mContext, type + ", " + message, Toast.LENGTH_LONG).show();
    }

    /**
     * Looks up the row views once for each inflated item_inscan_check layout; the checkbox and the
     * return area are public so the adapter can attach listeners.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CheckBox chkSelected;
        public LinearLayout lnr_return;
        TextView txt_box_no, txt_box_awb_no, txt_awb_no, txt_country_name, txt_company_name, txt_weight_value, txt_co_full_name;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            chkSelected = (CheckBox) itemLayoutView.findViewById(R.id.chkSelected);
            txt_awb_no = (TextView) itemView.findViewById(R.id.txt_awb_no);
            txt_box_awb_no = (TextView) itemView.findViewById(R.id.txt_box_awb_no);
            txt_box_no = (TextView) itemView.findViewById(R.id.txt_box_no);
            txt_company_name = (TextView) itemView.findViewById(R.id.txt_comany_name);
            txt_country_name = (TextView) itemView.findViewById(R.id.txt_country_name);
            txt_weight_value = (TextView) itemView.findViewById(R.id.txt_weight_value);
            txt_co_full_name = (TextView) itemView.findViewById(R.id.txt_co_full_name);
            lnr_return = (LinearLayout) itemView.findViewById(R.id.lnr_return);
        }
    }
}
