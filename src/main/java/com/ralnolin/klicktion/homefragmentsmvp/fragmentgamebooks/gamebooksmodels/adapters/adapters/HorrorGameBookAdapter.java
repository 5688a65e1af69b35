/*
 * A RecyclerView adapter that turns a list of horror game book records into cards. On each bind it
 * rebuilds the row of genre buttons, shows or hides the special-title ribbon, and shows read, win
 * and ending counts with a grey HTML suffix. It then loads the cover image through Glide with a
 * listener that only logs. The card's tag carries the bound position. When the card is clicked,
 * the view holder reads the game books response string from shared preferences and opens
 * GameBookDetailsActivity with that string, the position and the "Horror" category.
 */
package com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.adapters.adapters;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralnolin.klicktion.R;
import com.ralnolin.klicktion.gamebookdetailsmvp.view.GameBookDetailsActivity;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.adapters.adaptersdata.HorrorGameBookData;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.gamebooks.sharedprefrences.GameBooksResponseSharedPrefrences;

import java.util.ArrayList;

public class HorrorGameBookAdapter extends RecyclerView.Adapter<HorrorGameBookAdapter.HorrorGameBookViewHolder> implements AdapterInterface {

    /**
     * Tag for every Log.d call made by displayLogs, including those from the Glide listener.
     */
    private final String TAG = "ADAPTER_FOUR";

    private Context mContext;
    private Activity mActivity;
    private Typeface face;
    private ArrayList<HorrorGameBookData> mHorrorGameBookDataArrayList;

    /**
     * Width and height in pixels, used for the LayoutParams of every genre button;
     * horrorGenresTextViewSize goes to Button.setTextSize(float), which reads it as scaled pixels.
     */
    private int GENRES_WIDTH;
    private float horrorGenresTextViewSize;
    private int GENRES_HEIGHT;

    /**
     * Reassigned on each genre in the loop, so after a bind it holds only the last button created.
     */
    private Button horrorGenresButton;

    private int orangeColor = Color.parseColor("#FF9800");
    private int whiteColor = Color.parseColor("#FFFFFF");
    /**
     * Grey suffixes appended after each count and rendered by Html.fromHtml, so only the word is
     * grey and the number keeps the view's own colour.
     */
    private String READS = "<font color='#868686'>" + " reads" + "</font>";
    private String WINS = "<font color='#868686'>" + " wins" + "</font>";
    private String ENDINGS = "<font color='#868686'>" + " endings" + "</font>";

    private TextView horrorGenresTextView;
    private String gameBookTitle;
    private String gameBookWriterDisplayName;
    private String gameBookImageURL;

    public HorrorGameBookAdapter(Context mContext, Activity mActivity,
                                 ArrayList<HorrorGameBookData> mHorrorGameBookDataArrayList,
                                 int GENRES_WIDTH,
                                 float horrorGenresTextViewSize,
                                 int GENRES_HEIGHT) {
        this.mContext = mContext;
        this.mActivity = mActivity;
        this.mHorrorGameBookDataArrayList = mHorrorGameBookDataArrayList;
        this.GENRES_WIDTH = GENRES_WIDTH;
        this.horrorGenresTextViewSize = horrorGenresTextViewSize;
        this.GENRES_HEIGHT = GENRES_HEIGHT;
        // The font is loaded once here and the same Typeface is set on every genre button the
        // adapter creates.
        face = ResourcesCompat.getFont(this.mContext, R.font.serifgothicstdbold);
    }

