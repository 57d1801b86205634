/*
 * Shows a DataModel array as cards labelled with each entry's name. A card tap becomes a callback
 * on OnClickHomeScreenItem carrying the context, the tapped position and the "GAMENAME" tag. The
 * array's length sets the row count and rows read it by index, so a position in the callback
 * indexes the same array.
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
import com.app.prm.datamodel.DataModel;
import com.app.prm.interfaces.OnClickHomeScreenItem;

public class GameNameAdapter extends RecyclerView.Adapter<GameNameAdapter.GameNameHolder> {

    private LayoutInflater mInflater;
    Context context;
    DataModel[] game_name_list;
    /**
     * Receiver for card taps. It is called on every tap, so it must be non-null before any card is
     * tapped.
     */
    OnClickHomeScreenItem onClickHomeScreenItem;
    // data is passed into the constructor
    public GameNameAdapter(Context context, DataModel[] game_name_list, OnClickHomeScreenItem onClickHomeScreenItem) {
        this.context = context;
        this.game_name_list = game_name_list;
        this.mInflater = LayoutInflater.from(context);
        this.onClickHomeScreenItem = onClickHomeScreenItem;
    }

    // inflates the row layout from xml when needed
    @Override
    public GameNameAdapter.GameNameHolder onCreateViewHolder(ViewGroup parent,
                                                                         int viewType) {
        View view = mInflater.inflate(R.layout.game_name_list_item, parent, false);
        return new GameNameAdapter.GameNameHolder(view);
    }

    @Override
    public void onBindViewHolder(GameNameAdapter.GameNameHolder holder, final int position) {
        DataModel model = game_name_list[position];

        holder.game_name_txt.setText(model.name);

        // A new listener is attached on each bind, so a recycled card reports its current
        // position. position is final so the anonymous listener can capture it.
        holder.game_name_cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickHomeScreenItem.onClickHomeScreenItem(context,position,"GAMENAME");
            }
        });

    }


    @Override
    public int getItemCount() {
        return game_name_list.length;
    }

    /**
     * Caches the card and its text view, each found once when the row is inflated.
     */
    public class GameNameHolder extends RecyclerView.ViewHolder {

        View itemView;
        CardView game_name_cardview;
        TextView game_name_txt;

        public GameNameHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            game_name_cardview = itemView.findViewById(R.id.game_name_cardview);
            game_name_txt = itemView.findViewById(R.id.game_name_txt);
        }
    }
}
