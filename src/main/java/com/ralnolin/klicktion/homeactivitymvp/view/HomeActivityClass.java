/*
 * Hosts the home screen: it binds the toolbar and bottom navigation views, sizes navigation labels
 * and icons by screen-size class, and passes user actions to a presenter. The presenter exists
 * only after a signed-in Firebase user's ID token arrives, and it is built from the fragment
 * manager and navigation view set up earlier. Lifecycle callbacks rebuild a
 * UserNavigationNetworkingTwo from the stored id and token and ask the presenter to resync the Kin
 * button text. Failures are logged through displayLogs rather than thrown. The activity is its own
 * HomeActivityView and hands its views to the presenter.
 */
package com.ralnolin.klicktion.homeactivitymvp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolin.klicktion.R;
import com.ralnolin.klicktion.avatarsctivitymvp.view.AvatarsActivity;
import com.ralnolin.klicktion.homeactivitymvp.homeactivitymodel.bottomnavigationview.BottomNavigationViewHelper;
import com.ralnolin.klicktion.homeactivitymvp.homeactivitymodel.model.HomeActivityModel;
import com.ralnolin.klicktion.homeactivitymvp.presenter.HomeActivityPresenter;
import com.ralnolin.klicktion.usernavigation.UserNavigationData;
import com.ralnolin.klicktion.usernavigation.UserNavigationNetworkingTwo;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;
import java.util.List;

public class HomeActivityClass extends AppCompatActivity implements HomeActivityView,View.OnClickListener, BottomNavigationView.OnNavigationItemSelectedListener{

    private final String TAG = "HOME_ACTIVITY_CLASS";
    private String USER_ID;
    /**
     * Filled in only in the token success callback; until then it is null, and any
     * UserNavigationNetworkingTwo built earlier receives null.
     */
    private String USER_TOKEN;
    private String USER_EMAIL;
    private String USER_AVATAR_IMAGE_URL;
    private String UPDATED_LEVEL_COUNT;
    private String currentDeviceScreenSizeName;
    private String user_level_progress_string;
    private FragmentManager fragmentManager;
    /**
     * Created eagerly so it can be handed to the presenter when the presenter is constructed.
     */
    private BottomNavigationViewHelper bottomNavigationViewHelper = new BottomNavigationViewHelper();
    private HomeActivityView homeActivityView;
    /**
     * Null until the ID token callback runs; callers either check for null or catch the resulting
     * exception.
     */
    private HomeActivityPresenter homeActivityPresenter;
    private FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
    private LinearLayout kinButtonLayout;
    private TextView currentKinBalanceTextView;
    private TextView kinBalanceStatusTextView;
    private FirebaseUser firebaseUser;
    /**
     * Same object as this; kept so the token lambda and collaborators receive an Activity.
     */
    private Activity activity;
    private static Bitmap cachedAvatar;
    private static Bitmap userAvatar;
    private BottomNavigationView homeBottomNavigationView;
    private Toolbar homeToolbarLayout;
    private ImageView userAvatarImageView;
    private TextView userLevelTextView;
    private View user_level_progress_bar;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must run before the token callback below, which passes fragmentManager and
        // homeBottomNavigationView into the presenter.
        setViews();
        activity = HomeActivityClass.this;
        homeActivityView = this;
       // With no signed-in user, no token is requested and the presenter is never created, so
       // every later presenter call in this class is skipped or throws and is logged by its catch block.
       firebaseUser = firebaseAuth.getCurrentUser();
       if (firebaseUser != null) {
           USER_EMAIL = firebaseUser.getEmail();
           USER_ID = firebaseUser.getUid();
          // Passing true forces a token refresh instead of reusing a cached token; the listeners
          // run on the main thread once the task completes, after onCreate has returned.
          firebaseUser.getIdToken(true).addOnSuccessListener(result -> {
              USER_TOKEN = result.getToken();
              UserNavigationNetworkingTwo userNavigationNetworkingTwo =
              new UserNavigationNetworkingTwo(USER_ID,USER_TOKEN,homeActivityView,activity);
              // This is the only place the presenter is created; this activity is passed as the
              // context, the activity and the view.
              homeActivityPresenter = new HomeActivityModel(HomeActivityClass.this,HomeActivityClass.this,
                      fragmentManager,homeActivityView,bottomNavigationViewHelper,homeBottomNavigationView,USER_ID, USER_TOKEN);
              try {
                  // First Kin button text sync; it sits inside the callback because this is the
                  // earliest point at which the presenter exists.
                  homeActivityPresenter.syncKinButtonText();
              }catch (Exception e){
                  displayLogs("IN_ON_CREATE",null);
                  displayLogs("USER_NAVIGATION_EXCEPTION: ",e);
              }
              displayLogs("USER_TOKEN_RECEIVED",null);
          }).addOnFailureListener(e -> {
              displayLogs("USER_TOKEN_EXCEPTION: ",e);
          });

       }else {
           displayLogs("FIRE_BASE_USER_NULL",null);
       }

