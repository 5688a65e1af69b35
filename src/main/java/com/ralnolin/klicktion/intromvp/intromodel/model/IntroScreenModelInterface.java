package com.ralnolin.klicktion.intromvp.intromodel.model;

import android.content.Context;

/**
 * Shared contract of the intro model. setViewPagerAndScreens must run before the dot and page
 * methods, which read the screen array.
 */
public interface IntroScreenModelInterface {

    // method to handle view pager and screens
    void setViewPagerAndScreens();
    // method to handle dot layout
    void introScreenDotStatus(int position);
    /**
     * Receives the index of the newly selected pager page.
     */
    void onPageSelected(int position);
    // method to handle display logs
    void displayLogs(String message,Exception exception);
    // method to redirect User according to his/her logged in status
    void redirectToHome(Context context, String USER_ID);
    // method to setDots size based on screen density
    void setDotsSize(float screenDensity);
}
