/*
 * Drives the paid play flow and sharing for one game book details screen. The constructor stores
 * the user, the view and the raw game books response, then resolves GAME_BOOK_ID by matching the
 * category title and position. getKinJwtResponse posts to the server for that game book, and a
 * successful reply goes to kinSpendOffer. That method pulls out the spend JWT and calls
 * Kin.purchase, and a confirmed order dismisses the spend popup and opens the play screen with the
 * same id. GAME_BOOK_ID, JWT and JWT_RESPONSE are shared fields written along this path.
 * shareGameBook separately sends the shown cover and title to a share chooser.
 */
package com.ralnolin.klicktion.gamebookdetailsmvp.gamebookdetailsmodel.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolin.klicktion.gamebookdetailsmvp.gamebookdetailsmodel.networking.GameBookDetailsNetworking;
import com.ralnolin.klicktion.gamebookdetailsmvp.presenter.GameBookDetailsPresenter;
import com.ralnolin.klicktion.gamebookdetailsmvp.view.GameBookDetailsView;
import com.ralnolin.klicktion.networkinginterceptor.CustomInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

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

/**This class is used for all logic related to the Model part in the MVP architecture */
public class GameBookDetailsModel implements GameBookDetailsPresenter, GameBookDetailsModelInterface{
    // Debugging purposes
    private final String TAG = "GAME_DETAILS_MODEL";

    //Time outs in seconds
    private long CONNECTION_TIME_OUT = 30, WRITE_TIME_OUT = 30, READ_TIME_OUT = 30;
    /*GAME_BOOK_KIN_URL play game book*/
    private final String PLAY_GAME_BOOK_KIN_SPEND_URL =
            "http://api.gamebooks.example:3000/api/gamebook/";
    /**
     * Appended after the game book id, so an id of 42 makes the path end in 42/play-spend.
     */
    private String EVENT = "/play-spend";

    //json parameter variables
    private String USER_ID, USER_TOKEN, GAME_BOOK_ID, JWT="", GAME_BOOKS_RESPONSE,
            JWT_RESPONSE, GAME_BOOK_POSITION, GAME_BOOK_CATEGORY_TITLE;

    private GameBookDetailsView gameBookDetailsView;
    private Context mContext;
    private Activity mActivity;
    private GameBookDetailsNetworking gameBookDetailsNetworking;

    /**
     * The gameBookID call must stay last, because it reads the title and position fields set
     * above. GAME_BOOK_ID must also be set before getKinJwtResponse builds its URL.
     */
    public GameBookDetailsModel(@NonNull Context mContext, @NonNull Activity mActivity,
                                @NonNull String USER_ID, @NonNull String USER_TOKEN,
                                @NonNull GameBookDetailsView gameBookDetailsView,
                                String GAME_BOOKS_RESPONSE, String GAME_BOOK_POSITION,
                                String GAME_BOOK_CATEGORY_TITLE){

        displayLogs("IN_GAME_BOOK_DETAILS_MODEL", null);
        this.mContext = mContext;
        this.mActivity = mActivity;
        this.USER_ID = USER_ID;
        this.USER_TOKEN = USER_TOKEN;
        this.GAME_BOOKS_RESPONSE = GAME_BOOKS_RESPONSE;
        this.gameBookDetailsView = gameBookDetailsView;
        this.GAME_BOOK_POSITION = GAME_BOOK_POSITION;
        this.GAME_BOOK_CATEGORY_TITLE = GAME_BOOK_CATEGORY_TITLE;

        //NETWORKING_CALL
        gameBookDetailsNetworking = new GameBookDetailsNetworking(
                this.mContext, this.mActivity, this.gameBookDetailsView,
                this.GAME_BOOKS_RESPONSE, this.GAME_BOOK_POSITION,
                this.GAME_BOOK_CATEGORY_TITLE, this.USER_TOKEN);

        //GET_GAMEBOOK_ID
        gameBookID(this.GAME_BOOKS_RESPONSE);
    }

    /** Logs the message, followed by the exception if one is given */
    @Override
    public void displayLogs(String message, Exception exception){
        try{
            // With an exception, the message is joined directly to exception.toString(), which is
            // why callers end messages with ": ". A null message without an exception logs
            // MESSAGE_NULL.
            if(exception != null){
                Log.d(TAG, message + exception.toString());
            } else {
                if(message != null){
                    Log.d(TAG, message);
                } else {
                    Log.d(TAG, "MESSAGE_NULL");
                }
            }
        } catch (Exception PUT_METHOD_EXCEPTION){
            PUT_METHOD_EXCEPTION.printStackTrace();
        }
    }