        // Runs before the token callback, so on a fresh start the presenter is still null here and
        // the call ends in the catch block.
        try {
            homeActivityPresenter.syncKinButtonText();
        }catch (Exception e){
            displayLogs("IN_ON_CREATE",null);
            displayLogs("USER_NAVIGATION_EXCEPTION: ",e);
        }

        // Listeners are attached last, after the views exist; clicks that come before the
        // presenter exists do nothing, apart from the avatar, which opens Avatars.
        homeBottomNavigationView.setOnNavigationItemSelectedListener(HomeActivityClass.this);
        kinButtonLayout.setOnClickListener(HomeActivityClass.this);
        userAvatarImageView.setOnClickListener(HomeActivityClass.this);

    }//onCreate end

    @Override
    protected void onStart() {
        super.onStart();
       // onStart follows onCreate directly, so the same null-presenter case applies on first
       // launch; a throw from the sync also skips building the networking object.
       try {
           homeActivityPresenter.syncKinButtonText();
           UserNavigationNetworkingTwo userNavigationNetworkingTwo =
                   new UserNavigationNetworkingTwo(USER_ID,USER_TOKEN,homeActivityView,activity);
       }catch (Exception e){
           displayLogs("IN_ON_CREATE",null);
           displayLogs("USER_NAVIGATION_EXCEPTION: ",e);
       }
    }//onStart() end

    @Override
    protected void onResume(){
        super.onResume();
        displayLogs("IN_ON_RESUME_FUNCTION",null);
        try{
            // Built with whatever id and token are stored; before the token arrives both are null.
            UserNavigationNetworkingTwo userNavigationNetworkingTwo =
                    new UserNavigationNetworkingTwo(USER_ID,USER_TOKEN,homeActivityView,activity);
            homeActivityPresenter.syncKinButtonText();
        }catch (Exception e){
           displayLogs("ON_RESUME_EXCEPTION: ",e);
        }
    }//onResume() end

    @Override
    protected void onRestart(){
        // Android follows onRestart with onStart and onResume, so returning to this screen builds
        // the networking object and syncs the button text three times.
        displayLogs("IN_ON_RESTART_FUNCTION",null);
        super.onRestart();
        try{
            UserNavigationNetworkingTwo userNavigationNetworkingTwo =
                    new UserNavigationNetworkingTwo(USER_ID,USER_TOKEN,homeActivityView,activity);
            homeActivityPresenter.syncKinButtonText();
        }catch (Exception e){
           displayLogs("ON_RESTART_EXCEPTION: ",e);
        }
    }//onRestart() end

    @Override
    protected void onDestroy(){
        displayLogs("IN_ON_DESTROY_FUNCTION",null);
        super.onDestroy();
        try{
            // Asks the presenter to drop its Kin balance observer; on back press exitApplication
            // has already made the same call.
            homeActivityPresenter.removerKinBalanceObserver();
        }catch (Exception e){
            displayLogs("ON_DESTROY_EXCEPTION: ",e);
        }
    }//onDestroy end

    //1.Setup all views here
    @Override
    public void setViews() {
        // The support fragment manager is later passed to the presenter for fragment swaps.
        fragmentManager = getSupportFragmentManager();
        homeBottomNavigationView = findViewById(R.id.home_bottom_navigation_view);
        homeToolbarLayout = findViewById(R.id.home_activity_home_toolbar);
        // The avatar, Kin button and balance views live inside the toolbar, so they are looked up
        // from it.
        userAvatarImageView = homeToolbarLayout.findViewById(R.id.home_activity_user_profile_image_view);
        kinButtonLayout = homeToolbarLayout.findViewById(R.id.home_toolbar_kin_marketplace_button_linear_layout);
        currentKinBalanceTextView = homeToolbarLayout.findViewById(R.id.home_toolbar_current_kin_balance_text_view);
        kinBalanceStatusTextView = homeToolbarLayout.findViewById(R.id.home_toolbar_kin_balance_status_text_view);
        //Sets bottom navigation view text size bases on device screen size.
        deviceScreenSizeValidation();
    }

    //2.Determines current device screen size
    @Override
    public String getCurrentDeviceSizeName(Context context) {

        // Determine screen size
        int screenSize = getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        // Example: a normal phone gives SCREENLAYOUT_SIZE_NORMAL and the name Normal;
        // SCREENLAYOUT_SIZE_XLARGE and an undefined size both fall to Unknown. The context
        // argument is not read; the activity's own resources are used.
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                currentDeviceScreenSizeName = "Large";
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                currentDeviceScreenSizeName = "Normal";
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                currentDeviceScreenSizeName = "Small";
                break;
            default:
                currentDeviceScreenSizeName = "Unknown";
        }
        // The name is also stored in currentDeviceScreenSizeName.
        return currentDeviceScreenSizeName;
    }//getCurrentDeviceSizeName end

    //3.Sets home activity's homeBottomNavigationView text size based on current device screen size
    @Override
    public void homeNavigationViewTextSize(String currentScreenSize) {
        displayLogs("CURRENT_SCREEN_SIZE: "+currentScreenSize, null);
        // Only largeLabel, the label shown for the selected item, is resized; each item id must
        // exist in the menu, or findViewById returns null and this line throws.
        TextView one_text_view =  homeBottomNavigationView().findViewById(R.id.home_action_one).findViewById(R.id.largeLabel);
        TextView win_text_view= homeBottomNavigationView().findViewById(R.id.home_action_win).findViewById(R.id.largeLabel);
        TextView book_text_view =  homeBottomNavigationView().findViewById(R.id.home_action_book).findViewById(R.id.largeLabel);
        TextView notification_text_view = homeBottomNavigationView().findViewById(R.id.home_action_notification).findViewById(R.id.largeLabel);
        TextView payment_text_view = homeBottomNavigationView().findViewById(R.id.home_action_payment).findViewById(R.id.largeLabel);
        List<TextView> navTextList = new ArrayList<>();
        navTextList.add(one_text_view); navTextList.add(win_text_view); navTextList.add(book_text_view);
        navTextList.add(notification_text_view); navTextList.add(payment_text_view);
        // setTextSize(float) uses sp units, so Small gives 10sp labels; setIconSize applies the
        // same 22dp size to every icon on each of the five passes.
        if("Small".equals(currentScreenSize)){
            for (int text_view = 0; text_view<navTextList.size(); text_view++){
                navTextList.get(text_view).setTextSize(10);
                setIconSize("Small", 22);
            }
        }else if("Normal".equals(currentScreenSize)){
            for (int text_view = 0; text_view<navTextList.size(); text_view++){
                navTextList.get(text_view).setTextSize(14);
                setIconSize("Normal", 24);
            }
        }else if("Large".equals(currentScreenSize)){
            for (int text_view = 0; text_view<navTextList.size(); text_view++){
                navTextList.get(text_view).setTextSize(20);
                setIconSize("Large", 26);
            }
        }else if("Unknown".equals(currentScreenSize)){
            // Unknown labels get 16sp, between Normal and Large, while icons go through the Large
            // branch at 22dp.
            for (int text_view = 0; text_view<navTextList.size(); text_view++){
                navTextList.get(text_view).setTextSize(16);
                setIconSize("Large",22);
            }
        }
    }

    @Override
    public void setIconSize(String currentScreenSize, int iconSize) {
        BottomNavigationMenuView bottomNavigationMenuView =
                (BottomNavigationMenuView) homeBottomNavigationView().getChildAt(0);
        for (int j = 0; j < bottomNavigationMenuView.getChildCount(); j++) {
            View v = bottomNavigationMenuView.getChildAt(j);
            View icon = v.findViewById(R.id.icon);
            ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // All four branches do the same conversion; the name only decides whether anything
            // changes, so an unrecognised name leaves icons as they are. Example: 24dp at a
            // density of 2.0 gives 48 pixels for both width and height.
            if("Small".equals(currentScreenSize)){
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iconSize, displayMetrics);
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iconSize, displayMetrics);
                icon.setLayoutParams(layoutParams);
            }else if("Normal".equals(currentScreenSize)){
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iconSize, displayMetrics);
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iconSize, displayMetrics);
                icon.setLayoutParams(layoutParams);
            }else if("Large".equals(currentScreenSize)){
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iconSize, displayMetrics);
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iconSize, displayMetrics);
                icon.setLayoutParams(layoutParams);
            }else if("Unknown".equals(currentScreenSize)){
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iconSize, displayMetrics);
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iconSize, displayMetrics);
                icon.setLayoutParams(layoutParams);
            }
        }
    }


    //4.Validates current screen size
    @Override
    public void deviceScreenSizeValidation() {
        // Only the four names getCurrentDeviceSizeName can return are forwarded, each passed
        // through unchanged.
        String currentScreenSize =  getCurrentDeviceSizeName(HomeActivityClass.this);
        if ("Small".equals(currentScreenSize)){
           homeNavigationViewTextSize("Small");
        } else if ("Normal".equals(currentScreenSize)){
           homeNavigationViewTextSize("Normal");
        } else if ("Large".equals(currentScreenSize)){
           homeNavigationViewTextSize("Large");
        } else if ("Unknown".equals(currentScreenSize)){
           homeNavigationViewTextSize("Unknown");
        }
    }

    //4.Navigate to the Avatar activity
    @Override
    public void navigateToAvatarActivity() {
        Intent avatarsActivityNav = new Intent(HomeActivityClass.this, AvatarsActivity.class);
        startActivity(avatarsActivityNav);
    }

    //5.Exit application
    @Override
    public void exitApplication() {
        displayLogs("IN_EXIT_APPLICATION_METHOD",null);
        // Guarded because back can be pressed before the token callback has built the presenter.
        if (homeActivityPresenter != null) {
            homeActivityPresenter.removerKinBalanceObserver();
        }
        // A home-category launch in a new task brings the launcher forward; the app process keeps
        // running.
        Intent exit_intent = new Intent(Intent.ACTION_MAIN);
        exit_intent.addCategory(Intent.CATEGORY_HOME);
        exit_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(exit_intent);
    }

    //6.Get current user avatar image view
    @Override
    public ImageView userAvatarImageView() {
        return userAvatarImageView;
    }

    //7.User level count text view
    @Override
    public TextView userLevelCountTextView() {
        return userLevelTextView;
    }

    //8.User level progress bar
    @Override
    public View userLevelProgressBar() {
        return user_level_progress_bar;
    }

    @Override
    public void syncNavigation(UserNavigationData data) {
        // Needs the presenter; a call that comes before the token callback throws here, because
        // this method catches nothing.
        homeActivityPresenter.syncUserNavigationViews(data.getLevel(),data.getAvatar_url(),
                data.getLevel_progress());
    }

    //9.Home bottom navigation view
    @Override
    public BottomNavigationView homeBottomNavigationView() {
        return homeBottomNavigationView;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        try {
            homeActivityPresenter.onNavigationViewClicked(item);
        }catch (Exception e){
          displayLogs("ON_NAVIGATION_ITEM_SELECTED: ",e);
        }
        // Returning true marks the item as selected even when the presenter call failed.
        return true;
    }

    //10.All click events are caught here.
    @Override
    public void onClick(View view) {
        // Avatar clicks need no presenter and always open Avatars; Kin button clicks are dropped
        // until the presenter exists.
        switch (view.getId()){
            case R.id.home_activity_user_profile_image_view:
                navigateToAvatarActivity();
                break;
            case R.id.home_toolbar_kin_marketplace_button_linear_layout:
                if (homeActivityPresenter != null) {
                    homeActivityPresenter.onKinButtonClicked();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first, and exitApplication then brings the launcher forward.
        super.onBackPressed();
        exitApplication();
    }

    //11.All logs are displayed here.
    @Override
    public void displayLogs(String logMessage, Exception logException) {
      try {
          // The message and the exception's toString are joined with no separator, as in
          // "ON_RESUME_EXCEPTION: java.lang.NullPointerException", so callers end their prefixes
          // with ": ".
          if(logException!=null) {
              Log.d(TAG, logMessage+ logException.toString());
          }
          else if(logMessage!=null){Log.d(TAG, logMessage);}
          else { Log.d(TAG, "MESSAGE_NULL"); }
      }catch (Exception e){
          e.printStackTrace();
      }
    }//displayLogs() end

    //Returns current kin balance text view.
    @Override
    public TextView currentKinBalanceTextView() {
        return currentKinBalanceTextView;
    }

    @Override
    public TextView KinBalanceStatusTextView() {
        return kinBalanceStatusTextView;
    }

}//Activity end
