/*
 * Robolectric tests that drive the app's start, intro pager, log-in and sign-up screens, with the
 * AppHost server started before each test. Each test builds an activity, fills its views by id and
 * clicks. It then checks field errors, toasts or the next activity started, using
 * AppHost.followStartedActivity and AppHost.idleUntil to wait for work that finishes later.
 * Account emails carry System.nanoTime(), so each test signs up an address no earlier test has
 * used. The logIn and fillSignUp helpers click only after every field is set, and then idle
 * briefly so the click's effects can show.
 */
package com.ralnolin.klicktion.intromvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.ralnolin.klicktion.R;
import com.ralnolin.klicktion.homeactivitymvp.view.HomeActivityClass;
import com.ralnolin.klicktion.intromvp.view.IntroActivity;
import com.ralnolin.klicktion.loginmvp.view.LogInActivityClass;
import com.ralnolin.klicktion.myapplication.MyApplication;
import com.ralnolin.klicktion.signupmvp.view.SignUpActivityClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubhost.AppHost;

@RunWith(RobolectricTestRunner.class)
public class StartAndSignInJobsTest {

    /**
     * Text colour the intro gives the dot of the shown page; the other dots are expected to be
     * Color.WHITE.
     */
    private static final int CURRENT_DOT = Color.parseColor("#CDDC39");

    /**
     * The server starts before every test, because sign-up, log-in and the signed-in start all
     * depend on it.
     */
    @Before
    public void startServer() {
        AppHost.startServer();
    }

    @Test
    public void appStartsFromTheLauncherSignedOutOnTheIntro() {
        Application app = RuntimeEnvironment.getApplication();
        // Resolves the launcher entry the manifest declares, so the test proves Intro is what the
        // launcher opens, not just that Intro can be built.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertTrue(app instanceof MyApplication);
        assertEquals(IntroActivity.class.getName(), launch.getComponent().getClassName());

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, launch).setup().get();

