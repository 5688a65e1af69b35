/*
 * Contract the home activity fulfils for its presenter: view setup, screen-size checks that drive
 * label and icon sizing, navigation and exit actions, logging, accessors for toolbar and
 * navigation views, and a callback that carries fetched user navigation data.
 */
package com.ralnolin.klicktion.homeactivitymvp.view;

import android.content.Context;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolin.klicktion.usernavigation.UserNavigationData;

public interface HomeActivityView {

    void setViews();
    void deviceScreenSizeValidation();
    void navigateToAvatarActivity();
    void exitApplication();
    void displayLogs(String logMessage, Exception logException);
    void homeNavigationViewTextSize(String currentScreenSize);
    /**
     * iconSize is in dp, applied to both width and height.
     */
    void setIconSize(String currentScreenSize, int iconSize);
    TextView currentKinBalanceTextView();
    TextView KinBalanceStatusTextView();
    String getCurrentDeviceSizeName(Context context);
    BottomNavigationView homeBottomNavigationView();
    ImageView userAvatarImageView();
    TextView userLevelCountTextView();
    View userLevelProgressBar();
    /**
     * Delivers the fetched level, avatar URL and level progress; the activity passes them on to
     * the presenter.
     */
    void syncNavigation(UserNavigationData data);
}
