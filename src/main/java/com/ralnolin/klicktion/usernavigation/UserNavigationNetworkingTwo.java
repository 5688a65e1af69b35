/*
 * Fetches one user's navigation data from a fixed HTTP endpoint, turns the JSON reply into a
 * UserNavigationData and hands it to the home view. Creating the object starts the request at
 * once, using the given user id and token. OkHttp runs the call in the background, and its
 * callback passes the body to userNavigationData. That method parses the body and posts
 * syncNavigation to the UI thread through the stored activity. A failed request, a non-2xx status,
 * an unreadable body or a missing JSON key is only logged under USER_NAV, and the view is not
 * called.
 */
package com.ralnolin.klicktion.usernavigation;

import android.app.Activity;
import android.util.Log;

import com.ralnolin.klicktion.homeactivitymvp.view.HomeActivityView;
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

public class UserNavigationNetworkingTwo implements UserNavigationNetworkingTwoInterface {
    private final String TAG = "USER_NAV";
    /**
     * These timeouts are in seconds and apply to the client built for each request.
     */
    private long CONNECTION_TIME_OUT = 30;
    private long WRITE_TIME_OUT = 30;
    private long READ_TIME_OUT = 30;
    private String avatar_name;
    private String avatar_url;
    private String xp;
    private String level_title;
    private String level;
    private String level_progress;
    private String display_name;
    private String first_name;
    private String last_name;
    private String mangoes;
    private String cherries;
    private String user_id;
    private String USER_TOKEN;
    /**
     * The user id is appended right after the trailing slash, so id 42 gives a path ending in
     * navigation/42.
     */
    private final String NAVIGATION_URL = "http://navigation-api.example:3000/api/users/navigation/";
    private String USER_ID;
    private HomeActivityView homeActivityView;
    private Activity activity;
    private UserNavigationData userNavigationData;
    private Activity mActivity;

    /**
     * The fields are assigned before the fetch because updateUserNavigationData reads USER_ID, and
     * the callback later uses activity and homeActivityView; the request is already queued when
     * the constructor returns.
     */
    public UserNavigationNetworkingTwo(String user_id, String user_token, HomeActivityView homeActivityView, Activity activity) {
        displayLogs("IN_U_N_T_ON_CREATE", null);
        this.USER_TOKEN = user_token;
        this.activity = activity;
        this.USER_ID = user_id;
        this.homeActivityView = homeActivityView;
        updateUserNavigationData(USER_TOKEN);
    }

    @Override
    public void updateUserNavigationData(String user_token) {
        displayLogs("NAV_USER_ID: " + USER_ID, null);
        // USER_ID is joined as it is, with no encoding, so it must already be valid in a URL path.
        String url = this.NAVIGATION_URL + USER_ID;
        displayLogs("URL: " + url, null);
        // A new client is built on every call, with CustomInterceptor added to each request it
        // sends.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(this.CONNECTION_TIME_OUT, TimeUnit.SECONDS).writeTimeout(this.WRITE_TIME_OUT, TimeUnit.SECONDS).readTimeout(this.READ_TIME_OUT, TimeUnit.SECONDS).addInterceptor(new CustomInterceptor()).build();
        // The token comes from the parameter, not from the USER_TOKEN field, and goes in the
        // auth-token header.
        Request request = new Request.Builder().url(url).get().addHeader("auth-token", user_token).addHeader("Postman-Token", "POSTMAN_TOKEN_PLACEHOLDER").build();
        // enqueue returns at once, and both callbacks run on an OkHttp background thread, so views
        // must not be touched here directly.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                UserNavigationNetworkingTwo.this.displayLogs("NAVIGATION_RESPONSE_FAILED: ", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // isSuccessful is true only for status codes 200 to 299.
                if (response.isSuccessful()) {
                    UserNavigationNetworkingTwo.this.displayLogs("RESPONSE_SUCCESSFUL", null);
                    try {
                        // string() reads the whole body and closes it, so the body can be read
                        // only once.
                        String jsonData = response.body().string();
                        UserNavigationNetworkingTwo.this.displayLogs("RESPONSE: " + jsonData, null);
                        UserNavigationNetworkingTwo.this.userNavigationData(jsonData);
                    } catch (IOException e) {
                        UserNavigationNetworkingTwo.this.displayLogs("RESPONSE_IO_EXCEPTION: ", e);
                    }
                } else {
                    // A non-2xx response is closed without a log line, and the view is never
                    // updated.
                    response.close();
                }
            }
        });
    }

    @Override
    public void userNavigationData(String jsonData) {
        try {
            // The body must be an object whose message object holds userId, displayName,
            // firstName, lastName and the objects setProfileAvatar, stats and basket; if any of
            // these four objects is missing, the outer catch logs JSON_EXCEPTION.
            JSONObject Jobject = new JSONObject(jsonData);
            JSONObject validationResults = Jobject.getJSONObject("message");
            JSONObject setProfileAvatar = validationResults.getJSONObject("setProfileAvatar");
            JSONObject stats = validationResults.getJSONObject("stats");
            JSONObject basket = validationResults.getJSONObject("basket");

            try {
                // get throws if a key is missing, and the inner catch logs that case.
                // String.valueOf turns a number such as level 3 into "3", and a JSON null into the
                // text "null".
                avatar_name = String.valueOf(setProfileAvatar.get("avatarName"));
                avatar_url = String.valueOf(setProfileAvatar.get("avatarUrl"));
                level = String.valueOf(stats.get("level"));
                level_title = String.valueOf(stats.get("levelTitle"));
                level_progress = String.valueOf(stats.get("levelProgress"));
                user_id = String.valueOf(validationResults.get("userId"));
                display_name = String.valueOf(validationResults.get("displayName"));
                first_name = String.valueOf(validationResults.get("firstName"));
                last_name = String.valueOf(validationResults.get("lastName"));
                mangoes = String.valueOf(basket.get("mangoes"));
                cherries = String.valueOf(basket.get("cherries"));
                displayLogs("URL: " + avatar_url, null);
                userNavigationData = new UserNavigationData(avatar_name,
                        avatar_url, xp, level_title, level, level_progress,
                        display_name, first_name, last_name, mangoes, cherries, user_id);
                // onResponse runs off the main thread, so the view update is posted to the UI
                // thread through the activity.
                activity.runOnUiThread(() -> homeActivityView.syncNavigation(userNavigationData));
            } catch (Exception e) {
                displayLogs("RESPONSE_DATA_EXCEPTION: ", e);
            }
        } catch (JSONException e) {
            displayLogs("JSON_EXCEPTION: ", e);
        }
    }

    @Override
    public void displayLogs(String message, Exception e) {
        try {
            if (e != null) {
                Log.d(this.TAG, message + e.toString());
            } else if (message != null) {
                Log.d(this.TAG, message);
            } else {
                Log.d(this.TAG, "MESSAGE_NULL");
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
