/*
 * Shows orders as rows with three numbers and a status icon, and lets the user offload an order
 * that has not yet been scanned or offloaded. Tapping such a row opens a confirmation dialog.
 * Confirming calls performScan, which shows a progress dialog and posts an offload scan, then
 * either asks the listener to reload or reports the error in a toast. The icon depends on both the
 * order's flags and the adapter's mode. The adapter never edits its list itself.
 */
package com.calvolor.backoffice.adapter;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.calvolor.backoffice.R;
import com.calvolor.backoffice.ServiceGenerator;
import com.calvolor.backoffice.api.DataAPI;
import com.calvolor.backoffice.model.DeleteResponse;
import com.calvolor.backoffice.model.Order;
import com.calvolor.backoffice.shared.UserShared;
import com.calvolor.backoffice.util.RecyclerViewClickListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {

    private Context context;
    private List<Order> list;
    /**
     * Screen mode compared against "inscan" and "outscan" when the icon is chosen; any other value
     * matches neither check.
     */
    private String type;
    private String id;
    /**
     * Called after a 200 response so the owner can reload the orders; it must be set by then.
     */
    private RecyclerViewClickListener mListener;
    private ProgressDialog progressdialog;
    private UserShared userShared;
    private DataAPI dataAPI;

    public static class OrderViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView txt_awb_no,txt_box_awb_no,txt_box_no;

        public OrderViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.image);
            txt_awb_no = (TextView) itemView.findViewById(R.id.txt_awb_no);
            txt_box_awb_no = (TextView) itemView.findViewById(R.id.txt_box_awb_no);
            txt_box_no = (TextView) itemView.findViewById(R.id.txt_box_no);
        }
    }

    public OrderAdapter(Context context, List<Order> list,String type,String id,RecyclerViewClickListener listener){
        this.context=context;
        this.list=list;
        this.type=type;
        this.id=id;
        mListener = listener;
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order, parent, false);
        return new OrderAdapter.OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderAdapter.OrderViewHolder holder, final int position) {
        final Order order = list.get(position);
        holder.txt_box_no.setText(order.getBox_no());
        holder.txt_box_awb_no.setText(order.getBox_awb_no());
        holder.txt_awb_no.setText(order.getAwb_no());

        // Offloaded wins over any scan state: an order that is offloaded and also scanned in still
        // shows the red close icon.
        if(order.getOff_loaded().equals("yes")){
            holder.imageView.setImageResource(R.drawable.ic_close_black_24dp);
            holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.circle_red));
        }else if(order.getIn_scan().equals("yes")&&type.equals("inscan")){
            holder.imageView.setImageResource(R.drawable.ic_done_black_24px);
            holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.circle_green));
        }else if(order.getOut_scan().equals("yes")&&type.equals("outscan")){
            holder.imageView.setImageResource(R.drawable.ic_done_black_24px);
            holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.circle_green));
        }else{
            // Not yet handled for this mode: a blue inward arrow for in-scan, an outward one for
            // out-scan; other types set nothing here.
            if(type.equals("inscan")){
                holder.imageView.setImageResource(R.drawable.ic_call_received_black_24px);
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.circle_blue));
            }else if(type.equals("outscan")){
                holder.imageView.setImageResource(R.drawable.ic_call_made_black_24px);
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.circle_blue));
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an order with all three flags exactly "no" can be offloaded; taps on any
                // other row do nothing.
                if(order.getOff_loaded().equals("no")
                        &&order.getOut_scan().equals("no")
                        &&order.getIn_scan().equals("no")) {
                    new MaterialDialog.Builder(context)
                            .title("OFFLOAD")
                            .content("Are you sure you want to offload this?")
                            .positiveText("OFFLOAD")
                            .negativeText("CANCEL")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                    // The scan code is the box AWB number, not the order AWB
                                    // number, and the adapter's manifest id is passed through.
                                    performScan(id,order.getBox_awb_no(),"offload");
                                }
                            })

                            .show();
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * The id and type parameters hide the fields of the same names, so scan_type is the caller's
     * value, here "offload", not the adapter's mode.
     */
    private void performScan(String id, String scancode, String type){

        userShared = new UserShared(context);
        dataAPI = ServiceGenerator.createService(DataAPI.class);
        progressdialog = new ProgressDialog(context);
        progressdialog.setMessage("Please Wait....");
        progressdialog.show();


        // Joining with an empty string gives the user id as text, e.g. a uid of 42 becomes "42".
        String userid = "" + userShared.getUid();

        JSONObject object = new JSONObject();
        // With constant names and string values these puts do not throw; a null value just leaves
        // its key out of the body.
        try {
            object.put("user_id", userid);
            object.put("manifest_id", id);
            object.put("scan_type", type);
            object.put("scan_code", scancode);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Call<DeleteResponse> call = dataAPI.performScan(object);
        call.enqueue(new Callback<DeleteResponse>() {
            @Override
            public void onResponse(Call<DeleteResponse> call, Response<DeleteResponse> response) {

                try {

                    if (response.code() == 200) {
                        if (progressdialog.isShowing())
                            progressdialog.dismiss();

                        mListener.onDataChange();
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else {

                        // The error body is read as JSON. A "message" field is shown under the
                        // failed title; otherwise a generic retry message is shown.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        if (jsonObject.has("message")) {
                            showErrorDialog(context.getString(R.string.failed), jsonObject.getString("message"));
                        } else {
                            showErrorDialog(context.getString(R.string.oops), context.getString(R.string.something_went_wrong_please_try_again));
                        }
                    }

                } catch (Exception e) {
                    // Any exception above, such as a non-JSON error body or a null body on a 200,
                    // ends here and still dismisses the progress dialog through showErrorDialog.
                    showErrorDialog(context.getString(R.string.oops), context.getString(R.string.something_went_wrong_please_try_again));
                }

            }

            @Override
            public void onFailure(Call<DeleteResponse> call, Throwable t) {
                // Network or conversion failures only show a short fixed toast; the listener is
                // not called.
                if (progressdialog.isShowing())
                    progressdialog.dismiss();
                Toast.makeText(context, "Something wrong" , Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Dismisses the progress dialog if it is shown, then shows a long toast "title, message". It
     * reads the field set by performScan, so it must run after it.
     */
    private void showErrorDialog(String type, String message) {
        if (progressdialog.isShowing())
            progressdialog.dismiss();
        Toast.makeText(context,type + ", " + message,Toast.LENGTH_LONG).show();
    }
}
