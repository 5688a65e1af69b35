/*
 * Steps of the Kin spend flow: fetch the JWT, spend it, log progress.
 */
package com.ralnolin.klicktion.avatarsctivitymvp.avatarmodel.kinspend;

public interface KinSpendUnlockAvatarInterface
{
    void kinSpendJWT();
    void spendKinOffer(String KIN_SPEND_RESPONSE);
    void displayLogs(String message, Exception exception);

}
