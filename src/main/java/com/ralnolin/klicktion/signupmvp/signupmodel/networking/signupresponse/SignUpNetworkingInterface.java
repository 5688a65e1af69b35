/*
 * Contract for posting the sign-up fields; the implementation reports back only through the given
 * SignUpView, on the activity's UI thread.
 */
package com.ralnolin.klicktion.signupmvp.signupmodel.networking.signupresponse;

import android.app.Activity;
import android.content.Context;

import com.ralnolin.klicktion.signupmvp.view.SignUpView;

public interface SignUpNetworkingInterface {

    void postInputsAndGetResponse (String userId, String userToken, String firstName, String lastName, String email, String phoneNumber, String ageRange, String gender, boolean termsOfServicesAgreed, Activity activity, Context context, SignUpView signUpView);
}
