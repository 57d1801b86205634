package com.app.prm.api;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the app's Retrofit services. Paths are relative to BASE_URL unless a call passes a full
 * URL. Replies are handed to the main thread, where the callers touch their views. A reply with an
 * error status has no body for the callers to read, so it reaches their onFailure.
 */
public class ApiUtils {
    public static final String BASE_URL = "http://games.example/api/";

    private static Retrofit retrofit;

    /**
     * Built on first use, then reused by every service.
     */
    private static Retrofit getClient() {
        if (retrofit == null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Response response = chain.proceed(chain.request());
                            if (!response.isSuccessful()) {
                                // Closing the body releases its connection before the throw. The
                                // IOException is what sends a reply such as a 500 to onFailure.
                                response.close();
                                throw new IOException("HTTP " + response.code());
                            }
                            return response;
                        }
                    }).build())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            mainHandler.post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }

    public static LoginAndSignup getLoginAndSignup() {
        // Each call makes a new service over the same shared Retrofit and client.
        return getClient().create(LoginAndSignup.class);
    }

    public static AllGameRelatedApi callGamerelatedApi() {
        return getClient().create(AllGameRelatedApi.class);
    }
}
