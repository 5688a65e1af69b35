package com.ralnolin.klicktion.intromvp.view;

import android.content.Context;

/*
* -------------------------------------------------------------------
* intro screen views interface
* -------------------------------------------------------------------
* */


public interface IntroScreenView {
    // getting all views from XML layout and setting it to their respected variables
    void setViews();
    // method to navigate user to LogInActivity
    void navigateToLogInActivity();
    // method to navigate user to home activity
    void navigateToHomeActivity();
    // method to get current screen density to manage the dots size of view pager
    float currentScreenDensity(Context context);
    // method to display logs
    void displayLogs(String message, Exception exception);






}
