/*
 * Collects two non-empty text fields, checks connectivity and sends them with AUTH_KEY through the
 * login call from ApiUtils, then handles the reply in a callback. On status "OK" it replaces every
 * stored UserDetail row with one built from the reply's userdetails object. It then routes by
 * user_type: "0" sets the login preference and opens SMPlayMainActivity, closing this screen,
 * while any other value opens SMPlayAdminPanelActivity and keeps this screen beneath it. Other
 * statuses and failed calls show an alert, and the progress dialog opened before the call is
 * dismissed at the end of each callback. The register button opens SMPlaySignUpActivity, and the
 * forgot label sends a fixed reset message.
 */
package com.app.prm;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.app.prm.api.ApiUtils;
import com.app.prm.api.LoginAndSignup;
import com.app.prm.datamodel.UserDetail;
import com.app.prm.helper.PreferencesManager;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SMPlayLoginActivity extends BaseActivity implements View.OnClickListener {

    EditText input_password_edit_txt, input_email_edit_txt;
    Button login_btn,register_btn;
    LoginAndSignup loginAndSignup;
    TextView  signup_txt;
    LinearLayout label_forgot;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        viewByID();
        // Fetched once per creation; every login attempt enqueues a new call on this same
        // instance.
        loginAndSignup = ApiUtils.getLoginAndSignup();
        // Runs after viewByID because the listeners are set on the bound views; swapping the two
        // calls would hit null fields.
        onClickListners();
    }

    private void onClickListners() {
        login_btn.setOnClickListener(this);
        register_btn.setOnClickListener(this);
        label_forgot.setOnClickListener(this);
    }

    private void viewByID() {
        input_password_edit_txt=findViewById(R.id.input_password_edit_txt);
        input_email_edit_txt=findViewById(R.id.input_email_edit_txt);
        login_btn=findViewById(R.id.login_btn);
        signup_txt=findViewById(R.id.signup_txt);
        register_btn=findViewById(R.id.register_btn);
        label_forgot=findViewById(R.id.label_forgot);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Passes a fixed reset-request text to openWhatsapp; nothing typed in the fields is
            // included.
            case R.id.label_forgot:
                openWhatsapp("I want to reset my password..");
                break;
            case R.id.login_btn:
                checkValidation();
                break;
            case R.id.register_btn:
                Intent intent=new Intent(SMPlayLoginActivity.this,SMPlaySignUpActivity.class);
                // TYPE "SIGNUP" is the extra that SMPlaySignUpActivity receives when opened from
                // this screen.
                intent.putExtra("TYPE","SIGNUP");
                startActivity(intent);
                break;
        }
    }

    private void checkValidation() {
        // Only emptiness is checked, so a single space passes, and the text is later sent as
        // typed, untrimmed.
        if (!input_email_edit_txt.getText().toString().isEmpty()
                && !input_password_edit_txt.getText().toString().isEmpty()) {
            // Connectivity is checked before the progress dialog is shown, so with no connection
            // no dialog opens and only a toast appears.
            if (checkInternetConnection(this)) {
                setProgressforSignup(getResources().getString(R.string.please_wait));
                callLoginApi();

            } else {
                Toast.makeText(this, getResources().getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.fill_all_fields), Toast.LENGTH_LONG).show();
        }
    }

    private void callLoginApi() {
       // Field text is read again at call time. Retrofit's enqueue runs the request off the main
       // thread and delivers both callbacks on it, so views and dialogs are touched directly
       // inside them.
       loginAndSignup.callLoginApi(AUTH_KEY, input_email_edit_txt.getText().toString(),input_password_edit_txt.getText().toString())
               .enqueue(new Callback<JsonObject>() {
                   @Override
                   public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                       try {
                           // Runs for every response, before the status is read, so a rejected
                           // login also clears the previously stored user; a failure here is only
                           // logged and parsing goes on.
                           new Delete().from(UserDetail.class).execute();
                       } catch (Exception e) {
                           e.printStackTrace();
                       }
                       // Expects a body with a string "status". A reply with an error status has
                       // none and goes to onFailure (see ApiUtils).
                       JsonObject jsonObject = response.body();

                       // The comparison is case-sensitive: any other text, for example "ok",
                       // counts as a rejection and is shown as the alert message.
                       if (jsonObject.get("status").getAsString().equals("OK")) {
                           JsonObject user = jsonObject.getAsJsonObject("userdetails");
                           UserDetail userDetail = new UserDetail();
                           userDetail.user_id = user.get("id").getAsString();
                           userDetail.first_name = user.get("first_name").getAsString();
                           // Email and the profile fields are optional. A missing or JSON null
                           // email stays unset and such a profile field is stored as "". A missing
                           // or null id, first_name, username or user_type throws out of the
                           // callback.
                           try {
                               userDetail.email = user.get("email").getAsString();
                           } catch (Exception e) {
                               e.printStackTrace();
                           }
                           userDetail.username = user.get("username").getAsString();
                           userDetail.bank_name = profileField(user, "bank_name");
                           userDetail.bank_ifsc = profileField(user, "bank_ifsc");
                           userDetail.ac_no = profileField(user, "ac_no");
                           userDetail.ac_holder_name = profileField(user, "ac_holder_name");
                           userDetail.mobile_no = profileField(user, "mobile_no");
                           userDetail.account_type = profileField(user, "account_type");
                           userDetail.user_type = user.get("user_type").getAsString();
                           // The user_type that is logged and tested below is read back through
                           // UserDetail.getUser() after this save, not taken from userDetail.
                           userDetail.save();
                           Log.e("testing", "USER TYPE IS====" + UserDetail.getUser().user_type);
                           // Only the exact text "0" goes to the main screen; anything else,
                           // including "00" or "1", goes to the admin panel.
                           if (UserDetail.getUser().user_type.equals("0")) {
                               // The flag is set only on this path; an admin login leaves it as it
                               // was.
                               PreferencesManager.setPreferenceBooleanByKey(SMPlayLoginActivity.this, "ISCHECKFORLOGIN", true);
                               startActivity(new Intent(SMPlayLoginActivity.this, SMPlayMainActivity.class));
                               // finish() removes the login screen, so back from the main screen
                               // does not return here; the admin branch has no finish, so back
                               // returns to this form.
                               finish();

                           } else {
                               startActivity(new Intent(SMPlayLoginActivity.this, SMPlayAdminPanelActivity.class));
                           }
                       } else {
                           // The server's own status text becomes the dialog message under a fixed
                           // title.
                           messageAlertDialogBox(SMPlayLoginActivity.this, "Enter valid user login detail",
                                 jsonObject.get("status").getAsString());
                       }

                       progressDialog.dismiss();
                   }

                   @Override
                   public void onFailure(Call<JsonObject> call, Throwable t) {
                       t.printStackTrace();
                       progressDialog.dismiss();
                       // Network and conversion errors and error statuses land here and show
                       // the same title as a rejected login.
                       messageAlertDialogBox(SMPlayLoginActivity.this, "Enter valid user login detail", "failed");
                   }
               });
    }

    private void setTextFieldEmpty() {
        input_email_edit_txt.setText("");
        input_password_edit_txt.setText("");
    }
}
