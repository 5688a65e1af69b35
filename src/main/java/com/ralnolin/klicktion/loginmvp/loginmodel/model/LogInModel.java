/*
 * Runs a two-step asynchronous chain: a Firebase email sign-in, then a forced refresh of the
 * user's ID token, each step started only from the previous step's success listener. The view,
 * Context and Activity are set once in the constructor and are only passed on from here. Empty
 * input, a failed sign-in and a failed token fetch each hide the view's progress bar before
 * reporting the error.
 */
package com.ralnolin.klicktion.loginmvp.loginmodel.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ralnolin.klicktion.loginmvp.loginmodel.networking.LogInKinStartNetworking;
import com.ralnolin.klicktion.loginmvp.presenter.LogInPresenter;
import com.ralnolin.klicktion.loginmvp.view.LogInView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

/**
 * Signs the user in with email and password. On success the user's id and ID token go to
 * LogInKinStartNetworking, which registers with Kin and opens home.
 */
public class LogInModel implements LogInPresenter {

    /**
     * Passed to showLogInError with each failure so the view can label the error.
     */
    private final String TAG = "LOG_IN_MODEL";

    private LogInView mLogInView;
    private Context mContext;
    private Activity mActivity;

    public LogInModel(LogInView logInView, Context context, Activity activity) {
        this.mLogInView = logInView;
        this.mContext = context;
        this.mActivity = activity;
    }

    @Override
    public void logIn(String email, String password) {
        // TextUtils.isEmpty counts both null and "" as empty, so neither reaches Firebase, and the
        // return stops the method there.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            mLogInView.hideProgressBar();
            mLogInView.showLogInValidationError();
            return;
        }

        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        firebaseAuth.signInWithEmailAndPassword(email, password)
                .addOnSuccessListener(authResult -> {
                    mLogInView.displayLogs("SIGN_IN_SUCCESSFUL", null);
                    // Read from the shared FirebaseAuth instance after the sign-in succeeds; when
                    // it is null, nothing further happens.
                    FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
                    if (firebaseUser != null) {
                        String userId = firebaseUser.getUid();
                        // Passing true forces a fresh token from the server rather than a cached
                        // one. The LogInKinStartNetworking object is created only for its
                        // constructor's effect and no reference to it is kept.
                        firebaseUser.getIdToken(true)
                                .addOnSuccessListener(getTokenResult -> new LogInKinStartNetworking(
                                        mContext, userId, mLogInView, mActivity, getTokenResult.getToken()))
                                .addOnFailureListener(e -> {
                                    mLogInView.hideProgressBar();
                                    mLogInView.showLogInError(e, TAG);
                                });
                    }
                })
                .addOnFailureListener(e -> {
                    mLogInView.hideProgressBar();
                    mLogInView.showLogInError(e, TAG);
                });
    }
}
