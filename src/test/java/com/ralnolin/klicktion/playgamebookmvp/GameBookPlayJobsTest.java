/*
 * Robolectric tests of the game-book details and play screens. The signIn helper starts the
 * server, signs up a fresh account, follows Intro to Home and waits until Home has stored the
 * books response. The details and play helpers then build those screens with the same extras a
 * real tap would put. PaidPurchases.set decides whether the Kin spend goes through, and it is
 * reset after every test. The last two tests stay signed out and feed hand-written JSON straight
 * into PlayGameBookQueryNetworking and GetNextPassage. Every wait goes through await, which fails
 * the test after 10000 without the condition becoming true.
 */
package com.ralnolin.klicktion.playgamebookmvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolin.klicktion.R;
import com.ralnolin.klicktion.gamebookdetailsmvp.view.GameBookDetailsActivity;
import com.ralnolin.klicktion.homeactivitymvp.view.HomeActivityClass;
import com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.gamebooks.sharedprefrences.GameBooksResponseSharedPrefrences;
import com.ralnolin.klicktion.intromvp.view.IntroActivity;
import com.ralnolin.klicktion.playgamebookmvp.playgamebookmodel.networking.firstpassage.PlayGameBookQueryNetworking;
import com.ralnolin.klicktion.playgamebookmvp.playgamebookmodel.networking.nextpassages.GetNextPassage;
import com.ralnolin.klicktion.playgamebookmvp.view.PlayGameBookActivityClass;
import com.ralnolin.klicktion.tipactivitymvp.view.TipsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import kin.devplatform.PaidPurchases;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class GameBookPlayJobsTest {

    /**
     * Book id of the game used for the play tests; its first passage has two options.
     */
    private static final String VIKINGS = "vikings-all-out-assault";
    /**
     * Id of the text view inside each option row of the play screen; it is both clicked and read.
     */
    private static final int BUTTON = R.id.single_player_card_view_button_text_view;
    /**
     * The options the Vikings book is expected to show after its first option is chosen.
     */
    private static final List<String> VIKINGS_P2_OPTIONS = Arrays.asList(
            "Crawl through the tunnel and open the gate from inside", "Keep climbing in the open");

    /**
     * Resets paid purchases so a test that turned them on cannot make a later unpaid test pass.
     */
    @After
    public void unpaid() {
        PaidPurchases.set(false);
    }

    @Test
    public void detailsShowTheTappedCardsBook() throws Exception {
        Activity home = signIn();
        RecyclerView playToWin = home.findViewById(R.id.home_activity_play_to_win_recycler_view);
        // The list is filled once the server answer arrives, so the test waits until position 1 is
        // bound before tapping its card.
        await(() -> playToWin.findViewHolderForAdapterPosition(1) != null);
        playToWin.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.play_to_win_section_card_view).performClick();

        Activity details = next(home);
        assertTrue(details instanceof GameBookDetailsActivity);
        await(() -> !title(details).isEmpty());
        assertEquals("Star Courier", title(details));
        assertEquals("Rhea Okafor", text(details, R.id.game_book_details_game_book_author_text_view));
    }

    @Test
    public void playSpendsKinOnTheShownBookAndOpensItsPlayScreen() throws Exception {
        signIn();
        // Second Featured book, which the later assertions expect to be the-clockwork-heist.
        GameBookDetailsActivity details = details("Featured", 1);
        details.findViewById(R.id.game_book_details_play_game_book_button).performClick();
        // The first popup is closed with its dismiss image and must stop showing; tapping Play
        // again must open a fresh popup.
        Dialog firstPopup = dialogWith(R.id.play_game_book_kin_spend_linear_layout);
        firstPopup.findViewById(R.id.popup_dismiss_image_view).performClick();
        assertFalse(firstPopup.isShowing());

        details.findViewById(R.id.game_book_details_play_game_book_button).performClick();
        Dialog popup = dialogWith(R.id.play_game_book_kin_spend_linear_layout);
        // Purchases are made to succeed before the spend is tapped, so the spend opens the play
        // screen and closes the popup.
        PaidPurchases.set(true);
        popup.findViewById(R.id.play_game_book_kin_spend_linear_layout).performClick();
        Activity play = next(details);
        assertTrue(play instanceof PlayGameBookActivityClass);
        assertEquals("the-clockwork-heist", play.getIntent().getStringExtra("GAME_BOOK_ID"));
        assertFalse(popup.isShowing());

        // The exit image should open Home and finish the details screen.
        details.findViewById(R.id.exit_game_book_details_activity_image_view).performClick();
        assertTrue(next(details) instanceof HomeActivityClass);
        assertTrue(details.isFinishing());
    }

    @Test
    public void detailsTipImageOpensTips() throws Exception {
        signIn();
        GameBookDetailsActivity details = details("Featured", 0);
        details.findViewById(R.id.game_book_details_tip_image_view).performClick();
        assertTrue(next(details) instanceof TipsActivity);
    }

    @Test
    public void detailsShareImageSharesTheShownBooksTitle() throws Exception {
        signIn();
        // Two different category and position pairs confirm that the shared text follows the book
        // on screen.
        assertEquals("The Clockwork Heist", sharedText(details("Featured", 1)));
        assertEquals("The Hollow House", sharedText(details("Horror", 0)));
    }

    @Test
    public void shareWithoutAStoredCoverStillSharesTheTitle() throws Exception {
        signIn();
        GameBookDetailsActivity details = details("Featured", 1);
        // Swaps in a media store whose insert returns a uri but which cannot open a file for it;
        // sharing must still carry the title.
        Robolectric.setupContentProvider(FullMediaStore.class, MediaStore.AUTHORITY);
        assertEquals("The Clockwork Heist", sharedText(details));
    }

    /** A media store that takes the entry of an image but can store no file for it. */
    public static class FullMediaStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Appends "1" to whatever uri is given, so the caller receives a non-null uri for its
         * image entry.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return Uri.withAppendedPath(uri, "1"); }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    public void spendAndShareTapsWithNobodySignedInDoNothing() {
        // Built without extras and with nobody signed in.
        GameBookDetailsActivity details = Robolectric.buildActivity(GameBookDetailsActivity.class).setup().get();
        details.findViewById(R.id.game_book_details_play_game_book_button).performClick();
        Dialog popup = dialogWith(R.id.play_game_book_kin_spend_linear_layout);
        popup.findViewById(R.id.play_game_book_kin_spend_linear_layout).performClick();
        details.findViewById(R.id.game_book_details_share_image_view).performClick();
        // Neither the spend tap nor the share tap may close the popup or start an activity.
        assertTrue(popup.isShowing());
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    private static String sharedText(GameBookDetailsActivity details) {
        // Waits until the cover has loaded as a bitmap, since sharing uses the shown cover image.
        await(() -> ((ImageView) details.findViewById(R.id.game_book_details_game_book_image_view))
                .getDrawable() instanceof BitmapDrawable);
        details.findViewById(R.id.game_book_details_share_image_view).performClick();
        // The share goes out as a chooser; this unwraps the inner SEND intent and returns its text
        // extra.
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void playScreenShowsTheFirstPassageAndItsOptions() throws Exception {
        signIn();
        PlayGameBookActivityClass play = play(VIKINGS);
        // The first passage of the Vikings book, awaited because it arrives from the server.
        await(() -> passage(play).equals("The horns sound across the fjord as your longship reaches the shore. "
                + "Jarl Ulfr's fortress looms above the cliffs, its gate barred with iron."));
        assertEquals(Arrays.asList("Climb the cliffs under cover of fog", "Charge the iron gate head-on"),
                options(play));
    }

    @Test
    public void choosingAnOptionShowsTheNextPassageAndItsOptions() throws Exception {
        signIn();
        PlayGameBookActivityClass play = play(VIKINGS);
        choose(play, 0);
        // Waits on the options rather than the passage, since the new options prove that the
        // second answer has been applied.
        await(() -> options(play).equals(VIKINGS_P2_OPTIONS));
        assertEquals("Halfway up the cliff you find a smugglers' tunnel leading under the walls.", passage(play));
    }

    @Test
    public void wonGameCollectsKinAndGoesHome() throws Exception {
        signIn();
        PlayGameBookActivityClass play = play(VIKINGS);
        choose(play, 0);
        await(() -> options(play).equals(VIKINGS_P2_OPTIONS));
        choose(play, 0);
        // Choosing the first option twice wins the Vikings book; the collect-Kin popup should then
        // close, open Home and finish the play screen.
        Dialog won = dialogWith(R.id.play_game_book_collect_kin_linear_layout);
        won.findViewById(R.id.play_game_book_collect_kin_linear_layout).performClick();

        assertTrue(next(play) instanceof HomeActivityClass);
        assertFalse(won.isShowing());
        assertTrue(play.isFinishing());
    }

    @Test
    public void lostGamePlaysAgainWithKinOrGoesHome() throws Exception {
        signIn();
        PlayGameBookActivityClass play = play(VIKINGS);
        // The second option on the first passage loses the game.
        choose(play, 1);
        Dialog lost = dialogWith(R.id.user_lost_play_again_with_kin_button);
        PaidPurchases.set(true);
        // A paid play-again should restart the play screen with the same book id and finish the
        // old one.
        lost.findViewById(R.id.user_lost_play_again_with_kin_button).performClick();
        Activity again = next(play);
        assertTrue(again instanceof PlayGameBookActivityClass);
        assertEquals(VIKINGS, again.getIntent().getStringExtra("GAME_BOOK_ID"));
        assertTrue(play.isFinishing());

        await(() -> options(again).size() == 2);
        choose(again, 1);
        // On the second loss the popup is dismissed instead, which should also lead Home.
        Dialog lostAgain = dialogWith(R.id.user_lost_popup_dismiss_image_view);
        lostAgain.findViewById(R.id.user_lost_popup_dismiss_image_view).performClick();
        assertFalse(lostAgain.isShowing());
        assertTrue(next(again) instanceof HomeActivityClass);
    }

    @Test
    public void exitFromPlayShowsTheSameBooksDetails() throws Exception {
        signIn();
        PlayGameBookActivityClass play = play("the-clockwork-heist");
        // The close cross should reopen details for the book being played, not the last book shown
        // on Home.
        play.findViewById(R.id.close_story_details_cross_image_view).performClick();
        Activity details = next(play);
        assertTrue(details instanceof GameBookDetailsActivity);
        assertTrue(play.isFinishing());
        await(() -> !title(details).isEmpty());
        assertEquals("The Clockwork Heist", title(details));
    }

    @Test
    public void kinTipInPlaysNavigationOpensTips() throws Exception {
        signIn();
        PlayGameBookActivityClass play = play(VIKINGS);
        // The chat item in the bottom navigation is expected to start nothing; only the Kin tip
        // item opens Tips.
        play.findViewById(R.id.play_game_book_bottom_navigation_chat).performClick();
        assertNull(shadowOf(play).getNextStartedActivity());
        play.findViewById(R.id.play_game_book_bottom_navigation_kin_tip).performClick();
        assertTrue(next(play) instanceof TipsActivity);
    }

    @Test
    public void unpaidPurchasesKeepTheScreen() throws Exception {
        signIn();
        GameBookDetailsActivity details = details("Horror", 0);
        details.findViewById(R.id.game_book_details_play_game_book_button).performClick();
        Dialog spend = dialogWith(R.id.play_game_book_kin_spend_linear_layout);
        spend.findViewById(R.id.play_game_book_kin_spend_linear_layout).performClick();
        // An unpaid spend is expected to log a message starting with KIN_ECOSYSTEM_EXCEPTION under
        // this tag and to leave the popup open.
        await(() -> ShadowLog.getLogsForTag("GAME_DETAILS_MODEL").stream()
                .anyMatch(log -> log.msg.startsWith("KIN_ECOSYSTEM_EXCEPTION")));
        assertTrue(spend.isShowing());
        assertNull(shadowOf(details).getNextStartedActivity());

        PlayGameBookActivityClass play = play(VIKINGS);
        choose(play, 1);
        Dialog lost = dialogWith(R.id.user_lost_play_again_with_kin_button);
        lost.findViewById(R.id.user_lost_play_again_with_kin_button).performClick();
        // Just after the tap, the lost popup's progress bar shows; it must hide once the failed
        // purchase returns, with the popup still open.
        View progress = lost.findViewById(R.id.user_lost_progress_bar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        await(() -> progress.getVisibility() == View.GONE);
        assertTrue(lost.isShowing());
        assertNull(shadowOf(play).getNextStartedActivity());
    }

    @Test
    public void passagesJoinTheirTextMessagesAndReplaceTheOptions() {
        // Message bodies are put in single quotes; image messages are expected to be skipped and
        // text bodies joined, giving "Dawn breaks. " + "Wolves howl. " + "Pick a road.".
        PlayGameBookActivityClass play = playScreen("b1"); // signed out: no server answers come in
        new PlayGameBookQueryNetworking("{'gameId':'g1','messages':[" + message("text", "Dawn breaks. ") + ","
                + message("image", "map.png") + "," + message("text", "Wolves howl. ") + ","
                + message("text", "Pick a road.") + "],'userchoices':["
                + choice("North") + "," + choice("South") + "]}", play, "b1");
        await(() -> options(play).equals(Arrays.asList("North", "South")));
        await(() -> passage(play).equals("Dawn breaks. Wolves howl. Pick a road."));

        // Text and image messages mixed in the next answer; the expected passage is written
        // without the comma that ends the first text body.
        nextPassage(play, "CONTINUE", message("text", "The road forks,") + "," + message("image", "fork.png")
                + "," + message("text", " and a river runs left.") + "," + message("image", "river.png"),
                choice("Wade"));
        // The passage is read with no wait, while the new option list is awaited.
        assertEquals("The road forks and a river runs left.", passage(play));
        await(() -> options(play).equals(Arrays.asList("Wade")));
    }

    @Test
    public void gameStatusChoosesPassageWonPopupOrLostPopup() {
        PlayGameBookActivityClass play = playScreen("b1"); // signed out: no server answers come in
        // A GAMEBOOK_WON status should raise the collect-Kin popup, which is closed here with its
        // dismiss view.
        nextPassage(play, "GAMEBOOK_WON", message("text", "You win!"), "");
        Dialog won = dialogWith(R.id.play_game_book_collect_kin_linear_layout);
        won.findViewById(R.id.dismiss_collect_kin_popup).performClick();

        nextPassage(play, "GAMEBOOK_LOST", message("text", "You fall."), "");
        Dialog lost = dialogWith(R.id.user_lost_play_again_with_kin_button);
        // An unrecognised status like PAUSED is expected to show no new dialog and to leave the
        // passage empty.
        nextPassage(play, "PAUSED", message("text", "Unknown."), choice("Go"));
        assertSame(lost, ShadowDialog.getLatestDialog());
        assertEquals("", passage(play));
    }

    /** A new user starts the app signed in: Intro starts Kin and opens Home, which stores the books. */
    private static Activity signIn() throws Exception {
        // This class has no @Before method, so each signed-in test starts the server here.
        AppHost.startServer();
        AppHost.signUp("play-" + System.nanoTime() + "@example.com", "secret12");
        Activity home = next(Robolectric.buildActivity(IntroActivity.class).setup().get());
        assertTrue(home instanceof HomeActivityClass);
        // The details helper reads this stored response, so the helper waits for it before
        // returning.
        await(() -> storedHomeResponse() != null);
        return home;
    }

    private static String storedHomeResponse() {
        // Returns null until Home has stored the books response.
        return new GameBooksResponseSharedPrefrences().retrieveGameBooksResponse(RuntimeEnvironment.getApplication());
    }

    /** The details screen with the extras a card's tap puts. */
    private static GameBookDetailsActivity details(String category, int position) {
        // The position goes in as a String, in the form the card tap puts it.
        Intent card = new Intent(RuntimeEnvironment.getApplication(), GameBookDetailsActivity.class)
                .putExtra("GAME_BOOK_RESPONSE", storedHomeResponse())
                .putExtra("GAME_BOOK_POSITION", String.valueOf(position))
                .putExtra("GAME_BOOK_CATEGORY_TITLE", category);
        GameBookDetailsActivity details = Robolectric.buildActivity(GameBookDetailsActivity.class, card).setup().get();
        await(() -> !title(details).isEmpty());
        return details;
    }

    /** The play screen as details opens it after a paid purchase, its first passage shown. */
    private static PlayGameBookActivityClass play(String bookId) {
        PlayGameBookActivityClass play = playScreen(bookId);
        // Waits for a non-empty passage and exactly two options before returning.
        await(() -> !passage(play).isEmpty() && options(play).size() == 2);
        return play;
    }

    private static PlayGameBookActivityClass playScreen(String bookId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayGameBookActivityClass.class)
                .putExtra("GAME_BOOK_ID", bookId);
        return Robolectric.buildActivity(PlayGameBookActivityClass.class, intent).setup().get();
    }

    private static void nextPassage(PlayGameBookActivityClass play, String status, String messages, String choices) {
        // For example, status GAMEBOOK_WON, one text message "You win!" and no choices give
        // {'gameStatus':'GAMEBOOK_WON','messages':[{'type':'text','body':'You
        // win!'}],'userchoices':[]}.
        String answer = "{'gameStatus':'" + status + "','messages':[" + messages + "],'userchoices':[" + choices + "]}";
        // Passes the screen for both context arguments and hands the answer straight to the
        // parsing method, so no request is made.
        new GetNextPassage(play, play, "{}", "uid:nobody", "b1").getDataFromNextPassageResponse(answer, "CONTINUE");
    }

    private static String message(String type, String body) {
        // The body is inserted without escaping, so it must not contain a single quote.
        return "{'type':'" + type + "','body':'" + body + "'}";
    }

    private static String choice(String body) {
        // Every choice gets the same pid, p9.
        return "{'type':'text','body':'" + body + "','pid':'p9'}";
    }

    private static void choose(Activity play, int option) {
        RecyclerView buttons = play.findViewById(R.id.single_player_layout_buttons_recycler_view);
        // findViewHolderForAdapterPosition gives null for a position not laid out yet, so callers
        // wait for the options before choosing.
        buttons.findViewHolderForAdapterPosition(option).itemView.findViewById(BUTTON).performClick();
    }

    private static List<String> options(Activity play) {
        RecyclerView buttons = play.findViewById(R.id.single_player_layout_buttons_recycler_view);
        List<String> texts = new ArrayList<>();
        // Reads only the rows currently attached, in on-screen order.
        for (int i = 0; i < buttons.getChildCount(); i++) {
            texts.add(((TextView) buttons.getChildAt(i).findViewById(BUTTON)).getText().toString());
        }
        return texts;
    }

    private static String passage(Activity play) {
        return text(play, R.id.single_player_layout_text_view);
    }

    private static String title(Activity details) {
        return text(details, R.id.game_book_details_game_book_title_text_view);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Dialog dialogWith(int viewId) {
        // Popups are told apart by a view only they contain, so a dialog left open earlier does
        // not satisfy the wait.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static Activity next(Activity from) throws Exception {
        return AppHost.followStartedActivity(from, 10000);
    }

    private static void await(BooleanSupplier condition) {
        // Turns a timed-out wait into an assertion failure.
        assertTrue(AppHost.idleUntil(condition, 10000));
    }
}
