/*
 * Shows one game book's details screen. It reads the selected book's response, position and
 * category from the launching intent, then waits for a fresh Firebase ID token before building
 * GameBookDetailsModel as its presenter, passing this activity in as the view. Title, counts,
 * summary, cover image and both progress bars are driven through the GameBookDetailsView methods,
 * and widget getters let the presenter reach views directly. Clicks on the screen and on the
 * kin-spend popup share one onClick dispatcher, and presenter-backed actions are skipped while the
 * presenter is still null.
 */
package com.ralnolin.klicktion.gamebookdetailsmvp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralnolin.klicktion.R;
import com.ralnolin.klicktion.gamebookdetailsmvp.gamebookdetailsmodel.data.GameBookDetailsGenresData;
import com.ralnolin.klicktion.gamebookdetailsmvp.gamebookdetailsmodel.model.GameBookDetailsModel;
import com.ralnolin.klicktion.gamebookdetailsmvp.presenter.GameBookDetailsPresenter;
import com.ralnolin.klicktion.homeactivitymvp.view.HomeActivityClass;
import com.ralnolin.klicktion.playgamebookmvp.view.PlayGameBookActivityClass;
import com.ralnolin.klicktion.tipactivitymvp.view.TipsActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;
import java.util.Objects;

public class GameBookDetailsActivity extends AppCompatActivity implements GameBookDetailsView, View.OnClickListener {

