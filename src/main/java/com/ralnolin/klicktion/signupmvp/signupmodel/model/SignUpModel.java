/*
 * Runs account sign-up for the sign-up screen. signUpWithEmailAndPassword copies the view's inputs
 * into fields and checks them with userInputValidation. It then either marks the failing inputs
 * through showValidationError or creates a Firebase email account. On success it fetches a fresh
 * ID token and calls backgroundTasks, which hands the fields, user ID and token to the inherited
 * postInputsAndGetResponse. Because validation, error marking and posting all read the same
 * fields, they always see the values from the latest tap.
 */
package com.ralnolin.klicktion.signupmvp.signupmodel.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnolin.klicktion.sharedpreferences.LogInStates;
import com.ralnolin.klicktion.signupmvp.presenter.SignUpPresenter;
import com.ralnolin.klicktion.signupmvp.signupmodel.data.SpinnerData;
import com.ralnolin.klicktion.signupmvp.signupmodel.networking.signupresponse.SignUpNetworking;
import com.ralnolin.klicktion.signupmvp.view.SignUpView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseUser;

public class SignUpModel extends SignUpNetworking implements SignUpPresenter, SignUpModelInterface {

    private FirebaseAuth mAuth;

    private FirebaseUser currentUser;

    private String userId;

    /**
     * userId and user_firebase_token are set only after account creation and the token fetch both
     * succeed, and backgroundTasks reads them from here.
     */
    private String user_firebase_token;

    private final String TAG = "SIGN_UP_MODEL";

    private Context mContext;

    private Activity mActivity;

    private SignUpView signUpView;

    private Spinner ageRangeSpinner;

    private Spinner genderSpinner;

    /**
     * Overwritten from the view on each sign-up tap. The empty defaults make a validation call
     * before any tap return false.
     */
    private String userEmail = "";

    private String userPassword = "";

    private String userFirstName = "";

    private String userLastName = "";

    private String userPhoneNumber = "";

    private String userAgeRangeSelected = "";

    private String userGenderSelected = "";

    /**
     * False by default, so validation fails until the view reports agreement.
     */
    private boolean termsAndConditionsAgreed;

    /**
     * Written into a spinner's shown row in place of its text when that choice is missing.
     */
    private String AGE_RANGE_SPINNER_ERROR_MESSAGE = "Select age range";

    private String GENDER_SPINNER_ERROR_MESSAGE = "Select gender";

    private LogInStates logInStates = new LogInStates();

    private final String CREATE_USER_EXCEPTION = "SIGN_UP_EXCEPTION";

    private final String USER_ID_EXCEPTION = "USER_ID_EXCEPTION";

    private SpinnerData spinnerData = new SpinnerData();

    private ArrayAdapter<String> ageRangeAdapter;

    private ArrayAdapter<String> userGenderAdapter;

    /**
     * Holds the result of the most recent userInputValidation call.
     */
    private boolean INPUT_VALIDATION;

    /**
     * The Activity is used for the toast, the adapters and posting. The Context is passed on to
     * posting as well. The view supplies every input and control.
     */
    public SignUpModel(SignUpView signUpView, Context context, Activity activity) {
        this.mContext = context;
        this.signUpView = signUpView;
        this.mActivity = activity;
    }

