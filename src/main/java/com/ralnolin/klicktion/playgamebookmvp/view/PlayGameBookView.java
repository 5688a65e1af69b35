/*
 * Defines the screen operations that PlayGameBookActivityClass implements and passes, as itself,
 * to PlayGameBookModel and GetNextPassage: showing passage text and options, win and lost dialogs
 * with their progress bars, navigation, and storing the response and token used for passage
 * requests.
 */
package com.ralnolin.klicktion.playgamebookmvp.view;

import android.app.Dialog;

import com.ralnolin.klicktion.playgamebookmvp.playgamebookmodel.data.SinglePlayerModeButtonsData;

import java.util.ArrayList;

public interface PlayGameBookView {
    void setView();
    void displayLogs(String message, Exception exception);
    void showFirstMessage(String firstMessage);
    void showInitialOptions(String options);
    void showWinPopup();
    Dialog gameBookWinKinEarnPopupDialog();
    void showKinEarnPopupProgressBar();
    void hideKinEarnPopupProgressBar();
    void navigateToHomeActivity();
    void getNextPassages(int position);
    void playGameBookResponse(String playGameBookResponse);
    void userToken(String userToken);
    ArrayList<SinglePlayerModeButtonsData> siglePlayerModeDataArrayList();
    void showLostPopup();
    void dismissLostPopup();
    void showLostPopupProgressBar();
    void hideLostPopupProgressBar();
    void refreshPlayGameBookActivity();
}
