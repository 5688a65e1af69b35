package com.ralnolin.klicktion.intromvp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolin.klicktion.R;
import com.ralnolin.klicktion.homeactivitymvp.view.HomeActivityClass;
import com.ralnolin.klicktion.intromvp.intromodel.model.IntroScreenModel;
import com.ralnolin.klicktion.intromvp.presenter.IntroScreenPresenter;
import com.ralnolin.klicktion.loginmvp.view.LogInActivityClass;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class IntroActivity extends AppCompatActivity implements IntroScreenView {

    // presenter for intro screen
    private IntroScreenPresenter introScreenPresenter;

    // tag for logging
    private final String TAG = "INTRO_ACTIVITY";
    // context and activity of this screen
    private Context context;
    private Activity activity;


    // view pager related fields and views
    private ViewPager viewPager;
    private LinearLayout dotsLayout;

    // fields related to user and authentication part
    private FirebaseUser firebaseUser;
    private String USER_EMAIL,USER_ID, USER_TOKEN;
    private Boolean LOGGED_IN_STATE;
    private float SCREEN_DENSITY;



    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    protected void onCreate(Bundle savedInstanceState) {
        // Firebase is initialized before FirebaseAuth.getInstance, which needs an initialized app.
        super.onCreate(savedInstanceState);
        // initializing FireBase
        FirebaseApp.initializeApp(this);
        // getting instance firebase auth using Google Services
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // assigning values to local field of this activity
        context = this; // current context
        activity = this; // current activity
        // The density is read before the model is built, because the model sizes the dots from it
        // in its constructor.
        SCREEN_DENSITY = currentScreenDensity(context); // getting current screen density
        displayLogs("SCREEN_DENSITY: "+String.valueOf(SCREEN_DENSITY),null); // displaying screen density for the device

        try {
            firebaseUser = auth.getCurrentUser();

            if (firebaseUser!=null){
                displayLogs("FIRE_BASE_USER_SUCCESSFUL",null);// displaying log on console
                // getting user id from firebase user
                USER_ID = firebaseUser.getUid();
                // On this path setViews is never called, so the pager and dots layout passed to
                // the model are null. The model only uses them in the pager methods, which this
                // path never calls.
                LOGGED_IN_STATE = true;


                setContentView(R.layout.launcher_layout); // setting content view to launcher layout

                // Passing true forces a token refresh instead of returning a cached one. The
                // model, and with it the Kin start, is created only after a non-null token
                // arrives.
                firebaseUser.getIdToken(true) // getting firebase Token for the user
                        .addOnSuccessListener(getTokenResult -> {
                            // if token received from firebase then the model
                            // redirects the user to home activity
                            USER_TOKEN = getTokenResult.getToken();

                            if (USER_TOKEN!=null) {


                                // method to handle required fields through presenter
                                introScreenPresenter = new IntroScreenModel(this, this, viewPager,
                                        dotsLayout, LOGGED_IN_STATE, USER_ID, USER_TOKEN,SCREEN_DENSITY);


                            }

                        }).addOnFailureListener(e -> {
                            displayLogs("USER_TOKEN_EXCEPTION: ",e);
                            // without a token the user can only sign in again
                            navigateToLogInActivity();
                        });

            }else{
                displayLogs("FIRE_BASE_USER_NULL",null);// displaying log on console
                LOGGED_IN_STATE = false;// logged in state


                // The content view must be set before setViews, because findViewById searches the
                // current layout.
                setContentView(R.layout.introduction_screen_one);// setting ui view to intro one
                // setting up views of intro screens
                setViews();
                // method to handle required fields through presenter
                introScreenPresenter = new IntroScreenModel(this,this,viewPager,
                        dotsLayout,LOGGED_IN_STATE,USER_ID,USER_TOKEN,SCREEN_DENSITY);
                // method to setup screen layouts in view pager
                ((IntroScreenModel)introScreenPresenter).setViewPagerAndScreens();

                // method to handle position of screens while pager pager changing
                ((IntroScreenModel)introScreenPresenter).introScreenDotStatus(0);

                // setting onPageSelectedListener to view pager
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // calling method to handle on page selected response through presenter
                        ((IntroScreenModel)introScreenPresenter).onPageSelected(position);

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });


            }


        }catch (Exception e){
            displayLogs("FIRE_BASE_AUTH_ERROR",e); // displaying log
        }


    }

    // method to set up views of intro screens
    @Override
    public void setViews(){
        viewPager = findViewById(R.id.view_pager);
        // Both IDs must exist in the layout currently set, or the fields stay null.
        dotsLayout = findViewById(R.id.dotLayout);

    }

    @Override
    public void navigateToLogInActivity() {
        Intent goToLogInActivity = new Intent(this,LogInActivityClass.class);
        startActivity(goToLogInActivity);

    }

    @Override
    public void navigateToHomeActivity() {


        try {
            // navigating the user to home screen
            Intent goToHome = new Intent(this,HomeActivityClass.class);
            // Started from the model's network callback, so this may run off the main thread. Any
            // exception is logged rather than thrown.
            startActivity(goToHome);
        }catch (Exception e){
            displayLogs("NAVIGATE_TO_HOME_EXCEPTION: ",e);
        }


    }

    @Override
    public float currentScreenDensity(Context context) {
        // Density is the scale factor relative to a 160 dpi baseline. For example, 2.0 means 320
        // dpi.
        return getApplicationContext().getResources().getDisplayMetrics().density;
    }

    // method to display logs
    @Override
    public void displayLogs(String message, Exception exception) {
        try {
            if (exception!=null){
                Log.d(TAG,message+exception.toString());
            }else if (message!=null){
                Log.d(TAG,message);
            }else{
                Log.d(TAG, "MESSAGE_NULL");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // method to display snackBar
    private void showSnackBar(boolean isConnected) {

        // The current layout must contain the rootLayout ID, or make has no view to attach to.
        if (!isConnected){
            // displaying snackBar. displays that no internet connection if not connected
            Snackbar snackbar = Snackbar.make(activity.findViewById(R.id.rootLayout), "No Internet Connection", Snackbar.LENGTH_LONG);
            View snackBarView = snackbar.getView();
            TextView snackBarText = snackBarView.findViewById(R.id.snackbar_text);
            snackBarText.setTextColor(Color.RED);
            snackbar.show();

        }

    }




}
