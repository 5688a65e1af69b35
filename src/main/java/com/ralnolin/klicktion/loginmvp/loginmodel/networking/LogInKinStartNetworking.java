/*
 * Registers the signed-in user for Kin and starts Kin, and this begins as soon as an instance is
 * built. The registration URL is fetched asynchronously with the user's auth token. The response
 * body is parsed to find a JWT, which is passed to Kin.start. On success the log-in view moves to
 * the home screen. Network, JSON and Kin failures all go to showKinStartFailure. The OkHttp
 * callbacks run off the main thread, so every view call is posted with runOnUiThread.
 */
package com.ralnolin.klicktion.loginmvp.loginmodel.networking;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ralnolin.klicktion.loginmvp.view.LogInView;
import com.ralnolin.klicktion.networkinginterceptor.CustomInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import kin.devplatform.Environment;
import kin.devplatform.Kin;
import kin.devplatform.exception.BlockchainException;
import kin.devplatform.exception.ClientException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LogInKinStartNetworking implements LogInKinStartNetworkingInterface {
    private final String TAG = "LOGIN_KIN_START";

    /**
     * Timeouts are counted in seconds, because the client builder pairs each one with
     * TimeUnit.SECONDS.
     */
    private long CONNECTION_TIME_OUT = 30;
    private long WRITE_TIME_OUT = 30;
    private long READ_TIME_OUT = 30;

    private final String REGISTER_KIN_URL = "http://wallet-api.example:3000/api/wallet/kin/register";
    /**
     * RESPONSE_STRING is written only inside the OkHttp response callback, on its worker thread.
     */
    private String USER_TOKEN, USER_ID, RESPONSE_STRING;

    private Context mContext;
    private LogInView mLogInView;
    private Activity mActivity;

    /**
     * The constructor fires the registration request itself, so each new instance sends exactly
     * one request.
     */
    public LogInKinStartNetworking(Context context, String USER_ID, LogInView mLogInView, Activity mActivity, String USER_TOKEN){
        this.mContext = context;
        this.USER_ID = USER_ID;
        this.mLogInView = mLogInView;
        this.mActivity = mActivity;
        this.USER_TOKEN = USER_TOKEN;

        kinJwtResponse();
    }


    @Override
    public void kinJwtResponse() {
        displayLogs("IN_REGISTER_KIN_METHOD", null);

        displayLogs("REGISTER_KIN_URL: " + REGISTER_KIN_URL, null);

        // Only whether a token exists is logged, never the token itself.
        displayLogs("USER_TOKEN_SET: " + (USER_TOKEN != null), null);

        displayLogs("USER_ID: " + USER_ID, null);

        //Client for OkHttp
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(CONNECTION_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
                .addInterceptor(new CustomInterceptor())
                .build();


        //Request for OkHttp
        Request request = new Request.Builder()
                .url(REGISTER_KIN_URL)
                .get()
                .addHeader("auth-token", USER_TOKEN)
                .addHeader("Cache-Control", "no-cache")
                .build();

        // enqueue returns at once, and onFailure or onResponse later runs on an OkHttp background
        // thread.
        client.newCall(request).enqueue(new Callback() {
            //On request Failure
            @Override
            public void onFailure(Call call, IOException e) {
                displayLogs("RESPONSE_FAILED: ", e);
                showKinStartFailure(e);
            }

            //On request success
            @Override
            public void onResponse(Call call, Response response){
                displayLogs("RESPONSE_SUCCESSFUL", null);
                try{
                    if(response.body() != null){
                        // string() reads the whole body in one go, and an OkHttp body can be
                        // consumed only once.
                        RESPONSE_STRING = response.body().string();

                        // The length is logged instead of the body, so the JWT it carries stays
                        // out of the logs.
                        displayLogs("REGISTER_KIN_RESPONSE_LENGTH: " + RESPONSE_STRING.length(), null);

                        startKin(RESPONSE_STRING);
                    }
                }catch (IOException e){
                    //show e
                    displayLogs("RESPONSE_IO_EXCEPTION: ", e);
                }
            }
        });


    }

    @Override
    public void startKin(String RESPONSE_STRING) {
        try{
            String jwtString;
            JSONObject backResponseObject = new JSONObject(RESPONSE_STRING);
            // For a body such as {"response":{"jwt":"abc"}} this yields "abc"; a missing
            // "response" or "jwt" key throws JSONException, which is caught below.
            jwtString = String.valueOf((backResponseObject.getJSONObject("response")).get("jwt"));
            if(jwtString != null){
                displayLogs("KIN_START_JWT_RECEIVED", null);

                try {
                    // Kin.start runs on the callback's background thread, and navigation happens
                    // only if it returns without throwing.
                    Kin.start(mContext, jwtString, Environment.getProduction());
                    mActivity.runOnUiThread(() -> mLogInView.navigateToHomeActivity());
                } catch (ClientException | BlockchainException e) {
                    // A single multi-catch cannot tell the two exception types apart, so both
                    // labels are logged for the same exception.
                    displayLogs("KIN_START_BACK_CLIENT_EXCEPTION: ", e);
                    displayLogs("KIN_START_BACK_BLOCK_CHAIN_EXCEPTION: ", e);
                    showKinStartFailure(e);
                }

            }else{
                displayLogs("JWT_STRING_NULL", null);
            }
        }catch (JSONException e){
            displayLogs("KIN_START_JSON_EXCEPTION: ", e);
            showKinStartFailure(e);
        }
    }

    // A failed registration or Kin start ends the log-in: the progress bar goes and the error shows.
    private void showKinStartFailure(Exception e) {
        // Both view calls touch widgets, so they are posted together to the UI thread.
        mActivity.runOnUiThread(() -> {
            mLogInView.hideProgressBar();
            mLogInView.showLogInError(e, TAG);
        });
    }

    /**
     * With an exception, its toString() is appended to the message; a null message with no
     * exception logs a placeholder instead.
     */
    @Override
    public void displayLogs(String message, Exception exception){
        try{
            if(exception != null){
                Log.d(TAG, message + exception.toString());
            }else if(message != null){
                Log.d(TAG, message);
            }
            else {
                Log.d(TAG, "MESSAGE_NULL");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
