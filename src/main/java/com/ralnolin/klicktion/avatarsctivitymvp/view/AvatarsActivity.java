/*
 * Shows the avatar grid and the user toolbar, and drives the unlock dialog used to buy an avatar.
 * onCreate binds the views, then requests a fresh Firebase ID token. Only when the token arrives
 * is the AvatarsModel presenter created and asked to sync the toolbar and balance.
 * showUnlockAvatarDialog records an avatar id and opens the dialog, and the spend button passes
 * that id and the token to the presenter's purchase method. Each lifecycle callback re-syncs
 * through the presenter inside a try block, because the presenter is null until the token has
 * arrived.
 */
package com.ralnolin.klicktion.avatarsctivitymvp.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralnolin.klicktion.R;
import com.ralnolin.klicktion.avatarsctivitymvp.avatarmodel.adapters.AvatarsAdapter;
import com.ralnolin.klicktion.avatarsctivitymvp.avatarmodel.data.AvatarsData;
import com.ralnolin.klicktion.avatarsctivitymvp.avatarmodel.model.AvatarsModel;
import com.ralnolin.klicktion.avatarsctivitymvp.avatarmodel.setavatar.SetAvatar;
import com.ralnolin.klicktion.avatarsctivitymvp.presenter.AvatarsPresenter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;
import java.util.Objects;

public class AvatarsActivity extends AppCompatActivity implements AvatarsView, View.OnClickListener {

    private final String TAG = "AVATAR_ACTIVITY";

    private ImageView userAvatarImageView,
                    backImageView;

    private View userLevelProgressBar;

    /**
     * Replaced with a new adapter each time an avatar is added.
     */
    private RecyclerView.Adapter avatarsAdapter;

    private RecyclerView avatarsRecyclerView;

    private GridLayout avatarsGridLayout;

    private Context context;
    private Activity activity;

    private ProgressBar unlockAvatarProgressBar;

    private TextView currentKinBalanceTextView,
                    kinBalanceStatusTextView;


    private Toolbar userNavigationToolbar;

    private CardView unlockAvatarKinSpendButton,
                    kinButton;

    private Dialog unlockAvatarDialog;

    private ImageView dismissUnlockDialogImageView;

    private AvatarsPresenter avatarsPresenter;

    /**
     * Handed to the model at its default of 0; nothing in this class assigns it.
     */
    private int avatarsCount;

    private boolean PURCHASE_CONFIRMATION;

    private FirebaseAuth firebaseAuth;
    private FirebaseUser firebaseUser;

    private ArrayList<AvatarsData> avatarsDataArrayList;

    /**
     * PURCHASED_AVATAR_ID is the avatar the dialog was last opened for. USER_TOKEN stays null
     * until the token listener runs.
     */
    private String PURCHASED_AVATAR_ID, USER_ID, USER_TOKEN, unlockedAvatarID;

    private TextView userLevelTextView;

