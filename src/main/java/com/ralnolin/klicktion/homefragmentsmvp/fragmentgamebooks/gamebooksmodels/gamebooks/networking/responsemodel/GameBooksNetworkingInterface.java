package com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.gamebooks.networking.responsemodel;

import android.content.Context;

import okhttp3.Response;

public interface GameBooksNetworkingInterface
{
    /**
     * This Function sets the auth-token Header and Enqueues the HTTP Request
     */
    void backGroundTasks(String authenticationToken);

    /**
     * This is Logs Function
     */
    void displayLogs(String debugResponseString, Exception e);

    /**
     * This Function Stores the Received Response in SharedPrefrences
     */
    void storeGameBooksResponse(Context context, String backupResponse);

    /**
     * This is Response Parser
     */
    void parseResponse(Response response);
}
