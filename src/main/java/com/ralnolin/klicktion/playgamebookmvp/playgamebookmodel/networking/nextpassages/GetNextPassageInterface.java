/*
 * Contract for choosing an option by position, fetching the next passage, and applying its reply
 * to the view.
 */
package com.ralnolin.klicktion.playgamebookmvp.playgamebookmodel.networking.nextpassages;

public interface GetNextPassageInterface {
    void displayLogs(String message, Exception exception);
    void getPIDAndGameID(int position);
    void nextPassageResponse(String PID, String GAME_ID,String GAME_STATUS);
    void getDataFromNextPassageResponse(String RESPONSE,String GAME_STATUS);
}
