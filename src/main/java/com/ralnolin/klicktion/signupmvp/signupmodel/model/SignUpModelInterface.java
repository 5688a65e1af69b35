/*
 * Declares the model-side steps of sign-up: the upload after account creation, spinner adapters
 * and setup, logging, and the check of the collected inputs.
 */
package com.ralnolin.klicktion.signupmvp.signupmodel.model;

import android.content.Context;
import android.widget.ArrayAdapter;

public interface SignUpModelInterface {

    void backgroundTasks(Context context, String userId);

    ArrayAdapter<String> ageRangeAdapter();

    ArrayAdapter<String> genderAdapter();

    void setSpinners();

    void displayModelLogs(String message, Exception ex);

    boolean userInputValidation();
}
