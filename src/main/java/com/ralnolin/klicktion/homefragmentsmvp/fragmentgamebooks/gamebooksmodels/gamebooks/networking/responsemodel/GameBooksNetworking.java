/*
 * Fetches the home game book list as soon as an instance is built. When the request succeeds with
 * a body, the raw response string is saved to shared preferences and then handed to
 * FilterGameBooksResponse with the context, activity and view. Control flows from the constructor
 * to backGroundTasks and an OkHttp enqueue, and then on the OkHttp callback thread to
 * parseResponse, storeGameBooksResponse and the parser. A failed or non-successful request is only
 * logged or closed, so the view gets nothing for it.
 */
package com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.gamebooks.networking.responsemodel;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.gamebooks.networking.filtergamebookresponsemodel.FilterGameBooksResponse;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.gamebooks.sharedprefrences.GameBooksResponseSharedPrefrences;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.view.GameBooksView;
import com.ralnolin.klicktion.networkinginterceptor.CustomInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * This is In App Networking Class
 */

public class GameBooksNetworking implements GameBooksNetworkingInterface
{
    private final String HOME_GAME_BOOKS_URL = "http://home-api.example:3000/api/home";

    private final String TAG = "GAME_BOOKS_NETWORKING";

    private Response response;

    /**
     * This is Okhttp Request Builder
     */
    private Request okhttpRequest;

    /**
     * This is Filter Book Response Object
     */
    private FilterGameBooksResponse filterGameBooksReponse;

    /**
     * This is My Game Books View
     */
    private GameBooksView gameBooksView;

    /**
     * This is the Response String
     */
    private String GAME_BOOKS_RESPONSE_STRING;

    /**
     * This is User Authentication Token
     */
    private String userToken;

    /**
     * This is Application Context
     */
    private Context mContext;

    /**
     * This is Application Base Activity
     */
    private Activity mActivity;

    /**
     * Network Timeouts //Values are In SECONDS
     */
    private long CONNECTION_TIME_OUT = 30;
    private long WRITE_TIME_OUT = 30;
    private long READ_TIME_OUT = 30;

    private int tryCount = 0;

    /**
     * This is SharedPrefrences Class Object
     */
    private GameBooksResponseSharedPrefrences sharedPrefrences;

    /**
     * All fields are assigned before backGroundTasks runs. The callback reads mContext, mActivity,
     * gameBooksView and sharedPrefrences and may fire at any time after the call is enqueued.
     */
    public GameBooksNetworking(Context context, Activity activity, GameBooksView gameBooksView, String userToken)
    {
        sharedPrefrences = new GameBooksResponseSharedPrefrences();
        this.mContext = context;
        this.mActivity = activity;
        this.gameBooksView = gameBooksView;
        this.userToken = userToken;
        backGroundTasks(this.userToken);
    }


    /**
     * This Function sets the auth-token Header and Enqueues the HTTP Request
     */
    @Override
    public void backGroundTasks(String authenticationToken){
        // Each call builds its own client with 30-second connect, read and write timeouts, taken
        // from the fields above, and passes every request through CustomInterceptor.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(CONNECTION_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIME_OUT, TimeUnit.SECONDS)
                .addInterceptor(new CustomInterceptor())
                .build();

        // The caller's token is sent as the auth-token header on a plain GET. The Cache-Control
        // header asks for a fresh response and not a cached one.
        okhttpRequest = new Request.Builder()
                .url(HOME_GAME_BOOKS_URL)
                .get()
                .addHeader("auth-token", authenticationToken)
                .addHeader("Cache-Control", "no-cache")
                .addHeader("Postman-Token", "4a5572bc-4a7a-41be-83b3-32ddb92f5608")
                .build();


        // enqueue returns at once, so this catch sees only errors raised while queueing.
        // Exceptions inside the callbacks are not caught here.
        try {
            client.newCall(okhttpRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A connection or timeout failure is only logged. Nothing retries and the view
                    // is not told.
                    displayLogs("RESPONSE_FAILED: ", e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Runs on an OkHttp worker thread, not the UI thread, so parsing and storage
                    // happen off the main thread.
                    parseResponse(response);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is Logs Function
     */
    @Override
    public void displayLogs(String debugResponseString, Exception e){
        // When an exception is given, its text is appended to the message. For example,
        // "RESPONSE_FAILED: " followed by the exception's toString.
        try {
            if (e != null)
            {
                Log.d(TAG, debugResponseString + e.toString());
            }
            else
            {
                Log.d(TAG, debugResponseString);
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * This Function Stores the Received Response in SharedPrefrences
     */
    @Override
    public void storeGameBooksResponse(Context context, String backupResponse){
        // The second log line writes the whole response body to the debug log.
        displayLogs("IN_STORE_GAME_BOOKS_RESPONSE_FUNCTION", null);
        displayLogs("STORE_GAME_BOOK_RESPONSE: " + backupResponse, null);
        sharedPrefrences.storeGameBooksResponse(context, backupResponse);
    }

    /**
     * This is Response Parser
     */
    @Override
    public void parseResponse(Response response){

        // string() reads the entire body and closes it. An IOException while reading is logged,
        // and then nothing is stored or parsed.
        try {
            // Only a successful body is stored and parsed; an error body would replace the backup.
            if (response.isSuccessful() && response.body() != null)
            {
                // The body can be read only once, so the string is kept in a field and reused for
                // both the backup and the parser.
                GAME_BOOKS_RESPONSE_STRING = response.body().string();
                // The backup is written before FilterGameBooksResponse is built from the same
                // string.
                storeGameBooksResponse(mContext, GAME_BOOKS_RESPONSE_STRING);
                filterGameBooksReponse = new FilterGameBooksResponse(GAME_BOOKS_RESPONSE_STRING, mContext, mActivity, gameBooksView);
            }
            else
            {
                // A non-2xx or bodiless response is closed to free the connection. The earlier
                // stored copy stays as it was.
                response.close();
            }
        } catch (IOException e) {
            displayLogs("RESPONSE_IO_EXCEPTION: ", e);
        }
    }


}
