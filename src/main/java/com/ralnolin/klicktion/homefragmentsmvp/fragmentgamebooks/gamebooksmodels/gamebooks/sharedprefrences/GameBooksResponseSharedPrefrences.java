/*
 * Keeps exactly one string, the latest game books response, under a single key in a private
 * preferences file. Storing overwrites the earlier value. Retrieving returns null when nothing is
 * stored. Reset empties the whole file. The logging helper accepts a null message and logs a
 * placeholder instead.
 */
package com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.gamebooks.sharedprefrences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class GameBooksResponseSharedPrefrences implements GameBooksResponseSharedPrefrencesInterface
{
    private String NAME = "RESPONSE_PREF";
    private String RESPONSE = "GAME_BOOKS_RESPONSE";

    private final String TAG = "STORE_RESPONSE";

    /**
     * This Function Stores the Reponse in SharedPrefrences
     */
    @Override
    public void storeGameBooksResponse(Context context, String response){
        displayLogs("IN_STORE_GAME_BOOKS_RESPONSE", null);
        // A null response is skipped, so the previously stored copy survives. An empty string
        // still passes and overwrites it.
        if(response != null)
        {
            displayLogs("GAME_BOOKS_RESPONSE_STORED_SUCCESSFUL", null);
            SharedPreferences sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(RESPONSE, response);
            // apply() writes to disk in the background, but later reads through the same
            // preferences see the new value at once.
            editor.apply();
        }
        else
        {
            displayLogs("GAME_BOOKS_RESPONSE_NULL", null);
        }
    }

    /**
     * This is Retrieve the Game Books Response From SharedPrefrences
     */
    @Override
    public String retrieveGameBooksResponse(Context context){
        displayLogs("IN_GET_STORED_RESPONSE", null);
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // Returns null if nothing was ever stored or after resetGameBooksResponse.
        return sharedPreferences.getString(RESPONSE, null);
    }

    /**
     * This is Reset the Game Book Response
     */
    @Override
    public void resetGameBooksResponse(Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
        // clear() removes every key in this preferences file, not just the response key.
        editor.clear();
        editor.apply();
    }

    /***
     * This is the Display Logs Function for Debugging
     */
    @Override
    public void displayLogs(String message, Exception e){
        try
        {
            if(e != null)
            {
                Log.d(TAG, message + e.toString());
            }
            else
            {
                // A null message without an exception is replaced by a fixed placeholder.
                if(message != null)
                {
                    Log.d(TAG, message);
                }
                else
                {
                    Log.d(TAG, "MESSAGE_NULL");
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
