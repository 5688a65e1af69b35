/*
 * Operations the avatars screen calls on its presenter: syncing the toolbar and balance views,
 * handling the Kin button and starting a purchase for an avatar id.
 */
package com.ralnolin.klicktion.avatarsctivitymvp.presenter;

import android.app.Activity;

import com.ralnolin.klicktion.avatarsctivitymvp.view.AvatarsView;

public interface AvatarsPresenter {

    void syncUserNavigationViews();

    void starKinPurchase(AvatarsView avatarsView, Activity activity, String userToken, String avatarID);

    void syncKinBalance();

    void onKinButtonClicked();
}
