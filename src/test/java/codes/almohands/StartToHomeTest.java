/*
 * Drives the app's entry flows under Robolectric by opening screens through Harness, typing and
 * tapping as a user would, then checking which activity starts next, which texts are visible and
 * what is stored in shared preferences. setUp prepares Harness.server before every test, and
 * tearDown clears the test accounts on the social log-in classes and the phone-verified flag so
 * that no account carries into the next test. The helpers at the end wrap repeated gestures:
 * reaching the log-in screen, completing a sign-in started for a result, picking a profession,
 * filling the sign-up form, typing a four-digit code and dragging the language bar. Steps whose
 * outcome arrives later are awaited with Harness.waitFor or waitHome before anything is asserted.
 */
package codes.almohands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import codes.almohands.Activities.ChooseLanguageActivity;
import codes.almohands.Activities.ChooseProfessionActivity;
import codes.almohands.Activities.EnterNewPasswordActivity;
import codes.almohands.Activities.FirstActivity;
import codes.almohands.Activities.GeneralSettingsActivity;
import codes.almohands.Activities.LoginActivity;
import codes.almohands.Activities.MyPlacesActivity;
import codes.almohands.Activities.ProfileActivity;
import codes.almohands.Activities.ResetPasswordActivity;
import codes.almohands.Activities.ShareWithFriendsActivity;
import codes.almohands.Activities.SignupActivity;
import codes.almohands.Activities.SupportersActivity;
import codes.almohands.Activities.TermsOfUseActivity;
import codes.almohands.Activities.VerificationCodeActivity;
import codes.almohands.Activities.WalletActivity;
import codes.almohands.SharedPreferences.SessionManager;

import com.facebook.FacebookActivity;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.linkedin.platform.LISessionManager;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

/** From the launcher through language, log-in, social log-in, sign-up and reset to home. */
@RunWith(RobolectricTestRunner.class)
public class StartToHomeTest {

    @Before
    public void setUp() {
        // Every test depends on the accounts this sets up: for example 01012345678 and 01098765432
        // must be registered, and 01511111111 must not be.
        Harness.server();
    }

    @After
    public void tearDown() {
        // The cancelled-Google test sets no Google account and expects the sign-in to fail, so an
        // account left over from an earlier test would break it.
        LoginManager.setTestAccount(null, null, null, null);
        TwitterAuthClient.setTestAccount(null, null, null);
        GoogleSignInApi.setTestAccount(null, null, null, null);
        LISessionManager.setTestAccount(null, null, null, null, null);
        AccountKitActivity.setTestPhoneVerified(false);
    }

    @Test
    public void chooseLanguageByTapAndSlide() {
        // loginScreen picks English by tapping its text, so the English link text proves which
        // language was applied.
        LoginActivity login = loginScreen();
        assertTrue(Harness.texts(login).contains("Forgot password?"));

        ChooseLanguageActivity start = Harness.open(ChooseLanguageActivity.class);
        // Starting from the middle and releasing at 5% of the width picks Arabic. A release at 60%
        // only snaps back, as a later test shows.
        slide(start.findViewById(R.id.changeLanguageSeek), 0.05f);
        login = Harness.next(start);
        // The choice is saved under "Language Type" in the Language_Type preferences, and the
        // log-in screen that opens afterwards uses it.
        assertEquals("ar", Harness.prefs("Language_Type").getString("Language Type", ""));
        assertTrue(Harness.texts(login).contains("نسيت كلمة المرور؟"));
    }

    @Test
    public void logInWithMobileAndPassword() {
        LoginActivity login = Harness.logIn(loginScreen(), "01012345678", "123456");
        // waitHome checks that home is the next screen started. The user fields below are read
        // from the CurrentUserData preferences that the log-in filled.
        waitHome(login);
        assertEquals("1", user("CurrentUserID"));
        assertEquals("Ahmed Hassan", user("CurrentUserFullName"));
        assertEquals("TRUE", new SessionManager(login).getPrefUserLogInStatus());
    }