    @Override
    public void signUpWithEmailAndPassword() {

        // Text inputs are trimmed, so whitespace-only input counts as empty: "  " becomes "" and
        // fails validation.
        userEmail = signUpView.emailEditText().getText().toString().trim();

        userPassword = signUpView.passwordEditText().getText().toString().trim();

        userFirstName = signUpView.firstNameEditText().getText().toString().trim();

        userLastName = signUpView.lastNameEditText().getText().toString().trim();

        userPhoneNumber = signUpView.phoneNumberEditText().getText().toString().trim();

        userAgeRangeSelected = signUpView.ageRangeSelectedFromSpinner();

        userGenderSelected = signUpView.genderSelectedFromSpinner();

        termsAndConditionsAgreed = signUpView.termsOfServicesAgreed();

        // Validation must come after the reads above, because it checks the fields and not the
        // view.
        if (userInputValidation()) {

            Log.d(TAG, "INPUT_VALIDATE");

            signUpView.showProgressBar();

            // Blocks repeat taps while the request is in flight. The collision, failure, cancel and
            // token failure paths make the button clickable again.
            signUpView.signUpButton().setClickable(false);

            mAuth = FirebaseAuth.getInstance();

            mAuth.createUserWithEmailAndPassword(userEmail, userPassword)
                    .addOnCompleteListener(task -> {

                        if (task.isSuccessful()) {

                            Log.d(TAG, "ACCOUNT_CREATED_SUCCESSFULLY!");

                            // A successful create signs the new account in, so this returns that
                            // user. If it is null, no token is requested.
                            currentUser = mAuth.getCurrentUser();

                            if (currentUser != null) {
                                userId = currentUser.getUid();

                                // Passing true forces a refresh from the server instead of reusing
                                // a cached token.
                                currentUser.getIdToken(true)
                                        .addOnSuccessListener(getTokenResult -> {

                                            Log.d(TAG, "TOKEN_RECEIVED_SUCCESSFULLY!");

                                            user_firebase_token = getTokenResult.getToken();

                                            // backgroundTasks reads the userId field set above
                                            // rather than the argument passed here; both hold the
                                            // same value.
                                            backgroundTasks(mContext, userId);
                                        })

                                        .addOnFailureListener(e -> {

                                            Log.d(TAG, "TOKEN_RECEIVED_FAILED!");

                                            Log.d(TAG, "TOKEN_RECEIVED_FAILED: " + e.toString());

                                            signUpView.signUpButton().setClickable(true);

                                            signUpView.hideProgressBar();
                                        })

                                        .addOnCanceledListener(() ->
                                                Log.d(TAG, "TOKEN_RECEIVED_CANCELLED!"));
                            }
                        } else if (task.getException() instanceof FirebaseAuthUserCollisionException) {

                            // Only a collision with an existing account gets a toast. Other
                            // failures reach the failure listener below, which hides the progress bar.
                            displayModelLogs("USER_COLLISION_EXCEPTION", null);

                            signUpView.signUpButton().setClickable(true);

                            Toast.makeText(mActivity, "User already exits!", Toast.LENGTH_SHORT).show();

                            signUpView.hideProgressBar();
                        }
                    })

                    .addOnFailureListener(e -> {

                        signUpView.signUpButton().setClickable(true);

                        Log.d(TAG, CREATE_USER_EXCEPTION + e.toString());

                        signUpView.hideProgressBar();
                    })

                    .addOnCanceledListener(() -> {

                        signUpView.signUpButton().setClickable(true);

                        Log.d(TAG, "SIGN_UP_USER_CANCELLED!");

                    });
        } else if (!userInputValidation()) {

            // Resets the button and progress state before marking the invalid inputs.
            signUpView.signUpButton().setClickable(true);

            Log.d(TAG, "INPUT_VALIDATION_FAILED");

            signUpView.hideProgressBar();

            showValidationError();
        }
    }

