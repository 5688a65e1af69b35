/*
 * Contract for challenges response parsing: tagged logging plus a method receiving the raw
 * response text.
 */
package com.ralnolin.klicktion.homefragmentsmvp.fragmentchallenges.challengesmodel.networking.parsechallengesresponse;

public interface ParseChallengesResponseInterface {


    /**
     * GENERALIZED MEMBERS
     */

    void displayLogs(String logMessage, Exception e);

    void getDataFromResponse(String feedsResponse);
}
