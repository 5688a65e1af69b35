/*
 * Building the object starts the whole flow: an asynchronous OkHttp POST, JWT extraction in
 * OkHttp's callback, then Kin.purchase with its own callback. The fields are assigned once in the
 * constructor and only read later by those callbacks. Every outcome reaches the view through
 * runOnUiThread on the given Activity, because OkHttp callbacks run off the main thread.
 */
package com.ralnolin.klicktion.playgamebookmvp.playgamebookmodel.playagainwithkin;

import android.app.Activity;
import android.util.Log;

import com.ralnolin.klicktion.networkinginterceptor.CustomInterceptor;
import com.ralnolin.klicktion.playgamebookmvp.view.PlayGameBookView;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * After a lost game, asks the server for a Kin spend offer to play the same game book again and
 * hands its JWT to Kin.purchase. Paid: the play screen restarts; otherwise the progress bar hides.
 */
public class PlayGameBookAgainKinSpend {

    private final String TAG = "PLAY_AGAIN_KIN_SPEND";

    /**
     * Connect, write and read timeouts, each given to the client builder in seconds.
     */
    private long CONNECTION_TIME_OUT = 30, WRITE_TIME_OUT = 30, READ_TIME_OUT = 30;

    private final String PLAY_AGAIN_KIN_SPEND_URL = "http://api.gamebooks.example:3000/api/gamebook/";
    private final String EVENT = "/play-again-spend";

    /**
     * The token is sent in the auth-token header and the id forms part of the request path.
     */
    private String USER_TOKEN, GAME_BOOK_ID;
    private PlayGameBookView mPlayGameBookView;
    private Activity mActivity;

    public PlayGameBookAgainKinSpend(String USER_ID, PlayGameBookView mPlayGameBookView,
                                     Activity mActivity, String USER_TOKEN, String GAME_BOOK_ID) {
        this.mPlayGameBookView = mPlayGameBookView;
        this.mActivity = mActivity;
        this.USER_TOKEN = USER_TOKEN;
        this.GAME_BOOK_ID = GAME_BOOK_ID;

        // Called last, so every field the callbacks read is already assigned.
        kinSpendJWT();
    }

    /** Posts the spend event for this game book and reads the offer's JWT from the response. */
    private void kinSpendJWT() {
        // A failed put is only logged, and the request is still sent with whatever the object
        // holds.
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("gameMode", "SINGLEPLAYER");
            requestBody.put("event", "play_again_gamebook");
        } catch (JSONException e) {
            displayLogs("JSON_OBJECT_PUT_EXCEPTION: ", e);
        }

        // Each instance builds its own client, and CustomInterceptor sees this call's request and
        // response.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(CONNECTION_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
                .addInterceptor(new CustomInterceptor())
                .build();

        // The path is the base URL, then the game book id, then the event suffix; for example, id
        // 42 gives a path ending in gamebook/42/play-again-spend.
        Request request = new Request.Builder()
                .url(PLAY_AGAIN_KIN_SPEND_URL + GAME_BOOK_ID + EVENT)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBody.toString()))
                .addHeader("auth-token", USER_TOKEN)
                .addHeader("Cache-Control", "no-cache")
                .build();

        // enqueue returns at once, and one of the two callbacks below runs later on an OkHttp
        // thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                displayLogs("PLAY_AGAIN_SPEND_FAILED: ", e);
                mActivity.runOnUiThread(() -> mPlayGameBookView.hideLostPopupProgressBar());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check because an OkHttp response body can be
                // consumed only once.
                String responseBody = response.body().string();
                try {
                    // A non-2xx status is turned into a JSONException so that it shares the catch
                    // branch with a malformed body.
                    if (!response.isSuccessful()) {
                        throw new JSONException("PLAY_AGAIN_SPEND_RESPONSE_" + response.code());
                    }
                    // Expects a nested response.response.jwt; a missing level or key throws
                    // JSONException. String.valueOf turns a non-string jwt into text.
                    String jwt = String.valueOf(new JSONObject(responseBody).getJSONObject("response")
                            .getJSONObject("response").get("jwt"));
                    spendKinOffer(jwt);
                } catch (JSONException e) {
                    displayLogs("PLAY_AGAIN_SPEND_JSON_EXCEPTION: ", e);
                    mActivity.runOnUiThread(() -> mPlayGameBookView.hideLostPopupProgressBar());
                }
            }
        });
    }

    /** Pays the offer with Kin; only a paid offer restarts the game book. */
    private void spendKinOffer(String jwt) {
        try {
            // A ClientException thrown by the call itself is caught below, and a failure reported
            // later arrives in onFailure; both paths hide the progress bar.
            Kin.purchase(jwt, new KinCallback<OrderConfirmation>() {
                @Override
                public void onResponse(OrderConfirmation orderConfirmation) {
                    displayLogs("PLAY_AGAIN_KIN_SPEND_SUCCESSFUL", null);
                    mActivity.runOnUiThread(() -> mPlayGameBookView.refreshPlayGameBookActivity());
                }

                @Override
                public void onFailure(KinEcosystemException exception) {
                    displayLogs("PLAY_AGAIN_KIN_ECOSYSTEM_EXCEPTION: ", exception);
                    mActivity.runOnUiThread(() -> mPlayGameBookView.hideLostPopupProgressBar());
                }
            });
        } catch (ClientException e) {
            displayLogs("PLAY_AGAIN_CLIENT_EXCEPTION: ", e);
            mActivity.runOnUiThread(() -> mPlayGameBookView.hideLostPopupProgressBar());
        }
    }

    private void displayLogs(String message, Exception exception) {
        // Appends the exception's toString when one is given; with null, only the message is
        // logged.
        Log.d(TAG, exception != null ? message + exception : message);
    }
}