    @Test
    public void facebookLogInUnknownSignsUpThenKnownGoesHome() throws Exception {
        // The account order is id, name, mail, gender. "male" should check maleRadio, and
        // fillSignup leaves that choice alone.
        LoginManager.setTestAccount("fb-77", "Omar Fathy", "omar@mail.com", "male");
        LoginActivity login = loginScreen();
        Harness.click(login, R.id.login_facebookLoginBTN);
        signIn(login);
        // An unknown Facebook id goes to the profession screen after the server replies, so
        // waitNext is used instead of next.
        SignupActivity signup = chooseProfession(Harness.waitNext(login), 2);
        assertEquals("Omar Fathy", Harness.text(signup, R.id.signup_username));
        assertEquals("omar@mail.com", Harness.text(signup, R.id.signup_mail));
        assertTrue(((RadioButton) signup.findViewById(R.id.maleRadio)).isChecked());
        fillSignup(signup, "01155555555");
        Harness.click(signup, R.id.signup_signupBTN);
        waitHome(signup);
        // CurrentUserRegMethod is "1" for Facebook. The Twitter, Google and LinkedIn test expects
        // "2", "3" and "4".
        assertEquals("1", user("CurrentUserRegMethod"));

        login = Harness.open(LoginActivity.class); // the app has no log-out: a fresh log-in screen
        Harness.click(login, R.id.login_facebookLoginBTN);
        // The same account is known now, so the second sign-in skips the profession screen and
        // goes straight home.
        signIn(login);
        waitHome(login);
        assertEquals("Omar Fathy", user("CurrentUserFullName"));
    }

    @Test
    public void signUpThroughProfessionAndForm() {
        LoginActivity login = loginScreen();
        Harness.click(login, R.id.login_SignUpBTN);
        // Spinner position 2 is stored as the user type "Civil Engineer", as checked after
        // sign-up.
        SignupActivity signup = chooseProfession(Harness.next(login), 2);
        Harness.click(signup, R.id.signup_termsBTN);
        // getNextStartedActivity removes the terms start from the queue. If it stayed, waitHome
        // would find it first and fail its class check.
        assertEquals(TermsOfUseActivity.class.getName(), shadowOf(signup).getNextStartedActivity().getComponent().getClassName());
        Harness.type(signup, R.id.signup_username, "Sara Nabil");
        Harness.type(signup, R.id.signup_mail, "sara@mail.com");
        fillSignup(signup, "01222222222");
        Harness.click(signup, R.id.signup_signupBTN);
        waitHome(signup);
        assertEquals("Civil Engineer", user("CurrentUserType"));
        assertEquals("TRUE", new SessionManager(signup).getPrefUserLogInStatus());

        // "secret1" is the password that fillSignup types.
        login = Harness.logIn(Harness.open(LoginActivity.class), "01222222222", "secret1");
        waitHome(login);
        assertEquals("Sara Nabil", user("CurrentUserFullName"));
    }

    @Test
    public void resetPasswordThroughCode() {
        LoginActivity login = loginScreen();
        Harness.click(login, R.id.login_resetPassBTN);
        // Opening the reset screen and going back checks that the log-in button still works after
        // returning.
        Harness.arrowBack(Harness.next(login));
        Harness.click(login, R.id.login_resetPassBTN);
        ResetPasswordActivity reset = Harness.next(login);
        Harness.type(reset, R.id.phone, "01098765432");
        Harness.click(reset, R.id.reset_BTN);
        VerificationCodeActivity verify = Harness.waitNext(reset);
        // The number asked for, with its country code (the mended key: userResetPhone).
        assertTrue(Harness.texts(verify).contains("201098765432"));
        // The code to type is the one the reset request stored under CurrentUserVerificationCode.
        typeCode(verify, user("CurrentUserVerificationCode"));
        EnterNewPasswordActivity newPassword = Harness.next(verify);
        assertEquals("FALSE", new SessionManager(verify).getPrefUserLogInStatus()); // not before the new password
        Harness.type(newPassword, R.id.password, "newpass");
        Harness.click(newPassword, R.id.login_BTN);
        waitHome(newPassword);
        // verify's context reads the same session preferences as the new-password screen, so it
        // sees the status change.
        assertEquals("TRUE", new SessionManager(verify).getPrefUserLogInStatus());

        login = Harness.logIn(Harness.open(LoginActivity.class), "01098765432", "newpass");
        waitHome(login);
        assertEquals("Mona Adel", user("CurrentUserFullName"));
    }