    @Override
    public void showValidationError() {

        displayModelLogs("IN_SHOW_VALIDATION_ERROR_FUNCTION", null);

        // Each check runs on its own, so every missing input is marked at once, not only the first
        // one.
        if (TextUtils.isEmpty(userEmail)) {
            signUpView.emailEditText().setError("Enter email");
        }
        if (TextUtils.isEmpty(userPassword)) {
            signUpView.passwordEditText().setError("Enter password");
        }
        if (TextUtils.isEmpty(userFirstName)) {
            signUpView.firstNameEditText().setError("Enter first name");
        }
        if (TextUtils.isEmpty(userLastName)) {
            signUpView.lastNameEditText().setError("Enter last name");
        }
        if (TextUtils.isEmpty(userPhoneNumber)) {
            signUpView.phoneNumberEditText().setError("Enter phone number");
        }
        // A Spinner has no setError of its own, so the error goes on its currently shown row,
        // which also turns red and shows the prompt message. The cast relies on that row being a
        // TextView, as simple_spinner_item rows are.
        if (TextUtils.isEmpty(userAgeRangeSelected)) {

            TextView textView = (TextView) signUpView.userAgeRangerSpinner().getSelectedView();
            textView.setError("Error");
            textView.setTextColor(Color.RED);
            textView.setText(AGE_RANGE_SPINNER_ERROR_MESSAGE);
        }
        if (TextUtils.isEmpty(userGenderSelected)) {

            TextView textView = (TextView) signUpView.userGenderSpinner().getSelectedView();
            textView.setError("Error");
            textView.setTextColor(Color.RED);
            textView.setText(GENDER_SPINNER_ERROR_MESSAGE);
        }
        if (!termsAndConditionsAgreed) {
            signUpView.termsAndConditionsCheckBox().setError("Agree to create account");
        }
    }

    @Override
    public boolean userInputValidation() {

        Log.d(TAG, "IN_USER_INPUT_VALIDATION");

        // All seven strings must be non-empty and the terms box ticked. For example, a fully
        // filled form with an empty phone number returns false.
        if (!TextUtils.isEmpty(userEmail) && !TextUtils.isEmpty(userPassword) && !TextUtils.isEmpty(userFirstName) && !TextUtils.isEmpty(userLastName) && !TextUtils.isEmpty(userPhoneNumber) && !TextUtils.isEmpty(userAgeRangeSelected) && !TextUtils.isEmpty(userGenderSelected) && termsAndConditionsAgreed) {

            Log.d(TAG, "VALIDATION_SUCCESSFUL");

            INPUT_VALIDATION = true;
        } else {

            Log.d(TAG, "VALIDATION_FAILED");

            INPUT_VALIDATION = false;
        }

        Log.d(TAG, "USER_INPUT_VALIDATION: " + INPUT_VALIDATION);

        return INPUT_VALIDATION;
    }

    @Override
    public void backgroundTasks(Context context, String userID) {

        // Sends fields rather than the method's arguments. userId and user_firebase_token come
        // from the create and token callbacks, so this must run only after both have succeeded.
        postInputsAndGetResponse(userId, user_firebase_token, userFirstName,
                userLastName,
                userEmail,
                userPhoneNumber,
                userAgeRangeSelected,
                userGenderSelected,
                termsAndConditionsAgreed,
                mActivity, mContext, signUpView);
    }

    @Override
    public void setSpinners() {

        // Caches references to the view's two spinners.
        ageRangeSpinner = signUpView.userAgeRangerSpinner();

        genderSpinner = signUpView.userGenderSpinner();
    }

    @Override
    public ArrayAdapter<String> ageRangeAdapter() {

        // Builds a new adapter on each call, so every call returns a distinct instance; its rows
        // use the platform simple_spinner_item layout.
        ageRangeAdapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_spinner_item, spinnerData.getUserAgeRangeArray());

        return ageRangeAdapter;
    }

    @Override
    public ArrayAdapter<String> genderAdapter() {

        userGenderAdapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_spinner_item, spinnerData.getUserGenderArray());

        return userGenderAdapter;
    }

    /**
     * With an exception, logs the message followed by the exception text, so ("X", e) logs X plus
     * e.toString(). With no exception, logs the message alone, or the fixed marker MESSAGE_NULL if
     * the message is also null. Any exception thrown while logging is caught and printed instead
     * of reaching the caller.
     */
    public void displayModelLogs(String message, Exception e) {

        try {

            if (e != null) {

                Log.d(TAG, message + e.toString());
            } else if (message != null) {

                Log.d(TAG, message);

            } else {

                Log.d(TAG, "MESSAGE_NULL");
            }
        } catch (Exception e1) {

            e1.printStackTrace();
        }
    }
}
