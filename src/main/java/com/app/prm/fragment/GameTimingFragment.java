/*
 * Fetches entries that each carry a name, key, open time, close time and open flag, stores them,
 * and lists them. On creation it shows the host activity's progress dialog and sends the request.
 * The reply replaces every stored GameBazar row, and the list is then rebuilt from local storage
 * through GameBazar.getAllBazar. A network failure only dismisses the dialog and shows a
 * connectivity toast, which leaves the stored rows as they were.
 */
package com.app.prm.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.prm.R;
import com.app.prm.SMPlayMainActivity;
import com.app.prm.adapter.GameTimingAdapter;
import com.app.prm.api.AllGameRelatedApi;
import com.app.prm.api.ApiUtils;
import com.app.prm.datamodel.GameBazar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GameTimingFragment extends Fragment implements View.OnClickListener {

    View rootView;

    RecyclerView recycler_view_played_game;

    GameTimingAdapter gameTimingAdapter;

    /**
     * Holds every stored GameBazar row as read back after the latest save, not the reply itself.
     */
    List<GameBazar> playedGameList;

    AllGameRelatedApi allGameRelatedApi;

    TextView total_amt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.game_timing, container, false);
        viewByID();
        allGameRelatedApi = ApiUtils.callGamerelatedApi();
        ((SMPlayMainActivity) getActivity()).setProgressforSignup("Please Wait..");
        callMarketApi();
        return rootView;
    }

    private void viewByID()
    {
        recycler_view_played_game = rootView.findViewById(R.id.recycler_view_played_game);
    }

    private void setGameTimingAdapter()
    {
        LinearLayoutManager mGamePlayed = new LinearLayoutManager(getActivity());
        recycler_view_played_game.setLayoutManager(mGamePlayed);
        recycler_view_played_game.setNestedScrollingEnabled(false);
        playedGameList = new ArrayList<>();
        // Reads all stored rows, so the list shows exactly what the last successful reply saved.
        playedGameList = GameBazar.getAllBazar();
        Log.e("testing", "getAllBazar====="+playedGameList.size());
        gameTimingAdapter = new GameTimingAdapter(getActivity(), playedGameList);
        recycler_view_played_game.setAdapter(gameTimingAdapter);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            ((SMPlayMainActivity)getActivity()).call_fab_btn.setVisibility(View.GONE);
            ((SMPlayMainActivity)getActivity()).whatsapp_fab_btn.setVisibility(View.GONE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void callMarketApi()
    {
        // The same client method used for a plain list request is reused here, with the full fixed
        // URL passed in.
        Call<JsonArray> call = allGameRelatedApi.gameListApi("http://games.example/api/bazar");
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (getActivity() == null)
                {
                    return;
                }
                try {
                    // Deleting before saving keeps the store equal to the latest reply instead of
                    // piling up duplicates. A failed delete is only logged.
                    GameBazar.deleteBazar();
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                JsonArray jsonArray = response.body();
                Log.e("testing", "JSON ARRAY IS================================"+jsonArray.toString());
                for (int i=0; i<jsonArray.size(); i++)
                {
                    JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                    GameBazar gameBazar = new GameBazar();
                    // Each element must be an object with string fields BazarMasterName,
                    // open_time, close_time, BazarMasterKey and open. The reply's "open" value is
                    // stored as market_open_close.
                    gameBazar.BazarMasterName = jsonObject.get("BazarMasterName").getAsString();
                    gameBazar.open_time = jsonObject.get("open_time").getAsString();
                    gameBazar.close_time = jsonObject.get("close_time").getAsString();
                    gameBazar.BazarMasterKey = jsonObject.get("BazarMasterKey").getAsString();
                    gameBazar.market_open_close = jsonObject.get("open").getAsString();
                    gameBazar.save();
                }
                // The list is rebuilt on the main thread after every row has been saved.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setGameTimingAdapter();
                    }
                });
                ((SMPlayMainActivity)getActivity()).progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                // The try covers a detached fragment, where getActivity is null and the cast and
                // the toast would fail.
                t.printStackTrace();
                try {
                    ((SMPlayMainActivity)getActivity()).progressDialog.dismiss();
                    Toast.makeText(getActivity(), "Please check your internet connectivity", Toast.LENGTH_SHORT).show();
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }
}