    @Test
    public void homeSectionsMenuAndSuggestedPlacesTab() {
        FirstActivity home = reopenLoggedIn("1");
        // Waiting for this text makes sure the home content has loaded before any tab is switched.
        Harness.waitFor(() -> Harness.texts(home).contains("2 hours ago"));
        Harness.tab(home, R.id.home_tabs, 1);
        assertTrue(shows(home, R.string.concrete_estimation));
        Harness.tab(home, R.id.home_tabs, 2);
        assertTrue(Harness.texts(home).contains("Steel Suppliers"));
        Harness.tab(home, R.id.home_tabs, 3);
        // The third tab's text appears only after some delay, so three seconds are run on the
        // clock first.
        Harness.idleFor(3000);
        assertTrue(Harness.texts(home).contains("Almohnds"));

        // The FRAGMENT_ID extra, 2 here, opens home directly on the places tab without a tab tap.
        Intent places = new Intent(Harness.context(), FirstActivity.class).putExtra("FRAGMENT_ID", 2);
        FirstActivity onPlaces = Robolectric.buildActivity(FirstActivity.class, places).setup().get();
        assertTrue(Harness.texts(onPlaces).contains("Steel Suppliers"));

        // Each row pairs a menu item id with the activity class that tapping it must open.
        Object[][] menu = {{R.id.action_profile, ProfileActivity.class}, {R.id.action_my_places, MyPlacesActivity.class},
                {R.id.action_wallet, WalletActivity.class}, {R.id.action_share_with_friends, ShareWithFriendsActivity.class},
                {R.id.action_general_settings, GeneralSettingsActivity.class}, {R.id.action_supporters, SupportersActivity.class}};
        for (Object[] item : menu) {
            shadowOf(home).clickMenuItem((Integer) item[0]);
            Activity screen = Harness.next(home);
            assertEquals(item[1], screen.getClass());
            // Each screen must not finish itself on opening. arrowBack then returns to home so the
            // next menu item is tapped there.
            assertFalse(screen.isFinishing());
            Harness.arrowBack(screen);
        }
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void startSlideSnapsBackMidwayAndLoggedInUserGoesStraightHomeWithProfileRefreshed() {
        ChooseLanguageActivity start = Harness.open(ChooseLanguageActivity.class);
        SeekBar seek = start.findViewById(R.id.changeLanguageSeek);
        // Releasing at 60% of the width does not pick a language. The bar returns to its middle
        // value of 50 and nothing is started.
        slide(seek, 0.6f);
        assertEquals(50, seek.getProgress());
        assertNull(shadowOf(start).getNextStartedActivity());
        assertTrue(Harness.texts(start).contains("English"));

        // A stale name is stored first, so the wait below passes only if home fetched user 2's
        // profile again.
        Harness.prefs("CurrentUserData").edit().putString("CurrentUserFullName", "Old name").apply();
        reopenLoggedIn("2");
        Harness.waitFor(() -> "Mona Adel".equals(user("CurrentUserFullName")));
        assertEquals("01098765432", user("CurrentUserMobile"));
    }

    @Test
    public void logInWarnsOnEmptyFieldAndWrongPasswordAndSendsUnknownMobileToSignUp() {
        // The empty password is refused at once, with no server call, so the message is asserted
        // without waiting.
        LoginActivity login = Harness.logIn(loginScreen(), "01012345678", "");
        assertTrue(shows(login, R.string.data_not_completed));
        assertNull(shadowOf(login).getNextStartedActivity());

        Harness.logIn(login, "01012345678", "654321");
        // The wrong password is refused only after the server replies, and the session stays
        // logged out.
        Harness.waitFor(() -> shows(login, R.string.check_password));
        assertEquals("FALSE", new SessionManager(login).getPrefUserLogInStatus());

        Harness.logIn(login, "01511111111", "123456");
        // An unregistered mobile goes to the profession screen with a warning, and the number is
        // carried on into the sign-up phone field.
        ChooseProfessionActivity profession = Harness.waitNext(login);
        assertTrue(shows(profession, R.string.nuumber_not_registered));
        SignupActivity signup = chooseProfession(profession, 1);
        assertEquals("01511111111", Harness.text(signup, R.id.signup_phone));
    }

    @Test
    public void twitterGoogleAndLinkedInSignUpPrefilledThenLogInHome() throws Exception {
        TwitterAuthClient.setTestAccount(4242L, "karim_t", "karim@mail.com");
        GoogleSignInApi.setTestAccount("g-5", "Laila Samir", "laila@mail.com", "http://127.0.0.1/p.png");
        LISessionManager.setTestAccount("li-9", "Hany", "Adel", "hany@mail.com", "http://127.0.0.1/l.png");
        // buttons, shown and phones run in parallel by index. Each provider gets its own phone so
        // that no sign-up is refused as already registered.
        int[] buttons = {R.id.login_button, R.id.login_googleLoginBTN, R.id.login_linkedinLoginBTN};
        String[][] shown = {{"karim_t", "karim@mail.com", "2"}, {"Laila Samir", "laila@mail.com", "3"},
                {"Hany Adel", "hany@mail.com", "4"}};
        String[] phones = {"01100000001", "01100000002", "01100000003"};
        for (int i = 0; i < 3; i++) {
            LoginActivity login = Harness.open(LoginActivity.class);
            Harness.click(login, buttons[i]);
            signIn(login);
            SignupActivity signup = chooseProfession(Harness.waitNext(login), 3);
            // For LinkedIn, the shown user name is the first and last name joined by one space.
            assertEquals(shown[i][0], Harness.text(signup, R.id.signup_username));
            assertEquals(shown[i][1], Harness.text(signup, R.id.signup_mail));
            fillSignup(signup, phones[i]);
            Harness.click(signup, R.id.signup_signupBTN);
            waitHome(signup);

            login = Harness.open(LoginActivity.class);
            Harness.click(login, buttons[i]);
            signIn(login);
            waitHome(login);
            // Each provider stores its own registration method: "2" Twitter, "3" Google, "4"
            // LinkedIn.
            assertEquals(shown[i][2], user("CurrentUserRegMethod"));
        }
    }

    @Test
    public void cancelledGoogleStaysOnLogInAndFacebookAsksMailApartAndGoesOnWithoutIt() throws Exception {
        LoginActivity login = Harness.open(LoginActivity.class);
        // No Google account is set, so the sign-in returns cancelled and the log-in screen starts
        // nothing.
        Harness.click(login, R.id.login_googleLoginBTN);
        signIn(login);
        assertNull(shadowOf(login).getNextStartedActivity());

        LoginManager.setTestAccount("fb-78", "Nour Ali", null, null);
        Harness.click(login, R.id.login_facebookLoginBTN);
        // peekNextStartedActivityForResult leaves the request queued for signIn. It only checks
        // that the Facebook request asks for the "email" permission.
        assertTrue(shadowOf(login).peekNextStartedActivityForResult().intent
                .getStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS).contains("email"));
        signIn(login);
        SignupActivity signup = chooseProfession(Harness.waitNext(login), 2);
        assertEquals("Nour Ali", Harness.text(signup, R.id.signup_username));
        // The account has no mail, so the mail field stays empty and the flow still reaches
        // sign-up.
        assertEquals("", Harness.text(signup, R.id.signup_mail));
    }

