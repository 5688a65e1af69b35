package com.ralnolin.klicktion.intromvp.intromodel.model;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolin.klicktion.R;
import com.ralnolin.klicktion.intromvp.intromodel.adapter.MyPagerAdapter;
import com.ralnolin.klicktion.intromvp.presenter.IntroScreenPresenter;
import com.ralnolin.klicktion.intromvp.view.IntroScreenView;
import com.ralnolin.klicktion.networkinginterceptor.CustomInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import kin.devplatform.Environment;
import kin.devplatform.Kin;
import kin.devplatform.exception.BlockchainException;
import kin.devplatform.exception.ClientException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/*
* ---------------------------------------------------------
* class:       IntroScreenModel
* ---------------------------------------------------------
* ---------------------------------------------------------
* sumary:       class to control intro screen model
 *               online functionality intro screen,
 *               start kin Sdk and retrieve
 *               the user data
* ---------------------------------------------------------
* */

public class IntroScreenModel implements IntroScreenPresenter, IntroScreenModelInterface {

    // class related objects
    private IntroScreenView introScreenView;
    private Context mContext;

    // class related fields
    private ViewPager mViewPager;
    private LinearLayout mDotsLayout;
    private TextView[] mDotsTextView;
    private float CURRENT_SCREEN_DENSITY;

    // view pager related vars and objects
    private int[] screens;
    private MyPagerAdapter pagerAdapter;

    // user related stuff
    private String USER_TOKEN,
                   USER_ID,
                   STORED_USER_ID;
    private Boolean IS_LOGGED_IN;

    // constants
    private final String TAG = "INTRO_MODEL";// log tag


    // connection constants kin earn api response for new user sign up
    private long CONNECTION_TIME_OUT = 30; // connection time in seconds
    private long WRITE_TIME_OUT = 30; // connection time in seconds
    private long READ_TIME_OUT = 30; // connection time in seconds
    private int dotsSize = 50;


    // URL for the api calling
    private final String REGISTER_KIN_URL = "http://kin-register.example:3000/api/wallet/kin/register";


    // constructor for the model
    public IntroScreenModel(IntroScreenView introScreenView,
                            Context mContext,
                            ViewPager mViewPager,
                            LinearLayout mDotsLayout,
                            Boolean IS_LOGGED_IN,
                            String USER_ID,
                            String USER_TOKEN,
                            float SCREEN_DENSITY){

        // Runs before any field is set, so displayLogs must not depend on constructor state.
        displayLogs("IN_INTRO_MODEL_CONSTRUCTOR",null);


        // assigning values from parameters in local fields
        CURRENT_SCREEN_DENSITY = SCREEN_DENSITY;
        this.introScreenView = introScreenView;
        this.mContext = mContext;
        this.mViewPager = mViewPager;
        this.mDotsLayout = mDotsLayout;
        this.IS_LOGGED_IN = IS_LOGGED_IN;
        this.USER_ID = USER_ID;
        this.USER_TOKEN = USER_TOKEN;


        // setting dots size based on the screen density
        setDotsSize(CURRENT_SCREEN_DENSITY);


        // The logged-in flag is a Boolean and may be null. Null, false, and true with no user ID
        // each only log. Only true with a non-null ID starts the Kin flow.
        if (IS_LOGGED_IN!=null){
            if (this.IS_LOGGED_IN){
                displayLogs("USER_LOGGED_IN",null);
                if (this.USER_ID!=null){
                    displayLogs("USER_ID_SUCCESSFUL: "+this.USER_ID,null);
                   redirectToHome(mContext,this.USER_ID);
                }else {
                    displayLogs("USER_ID_NULL",null);
                }
            }else {
                displayLogs("USER_NOT_LOGGED_IN",null);
            }
        }else{
                displayLogs("LOGGED_IN_STATE_NULL",null);
        }




    }

