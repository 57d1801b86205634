/*
 * Shows one drawer row per entry of a DataModel array: its name as text, with its icon drawn to
 * the left. Each tap goes to the OnClickNavigation listener with the context and the row's index
 * into that array. The receiver decides what each index opens, so the array order and the
 * listener's handling must agree.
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
import com.app.prm.interfaces.OnClickNavigation;

/**
 * Drawer rows: icon and label. A tap reports the row's position.
 */
public class NavigationViewAdapter extends RecyclerView.Adapter<NavigationViewAdapter.NavigationHolder> {

    private LayoutInflater mInflater;
    Context context;
    DataModel[] drawerItem;
    OnClickNavigation onClickNavigation;

    public NavigationViewAdapter(Context context, DataModel[] drawerItem, OnClickNavigation onClickNavigation) {
        this.context = context;
        this.drawerItem = drawerItem;
        this.mInflater = LayoutInflater.from(context);
        this.onClickNavigation = onClickNavigation;
    }

    @Override
    public NavigationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.game_name_list_item, parent, false);
        return new NavigationHolder(view);
    }

    @Override
    public void onBindViewHolder(NavigationHolder holder, final int position) {
        holder.game_name_txt.setText(drawerItem[position].name);
        // The icon is a drawable resource id placed on the left; the zeros mean no drawable above,
        // to the right or below.
        holder.game_name_txt.setCompoundDrawablesWithIntrinsicBounds(drawerItem[position].icon, 0, 0, 0);
        // The listener goes on the whole card, not just the text, and captures the position it was
        // bound with; rebinding a recycled row replaces it.
        holder.game_name_cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickNavigation.onClickNavigationItem(context, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the array's length.
        return drawerItem.length;
    }

    public class NavigationHolder extends RecyclerView.ViewHolder {
        CardView game_name_cardview;
        TextView game_name_txt;

        public NavigationHolder(View itemView) {
            super(itemView);
            game_name_cardview = itemView.findViewById(R.id.game_name_cardview);
            game_name_txt = itemView.findViewById(R.id.game_name_txt);
        }
    }
}