    @Test
    public void signUpFormRefusesMissingOrWrongDataAndTakenPhoneOrMail() {
        SignupActivity signup = Harness.open(SignupActivity.class);
        Harness.type(signup, R.id.signup_username, "Sara Nabil");
        Harness.type(signup, R.id.signup_mail, "sara@mail.com");
        Harness.type(signup, R.id.signup_phone, "01222222222");
        Harness.type(signup, R.id.signup_password, "secret1");
        ((RadioButton) signup.findViewById(R.id.maleRadio)).setChecked(true);
        // Every field except the birth date is filled, which is enough to be refused as
        // incomplete.
        assertRefused(signup, R.string.data_not_completed); // no birth date
        fillSignup(signup, "01222222222");
        ((RadioGroup) signup.findViewById(R.id.genderRadioGroup)).clearCheck();
        assertRefused(signup, R.string.data_not_completed);
        ((RadioButton) signup.findViewById(R.id.feMaleRadio)).setChecked(true);
        // A mail without "@" gets its own message, separate from the incomplete-data message.
        Harness.type(signup, R.id.signup_mail, "sara.mail.com");
        assertRefused(signup, R.string.please_enter_correct_mail);
        Harness.type(signup, R.id.signup_mail, "sara@mail.com");
        // With the default country, a ten-digit number without a leading 0 gives wrong_phone,
        // while the short "0122222" gives wrong_phone_number.
        Harness.type(signup, R.id.signup_phone, "1222222222");
        assertRefused(signup, R.string.wrong_phone);
        Harness.type(signup, R.id.signup_phone, "0122222");
        assertRefused(signup, R.string.wrong_phone_number);

        Harness.type(signup, R.id.signup_phone, "01012345678");
        // The phone is already registered, which the server reports after the request, hence the
        // wait.
        Harness.click(signup, R.id.signup_signupBTN);
        Harness.waitFor(() -> shows(signup, R.string.this_phone_registered));
        Harness.type(signup, R.id.signup_phone, "01222222222");
        // With a free phone but a mail that is already used, the server refuses the mail instead.
        Harness.type(signup, R.id.signup_mail, "mona.adel@builderapp.example");
        Harness.click(signup, R.id.signup_signupBTN);
        Harness.waitFor(() -> shows(signup, R.string.this_mail_registered));
        assertEquals("FALSE", new SessionManager(signup).getPrefUserLogInStatus());

        // Outside Egypt any length goes: the number is sent with the country's code.
        signup.findViewById(R.id.ccp).performClick();
        // The second entry in the country list is the one later stored as "Saudi Arabia" in
        // CurrentUserCountry.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Harness.type(signup, R.id.signup_mail, "sara@cairo-2.Mail.com"); // subdomain, hyphen, digit, capital
        Harness.type(signup, R.id.signup_phone, "5123456");
        Harness.click(signup, R.id.signup_signupBTN);
        waitHome(signup);
        assertEquals("Saudi Arabia", user("CurrentUserCountry"));
    }