    // method to set up view pages and associated screens with it
    @Override
    public void setViewPagerAndScreens() {
        // setting up the view pager
        screens = new int[]{R.layout.introduction_screen_one,
                R.layout.introduction_screen_two,
                R.layout.introduction_screen_three,
                R.layout.introduction_screen_four,
                R.layout.get_started_layout};
        // screens must be set here before introScreenDotStatus or onPageSelected run, because both
        // read its length.
        pagerAdapter = new MyPagerAdapter(screens,mContext);
        mViewPager.setAdapter(pagerAdapter);

    }

    // method to handle dot layout on intro screens
    @Override
    public void introScreenDotStatus(int position){

        // clear dots layout before adding dots
        mDotsLayout.removeAllViews();
        // dots array for dots layout based on screens
        mDotsTextView = new TextView[screens.length];

        // All dots are rebuilt on every call, one per screen, each using the dotsSize chosen in
        // the constructor.
        for (int i=0; i<mDotsTextView.length; i++){
            mDotsTextView[i] = new TextView(mContext);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mDotsTextView[i].setText(Html.fromHtml("&#8226;", Html.FROM_HTML_MODE_LEGACY));
            } else {
                mDotsTextView[i].setText(Html.fromHtml("&#8226;"));
            }

            mDotsTextView[i].setTextSize(dotsSize);
            mDotsTextView[i].setTextColor(Color.parseColor("#FFFFFF"));
            mDotsLayout.addView(mDotsTextView[i]);
        }

