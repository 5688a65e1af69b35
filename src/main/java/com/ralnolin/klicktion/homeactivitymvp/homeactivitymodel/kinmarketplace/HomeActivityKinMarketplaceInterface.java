/*
 * Contract for opening the Kin marketplace from an activity and for logging a message with an
 * optional exception.
 */
package com.ralnolin.klicktion.homeactivitymvp.homeactivitymodel.kinmarketplace;

import android.app.Activity;

public interface HomeActivityKinMarketplaceInterface {
    void openKinMarketplace(Activity mActivity);

    void displayLogs(String message, Exception exception);
}
