/*
 * Backs the home screen: it sets up the bottom navigation bar, swaps fragments into the root
 * layout when bar items are picked, shows a coming-soon snackbar, loads the user avatar with Glide
 * and keeps the Kin balance text in step with the wallet. Construction configures the bar and
 * shows the game-books fragment at once. kinBalanceObserver keeps a single balance observer
 * registered with Kin for this instance. Its callback stores the latest whole-number balance,
 * which kinBalanceObserver returns and syncKinButtonText renders, and it also updates the same two
 * text views on the UI thread. The wallet item and the Kin button open the marketplace by
 * constructing HomeActivityKinMarketplace.
 */
package com.ralnolin.klicktion.homeactivitymvp.homeactivitymodel.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralnolin.klicktion.R;
import com.ralnolin.klicktion.homeactivitymvp.homeactivitymodel.bottomnavigationview.BottomNavigationViewHelper;
import com.ralnolin.klicktion.homeactivitymvp.homeactivitymodel.kinmarketplace.HomeActivityKinMarketplace;
import com.ralnolin.klicktion.homeactivitymvp.presenter.HomeActivityPresenter;
import com.ralnolin.klicktion.homeactivitymvp.view.HomeActivityView;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentchallenges.view.ChallengesFragment;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.view.GameBooksFragment;

import kin.devplatform.Kin;
import kin.devplatform.base.Observer;
import kin.devplatform.data.model.Balance;
import kin.devplatform.exception.ClientException;

public class HomeActivityModel implements HomeActivityPresenter, HomeActivityModelInterface {
    private final String TAG = "HOME_MODEL";
    /**
     * Status labels chosen by balance: KIN_BALANCE_ZERO for a balance of 0 or less,
     * SYNC_KIN_BALANCE for anything above 0.
     */
    private final String KIN_BALANCE_ZERO = "Earn Kin";
    private final String SYNC_KIN_BALANCE = "Earn More Kin";

    private Context mContext;
    private Activity mActivity;

    /**
     * The observer this instance last registered with Kin, kept so the next kinBalanceObserver
     * call and removerKinBalanceObserver can unregister it.
     */
    private Observer<Balance> balanceObserver;

    /**
     * KIN_UPDATED_BALANCE_INT and its string form are written by the observer callback and read by
     * kinBalanceObserver; KIN_CURRENT_BALANCE and KIN_OBSERVER_BALANCE hold the copy
     * syncKinButtonText last rendered.
     */
    private int KIN_CURRENT_BALANCE, KIN_UPDATED_BALANCE_INT;
    private String KIN_OBSERVER_BALANCE, KIN_UPDATED_BALANCE_STRING, currentDeviceScreenSize;

    private String USER_ID, USER_TOKEN;

    private FragmentManager mFragmentManager;

    private HomeActivityView mHomeActivityView;
    private BottomNavigationViewHelper mBottomNavigationViewHelper;
    private BottomNavigationView mBottomNavigationView;

    public HomeActivityModel(Context mContext, Activity mActivity, FragmentManager mFragmentManager, HomeActivityView mHomeActivityView, BottomNavigationViewHelper mBottomNavigationViewHelper, BottomNavigationView mBottomNavigationView, String USERID, String USER_TOKEN) {
        // Logging before the fields are set works because displayModelLogs uses only TAG, which is
        // initialized before the constructor body runs.
        this.displayModelLogs("IN_HOME_MODEL_CONSTRUCTOR", null);

        this.mContext = mContext;
        this.mActivity = mActivity;
        this.mFragmentManager = mFragmentManager;
        this.mHomeActivityView = mHomeActivityView;
        this.mBottomNavigationViewHelper = mBottomNavigationViewHelper;
        this.mBottomNavigationView = mBottomNavigationView;
        this.USER_TOKEN = USER_TOKEN;
        this.USER_ID = USERID;

        // Must come after the assignments: it pushes the first fragment through mFragmentManager,
        // which would otherwise still be null, so the push would only log FRAGMENT_MANAGER_NULL.
        this.setBottomNavigationViewProperties(this.mBottomNavigationViewHelper, this.mBottomNavigationView);
    }

