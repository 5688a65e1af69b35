/*
 * Fetches and shows the details of one game book picked from a home-screen listing. The
 * constructor first parses a categories response it was given, finds the chosen book by category
 * title and position, and stores its id. It then sends an asynchronous GET for that id, so the two
 * calls must run in that order. The reply is parsed on OkHttp's callback thread and pushed to the
 * view, with progress-bar, genre-list and detail updates posted to the UI thread through the
 * activity. The genre list and its RecyclerView come from the view, so changes made here show up
 * in the view's own list.
 */
package com.ralnolin.klicktion.gamebookdetailsmvp.gamebookdetailsmodel.networking;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.ralnolin.klicktion.gamebookdetailsmvp.gamebookdetailsmodel.adapter.GameBookDetailsGenersAdapter;
import com.ralnolin.klicktion.gamebookdetailsmvp.gamebookdetailsmodel.data.GameBookDetailsGenresData;
import com.ralnolin.klicktion.gamebookdetailsmvp.view.GameBookDetailsView;
import com.ralnolin.klicktion.networkinginterceptor.CustomInterceptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameBookDetailsNetworking implements GameBookDetailsNetworkingInterface {
    private Context mContext;
    private Activity mActivity;
    private GameBookDetailsView mGameBookDetailsView;
    /**
     * This is the same list object the view returns in the constructor, so genres appended here
     * land in the view's list; nothing here ever clears it.
     */
    private ArrayList<GameBookDetailsGenresData> mGameBookDetailsGenresDataArrayList;
    private RecyclerView genresRecyclerView;
    private RecyclerView.Adapter genresAdaper;
    private final String TAG = "GD_NETWORKING";
    private String GAME_BOOK_RESPONSE;
    /**
     * Numeric form of GAME_BOOK_POSITION, set in queryGameBookResponse and used as the zero-based
     * index into a category's gamebook array.
     */
    private int POSITION_IN_ARRAY;
    private String gamebook_title;
    private String gamebook_image;
    private String writer_display_name;
    private String writer_first_name;
    private String writer_last_name;
    private String gamebook_reads;
    private String gamebook_wins;
    private String gener;
    private String gener_two;
    private String gener_three;
    private String gamebook_bookmarked;
    private String gamebook_time_to_play;
    private String gamebook_total_endings;
    /**
     * Set by selectedGameBookObjectDetails and appended to GAME_BOOK_DETAILS_URL for the request;
     * if no book matched, it stays null and the URL ends with the text "null".
     */
    private String gamebook_id;
    private String writer_profile_id;
    private String gamebook_number_formatting;
    private String gamebook_title_formation_option;
    /**
     * The three timeout values are read as seconds by gameBookDetailsResponse.
     */
    private long CONNECTION_TIME_OUT = 30;
    private long WRITE_TIME_OUT = 30;
    private long READ_TIME_OUT = 30;
    private final String GAME_BOOK_DETAILS_URL = "http://api-server.example:3000/api/gamebook/";
    private String USER_TOKEN;
    private String[] genresArray;
    private String CATEGORY;
    private String GAME_BOOK_POSITION;

    public GameBookDetailsNetworking(Context context, Activity activity, GameBookDetailsView gameBookDetailsView, String gameBookResponse, String gameBookPosition, String category, String user_token){
        mContext = context;
        mActivity = activity;
        mGameBookDetailsView = gameBookDetailsView;
        USER_TOKEN = user_token;
        CATEGORY = category;
        GAME_BOOK_POSITION = gameBookPosition;
        // The genre list, RecyclerView and adapter are taken from the view once, here.
        mGameBookDetailsGenresDataArrayList = mGameBookDetailsView.gameBookGenresDataArrayList();
        genresRecyclerView = this.mGameBookDetailsView.genresRecyclerView();
        genresAdaper = this.mGameBookDetailsView.genresAdapter();
        displayLogs("IN_CONSTRUCTOR", null);
        displayLogs("POSITION: " + GAME_BOOK_POSITION, null);
        displayLogs("CATEGORY: " + CATEGORY, null);
        // Must run before gameBookDetailsResponse because it sets gamebook_id, which the request
        // URL is built from.
        queryGameBookResponse(gameBookResponse, USER_TOKEN, CATEGORY, GAME_BOOK_POSITION);
        gameBookDetailsResponse(USER_TOKEN);
    }

    @Override
    public void queryGameBookResponse(String gameBookResponse, String userToken, String category, String gameBookPosition) {
        displayLogs("IN_QUERY_GAME_BOOKS_RESPONSE_FUNCTION", null);
        // Reads the field the constructor set, not the gameBookPosition parameter; a non-numeric
        // position throws NumberFormatException, which the JSONException handler below does not
        // catch.
        POSITION_IN_ARRAY = Integer.parseInt(GAME_BOOK_POSITION);
        try {
            JSONObject jsonObject = new JSONObject(gameBookResponse);
            JSONObject home_categories = jsonObject.getJSONObject("message");
            // optJSONArray returns null when "home_categories" is absent, so that key has to be
            // present before categories.length() is called.
            JSONArray categories = home_categories.optJSONArray("home_categories");
            for(int i=0; i<categories.length(); i++){
                JSONObject category_object = categories.getJSONObject(i);
                Object category_title = category_object.get("category_title");
                String cat_title = String.valueOf(category_title);
                displayLogs("CATEGORY: " + cat_title, null);
                // Each category whose title exactly equals the requested one (case-sensitive
                // equals) goes to selectedGameBookObjectDetails with the same position; if several
                // match, the fields keep the last match's values.
                if(category.equals(cat_title)){
                    displayLogs("FEATURED", null);
                    selectedGameBookObjectDetails(category_object, POSITION_IN_ARRAY);

                }else if(category.equals(cat_title)){
                    displayLogs("BECAUSE_YOU_READ", null);
                    selectedGameBookObjectDetails(category_object, POSITION_IN_ARRAY);
                }else if(category.equals(cat_title)){
                    displayLogs("PLAY_TO_WIN", null);
                    selectedGameBookObjectDetails(category_object, POSITION_IN_ARRAY);
                }else if(category.equals(cat_title)){
                    displayLogs("HORROR", null);
                    selectedGameBookObjectDetails(category_object, POSITION_IN_ARRAY);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void selectedGameBookObjectDetails(JSONObject category_object, int category_position) {
        displayLogs("POSITION: " + String.valueOf(category_position), null);
        try {
            JSONArray category_gamebooks = category_object.getJSONArray("category_gamebooks");
            // Walks every entry but reads only the one whose index equals category_position; for
            // example, position 2 in a five-book category logs POSITION_NOT_MATCHED for indexes 0,
            // 1, 3 and 4 and fills the fields from index 2. A position outside the array leaves
            // every field unchanged.
            for( int j=0; j< category_gamebooks.length(); j++){
                displayLogs("J: " + String.valueOf(j), null);
                if(category_position==j){
                    JSONObject category_gamebook = category_gamebooks.optJSONObject(j);
                    gamebook_id = String.valueOf(category_gamebook.get("gamebook_id"));
                    // These opt lookups yield null for a missing key, so gamebook_basics,
                    // gamebook_writer_info and gamebook_stats must all be present for the get
                    // calls below.
                    JSONObject basic_details_gamebook = category_gamebook.optJSONObject("gamebook_basics");
                    JSONArray genres_array = basic_details_gamebook.optJSONArray("gamebook_genres");
                    JSONObject writer_info = category_gamebook.optJSONObject("gamebook_writer_info");
                    JSONObject stats = category_gamebook.optJSONObject("gamebook_stats");
                    Object gb_title = basic_details_gamebook.get("gamebook_title");
                    Object gb_image = basic_details_gamebook.get("gamebook_image");
                    Object writer_name = writer_info.get("writer_display_name");
                    Object reads = stats.get("gamebook_reads");
                    Object wins = stats.get("gamebook_wins");
                    Object total_endings = stats.get("gamebook_total_endings");
                    gamebook_title = String.valueOf(gb_title);
                    gamebook_image = String.valueOf(gb_image);
                    writer_display_name = String.valueOf(writer_name);
                    gamebook_reads = String.valueOf(reads);
                    gamebook_wins = String.valueOf(wins);
                    gamebook_total_endings = String.valueOf(total_endings);
                }else {
                    displayLogs("POSITION_NOT_MATCHED", null);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void displayLogs(String title, Exception exceptionError) {
        try{
            // The message depends on what is non-null: with an exception, its toString is appended
            // to the title (for example "RESPONSE_IO_EXCEPTION: " followed by the exception text);
            // otherwise the title alone is logged; with both null, the fixed text MESSAGE_NULL is
            // logged.
            if (exceptionError!=null){
                Log.d(TAG, title+exceptionError.toString());
            }else if (title!=null){
                Log.d(TAG, title);
            }else {
                Log.d(TAG, "MESSAGE_NULL");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void gameBookDetailsResponse(String userToken) {
        // Each call builds a new client with 30-second timeouts and CustomInterceptor; no client
        // is reused across requests.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(CONNECTION_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
                .addInterceptor(new CustomInterceptor())
                .build();
        // gamebook_id must already be set by queryGameBookResponse; userToken is sent in the
        // auth-token header.
        Request request = new Request.Builder()
                .url(GAME_BOOK_DETAILS_URL + gamebook_id)
                .get()
                .addHeader("auth-token", userToken)
                .addHeader("Postman-Token", "POSTMAN_TOKEN_PLACEHOLDER")
                .build();
        // enqueue returns at once and runs the callback on an OkHttp background thread, which is
        // why each view change below is posted with runOnUiThread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the only visible effect is hiding the progress bar.
                mActivity.runOnUiThread(() -> mGameBookDetailsView.hideProgressBar());
            }

            @Override
            public void onResponse(Call call, Response response) {
                String response_string = null;
                // Only a successful response with a body is parsed; in that case
                // getDataFromResponse's final UI task hides the progress bar.
                if(response.isSuccessful()){
                    try {
                        if(response.body()!=null){
                            // string() reads the whole body and closes it, so this path needs no
                            // separate close.
                            response_string = response.body().string();
                            getDataFromResponse(response_string);
                        }
                    } catch (IOException e) {
                        displayLogs("RESPONSE_IO_EXCEPTION: ", e);
                    }
                } else {
                    // An unsuccessful response is closed here to release its connection before the
                    // progress bar is hidden.
                    response.close();
                    mActivity.runOnUiThread(() -> mGameBookDetailsView.hideProgressBar());
                }
            }
        });
    }

    @Override
    public void getDataFromResponse(String responseString) {
        try {
            // Expects a "message" object holding gamebook_stats, gamebook_genres and the title,
            // image, summary and writer fields; a missing key throws JSONException, which is only
            // printed and leaves the screen unchanged.
            JSONObject jsonObject = new JSONObject(responseString);
            JSONObject gamebook_message = jsonObject.getJSONObject("message");
            JSONObject gamebook_stats = gamebook_message.getJSONObject("gamebook_stats");
            JSONArray gamebook_genres = gamebook_message.getJSONArray("gamebook_genres");
            Object gamebook_id = gamebook_message.get("gamebook_id");
            Object gamebook_image = gamebook_message.get("gamebook_image");
            Object gamebook_summary = gamebook_message.get("gamebook_summary");
            Object gamebook_title = gamebook_message.get("gamebook_title");
            Object gamebook_writer = gamebook_message.get("gamebook_writers_display_name");
            Object writer_id = gamebook_message.get("gamebook_writer_id");
            Object reads = gamebook_stats.get("gamebook_reads");
            Object wins = gamebook_stats.get("gamebook_wins");
            Object time_to_play = gamebook_stats.get("gamebook_time_to_play");
            String title = String.valueOf(gamebook_title);
            String image = String.valueOf(gamebook_image);
            String writer_name = String.valueOf(gamebook_writer);
            String game_reads = String.valueOf(reads);
            String game_wins = String.valueOf(wins);
            String game_duration = String.valueOf(time_to_play);
            String summary = String.valueOf(gamebook_summary);
            mGameBookDetailsView.setGameBookTitle(title);
            mGameBookDetailsView.setGameBookImageUrl(image);
            // Sized to the genre count and filled by the loop below.
            genresArray = new String[gamebook_genres.length()];
            for(int i=0; i<gamebook_genres.length(); i++){
                Object genre = gamebook_genres.get(i);
                genresArray[i] = String.valueOf(genre);
                // The inner loop runs once, after the last genre is stored, so every slot is
                // filled by then; with genres ["a","b","c"] it starts at i=2 and posts three UI
                // tasks. An empty genre array skips both loops and adds nothing.
                if(i==(gamebook_genres.length()-1)){
                    for (int j=0; j<genresArray.length; j++){
                        // Copied into a local because a lambda can capture only effectively final
                        // locals, not the loop index j.
                        String genreTitle = String.valueOf(genresArray[j]);
                        mActivity.runOnUiThread(()->{
                            // Each posted task appends one genre and installs a new adapter over
                            // the whole list, so in the example, after the third task the list
                            // holds three more entries and the latest adapter shows all of them.
                            mGameBookDetailsGenresDataArrayList.add(new GameBookDetailsGenresData(genreTitle));
                            genresAdaper = new GameBookDetailsGenersAdapter(mGameBookDetailsGenresDataArrayList, mContext);
                            genresRecyclerView.setAdapter(genresAdaper);
                        });

                    }
                }
            }
            // When called from the network callback, this task is queued after the genre tasks and
            // so runs after them on the UI thread; title and the other strings are effectively
            // final locals captured by the lambda.
            mActivity.runOnUiThread(()->{
                displayLogs("IN_MAIN_THREAD_FUNCTION", null);
                mGameBookDetailsView.hideProgressBar();
                mGameBookDetailsView.showSelectedGameBookDetails(mContext, title,image, writer_name, game_reads, game_wins,game_duration, summary);
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
