/*
 * Log-in screen. onCreate inflates the layout, looks up the widgets and builds a LogInModel as the
 * presenter, passing this activity in as the view. A button click shows the progress bar, reads
 * the trimmed email and password, and hands them to the presenter. The model and the networking
 * code then call back through the LogInView methods to navigate home, show errors or hide
 * progress. The back key sends the user to the device home screen.
 */
package com.ralnolin.klicktion.loginmvp.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnolin.klicktion.R;
import com.ralnolin.klicktion.homeactivitymvp.view.HomeActivityClass;
import com.ralnolin.klicktion.loginmvp.loginmodel.model.LogInModel;
import com.ralnolin.klicktion.loginmvp.presenter.LogInPresenter;
import com.ralnolin.klicktion.signupmvp.view.SignUpActivityClass;
import com.google.firebase.auth.FirebaseAuth;

public class LogInActivityClass extends AppCompatActivity implements LogInView {

    private final String TAG = "LOG_IN_ACTIVITY";

    private FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();

    private EditText userEmailEditText, userPasswordEditText;
    private Button logInButton;
    private TextView createAccountTextView;
    private ProgressBar logInProgressBar;

    /**
     * These hold the values read at the most recent button click.
     */
    private String user_email, user_password;

    private Activity activity;
    private LogInView logInView;
    private LogInPresenter logInPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayLogs("LogInActivityClassOnCreateStarted", null);
        setContentView(R.layout.activity_log_in);
        // setViews must run before hideProgressBar and the listener setup, because both use the
        // widget fields it fills.
        setViews();

        activity = LogInActivityClass.this;
        logInView = LogInActivityClass.this;
        // This activity goes to LogInModel three times, as the LogInView, as the Context and as
        // the Activity.
        logInPresenter = new LogInModel(logInView, LogInActivityClass.this, activity);

        // The bar starts hidden and appears only once log-in is attempted.
        hideProgressBar();
        logInButton.setOnClickListener(view ->{
            displayLogs("LOG_IN_BUTTON_CLICKED", null);

            // The bar is shown before logIn, and hidden again by navigateToHomeActivity or by the
            // networking failure path before it calls showLogInError.
            showProgressBar();
            user_email = userEmailEditText.getText().toString().trim();
            user_password = userPasswordEditText.getText().toString().trim();

            // Only the email is logged, not the password.
            displayLogs("EMAIL: "+ user_email, null);

            logInPresenter.logIn(user_email, user_password);
        });

        createAccountTextView.setOnClickListener(v -> navigateToSignUpActivity());
    }

    @Override
    public void navigateToSignUpActivity(){
        startActivity(new Intent(LogInActivityClass.this, SignUpActivityClass.class));
    }

    @Override
    public void navigateToHomeActivity(){
        // The bar is hidden before the home screen is started.
        hideProgressBar();
        Toast.makeText(LogInActivityClass.this, "Auth Successful!", Toast.LENGTH_SHORT).show();
        startActivity(new Intent(LogInActivityClass.this, HomeActivityClass.class));
    }

    @Override
    public void showProgressBar(){
        logInProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar(){
        logInProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showLogInValidationError(){
        // Both fields are flagged whichever one was empty.
        userEmailEditText.setError("Can not be empty");
        userPasswordEditText.setError("Can not be empty");
    }

    @Override
    public void showLogInError(Exception e, String TAG){
        try{
            Log.d(TAG, "sign_in_exception: " + e.toString());
            Log.d(TAG, "sign_in_exception: " + e.getMessage());
        }catch (Exception exc){
            exc.printStackTrace();
        }
        Toast.makeText(LogInActivityClass.this, "Authentication Failed!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setViews(){
        userEmailEditText = findViewById(R.id.login_user_email_edit_text);
        userPasswordEditText = findViewById(R.id.login_user_password_edit_text);
        logInButton = findViewById(R.id.login_login_button);
        createAccountTextView = findViewById(R.id.login_create_account_text_view);
        logInProgressBar = findViewById(R.id.login_validation_progress_bar);
    }

    /**
     * With an exception, its toString() is appended to the message, and a null message alone logs
     * a placeholder.
     */
    @Override
    public void displayLogs(String message, Exception exception){
        try{
            if(exception != null){
                Log.d(TAG, message + exception.toString());
            }else if(message != null){
                Log.d(TAG, message);
            }
            else {
                Log.d(TAG, "MESSAGE_NULL");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public Button logInButton(){
        return logInButton;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }
}
