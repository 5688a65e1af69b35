/*
 * Requests the list of game book genres as soon as an instance is built. The response is read as a
 * JSON array of objects, and each object's genre_title is passed, in array order, to
 * GameBooksView.showGameBookGenres on the activity's UI thread. For example,
 * [{"genre_title":"Horror"},{"genre_title":"Sci-Fi"}] gives two calls, "Horror" and then "Sci-Fi".
 * Network failures and read or parse errors are only logged.
 */
package com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.geners;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.view.GameBooksView;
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

public class GameBooksFiltersNetworking implements GameBooksFiltersNetworkingInterface
{
    private final String TAG = "FILTERS";

    private String reponseString;

    private String URL = "http://filter-api.example:3000/api/home/filter";

    /**
     * Network Timeouts //Values are In SECONDS
     */
    private long CONNECTION_TIME_OUT = 30;
    private long WRITE_TIME_OUT = 30;
    private long READ_TIME_OUT = 30;

    private String USER_TOKEN;

    private GameBooksView gameBooksView;

    private Context mContext;
    private Activity mActivity;

    /**
     * Context, activity and view are set before backGroundTasks. The response callback uses them
     * on another thread as soon as the call completes.
     */
    public GameBooksFiltersNetworking(Context mContext, Activity mActivity, GameBooksView gameBooksView, String USER_TOKEN) {
        this.mContext = mContext;
        this.mActivity = mActivity;
        this.gameBooksView = gameBooksView;
        this.USER_TOKEN = USER_TOKEN;
        backGroundTasks(this.USER_TOKEN);
    }

    @Override
    public void backGroundTasks(String token){
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(CONNECTION_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIME_OUT, TimeUnit.SECONDS)
                .addInterceptor(new CustomInterceptor())
                .build();

        Request request = new Request.Builder()
                .url(URL)
                .get()
                .addHeader("auth-token", token)
                .addHeader("Cache-Control", "no-cache")
                .addHeader("Postman-Token", "260d54e8-3f54-4f12-a5ff-ad963ee438fc")
                .build();

        // The callbacks run on an OkHttp worker thread, which is why each genre is later posted to
        // the UI thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                displayLogs("RESPONSE_FAILED: ", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                displayLogs("RESPONSE_SUCCESSFUL", null);
                // Called for any HTTP status, so an error body also goes to the JSON parser. There
                // it usually fails with a JSONException that is logged.
                gameBookFilters(response);
            }
        });
    }

    @Override
    public void mainThreadTasks (final Context mContext, final Activity  mActivity, final String genre){
        try {
            // runOnUiThread runs the lambda at once if already on the UI thread, and otherwise
            // posts it. The captured genre is final, so each post shows its own value.
            mActivity.runOnUiThread(() -> gameBooksView.showGameBookGenres(genre));
        }
        catch (Exception e)
        {
            displayLogs("RUN_MAIN_EXCEPTION: ", e);
        }
    }

    @Override
    public void displayLogs(String debugString, Exception e){
        try {
            if (e != null)
            {
                Log.d(TAG, debugString + e.toString());
            }
            else
            {
                Log.d(TAG, debugString);
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void gameBookFilters(Response response){
        JSONArray jsonArray;
        JSONObject jsonObject;

        try {
            // string() reads the whole body and closes it.
            reponseString = response.body().string();

            // The body must be a top-level JSON array. An object or malformed text throws
            // JSONException, and then no genres are shown.
            jsonArray = new JSONArray(reponseString);
            // An empty array leads to no view calls at all.
            for (int index = 0; index < jsonArray.length(); index++) {
                jsonObject = jsonArray.getJSONObject(index);
                // get() throws when genre_title is missing. The loop then stops at that element,
                // and genres already posted stay shown. String.valueOf turns a numeric title into
                // text.
                String genre = String.valueOf(jsonObject.get("genre_title"));
                mainThreadTasks(mContext, mActivity, genre);
                displayLogs("GAME_BOOK_GENRE", null);
                displayLogs(genre, null);
            }

        } catch (IOException | JSONException e) {
            e.printStackTrace();
            displayLogs("FILTER_EXCEPTION: ", e);
        }
    }
}
