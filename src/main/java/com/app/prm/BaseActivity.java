package com.app.prm;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.app.prm.adapter.GameNumberAdapter;
import com.app.prm.api.ApiUtils;
import com.app.prm.datamodel.UserDetail;
import com.app.prm.helper.PreferencesManager;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * What every screen after the splash shares: the key sent with each call, the progress and
 * message dialogs, WhatsApp and phone contact, the net balance and logout.
 */
public class BaseActivity extends AppCompatActivity {
    public static final String AUTH_KEY = "prm-app-key";
    public ProgressDialog progressDialog;
    public AlertDialog alert_dialog_new;

    /**
     * One dialog per activity, made on first use and reused after. It is not cancelable, so it
     * stays up until a caller dismisses it, as both callbacks of a call do.
     */
    public void setProgressforSignup(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /** A profile field of a user reply as text, or "" where the reply leaves it out or sends null. */
    static String profileField(JsonObject user, String name) {
        // has() alone is not enough. A key sent as JSON null is present, but getAsString on it
        // throws, so both checks are needed.
        return user.has(name) && !user.get(name).isJsonNull() ? user.get(name).getAsString() : "";
    }

    /**
     * True only when there is a connected active network. With no active network the info is null,
     * which gives false. Being connected does not mean the server can be reached.
     */
    public boolean checkInternetConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Shows message with a green header for "success" or "OK" and a red one otherwise. A status
     * other than those words and "failed" is the server's reason, shown under the message.
     */
    public void messageAlertDialogBox(Context context, String message, String status) {
        messageAlertDialogBoxSubmit(context, message, status, null);
    }

    /**
     * The same dialog; its OK also clears the number boxes of gameNumberAdapter, if given.
     */
    public void messageAlertDialogBoxSubmit(Context context, String message, String status, final GameNumberAdapter gameNumberAdapter) {
        View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog_box_custom_for_confirm, null);
        TextView msg_txt = dialogView.findViewById(R.id.msg_txt);
        TextView ok_txt = dialogView.findViewById(R.id.ok_txt);
        ImageView done_img_btn = dialogView.findViewById(R.id.done_img_btn);
        LinearLayout linear_layout_header = dialogView.findViewById(R.id.linear_layout_header);
        dialogView.findViewById(R.id.cancel_txt).setVisibility(View.GONE);
        // Example: "OK" gives a green header, the tick and the message alone. "failed" gives a red
        // header and the message alone. "Wrong password" gives a red header with the message and,
        // on the next line, "Wrong password". status must not be null.
        boolean success = status.equals("success") || status.equals("OK");
        msg_txt.setText(success || status.equals("failed") ? message : message + "\n" + status);
        linear_layout_header.setBackgroundColor(context.getResources().getColor(success ? R.color.light_green : R.color.colorPrimary));
        done_img_btn.setVisibility(success ? View.VISIBLE : View.GONE);
        // Not cancelable and Cancel is hidden, so OK is the only way to close it and the adapter
        // clear always runs.
        final AlertDialog alertDialog = new AlertDialog.Builder(context).setView(dialogView).setCancelable(false).create();
        ok_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                if (gameNumberAdapter != null) {
                    gameNumberAdapter.setList("CLEAR");
                }
            }
        });
        alertDialog.show();
    }

    public void openWhatsapp(String text) {
        // phone= is "91" followed by the contact_no resource, so that resource must hold the
        // number without that prefix. The text is encoded so that spaces and "&" in it cannot
        // break the query.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=91"
                + getResources().getString(R.string.contact_no) + "&text=" + Uri.encode(text))));
    }

    public void callPhoneIntent() {
        // ACTION_DIAL only fills in the dialer, so no call permission is needed; the user still
        // presses call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getResources().getString(R.string.contact_no))));
    }

    /**
     * The flag is cleared and the user row deleted before the login screen starts, so nothing
     * opened after it finds a logged-in user. CLEAR_TASK drops every screen of the task, so Back
     * from login cannot reach them.
     */
    public void logoutApp(Context context) {
        PreferencesManager.setPreferenceBooleanByKey(context, "ISCHECKFORLOGIN", false);
        new Delete().from(UserDetail.class).execute();
        Intent intent = new Intent(context, SMPlayLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public void setNetBalance(String balance, TextView textView) {
        textView.setText(balance + getResources().getString(R.string.rupess));
    }

    /**
     * Reads the user's net balance from the ledger call, keeps it as NETBALANCE and shows it.
     */
    public void callNetBalanceApi(final Context context, final TextView textView) {
        // Needs a stored user row; logoutApp deletes it.
        ApiUtils.callGamerelatedApi().gameLedgerApiCall("http://games.example/api/ledger/" + UserDetail.getUser().user_id)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // The reply must carry NetBalance. It is stored before it is shown so that
                        // screens opened later can read it without a call.
                        String balance = response.body().get("NetBalance").getAsString();
                        PreferencesManager.setPreferenceByKey(context, "NETBALANCE", balance);
                        setNetBalance(balance, textView);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // On failure the shown balance and the stored NETBALANCE stay as they
                        // were.
                        t.printStackTrace();
                    }
                });
    }
}
