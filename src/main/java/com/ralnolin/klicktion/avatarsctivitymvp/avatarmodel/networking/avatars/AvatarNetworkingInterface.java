/*
 * Contract for avatar-list networking: logging, starting the request for a token, parsing the
 * reply and reporting unlocked avatar ids.
 */
package com.ralnolin.klicktion.avatarsctivitymvp.avatarmodel.networking.avatars;

public interface AvatarNetworkingInterface {
    void displayLogs(String message, Exception exception);
    void avatarResponse(String USER_TOKEN);
    void getAvatars(String RESPONSE_STRING);
    void unlockedAvatars(String AVATAR_ID_STRING);
}
