/*
 * Presenter contract the home screen calls into: fragment swaps, navigation and Kin button clicks,
 * observer removal on teardown, and syncing toolbar and user-level views.
 */
package com.ralnolin.klicktion.homeactivitymvp.presenter;

import android.support.v4.app.Fragment;
import android.view.MenuItem;

public interface HomeActivityPresenter {

    void pushFragments(Fragment fragment);
    void onNavigationViewClicked(MenuItem menuItem);
    void onKinButtonClicked();
    void removerKinBalanceObserver();
    void syncKinButtonText();
    void syncUserNavigationViews(String level,String avatar_url,String level_progress);
}
