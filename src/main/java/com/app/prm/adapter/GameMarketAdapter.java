/*
 * Shows GameBazar markets as cards with the market name and its close time in 12-hour form. Each
 * card is coloured by whether the market is closed or is the selected one. onBindViewHolder reads
 * the entry at the position, sets colours and text, and attaches a click listener that reports the
 * position with a tag to OnClickHomeScreenItem. setList supplies a new list and the selected
 * position pos, then rebinds every row, so the selection colouring changes only through it.
 */
package com.app.prm.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.prm.R;
import com.app.prm.datamodel.GameBazar;
import com.app.prm.interfaces.OnClickHomeScreenItem;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class GameMarketAdapter extends RecyclerView.Adapter<GameMarketAdapter.GameNameHolder> {

    /**
     * Index of the highlighted open market. The starting value of -1 matches no row, so nothing is
     * highlighted until setList sets a position.
     */
    int pos = -1;
    private LayoutInflater mInflater;
    Context context;
    List<GameBazar> gameBazarList;
    OnClickHomeScreenItem onClickHomeScreenItem;

    // data is passed into the constructor
    public GameMarketAdapter(Context context, List<GameBazar> gameBazarList, OnClickHomeScreenItem onClickHomeScreenItem) {
        this.context = context;
        this.gameBazarList = gameBazarList;
        this.mInflater = LayoutInflater.from(context);
        this.onClickHomeScreenItem = onClickHomeScreenItem;
    }

    // inflates the row layout from xml when needed
    @Override
    public GameMarketAdapter.GameNameHolder onCreateViewHolder(ViewGroup parent,
                                                               int viewType) {
        View view = mInflater.inflate(R.layout.demo_recyclerview_grid_layout, parent, false);
        return new GameMarketAdapter.GameNameHolder(view);
    }

    @Override
    public void onBindViewHolder(GameMarketAdapter.GameNameHolder holder, final int position) {
        holder.game_name_txt.setText(gameBazarList.get(position).BazarMasterName);


        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        try {
            // only colours the card when the close time parses
            simpleDateFormat.parse(gameBazarList.get(position).close_time);

            if(gameBazarList.get(position).market_open_close.equals("0"))
            {
                holder.game_market_cardview.setCardBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A new listener is attached on every bind, using the position captured at bind time. A
        // market_open_close of "0" sends "FAILED", and any other value sends "MARKET".
        holder.game_market_cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gameBazarList.get(position).market_open_close.equals("0")) {
                    onClickHomeScreenItem.onClickHomeScreenItem(context, position, "FAILED");


                } else {
                    onClickHomeScreenItem.onClickHomeScreenItem(context, position, "MARKET");
                }
            }
        });

        // Each branch sets the card, name and time colours together, because a recycled card
        // otherwise keeps the colours of the row it showed before. A closed market ("0") takes the
        // primary colour even when it is the selected position.
        if (gameBazarList.get(position).market_open_close.equals("0")) {
            holder.game_market_cardview.setCardBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            holder.game_name_txt.setTextColor(context.getResources().getColor(R.color.white));
            holder.market_time_txt.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            // An open, selected market gets a green card with white text. An open market that is
            // not selected gets a white card with green text.
            if (pos == position) {
                holder.game_market_cardview.setCardBackgroundColor(context.getResources().getColor(R.color.green_color));
                holder.game_name_txt.setTextColor(context.getResources().getColor(R.color.white));
                holder.market_time_txt.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.game_market_cardview.setCardBackgroundColor(context.getResources().getColor(R.color.white));
                holder.game_name_txt.setTextColor(context.getResources().getColor(R.color.green_color));
                holder.market_time_txt.setTextColor(context.getResources().getColor(R.color.green_color));
            }
        }

        // srcDf reads 24-hour HH:mm and destDf writes 12-hour hh:mm with an AM/PM marker. For
        // example, "14:30" becomes "02:30 PM" in an English locale.
        DateFormat srcDf = new SimpleDateFormat("HH:mm");
        DateFormat destDf = new SimpleDateFormat("hh:mm aa");
        // "0:0" is treated as no close time, so the time text is left blank.
        if (gameBazarList.get(position).close_time.equals("0:0")) {
            holder.market_time_txt.setText("");
        } else {
            String new_date = "";
            try {
                new_date = destDf.format(srcDf.parse(gameBazarList.get(position).close_time));
                holder.market_time_txt.setText(new_date);
            } catch (ParseException e) {
                // An unparseable time clears the text, so a recycled card does not show an older
                // time.
                holder.market_time_txt.setText("");
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return gameBazarList.size();
    }

    public class GameNameHolder extends RecyclerView.ViewHolder {

        View itemView;
        CardView game_market_cardview;
        TextView game_name_txt, market_time_txt;

        public GameNameHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            game_market_cardview = itemView.findViewById(R.id.game_market_cardview);
            game_name_txt = itemView.findViewById(R.id.game_name_txt);
            market_time_txt = itemView.findViewById(R.id.market_time_txt);
        }
    }

    /**
     * Sets the list and the highlighted position together, then redraws all rows so the previous
     * highlight is cleared.
     */
    public void setList(List<GameBazar> gameBazarList, int pos) {
        this.gameBazarList = gameBazarList;
        this.pos = pos;
        notifyDataSetChanged();
    }
}
