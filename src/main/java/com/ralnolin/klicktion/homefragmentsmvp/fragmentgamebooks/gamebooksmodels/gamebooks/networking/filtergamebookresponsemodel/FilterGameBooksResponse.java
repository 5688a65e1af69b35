/*
 * Turns one JSON home-screen response into rows for four game-book lists shown by the games view.
 * The constructor first fixes the genre width, height and text size handed to every adapter, using
 * smallest-width buckets on tablets and density buckets otherwise. It then takes the view's lists,
 * adapters and recycler views, and only then parses. Parsing walks message.home_categories, keeps
 * the four category titles it knows, and reads each book of those categories into per-book fields.
 * Each complete book is posted through runOnUiThread, where it is appended to its category's list
 * and a new adapter over that list is set on the matching recycler view. Parsing runs on the
 * thread that builds the object; only the list and view updates run on the UI thread.
 */
package com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.gamebooks.networking.filtergamebookresponsemodel;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;

import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.adapters.adapters.BecauseYouReadLoveStoryGameBookAdapter;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.adapters.adapters.FeaturedGameBooksAdapter;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.adapters.adapters.HorrorGameBookAdapter;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.adapters.adapters.PlayToWinOneMillionKinGameBookAdapter;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.adapters.adaptersdata.BecauseYouReadLoveStoryGameBookData;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.adapters.adaptersdata.FeaturedGameBookData;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.adapters.adaptersdata.HorrorGameBookData;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.adapters.adaptersdata.PlayToWinOneMillionKinGameBookData;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.view.GameBooksView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance handles one response: all work starts from the constructor, so building the object
 * is the whole call, and a new response needs a new instance.
 */
public class FilterGameBooksResponse implements FilterGameBooksResponseInterface{
    private final String TAG = "RESPONSE_FILTER";
    private GameBooksView gameBooksView;
    private Context mContext;
    private Activity mActivity;
    /**
     * These four titles must equal, character for character, both the category_title values in the
     * response and the literals tested in mainThreadTasks; changing one side only drops that
     * category's books without any error.
     */
    private String featured_game_books = "Featured";
    private String because_you_read_love_story_game_books = "Because you read Love Story 2050";
    private String play_to_win_one_million_kin_game_books = "Play and win 1 Million Kin";
    private String horror_game_books = "Horror";
    private ArrayList<FeaturedGameBookData> featuredDataArrayList;
    private ArrayList<BecauseYouReadLoveStoryGameBookData> becauseYouReadLoveStoryDataArrayList;
    private ArrayList<PlayToWinOneMillionKinGameBookData> playToWinOneMillionKinDataArrayList;
    private ArrayList<HorrorGameBookData> horrorDataArrayList;
    private RecyclerView.Adapter featuredGameBooksAdapter;
    private RecyclerView.Adapter becauseYouReadLoveStoryGameBookAdapter;
    private RecyclerView.Adapter playToWinOneMillionKinGameBookAdapter;
    private RecyclerView.Adapter horrorGameBookAdapter;
    private RecyclerView featuredGameBooksRecyclerView;
    private RecyclerView becauseYouReadLoveStoryGameBooksRecyclerView;
    private RecyclerView playToWinOneMillionKinRecyclerView;
    private RecyclerView horrorGameBooksRecyclerView;

    /********************Resources Parameters**************************/
    //Screen densities
    private int LDPI_WIDTH = 125, HDPI_WIDTH = 125, MDPI_WIDTH = 125, XHDPI_WIDTH = 165, XXHDPI_WIDTH = 205, XXXHDPI_WIDTH = 180,
            SW_600_TABLET_WIDTH = 245, SW_720_TABLET_WIDTH = 280, GENRES_WIDTH;
    /**
     * Rows of the size tables below are copied into GENRES_WIDTH, GENRES_HEIGHT and
     * GENRES_TEXT_SIZE by checkDeviceType or setGenresWidth; until a branch assigns them, those
     * three hold the Java default 0.
     */
    private int LDPI_HEIGHT = 30, HDPI_HEIGHT = 30, MDPI_HEIGHT = 30, XHDPI_HEIGHT = 30, XXHDPI_HEIGHT = 60, XXXHDPI_HEIGHT = 30,
            SW_600_TABLET_HEIGHT = 75, SW_720_TABLET_HEIGHT = 100, GENRES_HEIGHT;
    /**
     * Text sizes follow the same bucket order as the widths and heights above; GENRES_TEXT_SIZE is
     * the value actually passed to the adapters.
     */
    private float LDPI_TEXT_SIZE = 10, HDPI_TEXT_SIZE = 10, MDPI_TEXT_SIZE = 10, XHDPI_TEXT_SIZE = 12, XXHDPI_TEXT_SIZE = 12, XXXHDPI_TEXT_SIZE = 12,
            SW_600_TABLET_TEXT_SIZE = 18, SW_720_TABLET_TEXT_SIZE = 22, GENRES_TEXT_SIZE;

