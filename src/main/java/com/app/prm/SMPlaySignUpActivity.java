/*
 * Registers a new account or updates the stored profile, depending on the "TYPE" intent extra.
 * onCreate binds the views, builds the account-type spinner and, for updates, pre-fills the form
 * from the stored UserDetail. The spinner listener keeps two pieces of shared state in step:
 * acc_detail_type holds the chosen label and account_type holds the one-letter code sent to the
 * server. Both also decide which payout fields are shown. The button either runs sign-up
 * validation and then the register call, or calls the update API directly. Both calls are
 * asynchronous, and their callbacks save the result locally and dismiss the progress dialog.
 */
package com.app.prm;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.prm.api.ApiUtils;
import com.app.prm.api.LoginAndSignup;
import com.app.prm.customview.MaterialSpinner;
import com.app.prm.datamodel.UserDetail;
import com.app.prm.helper.PreferencesManager;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SMPlaySignUpActivity extends BaseActivity implements View.OnClickListener{
    LoginAndSignup loginAndSignup;
    EditText input_email_edit_txt,input_user_name_txt,input_password_edit_txt,input_confirm_password_edit_txt;
    EditText input_mobile_edit_txt,input_bank_name_txt,input_bank_ifsc_edit_txt,input_bank_holder_name_edit_txt,account_num_edit_txt;
    Button signup_btn;
    TextView title_txt;
    /**
     * acc_detail_type normally holds a spinner label ("Bank", "Paytm", "Tez App") and starts as
     * "", which validation treats as no choice made; account_type holds the matching code ("B",
     * "P", "T") and is what both API calls send.
     */
    String type,acc_detail_type = "",account_type="";
    MaterialSpinner account_detail_spinner;
    TextInputLayout txtinput_bank_name_txt,txtinput_bank_ifsc_edit_txt,txtinput_bank_holder_name_edit_txt,txtaccount_num_edit_txt;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        viewByID();
        loginAndSignup = ApiUtils.getLoginAndSignup();
        // Only the exact value "SIGNUP" takes the registration path; any other value is treated as
        // a profile update.
        type = getIntent().getStringExtra("TYPE");
        Log.d("testing","type====="+type);
        // The adapter's item order fixes the positions that setUIForUpdate selects by, so the two
        // must stay in step, and the adapter must be set first: setting it resets the selection.
        setAccountDetailSpinner();
        if (type.equals("SIGNUP")){
            title_txt.setText(getResources().getString(R.string.register_your_acc));
        }else{
            title_txt.setText(getResources().getString(R.string.update_your_acc));
            setUIForUpdate();
        }
        onClickListners();
        // Maps the selected label to its code and shows the matching inputs: Bank shows all four
        // payout fields, while Paytm and Tez App show only the account number. For example,
        // picking "Paytm" sets acc_detail_type "Paytm", account_type "P" and hides the three bank
        // fields. An unknown label or an exception hides all four fields and leaves both state
        // fields as they were.
        account_detail_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (parent.getAdapter().getItem(position).toString().equals("Bank")) {
                        acc_detail_type = "Bank";
                        txtinput_bank_name_txt.setVisibility(View.VISIBLE);
                        txtinput_bank_ifsc_edit_txt.setVisibility(View.VISIBLE);
                        txtinput_bank_holder_name_edit_txt.setVisibility(View.VISIBLE);
                        txtaccount_num_edit_txt.setVisibility(View.VISIBLE);
                        account_type = "B";
                    }else if (parent.getAdapter().getItem(position).toString().equals("Paytm")){
                        acc_detail_type = "Paytm";
                        txtaccount_num_edit_txt.setVisibility(View.VISIBLE);
                        txtinput_bank_name_txt.setVisibility(View.GONE);
                        txtinput_bank_ifsc_edit_txt.setVisibility(View.GONE);
                        txtinput_bank_holder_name_edit_txt.setVisibility(View.GONE);
                        account_type = "P";
                    }else if (parent.getAdapter().getItem(position).toString().equals("Tez App")){
                        acc_detail_type = "Tez App";
                        txtaccount_num_edit_txt.setVisibility(View.VISIBLE);
                        txtinput_bank_name_txt.setVisibility(View.GONE);
                        txtinput_bank_ifsc_edit_txt.setVisibility(View.GONE);
                        txtinput_bank_holder_name_edit_txt.setVisibility(View.GONE);
                        account_type = "T";
                    }else{
                        txtinput_bank_name_txt.setVisibility(View.GONE);
                        txtinput_bank_ifsc_edit_txt.setVisibility(View.GONE);
                        txtinput_bank_holder_name_edit_txt.setVisibility(View.GONE);
                        txtaccount_num_edit_txt.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    txtinput_bank_name_txt.setVisibility(View.GONE);
                    txtinput_bank_ifsc_edit_txt.setVisibility(View.GONE);
                    txtinput_bank_holder_name_edit_txt.setVisibility(View.GONE);
                    txtaccount_num_edit_txt.setVisibility(View.GONE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    /**
     * Positions are 0 Bank, 1 Paytm, 2 Tez App; the listener matches these exact strings.
     */
    private void setAccountDetailSpinner(){
        ArrayList<String> account_details = new ArrayList<>();
        account_details.add("Bank");
        account_details.add("Paytm");
        account_details.add("Tez App");
        ArrayAdapter adapter =
                new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,account_details);
        account_detail_spinner.setAdapter(adapter);
    }
    /**
     * Must run after setContentView, because every other method reads these fields.
     */
    private void viewByID(){
        input_email_edit_txt = findViewById(R.id.input_email_edit_txt);
        input_user_name_txt = findViewById(R.id.input_user_name_txt);
        input_password_edit_txt = findViewById(R.id.input_password_edit_txt);
        input_confirm_password_edit_txt = findViewById(R.id.input_confirm_password_edit_txt);
        input_mobile_edit_txt = findViewById(R.id.input_mobile_edit_txt);
        input_bank_name_txt = findViewById(R.id.input_bank_name_txt);
        input_bank_ifsc_edit_txt = findViewById(R.id.input_bank_ifsc_edit_txt);
        input_bank_holder_name_edit_txt = findViewById(R.id.input_bank_holder_name_edit_txt);
        account_num_edit_txt = findViewById(R.id.account_num_edit_txt);
        signup_btn = findViewById(R.id.signup_btn);
        title_txt = findViewById(R.id.title_txt);
        account_detail_spinner = findViewById(R.id.account_detail_spinner);
        txtinput_bank_name_txt = findViewById(R.id.txtinput_bank_name_txt);
        txtinput_bank_ifsc_edit_txt = findViewById(R.id.txtinput_bank_ifsc_edit_txt);
        txtinput_bank_holder_name_edit_txt = findViewById(R.id.txtinput_bank_holder_name_edit_txt);
        txtaccount_num_edit_txt = findViewById(R.id.txtaccount_num_edit_txt);
    }
    /**
     * Copies the stored user's values into the form and selects the spinner position for the
     * stored code: "B" gives 0, "P" gives 1, and any other code, including "T", gives 2.
     */
    private void setUIForUpdate(){
        input_user_name_txt.setText(UserDetail.getUser().username);
        input_mobile_edit_txt.setText(UserDetail.getUser().mobile_no);
        input_bank_name_txt.setText(UserDetail.getUser().bank_name);
        input_bank_ifsc_edit_txt.setText(UserDetail.getUser().bank_ifsc);
        input_bank_holder_name_edit_txt.setText(UserDetail.getUser().ac_holder_name);
        account_num_edit_txt.setText(UserDetail.getUser().ac_no);
        // For a moment this holds the stored code instead of a label; the spinner listener
        // replaces it with the label once it fires for the selection.
        acc_detail_type = UserDetail.getUser().account_type;
        try {
            if (acc_detail_type.equals("B")) {
                account_detail_spinner.setSelection(0);
            } else if (acc_detail_type.equals("P")) {
                account_detail_spinner.setSelection(1);
            } else {
                account_detail_spinner.setSelection(2);
            }
        }catch (Exception e){

        }
    }
    private void onClickListners(){
        signup_btn.setOnClickListener(this);
    }
    /**
     * Checks run in order, and the first failure shows a toast and stops: the four common fields
     * (email is not checked), password match, then fields that depend on the account type, then
     * connectivity. Only after all pass is the progress dialog shown and the register call made.
     * For example, Paytm with an empty account number shows fill_all_fields, and a filled one
     * while online calls callSignUpApi.
     */
    private void setValidationForSignUp(){
        if (input_user_name_txt.getText().toString().isEmpty() || input_password_edit_txt.getText().toString().isEmpty() ||
                input_confirm_password_edit_txt.getText().toString().isEmpty() || input_mobile_edit_txt.getText().toString().isEmpty()){
            Toast.makeText(SMPlaySignUpActivity.this, getResources().getString(R.string.fill_all_fields), Toast.LENGTH_LONG).show();
        }else if (!input_password_edit_txt.getText().toString().equals(input_confirm_password_edit_txt.getText().toString())){
            Toast.makeText(SMPlaySignUpActivity.this, getResources().getString(R.string.password_not_match), Toast.LENGTH_LONG).show();
        }else if (acc_detail_type.equals("Bank")) {
            if (input_bank_name_txt.getText().toString().isEmpty() || input_bank_ifsc_edit_txt.getText().toString().isEmpty() || input_bank_holder_name_edit_txt.getText().toString().isEmpty() ||
                        account_num_edit_txt.getText().toString().isEmpty() ) {
                Toast.makeText(SMPlaySignUpActivity.this, getResources().getString(R.string.fill_all_fields), Toast.LENGTH_LONG).show();
            } else if (checkInternetConnection(SMPlaySignUpActivity.this)) {
                setProgressforSignup(getResources().getString(R.string.please_wait));
                callSignUpApi();
            } else {
                Toast.makeText(SMPlaySignUpActivity.this, getResources().getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
            }
        }else if (acc_detail_type.equals("Paytm")){
            if (account_num_edit_txt.getText().toString().isEmpty()) {
                Toast.makeText(SMPlaySignUpActivity.this, getResources().getString(R.string.fill_all_fields), Toast.LENGTH_LONG).show();
            }else if (checkInternetConnection(SMPlaySignUpActivity.this)) {
                setProgressforSignup(getResources().getString(R.string.please_wait));
                callSignUpApi();
            } else {
                Toast.makeText(SMPlaySignUpActivity.this, getResources().getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
            }
        }
        else if (acc_detail_type.equals("Tez App")){
            if (account_num_edit_txt.getText().toString().isEmpty()) {
                Toast.makeText(SMPlaySignUpActivity.this, getResources().getString(R.string.fill_all_fields), Toast.LENGTH_LONG).show();
            }else if (checkInternetConnection(SMPlaySignUpActivity.this)) {
                setProgressforSignup(getResources().getString(R.string.please_wait));
                callSignUpApi();
            } else {
                Toast.makeText(SMPlaySignUpActivity.this, getResources().getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
            }
        }
        else if (acc_detail_type.equals("")){
            Toast.makeText(SMPlaySignUpActivity.this, getResources().getString(R.string.fill_all_fields), Toast.LENGTH_LONG).show();
        }else{
            if (checkInternetConnection(SMPlaySignUpActivity.this)) {
                setProgressforSignup(getResources().getString(R.string.please_wait));
                callSignUpApi();
            } else {
                Toast.makeText(SMPlaySignUpActivity.this, getResources().getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.signup_btn:
                if (type.equals("SIGNUP")) {
                    setValidationForSignUp();
                }else{
                    setProgressforSignup("Loading...");
                    callUpdateApi();
                }
                break;
        }
    }
    /**
     * Sends the form fields together with account_type. The bank fields are read even when they
     * are hidden, so for Paytm or Tez App whatever text they hold is still sent.
     */
    private void callSignUpApi(){
        Log.e("testing", "Account Detail Type--------" + account_type);
        loginAndSignup.callRegisterApi(AUTH_KEY,
                input_user_name_txt.getText().toString(),
                input_password_edit_txt.getText().toString(),
                input_confirm_password_edit_txt.getText().toString(),
                input_mobile_edit_txt.getText().toString(),
                account_type,
                account_num_edit_txt.getText().toString(),
                input_bank_name_txt.getText().toString(),
                input_bank_ifsc_edit_txt.getText().toString(),
                input_bank_holder_name_edit_txt.getText().toString())
                .enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response){
                JsonObject jsonObject = response.body();
                // A status of "OK" means the account was created and "userdetails" holds the new
                // user; any other status is shown in a dialog, with the status as the dialog's
                // second argument.
                if (jsonObject.get("status").getAsString().equals("OK")) {
                    JsonObject user = jsonObject.getAsJsonObject("userdetails");
                    Log.d("testing","jsonObjectUser===="+user);
                    UserDetail userDetail = new UserDetail();
                    userDetail.user_id = user.get("id").getAsString();
                    userDetail.first_name = user.get("first_name").getAsString();
                    // If "email" is missing or JSON null, the exception is caught here, so
                    // registration continues with email left at its default.
                    try {
                        userDetail.email = user.get("email").getAsString();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    userDetail.username = user.get("username").getAsString();
                    userDetail.bank_name = profileField(user, "bank_name");
                    userDetail.bank_ifsc = profileField(user, "bank_ifsc");
                    userDetail.ac_no = profileField(user, "ac_no");
                    userDetail.ac_holder_name = profileField(user, "ac_holder_name");
                    userDetail.mobile_no = profileField(user, "mobile_no");
                    userDetail.account_type = profileField(user, "account_type");
                    // Persists the new user locally, then sets ISCHECKFORLOGIN so that the splash
                    // screen opens the main screen directly on later launches.
                    userDetail.save();
                    PreferencesManager.setPreferenceBooleanByKey(SMPlaySignUpActivity.this,"ISCHECKFORLOGIN",true);
                    Intent i = new Intent(SMPlaySignUpActivity.this, SMPlayMainActivity.class);
                    SMPlaySignUpActivity.this.startActivity(i);
                    try {
                        // finishAffinity exists from Jelly Bean on and closes this activity and
                        // those below it in the task, so Back cannot return to sign-up; on older
                        // versions nothing is finished here.
                        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            finishAffinity();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    emptyAllFields();
                }else{
                    messageAlertDialogBox(SMPlaySignUpActivity.this,"UserName allready registerd..",jsonObject.get("status").getAsString());
                }
                // Runs after either branch, so the dialog opened before the call is always
                // dismissed once a response arrives.
                progressDialog.dismiss();
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                progressDialog.dismiss();
            }
        });
    }
    /**
     * Clears the text inputs only; the email input, the spinner selection and account_type are
     * left unchanged.
     */
    private void emptyAllFields(){
        input_user_name_txt.setText("");
        input_password_edit_txt.setText("");
        input_confirm_password_edit_txt.setText("");
        input_mobile_edit_txt.setText("");
        account_num_edit_txt.setText("");
        input_bank_holder_name_edit_txt.setText("");
        input_bank_ifsc_edit_txt.setText("");
        input_bank_name_txt.setText("");
    }
    /**
     * Sends the edited fields along with the stored user's id and both password inputs, which may
     * be empty because the update path does not check them. The argument order differs from the
     * register call.
     */
    private void callUpdateApi(){
        Log.e("testing", "Account Detail Type--------" + account_type);
        loginAndSignup.callUpdateProfileApi(AUTH_KEY,
                input_user_name_txt.getText().toString(),
                input_mobile_edit_txt.getText().toString(),
                account_type,
                account_num_edit_txt.getText().toString(),
                input_bank_name_txt.getText().toString(),
                input_bank_ifsc_edit_txt.getText().toString(),
                input_bank_holder_name_edit_txt.getText().toString(),
                UserDetail.getUser().user_id,
                input_password_edit_txt.getText().toString(),
                input_confirm_password_edit_txt.getText().toString())
                .enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response){
                JsonObject jsonObject = response.body();
                if (jsonObject.get("status").getAsString().equals("OK")) {
                    // Reloads the stored record by id and updates it from what was typed, not from
                    // the response.
                    UserDetail userDetail = UserDetail.getUserByUserId(UserDetail.getUser().user_id);
                    userDetail.mobile_no = input_mobile_edit_txt.getText().toString();
                    // Bank details are overwritten only for "B". For example, switching from Bank
                    // to Paytm keeps the old bank name, IFSC and holder name, while ac_no becomes
                    // the Paytm number and account_type becomes "P".
                    if (account_type.equals("B")){
                        userDetail.bank_ifsc = input_bank_ifsc_edit_txt.getText().toString();
                        userDetail.bank_name = input_bank_name_txt.getText().toString();
                        userDetail.ac_holder_name = input_bank_holder_name_edit_txt.getText().toString();
                    }
                    userDetail.ac_no = account_num_edit_txt.getText().toString();
                    userDetail.account_type = account_type;
                    userDetail.save();
                    // On success the activity stays open and shows a dialog; the dialog is
                    // dismissed on the next line in both branches.
                    messageAlertDialogBox(SMPlaySignUpActivity.this,"User profile is successfully updated",jsonObject.get("status").getAsString());
                }else{
                    messageAlertDialogBox(SMPlaySignUpActivity.this,"User profile is not updated",jsonObject.get("status").getAsString());
                }
                progressDialog.dismiss();
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                progressDialog.dismiss();
            }
        });
    }
}