    private AvatarsView avatarsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avatars_activity);

        // Aliases of this, handed to the model and network classes as view, activity and context.
        avatarsView = this;
        activity = this;
        context = this;

        // The dialog must exist before setViews, which sets its layout and looks up its buttons.
        unlockAvatarDialog = new Dialog(this);

        setViews();
        // The bar starts hidden and is shown only once a purchase is started.
        hideUnlockAvatarProgressBar();

        avatarsDataArrayList = new ArrayList<>();

        firebaseAuth = FirebaseAuth.getInstance();
        firebaseUser = firebaseAuth.getCurrentUser();

        if (firebaseUser != null) {

            USER_ID = firebaseUser.getUid();

            // The presenter is only created once the ID token is available.
            firebaseUser.getIdToken(true).addOnSuccessListener(getTokenResult -> {

                // getIdToken(true) forces a refresh. The token is stored for later purchases and
                // avatar updates.
                USER_TOKEN = getTokenResult.getToken();

                // Creating the presenter waits for the token because the model receives it in its
                // constructor.
                avatarsPresenter = new AvatarsModel(avatarsCount, avatarsGridLayout, context, activity, avatarsView, USER_ID, USER_TOKEN);

                syncUserNavigation();
                syncKinBalance();

            }).addOnFailureListener(e -> displayLogs("TOKEN_EXCEPTION: " , e));
        }

        // If the token has not arrived yet, avatarsPresenter is still null, so these calls throw
        // and the catch only logs it.
        try {

            syncUserNavigation();
            syncKinBalance();

        } catch (Exception e) {

            displayLogs("IN_ON_CREATE", null);
            displayLogs("SYNC_NAVIGATION_VIEW_EXCEPTION: ", e);
        }

        // Only the spend button, the dismiss icon, the Kin card and the back icon are registered.
        // The two balance text views get no listener here.
        unlockAvatarKinSpendButton.setOnClickListener(this);
        dismissUnlockDialogImageView.setOnClickListener(this);

        kinButton.setOnClickListener(this);

        backImageView.setOnClickListener(this);
    }

    /**
     * Returning to this activity runs onRestart, onStart and onResume in turn, so the sync is
     * requested once in each.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        try {

            syncUserNavigation();
            syncKinBalance();

        } catch (Exception e) {

            displayLogs("IN_ON_CREATE", null);
            displayLogs("SYNC_NAVIGATION_VIEW_EXCEPTION: ", e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {

            syncUserNavigation();
            syncKinBalance();

        } catch (Exception e) {

            displayLogs("IN_ON_CREATE", null);
            displayLogs("SYNC_NAVIGATION_VIEW_EXCEPTION: ", e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        try {

            syncUserNavigation();
            syncKinBalance();

        } catch (Exception e) {

            displayLogs("IN_ON_CREATE", null);
            displayLogs("SYNC_NAVIGATION_VIEW_EXCEPTION: ", e);
        }
    }

    @Override
    public void setViews() {

        // The dialog's views live in its own layout, so they are looked up on the dialog rather
        // than on the activity.
        unlockAvatarDialog.setContentView(R.layout.unlock_avatar_kin_spend_popup);

        unlockAvatarKinSpendButton = unlockAvatarDialog.findViewById(R.id.unlock_avatar_kin_spend_button);
        dismissUnlockDialogImageView = unlockAvatarDialog.findViewById(R.id.dismiss_unlock_popup_dialog);
        unlockAvatarProgressBar = unlockAvatarDialog.findViewById(R.id.kin_spend_unlock_avatar_progress_bar);

        userNavigationToolbar = findViewById(R.id.avatar_activity_user_toolbar);
        // Toolbar children are looked up through the toolbar.
        userAvatarImageView = userNavigationToolbar.findViewById(R.id.avatar_activity_user_avatar_image_view);
        kinButton = userNavigationToolbar.findViewById(R.id.avatar_toolbar_open_kin_marketplace_card_view);
        currentKinBalanceTextView = userNavigationToolbar.findViewById(R.id.avatar_toolbar_current_kin_balance_text_view);
        kinBalanceStatusTextView = userNavigationToolbar.findViewById(R.id.avatar_toolbar_kin_balance_status_text_view);

        backImageView = userNavigationToolbar.findViewById(R.id.avatar_activity_back_image_view);

        avatarsRecyclerView = findViewById(R.id.avatar_activity_recycler_view);
        avatarsRecyclerView.setHasFixedSize(true);
        // Lays the avatars out in two columns.
        avatarsRecyclerView.setLayoutManager(new GridLayoutManager(this,2));
    }

    @Override
    public void displayLogs(String message, Exception exception) {

        try {

            if (exception != null) {

                Log.d(TAG, message + exception.toString());

            } else if (message != null) {

                Log.d(TAG, message);

            } else {

                Log.d(TAG, "MESSAGE_NULL");
            }

        } catch (Exception runtimeException) {

            runtimeException.printStackTrace();
        }
    }

    /**
     * Stores the id first, so the spend button in onClick reads the avatar this dialog was opened
     * for. A null window makes requireNonNull throw; the catch prints it and the dialog is not
     * shown.
     */
    public void showUnlockAvatarDialog(String avatarDataID) {

        setPurchasedAvatarID(avatarDataID);

        try {

            Objects.requireNonNull(unlockAvatarDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            unlockAvatarDialog.show();

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void dismissPopupDialog() {

        unlockAvatarDialog.dismiss();
    }

    @Override
    public void showAvatars(String avatarName, String imageUrl, String avatarCheckBoxValue, String avatarID) {

        // Appends one avatar and builds a new adapter over the whole list, so the grid is rebound
        // on every call.
        avatarsDataArrayList.add(new AvatarsData(avatarName, imageUrl, avatarCheckBoxValue, avatarID));

        avatarsAdapter = new AvatarsAdapter(context, avatarsDataArrayList, avatarsView);

        avatarsRecyclerView.setAdapter(avatarsAdapter);

    }

    @Override
    public void updateUserNavigation(String currentLevel, String levelText, String imageUrl) {

        // parseInt throws NumberFormatException for a non-numeric level. Multiplying by 100 gives
        // the drawable level, for example level 3 becomes 300 on the 0 to 10000 drawable level
        // scale.
        int currentLevelProgressBarValue = Integer.parseInt(currentLevel) * 100;

        Glide.with(this)
                .load(imageUrl).into(userAvatarImageView);
        // This screen's layout has no level views, so these stay null here.
        if (userLevelTextView != null && userLevelProgressBar != null) {

            userLevelTextView.setText(levelText);
            userLevelProgressBar.getBackground().setLevel(currentLevelProgressBarValue);
        }
    }

    @Override
    public void setPurchasedAvatarID(String avatarID) {

        PURCHASED_AVATAR_ID = avatarID;
    }

    @Override
    public String getPurchasedAvatarID() {

        return PURCHASED_AVATAR_ID;
    }

    @Override
    public void showUnlockAvatarProgressBar() {

        unlockAvatarProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideUnlockAvatarProgressBar() {

        // INVISIBLE keeps the bar's space in the dialog layout.
        unlockAvatarProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public ImageView userAvatarImageView() {

        return userAvatarImageView;
    }

    @Override
    public void unlockedAvatars(String avatarDataID) {

        // Only stored here and read back through getUnlockedAvatarID.
        unlockedAvatarID = avatarDataID;

    }

    @Override
    public void updateAvatar(String AVATAR_ID) {

        // Starts the set request immediately; USER_TOKEN is still null if the token has not
        // arrived.
        new SetAvatar(activity, AVATAR_ID, USER_TOKEN, avatarsView);
    }

    @Override
    public void syncUserNavigation() {

        // Throws while avatarsPresenter is null; the lifecycle callers wrap this in try blocks.
        avatarsPresenter.syncUserNavigationViews();
    }

    @Override
    public void syncKinBalance() {

        avatarsPresenter.syncKinBalance();
    }

    @Override
    public TextView currentKinBalanceTextView() {

        return currentKinBalanceTextView;
    }

    @Override
    public TextView kinBalanceStatusTextView() {

        return kinBalanceStatusTextView;
    }

    @Override
    public void onKinButtonClicked() {

        // The presenter only exists once the ID token has arrived.
        if (avatarsPresenter != null) {

            avatarsPresenter.onKinButtonClicked();
        }
    }

    public String getUnlockedAvatarID() {
        return unlockedAvatarID;
    }

    @Override
    public void onClick(View v) {

        // Views are matched by reference against the fields bound in setViews.
        if (v == unlockAvatarKinSpendButton) {

            // Shown before the purchase starts. The id passed on is the one stored when the dialog
            // was opened.
            showUnlockAvatarProgressBar();

            String AVATAR_ID = getPurchasedAvatarID();

            avatarsPresenter.starKinPurchase(avatarsView, activity, USER_TOKEN, AVATAR_ID);

        } else if (v == dismissUnlockDialogImageView) {

            dismissPopupDialog();

        } else if (v == kinButton) {

            onKinButtonClicked();

        } else if (v == currentKinBalanceTextView) {

            onKinButtonClicked();

        } else if (v == kinBalanceStatusTextView) {

            onKinButtonClicked();

        } else if (v == backImageView) {

            // Finishing returns to the screen beneath in the back stack.
            activity.finish();
        }
    }
}
