/*
 * Fetches the challenges list over HTTP with OkHttp. feedsFragmentResponse builds a client with a
 * custom interceptor and thirty-second timeouts, then sends an authenticated GET. It returns at
 * once, and the reply is handled later on an OkHttp background thread. A successful body is stored
 * in FEEDS_RESPONSE_STRING, while failures and read errors are only logged. Nothing in this class
 * tells the caller when that string has been set.
 */
package com.ralnolin.klicktion.homefragmentsmvp.fragmentchallenges.challengesmodel.networking.challengesresponse;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ralnolin.klicktion.homefragmentsmvp.fragmentfeeds.view.FeedsFragmentView;
import com.ralnolin.klicktion.networkinginterceptor.CustomInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ChallengesFragmentNetworking implements ChallengesFragmentNetworkingInterface {


    private String TAG = "CHALLENGES_NETWORKING";

    private final String FEEDS_URL = "http://challenges-api.example:3000/api/challenges";

    /**
     * Timeouts are counted in seconds, because the builder below passes TimeUnit.SECONDS with each
     * of them.
     */
    private long CONNECTION_TIME_OUT = 30;
    private long WRITE_TIME_OUT = 30;
    private long READ_TIME_OUT = 30;

    private Context mContext;
    private Activity mActivity;

    private FeedsFragmentView mFeedsFragmentView;

    private String USER_ID;
    private String USER_TOKEN;
    private String FEEDS_RESPONSE_STRING;

    /**
     * The request header takes the auth_token argument of feedsFragmentResponse, not the token
     * stored here.
     */
    public ChallengesFragmentNetworking(String user_id, String user_token, FeedsFragmentView feedsFragmentView, Context context, Activity activity) {

        USER_ID = user_id;
        USER_TOKEN = user_token;
        mFeedsFragmentView = feedsFragmentView;
        mContext = context;
        mActivity = activity;

    }


    /**
     * MODEL-INTERFACE MEMBERS
     */

    /**
     * GENERALIZED MEMBERS
     */

    @Override
    public void displayLogs(String logMessage, Exception e) {

        try {
            if (e != null) {
                Log.d(TAG, logMessage + e.toString());
            } else if (logMessage != null) {
                Log.d(TAG, logMessage);
            } else {
                Log.d(TAG, "MESSAGE_NULL");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void feedsFragmentResponse(String auth_token) {


        // A new client is built on every call, so each request gets its own connection pool and
        // interceptor instance.
        OkHttpClient CLIENT = new OkHttpClient.Builder()
                .addInterceptor(new CustomInterceptor())
                .connectTimeout(CONNECTION_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIME_OUT, TimeUnit.SECONDS)
                .build();


        // The auth-token header carries the caller's token, and Cache-Control no-cache asks for a
        // fresh response.
        Request REQUEST = new Request.Builder()
                .url(FEEDS_URL)
                .get()
                .addHeader("auth-token", auth_token)
                .addHeader("Cache-Control", "no-cache")
                .addHeader("Postman-Token", "52b09269-de50-45af-87d4-c759d52125f9")
                .build();


        // enqueue runs these callbacks on an OkHttp worker thread rather than the main thread, so
        // they must not touch views directly.
        CLIENT.newCall(REQUEST).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // This covers network errors, timeouts and cancelled calls.
                displayLogs("FEEDS_RESPONSE_FAILED: ", e);
            }

            @Override
            public void onResponse(Call call, Response response) {

                displayLogs("IN_ON_RESPONSE", null);
                if (response.isSuccessful()) {

                    displayLogs("FEEDS_RESPONSE_SUCCESSFUL", null);

                    if (response.body() != null) {

                        displayLogs("RESPONSE_BODY_SUCCESSFUL", null);
                        try {
                            // string() reads the whole body into memory and closes it, so it can
                            // be called only once per response.
                            FEEDS_RESPONSE_STRING = response.body().string();

                        } catch (IOException e) {

                            displayLogs("RESPONSE_IO_EXCEPTION: ", e);
                        }
                    }
                } else {
                    // An unsuccessful response is closed without being read, so its connection is
                    // released; its status code is not logged.
                    response.close();
                }

            }
        });



    }
}
