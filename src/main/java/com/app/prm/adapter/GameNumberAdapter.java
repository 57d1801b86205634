/*
 * Shows GameBox entries as rows with a number label and an editable points field, and writes every
 * edit back to the matching GameBox. onBindViewHolder fills the label and the field from the list.
 * Each GameNameHolder watches its own field, and on every text change it updates the stored
 * katamount, calls save, and reports the text through onClickOnGameNumber. setList changes type,
 * which decides whether saved amounts are shown or all fields are cleared.
 */
package com.app.prm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.prm.R;
import com.app.prm.datamodel.GameBox;
import com.app.prm.interfaces.OnClickHomeScreenItem;

import java.util.List;

public class GameNumberAdapter extends RecyclerView.Adapter<GameNumberAdapter.GameNameHolder> {

    private LayoutInflater mInflater;
    Context context;
    /**
     * An empty type shows saved amounts. Any other value makes every field bind blank.
     */
    String type = "";
    List<GameBox> gameBoxList;
    OnClickHomeScreenItem onClickHomeScreenItem;

    // data is passed into the constructor
    public GameNumberAdapter(Context context, OnClickHomeScreenItem onClickHomeScreenItem, List<GameBox> gameBoxList) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.onClickHomeScreenItem = onClickHomeScreenItem;
        this.gameBoxList = gameBoxList;
    }

    // inflates the row layout from xml when needed
    @Override
    public GameNumberAdapter.GameNameHolder onCreateViewHolder(ViewGroup parent,
                                                               int viewType) {
        View view = mInflater.inflate(R.layout.code_list_item, parent, false);
        return new GameNumberAdapter.GameNameHolder(view);
    }

    @Override
    public void onBindViewHolder(GameNumberAdapter.GameNameHolder holder, final int position) {

        // A pananumber containing a dash shows as "000". Otherwise the number is shown as it is,
        // for example "123".
        if(gameBoxList.get(position).pananumber.contains("-"))
        {
            holder.code_num.setText("000");
        }
        else {
            holder.code_num.setText(gameBoxList.get(position).pananumber);
        }

        // Setting the field text here fires the holder's TextWatcher. Each bind therefore also
        // writes the shown text back into the stored GameBox and calls the listener.
        if (type.equals("")) {
            // A stored amount of "0" is shown as an empty field rather than 0.
            if (gameBoxList.get(position).katamount.equals("0")) {
                holder.points_edittext.setText("");
            } else {
                holder.points_edittext.setText(gameBoxList.get(position).katamount);
            }
        } else {
            holder.points_edittext.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return gameBoxList.size();
    }

    public class GameNameHolder extends RecyclerView.ViewHolder implements TextWatcher {

        View itemView;
        TextView code_num;
        EditText points_edittext;

        public GameNameHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            code_num = itemView.findViewById(R.id.code_num);
            points_edittext = itemView.findViewById(R.id.points_edittext);
            // The watcher is registered once per holder and stays through rebinds. It therefore
            // finds its row through the holder's current position rather than a value saved at
            // bind time.
            points_edittext.addTextChangedListener(this);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Looks up the stored GameBox by the PanaMasterKey of this row's list entry. It sets
            // katamount to the field text, for example "50", and saves it before notifying with
            // the "GAMEPOINT" tag.
            GameBox gb = GameBox.getByPanaMasterKey(gameBoxList.get(getPosition()).PanaMasterKey);
            gb.katamount = points_edittext.getText().toString();
            gb.save();
            onClickHomeScreenItem.onClickOnGameNumber(context, getPosition(), "GAMEPOINT", points_edittext.getText().toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Changes the display mode and redraws every row. A non-empty type blanks all fields, and
     * through the watcher that also stores an empty katamount for each bound row.
     */
    public void setList(String type) {
        this.type = type;
        notifyDataSetChanged();
    }
}