        // The position must be between 0 and screens.length - 1, or the array index throws. With
        // five screens, valid positions are 0 to 4.
        if (mDotsTextView.length>0){
            // method to set change dot color based on position of the screens
            mDotsTextView[position].setTextColor(Color.parseColor("#CDDC39"));
        }


    }



    // method to handle onPageSelected method of View Pager
    @Override
    public void onPageSelected(int position) {
        // adding onClick behaviour to Get Started Layout based on the position of view pager
        String current = "get_started_button" + mViewPager.getCurrentItem();
        // The tag is the prefix plus the current pager index. On the fifth screen, for example, it
        // is "get_started_button4".
        Log.d("current","string: "+current);
        // calling method to handle position of screens
        introScreenDotStatus(position);
        // Only a page whose layout carries the matching tag gets the click listener. On other
        // pages the lookup finds nothing, and the resulting exception is caught and printed so
        // page changes continue.
        try {
            // get and set on click behavior to Get Started Button of the current view pager screen
            mViewPager.findViewWithTag("get_started_button" + mViewPager.getCurrentItem())
                    .setOnClickListener(v -> onGetStartedButtonClick());
        }catch (Exception e){
            e.printStackTrace();

        }




    }




    // method to be used to display logs
    @Override
    public void displayLogs(String message,Exception exception) {

        try {
            if (exception!=null){
                // The exception text is appended directly to the message with no separator, so
                // callers end their message with ": " when they want one.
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

    // method to redirect logged in user to Home by starting the kin sdk
    @Override
    public void redirectToHome(Context context, String user_id) {
        // Uses the token field set in the constructor, not a parameter. That field must be
        // non-null because it is sent as a request header.
        startKinSDK(context,user_id,USER_TOKEN);


    }

    // method to set up dots size based on screen density
    @Override
    public void setDotsSize(float currentScreenDensity) {
        // The density is the display scale factor, for example 1.0, 1.5, 2.0 or 3.0. The size
        // chosen here is passed to setTextSize, so it is in scaled pixels.
        displayLogs("IN_SET_DOTS_SIZE_METHOD: "+String.valueOf(currentScreenDensity),null); // displaying log on console
        if (currentScreenDensity<=1.5){ // screen density of 1.5 is of small sized screen
            displayLogs("DENSITY_SMALL_SCREENS",null); // displaying log on console
            dotsSize = 50;
        }else if (currentScreenDensity<=4.0){ // screen density above 1.5 and up to 4 is of large sized screens and all normal sized screen
            displayLogs("DENSITY_NORMAL_LARGE_SCREENS",null); // displaying log on console
            dotsSize = 75;

        }else if (currentScreenDensity>4.0) { // screen density above 4 is of tablets.
            displayLogs("DENSITY_TABLET",null); // displaying log on console
            dotsSize = 90;
        }

    }



    // method to handle onCLick behavior of GetStarted Button
    @Override
    public void onGetStartedButtonClick() {
        // calling method in view to navigate user to Log In Activity when user
        // clicks get started from intro screens

        introScreenView.navigateToLogInActivity();

    }




    // start KIN sdk using get JWT api of kin earn and register user
    public void startKinSDK(Context context,String USER_ID,String USER_TOKEN) {
        displayLogs("IN_START_KIN_JWT_FUNCTION",null);
        displayLogs("USER_TOKEN: "+(USER_TOKEN!=null ? "PRESENT" : "NULL"),null);
        displayLogs("REGISTER_KIN_URL: "+ REGISTER_KIN_URL,null);
        // Each timeout is 30 seconds. The interceptor is added to every request made by this
        // client.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(CONNECTION_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
                .addInterceptor(new CustomInterceptor())
                .build();
         Request request = new Request.Builder()
                .url(REGISTER_KIN_URL)
                .get()
                .addHeader("auth-token", USER_TOKEN)
                 // a random id taken from postman
                .addHeader("Postman-Token", "1bd464be-b944-42b4-9cc9-c5f5fc3730fe")
                .build();
        // The call is asynchronous. These callbacks run on an OkHttp background thread, so
        // startKin and the navigation it triggers are also called from that thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                displayLogs("KIN_EARN_EXCEPTION: ",exception);
                introScreenView.navigateToLogInActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx status is closed and logged, and the user is sent to log in.
                if (response.isSuccessful()){
                    displayLogs("KIN_EARN_RESPONSE_SUCCESSFUL",null);
                    try {
                        if (response.body()!=null){
                            // The response body can be read only once. The whole string is kept
                            // and handed to startKin.
                            String kinEarnResponse = response.body().string();
                            displayLogs("REGISTER_KIN_RESPONSE_RECEIVED",null);

                            startKin(context,kinEarnResponse);


                        }else {
                            displayLogs("RESPONSE_BODY_NULL",null);
                        }

                    }catch (IOException exception){
                        displayLogs("KIN_EARN_IO_EXCEPTION: ",exception);
                    }


                }else {
                    displayLogs("KIN_JWT_RESPONSE_FAILED",null);
                    response.close();
                    introScreenView.navigateToLogInActivity();

                }
            }
        });

    }

    // start KIN SDK with the jwt from the register response
    public void startKin(Context context,String jwtHashedResult){
        try {
            // Expects a JSON object with a "response" object holding a "jwt" field. If either is
            // missing, getJSONObject or get throws JSONException, which is logged below.
            JSONObject object = new JSONObject(jwtHashedResult);
            JSONObject responseObject = object.getJSONObject("response");
            String JWT = String.valueOf(responseObject.get("jwt"));
            if (JWT!=null){
                displayLogs("KIN_START_JWT_RECEIVED",null);
                try {
                    Kin.start(context,JWT,
                            Environment.getProduction());
                    // Navigation to home happens only after Kin.start returns without throwing.
                    introScreenView.navigateToHomeActivity();
                } catch (ClientException | BlockchainException exception) {
                    displayLogs("KIN_START_CLIENT_EXCEPTION: ",exception);
                    displayLogs("KIN_START_BLOCK_CHAIN_EXCEPTION: ",exception);
                    introScreenView.navigateToLogInActivity();
                }

            }else {
                displayLogs("JWT_STRING_NULL",null);
            }
        } catch (JSONException exception) {
            displayLogs("KIN_START_JSON_EXCEPTION: ",exception);
        }
    }














}
