/*
 * Starts a new single-player game for one game book as soon as the object is constructed. It POSTs
 * an empty body with the user's auth-token header. On a successful reply it passes the token and
 * the raw reply text to the view, then hands the same text to PlayGameBookQueryNetworking for
 * parsing. The request goes through OkHttp's enqueue, so the constructor returns before any reply
 * arrives, and every result, including a failure, surfaces only through the view or the debug log.
 */
package com.ralnolin.klicktion.playgamebookmvp.playgamebookmodel.networking.fetchresponse;

import android.util.Log;

import com.ralnolin.klicktion.playgamebookmvp.playgamebookmodel.networking.firstpassage.PlayGameBookQueryNetworking;
import com.ralnolin.klicktion.playgamebookmvp.view.PlayGameBookView;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PlayGameBookNetworking implements PlayGameBookNetworkingInterface {

    private final String PLAY_GB_URL = "http://api.gamebook.example:3000/api/gamebook/menu/new-game/";
    /**
     * Stored by the constructor; inside fetchResponse the parameter of the same name shadows it,
     * so the header and the view receive the argument instead.
     */
    private String USER_TOKEN;
    private String EVENT = "/SINGLEPLAYER";
    private String REPONSE;
    /**
     * Each timeout is in seconds, because the client is built with TimeUnit.SECONDS.
     */
    private long CONNECTION_TIME_OUT = 30;
    private long WRITE_TIME_OUT = 30;
    private long READ_TIME_OUT = 30;
    private String GAME_BOOK_ID;
    private PlayGameBookQueryNetworking playGameBookQueryNetworking;
    private PlayGameBookView mPlayGameBookView;
    private final String TAG = "PLAY_NETWORKING";

    public PlayGameBookNetworking(String USER_TOKEN,PlayGameBookView playGameBookView, String GAME_BOOK_ID){

        displayLogs("IN_PLAY_GB_NETWORKING_CONSTRUCTOR",null);
        this.USER_TOKEN = USER_TOKEN;
        this.mPlayGameBookView = playGameBookView;
        this.GAME_BOOK_ID = GAME_BOOK_ID;
        // Runs last so that GAME_BOOK_ID is already set when the URL is built; the network call
        // begins during construction.
        fetchResponse(USER_TOKEN);

    }


    @Override
    public void fetchResponse(String USER_TOKEN) {

        // For game book id 42 this yields PLAY_GB_URL followed by 42/SINGLEPLAYER, since EVENT
        // supplies the leading slash.
        String play_gb_url = PLAY_GB_URL+GAME_BOOK_ID+EVENT;
        displayLogs("URL: "+play_gb_url,null);

        // OkHttp requires a body for POST, so an empty one with no media type is sent.
        RequestBody params = RequestBody.create(null, new byte[]{});

        // A new client is built for each call, with 30-second connect, write and read limits.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(CONNECTION_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIME_OUT,TimeUnit.SECONDS)
                .readTimeout(READ_TIME_OUT,TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder()
                .url(play_gb_url)
                .post(params)
                .addHeader("auth-token", USER_TOKEN)
                .addHeader("Cache-Control", "no-cache")
                .addHeader("Postman-Token", "79ea0c23-27a1-473a-a971-af5ee042c119")
                .build();

        // enqueue returns at once, and the callbacks below run later on an OkHttp worker thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                displayLogs("RESPONSE_FAILED_EXCEPTION: ",e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if(response.isSuccessful()){
                    displayLogs("RESPONSE_SUCCESSFUL",null);
                    try {
                        if(response.body()!=null) {
                            // The body can be read only once, so its text is kept in REPONSE and
                            // reused for the view, the log and the parser.
                            REPONSE = response.body().string();
                            // The token reaches the view before the reply text, and parsing starts
                            // only after both, so the view holds them before any passage or option
                            // is shown.
                            mPlayGameBookView.userToken(USER_TOKEN);
                            mPlayGameBookView.playGameBookResponse(REPONSE);
                            displayLogs("STRING_RESPONSE: "+REPONSE,null);
                            getDataFromResponse(REPONSE);
                        }
                    } catch (IOException e) {
                        displayLogs("RESPONSE_IO_EXCEPTION: ",e);
                    }

                }else {
                    // A non-2xx status is only logged; the view receives nothing.
                    displayLogs("RESPONSE_FAILED",null);
                }
            }
        });
    }

    @Override
    public void getDataFromResponse(String REPONSE) {
        // The new object parses the reply in its own constructor, so creating it is what shows the
        // first passage and choices.
        playGameBookQueryNetworking = new PlayGameBookQueryNetworking(REPONSE,mPlayGameBookView,GAME_BOOK_ID);

    }

    /**
     * With an exception, the message is put before the exception's text; with only a null message,
     * MESSAGE_NULL is logged; any error while logging is printed rather than thrown.
     */
    @Override
    public void displayLogs(String message, Exception exception) {
        try {
            if(exception != null){
                Log.d(TAG,message+exception.toString());
            }else if(message != null){
                Log.d(TAG,message);
            }else{
                Log.d(TAG,"MESSAGE_NULL");
            }
        }catch (Exception exp){
            exp.printStackTrace();
        }
    }
}
