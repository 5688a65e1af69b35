/*
 * Runs the two-step Kin payment that unlocks one avatar, starting as soon as an instance is built.
 * The constructor stores the user, view, activity, token and avatar id, then calls kinSpendJWT,
 * which posts to the avatar's spend endpoint on an OkHttp background thread. A successful reply is
 * handed to spendKinOffer, which pulls a JWT out of the JSON and passes it to Kin.purchase. When
 * Kin returns a confirmation JWT, a new UnlockAvatar is built with the same id, activity, view and
 * token. Every outcome is reported through displayLogs under one log tag.
 */
package com.ralnolin.klicktion.avatarsctivitymvp.avatarmodel.kinspend;

import android.app.Activity;
import android.util.Log;

import com.ralnolin.klicktion.avatarsctivitymvp.avatarmodel.unlock.UnlockAvatar;
import com.ralnolin.klicktion.avatarsctivitymvp.view.AvatarsView;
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
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class KinSpendUnlockAvatar implements KinSpendUnlockAvatarInterface
{
    private AvatarsView mAavatarsView;
    private Activity mActivity;
    private String USER_ID;

    /**
     * All output from displayLogs is written under this tag, so the whole purchase flow can be
     * filtered by it.
     */
    private final String TAG = "KIN_UNLOCK_AVATAR";

    /**
     * All three limits are in seconds and are applied to the client built in kinSpendJWT.
     */
    private long CONNECTION_TIME_OUT = 30;
    private long WRITE_TIME_OUT= 30;
    private long READ_TIME_OUT = 30;

    private final String UNLOCK_AVATAR_KIN_SPEND_URL = "http://api.avatars.example:3000/api/avatars/";
    private final String EVENT = "/spend";

    private String USER_TOKEN;
    private String AVATAR_ID;

    public KinSpendUnlockAvatar(String USER_ID,
                                AvatarsView mAavatarsView,
                                Activity mActivity,
                                String USER_TOKEN,
                                String AVATAR_ID)
    {

        this.USER_ID = USER_ID;
        this.mAavatarsView = mAavatarsView;
        this.mActivity = mActivity;
        this.USER_TOKEN = USER_TOKEN;
        this.AVATAR_ID = AVATAR_ID;

        // Building the object is enough to start the request; callers keep no reference and rely
        // on this side effect.
        kinSpendJWT();
    }


    /*
        Calls the Kin Spend API using OkHttp to get the JWT of KIN Spending note.
     */
    @Override
    public void kinSpendJWT()
    {
        // The base path is followed by the avatar id and the event suffix, so an id of 7 gives
        // .../api/avatars/7/spend.
        String URL = UNLOCK_AVATAR_KIN_SPEND_URL + AVATAR_ID + EVENT;

        displayLogs("AVATAR_ID: " + AVATAR_ID,null);
        displayLogs("URL: " + URL,null);
        // Only whether a token exists is logged, never the token itself.
        displayLogs("USER_TOKEN_PRESENT: " + (USER_TOKEN != null),null);

        // The POST carries an empty body with no media type; the server is identified by the URL
        // and the auth-token header alone.
        RequestBody requestBody = RequestBody.create(null, new byte[0]);

        // A fresh client with the custom interceptor is built for every call.
        final OkHttpClient client = new OkHttpClient
                .Builder()
                .connectTimeout(CONNECTION_TIME_OUT,TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIME_OUT,TimeUnit.SECONDS)
                .readTimeout(READ_TIME_OUT,TimeUnit.SECONDS)
                .addInterceptor(new CustomInterceptor())
                .build();

        Request request = new Request.Builder()
                .url(URL)
                .post(requestBody)
                .addHeader("auth-token", USER_TOKEN)
                .addHeader("Content-Type", "application/json")
                .addHeader("Cache-Control", "no-cache")
                .build();

        // enqueue returns at once, and the callbacks run on an OkHttp worker thread, so
        // spendKinOffer and Kin.purchase also start off the main thread.
        client.newCall(request)
                .enqueue(new Callback()
                {
                    @Override
                    public void onFailure(Call call, IOException e)
                    {

                    }

                    @Override
                    public void onResponse(Call call, Response response)
                    {
                        // Only 2xx replies move on to the purchase; any other status is logged and
                        // the flow stops.
                        if (response.isSuccessful())
                        {
                            displayLogs("RESPONSE_SUCCESSFUL",null);

                            try
                            {
                                // The body can be read only once, so it is kept in a string for
                                // both the log and the parser.
                                String responseBody = response.body().string();
                                displayLogs("KIN_SPEND_RESPONSE: " + responseBody,null);
                                spendKinOffer(responseBody);
                            }
                            catch (IOException e)
                            {
                                displayLogs("RESPONSE_IO_EXCEPTION: ",e);
                            }

                        }
                        else
                        {
                            displayLogs("RESPONSE_UNSUCCESSFUL",null);
                        }
                    }
                });
    }

    /*
        Reads the JWT from the spend response and passes it to the Kin purchase API; unlocks the avatar once confirmed.
     */
    @Override
    public void spendKinOffer(String KIN_SPEND_RESPONSE)
    {
        displayLogs("IN_SPEND_KIN_OFFER",null);

        String JWT_STRING;

        try
        {
            JSONObject jsonObject = new JSONObject(KIN_SPEND_RESPONSE);

            // The JWT must sit two levels down, as in {"response":{"response":{"jwt":...}}}; a
            // missing key throws JSONException, caught at the end of the method.
            JSONObject responseJsonObject = jsonObject.getJSONObject("response").getJSONObject("response");
            // valueOf turns whatever JSON value is stored there into text.
            JWT_STRING = String.valueOf(responseJsonObject.get("jwt"));


            if(JWT_STRING != null)
            {

                displayLogs("JWT_STRING: " + JWT_STRING,null);

                try
                {
                    // Kin.purchase may throw ClientException right away; the order's own result
                    // arrives later through this callback.
                    Kin.purchase(JWT_STRING, new KinCallback<OrderConfirmation>()
                    {
                        @Override
                        public void onResponse(OrderConfirmation ORDER_CONFIRMATION)
                        {

                            String ORDER_CONFIRMATION_STRING = ORDER_CONFIRMATION.getJwtConfirmation();
                            // The avatar is unlocked only when Kin returns a non-null confirmation
                            // JWT.
                            if(ORDER_CONFIRMATION_STRING != null)
                            {
                                displayLogs("ORDER_CONFIRMATION_STRING: " + ORDER_CONFIRMATION_STRING,null);
                                displayLogs("ORDER_STATUS: " + ORDER_CONFIRMATION.getStatus(),null);

                                // UnlockAvatar is built for its side effects on the given activity
                                // and view.
                                new UnlockAvatar(
                                        AVATAR_ID,
                                        mActivity,
                                        mAavatarsView,
                                        USER_TOKEN);
                            }
                        }

                        @Override
                        public void onFailure(KinEcosystemException KIN_ECOSYSTEM_EXCEPTION)
                        {
                            displayLogs("KIN_ECOSYSTEM_EXCEPTION: ",KIN_ECOSYSTEM_EXCEPTION);

                        }
                    });
                }
                catch (ClientException CLIENT_EXCEPTION)
                {
                    displayLogs("KIN_CLIENT_EXCEPTION: ",CLIENT_EXCEPTION);
                }

            }
            else
            {
                displayLogs("JWT_NULL",null);
            }

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }


    /*
        This is a custom display message to filter logs according to the tag or TAG name.
     */
    @Override
    public void displayLogs(String message, Exception exception)
    {
        // With an exception, its toString is appended straight after the message, e.g.
        // "RESPONSE_IO_EXCEPTION: java.io.IOException: ..."; a null message then prints as "null".
        // Without one, a null message logs "MESSAGE_NULL".
        try
        {
            if(exception != null)
            {
                Log.d(TAG,message + exception.toString());
            }
            else
            {
                if(message != null)
                {
                    Log.d(TAG,message);
                }
                else
                {
                    Log.d(TAG,"MESSAGE_NULL");
                }
            }

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

}
