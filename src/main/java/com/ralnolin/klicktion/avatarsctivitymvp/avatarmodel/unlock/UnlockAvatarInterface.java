/*
 * Contract for the unlock step: logging and sending the unlock request.
 */
package com.ralnolin.klicktion.avatarsctivitymvp.avatarmodel.unlock;

public interface UnlockAvatarInterface {

    void displayLogs(String message, Exception exception);

    void unlockAvatarResponse(String AVATAR_ID, String USER_TOKEN);
}
