/*
 * Fetches a list of entries, each built from three string fields, and shows them in a list. The
 * reply is parsed straight into the gamelistItem array, which the adapter receives. Nothing is
 * written to local storage, so the list exists only for this fragment's lifetime. The host
 * activity's progress dialog, shown on creation, is dismissed on success, on a parse error and on
 * network failure while the fragment is attached.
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

import com.app.prm.R;
import com.app.prm.SMPlayMainActivity;
import com.app.prm.SMPlaySingleGameActivity;
import com.app.prm.adapter.GameListAdapter;
import com.app.prm.api.AllGameRelatedApi;
import com.app.prm.api.ApiUtils;
import com.app.prm.datamodel.DataModel;
import com.app.prm.interfaces.OnClickHomeScreenItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GameListFragment extends Fragment implements View.OnClickListener, OnClickHomeScreenItem {

    View rootView;

    RecyclerView recycler_view_played_game;

    GameListAdapter gameListAdapter;

    /**
     * Filled by callGameListApi with one entry per reply element, in order. It is null until the
     * reply arrives, so setGameNameAdapter must only run after it has been set.
     */
    DataModel[] gamelistItem;

    AllGameRelatedApi allGameRelatedApi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.game_list, container, false);
        viewByID();
        allGameRelatedApi = ApiUtils.callGamerelatedApi();
        onClickLIstner();
        ((SMPlayMainActivity) getActivity()).setProgressforSignup("Please Wait..");
        callGameListApi();
        return rootView;
    }

    private void onClickLIstner()
    {

    }

    private void viewByID()
    {
        recycler_view_played_game = rootView.findViewById(R.id.recycler_view_played_game);
    }

    private void setGameNameAdapter()
    {
        LinearLayoutManager mGamePlayed = new LinearLayoutManager(getActivity());
        recycler_view_played_game.setLayoutManager(mGamePlayed);
        recycler_view_played_game.setNestedScrollingEnabled(false);

        // The array is used as it is. An empty reply gives a zero-length array and an empty list.
        gameListAdapter = new GameListAdapter(getActivity(), gamelistItem);
        recycler_view_played_game.setAdapter(gameListAdapter);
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
        // arguments are not used.
        startActivity(new Intent(getActivity(), SMPlaySingleGameActivity.class));
    }

    public void callGameListApi()
    {
        // The request URL is fixed and does not depend on the logged-in user.
        Call<JsonArray> call = allGameRelatedApi.gameListApi("http://games.example/api/bhavlist");
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (getActivity() == null)
                {
                    return;
                }
                try {
                    JsonArray jsonArray = response.body();
                    // The array is sized from the reply; for example, 3 elements give indices 0 to
                    // 2. Each entry is built from comm_name, costfor and comm_value, in that
                    // order.
                    gamelistItem = new DataModel[jsonArray.size()];
                    for (int i=0; i<jsonArray.size(); i++)
                    {
                        JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                        gamelistItem[i] = new DataModel(jsonObject.get("comm_name").getAsString(),
                                jsonObject.get("costfor").getAsString(),
                                jsonObject.get("comm_value").getAsString());
                    }
                    // The adapter is built on the main thread only after the array has been
                    // completely filled.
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
                    // A null body or a missing field ends parsing here. The array may be partly
                    // filled, and no adapter is set.
                    e.printStackTrace();
                    Log.d("testing", "Exception On Played Game====="+e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                // A failure is ignored once the fragment has been detached, because the casts
                // below need an activity.
                if (getActivity() == null)
                {
                    return;
                }
                Log.d("testing", "onFailure" + t.getMessage());
                ((SMPlayMainActivity) getActivity()).progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the host activity's two floating contact buttons on this screen. Any exception is
        // only logged.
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
