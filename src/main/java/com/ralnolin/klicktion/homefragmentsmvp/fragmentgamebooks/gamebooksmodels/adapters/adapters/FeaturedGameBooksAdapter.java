/*
 * Binds featured game book cards in a RecyclerView. Each bind reads one FeaturedGameBookData entry
 * and fills the card: title, writer, a cover loaded by Glide, the special-title ribbon, the reads,
 * wins and endings counts, the bookmark state and one generated button per genre. A bookmark tap
 * passes the book's id to the GameBooksView. A share tap sends the title and cover through a
 * chooser, and a card tap opens GameBookDetailsActivity with the stored game books response and
 * the row position. The position reaches the view holder only through the tag that
 * onBindViewHolder puts on the card, so a card must be bound before it can be opened.
 */
package com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.adapters.adapters;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralnolin.klicktion.R;
import com.ralnolin.klicktion.gamebookdetailsmvp.view.GameBookDetailsActivity;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.adapters.adaptersdata.FeaturedGameBookData;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.gamebooks.sharedprefrences.GameBooksResponseSharedPrefrences;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.view.GameBooksView;

import java.util.ArrayList;

/**
 * Rows come from the list given to the constructor, which getItemCount and onBindViewHolder read
 * directly, so the caller must notify the adapter after changing that list.
 */
public class FeaturedGameBooksAdapter extends RecyclerView.Adapter<FeaturedGameBooksAdapter.FeaturedGameBookViewHolder> implements AdapterInterface {

    //globals
    private final String TAG = "FEATURED_ADAPTER";
    /**
     * Holds only the genre button created last; each pass of the genre loop in onBindViewHolder
     * overwrites it.
     */
    private Button featuredGenresButton;
    /**
     * Pixel width and height from the caller, used as the layout size of every genre button.
     */
    private int GENRES_WIDTH;
    private int GENRES_HEIGHT;
    private Activity mActivity;
    private Context mContext;
    private Typeface face;
    /**
     * The card root inflated last; every onCreateViewHolder call overwrites it.
     */
    private View view;
    private ArrayList<FeaturedGameBookData> mFeaturedDataArrayList;
    private GameBooksView mGameBooksView;
    private Drawable bookmarkedImageDrawable;
    private int whiteColor = Color.parseColor("#FFFFFF");
    private int screenHeight, screenWidth;
    /**
     * Passed to setTextSize on each genre button.
     */
    private float featuredGenresTextViewSize;
    private int orangeColor = Color.parseColor("#FF9800");
    /**
     * Grey suffixes that go after the count numbers and are rendered through Html.fromHtml, so a
     * reads value of "12" shows as "12 reads" with the word in grey.
     */
    private String READS = "<font color='#868686'> reads</font>", WINS = "<font color='#868686'> wins</font>", ENDINGS = "<font color='#868686'> endings</font>";


