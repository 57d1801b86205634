/*
 * Shows the latest news message from the server in one TextView. onCreateView opens the host's
 * progress dialog and starts the request. The callback puts the response's message field into the
 * view and dismisses the dialog on success, on a parse error and on network failure. Nothing is
 * stored locally, so each new view fetches the text again.
 */
package com.app.prm.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.prm.R;
import com.app.prm.SMPlayMainActivity;
import com.app.prm.SMPlaySingleGameActivity;
import com.app.prm.api.AllGameRelatedApi;
import com.app.prm.api.ApiUtils;
import com.app.prm.interfaces.OnClickHomeScreenItem;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NoticeFragment extends Fragment implements View.OnClickListener, OnClickHomeScreenItem {
    View rootView;
    TextView game_notice_txt;
    AllGameRelatedApi allGameRelatedApi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.game_notice, container, false);
        // The text view must be found before the request, because the callback writes into it.
        viewByID();
        //get app related api
        allGameRelatedApi = ApiUtils.callGamerelatedApi();
        ((SMPlayMainActivity) getActivity()).setProgressforSignup("Please Wait..");
        callGameListApi();

        return rootView;
    }

    private void viewByID() {
        game_notice_txt = rootView.findViewById(R.id.game_notice_txt);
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
     * Requests the news text through callNoticeApi with a full URL; HomeFragment uses the same API
     * method with a different path for its ticker.
     */
    public void callGameListApi() {
        Call<JsonObject> call = allGameRelatedApi.callNoticeApi("http://game-backend.example/api/newsupdates/news_updates");
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Returns early if the fragment was detached while the request was in flight.
                if (getActivity() == null) {
                    return;
                }
                try {

                    // The body must be an object carrying a string under message; otherwise the
                    // catch below logs the error and the text view keeps its previous content.
                    JsonObject jsonObject = response.body();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            game_notice_txt.setText(jsonObject.get("message").getAsString());
                        }
                    });
                    ((SMPlayMainActivity) getActivity()).progressDialog.dismiss();


                } catch (Exception e) {
                    ((SMPlayMainActivity) getActivity()).progressDialog.dismiss();
                    e.printStackTrace();
                    Log.d("testing", "Exception=====Notic" + e.getMessage());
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


    @Override
    public void onResume() {
        super.onResume();
        // The host's contact buttons are hidden here, as on the ledger screen; HomeFragment shows
        // them again.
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
