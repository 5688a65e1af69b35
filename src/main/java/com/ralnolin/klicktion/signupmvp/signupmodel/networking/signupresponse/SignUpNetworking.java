/*
 * Sends the sign-up form fields as a JSON POST to the users endpoint, authenticated with the
 * user's token in an auth-token header. The call runs asynchronously on OkHttp's worker thread, so
 * the view is only touched through activity.runOnUiThread. On a 2xx response it hands off to
 * SignUpKinNetworking, which continues registration with the same activity, context, user id, view
 * and token. On a network failure or non-2xx status the progress bar is hidden and nothing else
 * happens.
 */
package com.ralnolin.klicktion.signupmvp.signupmodel.networking.signupresponse;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ralnolin.klicktion.networkinginterceptor.CustomInterceptor;
import com.ralnolin.klicktion.signupmvp.signupmodel.networking.startkin.SignUpKinNetworking;
import com.ralnolin.klicktion.signupmvp.view.SignUpView;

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

/**
 * Holds one request's context and view in fields so the asynchronous callbacks can reach them
 * after postInputsAndGetResponse has returned.
 */
public class SignUpNetworking implements SignUpNetworkingInterface {

    private Context mContext;

    private SignUpView signUpView;
    private Boolean termsOfServicesAgreement;
    private String URL;
    /**
     * Timeouts in seconds, applied to the client built for each call.
     */
    private long CONNECTION_TIME_OUT = 30;
    private long WRITE_TIME_OUT = 30;
    private long READ_TIME_OUT = 30;
    private String TAG = "SIGN_UP_NETWORKING";
    private String jsonString;
    private String OkhttpResponse;

    @Override
    public void postInputsAndGetResponse(String USER_ID, String USER_TOKEN, String firstName,
                                         String lastName, String email, String phoneNumber,
                                         String ageRange, String gender, boolean isTermsAndConditionsAgreed, Activity activity,
                                         Context context, SignUpView signUpView) {

        // Stored before the request is enqueued, because the callback reads signUpView and
        // mContext through the enclosing instance.
        this.mContext = context;
        this.signUpView = signUpView;
        this.termsOfServicesAgreement = isTermsAndConditionsAgreed;

        Log.d(TAG, "IN_SIGN_UP_NETWORKING");
        Log.d(TAG, "IS_TERMS_AND_CONDITIONS_AGREED" + isTermsAndConditionsAgreed);

        URL = "http://api-server.example:3000/api/users";

        // org.json's put drops a key whose value is null, so a null field such as an unselected
        // age range or gender is left out of the body rather than sent as null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", USER_ID);
            jsonObject.put("firstName", firstName);
            jsonObject.put("lastName", lastName);
            jsonObject.put("termsOfServicesAgreed", termsOfServicesAgreement); // boolean value
            jsonObject.put("ageRange", ageRange);
            jsonObject.put("gender", gender);
            jsonObject.put("email", email);
            jsonObject.put("phone", phoneNumber);

        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        // Kept in a field as well as used for the body, so the last payload stays readable after
        // the call.
        jsonString = jsonObject.toString();

        Log.d(TAG, "JSON: " + jsonString);

        // A new client is built on every call, so each sign-up gets its own CustomInterceptor and
        // the 30-second connect, read and write limits.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new CustomInterceptor())
                .connectTimeout(CONNECTION_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIME_OUT, TimeUnit.SECONDS)
                .build();

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        RequestBody requestBody = RequestBody.create(JSON, jsonString);

        Request request = new Request.Builder()
                .url(URL)
                .post(requestBody)
                .addHeader("auth-token", USER_TOKEN)
                .addHeader("Content-Type", "application/json")
                .addHeader("Postman-Token", "dd8efa0a-6c93-47c4-a3a8-0947c34ba7ba")
                .build();

        // enqueue returns at once; exactly one of onFailure or onResponse later runs on a
        // background thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG,"REQUEST_CALL_FAILED");
                Log.d(TAG, "REQUEST_CALL_FAILED_EXCEPTION: " + e.toString());

                activity.runOnUiThread(() -> SignUpNetworking.this.signUpView.hideProgressBar());
            }

            @Override
            public void onResponse(Call call, Response response) { // on success, the Kin registration continues and navigates to the home activity
                // isSuccessful is true only for status codes 200 to 299; a 409, for example, takes
                // the else branch.
                if (response.isSuccessful()) {
                    Log.d(TAG, "RESPONSE_SUCCESSFUL!");
                    try {
                        OkhttpResponse = response.body().string();

                        Log.d(TAG, "RESPONSE: " + OkhttpResponse);

                        // The constructor starts the Kin registration request by itself, so
                        // creating the object is the whole hand-off and the progress bar stays
                        // visible until that step ends.
                        new SignUpKinNetworking(activity, mContext, USER_ID, SignUpNetworking.this.signUpView, USER_TOKEN);

                    } catch (Exception ex) {
                        Log.d(TAG, "RESPONSE_EXCEPTION: " + ex.toString());
                    }

                } else {
                    Log.d(TAG, "RESPONSE_UNSUCCESSFUL");
                    // Closing releases the unread response body and its connection.
                    response.close();
                    activity.runOnUiThread(() -> SignUpNetworking.this.signUpView.hideProgressBar());
                }
            }
        });
    }
}
