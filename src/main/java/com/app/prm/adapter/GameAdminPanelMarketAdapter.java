/*
 * Lists GameBazar markets for an admin panel, showing each market's name and passing row taps to
 * an OnClickHomeScreenItem callback. A tap sends the context, the row position and a tag chosen
 * from the market's market_open_close value, and the receiver decides what to open. setList swaps
 * in a new list and refreshes every row.
 */
package com.app.prm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.prm.R;
import com.app.prm.datamodel.GameBazar;
import com.app.prm.interfaces.OnClickHomeScreenItem;

import java.util.List;

public class GameAdminPanelMarketAdapter extends RecyclerView.Adapter<GameAdminPanelMarketAdapter.GameNameHolder> {

    /**
     * Position handed in through setList. It starts at -1, which matches no row.
     */
    int pos = -1;
    private LayoutInflater mInflater;
    Context context;
    List<GameBazar> gameBazarList;
    OnClickHomeScreenItem onClickHomeScreenItem;

    // data is passed into the constructor
    public GameAdminPanelMarketAdapter(Context context, List<GameBazar> gameBazarList, OnClickHomeScreenItem onClickHomeScreenItem) {
        this.context = context;
        this.gameBazarList = gameBazarList;
        this.mInflater = LayoutInflater.from(context);
        this.onClickHomeScreenItem = onClickHomeScreenItem;
    }

    // inflates the row layout from xml when needed
    @Override
    public GameAdminPanelMarketAdapter.GameNameHolder onCreateViewHolder(ViewGroup parent,
                                                                         int viewType) {
        View view = mInflater.inflate(R.layout.admin_panal_bazar_list_item, parent, false);
        return new GameAdminPanelMarketAdapter.GameNameHolder(view);
    }

    @Override
    public void onBindViewHolder(GameAdminPanelMarketAdapter.GameNameHolder holder, final int position) {
        holder.game_notice_txt.setText(gameBazarList.get(position).BazarMasterName);

        // A new listener is attached on every bind, so a recycled row reports the position it was
        // last bound to. position is final so the anonymous listener can capture it.
        holder.relative_layout_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                    // A market_open_close of "0" sends the "FAILED" tag. Any other value, for
                    // example "1", sends "MARKET".
                    if (gameBazarList.get(position).market_open_close.equals("0")) {
                        onClickHomeScreenItem.onClickHomeScreenItem(context, position, "FAILED");


                    } else {
                        onClickHomeScreenItem.onClickHomeScreenItem(context, position, "MARKET");
                    }

            }
        });
    }

    @Override
    public int getItemCount() {
        return gameBazarList.size();
    }

    public class GameNameHolder extends RecyclerView.ViewHolder {

        View itemView;
        TextView game_notice_txt;
        RelativeLayout relative_layout_top;

        public GameNameHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            game_notice_txt = itemView.findViewById(R.id.game_notice_txt);
            relative_layout_top = itemView.findViewById(R.id.relative_layout_top);
        }
    }

    /**
     * Replaces the list reference and the stored position, then asks RecyclerView to rebind all
     * rows.
     */
    public void setList(List<GameBazar> gameBazarList, int pos) {
        this.gameBazarList = gameBazarList;
        this.pos = pos;
        notifyDataSetChanged();
    }

}
