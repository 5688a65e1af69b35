/*
 * Loads the current user's navigation profile and shows their profile avatar image. The
 * constructor stores the user id, token, view and activity, then starts an asynchronous GET to the
 * navigation URL with the user id appended. On a 2xx reply, the worker-thread callback keeps the
 * raw text in NAVIGATION_RESPONSE_STRING and passes it to getDataFromResponse. That method copies
 * the avatar, stats, name and basket values into string fields. It then posts a task to the UI
 * thread in which Glide loads avatar_url into the view's avatar image view; failures anywhere
 * along the way are only logged.
 */
package com.ralnolin.klicktion.avatarsctivitymvp.avatarmodel.networking.usernavigation;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralnolin.klicktion.avatarsctivitymvp.view.AvatarsView;
import com.ralnolin.klicktion.networkinginterceptor.CustomInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AvatarsUserNavigationNetworking implements AvatarsUserNavigationNetworkingInterface{

    /**
     * Tag for every line this class logs.
     */
    private final String TAG = "AVATAR_NAVIGATION";
    /**
     * Holds the text of the most recent successful response; each new response overwrites it.
     */
    private String NAVIGATION_RESPONSE_STRING;


    /**
     * Timeouts in seconds, applied to connect, write and read through TimeUnit.SECONDS.
     */
    private long CONNECTION_TIME_OUT = 30;
    private long WRITE_TIME_OUT = 30;
    private long READ_TIME_OUT = 30;
    /**
     * Ends in a slash so the user id becomes the last path segment; for example, id "42" gives a
     * URL ending in "/api/users/navigation/42".
     */
    private final String USER_NAVIGATION_URL = "http://backend.example:3000/api/users/navigation/";
    private String USER_TOKEN;
    private AvatarsView mAvatarsView;
    private Activity mActivity;

    /**
     * Arguments arrive as id, token, view and activity; the request is started only at the end,
     * after every field is set.
     */
    public AvatarsUserNavigationNetworking(String USER_ID, String USER_TOKEN, AvatarsView mAvatarsView, Activity mActivity){
        this.USER_TOKEN = USER_TOKEN;
        this.mAvatarsView = mAvatarsView;
        this.mActivity = mActivity;
        // USER_ID must be set before userNavigationResponse runs, since the URL is built from this
        // field; if the order were reversed, the URL would end in "null".
        this.USER_ID = USER_ID;

        userNavigationResponse(USER_TOKEN);
    }

    /**
     * Behaves like the avatar list logger: message and exception text are joined with no
     * separator, "MESSAGE_NULL" is logged when both are null, and logging errors are caught and
     * printed.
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
            e.printStackTrace();
        }
    }

    /**
     * Uses the token passed in but reads the user id from the field; a new client is built per
     * call, and the callback runs on an OkHttp worker thread.
     */
    @Override
    public void userNavigationResponse(String USER_TOKEN) {

        String userNavigationUrl = USER_NAVIGATION_URL + USER_ID;

        //Creating an OkHttpClient object, setting the connectionTimeOut to 30 seconds, writingTimeOut to 30 seconds, reading to 30 seconds
        //Sending a request to USER_NAVIGATION_URL for this user, with the TOKEN as auth header
        //The result is handled asynchronously in the Callback's onFailure and onResponse
        new OkHttpClient.Builder()
                .connectTimeout(CONNECTION_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
                .addInterceptor(new CustomInterceptor())
                .build()
        .newCall(
                //userNavigationUrl is passed as the url of the Request
                new Request.Builder()
                        .url(userNavigationUrl)
                        .get()
                        .addHeader("auth-token", USER_TOKEN)
                        .addHeader("Postman-Token", "6f659a01-09ec-4afe-8587-f691acec61e0")
                    .build()).enqueue(new Callback() {

                        @Override
                        public void onFailure(Call call, IOException e) {
                            displayLogs("RESPONSE_FAILED: ", e);
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            // Logged for every response that comes back, whatever its status; the
                            // status is checked on the next line.
                            displayLogs("RESPONSE_SUCCESSFUL", null);
                            if (response.isSuccessful()){
                                // string() reads the whole body into memory and closes it, so the
                                // body can be consumed only once.
                                try {
                                    //response body as string is assigned to NAVIGATION_RESPONSE_STRING
                                    NAVIGATION_RESPONSE_STRING = response.body().string();
                                    //Logging the string contained on NAVIGATION_RESPONSE_STRING to see if the response is exported
                                    displayLogs("RESPONSE: " + NAVIGATION_RESPONSE_STRING, null);
                                    getDataFromResponse(NAVIGATION_RESPONSE_STRING);
                                }catch (IOException e) {
                                    // Reached if reading the body fails part way, such as on a
                                    // read timeout.
                                    displayLogs("RESPONSE_IO_EXCEPTION: ", e);
                                }
                            }else{
                                // Non-2xx bodies are not read; closing the response releases the
                                // connection, and no separate log line marks the failed status.
                                response.close();
                            }
                        }
                    });
    }

    /**
     * Set by the constructor and read when the request URL is built.
     */
    private String USER_ID;
    /**
     * Filled by getDataFromResponse on the worker thread; avatar_url is read later inside the
     * UI-thread task.
     */
    private String avatar_name;
    private String avatar_url;
    private String level;
    private String level_title;
    private String level_progress;
    private String display_name;
    private String first_name;
    private String last_name;
    private String mangoes;
    private String cherries;
    private String xp;


    /**
     * Expects {"message":{...}}, where message holds setProfileAvatar, stats and basket objects
     * plus displayName, userId, firstName and lastName. A missing object or invalid JSON ends in
     * the outer JSONException catch. A missing scalar key ends in the inner catch. In either case
     * no image load is posted.
     */
    @Override
    public void getDataFromResponse(String NAVIGATION_RESPONSE_STRING) {

        try {
            //NAVIGATION_RESPONSE_STRING is passed in as objectMessage json object
             JSONObject objectMessage = new JSONObject(NAVIGATION_RESPONSE_STRING);

            /*
             * Gets the message object out of the response
             */
            JSONObject message = objectMessage.getJSONObject("message");

            //Getting the setProfileAvatar from message key
            JSONObject setProfileAvatar = message.getJSONObject("setProfileAvatar");
            JSONObject stats = message.getJSONObject("stats");
            JSONObject basket = message.getJSONObject("basket");

            try {
                avatar_name = String.valueOf(setProfileAvatar.get("avatarName"));
                avatar_url = String.valueOf(setProfileAvatar.get("avatarUrl"));

                // Numbers become decimal text, so a level of 3 is stored as "3".
                level = String.valueOf(stats.get("level"));
                level_title = String.valueOf(stats.get("levelTitle"));
                level_progress = String.valueOf(stats.get("levelProgress"));

                display_name = String.valueOf(message.get("displayName"));
                // The value is discarded, but get still throws if userId is absent, which skips
                // the image load.
                String.valueOf(message.get("userId"));
                first_name = String.valueOf(message.get("firstName"));
                last_name = String.valueOf(message.get("lastName"));
                mangoes = String.valueOf(basket.get("mangoes"));
                cherries =String.valueOf(basket.get("cherries"));

                /*
                 * Attempting to download the avatar_url into the UI Thread
                 */
                mActivity.runOnUiThread(() -> {

                    // Logged when the posted task actually starts on the UI thread.
                    displayLogs("RUN_ON_MAIN_THREAD_METHOD", null);

                    // The lambda reads the avatar_url field when it runs, not when it was posted;
                    // Glide.with(mActivity) ties the load to that activity's lifecycle.
                    Glide.with(mActivity)
                            .load(avatar_url)
                            .listener(new RequestListener<Drawable>() {
                                // Returning false lets Glide continue with its normal failure
                                // handling for the target.
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    displayLogs("GLIDE_EXCEPTION: ", e);
                                    return false;
                                }

                                // Returning false lets Glide set the drawable into the image view
                                // as usual.
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    displayLogs("AVATAR_LOADED", null);
                                    return false;
                                }
                            })
                    .into(mAvatarsView.userAvatarImageView());
                });

                 } catch (Exception e) {
                // Catches any exception from the value lookups or from posting the task;
                // exceptions thrown later inside the UI-thread task are not caught here.
                displayLogs("RESPONSE_DATA_EXCEPTION: ", e);
            }

        } catch (JSONException e) {
            // Reached for text that is not valid JSON, or that lacks the message,
            // setProfileAvatar, stats or basket objects.
            displayLogs("JSON_EXCEPTION: ", e);
        }

    }

}
