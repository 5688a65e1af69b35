/*
 * Contract for the Kin step: fetch the JWT, start Kin, and log.
 */
package com.ralnolin.klicktion.loginmvp.loginmodel.networking;

public interface LogInKinStartNetworkingInterface {

    void kinJwtResponse();

    void startKin(String responseString);


    void displayLogs(String message, Exception exception);

}
