/*
 * Model for the single-player play screen that fetches a Firebase ID token, then drives the
 * networking, exit, Kin earn and replay flows. The constructor starts firebaseAuth, whose
 * asynchronous success stores USER_TOKEN and only then creates PlayGameBookNetworking. kinEarn and
 * playAgainButtonClicked read USER_TOKEN and USER_ID from the fields, so they see null until that
 * callback has run. kinEarn posts to the server, pulls a JWT from the reply and hands it to
 * kinEarnOffer, which requests the Kin payment and, on confirmation, closes the popup and sends
 * the user home. Failures are logged through displayLogs, and most of them hide the popup's
 * progress bar.
 */
package com.ralnolin.klicktion.playgamebookmvp.playgamebookmodel.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.MenuItem;

import com.ralnolin.klicktion.R;
import com.ralnolin.klicktion.gamebookdetailsmvp.view.GameBookDetailsActivity;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.gamebooks.sharedprefrences.GameBooksResponseSharedPrefrences;
import com.ralnolin.klicktion.playgamebookmvp.playgamebookmodel.networking.fetchresponse.PlayGameBookNetworking;
import com.ralnolin.klicktion.playgamebookmvp.playgamebookmodel.playagainwithkin.PlayGameBookAgainKinSpend;
import com.ralnolin.klicktion.playgamebookmvp.presenter.PlayGameBookPresenter;
import com.ralnolin.klicktion.playgamebookmvp.view.PlayGameBookView;
import com.ralnolin.klicktion.tipactivitymvp.view.TipsActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.io.IOException;

