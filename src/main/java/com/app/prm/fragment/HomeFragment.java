/*
 * Home screen: a fixed list of game types, each opening a play screen, then a market list and a
 * scrolling notice ticker. Loading runs as a chain. callGameNewsApi replaces the stored
 * BazarNewsData rows and rebuilds the market list, then calls callNoticeTickerApi. That call saves
 * the notice in preferences, dismisses the host's progress dialog and asks the host to reload the
 * balance. Pull to refresh reruns the same chain. Because the notice is kept under the NOTICETEXT
 * preference, onResume can show the last saved message before any new response.
 */
package com.app.prm.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.app.prm.R;
import com.app.prm.SMPlayHalfFullSangumActivity;
import com.app.prm.SMPlayMainActivity;
import com.app.prm.SMPlaySingleGameActivity;
import com.app.prm.adapter.DayndNightBazarAdapter;
import com.app.prm.adapter.GameNameAdapter;
import com.app.prm.api.AllGameRelatedApi;
import com.app.prm.api.ApiUtils;
import com.app.prm.datamodel.BazarNewsData;
import com.app.prm.datamodel.DataModel;
import com.app.prm.helper.PreferencesManager;
import com.app.prm.interfaces.OnClickHomeScreenItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment implements View.OnClickListener, OnClickHomeScreenItem, SwipeRefreshLayout.OnRefreshListener {
    View rootView;
    RecyclerView recycler_view_game_name, recycler_view_day_night;
    GameNameAdapter gameNameAdapter;
    DayndNightBazarAdapter dayndNightBazarAdapter;
    /**
     * The array order fixes the positions the adapter reports back through onClickHomeScreenItem.
     */
    DataModel[] game_name_data;
    TextView deposit, withdraw;
    AllGameRelatedApi callGamerelatedApi;
    List<BazarNewsData> bazarNewsDataList;
    SwipeRefreshLayout swiperefresh;
    NestedScrollView nested_scroll_view;
    TextView marqueeText;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.home_fragment, container, false);
        viewByID();

        onClickLIstner();
        //get app related api
        callGamerelatedApi = ApiUtils.callGamerelatedApi();
        // The game types are static, so they are shown at once; only the market list waits for the
        // network.
        setGameNameAdapter();
        //call game market news api
        ((SMPlayMainActivity) getActivity()).setProgressforSignup("Please Wait...");
        callGameNewsApi();

        // Posting defers the scroll until after the view is laid out, so the screen opens at the
        // top.
        nested_scroll_view.post(new Runnable() {
            @Override
            public void run() {
                nested_scroll_view.scrollTo(0, 0);
            }
        });

        return rootView;
    }

    private void onClickLIstner() {
        deposit.setOnClickListener(this);
        withdraw.setOnClickListener(this);
        swiperefresh.setOnRefreshListener(this);
    }

    private void viewByID() {
        recycler_view_game_name = rootView.findViewById(R.id.recycler_view_game_name);
        recycler_view_day_night = rootView.findViewById(R.id.recycler_view_day_night);
        swiperefresh = rootView.findViewById(R.id.swiperefresh);
        nested_scroll_view = rootView.findViewById(R.id.nested_scroll_view);
        marqueeText =rootView.findViewById(R.id.marqueeText);
        deposit = rootView.findViewById(R.id.deposit);
        withdraw = rootView.findViewById(R.id.withdraw);
    }

    // set game name adapter
    private void setGameNameAdapter() {
        // The exact strings matter. onClickHomeScreenItem compares against the last two to choose
        // the screen, and each one is passed on as the GAMENAME extra.
        game_name_data = new DataModel[]{
                new DataModel("Single"),
                new DataModel("Jodi"),
                new DataModel("Single Patti"),
                new DataModel("Double Patti"),
                new DataModel("Triple Patti"),
                new DataModel("Half Sangam"),
                new DataModel("Full Sangam")
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycler_view_game_name.setLayoutManager(layoutManager);
        recycler_view_game_name.setNestedScrollingEnabled(false);
        gameNameAdapter = new GameNameAdapter(getActivity(), game_name_data, this);
        recycler_view_game_name.setAdapter(gameNameAdapter);
    }

    //set day n night adapter
    private void setAdapterDayNightBazar() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycler_view_day_night.setLayoutManager(layoutManager);
        recycler_view_day_night.setNestedScrollingEnabled(false);
        // Reads every BazarNewsData row saved by callGameNewsApi. Unlike the ledger screen, an
        // empty table still gets an adapter, which simply has no items.
        bazarNewsDataList = new ArrayList<>();
        bazarNewsDataList = BazarNewsData.getAllBazarNews();
        dayndNightBazarAdapter = new DayndNightBazarAdapter(getActivity(), bazarNewsDataList);
        recycler_view_day_night.setAdapter(dayndNightBazarAdapter);
    }

    @Override
    public void onClick(View v) {
        // Both buttons call the host's openWhatsapp with the same text.
        switch (v.getId()) {
            case R.id.deposit:
                ((SMPlayMainActivity) getActivity()).openWhatsapp("Hello");
                break;
            case R.id.withdraw:
                ((SMPlayMainActivity) getActivity()).openWhatsapp("Hello");
                break;
        }
    }

    @Override
    public void onClickOnGameNumber(Context context, int position, String type, String betCount) {

    }


    @Override
    public void onClickHomeScreenItem(Context context, int pos, String type) {
        // pos indexes game_name_data directly, so it must come from the adapter built over that
        // array. For example, pos 5 is Half Sangam and opens SMPlayHalfFullSangumActivity, while
        // pos 0 is Single and opens SMPlaySingleGameActivity.
        DataModel dataModel = game_name_data[pos];
        Log.e("testing", "type=========GAME NAME====" + dataModel.name);
        if (dataModel.name.equals("Half Sangam") || dataModel.name.equals("Full Sangam")) {
            Intent intent = new Intent(getActivity(), SMPlayHalfFullSangumActivity.class);
            intent.putExtra("GAMENAME", dataModel.name);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), SMPlaySingleGameActivity.class);
            intent.putExtra("GAMENAME", dataModel.name);
            startActivity(intent);
        }

    }

    /**
     * First step of the load chain; it is used by onCreateView and by pull to refresh.
     */
    private void callGameNewsApi() {
        Call<JsonArray> call = callGamerelatedApi.callMarketNewsApi();
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {

                // The fragment may be detached when the response arrives; without an activity,
                // nothing in the chain can run.
                if (getActivity() == null) {
                    return;
                }
                try {
                    // Old market rows are removed first, so the table holds only this response. A
                    // failed delete is logged and parsing continues.
                    new Delete().from(BazarNewsData.class).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                JsonArray jsonArray = response.body();
                Log.d("testing", "SIZE-----" + jsonArray.size());
                for (int i = 0; i < jsonArray.size(); i++) {
                    // Each element needs market_name plus open and close objects. open and close
                    // are stored as their JSON text and are not parsed further here.
                    JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                    BazarNewsData bazarNewsData = new BazarNewsData();
                    bazarNewsData.market_name = jsonObject.get("market_name").getAsString();
                    bazarNewsData.open = jsonObject.getAsJsonObject("open").toString();
                    bazarNewsData.close = jsonObject.getAsJsonObject("close").toString();
                    bazarNewsData.save();
                }
                // The list is rebuilt from the table, then the notice call starts. On the success
                // path, that call's callback is what dismisses the progress dialog.
                setAdapterDayNightBazar();
                callNoticeTickerApi();

                try {
                    swiperefresh.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                // A failure here ends the chain: the notice is not fetched and the balance is not
                // reloaded.
                t.printStackTrace();
                try {
                    swiperefresh.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((SMPlayMainActivity) getActivity()).progressDialog.dismiss();
            }
        });
    }

    /**
     * Reruns the whole chain without opening a new progress dialog; the callbacks stop the refresh
     * spinner.
     */
    @Override
    public void onRefresh() {
        //call api
        callGameNewsApi();
    }


    @Override
    public void onResume() {
        // Shows the host's contact buttons, which the ledger and notice screens hide.
        super.onResume();
        try {
            ((SMPlayMainActivity) getActivity()).call_fab_btn.setVisibility(View.VISIBLE);
            ((SMPlayMainActivity) getActivity()).whatsapp_fab_btn.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A marquee only scrolls while the view is single line and selected. The text comes
            // from the last saved notice, which can be empty before the first response.
            marqueeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            marqueeText.setText(PreferencesManager.getPreferenceByKey(getActivity(), "NOTICETEXT"));
            marqueeText.setSelected(true);
            marqueeText.setSingleLine(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Second step of the chain; it is started only after the market list is rebuilt.
     */
    private void callNoticeTickerApi() {
        Call<JsonObject> call = callGamerelatedApi.callNoticeApi("http://game-backend.example/api/newsupdates/new_notice_option");
        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (getActivity() == null) {
                    return;
                }
                try {

                    JsonObject jsonObject = response.body();
                    Log.e("testing", "JsonObject=======-----" + jsonObject.toString());
                    // The message is saved before it is displayed so that onResume can restore it
                    // later.
                    String msg = jsonObject.get("message").getAsString();
                    PreferencesManager.setPreferenceByKey(getActivity(), "NOTICETEXT", msg);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty message hides the ticker instead of showing an empty bar.
                            if (msg.isEmpty()) {
                                marqueeText.setVisibility(View.GONE);
                            } else {
                                marqueeText.setVisibility(View.VISIBLE);
                                marqueeText.setText(PreferencesManager.getPreferenceByKey(getActivity(), "NOTICETEXT"));
                            }
                        }
                    });


                } catch (Exception e) {
                    // On any parse error the ticker is hidden and the saved text is cleared, so
                    // onResume has nothing old to show.
                    marqueeText.setVisibility(View.GONE);
                    PreferencesManager.setPreferenceByKey(getActivity(), "NOTICETEXT", "");
                    Log.d("testing", "EXCEPTION ON NOTICE TRICKER=====" + e.getMessage());
                    e.printStackTrace();
                }
                ((SMPlayMainActivity) getActivity()).progressDialog.dismiss();
                //call net balance api
                try {
                    ((SMPlayMainActivity) getActivity()).callNetBalanceApi(getActivity(), ((SMPlayMainActivity) getActivity()).balance_txt);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Whether or not the notice parsed, the dialog is dismissed, the host reloads the
                // balance into its balance_txt label, and then the spinner stops.
                try {
                    swiperefresh.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                // On failure the balance reload is skipped; only the spinner and the dialog are
                // closed.
                t.printStackTrace();
                try {
                    swiperefresh.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((SMPlayMainActivity) getActivity()).progressDialog.dismiss();
            }
        });
    }
}