    //Tablet: smallest width of 600dp or more
    private boolean IS_TABLET = false;
    /********************Resources Parameters**************************/

    /********************Game Books Property**************************/
    private final String GAME_BOOK_DETAILS = "gamebook_basics", GAME_BOOK_SPECIALS = "gamebook_specials", GAME_BOOK_SHARE_OPTIONS = "gamebook_share_options",
            GAME_BOOK_AUTO_PILOT_OPTIONS = "gamebook_autopilot_options", GAME_BOOK_PLAY_OPTIONS = "gamebook_play_options", GAME_BOOK_STATS = "gamebook_stats",
            GAME_BOOK_WRITER_INFO = "gamebook_writer_info", GAME_BOOK_FOMATING_OPTIONS = "gamebook_formatting_options", GAME_BOOK_GENERS = "gamebook_genres";

    /**
     * Overwritten for each book parsed; the values are passed on to mainThreadTasks as arguments,
     * so a posted book keeps the values it was given even after the next book overwrites these
     * fields.
     */
    private String gamebook_bookmarked, game_book_id, gamebook_title, gamebook_special_title, gamebook_image, writer_profile_id, writer_first_name, writer_last_name,
            writer_display_name, gener, gener_two, gener_three, gamebook_reads, gamebook_wins, gamebook_total_endings, gamebook_title_formation_option, gamebook_number_formatting, gamebook_time_to_play;
    /**
     * A new array is allocated for every book, so an array already handed to mainThreadTasks is
     * not refilled by the next book.
     */
    private String[] genresArray;
    /********************Game Books Property**************************/
    private String mReponseString;

    /**
     * Order matters here: sizes first, then view objects, then parsing, because mainThreadTasks
     * reads both the GENRES_* sizes and the view's lists and recycler views.
     */
    public FilterGameBooksResponse(String response,
                                   Context context,
                                   Activity activity,
                                   GameBooksView view){
        displayLogs("IN_CONSTRUCTOR", null);
        mReponseString = response;
        gameBooksView = view;
        mContext = context;
        mActivity = activity;

        // Must run before parsing, since every adapter built in mainThreadTasks is given
        // GENRES_WIDTH, GENRES_TEXT_SIZE and GENRES_HEIGHT as they stand when the book is posted.
        checkDeviceType(mActivity);

        // Lists, adapters and recycler views are taken from the view before parsing because
        // mainThreadTasks appends to these lists and sets adapters on these recycler views.
        featuredDataArrayList = gameBooksView.featuredArrayList();
        becauseYouReadLoveStoryDataArrayList = gameBooksView.becauseYouReadLoveStoryDataArrayList();
        playToWinOneMillionKinDataArrayList = gameBooksView.playToWinOneMillionKinDataArrayList();
        horrorDataArrayList = gameBooksView.horrorDataArrayList();
        featuredGameBooksAdapter = gameBooksView.featuredGameBooksAdapter();
        becauseYouReadLoveStoryGameBookAdapter = gameBooksView.becauseYouReadLoveStoryGameBookAdapter();
        playToWinOneMillionKinGameBookAdapter = gameBooksView.playToWinOneMillionKinGameBookAdapter();
        horrorGameBookAdapter = gameBooksView.horrorGameBookAdapter();
        featuredGameBooksRecyclerView = gameBooksView.featuredGameBooksRecyclerView();
        becauseYouReadLoveStoryGameBooksRecyclerView = gameBooksView.becauseYouReadLoveStoryGameBooksRecyclerView();
        playToWinOneMillionKinRecyclerView = gameBooksView.playToWinOneMillionKinRecyclerView();
        horrorGameBooksRecyclerView = gameBooksView.horrorGameBooksRecyclerView();

        // Parsing runs synchronously inside the constructor; the UI updates it triggers are only
        // queued to the UI thread.
        filterGameBooksResponse(mReponseString);
    }

