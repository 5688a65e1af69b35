/*
 * Declares the bookmark request, taking a book ID and an auth token, plus debug logging.
 */
package com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.gamebooks.networking.bookmarknetworking;

public interface BookmarkGameBookNetworkingInterface {

    public void requestBookmarkResponse(String bookID, String token);
    public void displayLogs(String message, Exception e);

}
