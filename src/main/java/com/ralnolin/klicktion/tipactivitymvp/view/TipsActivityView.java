/*
 * Contract the model relies on: the screen binds and hands out its Kin toolbar views, logs, and
 * opens the marketplace.
 */
package com.ralnolin.klicktion.tipactivitymvp.view;

import android.support.v7.widget.CardView;
import android.widget.TextView;

public interface TipsActivityView {
    void setViews();
    CardView kinButtonCardView();
    TextView kinBalanceTextView();
    TextView kinBalanceStatusTextView();
    void displayLogs(String message,Exception exception);
    void openKinMarketPlace();
}
