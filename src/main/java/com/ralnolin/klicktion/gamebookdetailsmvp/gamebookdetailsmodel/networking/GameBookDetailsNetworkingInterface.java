/*
 * Declares the operations of the game book details networking layer: picking a book from a
 * categories response, requesting its details, parsing the reply, and logging.
 */
package com.ralnolin.klicktion.gamebookdetailsmvp.gamebookdetailsmodel.networking;

import org.json.JSONObject;

public interface GameBookDetailsNetworkingInterface {
    void selectedGameBookObjectDetails(JSONObject category_object, int category_position);
    void queryGameBookResponse(String gameBookResponse, String userToken, String category, String gameBookPosition);
    void gameBookDetailsResponse(String userToken);
    void displayLogs(String title, Exception exceptionError);
    void getDataFromResponse(String responseString);
}
