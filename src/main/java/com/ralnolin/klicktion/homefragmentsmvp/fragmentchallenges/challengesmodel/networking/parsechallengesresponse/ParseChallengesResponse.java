/*
 * Holds the context, user credentials, feeds view and raw response text. It passes that text to
 * getDataFromResponse as the last step of construction, so creating an instance is what triggers
 * parsing. displayLogs writes tagged debug messages.
 */
package com.ralnolin.klicktion.homefragmentsmvp.fragmentchallenges.challengesmodel.networking.parsechallengesresponse;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ralnolin.klicktion.homefragmentsmvp.fragmentfeeds.view.FeedsFragmentView;

public class ParseChallengesResponse implements ParseChallengesResponseInterface {


    private String TAG = "PARSE_FEEDS_RESPONSE";

    private Context mContext;
    private Activity mActivity;

    private String USER_ID;
    private String USER_TOKEN;
    private String FEEDS_RESPONSE;

    private FeedsFragmentView mFeedsFragmentView;

    public ParseChallengesResponse(Context context, Activity activity, String user_id, String user_token, FeedsFragmentView feedsFragmentView, String feedsResponse) {


        mContext = context;
        mActivity = activity;
        USER_ID = user_id;
        USER_TOKEN = user_token;
        mFeedsFragmentView = feedsFragmentView;
        FEEDS_RESPONSE = feedsResponse;


        // This runs after every field is assigned, so getDataFromResponse can rely on them. It
        // receives the same string that is stored in FEEDS_RESPONSE.
        getDataFromResponse(FEEDS_RESPONSE);

    }


    /**
     * MODEL-INTERFACE MEMBERS
     */

    /**
     * GENERALIZED MEMBERS
     */

    @Override
    public void displayLogs(String logMessage, Exception e) {

        try {
            // Exception text follows the message directly, so callers end their messages with a
            // separator such as ": ".
            if (e != null) {
                Log.d(TAG, logMessage + e.toString());
            } else if (logMessage != null) {
                Log.d(TAG, logMessage);
            } else {
                Log.d(TAG, "MESSAGE_NULL");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void getDataFromResponse(String feedsResponse) {

        // Parsing is not implemented yet
    }
}
