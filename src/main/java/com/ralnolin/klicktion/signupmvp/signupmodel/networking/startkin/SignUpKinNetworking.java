/*
 * Registers the signed-up user for a Kin wallet in a chain of steps started by the constructor.
 * kinJwtResponse sends an authenticated GET to the register endpoint; a 2xx reply with a body is
 * passed to startKin, which reads response.jwt from the JSON and starts the Kin SDK in the
 * production environment. When Kin starts, mainThreadTasks hides the progress bar and opens the
 * home screen on the UI thread. A network failure, non-2xx status or Kin start exception hides the
 * progress bar instead, and every step logs through displayLogs.
 */
package com.ralnolin.klicktion.signupmvp.signupmodel.networking.startkin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ralnolin.klicktion.signupmvp.view.SignUpView;

import java.io.IOException;

import kin.devplatform.Environment;
import kin.devplatform.Kin;
import kin.devplatform.exception.BlockchainException;
import kin.devplatform.exception.ClientException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpKinNetworking implements SignUpKinNetworkingInterface {

    private long CONNECTION_TIME_OUT = 30;
    private long WRITE_TIME_OUT = 30;
    private long READ_TIME_OUT = 30;
    private final String TAG = "SING_UP_KIN_START";
    private String KIN_RESPONSE;
    private Context mContext;
    private String USER_ID;
    private Activity activity;
    private String USER_TOKEN;
    /**
     * Fixed endpoint that returns the JWT for starting Kin; it is requested with GET, not POST.
     */
    private final String REGISTER_KIN_URL = "http://api-server.example:3000/api/wallet/kin/register";

    private SignUpView mSignUpView;

    /**
     * Saves everything the callbacks and later steps need, then immediately fires the request, so
     * instances are used only for this side effect.
     */
    public SignUpKinNetworking(Activity activity, Context context, String userId, SignUpView signUpView, String userToken) {

        this.mContext = context;
        this.USER_ID = userId;
        this.activity = activity;
        this.mSignUpView = signUpView;
        this.USER_TOKEN = userToken;


        kinJwtResponse(USER_ID);
    }

    @Override
    public void kinJwtResponse(String userId) {

        displayLogs("IN_REGISTER_KIN_METHOD", null);
        displayLogs("REGISTER_KIN_URL: " +REGISTER_KIN_URL, null);
        // Logs only whether a token is present, keeping the token itself out of the log.
        displayLogs("USER_TOKEN_PRESENT: " + (USER_TOKEN != null), null);
        displayLogs("USER_ID: " + userId, null);

        // A default client, so OkHttp's own timeouts apply here and the 30-second fields are not
        // used.
        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(REGISTER_KIN_URL)
                .get()
                .addHeader("auth-token", USER_TOKEN)
                .addHeader("Cache-Control", "no-cache")
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                displayLogs("RESPONSE_FAILED", e);

                activity.runOnUiThread(() -> mSignUpView.hideProgressBar());
            }

            @Override
            public void onResponse(Call call, Response response) {

                // Logged on any HTTP reply, including error statuses; success is decided by the
                // check below.
                displayLogs("RESPONSE_SUCCESSFUL", null);

                if (response.isSuccessful()) {

                    try {
                        if (response.body() != null) {

                            // string() reads and closes the body, so it can be consumed only once.
                            KIN_RESPONSE = response.body().string();

                            displayLogs("REGISTER_KIN_RESPONSE_RECEIVED", null);

                            startKin(KIN_RESPONSE);
                        } else {

                            displayLogs("REGISTER_KIN_RESPONSE_BODY_NULL", null);
                        }
                    } catch (IOException e) {

                        displayLogs("RESPONSE_IO_EXCEPTION: ", e);
                    }
                } else {

                    response.close();

                    activity.runOnUiThread(() -> mSignUpView.hideProgressBar());
                }

            }
        });

    }

    @Override
    public void startKin(String KIN_RESPONSE) {

        displayLogs("IN_KIN_START_METHOD", null);
        displayLogs("RESPONSE_RECEIVED", null);

        try {
            JSONObject jsonObject = new JSONObject(KIN_RESPONSE);
            // Expects a reply shaped like {"response": {"jwt": ...}}; a missing key or non-JSON
            // text throws JSONException and lands in the outer catch.
            JSONObject objectResponse = jsonObject.getJSONObject("response");
            // String.valueOf turns a non-string jwt value into its text form.
            String objectJWT = String.valueOf(objectResponse.get("jwt"));

            if (objectJWT != null) {

                displayLogs("KIN_START_JWT_RECEIVED", null);

                try {
                    // Kin.start runs on the OkHttp callback thread; only the navigation afterwards
                    // is moved to the UI thread.
                    Kin.start(mContext, objectJWT, Environment.getProduction());

                    mainThreadTasks(activity, mContext);

                } catch (ClientException | BlockchainException e) {

                    // One multi-catch handles both exception types, so both lines log the same
                    // exception.
                    displayLogs("KIN_START_CLIENT_EXCEPTION: ", e);
                    displayLogs("KIN_START_BLOCK_CHAIN_EXCEPTION: ", e);

                    activity.runOnUiThread(() -> mSignUpView.hideProgressBar());
                }
            } else {

                displayLogs("JWT_NULL", null);
            }
        } catch (JSONException e) {

            displayLogs("KIN_START_JSON_EXCEPTION: ", e);
        }
    }

    @Override
    public void mainThreadTasks(Activity activity, Context context) {

        // Hiding the progress bar and starting an activity touch the UI, so both go through
        // runOnUiThread.
        activity.runOnUiThread(() -> {
            Log.d(TAG, "IN_NETWORKING_MAIN_THREAD");

            mSignUpView.hideProgressBar();

            Log.d(TAG, "NAVIGATING_TO_HOME_ACTIVITY");

            mSignUpView.navigateToHomeActivity();

        });
    }

    @Override
    public void displayLogs(String message, Exception ex) {
        try {
            if (ex != null) {
                Log.d(TAG, message + ex.toString());
            } else if (message != null) {
                Log.d(TAG, message);
            } else {
                Log.d(TAG, "MESSAGE_NULL");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
