/*
 * Holds the context, activity, signed-in user, user id and feeds view handed in at construction.
 * It answers a writer profile image click by opening the writers profile screen from the stored
 * activity, and writes tagged debug logs. The constructor logs before any field is assigned, which
 * works because displayLogs reads only the constant tag.
 */
package com.ralnolin.klicktion.homefragmentsmvp.fragmentchallenges.challengesmodel.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralnolin.klicktion.homefragmentsmvp.fragmentfeeds.presenter.FeedsFragmentPresenter;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentfeeds.view.FeedsFragmentView;
import com.ralnolin.klicktion.writersprofilemvp.view.WritersProfileActivity;
import com.google.firebase.auth.FirebaseUser;

public class ChallengesModel implements FeedsFragmentPresenter, ChallengesModelInterface {


    /* CUSTOM LOGS*/
    private final String TAG = "FEEDS_FRAGMENT";


    private Context mContext;
    private Activity mActivity;
    private FirebaseUser CURRENT_USER;
    private FeedsFragmentView mFeedsFragmentView;
    private String USER_ID;

    public ChallengesModel(Context context, Activity activity, FirebaseUser current_user, String user_id, FeedsFragmentView feedsFragmentView) {

        displayLogs("IN_FEEDS_FRAGMENT_CONSTRUCTOR", null);
        mContext = context;
        mActivity = activity;
        CURRENT_USER = current_user;
        USER_ID = user_id;
        mFeedsFragmentView = feedsFragmentView;
    }


    /**
     * FeedsFragmentPresenter Members
     */


    @Override
    public void onWritersProfileImageClicked() {

        displayLogs("IN_ON_WRITERS_PROFILE_CLICKED_FUNCTION", null);
        // The intent carries no extras, so the profile screen receives no writer or user identity
        // from here.
        Intent writersProfileIntent = new Intent(mActivity, WritersProfileActivity.class);
        mActivity.startActivity(writersProfileIntent);
    }


    /**
     * MODEL_INTERFACE MEMBERS
     */

    /**
     * GENERALIZED
     */


    @Override
    public void displayLogs(String logMessage, Exception e) {
        try {
            // Exception text is appended straight after the message, so a null message with an
            // exception logs as "null" followed by the exception.
            if (e != null) {
                Log.d(TAG, logMessage + e.toString());
            } else if (logMessage != null) {
                Log.d(TAG, logMessage);
            } else {
                Log.d(TAG, "MESSAGE_NULL");
            }
        } catch (Exception ex) {
            // A different tag is used here so that a failure inside logging is still reported.
            Log.d("CUSTOM_LOGS", "FEEDS_FRAGMENT: " + ex.toString());
        }
    }
}
