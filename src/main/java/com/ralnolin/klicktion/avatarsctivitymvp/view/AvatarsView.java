/*
 * Operations the presenter and network classes call on the avatars screen. SetAvatar and
 * UnlockAvatar use only the dialog and progress bar methods. The other members expose toolbar
 * widgets, store the chosen and unlocked avatar ids, add avatars to the grid and pass sync
 * requests on to the presenter.
 */
package com.ralnolin.klicktion.avatarsctivitymvp.view;

import android.widget.ImageView;
import android.widget.TextView;

public interface AvatarsView {

    void displayLogs(String message, Exception exception);

    void dismissPopupDialog();

    void showAvatars(String avatarName, String imageUrl, String avatarCheckBoxValue, String avatarID);

    void updateUserNavigation(String currentLevel, String levelText, String imageUrl);

    void setPurchasedAvatarID(String avatarDataID);

    String getPurchasedAvatarID();

    void hideUnlockAvatarProgressBar();

    void showUnlockAvatarProgressBar();

    void setViews();

    ImageView userAvatarImageView();

    void unlockedAvatars(String avatarDataID);

    void updateAvatar(String AVATAR_ID);

    void syncUserNavigation();

    void syncKinBalance();

    TextView currentKinBalanceTextView();

    TextView kinBalanceStatusTextView();

    void onKinButtonClicked();
}
