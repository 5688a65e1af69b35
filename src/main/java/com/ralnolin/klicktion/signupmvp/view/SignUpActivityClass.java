/*
 * Sign-up screen that collects name, email, password, phone, age range, gender and terms consent,
 * and acts as the SignUpView for its presenter. The sign-up button stays disabled and dimmed until
 * the terms checkbox is ticked, and the checked state is mirrored into a field the presenter
 * reads. Spinner choices are cached as strings, with position 0 treated as no choice and stored as
 * null. A button click shows the progress bar and asks the presenter to sign up; the networking
 * classes later hide it or navigate home through this view.
 */
package com.ralnolin.klicktion.signupmvp.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.ralnolin.klicktion.R;
import com.ralnolin.klicktion.homeactivitymvp.view.HomeActivityClass;
import com.ralnolin.klicktion.signupmvp.presenter.SignUpPresenter;
import com.ralnolin.klicktion.signupmvp.signupmodel.model.SignUpModel;
import com.google.firebase.auth.FirebaseAuth;

public class SignUpActivityClass extends AppCompatActivity implements SignUpView, View.OnClickListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {

    private EditText emailEditText;
    private EditText passwordEditText;
    private EditText firstNameEditText;
    private EditText lastNameEditText;
    private Spinner userAgeRangeSpinner;
    private Spinner userGenderSpinner;
    private Button signUpButton;
    private ProgressBar signUpProgressBar;
    private EditText phoneNumberEditText;
    private FirebaseAuth firebaseAuth;
    private CheckBox termsAndConditionsCheckBox;

    private SignUpPresenter signUpPresenter;
    private ArrayAdapter<String> ageRangeAdapter;
    private ArrayAdapter<String> genderAdapter;

    private String ageRangeSelected;
    private String genderSelected;
    private boolean termOfServicesAgreed;

    private String TAG = "SIGN_UP_ACTIVITY_CLASS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        // Must run first, since every later step in onCreate uses the widget fields it fills.
        setViews();

        hideProgressBar();

        // Disabled and at half opacity until onCheckedChanged sees the terms box ticked.
        signUpButton.setEnabled(false);
        signUpButton.setAlpha(0.5f);

        // SignUpModel serves as the presenter and receives this activity both as the view and as
        // the activity; the casts below reach methods that the SignUpPresenter type does not
        // declare.
        signUpPresenter = new SignUpModel(this, getApplicationContext(), this);

        ((SignUpModel) signUpPresenter).setSpinners();

        ageRangeAdapter = ((SignUpModel) signUpPresenter).ageRangeAdapter();
        genderAdapter = ((SignUpModel) signUpPresenter).genderAdapter();

        ageRangeAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        genderAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

        userAgeRangeSpinner.setAdapter(ageRangeAdapter);
        userGenderSpinner.setAdapter(genderAdapter);

        signUpButton.setOnClickListener(this);

        // Selection is set to the first item before the listeners are attached below.
        setSpinnerFirstSelectionFalse();

        termsAndConditionsCheckBox.setOnCheckedChangeListener(this);

