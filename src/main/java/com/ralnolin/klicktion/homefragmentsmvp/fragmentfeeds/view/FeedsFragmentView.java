package com.ralnolin.klicktion.homefragmentsmvp.fragmentfeeds.view;

import android.view.View;

//View Contract of Feed Fragment of MVP

public interface FeedsFragmentView {

    //short hand exception handling and logs
    void displayLogs(String message, Exception e);

    //initiating user interfaces
    void setViews(View view);
}
