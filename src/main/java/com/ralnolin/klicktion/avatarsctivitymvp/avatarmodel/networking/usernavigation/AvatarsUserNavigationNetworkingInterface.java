/*
 * Contract for the navigation-profile networking: logging, starting the request for a token, and
 * parsing its response text.
 */
package com.ralnolin.klicktion.avatarsctivitymvp.avatarmodel.networking.usernavigation;

public interface AvatarsUserNavigationNetworkingInterface {
    void displayLogs(String message, Exception exception);
    void userNavigationResponse(String USER_TOKEN);
    void getDataFromResponse(String NAVIGATION_RESPONSE_STRING);
}
