/*
 * Sends an authenticated POST that unlocks one avatar, then on success chains to SetAvatar so the
 * unlocked avatar also becomes the current one. As with SetAvatar, constructing the object starts
 * the request immediately. Failures and non-success statuses hide the unlock progress bar on the
 * UI thread. A successful response is logged, and the same activity, id, token and view are handed
 * to a new SetAvatar, whose own callbacks finish the flow.
 */
package com.ralnolin.klicktion.avatarsctivitymvp.avatarmodel.unlock;

import android.app.Activity;
import android.util.Log;

import com.ralnolin.klicktion.avatarsctivitymvp.avatarmodel.setavatar.SetAvatar;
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

public class UnlockAvatar implements UnlockAvatarInterface {

    private final String TAG = "UNLOCK_AVATAR";

    /**
     * Timeouts in seconds for connect, write and read.
     */
    private long CONNECTION_TIME_OUT = 30;
    private long WRITE_TIME_OUT = 30;
    private long READ_TIME_OUT = 30;

    private Activity mActivity;
    private AvatarsView mAvatarsView;


    /**
     * Same base path as the set request; only the HTTP method differs.
     */
    private final String UNLOCK_URL = "http://api.avatars.example:3000/api/avatars/";

    private String AVATAR_ID;
    private String USER_TOKEN;

    public UnlockAvatar(String avatarDataID, Activity activity, AvatarsView avatarsView, String userToken) {

        AVATAR_ID = avatarDataID;
        mActivity = activity;
        mAvatarsView = avatarsView;
        USER_TOKEN = userToken;

        // The request starts here, after all fields are assigned.
        unlockAvatarResponse(AVATAR_ID,USER_TOKEN);
    }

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
    public void unlockAvatarResponse(String AVATAR_ID, String USER_TOKEN) {

        String url = UNLOCK_URL + AVATAR_ID;

        displayLogs("URL: " + url, null);

        // Built per call with the custom interceptor, as in SetAvatar.
        OkHttpClient okHttpClient  = new OkHttpClient.Builder()
                .connectTimeout(CONNECTION_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
                .addInterceptor(new CustomInterceptor())
                .build();

        // The POST carries no payload; the avatar id is part of the URL.
        RequestBody requestBody = RequestBody.create(null,new byte[]{});

        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .addHeader("auth-token", USER_TOKEN)
                .addHeader("Postman-Token", "3e5993fb-50d3-4fc5-8213-23ccb53bb980")
                .build();

        // Callbacks run on an OkHttp worker thread, so view changes are posted to the UI thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                displayLogs("RESPONSE_EXCEPTION: ", e);
                mActivity.runOnUiThread(() -> mAvatarsView.hideUnlockAvatarProgressBar());
            }

            @Override
            public void onResponse(Call call, Response response) {

                if (response.isSuccessful()) {

                    displayLogs("RESPONSE_SUCCESSFUL", null);

                    try {

                        // The body is read only to log it; the chained step needs only the id and
                        // token.
                        String responseString = response.body().string();
                        displayLogs("UNLOCK_RESPONSE_STRING: " + responseString, null);

                        // Once unlocked, make it the user's current avatar.
                        new SetAvatar(mActivity, AVATAR_ID, USER_TOKEN, mAvatarsView);

                    } catch (IOException e) {

                        // If the body cannot be read, SetAvatar is never created and the progress
                        // bar is left as it was.
                        displayLogs("RESPONSE_IO_EXCEPTION: ", e);
                    }

                } else {

                    displayLogs("RESPONSE_FAILED", null);
                    // Releases the unread response before hiding the bar.
                    response.close();
                    mActivity.runOnUiThread(() -> mAvatarsView.hideUnlockAvatarProgressBar());
                }
            }
        });
    }
}
