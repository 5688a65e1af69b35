/*
 * Contract for starting a game: send the request, pass on its reply text, and log.
 */
package com.ralnolin.klicktion.playgamebookmvp.playgamebookmodel.networking.fetchresponse;

public interface PlayGameBookNetworkingInterface {
    void fetchResponse(String USER_TOKEN);
    void getDataFromResponse(String REPONSE);
    void displayLogs(String message, Exception exception);
}
