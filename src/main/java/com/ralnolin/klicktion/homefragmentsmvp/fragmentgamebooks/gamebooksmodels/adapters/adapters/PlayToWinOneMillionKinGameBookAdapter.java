/*
 * Shows a list of game book data as RecyclerView cards and opens a details screen when a card is
 * tapped. onCreateViewHolder inflates the card layout, and the view holder looks up its child
 * views and registers itself as their click listener. onBindViewHolder fills each card from the
 * list item at that position: an optional ribbon, one button per genre, grey-labelled counts,
 * title, author and an image loaded with Glide. It also stores the position as the card's tag,
 * which onClick reads back with the saved game books response to build the details Intent.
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
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.adapters.adaptersdata.PlayToWinOneMillionKinGameBookData;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.gamebooks.sharedprefrences.GameBooksResponseSharedPrefrences;

import java.util.ArrayList;

public class PlayToWinOneMillionKinGameBookAdapter extends RecyclerView.Adapter<PlayToWinOneMillionKinGameBookAdapter.PlayToWinOneMillionKinGameBookViewHolder> implements AdapterInterface {
    /**
     * Tag under which displayLogs writes every debug line from this adapter.
     */
    private final String TAG = "ADAPTER_THREE";
    private Context mContext;
    private Activity mActivity;
    private ArrayList<PlayToWinOneMillionKinGameBookData> mPlayToWinGameBookDataArrayList;

    /**
     * Pixel width and height given to each genre button's layout params; both are set only by the
     * constructor.
     */
    private int GENRES_WIDTH;
    private int GENRES_HEIGHT;
    /**
     * Text size for genre buttons; the default of 10 is always replaced by the constructor
     * argument.
     */
    private float playToWinGenresTextViewSize = 10;

    private Button playToWinGenresButton;
    private TextView playToWinGenresTextView;
    private int orangeColor = Color.parseColor("#FF9800");
    private int whiteColor = Color.parseColor("#FFFFFF");
    /**
     * Font loaded once in the constructor and applied to every genre button, so binding never
     * reloads it.
     */
    private  Typeface face;

    private String gameBookWriterDisplayName;
    private String gameBookImageViewURL;
    private String gameBookTitle;

    /**
     * HTML suffixes appended after each count and parsed with Html.fromHtml, so only the label is
     * grey while the number keeps the TextView's own colour.
     */
    private String READS = "<font color='#868686'>"+" reads</font>";
    private String WINS = "<font color='#868686'>"+" wins</font>";
    private String ENDINGS = "<font color='#868686'>"+" endings</font>";

    /**
     * The list is kept by reference, so getItemCount and binding see later changes to it, though
     * RecyclerView redraws only after the adapter is notified.
     */
    public PlayToWinOneMillionKinGameBookAdapter(Context context, Activity activity, ArrayList<PlayToWinOneMillionKinGameBookData> playToWinGameBookDataArrayList, int genresWidth, float textViewSize, int genresHeight) {
        mContext = context;
        mActivity = activity;
        mPlayToWinGameBookDataArrayList = playToWinGameBookDataArrayList;
        GENRES_WIDTH = genresWidth;
        playToWinGenresTextViewSize = textViewSize;
        GENRES_HEIGHT = genresHeight;
        face = ResourcesCompat.getFont(mContext, R.font.serifgothicstdbold);
    }

    @NonNull
    @Override
    public PlayToWinOneMillionKinGameBookViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        int DEFAULT_VIEW_HOLDER = R.layout.card_view_play_to_win_one_million_kin_game_book;
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // Inflating with the parent but attachToRoot false applies the parent's layout params
        // while leaving RecyclerView to attach the view itself.
        View view = layoutInflater.inflate(DEFAULT_VIEW_HOLDER, viewGroup, false);
        return new PlayToWinOneMillionKinGameBookViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PlayToWinOneMillionKinGameBookViewHolder playToWinOneMillionKinGameBookViewHolder, int gamebook_position) {
        // Holders are recycled, so genre buttons from an earlier binding are removed first;
        // without this, each rebind would add another row of buttons.
        playToWinOneMillionKinGameBookViewHolder.genresLayout.removeAllViewsInLayout();
        playToWinOneMillionKinGameBookViewHolder.genresLayout.setOrientation(LinearLayout.HORIZONTAL);
        playToWinOneMillionKinGameBookViewHolder.genresLayout.setGravity(Gravity.CENTER_VERTICAL);
        // One params object is shared by every genre button in this bind; weight 1 splits leftover
        // width evenly, and the margins are raw pixels.
        LinearLayout.LayoutParams genresLayoutParams = new LinearLayout.LayoutParams(GENRES_WIDTH, GENRES_HEIGHT, 1);
        genresLayoutParams.setMargins(12, 3, 12, 10);

        PlayToWinOneMillionKinGameBookData playToWinOneMillionKinGameBookData = mPlayToWinGameBookDataArrayList.get(gamebook_position);
        String ribbonTitle = playToWinOneMillionKinGameBookData.getGamebook_special_title();

        // Visibility is set in both branches because a recycled holder may still show the ribbon
        // from a previous item; an empty, non-null title still shows an empty ribbon.
        if(ribbonTitle != null){
            playToWinOneMillionKinGameBookViewHolder.ribbonOneLinearLayout.setVisibility(View.VISIBLE);
            playToWinOneMillionKinGameBookViewHolder.ribbonOneTextView.setText(ribbonTitle);
        }else{
            playToWinOneMillionKinGameBookViewHolder.ribbonOneLinearLayout.setVisibility(View.GONE);
        }

        // The array must not be null or the loop throws NullPointerException; an empty array
        // leaves the genre row blank.
        String[] playToWinGenresArray = playToWinOneMillionKinGameBookData.getPlayToWinGenresArray();
        for(String s : playToWinGenresArray){
            // String.valueOf turns a null element into the text "null" instead of failing.
            String temp = String.valueOf(s);
            playToWinGenresButton = new Button(mContext);
            playToWinGenresButton.setBackgroundResource(R.drawable.gener_round_corner_buttons);
            playToWinGenresButton.setTypeface(face);
            playToWinGenresButton.setLayoutParams(genresLayoutParams);
            playToWinGenresButton.setText(temp);

            playToWinGenresButton.setGravity(Gravity.CENTER);
            playToWinGenresButton.setTextColor(whiteColor);
            playToWinGenresButton.setPadding(10,0,10,0);
            playToWinGenresButton.setTextSize(playToWinGenresTextViewSize);
            // Keeps each genre label on a single line inside its fixed-size button.
            playToWinGenresButton.setHorizontallyScrolling(true);

            playToWinOneMillionKinGameBookViewHolder.genresLayout.addView(playToWinGenresButton);
        }

        // All whitespace is stripped from the counts, e.g. "1 200" becomes "1200" before " reads"
        // is appended; the getters must not return null.
        String reads = playToWinOneMillionKinGameBookData.getReads().replaceAll("\\s+","");
        String wins = playToWinOneMillionKinGameBookData.getWins().replaceAll("\\s+","");
        String endings = playToWinOneMillionKinGameBookData.getEndings().replaceAll("\\s+","");

        playToWinOneMillionKinGameBookViewHolder.readsTextView.setText(Html.fromHtml(reads+READS));
        playToWinOneMillionKinGameBookViewHolder.winsTextView.setText(Html.fromHtml(wins+WINS));
        playToWinOneMillionKinGameBookViewHolder.endingsTextView.setText(Html.fromHtml(endings+ENDINGS));

        // The position is stored so onClick can report which item was tapped; it is the position
        // at the time of the last bind.
        playToWinOneMillionKinGameBookViewHolder.playToWinOneMillionKinGameBookCardView.setTag(gamebook_position);
        displayLogs("URL: "+playToWinOneMillionKinGameBookData.getPlayToWinOneMillionKinGameBookImageURL(), null);

        playToWinOneMillionKinGameBookViewHolder.gameBookTitleTextView.setText(playToWinOneMillionKinGameBookData.getPlayToWinOneMillionKinGameBookTitle());
        playToWinOneMillionKinGameBookViewHolder.gameBookAuthorTextView.setText(playToWinOneMillionKinGameBookData.getPlayToWinOneMillionKinGameBookAuthorName());

        // Both listener methods return false, so Glide still puts the loaded image, or its failure
        // handling, into the ImageView; the listener only logs.
        Glide.with(mContext).load(playToWinOneMillionKinGameBookData.getPlayToWinOneMillionKinGameBookImageURL()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                displayLogs("GLIDE_EXCEPTION: ",e);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                displayLogs("GLIDE_IMAGE_LOADED_SUCCESSFULLY", null);
                return false;
            }
        }).into(playToWinOneMillionKinGameBookViewHolder.gameBookImageView);
    }

    @Override
    public int getItemCount() {
        return mPlayToWinGameBookDataArrayList.size();
    }

    /**
     * An exception is appended right after the message with no separator, e.g. "GLIDE_EXCEPTION: "
     * followed by e.toString(). A null message with no exception logs "MESSAGE_NULL", and any
     * failure while logging is printed rather than thrown.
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
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Resources.getDrawable(int, Theme), used below, needs API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static class PlayToWinOneMillionKinGameBookViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private String CATEGORY_TITLE = "Play and win 1 Million Kin";
        /**
         * Field initializers run after super(itemView) in the constructor, so itemView is already
         * set when these lines read its context.
         */
        private Drawable unBookmarkedImageDrawable = itemView.getContext().getResources().getDrawable(R.drawable.unbookmarked, null);
        private GameBooksResponseSharedPrefrences sharedPrefrences = new GameBooksResponseSharedPrefrences();
        private String GAME_BOOKS_RESPONSE = sharedPrefrences.retrieveGameBooksResponse(itemView.getContext());
        /**
         * Overwritten on each card tap with the position read from the card's tag.
         */
        private int GAME_BOOK_POSITION;

        private LinearLayout genresLayout;
        private TextView readsTextView;
        private TextView winsTextView;
        private TextView endingsTextView;
        private TextView ribbonOneTextView;
        private TextView ribbonTwoTextView;
        private LinearLayout ribbonOneLinearLayout;
        private LinearLayout ribbonTwoLinearLayout;
        private ImageView playToWinGameBookBookmarkImageView;

        CardView playToWinOneMillionKinGameBookCardView;
        RecyclerView playToWingenresRecyclerView;
        TextView gameBookTitleTextView;
        TextView gameBookAuthorTextView;
        ImageView gameBookImageView;

        private ImageView playToWinKinTipImageView;
        private ImageView playToWinShareImageView;

        public PlayToWinOneMillionKinGameBookViewHolder(@NonNull View itemView) {
            super(itemView);

            genresLayout = itemView.findViewById(R.id.play_to_win_genres_linear_layout);
            gameBookTitleTextView = itemView.findViewById(R.id.card_view_play_to_win_title_text_view);
            gameBookAuthorTextView = itemView.findViewById(R.id.card_view_play_to_win_author_text_view);
            gameBookImageView = itemView.findViewById(R.id.card_view_play_to_win_image_view);
            playToWinOneMillionKinGameBookCardView = (CardView) itemView.findViewById(R.id.play_to_win_section_card_view);
            playToWinKinTipImageView = itemView.findViewById(R.id.card_view_play_to_win_game_book_kin_tip_image_view);
            playToWinShareImageView = itemView.findViewById(R.id.card_view_play_to_win_game_book_share_image_view);

            readsTextView = itemView.findViewById(R.id.play_to_win_card_view_reads_text_view);
            winsTextView = itemView.findViewById(R.id.play_to_win_card_view_wins_text_view);
            endingsTextView = itemView.findViewById(R.id.play_to_win_card_view_endings_text_view);
            ribbonOneTextView = itemView.findViewById(R.id.play_to_win_card_view_ribbon_one_text_view);
            ribbonTwoTextView = itemView.findViewById(R.id.play_to_win_card_view_ribbon_two_text_view);
            ribbonOneLinearLayout = itemView.findViewById(R.id.play_to_win_card_view_ribbon_one_linear_layout);
            ribbonTwoLinearLayout = itemView.findViewById(R.id.play_to_win_card_view_ribbon_two_linear_layout);
            playToWinGameBookBookmarkImageView = itemView.findViewById(R.id.play_to_win_game_book_bookmark_image_view);

            // The ribbon starts hidden until onBindViewHolder decides whether the item has a
            // special title, and the bookmark icon starts in its unbookmarked state.
            ribbonOneLinearLayout.setVisibility(View.GONE);
            playToWinGameBookBookmarkImageView.setBackground(unBookmarkedImageDrawable);

            // The holder listens to three views; onClick tells them apart by comparing identity
            // with the card.
            playToWinOneMillionKinGameBookCardView.setOnClickListener(this);
            playToWinKinTipImageView.setOnClickListener(this);
            playToWinShareImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Only taps on the card lead to any action.
            if (view == playToWinOneMillionKinGameBookCardView) {
                Log.d("VIEW_HOLDERS", "play_to_win_one_million_kin_game_book_clicked");
                // The tag is the Integer set in onBindViewHolder; a card that was never bound
                // would have a null tag and fail on unboxing.
                GAME_BOOK_POSITION = (Integer) view.getTag();
                // The response is read again at tap time, so the latest saved value is sent; when
                // nothing is saved, the tap does nothing.
                String GAME_BOOK_RESPONSE = sharedPrefrences.retrieveGameBooksResponse(view.getContext());
                if (GAME_BOOK_RESPONSE != null) {
                    Intent gameBookDetailsActivityIntent = new Intent(view.getContext(), GameBookDetailsActivity.class);
                    gameBookDetailsActivityIntent.putExtra("GAME_BOOK_RESPONSE", GAME_BOOK_RESPONSE);
                    // The position goes out as a String, so the receiving activity has to parse it
                    // back to a number.
                    gameBookDetailsActivityIntent.putExtra("GAME_BOOK_POSITION", String.valueOf(GAME_BOOK_POSITION));
                    gameBookDetailsActivityIntent.putExtra("GAME_BOOK_CATEGORY_TITLE", CATEGORY_TITLE);
                    view.getContext().startActivity(gameBookDetailsActivityIntent);
                }
            }
        }
    }
}