import kin.devplatform.Kin;
import kin.devplatform.KinCallback;
import kin.devplatform.data.model.OrderConfirmation;
import kin.devplatform.exception.ClientException;
import kin.devplatform.exception.KinEcosystemException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayGameBookModel implements PlayGameBookPresenter, PlayGameBookModelInterface{

    private Context mContext;
    private Activity mActivity;
    private final String TAG = "PLAY_GB_MODEL";

    private PlayGameBookNetworking playGameBookNetworking;

    /**
     * These are filled in asynchronously: USER_ID and USER_TOKEN by firebaseAuth, JWT_RESPONSE and
     * JWT by the kinEarn callback, and JWT_CONFIRMATION by kinEarnOffer.
     */
    private String USER_ID, JWT_RESPONSE,USER_TOKEN, JWT, JWT_CONFIRMATION;

    private final String GAME_BOOK_WIN_EARN_KIN_URL = "http://api.gamebook-server.example:3000/api/gamebook/";
    /**
     * EVENT is the path suffix appended after the book id when the earn URL is built.
     */
    private String GAME_BOOK_ID, EVENT = "/won-earn";

    private PlayGameBookView mPlayGameBookView;

    private FirebaseAuth firebaseAuth;
    private FirebaseUser firebaseUser;


    public PlayGameBookModel(Context mContext, Activity mActivity, PlayGameBookView mPlayGameBookView,
                             String GAME_BOOK_ID){

        this.mContext = mContext;
        this.mActivity = mActivity;
        this.mPlayGameBookView = mPlayGameBookView;
        this.GAME_BOOK_ID = GAME_BOOK_ID;

        // Starts token retrieval right away; the constructor returns before the token arrives.
        firebaseAuth(GAME_BOOK_ID);
    }

    @Override
    public void displayLogs(String logMessage, Exception exception){
        // With an exception, the message is prefixed to its toString, e.g. ("BACK: ", e) logs
        // "BACK: " followed by the exception text. A null message with no exception logs
        // MESSAGE_NULL.
        try{

            if(exception != null){

                Log.d(TAG, logMessage + exception.toString());
            }else if(logMessage != null){
                Log.d(TAG,logMessage);
            }else{
                Log.d(TAG,"MESSAGE_NULL");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void firebaseAuth(String GAME_BOOK_ID) {

        firebaseAuth = FirebaseAuth.getInstance();
        firebaseUser = firebaseAuth.getCurrentUser();

        // With no signed-in user nothing happens: USER_ID and USER_TOKEN stay null and no
        // networking object is created.
        if(firebaseUser != null){

            USER_ID = firebaseUser.getUid();

            // Passing true makes Firebase refresh the token instead of returning a cached one.
            firebaseUser.getIdToken(true)
                    .addOnSuccessListener(getTokenResult -> {

                        USER_TOKEN = getTokenResult.getToken();

                        if(USER_TOKEN != null){

                            displayLogs("TOKEN_RECEIVED", null);

                            // Networking starts only inside this success callback, once a non-null
                            // token is in hand.
                            playGameBookNetworking(USER_TOKEN, GAME_BOOK_ID);

                        }else{
                            displayLogs("FIRE_BASE_TOKEN_SUCCESSFUL: ", null);
                        }
                    })
                    .addOnFailureListener(e -> {
                        displayLogs("FIRE_BASE_TOKEN_EXCEPTION: ", e);
                    });
        }
    }

    @Override
    public void playGameBookNetworking(String USER_TOKEN,String GAME_BOOK_ID) {
        // Builds a new networking object on each call, replacing any earlier one in the field.
        playGameBookNetworking = new PlayGameBookNetworking(USER_TOKEN, mPlayGameBookView, GAME_BOOK_ID);
    }

    @Override
    public void exitPlayGameBook() {
        displayLogs("EXIT_PLAY_GAME_BOOK", null);
        try {

            Intent moveToGameBookDetailsActivity = new Intent(mActivity, GameBookDetailsActivity.class);
            // The details screen finds the book by its category and position in the stored home response.
            String gameBooksResponse = new GameBooksResponseSharedPrefrences().retrieveGameBooksResponse(mActivity);
            JSONArray categories = new JSONObject(gameBooksResponse).getJSONObject("message").getJSONArray("home_categories");
            // Scans every category and every book. Because putExtra overwrites, the last match
            // wins if the id appears in several categories. With no match, the activity starts
            // without these extras.
            for (int i = 0; i < categories.length(); i++) {
                JSONArray gameBooks = categories.getJSONObject(i).getJSONArray("category_gamebooks");
                for (int j = 0; j < gameBooks.length(); j++) {
                    // Ids are compared as strings, so a numeric gamebook_id such as 7 matches a
                    // stored "7".
                    if (GAME_BOOK_ID.equals(String.valueOf(gameBooks.getJSONObject(j).get("gamebook_id")))) {
                        moveToGameBookDetailsActivity.putExtra("GAME_BOOK_RESPONSE", gameBooksResponse);
                        // The position is the index within the matching category's list, not
                        // across all categories, e.g. the second book of the third category gives
                        // "1".
                        moveToGameBookDetailsActivity.putExtra("GAME_BOOK_POSITION", String.valueOf(j));
                        moveToGameBookDetailsActivity.putExtra("GAME_BOOK_CATEGORY_TITLE",
                                String.valueOf(categories.getJSONObject(i).get("category_title")));
                    }
                }
            }
            mActivity.startActivity(moveToGameBookDetailsActivity);
            // Finishing removes the play screen, so going back from the details screen does not
            // return here.
            mActivity.finish();
        }catch (Exception e){

            // If the stored response fails to parse, navigation is skipped entirely, because
            // startActivity comes after the loop.
            displayLogs("BACK: ",e);
        }
    }

    @Override
    public void kinEarn() {
        displayLogs("IN_KIN_EARN_METHOD",null);

        displayLogs("KIN_EARN_URL: " + GAME_BOOK_WIN_EARN_KIN_URL, null);

        displayLogs("USER_TOKEN_PRESENT: " + (USER_TOKEN != null), null);

        JSONObject requestBody = new JSONObject();
        try {

            // The body sent is {"gameMode":"SINGLEPLAYER","event":"won_gamebook_earn"}. If a put
            // fails, the request still goes out with whatever was added.
            requestBody.put("gameMode", "SINGLEPLAYER");
            requestBody.put("event", "won_gamebook_earn");
        } catch (Exception e) {
            displayLogs("JSON_OBJECT_PUT_EXCEPTION: ", e);

        }
        String json = requestBody.toString();
        displayLogs("REQUEST_BODY_STRING: "+json, null);

        //------------------------ HTTP CLIENT CREATION
        OkHttpClient client = new OkHttpClient();
        //------------------------

        RequestBody postBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        // For book id 42 this is the base URL followed by 42/won-earn, since the base ends in a
        // slash and EVENT starts with one.
        String EARN_URL = GAME_BOOK_WIN_EARN_KIN_URL+GAME_BOOK_ID+EVENT;
        displayLogs("EARN_URL: "+EARN_URL, null);

        //customize the request
        Request request = new Request.Builder()
                .url(EARN_URL)
                .post(postBody)
                .addHeader("auth-token", USER_TOKEN)
                .addHeader("Content-Type", "application/json")
                .addHeader("Cache-Control", "no-cache")
                .build();

        // enqueue runs the request off the main thread and calls back on a background thread, so
        // the view updates below go through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                displayLogs("KIN_EARN_EXCEPTION: ", e);
                mActivity.runOnUiThread(() -> mPlayGameBookView.hideKinEarnPopupProgressBar());
            }

            @Override
            public void onResponse(Call call, Response response) {

                if (response.isSuccessful()) {

                    displayLogs("KIN_EARN_RESPONSE_SUCCESSFUL",null);
                    try {

                        // string() reads the whole body and closes it, so the body can be read
                        // only once.
                        JWT_RESPONSE = response.body().string();
                        displayLogs("RESPONSE: "+JWT_RESPONSE,null);

                        if(JWT_RESPONSE != null){

                            try {
                                JSONObject jo = new JSONObject(JWT_RESPONSE);
                                // The JWT sits at response.response.jwt. A missing key throws
                                // JSONException, which hides the progress bar.
                                Object o = jo.getJSONObject("response")
                                        .getJSONObject("response").get("jwt");

                                JWT = String.valueOf(o);

                                displayLogs("JWT_STRING: "+JWT, null);

                                //Call to kinEarnOffer
                                kinEarnOffer(JWT);
                            }
                            catch (JSONException e) {
                                displayLogs("KIN_START_JSON_EXCEPTION: ", e);
                                mActivity.runOnUiThread(() -> mPlayGameBookView.hideKinEarnPopupProgressBar());

                            }

                        }else {
                            displayLogs("JWT_RESPONSE_NULL",null);
                        }

                    } catch (IOException e) {

                        displayLogs("KIN_EARN_IO_EXCEPTION: ", e);
                    }

                } else {
                    // Any status outside the 2xx range ends the flow here.
                    displayLogs("KIN_JWT_RESPONSE_FAILED",null);
                    mActivity.runOnUiThread(() -> mPlayGameBookView.hideKinEarnPopupProgressBar());
                }
            }
        });
    }

    @Override
    public void playAgainButtonClicked() {

        // The constructor receives the current USER_ID and USER_TOKEN values, which are null if
        // the token callback has not yet run.
        new PlayGameBookAgainKinSpend(USER_ID, mPlayGameBookView, mActivity, USER_TOKEN, GAME_BOOK_ID);
    }

    @Override
    public void onPlayGameBookBottomNavigationViewItemClicked(MenuItem menuItem) {

        displayLogs("IN_ON_BOTTOM_NAVIGATION_VIEW_CLICKED",null);

        // Only the Kin tip item leads anywhere; chat and settings just log, and other ids are
        // ignored.
        switch (menuItem.getItemId()){

            case R.id.play_game_book_bottom_navigation_chat:

                displayLogs("CHAT_CLICKED",null);
                break;

            case R.id.play_game_book_bottom_navigation_kin_tip:

                displayLogs("KIN_TIP_CLICKED", null);

                //Navigate to Kin Tip Activity
                navigateToKinTipActivity();
                break;

            case R.id.play_game_book_bottom_navigation_settings:

                displayLogs("SETTINGS_CLICKED",null);
                break;
        }
    }

    @Override
    public void navigateToKinTipActivity() {

        // A failure to start TipsActivity is logged instead of thrown, and the play screen stays
        // open because finish is not called.
        try {
            Intent moveToKinTipActivity = new Intent(mActivity, TipsActivity.class);
            mActivity.startActivity(moveToKinTipActivity);
        }catch (Exception e){
            displayLogs("NAVIGATE_TO_KIN_TIP_EXCEPTION: ", e);
        }

    }

    @Override
    public void kinEarnOffer(String JWT) {
        try {

            Kin.requestPayment(JWT, new KinCallback<OrderConfirmation>() {
                @Override
                public void onResponse(OrderConfirmation orderConfirmation) {

                    //hide progress bar once response received
                    mPlayGameBookView.hideKinEarnPopupProgressBar();

                    displayLogs("KIN_NATIVE_EARN_SUCCESSFUL",null);

                    // Only a non-null confirmation closes the popup and leaves for home. Otherwise
                    // the popup stays open after its progress bar is hidden.
                    JWT_CONFIRMATION = orderConfirmation.getJwtConfirmation();
                    displayLogs("JWT_CONFIRMATION: "+JWT_CONFIRMATION, null);

                    if (JWT_CONFIRMATION != null) {

                        //Close the Kin Earn Popup
                        try {

                            // Dismissal and navigation share one try, so if dismiss throws,
                            // navigation to home is skipped.
                            mPlayGameBookView.gameBookWinKinEarnPopupDialog().dismiss();

                            //Send the user Home
                            mPlayGameBookView.navigateToHomeActivity();

                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                    } else {
                        displayLogs("JWT_CONFIRMATION_NULL",null);
                    }
                }

                @Override
                public void onFailure(KinEcosystemException e) {
                    displayLogs("KIN_EARN_ECOSYSTEM_EXCEPTION: ", e);
                    mPlayGameBookView.hideKinEarnPopupProgressBar();
                }
            });
        }catch (ClientException e){
            // ClientException is thrown synchronously by requestPayment and is only logged here.
            displayLogs("KIN_EARN_CLIENT_EXCEPTION: ", e);
        }
    }
}