    @Override
    public void displayModelLogs(String message, Exception exception) {
        // A non-null exception has its toString appended straight after the message; a null
        // message with no exception logs the MESSAGE_NULL placeholder instead.
        try {
            if (exception != null) {
                Log.d(this.TAG, message + exception.toString());
            } else {
                if (message != null) {
                    Log.d(this.TAG, message);
                } else {
                    Log.d(this.TAG, "MESSAGE_NULL");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int kinBalanceObserver() {
        this.displayModelLogs("IN_KIN_UPDATED_BALANCE_FUNCTION", null);

        try {
            // The observer added by an earlier call is removed first, so observers do not pile up.
            if (this.balanceObserver != null) {
                Kin.removeBalanceObserver(this.balanceObserver);
            }
            this.balanceObserver = new Observer<Balance>() {
                @Override
                public void onChanged(Balance balance) {
                    // intValue drops any fractional part, so a balance of 12.75 is kept and shown
                    // as 12.
                    KIN_UPDATED_BALANCE_INT = balance.getAmount().intValue();
                    KIN_UPDATED_BALANCE_STRING = String.valueOf(KIN_UPDATED_BALANCE_INT);
                    displayModelLogs("KIN_UPDATED_BALANCE: " + KIN_UPDATED_BALANCE_STRING, null);
                    // The views are refreshed whenever the balance arrives, not only when
                    // syncKinButtonText reads the field.
                    mActivity.runOnUiThread(() -> {
                        mHomeActivityView.currentKinBalanceTextView().setText(KIN_UPDATED_BALANCE_STRING);
                        // Example: a balance of 0 shows "Earn Kin" and 3 shows "Earn More Kin",
                        // the same choice syncKinButtonText makes.
                        mHomeActivityView.KinBalanceStatusTextView().setText(KIN_UPDATED_BALANCE_INT > 0 ? SYNC_KIN_BALANCE : KIN_BALANCE_ZERO);
                    });
                }
            };

            // A registration failure is logged here and the method still returns; other
            // exceptions, such as one from removing the old observer, reach the outer catch.
            try {
                Kin.addBalanceObserver(this.balanceObserver);
            } catch (ClientException e) {
                this.displayModelLogs("KIN_ADD_BALANCE_OBSERVER_EXCEPTION: ", e);
            }
        } catch (Exception exception) {
            this.displayModelLogs("KIN_OBSERVER_EXCEPTION: ", exception);
        }

        // Returns what the last onChanged stored, or 0 if none has run yet for this instance; this
        // call does not wait for the newly added observer to report.
        return this.KIN_UPDATED_BALANCE_INT;
    }

    @Override
    public void removerKinBalanceObserver() {
        this.displayModelLogs("IN_REMOVE_BALANCE_OBSERVER_METHOD", null);

        try {
            // Exceptions from Kin are logged rather than thrown; the field is not cleared, so a
            // later kinBalanceObserver call passes the same observer to removeBalanceObserver
            // again.
            Kin.removeBalanceObserver(this.balanceObserver);
        } catch (Exception exception) {
            this.displayModelLogs("KIN_REMOVE_BALANCE_OBSERVER_EXCEPTION: ", exception);
        }
    }

    @Override
    public void syncKinButtonText() {
        this.displayModelLogs("IN_SYNC_KIN_BUTTON_TEXT_FUNCTION", null);

        // Re-registers the observer and takes the balance stored so far; the callback overwrites
        // the same two text views whenever a new balance arrives.
        KIN_CURRENT_BALANCE = this.kinBalanceObserver();

        // Both branches set the balance text and differ only in the status label, e.g. 0 shows "0"
        // with "Earn Kin" and 40 shows "40" with "Earn More Kin". These setText calls run on the
        // caller's thread, so this method must be called from the UI thread.
        if (KIN_CURRENT_BALANCE > 0) {
            this.displayModelLogs("MORE", null);
            this.displayModelLogs("KIN_BALANCE: " + String.valueOf(KIN_CURRENT_BALANCE), null);
            KIN_OBSERVER_BALANCE = String.valueOf(KIN_CURRENT_BALANCE);
            mHomeActivityView.currentKinBalanceTextView().setText(KIN_OBSERVER_BALANCE);
            mHomeActivityView.KinBalanceStatusTextView().setText(SYNC_KIN_BALANCE);
        } else {
            KIN_OBSERVER_BALANCE = String.valueOf(KIN_CURRENT_BALANCE);

            this.displayModelLogs("LESS", null);
            this.displayModelLogs("KIN_BALANCE: " + String.valueOf(KIN_CURRENT_BALANCE), null);
            mHomeActivityView.currentKinBalanceTextView().setText(KIN_OBSERVER_BALANCE);
            mHomeActivityView.KinBalanceStatusTextView().setText(KIN_BALANCE_ZERO);
        }
    }

    @Override
    public void syncUserNavigationViews(String levelCount, String url, String levelProgress) {
        this.displayModelLogs("level_progress: " + levelProgress, null);
        this.displayModelLogs("url: " + url, null);
        this.displayModelLogs("l_count: " + levelCount, null);

        // A levelProgress that is not a plain decimal integer, such as "45%" or null, makes
        // parseInt throw NumberFormatException before the avatar load starts.
        int perc = Integer.parseInt(levelProgress);

        // Glide loads the avatar URL into the view's image view asynchronously; levelCount is only
        // logged.
        Glide.with(mContext)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        displayModelLogs("GLIDE_EXCEPTION: ", e);

                        // Returning false in both callbacks lets Glide carry on with its default
                        // handling of the target, for a failure as well as for a loaded image.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        displayModelLogs("AVATAR_LOADED_SUCCESSFULLY", null);

                        return false;
                    }
                }).into(mHomeActivityView.userAvatarImageView());
    }

    @Override
    public void pushFragments(Fragment fragment) {
        FragmentTransaction fragmentTransaction;

        this.displayModelLogs("IN_PUSH_FRAGMENT_FUNCTION", null);

        // A null fragment or a null manager only produces a log line, and the current content
        // stays as it is.
        if (fragment != null) {
            if (mFragmentManager != null) {
                this.displayModelLogs("FRAGMENT_MANAGER_NOT_NULL", null);

                fragmentTransaction = mFragmentManager.beginTransaction();
                if (fragmentTransaction != null) {
                    // replace removes whatever fragment sits in rootLayout, so only the latest
                    // pushed fragment remains; commit schedules the change rather than applying it
                    // immediately.
                    fragmentTransaction.replace(R.id.rootLayout, fragment);
                    fragmentTransaction.commit();
                }
            } else {
                this.displayModelLogs("FRAGMENT_MANAGER_NULL", null);
            }
        } else {
            this.displayModelLogs("FRAGMENT_NULL", null);
        }
    }

    @Override
    public void showComingSoonMessage() {
        // White text on a green bar; snackbar_text is the message TextView inside the design
        // library's Snackbar layout.
        int whiteColor = Color.parseColor("#FFFFFF");
        int greenBackground = Color.parseColor("#598234");

        Snackbar comingSoonSnackBar;

        // The snackbar is anchored to rootLayout, the same container that pushFragments fills.
        View parentLayout = mActivity.findViewById(R.id.rootLayout);
        comingSoonSnackBar = Snackbar.make(parentLayout, "Coming soon...", Snackbar.LENGTH_LONG);

        View view = comingSoonSnackBar.getView();
        view.setBackgroundColor(greenBackground);

        TextView comingSoonTextView = view.findViewById(R.id.snackbar_text);
        comingSoonTextView.setTextColor(whiteColor);

        comingSoonSnackBar.show();
    }

    @Override
    public void onNavigationViewClicked(MenuItem menuItem) {
        this.displayModelLogs("IN_MODEL_NAVIGATION_VIEW_CLICKED_FUNCTION", null);

        // Item one and the notification item only show the coming-soon snackbar, win and book swap
        // in a new fragment instance each time, and payment opens the marketplace; any other id
        // does nothing beyond the entry log.
        switch (menuItem.getItemId()) {
            case R.id.home_action_one:
                this.displayModelLogs("FEEDS_FRAGMENT_CLICKED", null);
                this.showComingSoonMessage();
                break;

            case R.id.home_action_win:
                this.displayModelLogs("CHALLENGES_FRAGMENT_CLICKED", null);
                this.pushFragments(new ChallengesFragment());
                break;

            case R.id.home_action_book:
                this.displayModelLogs("BOOKS_FRAGMENT_CLICKED", null);
                this.pushFragments(new GameBooksFragment());
                break;

            case R.id.home_action_notification:
                this.displayModelLogs("NOTIFICATIONS_FRAGMENT_CLICKED", null);
                this.showComingSoonMessage();
                break;

            case R.id.home_action_payment:
                this.displayModelLogs("WALLET_FRAGMENT_CLICKED", null);
                // Constructing the object is what launches the marketplace; the reference itself
                // is not used afterwards.
                HomeActivityKinMarketplace homeActivityKinMarketplace = new HomeActivityKinMarketplace(mContext, mActivity, mHomeActivityView, this.USER_TOKEN);
                break;
        }
    }

    @Override
    public void onKinButtonClicked() {
        // Same launch as the payment item: the constructor opens the marketplace on the UI thread.
        HomeActivityKinMarketplace homeActivityKinMarketplace = new HomeActivityKinMarketplace(mContext, mActivity, mHomeActivityView, this.USER_TOKEN);
    }

    @Override
    public void setBottomNavigationViewProperties(BottomNavigationViewHelper bottomNavigationViewHelperObject, BottomNavigationView bottomNavigationViewObject) {
        this.displayModelLogs("IN_SET_BOTTOM_NAVIGATION_VIEW_PROPERTIES_FUNCTION", null);

        // Passing null to setItemIconTintList shows the menu icons in their own colors instead of
        // a tint.
        bottomNavigationViewHelperObject.disableShiftMode(bottomNavigationViewObject);
        bottomNavigationViewObject.setItemIconTintList(null);
        // Selects the book item and shows GameBooksFragment directly, so the highlighted item and
        // the content start out matching.
        bottomNavigationViewObject.setSelectedItemId(R.id.home_action_book);
        this.pushFragments(new GameBooksFragment());
    }
}
