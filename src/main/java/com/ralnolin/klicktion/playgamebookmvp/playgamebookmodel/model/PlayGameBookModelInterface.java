/*
 * Declares the model's logging, Firebase auth, networking setup and Kin earn-offer steps that
 * PlayGameBookModel implements.
 */
package com.ralnolin.klicktion.playgamebookmvp.playgamebookmodel.model;

public interface PlayGameBookModelInterface {

    void displayLogs(String logMessage, Exception exception);

    void firebaseAuth(String GAME_BOOK_ID);

    void playGameBookNetworking(String USER_TOKEN, String GAME_BOOK_ID);

    void kinEarnOffer(String JWT);
}
