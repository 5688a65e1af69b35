/*
 * Keeps the signed-in user's ID in the private LoggedInPref preferences file. storeLoggedInState
 * writes it under current_user_id. retrieveStoredUserID reads it back and also caches it in a
 * field. resetLoggedInState empties the file. Each method works through the Context passed to it
 * rather than through this object's own activity state.
 */
package com.ralnolin.klicktion.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;

public class LogInStates extends AppCompatActivity implements LogInStatesInterface {

    private String currentUserID;

    public void storeLoggedInState(Context context, String userID) {

        SharedPreferences loggedInState = context.getSharedPreferences("LoggedInPref", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = loggedInState.edit();

        editor.putString("current_user_id", userID);

        editor.apply();
    }

    public String retrieveStoredUserID(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("LoggedInPref", Context.MODE_PRIVATE);
        // Yields null when no ID has been stored or after a reset.
        currentUserID = sharedPreferences.getString("current_user_id", null);
        return currentUserID;
    }

    public void resetLoggedInState(Context context) {

        SharedPreferences loggedInState = context.getSharedPreferences("LoggedInPref", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = loggedInState.edit();

        // clear removes every key in LoggedInPref, not only current_user_id.
        editor.clear();

        editor.apply();
    }
}
