/*
 * Sends an authenticated PUT for one avatar id and, on success, closes the unlock dialog and
 * restarts the avatars screen. The constructor stores the activity, id, token and view, then
 * starts the request at once, so creating an instance is the whole operation. OkHttp runs the call
 * off the main thread. The failure and non-success paths hide the progress bar through
 * runOnUiThread. A successful body is read and passed to getDataFromResponse, which does its view
 * work on the UI thread.
 */
package com.ralnolin.klicktion.avatarsctivitymvp.avatarmodel.setavatar;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.ralnolin.klicktion.avatarsctivitymvp.view.AvatarsActivity;
import com.ralnolin.klicktion.avatarsctivitymvp.view.AvatarsView;
import com.ralnolin.klicktion.networkinginterceptor.CustomInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SetAvatar implements SetAvatarInterface {

    private final String TAG = "SET_AVATAR";

    /**
     * Timeouts in seconds, applied separately to connecting, writing and reading.
     */
    private long CONNECTION_TIME_OUT = 30;
    private long WRITE_TIME_OUT = 30;
    private long READ_TIME_OUT = 30;

    private final String SET_AVATAR_URL = "http://api.avatars.example:3000/api/avatars/";

    private Activity activity;
    private AvatarsView mAvatarView;

    /**
     * Kept so the constructor can pass them on; setAvatarResponse works from its own parameters of
     * the same names.
     */
    private String AVATAR_ID;
    private String USER_TOKEN;

    public SetAvatar(Activity activity, String avatarID, String userToken, AvatarsView avatarsView) {

        AVATAR_ID = avatarID;
        USER_TOKEN = userToken;
        this.activity = activity;
        mAvatarView = avatarsView;

        displayLogs("IN_SET_AVATAR_CONSTRUCTOR", null);
        displayLogs("AVATAR_ID: " + AVATAR_ID, null);

        // The network call starts from the constructor, so every field it uses must already be
        // assigned above.
        setAvatarResponse(AVATAR_ID,USER_TOKEN);
    }

    /**
     * With an exception, the message and the exception text are joined, and a null message then
     * shows as the text null. A null message with no exception logs MESSAGE_NULL.
     */
    @Override
    public void displayLogs(String message, Exception exception) {

        try {

            if (exception != null) {

                Log.d(TAG, message + exception.toString());

            } else if (message != null) {

                Log.d(TAG, message);

            } else {

                Log.d(TAG, "MESSAGE_NULL");
            }

        } catch (Exception runtimeException) {

            runtimeException.printStackTrace();
        }
    }

    @Override
    public void setAvatarResponse(String AVATAR_ID, String USER_TOKEN) {

        // The id is appended to the base path as it is, with no encoding, so a null id gives a URL
        // ending in null.
        String url = SET_AVATAR_URL + AVATAR_ID;

        displayLogs("URL: " + url, null);
        displayLogs("AVATAR_ID: " + AVATAR_ID, null);

        // A new client is built on each call, and the custom interceptor is added to every request
        // it sends.
        OkHttpClient okHttpClient  = new OkHttpClient.Builder()
                .connectTimeout(CONNECTION_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
                .addInterceptor(new CustomInterceptor())
                .build();

        // The PUT carries no payload; the avatar id is part of the URL.
        RequestBody requestBody = RequestBody.create(null,new byte[]{});

        // The user's token is sent in the auth-token header.
        Request request = new Request.Builder()
                .url(url)
                .put(requestBody)
                .addHeader("auth-token", USER_TOKEN)
                .addHeader("Postman-Token", "da940a20-6610-4664-9156-a3a2f0699013")
                .build();

        // enqueue returns at once and the callbacks run on an OkHttp worker thread, which is why
        // every view change below is posted with runOnUiThread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                displayLogs("RESPONSE_FAILED: ", e);
                activity.runOnUiThread(() -> mAvatarView.hideUnlockAvatarProgressBar());
            }

            @Override
            public void onResponse(Call call, Response response) {

                if (response.isSuccessful()) {

                    try {

                        // string() reads the whole body and closes it; the body is read only on
                        // the success path.
                        String responseString = response.body().string();

                        displayLogs("SET_AVATAR_RESPONSE: " + responseString, null);

                        getDataFromResponse(responseString);

                    } catch (IOException e) {

                        // On a read failure getDataFromResponse is not called, so the dialog stays
                        // open and the progress bar is not hidden.
                        e.printStackTrace();
                    }
                } else {

                    // Closes the unread response so its connection is released.
                    response.close();
                    activity.runOnUiThread(() -> mAvatarView.hideUnlockAvatarProgressBar());
                }
            }
        });
    }

    @Override
    public void getDataFromResponse(String responseString) {

        // Everything here runs on the UI thread; the response string itself is not used beyond the
        // earlier log.
        activity.runOnUiThread(() -> {

            // A failure while hiding the bar or dismissing the dialog is printed and does not stop
            // the toast and restart below.
            try{

                mAvatarView.hideUnlockAvatarProgressBar();
                mAvatarView.dismissPopupDialog();

            } catch (Exception e) {

                e.printStackTrace();
            }

            Toast.makeText(activity, "Avatar Set!", Toast.LENGTH_LONG).show();

            // Starts a fresh AvatarsActivity and finishes this one, so the avatar list and toolbar
            // are loaded again from scratch.
            Intent restartIntent = new Intent(activity, AvatarsActivity.class);
            activity.startActivity(restartIntent);
            activity.finish();
        });
    }
}
