/*
 * Renders a list of BazarNewsData rows, each showing a market name and a result line built from
 * two JSON strings held in the open and close fields. RecyclerView calls onCreateViewHolder to
 * inflate a row, and GameNameHolder caches that row's two text views. onBindViewHolder then fills
 * them by position, and getItemCount limits positions to the list size. The list is kept by
 * reference, so later changes to it appear only after the caller notifies the adapter.
 */
package com.app.prm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.prm.R;
import com.app.prm.datamodel.BazarNewsData;

import java.util.List;

import org.json.JSONObject;

public class DayndNightBazarAdapter extends RecyclerView.Adapter<DayndNightBazarAdapter.GameNameHolder> {

    private LayoutInflater mInflater;
    Context context;
    List<BazarNewsData> bazarNewsDataList;

    // data is passed into the constructor
    public DayndNightBazarAdapter(Context context, List<BazarNewsData> bazarNewsDataList) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.bazarNewsDataList = bazarNewsDataList;
    }

    // inflates the row layout from xml when needed
    @Override
    public DayndNightBazarAdapter.GameNameHolder onCreateViewHolder(ViewGroup parent,
                                                                    int viewType) {
        View view = mInflater.inflate(R.layout.day_night_bazar_item, parent, false);
        return new GameNameHolder(view);
    }


    @Override
    public void onBindViewHolder(DayndNightBazarAdapter.GameNameHolder holder, final int position) {


        holder.bazar_name_txt.setText(bazarNewsDataList.get(position).market_name);

        // a and p hold the open half's akar and pati, and a1 and p1 hold the close half's. All
        // four start as Java null, so a failed parse below leaves them null.
        String a=null,p=null,a1=null,p1=null;
        try {
            // The open field must be JSON text with "akar" and "pati" keys. Malformed text or a
            // missing key throws, the error is printed, and the values not yet read stay null; a
            // is read first, so a missing pati leaves only p null.
            JSONObject jsonObject = new JSONObject(bazarNewsDataList.get(position).open);

            Log.e("testing", "OPEN------"+jsonObject.toString()+"");
            a = jsonObject.getString("akar");
            p = jsonObject.getString("pati");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Same parsing for the close half, filling a1 and p1.
            JSONObject jsonObject = new JSONObject(bazarNewsDataList.get(position).close);
            a1 = jsonObject.getString("akar");
            p1 = jsonObject.getString("pati");
        } catch (Exception e) {
            e.printStackTrace();
        }


        // A value equal to the text "null" counts as not yet declared and is masked with X: pati
        // as XXX and akar as X. The branches are tried in order and the first match wins, so any
        // pattern not listed falls through to the plain join at the bottom.
        try
        {
            if(p.equals("null") && a.equals("null") && p1.equals("null") && a1.equals("null"))
            {
                holder.bazar_news_num.setText("XXX-X X-XXX");
            }
            else if(p.equals("null") && !a.equals("null") && !p1.equals("null") && !a1.equals("null"))
            {
                // Example: p is "null", a="5", a1="7", p1="456", which gives "XXX-57-456".
                holder.bazar_news_num.setText("XXX-"+a+a1+"-"+p1);
            }
            else if(p.equals("null") && a.equals("null") && !p1.equals("null") && !a1.equals("null"))
            {
                holder.bazar_news_num.setText("XXX-X "+a1+"-"+p1);
            }
            else if(!p.equals("null") && !a.equals("null") && !p1.equals("null") && a1.equals("null"))
            {
                // Example: p="123", a="5", p1="456", a1 is "null", which gives "123-5X-456".
                holder.bazar_news_num.setText(p+"-"+a+"X-"+p1);
            }
            else if(!p.equals("null") && !a.equals("null") && p1.equals("null") && a1.equals("null"))
            {
                holder.bazar_news_num.setText(p+"-"+a+" X-XXX");
            }
            else if(p.equals("null") && a.equals("null") && !p1.equals("null") && !a1.equals("null"))
                holder.bazar_news_num.setText("XXX-X "+a1+"-"+p1);

            else
            {
                // Example with every value present: p="123", a="5", a1="7", p1="456" gives "123-5
                // 7-456". A value still Java null here is joined as the text null.
                holder.bazar_news_num.setText(p+"-"+a+" "+a1+"-"+p1);

            }
        }
        catch (NullPointerException e)
        {
            // Reached when a comparison above runs on a value left Java null by a failed parse.
            // The whole line then falls back to the fully masked form.
            holder.bazar_news_num.setText("XXX-X X-XXX");
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return bazarNewsDataList.size();
    }

    /**
     * Caches the row's two text views, looked up once when the row is inflated, so binding does
     * not search the layout again.
     */
    public class GameNameHolder  extends RecyclerView.ViewHolder {

        View itemView;
        TextView bazar_news_num;
        TextView bazar_name_txt;
        public GameNameHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            bazar_news_num = itemView.findViewById(R.id.bazar_news_num);
            bazar_name_txt = itemView.findViewById(R.id.bazar_name_txt);

        }
    }
}
