/*
 * Defines the contract between the game book details screen and its presenter. It covers commands
 * to render details, toggle the two progress bars, open the kin-spend popup and navigate, plus
 * getters that hand out widgets, the genres list and the stored title and image URL.
 * GameBookDetailsActivity implements it.
 */
package com.ralnolin.klicktion.gamebookdetailsmvp.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolin.klicktion.gamebookdetailsmvp.gamebookdetailsmodel.data.GameBookDetailsGenresData;

import java.util.ArrayList;

public interface GameBookDetailsView {

    void setViews();
    void showKinSpendOfferPopup();
    void exitGameBookDetails();
    void navigateToPlayGameBookActivityClass(String gameBookIdResult);
    void showKinSpendDialog();
    void navigateToTipActivity();
    void kinSpend();
    /**
     * The shown implementation adds the " Reads" and " Wins" labels itself, so callers pass bare
     * counts for those two.
     */
    void showSelectedGameBookDetails(Context context, String gameBookTitle, String gameBookImageUrl, String gameBookDisplayName, String readsString, String winsString, String endingsString, String gameBookSummary);
    void showProgressBar();
    void hideProgressBar();
    void displayLogs(String logMessage, Exception exception);
    void showKinSpendProgressBar();
    void hideKinSpendProgressBar();
    ArrayList<GameBookDetailsGenresData> gameBookGenresDataArrayList();
    RecyclerView genresRecyclerView();
    RecyclerView.Adapter genresAdapter();
    TextView gameBookParagraphTextView();
    void setKinSpendDialog();
    ImageView shareGameBookImageView();
    void setGameBookTitle(String gameBookTitle);
    void setGameBookImageUrl(String gameBookImageUrl);
    String getGameBookTitle();
    String getGameBookImageUrl();
    ImageView gameBookImageView();
    TextView gameBookTitleTextView();
    TextView gameBookSummaryTextView();
    Dialog kinSpendPopupDialog();
}