    private String TAG = "GB_DETAILS";
    private FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
    /**
     * Holds this activity itself once onCreate runs, and is what the presenter receives as its
     * view argument.
     */
    private GameBookDetailsView gameBookDetailsView;
    /**
     * Null until the token request succeeds, and stays null when no user is signed in; callers
     * check it before use.
     */
    private GameBookDetailsPresenter gameBookDetailsPresenter;
    private FirebaseUser firebaseUser;
    private ImageView gameBookImageView;
    private String gameBookTitle, gameBookImageUrl;
    private TextView gameBookTitleTextView, readsTextView, endingsTextView, winsTextView, gameBookSummaryTextView;
    private Button genreOneButton, genreTwoButton, genreThreeButton, playGameBookButton;
    private RecyclerView genresRecyclerView;
    private RecyclerView.Adapter genresAdapter;
    private ArrayList<GameBookDetailsGenresData> gameBookDetailsGenresDataArrayList;
    /**
     * The three extras fields are null when the launching intent did not supply them.
     */
    private String USER_TOKEN, USER_ID, GAME_BOOKS_RESPONSE, GAME_BOOK_POSITION, GAME_BOOK_CATEGORY;
    /**
     * kinSpendPopupProgressBar lives in the popup layout and is null until setKinSpendDialog
     * inflates it.
     */
    private ProgressBar gameBookImageProgressBar, kinSpendPopupProgressBar;
    private TextView gameBookWriterDisplayNameTextView;
    private Toolbar toolbarGameBookDetailsActivity;
    private ImageView exitGameBookDetailsImageView, tipImageView, shareGameBookImageView, dismissPopupImageView;
    private LinearLayoutCompat gameBookDetailsThirdSectionLayout;
    private LinearLayout spendKinButton;
    /**
     * Replaced by a new Dialog on every setKinSpendDialog call.
     */
    private Dialog kinSpendDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gamebook_details);

        setViews();
        gameBookDetailsView = GameBookDetailsActivity.this;

        // Keys must match the sender: the response is read from "GAME_BOOK_RESPONSE" and the
        // category from "GAME_BOOK_CATEGORY_TITLE".
        GAME_BOOKS_RESPONSE = getIntent().getStringExtra("GAME_BOOK_RESPONSE");
        GAME_BOOK_POSITION = getIntent().getStringExtra("GAME_BOOK_POSITION");
        GAME_BOOK_CATEGORY = getIntent().getStringExtra("GAME_BOOK_CATEGORY_TITLE");

        displayLogs("IN_GAME_BOOK_DETAILS_ACTIVITY_CLASS", null);
        displayLogs("POSITION: "+GAME_BOOK_POSITION, null);
        displayLogs("CATEGORY: "+GAME_BOOK_CATEGORY, null);
        displayLogs("GAME_BOOKS_RESPONSE: "+GAME_BOOKS_RESPONSE, null);


        firebaseUser = firebaseAuth.getCurrentUser();
        if (firebaseUser != null){

            USER_ID = firebaseUser.getUid();
            // getIdToken(true) forces a token refresh. The presenter is built inside the success
            // callback, so it exists only after this asynchronous call returns; a failure just
            // logs and leaves it null.
            firebaseUser.getIdToken(true).addOnSuccessListener(getTokenResult -> {

                USER_TOKEN = getTokenResult.getToken();
                gameBookDetailsPresenter = new GameBookDetailsModel(
                        GameBookDetailsActivity.this,
                        GameBookDetailsActivity.this,
                        USER_ID,
                        USER_TOKEN,
                        gameBookDetailsView,
                        GAME_BOOKS_RESPONSE,
                        GAME_BOOK_POSITION,
                        GAME_BOOK_CATEGORY);

            }).addOnFailureListener(e -> displayLogs("TOKEN_EXCEPTION: ", e));

        }
        // The cover progress bar shows at once, whether or not a user is signed in, and stays up
        // until something calls hideProgressBar.
        showProgressBar();

        // Only activity-level views are wired here; popup views get this listener in
        // setKinSpendDialog.
        playGameBookButton.setOnClickListener(this);
        tipImageView.setOnClickListener(this);
        exitGameBookDetailsImageView.setOnClickListener(this);
        shareGameBookImageView.setOnClickListener(this);


    }

    @Override
    public void setViews() {
        gameBookSummaryTextView = findViewById(R.id.game_book_details_paragraph_text_view);
        gameBookImageView = findViewById(R.id.game_book_details_game_book_image_view);
        gameBookTitleTextView = findViewById(R.id.game_book_details_game_book_title_text_view);
        gameBookWriterDisplayNameTextView = findViewById(R.id.game_book_details_game_book_author_text_view);
        gameBookImageProgressBar = findViewById(R.id.game_book_details_progress_bar);
        playGameBookButton = findViewById(R.id.game_book_details_play_game_book_button);
        toolbarGameBookDetailsActivity = findViewById(R.id.toolbar_game_book_details_activity);
        // The exit and tip icons are looked up inside their parent toolbar and section layout
        // rather than across the whole window.
        exitGameBookDetailsImageView = toolbarGameBookDetailsActivity.findViewById(R.id.exit_game_book_details_activity_image_view);
        gameBookDetailsThirdSectionLayout = findViewById(R.id.game_book_details_third_section_layout);
        tipImageView = gameBookDetailsThirdSectionLayout.findViewById(R.id.game_book_details_tip_image_view);
        readsTextView = findViewById(R.id.game_book_details_reads_text_view);
        endingsTextView = findViewById(R.id.game_book_details_endings_text_view);
        winsTextView = findViewById(R.id.game_book_details_wins_text_view);
        shareGameBookImageView = findViewById(R.id.game_book_details_share_image_view);
        genresRecyclerView = findViewById(R.id.game_book_details_genres_recycler_view);
        // Starts as an empty list, exposed through gameBookGenresDataArrayList for others to fill.
        gameBookDetailsGenresDataArrayList = new ArrayList<>();
        genresRecyclerView.setHasFixedSize(true);
        // Genres scroll horizontally, and fixed size tells RecyclerView that item changes won't
        // alter its own dimensions.
        genresRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

    }

    @Override
    public void showKinSpendOfferPopup() {

        setKinSpendDialog();
    }

    @Override
    public void exitGameBookDetails() {

        // Opens the home screen, then finishes so this screen is removed from the back stack.
        startActivity(new Intent(this, HomeActivityClass.class));
        finish();
    }

    @Override
    public void navigateToPlayGameBookActivityClass(String gameBookId) {

        Intent intentToPlayGameBookActivityClass = new Intent(this, PlayGameBookActivityClass.class);
        // The book id travels under the "GAME_BOOK_ID" extra; this activity is not finished, so
        // going back returns here.
        intentToPlayGameBookActivityClass.putExtra("GAME_BOOK_ID", gameBookId);
        startActivity(intentToPlayGameBookActivityClass);
    }

    @Override
    public void showKinSpendDialog() {
        // Both popup entry points end in setKinSpendDialog, which builds a fresh dialog each time.
        showKinSpendOfferPopup();
    }

    @Override
    public void navigateToTipActivity() {

        startActivity(new Intent(this, TipsActivity.class));
    }

    @Override
    public void kinSpend() {

        displayLogs("IN_KIN_SPEND_METHOD", null);
        // With no presenter yet the click is ignored. Otherwise the popup spinner shows while
        // getKinJwtResponse runs, so this must follow setKinSpendDialog.
        if (gameBookDetailsPresenter != null) {
            showKinSpendProgressBar();
            gameBookDetailsPresenter.getKinJwtResponse();
        }

    }

    @Override
    public void showSelectedGameBookDetails(Context context,
            String gameBookTitle, String gameBookImageUrl,
            String gameBookDisplayName, String readsString,
            String winsString, String endingsString,
            String gameBookSummary) {

        // Reads and wins get a label suffix, for example "12" becomes "12 Reads", while the
        // endings value is shown as passed.
        readsString = readsString + " Reads";
        winsString = winsString + " Wins";


        displayLogs("IN_SHOW_SELECTED_GAME_BOOK_FUNCTION", null);
        displayLogs("TITLE: "+gameBookTitle, null);

        readsTextView.setText(readsString);
        endingsTextView.setText(endingsString);
        winsTextView.setText(winsString);
        gameBookSummaryTextView.setText(gameBookSummary);
        gameBookTitleTextView.setText(gameBookTitle);
        gameBookWriterDisplayNameTextView.setText(gameBookDisplayName);

        // Both listener callbacks return false, so Glide still applies its default handling to the
        // target; they only log the outcome.
        Glide.with(this).load(gameBookImageUrl).
                listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        displayLogs("GLIDE_EXCEPTION", null);
                        displayLogs("GAME_BOOK_IMAGE_LOAD_FAILED", e);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        displayLogs("GAME_BOOK_IMAGE_LOADED_SUCCESSFULLY", null);
                        return false;
                    }
                }).into(gameBookImageView);

    }

    @Override
    public void showProgressBar() {
        gameBookImageProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        gameBookImageProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void displayLogs(String logMessage, Exception exception) {

        try {
            // An exception is appended to the message, for example "TOKEN_EXCEPTION: " followed by
            // the exception's toString(); a null message with no exception logs "MESSAGE_NULL".
            if (exception != null)
                Log.d(TAG, logMessage+exception.toString());
            else if (logMessage != null)
                Log.d(TAG, logMessage);
            else
                Log.d(TAG, "MESSAGE_NULL");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showKinSpendProgressBar() {
        // Precondition: setKinSpendDialog has run, because this bar is found in the popup layout.
        kinSpendPopupProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideKinSpendProgressBar() {
        kinSpendPopupProgressBar.setVisibility(View.GONE);
    }

    @Override
    public ArrayList<GameBookDetailsGenresData> gameBookGenresDataArrayList() {
        return gameBookDetailsGenresDataArrayList;
    }

    @Override
    public RecyclerView genresRecyclerView() {
        return genresRecyclerView;
    }

    @Override
    public RecyclerView.Adapter genresAdapter() {
        return genresAdapter;
    }

    @Override
    public TextView gameBookParagraphTextView() {
        return gameBookSummaryTextView;
    }

    @Override
    public void setKinSpendDialog() {
        // Each call inflates a new dialog and rebinds the popup fields, so earlier references are
        // replaced.
        kinSpendDialog = new Dialog(this);
        kinSpendDialog.setContentView(R.layout.kin_spend_play_game_book_popup);

        dismissPopupImageView = kinSpendDialog.findViewById(R.id.popup_dismiss_image_view);
        spendKinButton = kinSpendDialog.findViewById(R.id.play_game_book_kin_spend_linear_layout);
        kinSpendPopupProgressBar = kinSpendDialog.findViewById(R.id.kin_spend_play_game_book_progress_bar);

        spendKinButton.setOnClickListener(this);
        dismissPopupImageView.setOnClickListener(this);

        try {

            // If the window is null, requireNonNull throws, the catch prints it, and the dialog is
            // not shown.
            Objects.requireNonNull(kinSpendDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //Setting the background to transparent.
            kinSpendDialog.show();
            // The spinner starts hidden and appears only when the spend button leads to kinSpend.
            hideKinSpendProgressBar();
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public ImageView shareGameBookImageView() {
        return shareGameBookImageView;
    }

    @Override
    public void setGameBookTitle(String gameBookTitle) {
        this.gameBookTitle = gameBookTitle;
    }

    @Override
    public void setGameBookImageUrl(String gameBookImageUrl) {
        this.gameBookImageUrl = gameBookImageUrl;
    }

    @Override
    public String getGameBookTitle() {
        return gameBookTitle;
    }

    @Override
    public String getGameBookImageUrl() {
        return gameBookImageUrl;
    }

    @Override
    public ImageView gameBookImageView() {
        return gameBookImageView;
    }

    @Override
    public TextView gameBookTitleTextView() {
        return gameBookTitleTextView;
    }

    @Override
    public TextView gameBookSummaryTextView() {
        return gameBookSummaryTextView;
    }

    @Override
    public Dialog kinSpendPopupDialog() {
        return kinSpendDialog;
    }

    @Override
    public void onClick(View view) {
        // Views from the activity and from the popup both route here by id. Popup ids only arrive
        // once setKinSpendDialog has attached this listener.
        switch (view.getId()){
            case R.id.game_book_details_play_game_book_button:
                showKinSpendDialog();
                break;
            case R.id.game_book_details_tip_image_view:
                navigateToTipActivity();
                break;
            case R.id.exit_game_book_details_activity_image_view:
                exitGameBookDetails();
                break;
            case R.id.play_game_book_kin_spend_linear_layout:
                displayLogs("KIN_CARD_VIEW_CLICKED!", null);
                kinSpend();
                break;
            case R.id.popup_dismiss_image_view: //Dismiss the popup.
                kinSpendDialog.dismiss();
                break;
            case R.id.game_book_details_share_image_view:
                // Sharing is delegated to the presenter and does nothing until the token callback
                // has created it.
                if (gameBookDetailsPresenter != null) {
                    gameBookDetailsPresenter.shareGameBook();
                }
                break;
            default:
                // Ids not listed above only produce a log line.
                displayLogs("DEFAULT_CASE", null);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing an open popup before destruction avoids leaking its window; the null check
        // covers screens where the popup was never built.
        if (kinSpendDialog != null) {
            kinSpendDialog.dismiss();
        }
        super.onDestroy();
    }
}
