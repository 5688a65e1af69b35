/*
 * Runs the single-player gamebook screen. onCreate reads the gamebook id from the launching intent
 * and builds a PlayGameBookModel presenter that receives this activity as its view; callbacks then
 * show the first passage, option buttons and win or lost dialogs. getNextPassages creates one
 * GetNextPassage and reuses it while the static count is nonzero. That instance captures
 * PLAY_GAME_BOOK_RESPONSE and USER_TOKEN when it is built, so playGameBookResponse and userToken
 * must run before the first passage request. Exit, refresh and onCreate all reset count to zero.
 */
package com.ralnolin.klicktion.playgamebookmvp.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnolin.klicktion.R;
import com.ralnolin.klicktion.homeactivitymvp.view.HomeActivityClass;
import com.ralnolin.klicktion.playgamebookmvp.playgamebookmodel.adapters.Singleplayermodebuttonadapter;
import com.ralnolin.klicktion.playgamebookmvp.playgamebookmodel.data.SinglePlayerModeButtonsData;
import com.ralnolin.klicktion.playgamebookmvp.playgamebookmodel.model.PlayGameBookModel;
import com.ralnolin.klicktion.playgamebookmvp.playgamebookmodel.networking.nextpassages.GetNextPassage;
import com.ralnolin.klicktion.playgamebookmvp.presenter.PlayGameBookPresenter;

import java.util.ArrayList;
import java.util.Objects;

public class PlayGameBookActivityClass extends AppCompatActivity implements PlayGameBookView, View.OnClickListener, BottomNavigationView.OnNavigationItemSelectedListener{

    private final String TAG = "PLAY_GB_ACTIVITY";
    private PlayGameBookView playGameBookView;
    private Activity activity;
    private Context context;

    private TextView mainTextView;
    private ProgressBar playGameBookTextProgressBar;
    private RecyclerView singlePlayerLayoutButtonRecyclerView;
    private Toolbar playGameBookToolbar;
    private ImageView exitPlayGameBookImageView, lostPopupDismissImageView;
    private BottomNavigationView playGameBookActivityBottomNavigationView;
    private PlayGameBookPresenter playGameBookPresenter;
    /**
     * Static, so its value outlives one activity instance; 0 means getNextPassage must be built on
     * the next passage request, and any other value means it is reused.
     */
    private static int count;
    /**
     * PLAY_GAME_BOOK_RESPONSE starts as "" in onCreate; USER_TOKEN stays null until userToken is
     * called.
     */
    private String GAME_BOOK_ID, PLAY_GAME_BOOK_RESPONSE, USER_TOKEN;
    private ArrayList<SinglePlayerModeButtonsData> singlePlayerModeButtonsDataArrayList;
    private Singleplayermodebuttonadapter singleplayermodebuttonadapter;
    private GetNextPassage getNextPassage;

    //win_popup_method
    private Dialog winPopupDialog;
    private ProgressBar kinEarnPopupProgressBar;
    //lost_popup
    private Dialog lostPopupDialog;
    private CardView playAgainWithKinButton;
    private ProgressBar lostPopupProgressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayLogs("IN_PLAY_GAME_BOOK_ON_CREATE_METHOD",null);
        setContentView(R.layout.activity_play_gamebook);
        setView();
        PLAY_GAME_BOOK_RESPONSE = "";
        context = this;
        activity = this;
        playGameBookView = this;
        // GAME_BOOK_ID is null when the extra is missing and is passed on unchanged.
        GAME_BOOK_ID = getIntent().getStringExtra("GAME_BOOK_ID");
        displayLogs("GAME_BOOK_ID: "+GAME_BOOK_ID,null);
        try {
            count = 0;
            // If construction throws, the trace is printed and playGameBookPresenter stays null.
            playGameBookPresenter = new PlayGameBookModel(context, activity, playGameBookView, GAME_BOOK_ID);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Listeners are attached only after setView has looked up both views.
        exitPlayGameBookImageView.setOnClickListener(this);
        playGameBookActivityBottomNavigationView.setOnNavigationItemSelectedListener(this);
    }

