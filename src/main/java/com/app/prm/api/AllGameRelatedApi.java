/*
 * Retrofit declarations for the game side of the server, built by ApiUtils.callGamerelatedApi.
 * Calls marked @Url take an absolute address that replaces BASE_URL; the others join their path to
 * it. Gson parses replies into JsonObject or JsonArray, which callers read by hand.
 */
package com.app.prm.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Game, market, ledger and request calls. Those taking a String url are given the full address
 * by their callers.
 */
public interface AllGameRelatedApi {
    @GET
    Call<JsonObject> getSingleData(@Url String url);

    @FormUrlEncoded
    @POST("playgame")
    Call<JsonObject> callGamePlayApi(@Field("bazarid") String bazarid,
                                     @Field("user_id") String user_id,
                                     @Field("gamecodeid") String gamecodeid,
                                     @Field("auth_key") String auth_key,
                                     @Field("specialcon") String specialcon,
                                     @Field("gameamount") String gameamount,
                                     @Field("pointData") String pointData);

    @GET("marketnews")
    Call<JsonArray> callMarketNewsApi();

    @GET
    Call<JsonObject> callNoticeApi(@Url String url);

    @GET
    Call<JsonArray> gameListApi(@Url String url);

    @GET
    Call<JsonObject> gameLedgerApiCall(@Url String url);

    @FormUrlEncoded
    @POST("depositrequest")
    Call<JsonObject> calldepositAndWithdrawalApi(@Field("request_amt") String request_amt,
                                                 @Field("user_id") String user_id,
                                                 @Field("deposit_widthdro") String deposit_widthdro,
                                                 @Field("auth_key") String auth_key,
                                                 @Field("narretion") String narretion);

    @GET
    Call<JsonArray> callAllUserDepositApi(@Url String url);
}
