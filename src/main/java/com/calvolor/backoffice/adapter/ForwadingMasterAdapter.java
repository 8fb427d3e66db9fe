/*
 * Shows forwarding masters in a RecyclerView, one row per list entry, and opens
 * ForwardingListActivity for the row the user taps. onCreateViewHolder inflates a row, and
 * PendingViewHolder looks up its four text views once. onBindViewHolder fills those views from the
 * entry at the position and sets the row's click handler. The list is kept by reference, not
 * copied, so changes to it appear only after the owner calls a notify method.
 */
package com.calvolor.backoffice.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvolor.backoffice.ForwardingListActivity;
import com.calvolor.backoffice.R;
import com.calvolor.backoffice.model.ForwardingMaster;

import java.util.List;

public class ForwadingMasterAdapter extends RecyclerView.Adapter<ForwadingMasterAdapter.PendingViewHolder>{
    private List<ForwardingMaster> list;
    private Context context;

    public ForwadingMasterAdapter(Context context,List<ForwardingMaster> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public PendingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_forwarding_master,parent,false);
        return new PendingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PendingViewHolder holder, int position) {

        // item is final so the click listener below can read it. The listener is replaced on every
        // bind, so a recycled row always opens the entry it currently shows.
        final ForwardingMaster item = list.get(position);
        // Each getter must return non-null here, since toString is called on every value.
        holder.txt_master_no.setText(item.getmMaster_no().toString());
        holder.txt_date.setText(item.getmDate().toString());
        holder.txt_note.setText(item.getmNote().toString());
        holder.txt_company.setText(item.getmCompany_name().toString());


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both values are sent as strings under these keys, so any reader of the intent
                // must use the same names and types.
                Intent intent=new Intent(context, ForwardingListActivity.class);
                intent.putExtra("outbondmanifest_id",item.getmOutbondmanifest_id().toString());
                intent.putExtra("master_no",item.getmMaster_no().toString());
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class PendingViewHolder extends RecyclerView.ViewHolder{
        private TextView txt_master_no;
        private TextView txt_note;
        private TextView txt_company;
        private TextView txt_date;

        public PendingViewHolder(View itemView) {
            super(itemView);
            txt_master_no= (TextView)itemView.findViewById(R.id.txt_master_no);
            txt_note=(TextView) itemView.findViewById(R.id.txt_note);
            txt_company= (TextView) itemView.findViewById(R.id.txt_company);
            txt_date= (TextView) itemView.findViewById(R.id.txt_date);
        }
    }
}
