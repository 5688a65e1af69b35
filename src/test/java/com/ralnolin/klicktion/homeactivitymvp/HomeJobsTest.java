/*
 * Robolectric tests for the Home screen and its game books tab, run against the stub server
 * through AppHost. The setup waits until all five lists of the books tab hold their expected
 * counts, so tests can index cards and chips directly. Some tests click through the UI and wait
 * for toasts, snackbars, logs or started activities. Others feed hand-built JSON straight to
 * FilterGameBooksResponse, or subclass HomeActivityModel to fix the Kin balance. The last few
 * cover an error status, an unreachable host, and taps made before the token arrives.
 */
package com.ralnolin.klicktion.homeactivitymvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolin.klicktion.R;
import com.ralnolin.klicktion.avatarsctivitymvp.view.AvatarsActivity;
import com.ralnolin.klicktion.homeactivitymvp.homeactivitymodel.bottomnavigationview.BottomNavigationViewHelper;
import com.ralnolin.klicktion.homeactivitymvp.homeactivitymodel.model.HomeActivityModel;
import com.ralnolin.klicktion.homeactivitymvp.view.HomeActivityClass;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentchallenges.view.ChallengesFragment;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentfeeds.view.FeedFragment;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.adapters.adaptersdata.FeaturedGameBookData;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.gamebooks.networking.filtergamebookresponsemodel.FilterGameBooksResponse;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.gamebooks.networking.responsemodel.GameBooksNetworking;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.gamebooks.sharedprefrences.GameBooksResponseSharedPrefrences;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.view.GameBooksFragment;
import com.ralnolin.klicktion.intromvp.view.IntroActivity;
import com.ralnolin.klicktion.networkinginterceptor.CustomInterceptor;
import com.ralnolin.klicktion.writersprofilemvp.view.WritersProfileActivity;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private HomeActivityClass home;

    /** A new user, signed in; the app starts as it does then (intro: register, Kin.start, Home); books shown. */
    @Before
    public void signedInHome() throws Exception {
        AppHost.startServer();
        AppHost.signUp("home-" + System.nanoTime() + "@example.com", "secret12");
        Activity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        home = (HomeActivityClass) AppHost.followStartedActivity(intro, 10000);
        // Featured 2, love story 1, play and win 2, horror 1 and 7 genre chips must all be present
        // before any test runs.
        assertTrue(AppHost.idleUntil(() -> booksShown(books()), 10000));
    }

    private GameBooksFragment books() {
        Fragment f = home.getSupportFragmentManager().findFragmentById(R.id.rootLayout);
        // Null when the container holds another fragment, for example after switching to
        // challenges; booksShown treats null as not yet shown.
        return f instanceof GameBooksFragment ? (GameBooksFragment) f : null;
    }

    private static boolean booksShown(GameBooksFragment f) {
        return f != null && f.getView() != null && list(f, R.id.home_activity_featured_recycler_view).getChildCount() == 2
                && list(f, R.id.because_you_read_love_story_game_books_recycler_view).getChildCount() == 1
                && list(f, R.id.home_activity_play_to_win_recycler_view).getChildCount() == 2
                && list(f, R.id.home_activity_horror_recycler_view).getChildCount() == 1
                && list(f, R.id.home_activity_filters_recycler_view).getChildCount() == 7;
    }

    private static RecyclerView list(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    private View featuredCard(int i) {
        return list(books(), R.id.home_activity_featured_recycler_view).getChildAt(i);
    }

    private void click(View view) {
        view.performClick();
        // A short idle lets work posted by the click run before the test checks its effect.
        AppHost.idle(100);
    }

    private static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    private TextView snackbar() {
        // The snackbar's text view, found by the design library's id; each new snackbar brings a
        // different view.
        return home.findViewById(R.id.snackbar_text);
    }

    private static boolean chipSelected(RecyclerView chips, int i) {
        View card = chips.getChildAt(i).findViewById(R.id.card_view_filter_layout);
        // A chip counts as selected when its background gradient starts with the colour #FF9800.
        return ((GradientDrawable) card.getBackground()).getColors()[0] == Color.parseColor("#FF9800");
    }

    // Job 6: the toolbar shows the avatar of the user's navigation, the balance and its status.
    @Test
    public void toolbarShowsAvatarAndBalance() {
        ImageView avatar = home.findViewById(R.id.home_activity_user_profile_image_view);
        assertTrue(AppHost.idleUntil(() -> avatar.getDrawable() != null, 10000));
        View toolbar = home.findViewById(R.id.home_activity_home_toolbar);
        assertEquals("0", text(toolbar, R.id.home_toolbar_current_kin_balance_text_view));
        assertEquals("Earn Kin", text(toolbar, R.id.home_toolbar_kin_balance_status_text_view));
    }

    // Job 7: books first; challenges; feeds and notifications "Coming soon..."; payment and the Kin
    // button open the marketplace; the avatar opens Avatars.
    @Test
    public void bottomNavigationAndToolbarButtons() throws Exception {
        // The books tab is selected when Home opens.
        assertEquals(R.id.home_action_book, home.homeBottomNavigationView().getSelectedItemId());
        click(home.findViewById(R.id.home_action_win));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.rootLayout) instanceof ChallengesFragment);

        click(home.findViewById(R.id.home_action_one));
        TextView feedsSnackbar = snackbar();
        assertEquals("Coming soon...", feedsSnackbar.getText().toString());
        click(home.findViewById(R.id.home_action_notification));
        // The second snackbar is awaited as a different view, so the check cannot pass on the
        // first one.
        assertTrue(AppHost.idleUntil(() -> snackbar() != null && snackbar() != feedsSnackbar, 10000));
        assertEquals("Coming soon...", snackbar().getText().toString());

        // Counting toasts proves that the payment tab and the Kin button each showed one.
        int toasts = ShadowToast.shownToastCount();
        click(home.findViewById(R.id.home_action_payment));
        click(home.findViewById(R.id.home_toolbar_kin_marketplace_button_linear_layout));
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals("Kin marketplace", ShadowToast.getTextOfLatestToast());

        click(home.findViewById(R.id.home_activity_user_profile_image_view));
        assertTrue(AppHost.followStartedActivity(home, 5000) instanceof AvatarsActivity);
    }

    // Job 8: the four sections with their cards (counted in signedInHome), and the genre chips; a tapped
    // chip is marked selected.
    @Test
    public void booksTabShowsSectionsAndSelectsChip() {
        GameBooksFragment f = books();
        View card = featuredCard(0);
        // reads and wins grow as other tests play the book
        assertTrue((text(card, R.id.card_view_game_book_title_text_view) + " by " + text(card, R.id.card_view_game_book_author_text_view)
                + ", " + text(card, R.id.featured_card_view_ribbon_one_text_view) + ": " + text(card, R.id.featured_card_view_reads_text_view)
                + " " + text(card, R.id.featured_card_view_wins_text_view) + " " + text(card, R.id.featured_card_view_endings_text_view))
                .matches("Vikings: All-Out Assault by Astrid Halvorsen, Editor's Pick: \\d+ reads \\d+ wins 3 endings"));
        // The featured card shows one view per genre, two here.
        assertEquals(2, ((ViewGroup) card.findViewById(R.id.card_view_featured_game_book_genres_linear_layout)).getChildCount());
        assertTrue(AppHost.idleUntil(() -> ((ImageView) card.findViewById(R.id.card_view_game_book_image_view)).getDrawable() != null, 10000));

        RecyclerView chips = list(f, R.id.home_activity_filters_recycler_view);
        assertEquals("Action", text(chips.getChildAt(0), R.id.card_view_filter_text_view));
        click(chips.getChildAt(2));
        assertTrue(chipSelected(chips, 2));
    }

    // Job 9: bookmark a featured book; the next home load shows it bookmarked, and a tap says so.
    @Test
    public void bookmarkFeaturedBook() {
        featuredCard(0).findViewById(R.id.featured_game_book_bookmark_image_view).performClick();
        assertEquals("Adding to Bookmark!", ShadowToast.getTextOfLatestToast());
        // Waits until the bookmark call has logged its server response, so the reload below sees
        // the bookmark.
        assertTrue(AppHost.idleUntil(() -> ShadowLog.getLogsForTag("BOOKMARK_NETWORKING").stream()
                .anyMatch(l -> l.msg.startsWith("BOOKMARK_RESPONSE: ")), 10000));

        GameBooksFragment before = books();
        click(home.findViewById(R.id.home_action_book));
        // Selecting the books tab again builds a new fragment; waiting for a different instance
        // keeps the test from reading the old cards.
        assertTrue(AppHost.idleUntil(() -> books() != before && booksShown(books()), 10000));
        View bookmark = featuredCard(0).findViewById(R.id.featured_game_book_bookmark_image_view);
        // Robolectric's shadow reports which drawable resource the background was created from.
        assertEquals(R.drawable.bookmarked, shadowOf(bookmark.getBackground()).getCreatedFromResId());
        click(bookmark);
        assertEquals("Already Bookmarked!", ShadowToast.getTextOfLatestToast());
    }

    // Job 10: share a featured book: the chooser with the book's title.
    @Test
    public void shareFeaturedBook() {
        featuredCard(0).findViewById(R.id.card_view_featured_game_book_share_image_view).performClick();
        // This first tap may come before the cover loads, so only the chooser and the title text
        // are checked.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Vikings: All-Out Assault", share.getStringExtra(Intent.EXTRA_TEXT));

        // once the cover is shown, it goes along as a content URI that receiving apps can open
        ImageView cover = featuredCard(0).findViewById(R.id.card_view_game_book_image_view);
        assertTrue(AppHost.idleUntil(() -> cover.getDrawable() instanceof BitmapDrawable, 10000));
        featuredCard(0).findViewById(R.id.card_view_featured_game_book_share_image_view).performClick();
        Intent withCover = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", ((Uri) withCover.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    // Job 11: challenges tab: "complete challenge now" opens Avatars.
    @Test
    public void completeChallengeOpensAvatars() throws Exception {
        click(home.findViewById(R.id.home_action_win));
        home.findViewById(R.id.complete_challenge_now_button).performClick();
        assertTrue(AppHost.followStartedActivity(home, 5000) instanceof AvatarsActivity);
    }

    // Job 12: FeedFragment, attached by a host, shows fragment_feeds; a writer's image opens the profile.
    @Test
    public void feedsWriterImageOpensProfile() throws Exception {
        FeedFragment feeds = new FeedFragment();
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.rootLayout, feeds).commitNow();
        assertTrue(feeds.getView().findViewById(R.id.feeds_card_view_two).isShown());
        feeds.getView().findViewById(R.id.writers_image_view_one).performClick();
        assertTrue(AppHost.followStartedActivity(home, 5000) instanceof WritersProfileActivity);
    }

    // Rule: the home response goes by category title into the four sections; other titles and books
    // without genres are left out; each card keeps its own book's fields.
    @Test
    public void homeResponseIsParsedIntoTheFourSections() {
        GameBooksFragment f = books(); // already holds the server's 2, 1, 2 and 1 books
        // Single quotes keep the literal readable and become double quotes before parsing. The
        // Comedy category matches none of the four sections.
        String response = "{'message':{'home_categories':["
                + category("Featured", book("f1", "true", "'Action'") + "," + book("f2", "false", ""))
                + "," + category("Because you read Love Story 2050", book("l1", "false", "'Romance'"))
                + "," + category("Comedy", book("c1", "false", "'Fun'"))
                + "," + category("Play and win 1 Million Kin", book("w1", "false", "'Puzzle','Sci-Fi'"))
                + "," + category("Horror", book("h1", "false", "'Horror'")) + "]}}";
        // The parsed books are added after the server's: Featured gains only f1 because f2 has no
        // genres, and Comedy is dropped. That gives 2+1, 1+1, 2+1 and 1+1, which is 3 2 3 2.
        new FilterGameBooksResponse(response.replace('\'', '"'), home, home, f);

        assertEquals("3 2 3 2", f.featuredArrayList().size() + " " + f.becauseYouReadLoveStoryDataArrayList().size()
                + " " + f.playToWinOneMillionKinDataArrayList().size() + " " + f.horrorDataArrayList().size());
        // Index 2 is the first added featured book, after the server's two.
        FeaturedGameBookData f1 = f.featuredArrayList().get(2);
        assertEquals("f1 true Title f1 Writer f1 S l1 w1 h1", f1.getGamebook_id() + " " + f1.getGamebook_bookmarked() + " "
                + f1.getFeaturedGameBookTitle() + " " + f1.getFeaturedGameBookWriterDisplayName() + " " + f1.getGamebook_special_title()
                + " " + f.becauseYouReadLoveStoryDataArrayList().get(1).getGamebook_id()
                + " " + f.playToWinOneMillionKinDataArrayList().get(2).getGamebook_id() + " " + f.horrorDataArrayList().get(1).getGamebook_id());
    }

    private static String category(String title, String books) {
        return "{'category_title':'" + title + "','category_gamebooks':[" + books + "]}";
    }

    private static String book(String id, String bookmarked, String genres) {
        // Builds one book with the fields the parser reads; the title and writer name embed the
        // id, so each card's fields can be traced to its book.
        return "{'gamebook_id':'" + id + "','gamebook_basics':{'gamebook_bookmarked':'" + bookmarked
                + "','gamebook_title':'Title " + id + "','gamebook_image':'x','gamebook_genres':[" + genres + "]},"
                + "'gamebook_writer_info':{'writer_display_name':'Writer " + id + "'},'gamebook_stats':"
                + "{'gamebook_reads':'1','gamebook_wins':'2','gamebook_total_endings':'3'},"
                + "'gamebook_specials':{'gamebook_special_id_1':{'gamebook_special_title':'S'}}}";
    }

    // Rule: one chip is selected at a time; tapping another moves the selection.
    @Test
    public void chipSelectionMovesToTheTappedChip() {
        RecyclerView chips = list(books(), R.id.home_activity_filters_recycler_view);
        // Tapping chip 1 and then chip 4 must leave only chip 4 selected.
        click(chips.getChildAt(1));
        click(chips.getChildAt(4));
        for (int i = 0; i < chips.getChildCount(); i++) {
            assertEquals("chip " + i, i == 4, chipSelected(chips, i));
        }
    }

    // Rule: the balance text: a positive balance shows its number and "Earn More Kin"; 0 shows "Earn Kin".
    @Test
    public void balanceStatusFollowsTheBalance() {
        // A one-element array, so the anonymous subclass can read a value the test changes later.
        int[] balance = {1};
        HomeActivityModel model = new HomeActivityModel(home, home, home.getSupportFragmentManager(), home,
                new BottomNavigationViewHelper(), home.homeBottomNavigationView(), "u", "t") {
            @Override
            public int kinBalanceObserver() {
                return balance[0];
            }
        };
        model.syncKinButtonText();
        assertEquals("1 Earn More Kin", home.currentKinBalanceTextView().getText() + " " + home.KinBalanceStatusTextView().getText());
        balance[0] = 0;
        model.syncKinButtonText();
        assertEquals("0 Earn Kin", home.currentKinBalanceTextView().getText() + " " + home.KinBalanceStatusTextView().getText());
    }

    // Rule: a book without writer info or basics is left out; the response does not crash the screen.
    @Test
    public void bookWithoutWriterInfoIsLeftOut() {
        GameBooksFragment f = books();
        // The regex deletes the writer info object; its body has no nested braces, so [^}]* stops
        // at its closing brace.
        String noWriter = book("n1", "false", "'Action'").replaceAll(",'gamebook_writer_info':\\{[^}]*\\}", "");
        new FilterGameBooksResponse(("{'message':{'home_categories':[" + category("Featured", book("f1", "false", "'Action'")
                + "," + noWriter) + "]}}").replace('\'', '"'), home, home, f);
        // The server's two featured books plus f1; n1 is left out.
        assertEquals(3, f.featuredArrayList().size());
    }

    // Rule: a home answer with an error status (no valid token) keeps the stored books response.
    @Test
    public void homeErrorStatusKeepsTheStoredResponse() {
        String stored = new GameBooksResponseSharedPrefrences().retrieveGameBooksResponse(home);
        // The call is made without a valid token, and the stored response must stay the same for
        // the whole wait, so idleUntil has to run out and return false.
        new GameBooksNetworking(home, home, books(), "no-token");
        assertFalse(AppHost.idleUntil(() -> !stored.equals(new GameBooksResponseSharedPrefrences().retrieveGameBooksResponse(home)), 3000));
    }

    // Rule: a request that cannot connect fails with its IOException through the interceptor.
    @Test(expected = IOException.class)
    public void interceptorPassesOnAConnectionFailure() throws IOException {
        // Nothing listens on port 1 of the loopback address, so execute fails to connect and the
        // IOException comes out through the interceptor.
        new OkHttpClient.Builder().addInterceptor(new CustomInterceptor()).build()
                .newCall(new Request.Builder().url("http://127.0.0.1:1/").build()).execute();
    }

    // Rule: before the token callback has run (no presenter yet), the Kin button and back do not crash.
    @Test
    public void kinButtonAndBackBeforeTheToken() {
        // Only created, so the token callback has not run and no presenter exists yet.
        HomeActivityClass early = Robolectric.buildActivity(HomeActivityClass.class).create().get();
        early.findViewById(R.id.home_toolbar_kin_marketplace_button_linear_layout).performClick();
        early.onBackPressed();
        // Back still leaves to the launcher: the next started intent carries the home category.
        assertTrue(shadowOf(early).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
