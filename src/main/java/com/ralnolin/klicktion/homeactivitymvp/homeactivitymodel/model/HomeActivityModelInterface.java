/*
 * Model operations for the home screen: configuring the bottom navigation bar, registering a Kin
 * balance observer and returning the last known balance, showing the coming-soon message, and
 * logging.
 */
package com.ralnolin.klicktion.homeactivitymvp.homeactivitymodel.model;

import android.support.design.widget.BottomNavigationView;

import com.ralnolin.klicktion.homeactivitymvp.homeactivitymodel.bottomnavigationview.BottomNavigationViewHelper;

public interface HomeActivityModelInterface {
    void setBottomNavigationViewProperties(BottomNavigationViewHelper bottomNavigationViewHelperObject, BottomNavigationView bottomNavigationViewObject);

    int kinBalanceObserver();

    void showComingSoonMessage();

    void displayModelLogs(String message, Exception exception);
}