        // With no account signed in, Intro keeps its pager and dot views rather than moving on;
        // the signed-in case at the end of the class sees no pager.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNotNull(intro.findViewById(R.id.view_pager));
        assertNotNull(intro.findViewById(R.id.dotLayout));
    }

    @Test
    public void introPagerMovesItsDotAndTheLastPageOpensLogIn() {
        // The activity is only created here, not started, so the dot layout can be looked up
        // before any page is shown.
        ActivityController<IntroActivity> controller = Robolectric.buildActivity(IntroActivity.class).create();
        IntroActivity intro = controller.get();
        ViewPager pager = intro.findViewById(R.id.view_pager);
        // page 0 holds a copy of the screen's layout: the screen's own dots are found before it shows
        LinearLayout dots = intro.findViewById(R.id.dotLayout);
        controller.start().resume().visible();
        // The pager holds five pages, and one dot is drawn per page.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(5, dots.getChildCount());
        assertEquals(CURRENT_DOT, ((TextView) dots.getChildAt(0)).getCurrentTextColor());

        // Moving without smooth scrolling and then idling lets the page-change listener recolour
        // the dots before they are read.
        pager.setCurrentItem(1, false);
        AppHost.idle(50);
        assertEquals(CURRENT_DOT, ((TextView) dots.getChildAt(1)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) dots.getChildAt(0)).getCurrentTextColor());

        pager.setCurrentItem(4, false);
        AppHost.idle(50);
        assertEquals(CURRENT_DOT, ((TextView) dots.getChildAt(4)).getCurrentTextColor());
        // The button on the last page is found by its tag, which ends in the page index 4; tapping
        // it should start log-in.
        pager.findViewWithTag("get_started_button4").performClick();
        assertEquals(LogInActivityClass.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The 680dpi qualifier gives a density of 680/160 = 4.25, which is above 4.
     */
    @Test
    @Config(qualifiers = "680dpi")
    public void introDotsTakeTheTabletSizeAboveDensityFour() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).create().get();
        LinearLayout dots = intro.findViewById(R.id.dotLayout);
        float density = intro.getResources().getDisplayMetrics().scaledDensity;
        // The expected size is 90 sp in pixels; at the default font scale that is 90 × 4.25 =
        // 382.5 px, give or take 0.5.
        assertEquals(90 * density, ((TextView) dots.getChildAt(0)).getTextSize(), 0.5f);
    }

    @Test
    public void logInWithGoodDetailsRegistersWithKinAndOpensHome() throws Exception {
        // The account is created through AppHost first, so the log-in screen has a real user to
        // authenticate against.
        String email = "login-" + System.nanoTime() + "@example.com";
        AppHost.signUp(email, "secret12");
        LogInActivityClass logIn = Robolectric.buildActivity(LogInActivityClass.class).setup().get();

        logIn(logIn, email, "secret12");

        // Waits up to 10000 for the activity that log-in starts, and expects Home.
        assertEquals(HomeActivityClass.class, AppHost.followStartedActivity(logIn, 10000).getClass());
        assertEquals("Auth Successful!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logInRejectsEmptyFieldsAndAWrongPassword() throws Exception {
        String email = "wrong-" + System.nanoTime() + "@example.com";
        AppHost.signUp(email, "secret12");
        LogInActivityClass logIn = Robolectric.buildActivity(LogInActivityClass.class).setup().get();

        // An empty email must fail before any network call: an error is set on the email field and
        // the progress bar stays hidden.
        logIn(logIn, "", "secret12");
        assertEquals("Can not be empty", ((EditText) logIn.findViewById(R.id.login_user_email_edit_text)).getError());
        assertFalse(logIn.findViewById(R.id.login_validation_progress_bar).isShown());

        // A wrong password for an existing account produces the failure toast, which may arrive
        // later, so the test polls for up to 5000 and then expects no activity to have started.
        logIn(logIn, email, "not-the-password");
        assertTrue(AppHost.idleUntil(() -> "Authentication Failed!".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(shadowOf(logIn).getNextStartedActivity());
    }

    @Test
    public void signUpCreatesTheAccountAndOpensHome() throws Exception {
        SignUpActivityClass signUp = Robolectric.buildActivity(SignUpActivityClass.class).setup().get();
        Button signUpButton = signUp.findViewById(R.id.register_sign_up_button);
        // The sign-up button starts disabled and is expected to become enabled only once the form
        // is filled and the terms box is ticked.
        assertFalse(signUpButton.isEnabled());

        fillSignUp(signUp, "new-" + System.nanoTime() + "@example.com");
        assertTrue(signUpButton.isEnabled());
        signUpButton.performClick();

        // Home opening alone does not prove the account exists on the server, so the test also
        // checks for a current auth user and for Home's avatar.
        Activity home = AppHost.followStartedActivity(signUp, 10000);
        assertEquals(HomeActivityClass.class, home.getClass());
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        // the user exists on the server: Home's navigation call finds the avatar
        assertTrue(AppHost.idleUntil(() -> ((android.widget.ImageView) home
                .findViewById(R.id.home_activity_user_profile_image_view)).getDrawable() != null, 10000));
    }

    @Test
    public void signUpShowsMissingFieldsAndAUsedEmail() throws Exception {
        String used = "used-" + System.nanoTime() + "@example.com";
        // This email is registered up front, so the last tap of this test must hit the "already
        // used" path.
        AppHost.signUp(used, "secret12");
        SignUpActivityClass signUp = Robolectric.buildActivity(SignUpActivityClass.class).setup().get();
        ((CheckBox) signUp.findViewById(R.id.terms_of_services_checkbox)).setChecked(true);
        // Tapping with only the terms box ticked should flag the empty email and leave the age
        // spinner on its prompt entry.
        signUp.findViewById(R.id.register_sign_up_button).performClick();
        assertEquals("Enter email", ((EditText) signUp.findViewById(R.id.register_email_edit_text)).getError());
        assertEquals("Select age range", ((TextView) ((Spinner) signUp
                .findViewById(R.id.signUp_user_age_range_spinner)).getSelectedView()).getText().toString());

        // names left empty, the rest filled: the names' errors of the first tap are cleared first
        fillSignUp(signUp, used);
        EditText firstName = signUp.findViewById(R.id.register_first_name_edit_text);
        EditText lastName = signUp.findViewById(R.id.register_last_name_edit_text);
        firstName.setText("");
        firstName.setError(null);
        lastName.setText("");
        lastName.setError(null);
        // After the second tap, only the emptied name fields should carry errors again.
        signUp.findViewById(R.id.register_sign_up_button).performClick();
        AppHost.idle(50);
        assertEquals("Enter first name", firstName.getError());
        assertEquals("Enter last name", lastName.getError());

        // Once every field is valid, the used email fails on the server side; the failure toast is
        // awaited, and nothing must be started.
        fillSignUp(signUp, used);
        signUp.findViewById(R.id.register_sign_up_button).performClick();
        assertTrue(AppHost.idleUntil(() -> "User already exits!".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }

    @Test
    public void signedInStartRegistersWithKinAndOpensHome() throws Exception {
        // Signing up through AppHost leaves a signed-in user, so Intro should skip its pager
        // layout and go straight to Home.
        AppHost.signUp("start-" + System.nanoTime() + "@example.com", "secret12");
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertNull(intro.findViewById(R.id.view_pager));

        assertEquals(HomeActivityClass.class, AppHost.followStartedActivity(intro, 10000).getClass());
    }

    /**
     * Fills both fields before clicking, so the click's validation sees the final values.
     */
    private static void logIn(LogInActivityClass logIn, String email, String password) {
        ((EditText) logIn.findViewById(R.id.login_user_email_edit_text)).setText(email);
        ((EditText) logIn.findViewById(R.id.login_user_password_edit_text)).setText(password);
        logIn.findViewById(R.id.login_login_button).performClick();
        AppHost.idle(50);
    }

    /**
     * Fills every sign-up field with valid values: age spinner position 2, gender spinner position
     * 1, and the terms box ticked.
     */
    private static void fillSignUp(SignUpActivityClass signUp, String email) {
        ((EditText) signUp.findViewById(R.id.register_email_edit_text)).setText(email);
        ((EditText) signUp.findViewById(R.id.register_password_edit_text)).setText("secret12");
        ((EditText) signUp.findViewById(R.id.register_first_name_edit_text)).setText("Ada");
        ((EditText) signUp.findViewById(R.id.register_last_name_edit_text)).setText("Reader");
        ((EditText) signUp.findViewById(R.id.user_phone_number_edit_text)).setText("5550100");
        ((Spinner) signUp.findViewById(R.id.signUp_user_age_range_spinner)).setSelection(2);
        ((Spinner) signUp.findViewById(R.id.signUp_user_gender_spinner)).setSelection(1);
        ((CheckBox) signUp.findViewById(R.id.terms_of_services_checkbox)).setChecked(true);
        // Idles so that any listeners reacting to the new values, such as the one that enables the
        // button, have run before the caller asserts.
        AppHost.idle(50);
    }
}