    @Override
    public void filterGameBooksResponse(String reponseString){
        try {
            displayLogs("IN_FILTER_METHOD"+reponseString, null);
            // A response that is not a JSON object, or lacks the message object or its
            // home_categories array, throws here and no category is read.
            JSONObject jsonObject = new JSONObject(reponseString);
            JSONArray categoryArray = jsonObject.getJSONObject("message").getJSONArray("home_categories");
            for(int i = 0; i < categoryArray.length(); i++){
                JSONObject categoryOBJ = categoryArray.getJSONObject(i);
                // A category without category_title throws JSONException, which is caught outside
                // the loop, so that category and every category after it are skipped.
                String category_title = String.valueOf(categoryOBJ.get("category_title"));
                // Matching is exact and case-sensitive; a category whose title is none of the four
                // known ones is ignored, and its books are never read.
                if(featured_game_books.equals(category_title)){
                    queryGameBookCategories(featured_game_books, categoryOBJ);

                } else if(because_you_read_love_story_game_books.equals(category_title)){
                    queryGameBookCategories(because_you_read_love_story_game_books, categoryOBJ);

                } else if(play_to_win_one_million_kin_game_books.equals(category_title)){
                    queryGameBookCategories(play_to_win_one_million_kin_game_books, categoryOBJ);

                } else if(horror_game_books.equals(category_title)){
                    queryGameBookCategories(horror_game_books, categoryOBJ);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    @Override
    public void queryGameBookCategories(String title, JSONObject categoryOBJ){
        try {
            displayLogs("IN_QUERY_METHOD", null);
            // A JSONException for one book drops only that book; the books after it are still read.
            JSONArray gameBooksArray = categoryOBJ.getJSONArray("category_gamebooks");
            for(int i = 0; i < gameBooksArray.length(); i++){
                JSONObject gameBookOBJ = gameBooksArray.getJSONObject(i);
                try {
                    // A missing object throws JSONException, so the book is left out.
                    JSONObject gameBookDetailsOBJ = gameBookOBJ.getJSONObject(GAME_BOOK_DETAILS),
                            gameBookWriterOBJ = gameBookOBJ.getJSONObject(GAME_BOOK_WRITER_INFO),
                            gameBookStatsOBJ = gameBookOBJ.getJSONObject(GAME_BOOK_STATS),
                            gameBookSpecialOBJ = gameBookOBJ.getJSONObject(GAME_BOOK_SPECIALS).getJSONObject("gamebook_special_id_1");

                    // get throws JSONException on a missing key, which drops the book; a JSON null
                    // value is kept and becomes the text "null" through String.valueOf below.
                    Object gameBookID = gameBookOBJ.get("gamebook_id"),
                            gameBookBookmarked = gameBookDetailsOBJ.get("gamebook_bookmarked"),
                            gameBookSpecialTitle = gameBookSpecialOBJ.get("gamebook_special_title"),
                            gameBookTitle = gameBookDetailsOBJ.get("gamebook_title"),
                            gameBookCoverImage = gameBookDetailsOBJ.get("gamebook_image"),
                            gameBookWriterDisplayName = gameBookWriterOBJ.get("writer_display_name"),
                            gameBookReads = gameBookStatsOBJ.get("gamebook_reads"),
                            gameBookWins = gameBookStatsOBJ.get("gamebook_wins"),
                            gameBookTotalEndings = gameBookStatsOBJ.get("gamebook_total_endings");

                    JSONArray gameBookGenresArray = gameBookDetailsOBJ.getJSONArray("gamebook_genres");
                    // A book with an empty gamebook_genres array gets a zero-length array, so the
                    // loop below never runs and that book is never posted to the UI.
                    genresArray = new String[gameBookGenresArray.length()];


                    gamebook_bookmarked = String.valueOf(gameBookBookmarked);
                    game_book_id = String.valueOf(gameBookID);
                    gamebook_title = String.valueOf(gameBookTitle);
                    gamebook_image = String.valueOf(gameBookCoverImage);
                    writer_display_name = String.valueOf(gameBookWriterDisplayName);
                    gamebook_reads = String.valueOf(gameBookReads);
                    gamebook_wins = String.valueOf(gameBookWins);
                    gamebook_total_endings = String.valueOf(gameBookTotalEndings);
                    gamebook_special_title = String.valueOf(gameBookSpecialTitle);
                    displayLogs("TITLE: "+gamebook_title, null);
                    displayLogs("GAME_BOOK_ID: "+game_book_id, null);

                    // The book is handed to the UI once its last genre has been read
                    for(int j = 0; j < genresArray.length; j++) {
                        try {
                            // If one entry fails to read, its slot stays null and the book is
                            // still posted, unless the failure is at the last index, which skips
                            // the post.
                            genresArray[j] = String.valueOf(gameBookGenresArray.get(j));
                            if(j == genresArray.length-1){
                                // The category title is passed as game_book_category, which
                                // selects the target list and recycler view; an exception thrown
                                // by this call is caught and printed.
                                mainThreadTasks(game_book_id, gamebook_bookmarked, gamebook_special_title, gamebook_title, gamebook_image, writer_display_name, title, mContext, genresArray, gamebook_reads, gamebook_wins, gamebook_total_endings);
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void mainThreadTasks(String game_book_id, String gamebook_bookmarked, String gamebook_special_title, String gamebook_title, String gamebook_image, String writer_display_name, String game_book_category, Context context, String[] array, String gamebook_reads, String gamebook_wins, String gamebook_total_endings){
        // runOnUiThread runs the block at once when already on the UI thread and otherwise queues
        // it, so books reach their lists in the order they were parsed.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs once for every posted book, including one whose category matches no branch
                // below.
                gameBooksView.hideProgressBars();
                // These literals must stay equal to the category title fields, since the title
                // passed in comes from those fields.
                if("Featured".equals(game_book_category)){
                    displayLogs("FEATURED_TITLE: "+FilterGameBooksResponse.this.gamebook_title, null);
                    featuredDataArrayList.add(new FeaturedGameBookData(game_book_id, gamebook_bookmarked, gamebook_special_title, gamebook_title, gamebook_image, writer_display_name, array, gamebook_reads, gamebook_wins, gamebook_total_endings));
                    // Each book builds a new adapter over the whole list and replaces the old one,
                    // so a category with five books sets five adapters in turn, the last one
                    // showing all five.
                    featuredGameBooksAdapter = new FeaturedGameBooksAdapter(context, mActivity, featuredDataArrayList, gameBooksView, GENRES_WIDTH, GENRES_TEXT_SIZE, GENRES_HEIGHT);
                    featuredGameBooksRecyclerView.setAdapter(featuredGameBooksAdapter);

                } else if("Because you read Love Story 2050".equals(game_book_category)){
                    becauseYouReadLoveStoryDataArrayList.add(new BecauseYouReadLoveStoryGameBookData(game_book_id, gamebook_bookmarked, gamebook_special_title, gamebook_title, gamebook_image, writer_display_name, array, gamebook_reads, gamebook_wins, gamebook_total_endings));
                    // Unlike the featured adapter, the other three adapters are not given
                    // gameBooksView.
                    becauseYouReadLoveStoryGameBookAdapter = new BecauseYouReadLoveStoryGameBookAdapter(context, mActivity, becauseYouReadLoveStoryDataArrayList, GENRES_WIDTH, GENRES_TEXT_SIZE, GENRES_HEIGHT);
                    becauseYouReadLoveStoryGameBooksRecyclerView.setAdapter(becauseYouReadLoveStoryGameBookAdapter);

                } else if("Play and win 1 Million Kin".equals(game_book_category)){
                    playToWinOneMillionKinDataArrayList.add(new PlayToWinOneMillionKinGameBookData(game_book_id, gamebook_bookmarked, gamebook_special_title, gamebook_title, gamebook_image, writer_display_name, array, gamebook_reads, gamebook_wins, gamebook_total_endings));
                    playToWinOneMillionKinGameBookAdapter = new PlayToWinOneMillionKinGameBookAdapter(context, mActivity, playToWinOneMillionKinDataArrayList, GENRES_WIDTH, GENRES_TEXT_SIZE, GENRES_HEIGHT);
                    playToWinOneMillionKinRecyclerView.setAdapter(playToWinOneMillionKinGameBookAdapter);

                } else if("Horror".equals(game_book_category)) {
                    horrorDataArrayList.add(new HorrorGameBookData(game_book_id, gamebook_bookmarked, gamebook_special_title, gamebook_title, gamebook_image, writer_display_name, array, gamebook_reads, gamebook_wins, gamebook_total_endings));
                    horrorGameBookAdapter = new HorrorGameBookAdapter(context, mActivity, horrorDataArrayList, GENRES_WIDTH, GENRES_TEXT_SIZE, GENRES_HEIGHT);
                    horrorGameBooksRecyclerView.setAdapter(horrorGameBookAdapter);
                }
            }
        });
    }

    @Override
    public void setGenresWidth(float screenDensity){
        displayLogs("IN_SET_GENRES_PARAMS: "+String.valueOf(screenDensity), null);
        // Maps display density to one size bucket; for example density 2.0 falls in the 1.6 to 2.0
        // range, giving width 165, text size 12 and height 30. A density between the ranges, such
        // as 1.05, or above 4.0 matches no branch and leaves GENRES_* unchanged.
        if(screenDensity <= 0.75){
            displayLogs("DENSITY_LDPI", null);
            displayLogs("WIDTH: "+LDPI_WIDTH, null);
            displayLogs("TEXT: "+LDPI_TEXT_SIZE, null);
            GENRES_WIDTH = LDPI_WIDTH;
            GENRES_TEXT_SIZE = LDPI_TEXT_SIZE;
            GENRES_HEIGHT = LDPI_HEIGHT;
        } else if(screenDensity >= 0.76 && screenDensity <= 1.0){
            displayLogs("DENSITY_HDPI", null);
            displayLogs("WIDTH: "+HDPI_WIDTH, null);
            displayLogs("TEXT: "+HDPI_TEXT_SIZE, null);
            GENRES_WIDTH = HDPI_WIDTH;
            GENRES_TEXT_SIZE = HDPI_TEXT_SIZE;
            GENRES_HEIGHT = HDPI_HEIGHT;
        } else if(screenDensity >= 1.1 && screenDensity <= 1.5){
            displayLogs("DENSITY_MDPI", null);
            displayLogs("WIDTH: "+MDPI_WIDTH, null);
            displayLogs("TEXT: "+MDPI_TEXT_SIZE, null);
            GENRES_WIDTH = MDPI_WIDTH;
            GENRES_TEXT_SIZE = MDPI_TEXT_SIZE;
            GENRES_HEIGHT = MDPI_HEIGHT;
        } else if(screenDensity >= 1.6 && screenDensity <= 2.0){
            displayLogs("DENSITY_XHDPI", null);
            displayLogs("WIDTH: "+XHDPI_WIDTH, null);
            displayLogs("TEXT: "+XHDPI_TEXT_SIZE, null);
            GENRES_WIDTH = XHDPI_WIDTH;
            GENRES_TEXT_SIZE = XHDPI_TEXT_SIZE;
            GENRES_HEIGHT = XHDPI_HEIGHT;
        } else if(screenDensity >= 2.1 && screenDensity <= 3.0){
            displayLogs("DENSITY_XXHDPI", null);
            displayLogs("WIDTH: "+XXHDPI_WIDTH, null);
            displayLogs("TEXT: "+XXHDPI_TEXT_SIZE, null);
            GENRES_WIDTH = XXHDPI_WIDTH;
            GENRES_TEXT_SIZE = XXHDPI_TEXT_SIZE;
            GENRES_HEIGHT = XXHDPI_HEIGHT;
        } else if(screenDensity >= 3.1 && screenDensity <= 4.0){
            displayLogs("DENSITY_XXXHDPI", null);
            displayLogs("WIDTH: "+XXXHDPI_WIDTH, null);
            displayLogs("TEXT: "+XXXHDPI_TEXT_SIZE, null);
            GENRES_WIDTH = XXXHDPI_WIDTH;
            GENRES_TEXT_SIZE = XXXHDPI_TEXT_SIZE;
            GENRES_HEIGHT = XXXHDPI_HEIGHT;
        }
    }

    @Override
    public float currentScreenDensity(Context context){
        // Density is the scale from dp to pixels, so a value of 2.0 means two pixels per dp.
        return context.getResources().getDisplayMetrics().density;
    }

    @Override
    public float currentScreenSmallestWidth(Activity activity){
        DisplayMetrics metrics = new DisplayMetrics();
        // Stays 0 if reading the display fails, and 0 is below the 600 threshold, so the device is
        // then sized by density as a phone.
        float smallestWidth = 0;
        try {
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            final int realWidth = metrics.widthPixels;
            final int realHeight = metrics.heightPixels;

            float scaleFactor = metrics.density;
            displayLogs("SCALE_FACTOR: "+String.valueOf(scaleFactor), null);

            // Converts the shorter screen side from pixels to dp; for example 1080 by 1920 pixels
            // at density 3.0 gives min(360, 640) = 360, which is not a tablet.
            smallestWidth = Math.min(realWidth / scaleFactor, realHeight / scaleFactor);
        } catch (Exception e){
            displayLogs("TABLET_SIZE_EXCEPTION: ", e);
        }
        return smallestWidth;
    }

    @Override
    public void checkDeviceType(Activity activity){
        float smallestWidth = currentScreenSmallestWidth(activity);
        displayLogs("IN_CHECK_DEVICE_TYPE_METHOD", null);
        displayLogs("SMALLEST_WIDTH: "+smallestWidth, null);
        // Smallest width of at least 600 dp selects the tablet sizes; for example 800 lands in the
        // 720-and-above bucket, giving width 280, text size 22 and height 100.
        if(isTablet(smallestWidth)){
            displayLogs("TABLET: "+smallestWidth, null);
            if(smallestWidth >= 600 && smallestWidth < 720){
                displayLogs("TABLET: "+String.valueOf("7 inch"), null);
                displayLogs("SMALLEST_WIDTH: "+smallestWidth, null);
                displayLogs("WIDTH: "+SW_600_TABLET_WIDTH, null);
                displayLogs("TEXT_SIZE: "+SW_600_TABLET_TEXT_SIZE, null);
                GENRES_WIDTH = SW_600_TABLET_WIDTH;
                GENRES_TEXT_SIZE = SW_600_TABLET_TEXT_SIZE;
                GENRES_HEIGHT = SW_600_TABLET_HEIGHT;
            } else if(smallestWidth >= 720){
                displayLogs("TABLET: "+String.valueOf("10 inch"), null);
                displayLogs("SMALLEST_WIDTH: "+smallestWidth, null);
                displayLogs("WIDTH: "+SW_720_TABLET_WIDTH, null);
                displayLogs("TEXT_SIZE: "+SW_720_TABLET_TEXT_SIZE, null);
                GENRES_WIDTH = SW_720_TABLET_WIDTH;
                GENRES_TEXT_SIZE = SW_720_TABLET_TEXT_SIZE;
                GENRES_HEIGHT = SW_720_TABLET_HEIGHT;
            }
        }
        else if(!isTablet(smallestWidth)){
            displayLogs("NOT_A_TABLET: "+smallestWidth, null);
            // Phones are sized by density instead of by smallest width.
            setGenresWidth(currentScreenDensity(mContext));
        }
    }

    @Override
    public boolean isTablet(float sWidth){
        // The threshold is inclusive, so exactly 600 dp counts as a tablet; the result is also
        // stored in IS_TABLET, so each call updates that field.
        if(sWidth >= 600){
            IS_TABLET = true;
            return IS_TABLET;
        } else {
            IS_TABLET = false;
            return IS_TABLET;
        }
    }

    @Override
    public void displayLogs(String msg, Exception e){
        try {
            if(e != null){
                // With an exception the message is prefixed to its text; a null msg here is
                // concatenated as "null" rather than replaced.
                Log.d(TAG, msg + e.toString());
            } else {
                if(msg != null){
                    Log.d(TAG, msg);
                } else {
                    // A placeholder is logged, so a null message still leaves a trace in the log.
                    Log.d(TAG, "MESSAGE_NULL");
                }
            }
        } catch (Exception ex){
            // Any failure while logging is printed and swallowed, so logging never interrupts
            // parsing or sizing.
            ex.printStackTrace();
        }
    }
}
