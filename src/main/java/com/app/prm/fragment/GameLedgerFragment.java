/*
 * Shows the current user's transaction ledger and a hidden total. On creation it shows the host
 * activity's progress dialog and requests the ledger. The entries under Transaction.results in the
 * reply replace every stored GameLedger row, and the list is then rebuilt from local storage; the
 * scroll container is hidden when the store is empty. Any exception while parsing or saving is
 * caught and logged and still dismisses the dialog. In that case the store holds only the rows
 * saved before the exception. The host must be SMPlayMainActivity.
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

public class GameLedgerFragment extends Fragment implements View.OnClickListener, OnClickHomeScreenItem {

    View rootView;

    RecyclerView recycler_view_played_game;

    GameLederAdapter playedGameAdapter;

    List<GameLedger> playedGameList;

    AllGameRelatedApi allGameRelatedApi;

    HorizontalScrollView horizontal_scroll_view;

    TextView total_amt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.game_ledger, container, false);
        viewByID();
        allGameRelatedApi = ApiUtils.callGamerelatedApi();
        onClickLIstner();
        ((SMPlayMainActivity) getActivity()).setProgressforSignup("Please Wait..");
        callPlayedGameApi();
        return rootView;
    }

    private void onClickLIstner()
    {

    }

    private void viewByID()
    {
        recycler_view_played_game = rootView.findViewById(R.id.recycler_view_played_game);
        horizontal_scroll_view = rootView.findViewById(R.id.horizontal_scroll_view);
        total_amt = rootView.findViewById(R.id.total_amt);
    }

    private void setGameNameAdapter()
    {
        LinearLayoutManager mGamePlayed = new LinearLayoutManager(getActivity());
        recycler_view_played_game.setLayoutManager(mGamePlayed);
        recycler_view_played_game.setNestedScrollingEnabled(false);
        playedGameList = new ArrayList<>();
        playedGameList = GameLedger.getAllGameLedger();
        Log.d("testing", "PLAYED GAME TEXT======"+playedGameList.size());
        // An empty store hides the whole horizontal scroll container and sets no adapter. The
        // container is shown again once rows exist.
        if(playedGameList.size() == 0)
        {
            horizontal_scroll_view.setVisibility(View.GONE);
        }
        else{
            horizontal_scroll_view.setVisibility(View.VISIBLE);
            playedGameAdapter = new GameLederAdapter(getActivity(), playedGameList);
            recycler_view_played_game.setAdapter(playedGameAdapter);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
    }

    @Override
    public void onClickOnGameNumber(Context context, int position, String item, String whatIsIt) {

    }

    @Override
    public void onClickHomeScreenItem(Context context, int position, String item) {
        // A click on any home-screen item opens the single-game screen. The position and item
        // arguments are ignored.
        startActivity(new Intent(getActivity(), SMPlaySingleGameActivity.class));
    }

    public void callPlayedGameApi()
    {
        // ledgerUrl appends the current user's id, so a user must be logged in before this runs.
        Call<JsonObject> call = allGameRelatedApi.gameLedgerApiCall(ledgerUrl());
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (getActivity() == null)
                {
                    return;
                }
                try
                {
                    // Every GameLedger row is deleted, not just this user's, before the reply is
                    // saved. A failed delete is logged, and saving continues.
                    new Delete().from(GameLedger.class).execute();
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                try {
                    JsonObject jsonObject = response.body();
                    // Expects an object whose Transaction.results is an array of objects, each
                    // holding tr_amount and tr_narretion as strings. A different shape throws into
                    // the outer catch.
                    JsonObject transObject = jsonObject.getAsJsonObject("Transaction");
                    JsonArray jsonArray = transObject.getAsJsonArray("results");
                    for (int i=0; i<jsonArray.size(); i++)
                    {
                        JsonObject jsonObject1 = jsonArray.get(i).getAsJsonObject();
                        GameLedger gameLedger = new GameLedger();
                        gameLedger.tr_amount = jsonObject1.get("tr_amount").getAsString();
                        gameLedger.tr_narretion = jsonObject1.get("tr_narretion").getAsString();
                        gameLedger.save();
                    }
                    try {
                        // The total text is set, but the view stays hidden. A missing NetBalance
                        // is only logged and does not stop the list from being rebuilt.
                        total_amt.setVisibility(View.GONE);
                        total_amt.setText("Total Amount:"+jsonObject.get("NetBalance").getAsString()+ getResources().getString(R.string.rupess));
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // The rebuild is run on the main thread and reads back the rows just saved
                    // above.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setGameNameAdapter();
                        }
                    });
                    ((SMPlayMainActivity) getActivity()).progressDialog.dismiss();
                }catch (Exception e)
                {
                    ((SMPlayMainActivity) getActivity()).progressDialog.dismiss();
                    // A null body, a missing key or a storage error ends up here. The list is not
                    // rebuilt, though rows saved before the error remain.
                    e.printStackTrace();
                    Log.d("testing", "Exception On Played Game====="+e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Unlike the response path, a failure leaves the stored ledger untouched and only
                // dismisses the dialog.
                if (getActivity() == null)
                {
                    return;
                }
                ((SMPlayMainActivity) getActivity()).progressDialog.dismiss();
            }
        });
    }

    /**
     * Builds the ledger request from a fixed prefix plus the logged-in user's id.
     */
    String ledgerUrl()
    {
        return "http://games.example/api/ledger/"+ UserDetail.getUser().user_id;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the host activity's two floating contact buttons while this screen is visible. A
        // missing activity is only logged.
        try {
            ((SMPlayMainActivity)getActivity()).call_fab_btn.setVisibility(View.GONE);
            ((SMPlayMainActivity)getActivity()).whatsapp_fab_btn.setVisibility(View.GONE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
