/*
 * Lists the markets for an admin account and answers taps on them. onCreate shows the wait dialog
 * and starts the market call. On reply, the local GameBazar table is emptied, refilled from the
 * JSON array and read back into gameBazarList. That list both feeds the adapter and answers taps
 * by position. Either callback closes the wait dialog.
 */
package com.app.prm;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.app.prm.adapter.GameAdminPanelMarketAdapter;
import com.app.prm.api.AllGameRelatedApi;
import com.app.prm.api.ApiUtils;
import com.app.prm.datamodel.GameBazar;
import com.app.prm.interfaces.OnClickHomeScreenItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Admin panel, opened by a login whose user_type is not "0": the markets from the server. A tap
 * on a closed market shows the market-closed message; on an open one it selects the market and
 * shows its times.
 */
public class SMPlayAdminPanelActivity extends BaseActivity implements OnClickHomeScreenItem {
    RecyclerView recycler_view_market;
    GameAdminPanelMarketAdapter gameAdminPanelMarketAdapter;
    /**
     * Rows read back from the GameBazar table; tap positions index into it, so it must stay the
     * same list the adapter was given.
     */
    List<GameBazar> gameBazarList;
    AllGameRelatedApi allGameRelatedApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_timing);
        recycler_view_market = findViewById(R.id.recycler_view_played_game);
        recycler_view_market.setLayoutManager(new LinearLayoutManager(this));
        allGameRelatedApi = ApiUtils.callGamerelatedApi();
        // Shown before the call so the screen stays blocked until a reply or failure;
        // setProgressforSignup has created the dialog by then, and both callbacks dismiss it.
        setProgressforSignup(getResources().getString(R.string.please_wait));
        callMarketApi();
    }

    private void callMarketApi() {
        allGameRelatedApi.gameListApi("http://games.example/api/bazar").enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // Clears markets left from an earlier load, so only the server's current list is
                // saved.
                GameBazar.deleteBazar();
                JsonArray jsonArray = response.body();
                for (int i = 0; i < jsonArray.size(); i++) {
                    JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                    GameBazar gameBazar = new GameBazar();
                    gameBazar.BazarMasterName = jsonObject.get("BazarMasterName").getAsString();
                    gameBazar.open_time = jsonObject.get("open_time").getAsString();
                    gameBazar.close_time = jsonObject.get("close_time").getAsString();
                    gameBazar.BazarMasterKey = jsonObject.get("BazarMasterKey").getAsString();
                    // The reply's "open" flag is kept as market_open_close, where "0" means
                    // closed.
                    gameBazar.market_open_close = jsonObject.get("open").getAsString();
                    gameBazar.save();
                }
                // The list is read back from the table rather than built in the loop, so its order
                // is the table's.
                gameBazarList = GameBazar.getAllBazar();
                gameAdminPanelMarketAdapter = new GameAdminPanelMarketAdapter(SMPlayAdminPanelActivity.this, gameBazarList, SMPlayAdminPanelActivity.this);
                recycler_view_market.setAdapter(gameAdminPanelMarketAdapter);
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                t.printStackTrace();
                progressDialog.dismiss();
                // Also reached on an error status, since the client turns those into failures; the
                // screen then shows no markets.
                Toast.makeText(SMPlayAdminPanelActivity.this, getResources().getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClickHomeScreenItem(Context context, int position, String tag) {
        // Only the "MARKET" and "FAILED" tags act; any other tag is ignored. The status "success"
        // gives the dialog a green header, and "failed" gives a red one with the message alone.
        if (tag.equals("MARKET")) {
            // gameAdminPanelMarketAdapter exists by now, because taps only come from rows it
            // bound.
            gameAdminPanelMarketAdapter.setList(gameBazarList, position);
            GameBazar gameBazar = gameBazarList.get(position);
            messageAlertDialogBox(context, gameBazar.BazarMasterName + "\nOpen " + gameBazar.open_time
                    + "   Close " + gameBazar.close_time, "success");
        } else if (tag.equals("FAILED")) {
            messageAlertDialogBox(context, context.getResources().getString(R.string.market_closed), "failed");
        }
    }

    /**
     * Required by the listener interface; this screen has no number boxes, so it does nothing.
     */
    @Override
    public void onClickOnGameNumber(Context context, int position, String tag, String text) {
    }
}
