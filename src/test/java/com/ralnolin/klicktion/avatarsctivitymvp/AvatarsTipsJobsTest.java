/*
 * Robolectric tests that drive the avatars, tips and writer's profile screens against a local stub
 * server started through AppHost. Before each test a new account is signed up and the intro screen
 * is followed through to Home. Avatar tests then open Avatars by tapping Home's profile image and
 * wait for the four-card grid. Asynchronous effects are awaited by AppHost.idleUntil polls bounded
 * by WAIT, and images are matched by comparing one pixel with the stub's image file. PaidPurchases
 * controls whether a Kin purchase counts as paid, and it is reset after each test.
 */
package com.ralnolin.klicktion.avatarsctivitymvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolin.klicktion.R;
import com.ralnolin.klicktion.avatarsctivitymvp.view.AvatarsActivity;
import com.ralnolin.klicktion.homeactivitymvp.view.HomeActivityClass;
import com.ralnolin.klicktion.intromvp.view.IntroActivity;
import com.ralnolin.klicktion.tipactivitymvp.view.TipsActivity;
import com.ralnolin.klicktion.writersprofilemvp.view.WritersProfileActivity;

import kin.devplatform.PaidPurchases;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubhost.AppHost;

/** Jobs 21-26: avatars (grid, set, unlock), the Kin marketplace, tips and the writer's profile. */
@RunWith(RobolectricTestRunner.class)
public class AvatarsTipsJobsTest {

    /**
     * Upper bound passed to every AppHost wait in this class.
     */
    private static final long WAIT = 10_000;
    /**
     * Expected card tags in grid order; the lock assertions below show that the first two are
     * unlocked for a new account.
     */
    private static final String[] AVATAR_IDS = {"avatar-fox", "avatar-bear", "avatar-wolf", "avatar-dragon"};
    /**
     * Parallel arrays: tapping TIP_BUTTONS[i] must set the tip text to TIPS[i].
     */
    private static final int[] TIP_BUTTONS = {R.id.tip_activity_tip_button_one, R.id.tip_activity_tip_button_two,
            R.id.tip_activity_tip_button_three, R.id.tip_activity_tip_button_four, R.id.tip_activity_tip_button_five};
    private static final String[] TIPS = {"100", "500", "1000", "5000", "10000"};
    /**
     * ARGB colour that a selected tip button's gradient starts with; isGreen compares against it.
     */
    private static final int GREEN = 0xFF7AC70C;

    private ActivityController<HomeActivityClass> home;

    @Before
    public void signIn() throws Exception {
        AppHost.startServer();
        // nanoTime makes the email unique, so each test starts with a new account whose balance
        // shows "0" and whose avatar is avatar1.png.
        AppHost.signUp("avatars-" + System.nanoTime() + "@example.com", "secret123");
        // The signed-in start registers with Kin (Kin.start) before it opens Home.
        AppHost.followStartedActivity(Robolectric.buildActivity(IntroActivity.class).setup().get(), WAIT);
    }

    @After
    public void unpaid() {
        // Reset so that a test which turns paid purchases on does not affect the next test.
        PaidPurchases.set(false);
    }

