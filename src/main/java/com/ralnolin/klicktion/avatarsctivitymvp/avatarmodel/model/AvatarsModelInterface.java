/*
 * Model steps for loading avatars and syncing the Kin balance.
 */
package com.ralnolin.klicktion.avatarsctivitymvp.avatarmodel.model;

public interface AvatarsModelInterface
{
    void avatarsNetworking(String USER_TOKEN);
    int kinBalanceObserver();
}