    @NonNull
    @Override
    public HorrorGameBookViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.card_view_horror_game_book, viewGroup, false);
        return new HorrorGameBookViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull HorrorGameBookViewHolder horrorGameBookViewHolder, int i) {
        // Holders are recycled, so the genre buttons of the previously bound item must be removed
        // first; without this, buttons would pile up across binds.
        horrorGameBookViewHolder.genresLayout.removeAllViewsInLayout();
        horrorGameBookViewHolder.genresLayout.setOrientation(LinearLayout.HORIZONTAL);
        horrorGameBookViewHolder.genresLayout.setGravity(Gravity.CENTER_VERTICAL);

        // One LayoutParams instance is shared by all buttons in this bind; weight 1.0 splits any
        // leftover width equally among them, and the margins are raw pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(GENRES_WIDTH, GENRES_HEIGHT, 1.0f);
        layoutParams.setMargins(12, 3, 12, 10);

        HorrorGameBookData mHorrorGameBookData = mHorrorGameBookDataArrayList.get(i);

        String gameBookSpecialTitle = mHorrorGameBookData.getGamebook_special_title();
        // An empty string still shows the ribbon; only null hides it. Setting GONE here also
        // clears a ribbon left visible by an earlier item in a recycled holder.
        if (gameBookSpecialTitle != null) {
            horrorGameBookViewHolder.ribbonOneLinearLayout.setVisibility(View.VISIBLE);
            horrorGameBookViewHolder.ribbonOneTextView.setText(gameBookSpecialTitle);
        } else {
            horrorGameBookViewHolder.ribbonOneLinearLayout.setVisibility(View.GONE);
        }
        // The array must not be null, because the for-each loop would throw; an empty array simply
        // leaves the genre row empty.
        String[] horrorGenresArray = mHorrorGameBookData.getHorrorGenresArray();
        for (String horrorGenre : horrorGenresArray) {
            // String.valueOf turns a null element into the text "null" instead of throwing.
            String genre = String.valueOf(horrorGenre);
            horrorGenresButton = new Button(mContext);
            horrorGenresButton.setBackgroundResource(R.drawable.gener_round_corner_buttons);
            horrorGenresButton.setTypeface(face);
            horrorGenresButton.setLayoutParams(layoutParams);
            horrorGenresButton.setText(genre);
            horrorGenresButton.setGravity(Gravity.CENTER);
            horrorGenresButton.setTextColor(whiteColor);
            horrorGenresButton.setPadding(10, 0, 10, 0);
            horrorGenresButton.setTextSize(horrorGenresTextViewSize);
            // Keeps the genre label on a single line instead of wrapping it inside the fixed-size
            // button.
            horrorGenresButton.setHorizontallyScrolling(true);
            horrorGameBookViewHolder.genresLayout.addView(horrorGenresButton);
        }

        String reads = mHorrorGameBookData.getReads();
        // Removes every whitespace character, so "1 234" becomes "1234" before the suffix is
        // added; reads, wins and endings must be non-null or replaceAll throws.
        reads = reads.replaceAll("\\s+", "");

        String wins = mHorrorGameBookData.getWins();
        wins = wins.replaceAll("\\s+", "");

        String endings = mHorrorGameBookData.getEndings();
        endings = endings.replaceAll("\\s+", "");

        // For example, "1234" produces the markup "1234<font color='#868686'> reads</font>".
        horrorGameBookViewHolder.readsTextView.setText(Html.fromHtml(reads + this.READS));
        horrorGameBookViewHolder.winsTextView.setText(Html.fromHtml(wins + this.WINS));
        horrorGameBookViewHolder.endingsTextView.setText(Html.fromHtml(endings + this.ENDINGS));

        // Stores the position at bind time as an Integer; onClick unboxes it to choose which game
        // book the details screen opens.
        horrorGameBookViewHolder.horrorGameBookCardView.setTag(i);

        this.displayLogs("URL: " + mHorrorGameBookData.getHorrorGameBookImageURL(), null);

        horrorGameBookViewHolder.gameBookTitleTextView.setText(mHorrorGameBookData.getHorrorGameBookTitle());
        horrorGameBookViewHolder.gameBookWriterTextView.setText(mHorrorGameBookData.getHorrorGameBookAuthorName());

        // into() on the holder's ImageView also replaces any earlier Glide request still pending
        // for that view, so a recycled card does not show the previous item's cover.
        Glide
                .with(mContext)
                .load(mHorrorGameBookData.getHorrorGameBookImageURL())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        HorrorGameBookAdapter.this.displayLogs("GLIDE_EXCEPTION: ", e);
                        // Returning false lets Glide go on with its default handling after the
                        // failure is logged.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        HorrorGameBookAdapter.this.displayLogs("GLIDE_IMAGE_LOADED_SUCCESSFULLY", null);
                        // Returning false lets Glide set the drawable on the ImageView itself.
                        return false;
                    }
                })
                .into(horrorGameBookViewHolder.gameBookImageView);
    }

    @Override
    public int getItemCount() {
        return mHorrorGameBookDataArrayList.size();
    }

    @Override
    public void displayLogs(String logMessage, Exception exception) {
        try {
            if (exception != null) {
                Log.d(TAG, logMessage + exception.toString());
            } else if (logMessage != null) {
                Log.d(TAG, logMessage);
            } else {
                Log.d(TAG, "MESSAGE_NULL");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The drawable lookup below uses getDrawable(int, Theme), which needs API 21; the annotation
     * only silences lint and adds no runtime check.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static class HorrorGameBookViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RecyclerView horrorGenresRecyclerView;

        /**
         * Sent to the details screen as the GAME_BOOK_CATEGORY_TITLE extra.
         */
        private String CATEGORY_TITLE = "Horror";
        private int GAME_BOOK_POSITION;
        TextView gameBookTitleTextView, gameBookWriterTextView;
        ImageView gameBookImageView;
        CardView horrorGameBookCardView;
        private ImageView horrorKinTipImageView;
        private ImageView horrorShareImageView;
        private TextView readsTextView, winsTextView, endingsTextView;
        private LinearLayout genresLayout;

        private GameBooksResponseSharedPrefrences sharedPrefrences = new GameBooksResponseSharedPrefrences();
        private String GAME_BOOKS_RESPONSE;

        /**
         * Field initializers run after super(itemView) returns, so itemView is already set when
         * this line executes.
         */
        private Drawable unBookmarkedImageDrawable = itemView.getContext().getResources().getDrawable(R.drawable.unbookmarked, null);

        private ImageView horrorGameBookBookmarkImageView;
        private TextView ribbonOneTextView, ribbonTwoTextView;
        private LinearLayout ribbonOneLinearLayout, ribbonTwoLinearLayout;

        public HorrorGameBookViewHolder(@NonNull View itemView) {
            super(itemView);

            this.GAME_BOOKS_RESPONSE = sharedPrefrences.retrieveGameBooksResponse(itemView.getContext());

            genresLayout = itemView.findViewById(R.id.horror_genres_linear_layout);
            gameBookTitleTextView = itemView.findViewById(R.id.card_view_horror_title_text_view);
            gameBookWriterTextView = itemView.findViewById(R.id.card_view_horror_author_text_view);
            gameBookImageView = itemView.findViewById(R.id.card_view_horror_image_view);

            horrorGameBookCardView = itemView.findViewById(R.id.horror_section_card_view);
            horrorKinTipImageView = itemView.findViewById(R.id.card_view_horror_game_book_kin_tip_image_view);
            horrorShareImageView = itemView.findViewById(R.id.card_view_horror_game_book_share_image_view);

            readsTextView = itemView.findViewById(R.id.horror_card_view_reads_text_view);
            winsTextView = itemView.findViewById(R.id.horror_card_view_wins_text_view);
            endingsTextView = itemView.findViewById(R.id.horror_card_view_endings_text_view);
            horrorGameBookBookmarkImageView = itemView.findViewById(R.id.horror_game_book_bookmark_image_view);

            ribbonOneTextView = itemView.findViewById(R.id.horror_card_view_ribbon_one_text_view);
            ribbonTwoTextView = itemView.findViewById(R.id.horror_card_view_ribbon_two_text_view);

            ribbonOneLinearLayout = itemView.findViewById(R.id.horror_card_view_ribbon_one_linear_layout);
            ribbonTwoLinearLayout = itemView.findViewById(R.id.horror_card_view_ribbon_two_linear_layout);

            // The ribbon starts hidden; onBindViewHolder shows it when the item has a special
            // title.
            ribbonOneLinearLayout.setVisibility(View.GONE);

            // Every holder starts with the unbookmarked icon as its background.
            horrorGameBookBookmarkImageView.setBackground(unBookmarkedImageDrawable);

            // The same handler is registered for three views, but onClick acts only when the card
            // itself is the source.
            horrorGameBookCardView.setOnClickListener(this);
            horrorKinTipImageView.setOnClickListener(this);
            horrorShareImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == horrorGameBookCardView) {
                Log.d("VIEW_HOLDERS", "horror_game_book_clicked");
                // The tag must have been set by onBindViewHolder; a card clicked before any bind
                // has no tag, and the int cast would throw.
                GAME_BOOK_POSITION = (int) v.getTag();
                // The response is read again on each click rather than cached, so the details
                // screen gets the value stored at the time of the click.
                String gameBooksResponse = sharedPrefrences.retrieveGameBooksResponse(v.getContext());
                // With no stored response the click does nothing and no activity starts.
                if (gameBooksResponse != null) {
                    Intent gameBooksLayoutIntent = new Intent(v.getContext(), GameBookDetailsActivity.class);
                    gameBooksLayoutIntent.putExtra("GAME_BOOK_RESPONSE", gameBooksResponse);
                    // The position is passed as a string, so position 3 arrives as "3".
                    gameBooksLayoutIntent.putExtra("GAME_BOOK_POSITION", String.valueOf(GAME_BOOK_POSITION));
                    gameBooksLayoutIntent.putExtra("GAME_BOOK_CATEGORY_TITLE", CATEGORY_TITLE);
                    v.getContext().startActivity(gameBooksLayoutIntent);
                }
            }
        }
    }
}