    /**Reads the spend JWT from the server response and starts the Kin purchase*/
    @Override
    public void kinSpendOffer(@NonNull String JWT_RESPONSE) {
        displayLogs("IN_KIN_SPEND_OFFER_METHOD", null);
        try {
            // The JWT sits two levels down, at response.response.jwt. Any missing level throws
            // JSONException, which is only logged below and starts no purchase.
            JSONObject jsonResponse = new JSONObject(JWT_RESPONSE);
            JSONObject responseOuter = jsonResponse.getJSONObject("response");
            JSONObject response = responseOuter.getJSONObject("response");

            // Overwrites the shared JWT field on each call.
            JWT = String.valueOf(response.get("jwt"));

            if(!TextUtils.isEmpty(JWT)){
                displayLogs("JWT_SUCCESSFUL", null);
                try {
                    // Kin.purchase reports back through the callback. Only onResponse moves the
                    // user on, by closing the spend popup and opening the play screen with the
                    // GAME_BOOK_ID resolved in the constructor.
                    Kin.purchase(JWT, new KinCallback<OrderConfirmation>() {
                        @Override
                        public void onResponse(OrderConfirmation orderConfirmation) {
                            displayLogs("KIN_SPEND_SUCCESSFUL", null);
                            displayLogs("ORDER_CONFIRMATION_RECEIVED", null);
                            // Any exception from the view calls is printed and swallowed, which
                            // leaves the user on this screen.
                            try {
                                //DISMISS_KIN_SPEND_POPUP_DIALOG
                                gameBookDetailsView.kinSpendPopupDialog().dismiss();
                                //NAVIGATE_TO_PLAY_GAME_BOOK_ACTIVITY_CLASS
                                gameBookDetailsView.navigateToPlayGameBookActivityClass(GAME_BOOK_ID);
                            } catch (Exception NAVIGATION_EXCEPTION){
                                NAVIGATION_EXCEPTION.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(KinEcosystemException exception) {
                            // A failed purchase is only logged, so the spend popup stays open.
                            displayLogs("KIN_ECOSYSTEM_EXCEPTION: ", exception);
                        }
                    });
                } catch (ClientException CLIENT_EXCEPTION){
                    displayLogs("KIN_SPEND_CLIENT_EXCEPTION: ", CLIENT_EXCEPTION);
                }
            } else {
                if(TextUtils.isEmpty(JWT)){
                    displayLogs("JWT_NULL", null);
                }
            }
        } catch (JSONException KIN_START_JSON_EXCEPTION){
            displayLogs("KIN_START_JSON_EXCEPTION: ", KIN_START_JSON_EXCEPTION);
        }
    }

    /**TO GET A GAMEBOOK ID FROM A LIST OF GAMEBOOKS**/
    @Override
    public void gameBookID(String GAME_BOOKS_RESPONSE) {
        try{
            // Parses the stored GAME_BOOKS_RESPONSE field. It expects message.home_categories as
            // an array whose items each have category_title and a category_gamebooks array.
            JSONObject mJsonObject = new JSONObject(this.GAME_BOOKS_RESPONSE);
            JSONObject responseJsonObject = mJsonObject.getJSONObject("message");
            JSONArray homeCategoriesJsonArray
                    = responseJsonObject.getJSONArray("home_categories");
            for(int i=0; i < homeCategoriesJsonArray.length(); i++){
                JSONObject homeCategoriesJsonObject
                        = homeCategoriesJsonArray.getJSONObject(i);
                JSONArray gameBooksJsonArray
                        = homeCategoriesJsonObject.getJSONArray("category_gamebooks");
                for(int k=0; k < gameBooksJsonArray.length(); k++){
                    JSONObject gameBookDetailsGeneralJsonObject
                            = gameBooksJsonArray.getJSONObject(k);
                    // k is the index within one category, so a title of "Adventure" with position
                    // "2" picks the third game book of the category titled Adventure. Scanning
                    // continues after a match, so a later match overwrites the id. With no match,
                    // GAME_BOOK_ID keeps its earlier value, which is null on first use.
                    if(GAME_BOOK_CATEGORY_TITLE.equals(homeCategoriesJsonObject.get("category_title"))
                            && k == Integer.parseInt(GAME_BOOK_POSITION)){
                        GAME_BOOK_ID = String.valueOf(gameBookDetailsGeneralJsonObject.get("gamebook_id"));
                    }
                }
            }
        } catch (JSONException JSON_EXCEPTION){
            displayLogs("GAME_BOOK_ID_JSON_EXCEPTION: ", JSON_EXCEPTION);
        }
    }

    //METHOD TO CALL THE SERVER AND GET THE SPEND JWT THAT CONTAINS RESOURCE IDS
    @Override
    public void getKinJwtResponse() {
        displayLogs("IN_GET_KIN_JWT_METHOD", null);

        //STEP 1: optional -> url (complete URL to hit server)
        String GAMEBOOK_KIN_SPEND_URL
                = PLAY_GAME_BOOK_KIN_SPEND_URL + GAME_BOOK_ID + EVENT;
        displayLogs("GAME_BOOK_ID: " + GAME_BOOK_ID, null);
        displayLogs("KIN_SPEND_URL: " + GAMEBOOK_KIN_SPEND_URL, null);

        //STEP 2 - request content
        JSONObject json = new JSONObject();
        // The body always carries gameMode SINGLEPLAYER and event play_gamebook. A failed put is
        // only logged, and the body is still sent with whatever was added.
        try {
            json.put("gameMode", "SINGLEPLAYER");
            json.put("event", "play_gamebook");
        } catch (Exception PUT_EXCEPTION){
            displayLogs("JSON_OBJECT_PUT_EXCEPTION: ", PUT_EXCEPTION);
        }
        String REQUEST_BODY_STRING = json.toString();
        displayLogs("REQUEST_BODY_STRING: " + REQUEST_BODY_STRING, null);

        //STEP 3: define content type
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        //STEP 4: user user-token
        String userToken = USER_TOKEN;

        //STEP 5 - define content
        RequestBody body = RequestBody.create(JSON, REQUEST_BODY_STRING);
        String url = PLAY_GAME_BOOK_KIN_SPEND_URL;

        displayLogs("KIN_SPEND_URL: " + url, null);

        //STEP 6: define client with time outs
        OkHttpClient client
                = new OkHttpClient.Builder()
                .connectTimeout(CONNECTION_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
                .addInterceptor(new CustomInterceptor())
                .build();

        //STEP 7: Build request using Builder and add headers
        Request request = new Request.Builder()
                .url(GAMEBOOK_KIN_SPEND_URL)
                .post(body)
                .addHeader("auth-token", userToken)
                .addHeader("Content-Type", "application/json")
                .addHeader("Cache-Control", "no-cache")
                .build();

        //STEP 8: Get response using enqueue with callback
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                displayLogs("KIN_SPEND_PLAY_GAME_BOOK_EXCEPTION: ", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Non-2xx replies are closed in the else branch so the connection is released.
                if(response.isSuccessful()){
                    displayLogs("KIN_SPEND_JWT_RESPONSE_SUCCESSFUL", null);
                    try {
                        //Logic to use the response
                        if(response.body() != null){
                            // string() reads the whole body into memory and closes it, so no
                            // separate close is needed on this path.
                            JWT_RESPONSE = response.body().string();
                            if(JWT_RESPONSE != null){
                                displayLogs("RESPONSE_RECEIVED", null);
                                //CALL THE KIN_SPEND_OFFER METHOD
                                kinSpendOffer(JWT_RESPONSE);
                            } else {
                                displayLogs("JWT_RESPONSE_NULL", null);
                            }
                        }
                    } catch (IOException KIN_EARN_IO_EXCEPTION){
                        // Raised if reading the body fails partway. Only a log entry results and
                        // no purchase starts.
                        displayLogs("KIN_EARN_IO_EXCEPTION: ", KIN_EARN_IO_EXCEPTION);
                    }
                } else {
                    displayLogs("KIN_JWT_RESPONSE_FAILED", null);
                    response.close();
                }
            }
        });
    }

    /**TO SHARE A GAMEBOOK FROM GAMEBOOK DETAILS POPUP*/
    @Override
    public void shareGameBook() {
        // Reads the cover, title and summary straight from the view's widgets.
        ImageView gameBookImageView = gameBookDetailsView.gameBookImageView();
        TextView gameBookTitleTextView = gameBookDetailsView.gameBookTitleTextView();
        TextView gameBookSummaryTextView = gameBookDetailsView.gameBookSummaryTextView();

        // The cover must be backed by a BitmapDrawable, or this cast throws ClassCastException.
        Bitmap gameBookBitmap = ((BitmapDrawable) gameBookImageView.getDrawable()).getBitmap();
        String gameBookTitleString = String.valueOf(gameBookTitleTextView.getText());
        String gameBookSummaryString = String.valueOf(gameBookSummaryTextView.getText());

        // Saves the cover into the shared image store, titled with the game book title. A null
        // result leaves gameBookUri null, so the share carries no image stream.
        String pathString = MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                gameBookBitmap, gameBookTitleString, null);
        Uri gameBookUri = pathString != null ? Uri.parse(pathString) : null;

        Intent shareGameBookIntent = new Intent(Intent.ACTION_SEND);
        // Declared as JPEG so image-capable targets are offered, with the title sent as text
        // alongside.
        shareGameBookIntent.setType("image/jpeg");
        shareGameBookIntent.putExtra(Intent.EXTRA_STREAM, gameBookUri);
        shareGameBookIntent.putExtra(Intent.EXTRA_TEXT, gameBookTitleString);
        // The chooser lets the user pick the target app, and it is started from the stored
        // activity.
        mActivity.startActivity(Intent.createChooser(shareGameBookIntent, "Share Gamebook"));
    }
}
