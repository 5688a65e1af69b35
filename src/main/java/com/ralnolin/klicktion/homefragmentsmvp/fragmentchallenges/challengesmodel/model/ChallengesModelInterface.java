/*
 * Declares the one logging call the challenges model must provide.
 */
package com.ralnolin.klicktion.homefragmentsmvp.fragmentchallenges.challengesmodel.model;

public interface ChallengesModelInterface {


    /**
     * GENERALIZED MEMBERS
     */
    void displayLogs(String logMessage, Exception e);
}
