/*
 * Contract through which the log-in view hands credentials to the log-in logic.
 */
package com.ralnolin.klicktion.loginmvp.presenter;

public interface LogInPresenter {

    void logIn(String email, String password);


}