    @Test
    public void avatarsShowsTheGridTheToolbarAvatarAndBalanceAndGoesBack() throws Exception {
        Activity avatars = openAvatarsFromHome();
        RecyclerView grid = avatars.findViewById(R.id.avatar_activity_recycler_view);
        // Card i carries AVATAR_IDS[i], has its lock hidden only for i below 2, and shows
        // avatar(i+1).png; for example, card 2 is locked and shows avatar3.png.
        for (int i = 0; i < 4; i++) {
            assertEquals(AVATAR_IDS[i], grid.getChildAt(i).getTag());
            assertEquals(i < 2, lock(grid.getChildAt(i)).getVisibility() == View.GONE);
            ImageView image = grid.getChildAt(i).findViewById(R.id.card_view_avatar_image_view);
            String file = "avatar" + (i + 1) + ".png";
            assertTrue(AppHost.idleUntil(() -> shows(image, file), WAIT));
        }
        ImageView toolbarAvatar = avatars.findViewById(R.id.avatar_activity_user_avatar_image_view);
        assertTrue(AppHost.idleUntil(() -> shows(toolbarAvatar, "avatar1.png"), WAIT));
        assertEquals("0", text(avatars, R.id.avatar_toolbar_current_kin_balance_text_view));
        assertEquals("Earn Kin", text(avatars, R.id.avatar_toolbar_kin_balance_status_text_view));
        // The level data has no views on this screen; the avatar still loads.
        ((AvatarsActivity) avatars).updateUserNavigation("2", "Level 2",
                "http://api.gamebooks.example:3000/images/avatar1.png");
        assertTrue(AppHost.idleUntil(() -> shows(toolbarAvatar, "avatar1.png"), WAIT));

        avatars.findViewById(R.id.avatar_activity_back_image_view).performClick();
        assertTrue(avatars.isFinishing());
    }

    @Test
    public void settingAnUnlockedAvatarReloadsAvatarsAndHomeShowsIt() throws Exception {
        Activity avatars = openAvatarsFromHome();
        // Home is stopped here so that the later restart and resume must show the changed avatar.
        home.pause().stop();
        grid(avatars).getChildAt(1).performClick();
        // An unlocked card sets the avatar directly, with no popup.
        assertNull(ShadowDialog.getLatestDialog());

        Activity reloaded = avatarSet(avatars);
        assertTrue(AppHost.idleUntil(() -> shows(reloaded.findViewById(
                R.id.avatar_activity_user_avatar_image_view), "avatar2.png"), WAIT));
        reloaded.findViewById(R.id.avatar_activity_back_image_view).performClick();
        home.restart().resume();
        assertTrue(AppHost.idleUntil(() -> shows(home.get().findViewById(
                R.id.home_activity_user_profile_image_view), "avatar2.png"), WAIT));
    }

    @Test
    public void unlockingALockedAvatarNeedsAPaidPurchaseThenSetsIt() throws Exception {
        Activity avatars = openAvatarsFromHome();
        // Card 2 is locked, so the tap opens the unlock popup instead of setting the avatar.
        grid(avatars).getChildAt(2).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());

        popup.findViewById(R.id.unlock_avatar_kin_spend_button).performClick();
        // While purchases are unpaid, the unlock only logs "Purchase not paid". The short idle
        // then lets any follow-up run, so the checks after it prove that no toast and no reload
        // happened.
        assertTrue(AppHost.idleUntil(() -> ShadowLog.getLogsForTag("KIN_UNLOCK_AVATAR").stream()
                .anyMatch(log -> log.msg.contains("Purchase not paid")), WAIT));
        AppHost.idle(300);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(avatars.isFinishing());

