/*
 * RecyclerView adapter that fills one card per BecauseYouReadLoveStoryGameBookData item. Each card
 * shows an optional special-title ribbon, a row of genre buttons rebuilt on every bind, reads,
 * wins and endings counts with a gray word after each, the title and writer name, and an image
 * loaded by Glide with both outcomes logged. onBindViewHolder stores each card's position in its
 * tag. When a card is tapped, the view holder reads that tag and the game books response saved
 * through GameBooksResponseSharedPrefrences, and opens GameBookDetailsActivity with both plus a
 * fixed category title.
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
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.adapters.adaptersdata.BecauseYouReadLoveStoryGameBookData;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.gamebooks.sharedprefrences.GameBooksResponseSharedPrefrences;

import java.util.ArrayList;

public class BecauseYouReadLoveStoryGameBookAdapter extends RecyclerView.Adapter
        <BecauseYouReadLoveStoryGameBookAdapter.BecauseYouReadLoveStoryGameBookViewHolder> implements AdapterInterface {

    //TAG
    private final String TAG = "ADAPTER_TWO";

    //Init - Adapter One
    private Context mContext;
    private Activity mActivity;
    private ArrayList<BecauseYouReadLoveStoryGameBookData> mBecauseYouReadLoveStoryGameBookDataArrayList;
    private String gameBookImageURL, gameBookTitle, gameBookWriterDisplayName;
    /**
     * Width and height for the layout params shared by every genre button in a row.
     */
    private int GENRES_WIDTH, GENERS_HEIGHT;
    private TextView genresTextView;
    /**
     * Text size given to each genre button through setTextSize.
     */
    private float genresTextViewSize;

    //Init - Adapter Two
    private Button becauseYouReadGenresButton;
    /**
     * Loaded once in the constructor and shared by every genre button this adapter creates.
     */
    private Typeface face;
    private int orangeColor = Color.parseColor("#FF9800");
    private int whiteColor = Color.parseColor("#FFFFFF");
    /**
     * Each suffix is appended after a count and rendered through Html.fromHtml, so "1200" shows as
     * "1200 reads" with the word in gray.
     */
    private String READS = "<font color='#868686'>" + " " + "reads" + "</font>";
    private String WINS = "<font color='#868686'>" + " " + "wins" + "</font>";
    private String ENDINGS = "<font color='#868686'>" + " " + "endings" + "</font>";

    //Constructor - Adapter Two
    public BecauseYouReadLoveStoryGameBookAdapter(Context context, Activity activity,
                                                  ArrayList<BecauseYouReadLoveStoryGameBookData> becauseYouReadLoveStoryGameBookDataArrayList,
                                                  int GENRES_WIDTH, float genresTextViewSize, int GENERS_HEIGHT) {

        //Init - Adapter One
        this.mContext = context;
        this.mActivity = activity;
        this.mBecauseYouReadLoveStoryGameBookDataArrayList = becauseYouReadLoveStoryGameBookDataArrayList;
        this.GENRES_WIDTH = GENRES_WIDTH;
        this.genresTextViewSize = genresTextViewSize;
        this.GENERS_HEIGHT = GENERS_HEIGHT;

        //Init - Adapter Two
        face = ResourcesCompat.getFont(mContext, R.font.serifgothicstdbold);
    }

    @NonNull
    @Override
    public BecauseYouReadLoveStoryGameBookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated with the parent but not attached to it, because RecyclerView attaches item
        // views itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.card_view_because_you_read_love_story_game_book, parent, false);
        return new BecauseYouReadLoveStoryGameBookViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull BecauseYouReadLoveStoryGameBookViewHolder holder, final int position) {

        BecauseYouReadLoveStoryGameBookData becauseYouReadLoveStoryGameBookData = mBecauseYouReadLoveStoryGameBookDataArrayList.get(position);

        //Special Game Book Title
        String specialGameBookTitle = becauseYouReadLoveStoryGameBookData.getGamebook_special_title();

        // Visibility is set in both branches because holders are recycled and a card may still
        // show the previous item's ribbon. Only null hides the ribbon; an empty string still shows
        // an empty one.
        if (specialGameBookTitle != null) {

            holder.ribbonOneLinearLayout.setVisibility(View.VISIBLE);
            holder.ribbonOneTextView.setText(specialGameBookTitle);
        } else {

            holder.ribbonOneLinearLayout.setVisibility(View.GONE);
        }

        //Init - Adapter Two
        holder.genresLayout.removeAllViewsInLayout();
        holder.genresLayout.setOrientation(LinearLayout.HORIZONTAL);
        holder.genresLayout.setGravity(Gravity.CENTER_VERTICAL);
        // One params object is shared by all buttons in the row. A weight of 1 on each splits the
        // row evenly, for example three genres each get a third. The margins are in pixels.
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(GENRES_WIDTH, GENERS_HEIGHT, 1);
        lparams.setMargins(12, 3, 12, 10);

        //Generating Genres
        String[] becauseYouReadLoveStoryGenresArray = becauseYouReadLoveStoryGameBookData.getBecauseYouReadGenresArray();
        // An empty array leaves the row blank, and a null array throws a NullPointerException.
        for (String bookGener : becauseYouReadLoveStoryGenresArray) {

            String generString = String.valueOf(bookGener);

            //Text View Button
            becauseYouReadGenresButton = new Button(mContext);
            becauseYouReadGenresButton.setBackgroundResource(R.drawable.gener_round_corner_buttons);
            becauseYouReadGenresButton.setTypeface(face);
            becauseYouReadGenresButton.setLayoutParams(lparams);
            becauseYouReadGenresButton.setText(generString);
            becauseYouReadGenresButton.setPadding(10, 0, 10, 0);
            becauseYouReadGenresButton.setGravity(Gravity.CENTER);
            becauseYouReadGenresButton.setTextColor(whiteColor);
            becauseYouReadGenresButton.setTextSize(genresTextViewSize);
            becauseYouReadGenresButton.setHorizontallyScrolling(true);
            holder.genresLayout.addView(becauseYouReadGenresButton);
        }

        String reads = becauseYouReadLoveStoryGameBookData.getReads();
        String wins = becauseYouReadLoveStoryGameBookData.getWins();
        String endings = becauseYouReadLoveStoryGameBookData.getEndings();

        //BlankSpace Remover
        reads = reads.replaceAll("\\s+", "");
        wins = wins.replaceAll("\\s+", "");
        endings = endings.replaceAll("\\s+", "");

        holder.readsTextView.setText(Html.fromHtml(reads + READS));
        holder.winsTextView.setText(Html.fromHtml(wins + WINS));
        holder.endingsTextView.setText(Html.fromHtml(endings + ENDINGS));
        // onClick in the view holder reads this tag back as the item's position, so the tag must
        // be set before any tap.
        holder.becauseYouReadLoveStoryGameBookCardView.setTag(position);
        holder.gameBookTitleTextView.setText(becauseYouReadLoveStoryGameBookData.getBecauseYouReadLoveStoryGameBookTitle());
        holder.gameBookAuthorNameTextView.setText(becauseYouReadLoveStoryGameBookData.getBecauseYouReadLoveStoryGameBookWriterDisplayName());
        // Both callbacks return false, so Glide still puts the result into the target after
        // logging: the loaded image on success, its failure handling on error.
        Glide.with(mContext).load(becauseYouReadLoveStoryGameBookData.getBecauseYouReadLoveStoryGameBookImageURL()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                displayLogs("GLIDE_EXCEPTION: ", e);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                displayLogs("GLIDE_IMAGE_LOADED_SUCCESSFULLY", null);
                return false;
            }
        }).into(holder.gameBookImageView);
    }

    @Override
    public int getItemCount() {

        return mBecauseYouReadLoveStoryGameBookDataArrayList.size();
    }

    /**
     * Same three-way choice as the other displayLogs methods: the message with exception text, the
     * message alone, or a placeholder.
     */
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //ViewHolder=============================================================================================================================================================================//
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static class BecauseYouReadLoveStoryGameBookViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CardView becauseYouReadLoveStoryGameBookCardView;
        RecyclerView becauseYouReadGenresRecyclerView;
        TextView gameBookTitleTextView, gameBookAuthorNameTextView;
        private TextView readsTextView, winsTextView, endingsTextView;
        /**
         * Sent to the details screen as the category title of every card in this list.
         */
        public String CATEGORY_TITLE = "Because you read Love Story 2050";
        ImageView gameBookImageView;
        private ImageView becauseYouReadKinTipImageView, becauseYouReadShareImageView, becauseYouReadGameBookBookmarkImageView;
        private Drawable unBookmarkedImageDrawable;
        private LinearLayout genresLayout, ribbonOneLinearLayout, ribbonTwoLinearLayout;
        private TextView ribbonOneTextView, ribbonTwoTextView;

        /**
         * Holds the position of the most recently tapped card, taken from the card's tag.
         */
        public int GAME_BOOK_POSITION;

        //GameBooksResponse Shared Prefrences========================================================
        public GameBooksResponseSharedPrefrences sharedPrefrences = new GameBooksResponseSharedPrefrences();
        private String GAME_BOOKS_RESPONSE;

        public BecauseYouReadLoveStoryGameBookViewHolder(View itemView) {

            super(itemView);

            // getDrawable with a theme argument needs API 21, which matches the TargetApi
            // annotation on this class.
            unBookmarkedImageDrawable = itemView.getContext().getResources().getDrawable(R.drawable.unbookmarked, null);
            // onClick reads the stored response again instead of using this copy, so a tap gets
            // whatever is stored at the time of the tap.
            GAME_BOOKS_RESPONSE = sharedPrefrences.retrieveGameBooksResponse(itemView.getContext());

            genresLayout = itemView.findViewById(R.id.because_you_read_genres_linear_layout);
            gameBookTitleTextView = itemView.findViewById(R.id.card_view_second_title_text_view);
            gameBookAuthorNameTextView = itemView.findViewById(R.id.card_view_second_author_text_view);
            gameBookImageView = itemView.findViewById(R.id.card_view_second_image_view);
            becauseYouReadKinTipImageView = itemView.findViewById(R.id.card_view_because_you_read_game_book_kin_tip_image_view);
            becauseYouReadLoveStoryGameBookCardView = itemView.findViewById(R.id.because_you_read_section_card_view);
            becauseYouReadShareImageView = itemView.findViewById(R.id.card_view_because_you_read_game_book_share_image_view);
            readsTextView = itemView.findViewById(R.id.because_you_read_card_view_reads_text_view);
            winsTextView = itemView.findViewById(R.id.because_you_read_card_view_wins_text_view);
            endingsTextView = itemView.findViewById(R.id.because_you_read_card_view_endings_text_view);
            becauseYouReadGameBookBookmarkImageView = itemView.findViewById(R.id.because_you_read_game_book_bookmark_image_view);
            ribbonOneTextView = itemView.findViewById(R.id.because_you_read_card_view_ribbon_one_text_view);
            ribbonTwoTextView = itemView.findViewById(R.id.because_you_read_card_view_ribbon_two_text_view);
            ribbonOneLinearLayout = itemView.findViewById(R.id.because_you_read_card_view_ribbon_one_linear_layout);
            ribbonTwoLinearLayout = itemView.findViewById(R.id.because_you_read_card_view_ribbon_two_linear_layout);

            //init -views
            ribbonOneLinearLayout.setVisibility(View.GONE);
            becauseYouReadGameBookBookmarkImageView.setBackground(unBookmarkedImageDrawable);

            // All three views share one listener, and onClick acts only when the tapped view is
            // the card.
            becauseYouReadLoveStoryGameBookCardView.setOnClickListener(this);
            becauseYouReadKinTipImageView.setOnClickListener(this);
            becauseYouReadShareImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if (v == becauseYouReadLoveStoryGameBookCardView) {

                Log.d("VIEW_HOLDERS", "because_you_read_love_story_game_book_clicked");

                // The tag holds a boxed Integer set in onBindViewHolder; tapping a card that has
                // never been bound would fail on this cast.
                GAME_BOOK_POSITION = (int) v.getTag();


                String gameBooksResponse = sharedPrefrences.retrieveGameBooksResponse(v.getContext());
                // If no response has been stored, the tap does nothing. Otherwise the position is
                // sent as a String extra, for example "3".
                if (gameBooksResponse != null) {

                    Intent intent = new Intent(v.getContext(), GameBookDetailsActivity.class);
                    intent.putExtra("GAME_BOOK_RESPONSE", gameBooksResponse);
                    intent.putExtra("GAME_BOOK_POSITION", String.valueOf(GAME_BOOK_POSITION));
                    intent.putExtra("GAME_BOOK_CATEGORY_TITLE", CATEGORY_TITLE);
                    v.getContext().startActivity(intent);
                }
            }
        }
    }
}
