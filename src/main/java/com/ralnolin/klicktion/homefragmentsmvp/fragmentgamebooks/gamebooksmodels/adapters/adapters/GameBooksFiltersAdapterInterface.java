/*
 * Declares the debug logging hook that the filters adapter implements.
 */
package com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.adapters.adapters;

//FOR CUSTOM DEBUGGING
public interface GameBooksFiltersAdapterInterface {

    void displayLogs(String message, Exception e);
}
