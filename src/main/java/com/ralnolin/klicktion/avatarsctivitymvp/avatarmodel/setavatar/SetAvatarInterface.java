/*
 * Contract for setting an avatar: logging, sending the request and handling a successful response
 * body.
 */
package com.ralnolin.klicktion.avatarsctivitymvp.avatarmodel.setavatar;

public interface SetAvatarInterface {

    void displayLogs(String message, Exception exception);

    void setAvatarResponse(String AVATAR_ID, String USER_TOKEN);

    void getDataFromResponse(String responseString);
}