    //constructor
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FeaturedGameBooksAdapter(Context featuredContext, Activity featuredActivity, ArrayList<FeaturedGameBookData> featuredDataArrayList, GameBooksView featuredGameBooksView, int genresWidth, float textViewFilterSize, int genresHeight) {
        mContext = featuredContext;
        mActivity = featuredActivity;
        mFeaturedDataArrayList = featuredDataArrayList;
        mGameBooksView = featuredGameBooksView;
        GENRES_WIDTH = genresWidth;
        featuredGenresTextViewSize = textViewFilterSize;
        GENRES_HEIGHT = genresHeight;
        // Loaded once and shared by every bookmarked card; this getDrawable overload with a theme
        // argument needs API 21, which is why the constructor carries the Lollipop TargetApi.
        bookmarkedImageDrawable = mContext.getResources().getDrawable(R.drawable.bookmarked, null);
        face = ResourcesCompat.getFont(mContext, R.font.serifgothicstdbold);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Reads the default display size in pixels through the activity, so mActivity must be
        // non-null when the adapter is built.
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    @NonNull
    @Override
    public FeaturedGameBooksAdapter.FeaturedGameBookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the card itself; the parent is passed so
        // the layout's params are resolved against it.
        view = LayoutInflater.from(mContext).inflate(R.layout.card_view_featured_game_book, parent, false);

        return new FeaturedGameBookViewHolder(view);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull FeaturedGameBooksAdapter.FeaturedGameBookViewHolder holder, int position) {

        //get data
        FeaturedGameBookData featuredGameBookData = mFeaturedDataArrayList.get(position);

        // Lets the holder's onClick recover which row was opened; the value is the position at
        // bind time and is refreshed on every rebind.
        holder.featuredGameBookCardView.setTag(position);

        //get special titles
        String gameBookSpecialTitle = featuredGameBookData.getGamebook_special_title();
        // A null special title hides the ribbon, while an empty string still shows it with no
        // text; both branches set visibility because a holder can be rebound.
        if (gameBookSpecialTitle != null) {

            holder.ribbonOneLinearLayout.setVisibility(View.VISIBLE);
            holder.ribbonOneTextView.setText(gameBookSpecialTitle);

        } else {

            holder.ribbonOneLinearLayout.setVisibility(View.GONE);

        }

        //get id
        String gameBookISBN = featuredGameBookData.getGamebook_id();

        //get bookmarked
        String gameBookMarked = featuredGameBookData.getGamebook_bookmarked();
        // Only the exact string "true" counts as bookmarked; null or any other value shows the
        // holder's unbookmarked image.
        if ("true".equals(gameBookMarked)) {

            holder.featuredGameBookBookmarkImageView.setBackground(bookmarkedImageDrawable);
            // The listener set inside the try block below replaces this one and checks the same
            // flag.
            holder.featuredGameBookBookmarkImageView.setOnClickListener(v -> mActivity.runOnUiThread(() -> Toast.makeText(mContext, "Already Bookmarked!", Toast.LENGTH_SHORT).show()));

        } else {

            holder.featuredGameBookBookmarkImageView.setBackground(holder.unBookmarkedImageDrawable);

        }

        //generate textview button
        holder.featuredGenresLinearLayout.removeAllViewsInLayout();
        holder.featuredGenresLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        holder.featuredGenresLinearLayout.setGravity(Gravity.CENTER_VERTICAL);

        // One params object is shared by every genre button on this card: a fixed width and height
        // from the constructor, weight 1 to share any spare row width, and margins in pixels.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(GENRES_WIDTH, GENRES_HEIGHT, 1);
        buttonParams.setMargins(12, 3, 12, 10);

        // An exception anywhere in this block, such as a null reads, wins or endings string or a
        // null genres array, is caught and printed, and every later step is skipped, so the title,
        // writer and cover of this card are not set by this bind.
        try {

            //setup action share
            holder.featuredShareImageView.setOnClickListener(v -> {
                //get all data
                Drawable featuredGameBookCover = holder.featuredGameBookImageView.getDrawable();
                // The title is read when the share icon is tapped, from the data captured at bind
                // time.
                String featuredGameBookTitle = featuredGameBookData.getFeaturedGameBookTitle();

                Intent featuredShareIntent = new Intent();
                featuredShareIntent.setAction(Intent.ACTION_SEND);
                featuredShareIntent.putExtra(Intent.EXTRA_TEXT, featuredGameBookTitle);
                // The shown cover is put into MediaStore and its content URI shared as EXTRA_STREAM
                // with type image/jpeg; a cover not loaded yet is left out. The read-permission
                // flag lets the receiving app open the content URI.
                if (featuredGameBookCover instanceof BitmapDrawable) {
                    String imagePath = MediaStore.Images.Media.insertImage(v.getContext().getContentResolver(),
                            ((BitmapDrawable) featuredGameBookCover).getBitmap(), featuredGameBookTitle, null);
                    // insertImage returns null when the insert fails, and EXTRA_STREAM is then put
                    // with a null Uri.
                    Uri imageURI = imagePath != null ? Uri.parse(imagePath) : null;
                    featuredShareIntent.putExtra(Intent.EXTRA_STREAM, imageURI);
                }
                // The image type is set even when no cover was attached.
                featuredShareIntent.setType("image/jpeg");
                featuredShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                v.getContext().startActivity(Intent.createChooser(featuredShareIntent, "send"));
            });

            //get read
            String featuredGameBookReads = featuredGameBookData.getReads();
            // All whitespace is removed, so "1 250" becomes "1250" before the grey suffix is
            // added.
            String featuredGameBookNewReads = featuredGameBookReads.replaceAll("\\s+", "");
            holder.readsTextView.setText(Html.fromHtml(featuredGameBookNewReads + READS));

            //get wins
            String featuredGameBookWins = featuredGameBookData.getWins();
            String newFeaturedGameBookWins = featuredGameBookWins.replaceAll("\\s+", "");
            holder.winsTextView.setText(Html.fromHtml(newFeaturedGameBookWins + WINS));

            //get endings
            String featuredGameBookEndings = featuredGameBookData.getEndings();
            String newFeaturedGameBookEndings = featuredGameBookEndings.replaceAll("\\s+", "");
            holder.endingsTextView.setText(Html.fromHtml(newFeaturedGameBookEndings + ENDINGS));

            // gameBookMarked and gameBookISBN are the values captured at this bind, so a bookmark
            // added later only shows after the row is rebound with updated data.
            holder.featuredGameBookBookmarkImageView.setOnClickListener(v -> {

                if ("true".equals(gameBookMarked)) {

                    displayLogs("BOOKMARKED: " + holder.itemView.getTag(), null);
                    Toast.makeText(mContext, "Already Bookmarked!", Toast.LENGTH_SHORT).show();

                } else {

                    mActivity.runOnUiThread(() -> Toast.makeText(mContext, "Adding to Bookmark!", Toast.LENGTH_SHORT).show());
                    // Hands the book id to the view, which does the actual bookmarking; the card
                    // itself does not change here.
                    mGameBooksView.onBookmarkImageViewClicked(gameBookISBN);

                }
            });

            //get all genre titles
            String[] singleFeaturedGenresTitle = featuredGameBookData.getFeaturedGenresTitlesArray();

            // An empty array adds no buttons and leaves the genres row empty after the clear
            // above.
            for (String s : singleFeaturedGenresTitle) {

                String singleFeaturedGenresTitles = String.valueOf(s);
                featuredGenresButton = new Button(mContext);
                featuredGenresButton.setBackgroundResource(R.drawable.gener_round_corner_buttons);
                featuredGenresButton.setTypeface(face);
                featuredGenresButton.setLayoutParams(buttonParams);
                featuredGenresButton.setText(singleFeaturedGenresTitles);
                featuredGenresButton.setPadding(10, 0, 10, 0);
                featuredGenresButton.setGravity(Gravity.CENTER);
                featuredGenresButton.setTextColor(whiteColor);
                featuredGenresButton.setTextSize(featuredGenresTextViewSize);
                holder.featuredGenresLinearLayout.addView(featuredGenresButton);

            }

            //set data
            displayLogs("IMAGE_URL: " + featuredGameBookData.getFeaturedGameBookImageURL(), null);
            holder.featuredGameBookTitleTextView.setText(featuredGameBookData.getFeaturedGameBookTitle());
            holder.featuredGameBookWriterDisplayNameTextView.setText(featuredGameBookData.getFeaturedGameBookWriterDisplayName());
            // The image arrives asynchronously, so a share tapped before loading finishes may not
            // find the cover as a BitmapDrawable.
            Glide.with(mContext)
                    .load(featuredGameBookData.getFeaturedGameBookImageURL())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // The exception may be null, and then only the prefix is logged; a
                            // non-null exception is logged twice under two prefixes.
                            displayLogs("GLIDE_EXCEPTION: ", exception);
                            displayLogs("FEATURED_GLIDE_EXCEPTION: ", exception);
                            // Returning false lets Glide carry on with its own failure handling on
                            // the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            displayLogs("GLIDE_IMAGE_LOADED_SUCCESSFULLY", null);
                            // Returning false lets Glide put the loaded drawable into the image
                            // view as usual.
                            return false;
                        }
                    })
                    .into(holder.featuredGameBookImageView);

        } catch (Exception ex) {

            ex.printStackTrace();

        }
    }

    @Override
    public int getItemCount() {
        return mFeaturedDataArrayList.size();
    }

    //custom debug messages
    @Override
    public void displayLogs(String message, Exception e) {
        // With an exception, the message and the exception's toString are joined, and a null
        // message prints as "null"; with no exception, a null message logs "MESSAGE_NULL" instead.
        try {

            if (e != null) {
                Log.d(TAG, message + e.toString());
            } else {
                if (message != null) {

                    Log.d(TAG, message);
                } else {

                    Log.d(TAG, "MESSAGE_NULL");
                }
            }

        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    //super class overrides
    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView reuses a
        // recycled holder only at the position it was built for.
        return position;
    }


    //view holder class for featured view holder
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static class FeaturedGameBookViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        //globals
        private String GAME_BOOKS_RESPONSE, CATEGORY_TITLE = "Featured";
        private int GAME_BOOK_POSITION;
        /**
         * Field initializers run after super(itemView), so itemView is already set here; each
         * holder loads this drawable once and onBindViewHolder reuses it.
         */
        private Drawable unBookmarkedImageDrawable = itemView.getContext().getResources().getDrawable(R.drawable.unbookmarked, null);
        private GameBooksResponseSharedPrefrences sharedPrefrences = new GameBooksResponseSharedPrefrences();
        private CardView featuredGameBookCardView;
        private ImageView featuredKinTipImageView, featuredShareImageView;
        private TextView ribbonOneTextView, ribbonTwoTextView, readsTextView, winsTextView, endingsTextView;
        private TextView featuredGenreTitleTextView;
        private LinearLayout featuredGenresLinearLayout;
        private LinearLayout ribbonOneLinearLayout, ribbonTwoLinearLayout;

        //setup views
        public TextView featuredGameBookTitleTextView, featuredGameBookWriterDisplayNameTextView;
        public ImageView featuredGameBookImageView;
        private ImageView featuredGameBookBookmarkImageView;

        //constructor
        public FeaturedGameBookViewHolder(View itemView) {

            super(itemView);

            //get shared prefs
            GAME_BOOKS_RESPONSE = sharedPrefrences.retrieveGameBooksResponse(itemView.getContext());

            //assign the views
            featuredGenresLinearLayout = itemView.findViewById(R.id.card_view_featured_game_book_genres_linear_layout);
            featuredGameBookTitleTextView = itemView.findViewById(R.id.card_view_game_book_title_text_view);
            featuredGameBookWriterDisplayNameTextView = itemView.findViewById(R.id.card_view_game_book_author_text_view);
            featuredKinTipImageView = itemView.findViewById(R.id.card_view_featured_game_book_kin_tip_image_view);
            featuredGameBookImageView = itemView.findViewById(R.id.card_view_game_book_image_view);
            featuredGameBookCardView = itemView.findViewById(R.id.featured_section_card_view);
            featuredShareImageView = itemView.findViewById(R.id.card_view_featured_game_book_share_image_view);
            featuredGameBookBookmarkImageView = itemView.findViewById(R.id.featured_game_book_bookmark_image_view);
            ribbonOneTextView = itemView.findViewById(R.id.featured_card_view_ribbon_one_text_view);
            ribbonOneLinearLayout = itemView.findViewById(R.id.featured_card_view_ribbon_one_linear_layout);
            ribbonTwoTextView = itemView.findViewById(R.id.featured_card_view_ribbon_two_text_view);
            ribbonTwoLinearLayout = itemView.findViewById(R.id.featured_card_view_ribbon_two_linear_layout);
            readsTextView = itemView.findViewById(R.id.featured_card_view_reads_text_view);
            winsTextView = itemView.findViewById(R.id.featured_card_view_wins_text_view);
            endingsTextView = itemView.findViewById(R.id.featured_card_view_endings_text_view);

            //set visibility
            ribbonOneLinearLayout.setVisibility(View.GONE);
            featuredGameBookBookmarkImageView.setVisibility(View.VISIBLE);
            featuredGameBookBookmarkImageView.setBackground(unBookmarkedImageDrawable);

            //set on click listener
            featuredGameBookCardView.setOnClickListener(this);
            featuredKinTipImageView.setOnClickListener(this);

        }

        //on click implements
        @Override
        public void onClick(View v) {

            if (v == featuredGameBookCardView) {

                Log.d("VIEW_HOLDERS", "Featured_game_book_clicked");
                //retrieve sharedPref data
                GAME_BOOK_POSITION = (int) v.getTag();
                String retrievedGameBooksResponse = sharedPrefrences.retrieveGameBooksResponse(v.getContext());
                // With no stored response, the tap opens nothing.
                if (retrievedGameBooksResponse != null) {
                    Intent gameBookDetailsIntent = new Intent(v.getContext(), GameBookDetailsActivity.class);
                    gameBookDetailsIntent.putExtra("GAME_BOOK_RESPONSE", retrievedGameBooksResponse);
                    // The position is sent as a String, together with the fixed category title
                    // "Featured".
                    gameBookDetailsIntent.putExtra("GAME_BOOK_POSITION", String.valueOf(GAME_BOOK_POSITION));
                    gameBookDetailsIntent.putExtra("GAME_BOOK_CATEGORY_TITLE", CATEGORY_TITLE);
                    v.getContext().startActivity(gameBookDetailsIntent);
                }
            }
        }

    }
}
