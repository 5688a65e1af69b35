/*
 * Sends a bookmark POST for one game book as soon as it is constructed. The constructor stores the
 * book ID, token, activity and view, then passes the ID and token to requestBookmarkResponse. That
 * method builds the URL from the book ID, creates a JSON body and an OkHttp client with an
 * interceptor, and enqueues the call asynchronously. The callback only writes outcomes through
 * displayLogs and passes nothing to the view.
 */
package com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.gamebooks.networking.bookmarknetworking;

import android.app.Activity;
import android.util.Log;

import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.view.GameBooksView;
import com.ralnolin.klicktion.networkinginterceptor.CustomInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BookmarkGameBookNetworking implements BookmarkGameBookNetworkingInterface {

    private final String TAG = "BOOKMARK_NETWORKING";

    private Activity mActivity = null;
    private GameBooksView mGameBooksView = null;

    private String GAME_BOOK_ID = null;
    private String USER_TOKEN = null;
    private final String BOOKMARK_URL =
            "http://api.gamebooks.example:3000/api/gamebook/";

    private final String API_FUNCTION = "/bookmark";
    /**
     * Set inside requestBookmarkResponse and then read when the request body is built, so it
     * always holds the last serialized JSON.
     */
    private String bookmarkRequestObjectString = null;

    /**
     * All three timeouts are in seconds, applied through TimeUnit.SECONDS when the client is
     * built.
     */
    private long CONNECTION_TIME_OUT = 30;
    private long WRITE_TIME_OUT = 30;
    private long READ_TIME_OUT = 30;

    private Response BOOK_MARK_RESPONSE = null;
    private String BOOK_MARK_RESPONSE_STRING = null;

    private final String URL_STRING =
            "http://api-alt.gamebooks.example:3000/api/gamebook/" +
                    "vikings-all-out-assault" +
                    "/bookmark";

    private Request request = null;


    public BookmarkGameBookNetworking(String getCurrentBookID,
                                      String userToken,
                                      Activity activity,
                                      GameBooksView gameBooksView) {

        this.GAME_BOOK_ID = getCurrentBookID;
        this.USER_TOKEN = userToken;
        this.mActivity = activity;
        this.mGameBooksView = gameBooksView;

        // GAME BOOK BOOK MARK RESPONSE
        requestBookmarkResponse(GAME_BOOK_ID, USER_TOKEN);

    }

    @Override
    public void requestBookmarkResponse(String bookID, String token) {

        // For bookID "abc", the path ends in "/api/gamebook/abc/bookmark". A null bookID becomes
        // the text "null" in the path.
        String bookmarkUrl = "http://api.gamebooks.example:3000/api/gamebook/" +
                bookID +
                "/bookmark";


        JSONObject bookmarkRequestObject = new JSONObject();

        try {

            // The value is the string "false", not a JSON boolean, so the body is
            // {"bookmarkState":"false"}.
            bookmarkRequestObject.put("bookmarkState", "false");

            bookmarkRequestObjectString = bookmarkRequestObject.toString();

            displayLogs("REQUEST_OBJECT_STRING: " + bookmarkRequestObjectString, null);

        } catch (JSONException e) {

            displayLogs("REQUEST_OBJECT_JSON_EXCEPTION: ", e);

        }

        displayLogs("BOOKMARK_URL: " + bookmarkUrl, null);
        displayLogs("USER_TOKEN_PRESENT: " + (token != null), null);

        // The body is built outside the try, from whatever the field holds after serialization.
        RequestBody bookmarkRequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                bookmarkRequestObjectString);

        OkHttpClient bookMarkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(CONNECTION_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIME_OUT, TimeUnit.SECONDS)
                .addInterceptor(new CustomInterceptor())
                .build();

        request = new Request.Builder()
                .url(bookmarkUrl)
                .post(bookmarkRequestBody)
                .addHeader("auth-token", token)
                .build();

        // enqueue returns at once. The callback methods run later on an OkHttp worker thread, not
        // the activity's main thread.
        bookMarkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // Reached on connection errors, timeouts or cancellation, when no HTTP response
                // was received.
                displayLogs("BOOKMARK_RESPONSE_EXCEPTION: ", e);

            }

            @Override
            public void onResponse(Call call, Response response)  {

                // Success means a 2xx status; any other status is logged and closed without reading
                // the body.
                if(response.isSuccessful()) {

                    displayLogs("RESPONSE_SUCCESSFUL", null);

                    try{

                        if(response.body() != null) {
                            // string() reads the whole body in one pass, and the body can be read
                            // only once.
                            String resp = response.body().string();

                            displayLogs("BOOKMARK_RESPONSE: " + resp, null);
                        }

                    } catch (IOException e) {

                        displayLogs("BOOKMARK_RESPONSE_IO_EXCEPTION: ", e);

                    }

                } else {

                    displayLogs("RESPONSE_UNSUCCESSFUL", null);
                    response.close();
                }


            }
        });

    }

    @Override
    public void displayLogs(String message, Exception e) {

        try {

            if(e != null) {

                // As in the model, the message and the exception text are joined with no
                // separator.
                Log.d(TAG, message + e.toString());

            } else if(message != null)  {

                Log.d(TAG, message);

            } else {

                // A null message with no exception logs this placeholder instead.
                Log.d(TAG, "MESSAGE_NULL");

            }

        } catch (Exception ex) {

            ex.printStackTrace();

        }

    }

}
