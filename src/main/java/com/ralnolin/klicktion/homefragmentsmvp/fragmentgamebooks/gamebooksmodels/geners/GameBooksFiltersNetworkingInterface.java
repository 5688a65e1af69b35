package com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.geners;

import android.app.Activity;
import android.content.Context;

import okhttp3.Response;

public interface GameBooksFiltersNetworkingInterface
{
    /**
     * This is BackGround Thread Networking Task
     */
    void backGroundTasks(String token);

    /**
     * This is the Threading Tasks that Need to Run On Main Thread
     * */
    void mainThreadTasks (final Context mContext, final Activity  mActivity, final String genre);

    /**
     * Thes Function Display Logs
     */
    void displayLogs(String debugString, Exception e);

    /**
     * This Function filter Game Books
     */
    void gameBookFilters(Response response);
}