        // With paid purchases, the same button closes the popup and reloads the screen with card 2
        // unlocked and set.
        PaidPurchases.set(true);
        popup.findViewById(R.id.unlock_avatar_kin_spend_button).performClick();
        Activity reloaded = avatarSet(avatars);
        assertFalse(popup.isShowing());
        assertEquals(View.GONE, lock(grid(reloaded).getChildAt(2)).getVisibility());
        assertTrue(AppHost.idleUntil(() -> shows(reloaded.findViewById(
                R.id.avatar_activity_user_avatar_image_view), "avatar3.png"), WAIT));
    }

    @Test
    public void kinMarketplaceOpensFromAvatarsAndTips() throws Exception {
        Activity avatars = openAvatarsFromHome();
        avatars.findViewById(R.id.avatar_toolbar_open_kin_marketplace_card_view).performClick();
        // Opening the marketplace is detected by its "Kin marketplace" toast.
        assertTrue(AppHost.idleUntil(() -> "Kin marketplace".equals(ShadowToast.getTextOfLatestToast()), WAIT));

        // Cleared so the tips check cannot pass on the toast left by Avatars.
        ShadowToast.reset();
        Activity tips = Robolectric.buildActivity(TipsActivity.class).setup().get();
        tips.findViewById(R.id.kin_tip_toolbar_kin_button).performClick();
        assertTrue(AppHost.idleUntil(() -> "Kin marketplace".equals(ShadowToast.getTextOfLatestToast()), WAIT));
    }

    @Test
    public void tipsShowsEachAmountAndMarksItsButtonWithTheBalance() {
        Activity tips = Robolectric.buildActivity(TipsActivity.class).setup().get();
        assertEquals("0", text(tips, R.id.kin_tip_toolbar_kin_balance_text_view));
        assertEquals("Earn Kin", text(tips, R.id.kin_tip_toolbar_kin_balance_status_text_view));
        // Buttons are tapped out of order; after each tap only the tapped button is green and the
        // text shows its amount, so the mark must move every time.
        for (int chosen : new int[]{4, 1, 3, 0, 2}) {
            tips.findViewById(TIP_BUTTONS[chosen]).performClick();
            assertEquals(TIPS[chosen], text(tips, R.id.tips_activity_tip_text_view));
            for (int b = 0; b < 5; b++) {
                assertEquals(b == chosen, isGreen(tips.findViewById(TIP_BUTTONS[b])));
            }
        }
    }

    @Test
    public void writersProfileKinButtonOpensTheMarketplace() {
        Activity writer = Robolectric.buildActivity(WritersProfileActivity.class).setup().get();
        writer.findViewById(R.id.home_toolbar_kin_marketplace_button_linear_layout).performClick();
        assertTrue(AppHost.idleUntil(() -> "Kin marketplace".equals(ShadowToast.getTextOfLatestToast()), WAIT));
    }

    @Test
    public void avatarCardsLookLockedOrUnlockedAndTheUnlockPopupCloses() throws Exception {
        Activity avatars = openAvatarsFromHome();
        for (int i = 0; i < 4; i++) {
            ImageView image = grid(avatars).getChildAt(i).findViewById(R.id.card_view_avatar_image_view);
            // Unlocked cards draw their image at full alpha 255, and locked ones at 30.
            assertEquals(i < 2 ? 255 : 30, image.getImageAlpha());
        }
        grid(avatars).getChildAt(3).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.dismiss_unlock_popup_dialog).performClick();
        assertFalse(popup.isShowing());
        assertFalse(avatars.isFinishing());
    }

    @Test
    public void aCardRecycledFromUnlockedToLockedLooksLockedAndOpensThePopup() throws Exception {
        AvatarsActivity avatars = (AvatarsActivity) openAvatarsFromHome();
        RecyclerView.Adapter adapter = grid(avatars).getAdapter();
        // One holder is bound to position 0 and then to position 2, so the checks prove that
        // rebinding replaces the unlocked look instead of relying on a new view.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(grid(avatars), 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 2);
        assertEquals(View.VISIBLE, lock(holder.itemView).getVisibility());
        assertEquals(30, ((ImageView) holder.itemView.findViewById(R.id.card_view_avatar_image_view)).getImageAlpha());
        holder.itemView.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The click records the id at the holder's current position, not the one it was first
        // bound to.
        assertEquals(AVATAR_IDS[2], avatars.getPurchasedAvatarID());
    }

    @Test
    public void aRefusedAvatarSetHidesTheUnlockProgressBar() throws Exception {
        AvatarsActivity avatars = (AvatarsActivity) openAvatarsFromHome();
        grid(avatars).getChildAt(2).performClick();
        View progress = ShadowDialog.getLatestDialog().findViewById(R.id.kin_spend_unlock_avatar_progress_bar);
        // Shown by hand so the test can watch the refused request hide it again.
        avatars.showUnlockAvatarProgressBar();
        // Still locked, so the server refuses it.
        avatars.updateAvatar(AVATAR_IDS[2]);
        assertTrue(AppHost.idleUntil(() -> progress.getVisibility() != View.VISIBLE, WAIT));
        assertFalse(avatars.isFinishing());
    }

    @Test
    public void avatarsKinButtonBeforeTheTokenDoesNothing() {
        // Only created, not set up, so the token has not arrived yet, and the click must show no
        // toast.
        Activity avatars = Robolectric.buildActivity(AvatarsActivity.class).create().get();
        avatars.findViewById(R.id.avatar_toolbar_open_kin_marketplace_card_view).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tipsStartsAtOneHundredAndEachToolbarPartOpensTheMarketplace() {
        Activity tips = Robolectric.buildActivity(TipsActivity.class).setup().get();
        // A new tips screen starts with the first amount selected and only its button green.
        assertEquals("100", text(tips, R.id.tips_activity_tip_text_view));
        for (int b = 0; b < 5; b++) {
            assertEquals(b == 0, isGreen(tips.findViewById(TIP_BUTTONS[b])));
        }
        // Both the balance text and its status text open the marketplace; the toast is reset
        // before each tap so every pass checks its own click.
        for (int part : new int[]{R.id.kin_tip_toolbar_kin_balance_text_view,
                R.id.kin_tip_toolbar_kin_balance_status_text_view}) {
            ShadowToast.reset();
            tips.findViewById(part).performClick();
            assertTrue(AppHost.idleUntil(() -> "Kin marketplace".equals(ShadowToast.getTextOfLatestToast()), WAIT));
        }
    }

    /**
     * Keeps the Home controller in the field so tests can pause or restart it. It waits for Home's
     * avatar before tapping it and returns Avatars once four cards are laid out.
     */
    private Activity openAvatarsFromHome() throws Exception {
        home = Robolectric.buildActivity(HomeActivityClass.class).setup();
        ImageView avatar = home.get().findViewById(R.id.home_activity_user_profile_image_view);
        assertTrue(AppHost.idleUntil(() -> shows(avatar, "avatar1.png"), WAIT));
        avatar.performClick();
        Activity avatars = AppHost.followStartedActivity(home.get(), WAIT);
        assertTrue(avatars instanceof AvatarsActivity);
        assertTrue(AppHost.idleUntil(() -> grid(avatars).getChildCount() == 4, WAIT));
        return avatars;
    }

    /** "Avatar Set!", and the screen reloads itself with the grid filled again. */
    private static Activity avatarSet(Activity avatars) throws Exception {
        assertTrue(AppHost.idleUntil(() -> "Avatar Set!".equals(ShadowToast.getTextOfLatestToast()), WAIT));
        // The old instance must be finishing; the activity it started is followed and returned
        // once its grid has four cards again.
        assertTrue(avatars.isFinishing());
        Activity reloaded = AppHost.followStartedActivity(avatars, WAIT);
        assertTrue(reloaded instanceof AvatarsActivity);
        assertTrue(AppHost.idleUntil(() -> grid(reloaded).getChildCount() == 4, WAIT));
        return reloaded;
    }

    private static RecyclerView grid(Activity avatars) {
        return avatars.findViewById(R.id.avatar_activity_recycler_view);
    }

    private static View lock(View card) {
        return card.findViewById(R.id.card_view_lock_image_view);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean isGreen(View button) {
        // Only the first gradient colour is compared; a background that is not a GradientDrawable
        // throws ClassCastException.
        return ((GradientDrawable) button.getBackground()).getColors()[0] == GREEN;
    }

    /** Whether the image view shows the server's placeholder image (each is one plain colour). */
    private static boolean shows(ImageView view, String image) {
        // While the view holds no BitmapDrawable the answer is false, so polling callers keep
        // waiting.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        android.graphics.Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Each stub image is one colour, so one pixel read from the file is compared with the
        // view's centre pixel, whatever the scaling.
        int expected = BitmapFactory.decodeFile("stubs/images/" + image).getPixel(32, 32);
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == expected;
    }
}