        userAgeRangeSpinner.setOnItemSelectedListener(this);
        userGenderSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void showProgressBar() {

        signUpProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {

        // INVISIBLE keeps the bar's layout space, so the form does not shift when it appears.
        signUpProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setViews() {

        emailEditText = findViewById(R.id.register_email_edit_text);
        passwordEditText = findViewById(R.id.register_password_edit_text);
        firstNameEditText = findViewById(R.id.register_first_name_edit_text);
        lastNameEditText = findViewById(R.id.register_last_name_edit_text);
        userAgeRangeSpinner = findViewById(R.id.signUp_user_age_range_spinner);
        userGenderSpinner = findViewById(R.id.signUp_user_gender_spinner);
        signUpButton = findViewById(R.id.register_sign_up_button);
        signUpProgressBar = findViewById(R.id.sign_up_pro_bar);
        phoneNumberEditText = findViewById(R.id.user_phone_number_edit_text);
        termsAndConditionsCheckBox = findViewById(R.id.terms_of_services_checkbox);


    }

    @Override
    public EditText emailEditText() {

        return emailEditText;
    }

    @Override
    public EditText passwordEditText() {

        return passwordEditText;
    }

    @Override
    public EditText firstNameEditText() {

        return firstNameEditText;
    }

    @Override
    public EditText lastNameEditText() {

        return lastNameEditText;
    }

    @Override
    public EditText phoneNumberEditText() {
        return phoneNumberEditText;
    }

    @Override
    public Spinner userAgeRangerSpinner() {

        return userAgeRangeSpinner;
    }

    @Override
    public Spinner userGenderSpinner() {

        return userGenderSpinner;
    }

    @Override
    public void navigateToHomeActivity() {

        Intent intent = new Intent(this, HomeActivityClass.class);
        // Starts the home screen without finishing this one, so it stays on the back stack.
        startActivity(intent);

    }

    @Override
    public String ageRangeSelectedFromSpinner() {

        Log.d(TAG, "inagerangeselectedmethod: " + ageRangeSelected);

        return ageRangeSelected;
    }

    @Override
    public String genderSelectedFromSpinner() {

        Log.d(TAG, "ingenderselectedmethod: " + genderSelected);

        return genderSelected;
    }

    @Override
    public void setSpinnerFirstSelectionFalse() {

        userAgeRangeSpinner.setSelection(0, false);
        userGenderSpinner.setSelection(0, false);
    }

    @Override
    public boolean termsOfServicesAgreed() {

        return this.termOfServicesAgreed;
    }

    @Override
    public Button signUpButton() {
        return this.signUpButton;
    }

    @Override
    public CheckBox termsAndConditionsCheckBox() {
        return this.termsAndConditionsCheckBox;
    }

    @Override
    public void onClick(View v) {

        // Compared by reference because this activity is the click listener only for the sign-up
        // button.
        if (v == signUpButton) {

            showProgressBar();

            signUpPresenter.signUpWithEmailAndPassword();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


        // Reads the checkbox itself rather than the isChecked argument; since this listener is
        // attached only to that checkbox the two agree.
        if (termsAndConditionsCheckBox.isChecked()) {

            signUpButton.setEnabled(true);
            signUpButton.setAlpha(1f);

            // Cached so termsOfServicesAgreed() can report consent without reading the widget.
            this.termOfServicesAgreed = true;

        } else if (!termsAndConditionsCheckBox.isChecked()) {

            signUpButton.setEnabled(false);
            signUpButton.setAlpha(0.5f);

            this.termOfServicesAgreed = false;

        }
    }

    /**
     * One listener serves both spinners, so the spinner's view id picks which cached value to
     * update.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        Spinner spinner = (Spinner) parent;

        if (spinner.getId() == R.id.signUp_user_age_range_spinner) {

            // Position 0 counts as no choice, so the cached value is reset to null.
            if (position == 0) {

                ageRangeSelected = null;

                Log.d(TAG, "AGE_SELECTED_NULL");

            } else if (position > 0) {

                // Any position after 0 stores the chosen item's text, for example the item at
                // position 2.
                ageRangeSelected = userAgeRangeSpinner.getSelectedItem().toString();

                ageRangeAdapter.notifyDataSetChanged();

                Log.d(TAG, "AGE_SELECTED: " + ageRangeSelected);
            }

        } else if (spinner.getId() == R.id.signUp_user_gender_spinner) {

            if (position == 0) {

                genderSelected = null;

                Log.d(TAG, "GENDER_SELECTED_NULL");

            } else if (position > 0) {

                genderSelected = userGenderSpinner.getSelectedItem().toString();

                genderAdapter.notifyDataSetChanged();

                Log.d(TAG, "GENDER_SELECTED: " + genderSelected);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
