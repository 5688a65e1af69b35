/*
 * Balance observer registration and debug logging, as the tips model implements them.
 */
package com.ralnolin.klicktion.tipactivitymvp.tipsmodel.model;

public interface TipsActivityModelInterface {
    int kinBalanceObserver();
    void displayLogs(String message, Exception exception);
}
