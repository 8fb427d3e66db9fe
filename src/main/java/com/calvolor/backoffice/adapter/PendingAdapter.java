/*
 * Lists pending boxes with their AWB number, box number, box AWB number, weight and shipper and
 * consignee addresses, and offers three actions per row. Each action starts AddAWBNoActivity,
 * TagCheckpointActivity or OperationActivity. All three pass the same two extras, the item's
 * awb_no and order_box_details_id. The adapter only binds and navigates; it makes no requests and
 * never changes its list.
 */
package com.calvolor.backoffice.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvolor.backoffice.AddAWBNoActivity;
import com.calvolor.backoffice.OperationActivity;
import com.calvolor.backoffice.R;
import com.calvolor.backoffice.TagCheckpointActivity;
import com.calvolor.backoffice.model.Pending;

import java.util.List;

public class PendingAdapter extends RecyclerView.Adapter<PendingAdapter.PendingViewHolder> {
    private Context context;
    private List<Pending> list;

    /**
     * Holds one row's six text views and the three LinearLayouts used as action buttons; the
     * lookups happen once per inflated row.
     */
    public static class PendingViewHolder extends RecyclerView.ViewHolder {

        private TextView txt_awb_no,txt_box_awb_no,txt_weight,txt_box_no,txt_shipper_address,txt_consignee_address;
        private LinearLayout lnr_add_fwp_no,lnr_tracking,lnr_operation;

        public PendingViewHolder(View itemView) {
            super(itemView);

            txt_awb_no = (TextView) itemView.findViewById(R.id.txt_awb_no);
            txt_box_awb_no = (TextView) itemView.findViewById(R.id.txt_box_awb_no);
            txt_weight = (TextView) itemView.findViewById(R.id.txt_weight);
            txt_box_no = (TextView) itemView.findViewById(R.id.txt_box_no);
            txt_shipper_address = (TextView) itemView.findViewById(R.id.txt_shipper_address);
            txt_consignee_address = (TextView) itemView.findViewById(R.id.txt_consignee_address);
            lnr_add_fwp_no = (LinearLayout) itemView.findViewById(R.id.lnr_add_fwp_no);
            lnr_tracking = (LinearLayout) itemView.findViewById(R.id.lnr_tracking);
            lnr_operation = (LinearLayout) itemView.findViewById(R.id.lnr_operation);

        }
    }

    /**
     * The list is held by reference and read on each bind and count, so the caller must notify the
     * adapter after changing it.
     */
    public PendingAdapter(Context context, List<Pending> list){
        this.context=context;
        this.list=list;
    }

    @Override
    public PendingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pending_list, parent, false);
        return new PendingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PendingViewHolder holder, int position) {
        // Captured as final so the three click listeners use the item bound to this row at bind
        // time.
        final Pending item = list.get(position);
        // Each value goes through toString(), so the text is whatever each getter's object prints,
        // e.g. a Double weight of 2.5 shows as "2.5".
        holder.txt_awb_no.setText(item.getAwb_no().toString());
        holder.txt_box_no.setText(item.getBox_no().toString());
        holder.txt_box_awb_no.setText(item.getBox_awb_no().toString());
        holder.txt_weight.setText(item.getWeight().toString());
        holder.txt_shipper_address.setText(item.getShipper_address().toString());
        holder.txt_consignee_address.setText(item.getConsignee_address().toString());
        holder.lnr_add_fwp_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keys awb_no and order_box_details_id are the same for all three actions, so
                // renaming one means changing every listener here.
                Intent i = new Intent(context,AddAWBNoActivity.class);
                i.putExtra("awb_no",item.getAwb_no());
                i.putExtra("order_box_details_id",item.getOrder_box_details_id());
                context.startActivity(i);
            }
        });
        holder.lnr_tracking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context,TagCheckpointActivity.class);
                i.putExtra("awb_no",item.getAwb_no());
                i.putExtra("order_box_details_id",item.getOrder_box_details_id());
                context.startActivity(i);
            }
        });
        holder.lnr_operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context,OperationActivity.class);
                i.putExtra("awb_no",item.getAwb_no());
                i.putExtra("order_box_details_id",item.getOrder_box_details_id());
                context.startActivity(i);
            }
        });
    }

    /**
     * One row per list element; an empty list shows no rows.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

}
