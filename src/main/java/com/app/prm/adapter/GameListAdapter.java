/*
 * Displays a fixed DataModel array as rows of text in the form costfor:value(name), with no click
 * handling. onBindViewHolder reads the array by index, and the array's length sets the number of
 * rows.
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

public class GameListAdapter extends RecyclerView.Adapter<GameListAdapter.GameNameHolder> {

    private LayoutInflater mInflater;
    Context context;
    DataModel[] game_name_list;

    // data is passed into the constructor
    public GameListAdapter(Context context, DataModel[] game_name_list) {
        this.context = context;
        this.game_name_list = game_name_list;
        this.mInflater = LayoutInflater.from(context);
    }

    // inflates the row layout from xml when needed
    @Override
    public GameListAdapter.GameNameHolder onCreateViewHolder(ViewGroup parent,
                                                             int viewType) {
        View view = mInflater.inflate(R.layout.game_name_list_item, parent, false);
        return new GameListAdapter.GameNameHolder(view);
    }

    @Override
    public void onBindViewHolder(GameListAdapter.GameNameHolder holder, final int position) {
        DataModel model = game_name_list[position];
        // Starts empty, so a null comm_value, which throws in the replace call below, shows as an
        // empty value.
        String value = "";
        try
        {
             // Removes every dot and then trims. For example, "9.5" becomes "95" and " 0.90 "
             // becomes "090".
             value = model.comm_value.replace(".","").trim();
        }
        catch (Exception e)
        {

        }


        // Example: costfor "10", comm_value "9.5" and name "Single" give "10:95(Single)". A null
        // costfor or name prints as null.
        holder.game_name_txt.setText(model.costfor+":"+value+"("+model.name+")");

    }


    @Override
    public int getItemCount() {
        return game_name_list.length;
    }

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