    @Test
    public void otherProfessionNeedsTextAndPhoneCheckEntersTheApp() throws Exception {
        ChooseProfessionActivity profession = Harness.open(ChooseProfessionActivity.class);
        // Position 7 is the choice that needs a typed profession. Without one, the next button
        // shows a prompt and starts nothing.
        select(profession, 7);
        Harness.click(profession, R.id.chooseType_nextBTN);
        assertTrue(Harness.texts(profession).contains("Please enter your current profession.."));
        assertNull(shadowOf(profession).getNextStartedActivity());
        Harness.type(profession, R.id.userProfessionEditText, " Surveyor ");
        Harness.click(profession, R.id.chooseType_nextBTN);
        SignupActivity signup = Harness.next(profession);
        // The typed profession is trimmed before it is saved: " Surveyor " becomes "Surveyor".
        assertEquals("Surveyor", Harness.prefs("Profession_Type").getString("Profession Type", ""));

        // The verify button is found by its visible text, since the test uses no id for it.
        View verifyPhone = Harness.find(signup, signup.getString(R.string.verify_phone));
        verifyPhone.performClick();
        signIn(signup);
        assertNull(shadowOf(signup).getNextStartedActivity()); // cancelled: stays on the form
        // With the phone marked as verified, the same button leads home, and the log-in state is
        // saved as a boolean.
        AccountKitActivity.setTestPhoneVerified(true);
        verifyPhone.performClick();
        signIn(signup);
        waitHome(signup);
        assertTrue(Harness.prefs("CurrentUserData").getBoolean("CurrentUserLogInState", false));
    }

