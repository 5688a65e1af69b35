package com.ralnolin.klicktion.gamebookdetailsmvp.gamebookdetailsmodel.model;

import android.support.annotation.NonNull;

/**This class contains method declarations and is used to interface the Presenter
 * and Model part of the App*/
public interface GameBookDetailsModelInterface {
    void displayLogs(String message, Exception exception);
    void kinSpendOffer(@NonNull String JWT_RESPONSE);
    void gameBookID(String GAME_BOOKS_RESPONSE);
}
