/*
 * Shows DepositAndWithdrawal requests as rows with a serial number, date, narration, type text,
 * status word and amount. RecyclerView inflates each row through onCreateViewHolder, and
 * DepositWithdrwalHolder caches the row's views. onBindViewHolder fills them from the list entry
 * at the given position, and getItemCount reads the list size on every call.
 */
package com.app.prm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.prm.R;
import com.app.prm.datamodel.DepositAndWithdrawal;

import java.util.List;

public class DepositWithdrawalAdapter extends RecyclerView.Adapter<DepositWithdrawalAdapter.DepositWithdrwalHolder> {

    private LayoutInflater mInflater;
    Context context;
    /**
     * Kept by reference, one row per entry in list order.
     */
    List<DepositAndWithdrawal> playedGameList;

    // data is passed into the constructor
    public DepositWithdrawalAdapter(Context context, List<DepositAndWithdrawal> playedGameList) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.playedGameList = playedGameList;
    }

    // inflates the row layout from xml when needed
    @Override
    public DepositWithdrwalHolder onCreateViewHolder(ViewGroup parent,
                                                     int viewType) {
        View view = mInflater.inflate(R.layout.deposit_withdrawal_list_item, parent, false);
        return new DepositWithdrwalHolder(view);
    }

    @Override
    public void onBindViewHolder(DepositWithdrawalAdapter.DepositWithdrwalHolder holder, final int position) {
        // Any exception while binding, such as one from a null status, is printed and stops the
        // remaining fields of this row from being set.
        try {


            // Serial numbers are one-based: position 0 shows "1" and position 4 shows "5".
            holder.serial_no_txt.setText("" + (position + 1));
            holder.date_txt.setText(playedGameList.get(position).request_date);
            holder.narration_txt.setText(playedGameList.get(position).narretion);
            holder.dw_txt.setText(playedGameList.get(position).deposit_widthdro);

            // Status code "N" shows Pending and "C" shows Confirm. Every other non-null code,
            // including an empty string, shows Reject.
            if (playedGameList.get(position).status.equals("N")) {
                holder.status_txt.setText("Pending");
            } else if (playedGameList.get(position).status.equals("C")) {
                holder.status_txt.setText("Confirm");
            } else {
                holder.status_txt.setText("Reject");
            }
            // The amount text is joined directly to the rupess string resource, so "500" is
            // followed by that suffix. No number formatting is applied.
            holder.amount_txt.setText((playedGameList.get(position).request_amt + context.getResources().getString(R.string.rupess)));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return playedGameList.size();
    }

    /**
     * Holds the row's views, each looked up once when the row is inflated.
     */
    public class DepositWithdrwalHolder extends RecyclerView.ViewHolder {

        View itemView;
        TextView serial_no_txt, date_txt, narration_txt, amount_txt, status_txt, dw_txt;
        LinearLayout linear_layout_top;

        public DepositWithdrwalHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            linear_layout_top = itemView.findViewById(R.id.linear_layout_top);
            date_txt = itemView.findViewById(R.id.date_txt);
            serial_no_txt = itemView.findViewById(R.id.serial_no_txt);
            narration_txt = itemView.findViewById(R.id.narration_txt);
            status_txt = itemView.findViewById(R.id.status_txt);
            amount_txt = itemView.findViewById(R.id.amount_txt);
            dw_txt = itemView.findViewById(R.id.dw_txt);
        }
    }
}
