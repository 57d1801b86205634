/*
 * Retrofit declarations for sign-in, registration and profile update, each a form-encoded POST to
 * a path under ApiUtils.BASE_URL. Every call carries auth_key first, and the other parameters
 * become form fields with the names given, which must match the server's. A "status" of "OK" is
 * the value BaseActivity.messageAlertDialogBox treats as success. BaseActivity.profileField reads
 * fields of a user reply, giving "" for absent or null ones.
 */
package com.app.prm.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Account calls. Each reply carries "status" ("OK" or the reason) and, on success, "userdetails".
 */
public interface LoginAndSignup {
    @FormUrlEncoded
    @POST("login")
    Call<JsonObject> callLoginApi(@Field("auth_key") String auth_key,
                                  @Field("email") String email,
                                  @Field("password") String password);

    @FormUrlEncoded
    @POST("register")
    Call<JsonObject> callRegisterApi(@Field("auth_key") String auth_key,
                                     @Field("username") String username,
                                     @Field("password") String password,
                                     @Field("confirm_password") String confirm_password,
                                     @Field("mobile_no") String mobile_no,
                                     @Field("account_type") String account_type,
                                     @Field("ac_no") String ac_no,
                                     @Field("bank_name") String bank_name,
                                     @Field("bank_ifsc") String bank_ifsc,
                                     @Field("ac_holder_name") String ac_holder_name);

    @FormUrlEncoded
    @POST("updateprofile")
    Call<JsonObject> callUpdateProfileApi(@Field("auth_key") String auth_key,
                                          @Field("username") String username,
                                          @Field("mobile_no") String mobile_no,
                                          @Field("account_type") String account_type,
                                          @Field("ac_no") String ac_no,
                                          @Field("bank_name") String bank_name,
                                          @Field("bank_ifsc") String bank_ifsc,
                                          @Field("ac_holder_name") String ac_holder_name,
                                          @Field("user_id") String user_id,
                                          @Field("password") String password,
                                          @Field("confirm_password") String confirm_password);
}
