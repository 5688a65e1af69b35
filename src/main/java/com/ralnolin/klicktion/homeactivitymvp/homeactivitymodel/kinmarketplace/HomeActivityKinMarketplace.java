/*
 * Opens the Kin marketplace screen as a side effect of construction and writes a debug line about
 * each step under one log tag. The constructor stores its arguments and then calls
 * openKinMarketplace. When the stored activity is null, that call only logs. Otherwise it posts
 * the launch to the UI thread and then logs either the wallet's public address or any
 * ClientException.
 */
package com.ralnolin.klicktion.homeactivitymvp.homeactivitymodel.kinmarketplace;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ralnolin.klicktion.homeactivitymvp.view.HomeActivityView;

import kin.devplatform.Kin;
import kin.devplatform.exception.ClientException;

public class HomeActivityKinMarketplace implements HomeActivityKinMarketplaceInterface {
    private final String TAG = "HOME_KIN_MARKETPLACE";

    private Context mContext;
    private String USER_TOKEN;
    private Activity mActivity;
    private HomeActivityView mHomeActivityView;

    /**
     * Building an instance is enough to launch the marketplace; the context, view and token are
     * only stored.
     */
    public HomeActivityKinMarketplace(Context mContext, Activity mActivity, HomeActivityView mHomeActivityView, String USER_TOKEN) {
        this.mContext = mContext;
        this.mActivity = mActivity;
        this.mHomeActivityView = mHomeActivityView;
        this.USER_TOKEN = USER_TOKEN;

        openKinMarketplace(this.mActivity);
    }

    @Override
    public void displayLogs(String message, Exception exception) {
        // Any Exception thrown while logging is printed rather than passed to the caller.
        try {
            if (exception != null) {
                Log.d(this.TAG, message + exception.toString());
            } else {
                if (message != null) {
                    Log.d(this.TAG, message);
                } else {
                    Log.d(this.TAG, "MESSAGE_NULL");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void openKinMarketplace(Activity mActivity) {
        // The marketplace is always launched from the activity held by this instance
        if (this.mActivity != null) {
            this.displayLogs("ACTIVITY_NOT_NULL", null);

            // The launch and both address lookups run inside the posted runnable, so a
            // ClientException is caught there and logged instead of reaching the constructor.
            this.mActivity.runOnUiThread(() -> {
                try {
                    Kin.launchMarketplace(this.mActivity);

                    System.out.println("Public address : " + Kin.getPublicAddress());
                    displayLogs("PUBLIC_ADDRESS: " + Kin.getPublicAddress(), null);
                } catch (ClientException e) {
                    displayLogs("KIN_MARKETPLACE_CLIENT_EXCEPTION", e);
                }
            });
        } else {
            this.displayLogs("ACTIVITY_NULL", null);
        }
    }
}
