package com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.gamebooks.sharedprefrences;

import android.content.Context;

public interface GameBooksResponseSharedPrefrencesInterface
{
    /**
     * This Function Stores the Reponse in SharedPrefrences
     */
    void storeGameBooksResponse(Context context, String response);

    /**
     * This is Retrieve the Game Books Response From SharedPrefrences
     */
    String retrieveGameBooksResponse(Context context);

    /**
     * This is Reset the Game Book Response
     */
    void resetGameBooksResponse(Context context);

    /***
     * This is the Display Logs Function for Debugging
     */
    void displayLogs(String message, Exception e);
}