    @Test
    public void resetRefusesUnknownNumberWrongCodeAndEmptyPasswordAndOffersResendAfterTimer() {
        ResetPasswordActivity reset = Harness.open(ResetPasswordActivity.class);
        Harness.type(reset, R.id.phone, "01511111111");
        Harness.click(reset, R.id.reset_BTN);
        // An unknown number stays on the reset screen with a warning, and that warning appears
        // only after the server replies.
        Harness.waitFor(() -> shows(reset, R.string.nuumber_not_registered));
        Harness.type(reset, R.id.phone, "01012345678");
        Harness.click(reset, R.id.reset_BTN);
        VerificationCodeActivity verify = Harness.waitNext(reset);

        String code = user("CurrentUserVerificationCode");
        // Picks a four-digit code that is sure to differ from the stored one.
        typeCode(verify, code.equals("0000") ? "1111" : "0000");
        assertTrue(shows(verify, R.string.code_not_match));
        assertNull(shadowOf(verify).getNextStartedActivity());
        Harness.click(verify, R.id.clearCode);
        // Joining the first and last boxes gives "" only if both are empty after clearCode.
        assertEquals("", Harness.text(verify, R.id.code1) + Harness.text(verify, R.id.code4));

        TextView resend = verify.findViewById(R.id.reSendCode);
        // Resend starts out disabled while the first timer runs.
        assertFalse(resend.isClickable());
        for (int sent = 0; sent < 3; sent++) {
            // Each 91-second idle runs the timer down to "00:00". Each resend tap then disables
            // the button again for a new count.
            Harness.idleFor(91000);
            assertEquals("00:00", Harness.text(verify, R.id.timer));
            Harness.click(verify, R.id.reSendCode);
            assertFalse(resend.isClickable());
        }
        // After the third resend's timer ends, resend stays disabled and the contact-admin view is
        // shown instead.
        Harness.idleFor(91000);
        assertFalse(resend.isClickable());
        assertEquals(View.VISIBLE, verify.findViewById(R.id.contact_admin).getVisibility());

        typeCode(verify, code);
        EnterNewPasswordActivity newPassword = Harness.next(verify);
        // Tapping log-in with no new password shows please_enter_pass and starts nothing.
        Harness.click(newPassword, R.id.login_BTN);
        assertTrue(shows(newPassword, R.string.please_enter_pass));
        assertNull(shadowOf(newPassword).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- helpers

    private static LoginActivity loginScreen() {
        // The tap on the English text both picks the language and opens the log-in screen.
        ChooseLanguageActivity start = Harness.open(ChooseLanguageActivity.class);
        Harness.click(start, R.id.englishText);
        return Harness.next(start);
    }

    /** A user who logged in before opens the app from the launcher; returns the home it opens. */
    private static FirstActivity reopenLoggedIn(String userId) {
        // Setting the logged-in status and a user id before launch makes the language screen
        // finish itself and start home directly.
        new SessionManager(Harness.context()).setPrefUserLogInStatus("TRUE");
        Harness.prefs("CurrentUserData").edit().putString("CurrentUserID", userId).apply();
        ChooseLanguageActivity start = Harness.open(ChooseLanguageActivity.class);
        assertTrue(start.isFinishing());
        return Harness.next(start);
    }

    private static void waitHome(Activity from) {
        // Peeking waits without removing the start. Taking it afterwards removes it, so later
        // checks see only newer starts.
        Harness.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        assertEquals(FirstActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /** Runs the sign-in stand-in the activity started for a result and hands its result back. */
    private static void signIn(Activity from) throws Exception {
        // Reads the request the activity started for a result, such as the Facebook, Google or
        // phone-verification screen.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        // The same start is also queued as a plain started activity. Removing it keeps
        // Harness.next and waitHome from taking it for the next screen.
        shadowOf(from).getNextStartedActivity();
        // Only create() runs on the requested activity, and the test reads the result that
        // activity sets during creation.
        Activity stub = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
                .asSubclass(Activity.class), started.intent).create().get();
        // The result is handed back to the starting activity through Robolectric's activity-result
        // path, then the main looper runs its callbacks.
        shadowOf(from).receiveResult(started.intent, shadowOf(stub).getResultCode(), shadowOf(stub).getResultIntent());
        Harness.idle();
    }

    /** Picks a profession as a device does: one onItemSelected, from the layout pass. */
    private static void select(Activity profession, int position) {
        // The property is set only for this selection and cleared afterwards, so spinners
        // elsewhere keep Robolectric's default behaviour.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        ((Spinner) profession.findViewById(R.id.engineerType)).setSelection(position);
        Harness.idle();
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    private static SignupActivity chooseProfession(Activity profession, int position) {
        // The selection itself moves on to the sign-up screen, so next() finds it with no button
        // tap.
        select(profession, position);
        return Harness.next(profession);
    }

    /** Fills the phone and password, picks a birth date in the date picker, checks a gender if none is. */
    private static void fillSignup(SignupActivity signup, String phone) {
        Harness.type(signup, R.id.signup_phone, phone);
        Harness.type(signup, R.id.signup_password, "secret1");
        Harness.click(signup, R.id.signup_userBirthDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 1995, 4, 20 is 20 May 1995 and the field shows
        // "20/5/1995".
        picker.updateDate(1995, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.idle();
        assertEquals("20/5/1995", Harness.text(signup, R.id.signup_userBirthDate));
        // A female choice made earlier is kept. Otherwise male is checked, so the gender is never
        // left empty.
        if (!((RadioButton) signup.findViewById(R.id.feMaleRadio)).isChecked()) {
            ((RadioButton) signup.findViewById(R.id.maleRadio)).setChecked(true);
        }
    }

    private static void assertRefused(SignupActivity signup, int message) {
        // The message is asserted at once: these checks are answered on the form itself, before
        // any server call.
        Harness.click(signup, R.id.signup_signupBTN);
        assertTrue(shows(signup, message));
        assertNull(shadowOf(signup).getNextStartedActivity());
    }

    private static void typeCode(VerificationCodeActivity verify, String code) {
        int[] ids = {R.id.code1, R.id.code2, R.id.code3, R.id.code4};
        // code needs at least four characters, one typed into each box in order. The final idle
        // lets the screen react to the complete code.
        for (int i = 0; i < 4; i++) {
            Harness.type(verify, ids[i], code.substring(i, i + 1));
        }
        Harness.idle();
    }

    /** Drags the seek bar's thumb from the middle to the given fraction of its width and lets go. */
    private static void slide(SeekBar seek, float to) {
        // All three events share the down time t and are spaced 50 ms apart.
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // The thumb is pressed at the middle, then moved to and released at to. For example, a
            // 1000-pixel bar with to = 0.05 gives x = 500, then 50 and 50.
            float x = seek.getWidth() * (i == 0 ? 0.5f : to);
            seek.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, actions[i], x, seek.getHeight() / 2f, 0));
        }
        // Two seconds on the clock let the bar settle and any screen start it causes take place.
        Harness.idleFor(2000);
    }

    private static String user(String key) {
        // A missing key returns "" instead of null, so a failed equality check shows an empty
        // value.
        return Harness.prefs("CurrentUserData").getString(key, "");
    }

    private static boolean shows(Activity activity, int message) {
        // The resource id is resolved in the screen's own language before it is looked up among
        // the visible texts.
        return Harness.texts(activity).contains(activity.getString(message));
    }
}
