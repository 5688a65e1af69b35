/*
 * Challenges fragment view contract: logging, view lookup and opening the avatars screen.
 */
package com.ralnolin.klicktion.homefragmentsmvp.fragmentchallenges.view;

import android.view.View;

public interface ChallengesFragmentView {

    void displayLogs(String logMessage, Exception e);

    void setViews(View view);

    void navigateToAvatarsActivity();
}
