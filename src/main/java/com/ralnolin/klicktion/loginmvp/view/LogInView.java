/*
 * Callbacks through which the log-in model and networking code drive the screen: navigation,
 * progress bar, errors, view setup, logging and the button.
 */
package com.ralnolin.klicktion.loginmvp.view;

import android.widget.Button;

public interface LogInView {


    void navigateToSignUpActivity();

    void navigateToHomeActivity();

    void showProgressBar();

    void hideProgressBar();

    void showLogInValidationError();

    void showLogInError(Exception e, String TAG);

    void setViews();

    void displayLogs(String message, Exception exception);

    Button logInButton();
}
