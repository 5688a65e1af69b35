/*
 * Contract between the sign-up screen and the code behind it: the screen exposes its input widgets
 * and current choices, toggles the progress bar, and navigates home when registration finishes.
 */
package com.ralnolin.klicktion.signupmvp.view;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

public interface SignUpView {

    void setViews ();

    void showProgressBar();

    void hideProgressBar();

    EditText emailEditText();

    EditText passwordEditText();

    EditText firstNameEditText();

    EditText lastNameEditText();

    EditText phoneNumberEditText();

    Spinner userAgeRangerSpinner();

    Spinner userGenderSpinner();

    void navigateToHomeActivity();

    /**
     * SignUpActivityClass returns null here while the spinner is on position 0;
     * genderSelectedFromSpinner follows the same rule.
     */
    String ageRangeSelectedFromSpinner();

    String genderSelectedFromSpinner();

    void setSpinnerFirstSelectionFalse();

    /**
     * Reflects the terms checkbox as of its last change.
     */
    boolean termsOfServicesAgreed();

    Button signUpButton();

    CheckBox termsAndConditionsCheckBox();
}
