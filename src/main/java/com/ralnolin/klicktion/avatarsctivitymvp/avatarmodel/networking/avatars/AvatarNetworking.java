/*
 * Fetches the user's avatar list over HTTP and hands each avatar to the view. Creating the object
 * immediately starts an asynchronous GET that carries the user token. OkHttp runs the callback on
 * a worker thread, which reads the body and passes it to getAvatars. getAvatars walks the
 * "response" array and posts one showAvatars call per entry through the activity's runOnUiThread.
 * For entries whose unlocked value is true, an unlockedAvatars call is posted first. If the
 * request or the parsing fails, that is only logged through displayLogs, and no further view calls
 * are made.
 */
package com.ralnolin.klicktion.avatarsctivitymvp.avatarmodel.networking.avatars;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ralnolin.klicktion.avatarsctivitymvp.view.AvatarsView;
import com.ralnolin.klicktion.networkinginterceptor.CustomInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AvatarNetworking implements AvatarNetworkingInterface{

    /**
     * Tag under which displayLogs writes every debug line of this class.
     */
    private String TAG = "AVATAR_NETWORKING";

    private Activity mActivity;
    private Context mContext;

    /**
     * Timeout values in seconds; avatarResponse pairs each with TimeUnit.SECONDS, so 30 means
     * thirty seconds each for connect, write and read.
     */
    private long CONNECTION_TIME_OUT = 30;
    private long WRITE_TIME_OUT = 30;
    private long READ_TIME_OUT = 30;

    /**
     * Endpoint queried with a plain GET; no query or path parameters are added to it.
     */
    private final String AVATAR_NETWORKING_URL = "http://backend.example:3000/api/avatars";
    /**
     * Keys looked up in each element of the "response" array; JSONObject.get throws JSONException
     * if any of them is absent.
     */
    private final String AVATAR_NUMERIC_ID = "numericId";
    private final String AVATAR_ID = "avatarId";
    private final String AVATAR_NAME = "avatarName";
    private final String AVATAR_URL = "avatarUrl";
    /**
     * The unlocked value is turned into text and compared with "true", so either a JSON boolean
     * true or the string "true" counts as unlocked.
     */
    private final String AVATAR_CHECKBOX = "unlocked";

    private AvatarsView mAvatarsView;

    /**
     * The request itself uses the token passed to avatarResponse, which the constructor gives this
     * same value.
     */
    private String USER_TOKEN;

    /**
     * Fields are assigned before avatarResponse runs because the response callback later reads
     * mActivity and mAvatarsView from a worker thread.
     */
    public AvatarNetworking(Context context, Activity activity, AvatarsView mAvatarsView, String USER_TOKEN){
        this.mContext = context;
        this.mActivity = activity;
        this.mAvatarsView = mAvatarsView;
        this.USER_TOKEN = USER_TOKEN;

        // The request starts as soon as the object exists, and the constructor returns before any
        // result arrives.
        avatarResponse(USER_TOKEN);
    }


    /**
     * Message and exception text are joined without a separator, so ("JSON_EXCEPTION: ", e) logs
     * that prefix followed by e.toString(); with both arguments null it logs "MESSAGE_NULL".
     */
    @Override
    public void displayLogs(String message, Exception exception) {
        try {
            if (exception != null){
                Log.d(TAG, message + exception.toString());
            }else if (message != null){
                Log.d(TAG, message);
            }else{
                Log.d(TAG, "MESSAGE_NULL");
            }
        }catch (Exception e) {
            // Any failure while logging is printed here instead of thrown, so a logging problem
            // cannot break the network callbacks that call this method.
            e.printStackTrace();
        }
    }



    /**
     * A new client with its own interceptor is built on every call; enqueue returns at once and
     * the Callback methods run on an OkHttp worker thread, not the UI thread.
     */
    @Override
    public void avatarResponse(String USER_TOKEN){

        /*
         * Developing a new OkHttpClient with networking connection parameters set and giving the request url and other properties in the Request
         * 
         * The request is sent with the USER_TOKEN as auth and handled asynchronously by a Response Callback
         * The Response Callback must override two methods, such as onFailure and onResponse
         */
        new OkHttpClient.Builder()
                .connectTimeout(CONNECTION_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
                .addInterceptor(new CustomInterceptor())
                .build()
        .newCall(
            new Request.Builder()
                .url(AVATAR_NETWORKING_URL)
                .get()
                .addHeader("auth-token", USER_TOKEN)
                .addHeader("Postman-Token", "95cb83b3-cd50-478a-aa15-e0ae891f8c06")
            .build()).enqueue(new Callback() {

            // Called for connection errors, timeouts or cancellation; only a log line results and
            // the view is left as it was.
            @Override
            public void onFailure(Call call, IOException e) {
                displayLogs("AVATARS_RESPONSE_FAILED: ", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // isSuccessful is true only for status codes 200 to 299.
                if (response.isSuccessful()){
                    displayLogs("AVATARS_RESPONSE_SUCCESSFUL", null);

                    try {
                        // string() reads the whole body into memory and closes it, so the body is
                        // consumed once and only the resulting text is used afterwards.
                        if (response.body() != null){
                            /*
                             * Response Body is assigned to the String RESPONSE_STRING as string
                             */
                            String RESPONSE_STRING = response.body().string();

                            /*
                             * Logging RESPONSE_STRING to see the output from API
                             */
                            displayLogs("AVATARS_RESPONSE_SUCCESSFUL: " + RESPONSE_STRING, null);

                            //Parsing the avatars out of RESPONSE_STRING
                            getAvatars(RESPONSE_STRING);
                        }else{
                            displayLogs("RESPONSE_BODY_NULL", null);
                        }
                    } catch (IOException e) {
                        // Reached if reading the body fails part way, for example when the read
                        // timeout expires.
                        displayLogs("RESPONSE_IO_EXCEPTION: ", e);
                    }

                }else{
                    displayLogs("AVATARS_RESPONSE_UNSUCCESSFUL", null);
                    // Non-2xx bodies are not read, so the response is closed here to release its
                    // connection.
                    response.close();
                }
            }
        });
    }

    /**
     * Expects an object whose "response" key holds an array of avatar objects; an empty array
     * produces no view calls.
     */
    @Override
    public void getAvatars(String RESPONSE_STRING) {

        try {
            JSONObject jsonObject = new JSONObject(RESPONSE_STRING);

            JSONArray response_avatars = jsonObject.getJSONArray("response");

            for (int i = 0; i < response_avatars.length(); i++){
                JSONObject message = response_avatars.getJSONObject(i);

                //setting up variables to be used by View Method
                final String AVATAR_NUMERIC_ID_STRING = String.valueOf(message.get(AVATAR_NUMERIC_ID));
                // String.valueOf turns numbers into decimal text and JSON null into "null", so the
                // view never receives a Java null.
                final String AVATAR_ID_STRING = String.valueOf(message.get(AVATAR_ID));
                final String AVATAR_NAME_STRING = String.valueOf(message.get(AVATAR_NAME));
                final String AVATAR_URL_STRING = String.valueOf(message.get(AVATAR_URL));

                final String AVATAR_CHECKBOX_STRING = String.valueOf(message.get(AVATAR_CHECKBOX));
                // For an unlocked avatar both calls are posted from the same worker thread in
                // order, so on the UI thread unlockedAvatars runs before that avatar's
                // showAvatars.
                if ("true".equals(AVATAR_CHECKBOX_STRING)){
                    //display the unlocked avatar
                    unlockedAvatars(AVATAR_ID_STRING);
                }

                //logging avatar keys
                displayLogs("AVATAR_ID: " + AVATAR_ID_STRING, null);
                displayLogs("AVATAR_NAME: " + AVATAR_NAME_STRING, null);
                displayLogs("AVATAR_URL: " + AVATAR_URL_STRING, null);
                displayLogs("AVATAR_CHECKBOX: " + AVATAR_CHECKBOX_STRING, null);

                /*
                 * This mActivity runOnUiThread runs the showAvatars method in the Main Thread,
                 * passing the avatar name, url, unlocked state and id
                 */
                mActivity.runOnUiThread(() -> mAvatarsView.showAvatars(AVATAR_NAME_STRING, AVATAR_URL_STRING, AVATAR_CHECKBOX_STRING, AVATAR_ID_STRING));
            }
        } catch (JSONException e) {
            // Invalid JSON or a missing key ends the loop here; calls already posted for earlier
            // avatars still run, and later avatars are skipped.
            displayLogs("JSON_EXCEPTION: ", e);
        }

    }

    @Override
    public void unlockedAvatars(String AVATAR_ID_STRING) {
        // runOnUiThread posts the call when invoked from a worker thread and runs it at once when
        // already on the UI thread.
        mActivity.runOnUiThread(() -> mAvatarsView.unlockedAvatars(AVATAR_ID_STRING));
    }
}
