/*
 * Declares the actions the play screen forwards to its presenter: exiting, earning Kin, replaying,
 * bottom navigation and tipping.
 */
package com.ralnolin.klicktion.playgamebookmvp.presenter;

import android.view.MenuItem;

public interface PlayGameBookPresenter {

    void exitPlayGameBook();

    void kinEarn();

    void playAgainButtonClicked();

    void onPlayGameBookBottomNavigationViewItemClicked(MenuItem menuItem);

    void navigateToKinTipActivity();
}
