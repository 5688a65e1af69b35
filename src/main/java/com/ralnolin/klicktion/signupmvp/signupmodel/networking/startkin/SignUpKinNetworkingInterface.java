/*
 * Steps of Kin wallet registration: fetch a JWT, start Kin with it, finish on the UI thread, and
 * log.
 */
package com.ralnolin.klicktion.signupmvp.signupmodel.networking.startkin;

import android.app.Activity;
import android.content.Context;

public interface SignUpKinNetworkingInterface {

    void kinJwtResponse(String USER_ID);

    void startKin(String KIN_RESPONSE);

    void mainThreadTasks(Activity activity, Context context);

    void displayLogs(String message, Exception ex);
}
