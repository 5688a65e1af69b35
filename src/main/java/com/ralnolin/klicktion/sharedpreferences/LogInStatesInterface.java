/*
 * Declares storing, reading and clearing a signed-in user ID, each through a supplied Context.
 */
package com.ralnolin.klicktion.sharedpreferences;

import android.content.Context;

public interface LogInStatesInterface {

    void storeLoggedInState(Context context, String userID);

    String retrieveStoredUserID(Context context);

    void resetLoggedInState(Context context);
}