    @Override
    public void setView() {
        mainTextView = findViewById(R.id.single_player_layout_text_view);
        playGameBookTextProgressBar = findViewById(R.id.play_game_book_progress_bar);
        // Stays visible until showFirstMessage hides it.
        playGameBookTextProgressBar.setVisibility(View.VISIBLE);
        singlePlayerLayoutButtonRecyclerView = findViewById(R.id.single_player_layout_buttons_recycler_view);
        singlePlayerLayoutButtonRecyclerView.setHasFixedSize(true);
        singlePlayerLayoutButtonRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        playGameBookToolbar = findViewById(R.id.play_game_book_toolbar);
        // The close icon is looked up inside the toolbar, not in the whole layout.
        exitPlayGameBookImageView = playGameBookToolbar.findViewById(R.id.close_story_details_cross_image_view);
        playGameBookActivityBottomNavigationView = findViewById(R.id.play_game_book_bottom_navigation_view);
        // A null tint list keeps each icon's own colours instead of the theme tint.
        playGameBookActivityBottomNavigationView.setItemIconTintList(null);

        // Child 0 of the navigation view is its menu view, and child 1 of that is the second item.
        // Its icon is set to 25dp square: at density 2.0 that is 50 px, and at 1.5 it is 37.5,
        // cast down to 37.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) playGameBookActivityBottomNavigationView.getChildAt(0);
        View view = menuView.getChildAt(1);
        View icon = view.findViewById(R.id.icon);
        ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, displayMetrics);
        layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, displayMetrics);
        icon.setLayoutParams(layoutParams);

        // The list is created once here; showInitialOptions appends to it and
        // siglePlayerModeDataArrayList hands out this same instance.
        singlePlayerModeButtonsDataArrayList = new ArrayList<SinglePlayerModeButtonsData>();
    }

    @Override
    public void displayLogs(String message, Exception e) {
        try {
            if (e != null) {
                // The exception text is appended without a separator; with a null message the
                // output starts with "null".
                Log.d(TAG, message + e.toString());
            } else if (message != null) {
                Log.d(TAG, message);
            } else {
                Log.d(TAG, "MESSAGE_NULL");
            }
        } catch (Exception er) {
            er.printStackTrace();
        }
    }

    @Override
    public void showFirstMessage(final String firstMessage) {
        // Posted to the UI thread so the view updates run there whatever thread calls this method.
        runOnUiThread(() -> {
            playGameBookTextProgressBar.setVisibility(View.GONE);
            mainTextView.setText(firstMessage);
        });
    }

    @Override
    public void showInitialOptions(final String options) {
        runOnUiThread(() -> {
            // Each call adds one entry and builds a new adapter over the same list, so options
            // accumulate across calls.
            singlePlayerModeButtonsDataArrayList.add(new SinglePlayerModeButtonsData(null, options));
            singleplayermodebuttonadapter = new Singleplayermodebuttonadapter(PlayGameBookActivityClass.this, singlePlayerModeButtonsDataArrayList);
            singlePlayerLayoutButtonRecyclerView.setAdapter(singleplayermodebuttonadapter);
        });
    }

    @Override
    public void showWinPopup() {
        // Each call builds a new dialog and replaces winPopupDialog and kinEarnPopupProgressBar;
        // it is not posted to the UI thread, so callers must already be on it.
        winPopupDialog = new Dialog(PlayGameBookActivityClass.this);
        winPopupDialog.setContentView(R.layout.kin_earn_play_game_book_popup);
        LinearLayout collectKinButton = winPopupDialog.findViewById(R.id.play_game_book_collect_kin_linear_layout);
        ImageView dismissPopup = winPopupDialog.findViewById(R.id.dismiss_collect_kin_popup);
        kinEarnPopupProgressBar = winPopupDialog.findViewById(R.id.kin_earn_popup_progress_bar);
        dismissPopup.setOnClickListener(view -> winPopupDialog.dismiss());
        // The progress bar is shown here, and hiding it afterwards is left to
        // hideKinEarnPopupProgressBar.
        collectKinButton.setOnClickListener(view -> {
            showKinEarnPopupProgressBar();
            playGameBookPresenter.kinEarn();
        });
        try {
            Objects.requireNonNull(winPopupDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            winPopupDialog.show();
            // Hidden right after show, so the bar starts invisible until collect is pressed.
            hideKinEarnPopupProgressBar();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showLostPopup() {
        // Fields are replaced on each call; onClick matches clicks by reference against these
        // fields, so only the newest dialog's buttons are recognised.
        lostPopupDialog = new Dialog(PlayGameBookActivityClass.this);
        lostPopupDialog.setContentView(R.layout.play_gamebook_you_lost_popup);
        lostPopupDismissImageView = lostPopupDialog.findViewById(R.id.user_lost_popup_dismiss_image_view);
        playAgainWithKinButton = lostPopupDialog.findViewById(R.id.user_lost_play_again_with_kin_button);
        lostPopupProgressBar = lostPopupDialog.findViewById(R.id.user_lost_progress_bar);

        try{
            Objects.requireNonNull(lostPopupDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lostPopupDialog.show();
            lostPopupProgressBar.setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }
        playAgainWithKinButton.setOnClickListener(this);
        lostPopupDismissImageView.setOnClickListener(this);
    }

    @Override
    public void dismissLostPopup() {
        // Besides closing the dialog, this also leaves the screen for the home activity.
        lostPopupDialog.dismiss();
        navigateToHomeActivity();
    }

    @Override
    public void showLostPopupProgressBar() {
        // lostPopupProgressBar is set only by showLostPopup, so this and hideLostPopupProgressBar
        // need that call first.
        lostPopupProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLostPopupProgressBar() {
        lostPopupProgressBar.setVisibility(View.GONE);
    }

    @Override
    public Dialog gameBookWinKinEarnPopupDialog() {
        // Returns the most recently shown win dialog, or null if showWinPopup has not run.
        return winPopupDialog;
    }

    @Override
    public void showKinEarnPopupProgressBar() {
        kinEarnPopupProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideKinEarnPopupProgressBar() {
        kinEarnPopupProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void navigateToHomeActivity() {
        startActivity(new Intent(PlayGameBookActivityClass.this, HomeActivityClass.class));
        // finish removes this screen, so back does not return to the game.
        finish();
    }

    @Override
    public void getNextPassages(int position) {
        displayLogs("IN_GET_NEXT_PASSAGE "+ String.valueOf(position), null);
        // Trace: the first call sees count 0, builds GetNextPassage, fetches, and sets count to 1;
        // later calls skip construction and reuse that instance.
        if (count == 0) {
            try {

                displayLogs("FIRST_INIT: "+String.valueOf(count), null);
                getNextPassage = new GetNextPassage(activity, playGameBookView, PLAY_GAME_BOOK_RESPONSE, USER_TOKEN, GAME_BOOK_ID);
                getNextPassage.getPIDAndGameID(position);
                // Incremented only after getPIDAndGameID returns. If that call throws, count
                // stays 0 and the next call builds a new instance.
                count++;
                displayLogs("COUNT: "+String.valueOf(count), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                getNextPassage.getPIDAndGameID(position);
                displayLogs("COUNT_UPDATED", null);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    public void playGameBookResponse(String playGameBookResponse) {
        // Only affects a GetNextPassage built after this call; an existing one keeps its own
        // value.
        PLAY_GAME_BOOK_RESPONSE = playGameBookResponse;
    }

    @Override
    public void userToken(String userToken) {
        USER_TOKEN = userToken;
    }

    @Override
    public ArrayList<SinglePlayerModeButtonsData> siglePlayerModeDataArrayList() {
        return singlePlayerModeButtonsDataArrayList;
    }

    @Override
    public void refreshPlayGameBookActivity() {
        try {
            count = 0;
            // If no passage was requested yet, getNextPassage is null; the exception is logged and
            // the restart below is skipped.
            getNextPassage.setPLAY_GAME_BOOK_RESPONSE("");
            String gameBookID = GAME_BOOK_ID;
            // Restarts by launching a fresh instance with the same gamebook id and finishing this
            // one.
            Intent intent = new Intent(PlayGameBookActivityClass.this, PlayGameBookActivityClass.class);
            intent.putExtra("GAME_BOOK_ID", gameBookID);
            startActivity(intent);
            finish();
        }catch (Exception e){
            displayLogs("PLAY_AGAIN_EXCEPTION: ", e);
        }
    }

    public static void restartActivity(Activity act){
        // recreate rebuilds the given activity in place with its current intent.
        act.recreate();
    }

    @Override
    public void onClick(View v) {
        if(v == exitPlayGameBookImageView){
            try {
                // Cleared before the presenter runs so a later screen starts passage fetching
                // afresh.
                count = 0;
                PLAY_GAME_BOOK_RESPONSE = "";
                playGameBookPresenter.exitPlayGameBook();
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(v == playAgainWithKinButton){
            try {
                showLostPopupProgressBar();
                playGameBookPresenter.playAgainButtonClicked();
            }catch (Exception e){
                e.printStackTrace();
            }

        }else if(v == lostPopupDismissImageView){
            try {
                dismissLostPopup();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Clears only this instance's copy; the static count is left as is.
            PLAY_GAME_BOOK_RESPONSE = "";
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        try {
            playGameBookPresenter.onPlayGameBookBottomNavigationViewItemClicked(item);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Returns true even if the presenter throws, so the item is still shown as selected.
        return true;
    }
}
