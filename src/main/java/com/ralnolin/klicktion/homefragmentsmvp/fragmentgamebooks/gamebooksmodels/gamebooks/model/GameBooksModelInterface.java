/*
 * Declares the model's two operations: fetching game books and debug logging.
 */
package com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.gamebooks.model;

public interface GameBooksModelInterface {

    public void fetchGameBooks();
    public void displayLogs(String message, Exception e);
}
