/*
 * Shows the signed-in user's winnings ledger and net balance. On creation it opens the host's
 * progress dialog and requests the ledger for the stored user id. The callback deletes every local
 * GameLedger row, saves the returned results, and then rebuilds the list by reading that table
 * back. The network callback and the list setup share data only through the GameLedger table. The
 * host must be SMPlayMainActivity, because its progress dialog and floating buttons are reached
 * through casts.
 */
package com.app.prm.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.app.prm.R;
import com.app.prm.SMPlayMainActivity;
import com.app.prm.SMPlaySingleGameActivity;
import com.app.prm.adapter.GameLederAdapter;
import com.app.prm.api.AllGameRelatedApi;
import com.app.prm.api.ApiUtils;
import com.app.prm.datamodel.GameLedger;
import com.app.prm.datamodel.UserDetail;
import com.app.prm.interfaces.OnClickHomeScreenItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GameWinLedgerFragment extends Fragment implements View.OnClickListener, OnClickHomeScreenItem {
    View rootView;
    RecyclerView recycler_view_played_game;
    GameLederAdapter playedGameAdapter;
    /**
     * Holds rows read back from the local GameLedger table, not objects taken straight from the
     * response.
     */
    List<GameLedger> playedGameList;
    AllGameRelatedApi allGameRelatedApi;
    HorizontalScrollView horizontal_scroll_view;
    TextView total_amt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.game_ledger, container, false);
        // The views are looked up before the request starts, because the callback writes to
        // total_amt and to the list views.
        viewByID();
        allGameRelatedApi = ApiUtils.callGamerelatedApi();
        onClickLIstner();
        ((SMPlayMainActivity) getActivity()).setProgressforSignup("Please Wait..");
        callPlayedGameApi();

        return rootView;
    }

    private void onClickLIstner() {

    }

    private void viewByID() {
        recycler_view_played_game = rootView.findViewById(R.id.recycler_view_played_game);
        horizontal_scroll_view = rootView.findViewById(R.id.horizontal_scroll_view);
        total_amt = rootView.findViewById(R.id.total_amt);
    }

    /**
     * Reads back every GameLedger row saved by the latest response. With zero rows the whole
     * scroll container is hidden and no adapter is set; otherwise a new adapter replaces the old
     * one each time this runs.
     */
    private void setGameNameAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycler_view_played_game.setLayoutManager(layoutManager);
        recycler_view_played_game.setNestedScrollingEnabled(false);
        playedGameList = new ArrayList<>();
        playedGameList = GameLedger.getAllGameLedger();
        Log.d("testing", "PLAYED GAME TEXT======" + playedGameList.size());
        if (playedGameList.size() == 0) {
            horizontal_scroll_view.setVisibility(View.GONE);
        } else {
            horizontal_scroll_view.setVisibility(View.VISIBLE);
            playedGameAdapter = new GameLederAdapter(getActivity(), playedGameList);
            recycler_view_played_game.setAdapter(playedGameAdapter);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    @Override
    public void onClickHomeScreenItem(Context context, int pos, String type) {
        // Opens the single game screen without any extras.
        Intent intent = new Intent(getActivity(), SMPlaySingleGameActivity.class);
        startActivity(intent);
    }


    /**
     * The stored user_id is appended as the last path segment of the request URL.
     */
    public void callPlayedGameApi() {
        String userId = UserDetail.getUser().user_id;
        Call<JsonObject> call = allGameRelatedApi.gameLedgerApiCall("http://game-backend.example/api/mywinbalance/" + userId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The fragment may be detached by the time the response arrives; returning early
                // avoids casting a null activity.
                if (getActivity() == null) {
                    return;
                }
                try {

                    // Existing rows are deleted before the new ones are parsed, so the table holds
                    // only this response's results. A failed delete is only logged, and parsing
                    // still goes ahead.
                    new Delete().from(GameLedger.class).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A null body or a missing key throws inside this block and lands in the outer
                // catch, which only dismisses the dialog and logs.
                try {
                    JsonObject jsonObject = response.body();
                    // Expected shape: Transaction.results is an array of objects, each with
                    // tr_amount and tr_narretion strings, and NetBalance sits at the top level
                    // beside Transaction.
                    JsonObject transaction = jsonObject.getAsJsonObject("Transaction");
                    JsonArray resultsArray = transaction.getAsJsonArray("results");
                    for (int i = 0; i < resultsArray.size(); i++) {
                        JsonObject indivisualGameJson = resultsArray.get(i).getAsJsonObject();
                        GameLedger gameLedger = new GameLedger();
                        gameLedger.tr_amount = indivisualGameJson.get("tr_amount").getAsString();
                        gameLedger.tr_narretion = indivisualGameJson.get("tr_narretion").getAsString();
                        gameLedger.save();
                    }

                    // Its own try keeps a missing or non-string NetBalance from stopping the list
                    // rebuild below.
                    try {
                        total_amt.setVisibility(View.GONE);
                        String text = "Total Amount:" + jsonObject.get("NetBalance").getAsString() + getResources().getString(R.string.rupess);
                        total_amt.setText(text);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // The list is rebuilt only after every row has been saved, so it reads the
                    // complete set.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setGameNameAdapter();
                        }
                    });
                    ((SMPlayMainActivity) getActivity()).progressDialog.dismiss();


                } catch (Exception e) {
                    ((SMPlayMainActivity) getActivity()).progressDialog.dismiss();
                    e.printStackTrace();
                    Log.d("testing", "Exception On Played Game=====" + e.getMessage());
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                ((SMPlayMainActivity) getActivity()).progressDialog.dismiss();
            }
        });
    }

    /**
     * The host's contact buttons are hidden on this screen; HomeFragment's onResume makes them
     * visible again.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            ((SMPlayMainActivity) getActivity()).call_fab_btn.setVisibility(View.GONE);
            ((SMPlayMainActivity) getActivity()).whatsapp_fab_btn.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickOnGameNumber(Context context, int position, String type, String betCount) {


    }
}
