/*
 * Contract for challenges networking: tagged logging plus a call that starts the
 * token-authenticated challenges request.
 */
package com.ralnolin.klicktion.homefragmentsmvp.fragmentchallenges.challengesmodel.networking.challengesresponse;

public interface ChallengesFragmentNetworkingInterface {


    /**
     * GENERALIZED MEMBERS
     */

    void displayLogs(String logMessage, Exception e);

    void feedsFragmentResponse(String auth_token);
}
