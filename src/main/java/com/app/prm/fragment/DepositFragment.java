/*
 * Shows a deposit or withdrawal request form together with the current user's request history. On
 * creation it binds the views, fills five payment-contact labels, reads the checked radio option
 * into dndw, shows the host activity's progress dialog and fetches the history. The reply replaces
 * the user's stored DepositAndWithdrawal rows, and the list is then rebuilt from that local store
 * rather than from the reply itself. Submitting checks that the account field is filled, re-reads
 * the radio choice and posts the request; on success it fetches the history again so the new entry
 * appears. The host must be SMPlayMainActivity, because its progress dialog and alert helper are
 * cast to and used throughout.
 */
package com.app.prm.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.prm.R;
import com.app.prm.SMPlayMainActivity;
import com.app.prm.adapter.DepositWithdrawalAdapter;
import com.app.prm.api.AllGameRelatedApi;
import com.app.prm.api.ApiUtils;
import com.app.prm.datamodel.DepositAndWithdrawal;
import com.app.prm.datamodel.UserDetail;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DepositFragment extends Fragment implements View.OnClickListener{

    /**
     * Inflated layout. Every findViewById in this fragment goes through it, so it must be set
     * before viewByID runs.
     */
    View rootView;

    TextView txt_one, txt_two, txt_three, txt_four, txt_five, bank_holder_name_txt, account_num_txt, bank_name_txt,
            ifsc_code_txt;

    RadioButton radioButton;

    RadioGroup radiodw;

    EditText acc_no_edittext, comment_edittext;

    Button submit_btn;

    RecyclerView recycler_view_played_game;

    AllGameRelatedApi allGameRelatedApi;

    /**
     * Label text of the checked radio button, refreshed by setUIRadioButton.
     * callDepositWithdrwalApi turns exactly "Deposit" into "d" and any other label into "w".
     */
    String dndw;

    DepositWithdrawalAdapter depositWithdrawalAdapter;

    /**
     * Rows read back from local storage for the current user and handed to the adapter.
     */
    List<DepositAndWithdrawal> depositAndWithdrawalList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.deposit_fragment, container, false);
        // Views are looked up first because the listener, the label text and the radio read below
        // all use them.
        viewByID();
        onClickLIstner();
        setTextColor();
        // The API client must exist before either request below is built.
        allGameRelatedApi = ApiUtils.callGamerelatedApi();
        setUIRadioButton();
        ((SMPlayMainActivity) getActivity()).setProgressforSignup("Please wait....");
        // The progress dialog shown just above is dismissed in this request's callbacks.
        getAllUserDepositApi();
        return rootView;
    }

    private void setUIRadioButton()
    {
        // Requires one option in radiodw to be checked. With none checked the id is -1 and no view
        // is found.
        int radioId = radiodw.getCheckedRadioButtonId();
        radioButton = rootView.findViewById(radioId);
        dndw = radioButton.getText().toString();
    }

    private void onClickLIstner()
    {
        submit_btn.setOnClickListener(this);
    }

    private void viewByID()
    {
        txt_one = rootView.findViewById(R.id.txt_one);
        txt_two = rootView.findViewById(R.id.txt_two);
        txt_three = rootView.findViewById(R.id.txt_three);
        txt_four = rootView.findViewById(R.id.txt_four);
        txt_five = rootView.findViewById(R.id.txt_five);

        bank_holder_name_txt = rootView.findViewById(R.id.bank_holder_name_txt);
        account_num_txt = rootView.findViewById(R.id.account_num_txt);
        bank_name_txt = rootView.findViewById(R.id.bank_name_txt);
        ifsc_code_txt = rootView.findViewById(R.id.ifsc_code_txt);

        radiodw = rootView.findViewById(R.id.radiodw);

        acc_no_edittext = rootView.findViewById(R.id.acc_no_edittext);
        comment_edittext = rootView.findViewById(R.id.comment_edittext);

        submit_btn = rootView.findViewById(R.id.submit_btn);

        recycler_view_played_game = rootView.findViewById(R.id.recycler_view_played_game);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.submit_btn)
        {
            // Only the account field is required. The comment may be empty and is then sent as an
            // empty string.
            if(acc_no_edittext.getText().toString().isEmpty())
            {
                Toast.makeText(getActivity(), getResources().getString(R.string.fill_all_fields), Toast.LENGTH_LONG).show();
            }
            else {
                ((SMPlayMainActivity)getActivity()).setProgressforSignup("Please Wait....");
                // The radio choice is read again at submit time, so a change made since the
                // fragment opened is used.
                setUIRadioButton();
                callDepositWithdrwalApi();
            }
        }
    }

    private void callDepositWithdrwalApi()
    {
        // request type: "d" for deposit, "w" for withdrawal
        String typeDW = dndw.equals("Deposit") ? "d" : "w";

        // Arguments are sent in this order: account text, user id, type code, the activity's auth
        // key, comment text. The call is asynchronous, and the result arrives in the callback
        // below.
        Call<JsonObject> call = allGameRelatedApi.calldepositAndWithdrawalApi(acc_no_edittext.getText().toString(), UserDetail.getUser().user_id,
                typeDW, SMPlayMainActivity.AUTH_KEY, comment_edittext.getText().toString());
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The fragment may have been detached while the request was in flight. Without an
                // activity, the casts and dialogs below cannot run.
                if (getActivity() == null)
                {
                    return;
                }
                // Expects an object carrying "status" and "message". Only the status string "OK"
                // counts as success; any other value shows the message as failed.
                JsonObject jsonObject = response.body();

                if(jsonObject.get("status").getAsString().equals("OK"))
                {
                    ((SMPlayMainActivity) getActivity()).messageAlertDialogBox(getActivity(), jsonObject.get("message").getAsString(), "success");
                    // On success the history is fetched again. That fetch's callback also clears
                    // both input fields and dismisses the dialog.
                    getAllUserDepositApi();
                }
                else {
                    ((SMPlayMainActivity) getActivity()).messageAlertDialogBox(getActivity(), jsonObject.get("message").getAsString(), "failed");
                }
                ((SMPlayMainActivity)getActivity()).progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On network or conversion failure the dialog is dismissed and a connection
                // message is shown. The try covers a detached fragment, where getActivity returns
                // null.
                t.printStackTrace();
                try {
                    ((SMPlayMainActivity)getActivity()).progressDialog.dismiss();
                    ((SMPlayMainActivity) getActivity()).messageAlertDialogBox(getActivity(), getResources().getString(R.string.check_internet_connection), "failed");
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setDWAdapter()
    {
        LinearLayoutManager mGamePlayed = new LinearLayoutManager(getActivity());
        recycler_view_played_game.setLayoutManager(mGamePlayed);
        recycler_view_played_game.setNestedScrollingEnabled(false);
        // The list comes from local storage for the current user, so it shows whatever
        // getAllUserDepositApi last saved.
        depositAndWithdrawalList = new ArrayList<>();
        depositAndWithdrawalList = DepositAndWithdrawal.getDepositAndByUserId(UserDetail.getUser().user_id);
        depositWithdrawalAdapter = new DepositWithdrawalAdapter(getActivity(), depositAndWithdrawalList);
        recycler_view_played_game.setAdapter(depositWithdrawalAdapter);

        // The form is cleared here, so the inputs empty after every history load, including the
        // first one on creation.
        setEmptyTextBoxes();
    }

    private void setEmptyTextBoxes()
    {
        acc_no_edittext.setText("");
        comment_edittext.setText("");
    }

    private void getAllUserDepositApi()
    {
        // The request path is a fixed prefix followed by the logged-in user's id, so a user must
        // be set before this runs.
        Call<JsonArray> call = allGameRelatedApi.callAllUserDepositApi("https://games.example/api/userdeposites/"+UserDetail.getUser().user_id);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (getActivity() == null)
                {
                    return;
                }
                JsonArray jsonArray = response.body();

                try {
                    // This user's stored rows are deleted first, so the reply replaces the history
                    // instead of adding to it. A failed delete is only logged, and the new rows
                    // are still saved.
                    DepositAndWithdrawal.deleteBydwByUserId(UserDetail.getUser().user_id);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Each element must be an object with the string fields request_amt, narretion,
                // status, request_date and deposit_widthdro. user_id is taken from the logged-in
                // user, not from the reply.
                for (int i = 0; i<jsonArray.size(); i++)
                {
                    JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                    DepositAndWithdrawal depositAndWithdrawal = new DepositAndWithdrawal();
                    depositAndWithdrawal.request_amt = jsonObject.get("request_amt").getAsString();
                    depositAndWithdrawal.narretion = jsonObject.get("narretion").getAsString();
                    depositAndWithdrawal.user_id = UserDetail.getUser().user_id;
                    depositAndWithdrawal.status = jsonObject.get("status").getAsString();
                    depositAndWithdrawal.request_date = jsonObject.get("request_date").getAsString();
                    depositAndWithdrawal.deposit_widthdro = jsonObject.get("deposit_widthdro").getAsString();
                    depositAndWithdrawal.save();
                }
                // The list is rebuilt from the store only after every row is saved, and then the
                // dialog is dismissed.
                setDWAdapter();
                ((SMPlayMainActivity)getActivity()).progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                // On failure the stored history and the list stay unchanged. Only the dialog is
                // dismissed, and the try guards against a detached fragment.
                t.printStackTrace();
                try {
                    ((SMPlayMainActivity)getActivity()).progressDialog.dismiss();
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the host activity's two floating contact buttons while this screen is shown. Any
        // exception, such as a missing activity, is only logged.
        try {
            ((SMPlayMainActivity)getActivity()).call_fab_btn.setVisibility(View.GONE);
            ((SMPlayMainActivity)getActivity()).whatsapp_fab_btn.setVisibility(View.GONE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void setTextColor()
    {
        // Each of the five labels gets a channel name in the fixed font color, two line breaks,
        // and then the same contact-number string resource.
        txt_one.setText(Html.fromHtml("<font color=" + "#e11e21" + ">Tez -</font>" + "<br>" + "<br>" + getResources().getString(R.string.contact_no)));
        txt_two.setText(Html.fromHtml("<font color=" + "#e11e21" + ">WhatsApp -</font>" + "<br>" + "<br>" + getResources().getString(R.string.contact_no)));
        txt_three.setText(Html.fromHtml("<font color=" + "#e11e21" + ">Phone Pe -</font>" + "<br>" + "<br>" + getResources().getString(R.string.contact_no)));
        txt_four.setText(Html.fromHtml("<font color=" + "#e11e21" + ">Bhim -</font>" + "<br>" + "<br>" + getResources().getString(R.string.contact_no)));
        txt_five.setText(Html.fromHtml("<font color=" + "#e11e21" + ">Airtel Money -</font>" + "<br>" + "<br>" + getResources().getString(R.string.contact_no)));
    }
}
