/*
 * Displays GameLedger entries as numbered rows showing each entry's narration and amount.
 * onCreateViewHolder inflates the rows, UploadImageViewHolder caches their views, and
 * onBindViewHolder fills them. setList swaps the list and redraws.
 */
package com.app.prm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.prm.R;
import com.app.prm.datamodel.GameLedger;

import java.util.List;

public class GameLederAdapter extends RecyclerView.Adapter<GameLederAdapter.UploadImageViewHolder> {

    private List<GameLedger> gameLedgerListe;
    private LayoutInflater mInflater;
    Context context;

    // data is passed into the constructor
    public GameLederAdapter(Context context, List<GameLedger> gameLedgerListe) {
        this.context = context;
        this.gameLedgerListe = gameLedgerListe;
        this.mInflater = LayoutInflater.from(context);
    }

    // inflates the row layout from xml when needed
    @Override
    public UploadImageViewHolder onCreateViewHolder(ViewGroup parent,
                                                    int viewType) {
        View view = mInflater.inflate(R.layout.game_ledger_list_item, parent, false);
        return new UploadImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UploadImageViewHolder holder, final int position) {
        // Any exception during binding is printed, and the rest of the row is left as it was.
        try
        {
            // One-based serial number: position 0 shows "1".
            holder.serial_no_txt.setText("" + (position + 1));
            holder.bazar_txt.setText(gameLedgerListe.get(position).tr_narretion);
            // The date_txt view receives the amount joined to the rupess string resource, so
            // tr_amount "250" is followed by that suffix.
            holder.date_txt.setText((gameLedgerListe.get(position).tr_amount +  context.getResources().getString(R.string.rupess)));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }




    }

    @Override
    public int getItemCount() {
        return gameLedgerListe.size();
    }


    public class UploadImageViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        TextView serial_no_txt, date_txt, bazar_txt;

        public UploadImageViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            serial_no_txt = itemView.findViewById(R.id.serial_no_txt);
            date_txt = itemView.findViewById(R.id.date_txt);
            bazar_txt = itemView.findViewById(R.id.bazar_txt);
        }

    }

    /**
     * Replaces the list reference and redraws every row, after which getItemCount reports the new
     * list's size.
     */
    public void setList(List<GameLedger> gameLedgerListe) {
        this.gameLedgerListe = gameLedgerListe;
        notifyDataSetChanged();
    }
}
