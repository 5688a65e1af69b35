/*
 * Declares the operations FilterGameBooksResponse implements: parsing the response, reading each
 * category's books, posting each book to the UI thread, choosing genre sizes from screen density
 * or smallest width, and logging.
 */
package com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.gamebooks.networking.filtergamebookresponsemodel;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

public interface FilterGameBooksResponseInterface {
    void queryGameBookCategories(String title, JSONObject categoryOBJ);
    /**
     * Called once for each parsed book; the category string selects which list and recycler view
     * receive it.
     */
    void mainThreadTasks(String game_book_id, String gamebook_bookmarked, String gamebook_special_title, String gamebook_title, String gamebook_image, String writer_display_name, String game_book_category, Context context, String[] array, String gamebook_reads, String gamebook_wins, String gamebook_total_endings);
    void filterGameBooksResponse(String responseString);
    void setGenresWidth(float currentScreenDensity);
    float currentScreenDensity(Context context);
    float currentScreenSmallestWidth(Activity activity);
    void checkDeviceType(Activity activity);
    boolean isTablet(float smallestWidth);
    void displayLogs(String msg, Exception e);
}
