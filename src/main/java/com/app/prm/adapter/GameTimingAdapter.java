/*
 * Binds each market of the given list to a row showing its name and, below it, its open and close
 * times. The adapter holds the caller's list itself, so the row count and contents follow that
 * list.
 */
package com.app.prm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.prm.R;
import com.app.prm.datamodel.GameBazar;

import java.util.List;

/**
 * Markets with their open and close times.
 */
public class GameTimingAdapter extends RecyclerView.Adapter<GameTimingAdapter.GameTimingHolder> {

    /**
     * Made once from the context in the constructor and reused for every row.
     */
    private LayoutInflater mInflater;
    Context context;
    List<GameBazar> gameBazarList;

    public GameTimingAdapter(Context context, List<GameBazar> gameBazarList) {
        this.context = context;
        this.gameBazarList = gameBazarList;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public GameTimingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.day_night_bazar_item, parent, false);
        return new GameTimingHolder(view);
    }

    @Override
    public void onBindViewHolder(GameTimingHolder holder, int position) {
        holder.bazar_name_txt.setText(gameBazarList.get(position).BazarMasterName);
        // With open_time "10:00" and close_time "11:00" the line reads "Open 10:00   Close 11:00",
        // three spaces apart, the same form as the admin panel's market dialog.
        holder.bazar_news_num.setText("Open " + gameBazarList.get(position).open_time
                + "   Close " + gameBazarList.get(position).close_time);
    }

    @Override
    public int getItemCount() {
        return gameBazarList.size();
    }

    public class GameTimingHolder extends RecyclerView.ViewHolder {
        TextView bazar_name_txt, bazar_news_num;

        public GameTimingHolder(View itemView) {
            super(itemView);
            bazar_name_txt = itemView.findViewById(R.id.bazar_name_txt);
            bazar_news_num = itemView.findViewById(R.id.bazar_news_num);
        }
    }
}
