/*
 * Contract for turning a new-game reply into the opening passage and the options shown on the
 * view.
 */
package com.ralnolin.klicktion.playgamebookmvp.playgamebookmodel.networking.firstpassage;

public interface PlayGameBookQueryNetworkingInterface {
    void displayLogs(String message, Exception exception);
    void getDataFromResponse(String RESPONSE);
    void updateUI(String[] MESSAGE_BODY_ARRAY);
}
