/*
 * Two screen actions: open the Kin marketplace and refresh the shown Kin balance.
 */
package com.ralnolin.klicktion.tipactivitymvp.presenter;

public interface TipsActivityPresenter {

    void onKinButtonClicked();

    void syncKinBalance();
}
