/*
 * Shows master air waybill summaries and opens MAWBListActivity for the tapped entry. Each bind
 * fills the row from a MAWBMaster and sets a click listener on the whole item view. That listener
 * passes the entry's mawb_id, mawb_no and run_no to the new screen as string extras.
 */
package com.calvolor.backoffice.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calvolor.backoffice.MAWBListActivity;
import com.calvolor.backoffice.R;
import com.calvolor.backoffice.api.DataAPI;
import com.calvolor.backoffice.model.MAWBMaster;
import com.calvolor.backoffice.shared.UserShared;
import com.calvolor.backoffice.util.RecyclerViewClickListener;

import java.util.List;

public class MAWBMasterAdapter extends RecyclerView.Adapter<MAWBMasterAdapter.PendingViewHolder> {
    private Context context;
    /**
     * The caller's list, read by position and never changed here.
     */
    private List<MAWBMaster> list;
    private DataAPI dataAPI;
    private ProgressDialog progressdialog;
    private UserShared userShared;
    private RecyclerViewClickListener mListener;

    public MAWBMasterAdapter(Context context, List<MAWBMaster> list, RecyclerViewClickListener listener) {
        this.context = context;
        this.list = list;
        this.mListener = listener;
    }

    @Override
    public PendingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mawb_master, parent, false);
        return new PendingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PendingViewHolder holder, int position) {
        // Final so the click listener keeps this row's entry.
        final MAWBMaster item = list.get(position);
        // Values read through toString must be non-null for a bound row; the destination country
        // is set as it is.
        holder.txt_mawb_no.setText(item.getmMawb_no().toString());
        holder.txt_date.setText(item.getmArrival_date().toString());
        holder.txt_run_no.setText(item.getmRun_no().toString());
        holder.txt_company.setText(item.getmCompany_name().toString());
        holder.txt_destination_country.setText(item.getmDestination_country());
        holder.txt_destination_country.setText(item.getmDestination_country());
        // Departure and arrival join the airport and flight number with a dash; for example,
        // airport X and flight 101 show as "X-101".
        holder.txt_departure.setText(item.getmDeparture_airport() + "-" + item.getmDeparture_flight_no());
        holder.txt_arrival.setText(item.getmArrival_airport() + "-" + item.getmArrival_flight_no());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launches from the context given to the constructor, so that context is expected
                // to be an Activity; the extras are all strings.
                Intent intent = new Intent(context, MAWBListActivity.class);
                intent.putExtra("mawb_id",item.getmMawb_id().toString());
                intent.putExtra("mawb_no",item.getmMawb_no().toString());
                intent.putExtra("run_no",item.getmRun_no().toString());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private void showErrorDialog(String type, String message) {
        if (progressdialog.isShowing()) {
            progressdialog.dismiss();
        }
        Toast.makeText(context, type + ", " + message, Toast.LENGTH_LONG).show();
    }

    /**
     * Caches the row's text views from item_mawb_master once, so binding does no view lookups.
     */
    public static class PendingViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_mawb_no, txt_date, txt_company, txt_run_no, txt_destination_country,
                txt_departure, txt_arrival;

        public PendingViewHolder(View itemView) {
            super(itemView);
            txt_mawb_no = (TextView) itemView.findViewById(R.id.txt_mawb_no);
            txt_date = (TextView) itemView.findViewById(R.id.txt_date);
            txt_company = (TextView) itemView.findViewById(R.id.txt_company);
            txt_run_no = (TextView) itemView.findViewById(R.id.txt_run_no);
            txt_destination_country = (TextView) itemView.findViewById(R.id.txt_destination_country);
            txt_departure = (TextView) itemView.findViewById(R.id.txt_departure);
            txt_arrival = (TextView) itemView.findViewById(R.id.txt_arrival);
        }
    }
}
