/*
 * Keeps the current game book id in a private SharedPreferences file under one key, so it outlives
 * the activity. storeGameBookID overwrites any earlier id, getGameBookID returns null when none is
 * stored, and resetGameBookID empties the file.
 */
package com.ralnolin.klicktion.playgamebookmvp.playgamebookmodel.model;

import android.content.Context;
import android.content.SharedPreferences;

public class CurrentGameBookID {

    public void storeGameBookID(Context context, String GAME_BOOK_ID){

        SharedPreferences sharedPreferences = context.getSharedPreferences("GAME_BOOK_ID_PREF",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("GAME_BOOK_ID", GAME_BOOK_ID);
        editor.apply();
    }

    public String getGameBookID(Context context){

        SharedPreferences sharedPreferences = context.getSharedPreferences("GAME_BOOK_ID_PREF",Context.MODE_PRIVATE);
        return sharedPreferences.getString("GAME_BOOK_ID", null);
    }

    public void resetGameBookID(Context context){

        SharedPreferences sharedPreferences = context.getSharedPreferences("GAME_BOOK_ID_PREF",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // clear removes every key in this preferences file, not only the id.
        editor.clear();
        editor.apply();
    }
}
