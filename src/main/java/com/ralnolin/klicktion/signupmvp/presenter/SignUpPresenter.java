/*
 * Declares the sign-up action and the display of field validation errors.
 */
package com.ralnolin.klicktion.signupmvp.presenter;

public interface SignUpPresenter {

    void signUpWithEmailAndPassword();

    void showValidationError();
}
