/*
 * Contract for fetching, parsing and logging navigation data, implemented by
 * UserNavigationNetworkingTwo.
 */
package com.ralnolin.klicktion.usernavigation;

public interface UserNavigationNetworkingTwoInterface {
    void updateUserNavigationData(String user_token);
    void userNavigationData(String jsonData);
    void displayLogs(String message, Exception e);
}
