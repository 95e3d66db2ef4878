package codes.almohands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import codes.almohands.Activities.FirstActivity;
import codes.almohands.Activities.GeneralSettingsActivity;
import codes.almohands.Activities.LoginActivity;
import codes.almohands.Activities.PayME_WebViewActivity;
import codes.almohands.Activities.PaymentActivity;
import codes.almohands.Activities.ProfileActivity;
import codes.almohands.Activities.ProjectDetailsActivity;
import codes.almohands.Activities.ShareWithFriendsActivity;
import codes.almohands.Activities.SignupActivity;
import codes.almohands.Activities.TermsOfUseActivity;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

/** Jobs 17-23: offers, own profile (picture, personal data, projects, interests), wallet and payment, settings, share, terms, supporters. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileAndWalletTest {

    private Locale locale;

    @Before
    public void setUp() {
        Harness.server();
        locale = Locale.getDefault();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale); // the language switch sets the JVM's default locale
    }

    /** Logs in on the login screen and returns the home screen it opens. */
    private static FirstActivity login(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_LoginBTN).performClick();
        Harness.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return Harness.next(login);
    }

    private static FirstActivity ahmed() {
        return login("01012345678", "123456");
    }

    private static <T extends Activity> T menu(FirstActivity home, int item) {
        shadowOf(home).clickMenuItem(item);
        return Harness.next(home);
    }

    /** Like menu(), keeping the controller to take the screen through its later lifecycle. */
    private static ActivityController<ProfileActivity> profile(FirstActivity home) {
        shadowOf(home).clickMenuItem(R.id.action_profile);
        return Robolectric.buildActivity(ProfileActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    private static void tab(Activity activity, int tabs, int index) {
        ((ViewGroup) activity.findViewById(tabs)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static SharedPreferences user(Context context) {
        return context.getSharedPreferences("CurrentUserData", 0);
    }

    /** What the server stand-in holds, asked the way the app asks. */
    private static JSONObject api(String name, String... keysAndValues) throws Exception {
        JSONObject body = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("almohands.link")
                + "builderapp.example/api/" + name).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static JSONObject ahmedOnServer() throws Exception {
        return api("loadUserData", "userID", "1");
    }

    /** Opens a personal-data dialog with its pencil, types VALUE (null: leave it) and presses OK. */
    private static AlertDialog edit(Activity profile, int pencil, String value) {
        profile.findViewById(pencil).performClick();
        AlertDialog d = dialog();
        if (value != null) {
            ((EditText) d.findViewById(R.id.new_data)).setText(value);
        }
        int toasts = ShadowToast.shownToastCount();
        d.findViewById(R.id.ok_btn).performClick();
        if (!d.isShowing()) {
            Harness.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        }
        return d;
    }

    /** Drags down on a pull-to-refresh layout as a finger would. */
    private static void pull(View layout) {
        float x = layout.getWidth() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {10, 60, 400, 400};
        for (int i = 0; i < actions.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, actions[i], x, ys[i], 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the grid card with that title; the app loads the project and opens its details. */
    private static ProjectDetailsActivity openProject(Activity profile, String title) {
        shadowOf(Looper.getMainLooper()).idle();
        View card = withText(profile.getWindow().getDecorView(), title);
        while (card.getId() != R.id.project_card) {
            card = (View) card.getParent();
        }
        card.performClick();
        Harness.waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null);
        return Harness.next(profile);
    }

    // ------------------------------------------------------------------ the jobs

    /** Job 17: the offers tab shows skeleton rows, then the three sample offers; a pull shows them again. */
    @Test
    public void offersShowAfterTheirSkeletonAndOnPullToRefresh() {
        FirstActivity home = ahmed();
        tab(home, R.id.home_tabs, 3);
        AbsListView rows = (AbsListView) ((ViewGroup) home.findViewById(R.id.offersRecyclerView)).getChildAt(0);
        assertEquals(10, rows.getAdapter().getCount());
        assertFalse(Harness.texts(home).contains("Almohnds"));
        later(3000);
        assertEquals(3, rows.getAdapter().getCount());
        assertTrue(Harness.texts(home).containsAll(List.of("Almohnds", "Today", "20/07/2017", "23/07/2017")));

        SwipeRefreshLayout swipe = home.findViewById(R.id.swipeRefreshFriendsLayout);
        pull(swipe);
        assertEquals(10, rows.getAdapter().getCount());
        assertFalse(swipe.isRefreshing());
        later(1000);
        assertEquals(3, rows.getAdapter().getCount());
    }

    /** Job 18: a new picture goes through the cropper stand-in, is uploaded, and the profile loads it back. */
    @Test
    public void profilePictureIsCroppedUploadedAndServedBack() throws Exception {
        FirstActivity home = ahmed();
        ProfileActivity profile = menu(home, R.id.action_profile);
        profile.findViewById(R.id.add_profile_image).performClick();
        Intent cropping = shadowOf(profile).getNextStartedActivityForResult().intent;
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropping).setup().get();
        Intent pick = shadowOf(crop).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picked = Uri.parse("content://gallery.example/images/7");
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(profile.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(crop).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(profile).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        Harness.waitFor(() -> "Updated Successfully".equals(toast()));

        String picture = ahmedOnServer().getString("userPicture");
        HttpURLConnection served = (HttpURLConnection) new URL(picture).openConnection();
        assertEquals("image/jpeg", served.getContentType());
        ProfileActivity again = menu(home, R.id.action_profile);
        Harness.waitFor(() -> picture.equals(user(again).getString("CurrentUserPicture", "")));
    }

    /** Job 18: a personal field is edited in its dialog and kept by the server. */
    @Test
    public void personalFieldIsEdited() throws Exception {
        ProfileActivity profile = menu(ahmed(), R.id.action_profile);
        edit(profile, R.id.profile_edit_city, "Alexandria");
        assertEquals("Updated Successfully", toast());
        assertEquals("Alexandria", ((EditText) profile.findViewById(R.id.profile_city)).getText().toString());
        assertEquals("Alexandria", ahmedOnServer().getString("userCity"));
    }

    /** Job 18: the projects tab lists the user's projects; one is added, opened, edited and deleted. */
    @Test
    public void projectIsAddedOpenedEditedAndDeleted() throws Exception {
        ProfileActivity profile = menu(ahmed(), R.id.action_profile);
        tab(profile, R.id.profile_tabs, 1);
        AbsListView grid = (AbsListView) ((ViewGroup) profile.findViewById(R.id.userProjectsRecyclerView)).getChildAt(0);
        Harness.waitFor(() -> { later(1000); return grid.getAdapter() != null && grid.getAdapter().getCount() == 2; });
        assertTrue(Harness.texts(profile).containsAll(List.of("Villa in New Cairo", "Residential tower, Nasr City")));

        profile.findViewById(R.id.add_project).performClick();
        AlertDialog add = dialog();
        ((EditText) add.findViewById(R.id.newProjectTitle)).setText("Clinic, Maadi");
        ((EditText) add.findViewById(R.id.newProjectDescription)).setText("A small clinic.");
        ((EditText) add.findViewById(R.id.newProjectLink)).setText("builderapp.example/clinic");
        add.findViewById(R.id.add_project_ok).performClick();
        Harness.waitFor(() -> { later(1000); return grid.getAdapter().getCount() == 3; });
        assertEquals("Project added successfully", toast());
        assertFalse(add.isShowing());
        grid.setSelection(2);
        ProjectDetailsActivity details = openProject(profile, "Clinic, Maadi");
        assertTrue(Harness.texts(details).containsAll(List.of("A small clinic.", "builderapp.example/clinic")));
        details.findViewById(R.id.display_project_link).performClick();
        assertEquals("http://builderapp.example/clinic", shadowOf(details).getNextStartedActivity().getDataString());

        details.findViewById(R.id.edit_project_title).performClick();
        AlertDialog title = dialog();
        ((EditText) title.findViewById(R.id.new_data)).setText("Clinic, New Maadi");
        title.findViewById(R.id.ok_btn).performClick();
        Harness.waitFor(details::isFinishing);
        assertEquals("Updated successfully", toast());
        assertTrue(api("loadProjects", "userID", "1").toString().contains("Clinic, New Maadi"));

        ProjectDetailsActivity reopened = Robolectric.buildActivity(ProjectDetailsActivity.class).setup().get();
        shadowOf(reopened).clickMenuItem(R.id.delete_project);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.waitFor(reopened::isFinishing);
        assertEquals("Project deleted", toast());
        assertEquals(2, api("loadProjects", "userID", "1").getJSONArray("userProjects").length());
    }

    /** Job 18: tapping an interest toggles it on the server; leaving the profile keeps it for the next visit. */
    @Test
    public void interestIsToggledAndKept() throws Exception {
        FirstActivity home = ahmed();
        ActivityController<ProfileActivity> first = profile(home);
        tab(first.get(), R.id.profile_tabs, 2);
        assertTrue(first.get().findViewById(R.id.interest_check_true_1).isShown()); // construction, from the seed
        first.get().findViewById(R.id.interest_image_2).performClick();
        assertTrue(first.get().findViewById(R.id.interest_check_true_2).isShown());
        Harness.waitFor(() -> interest("contractor_issues").equals("1"));

        first.pause().stop(); // leaving the profile reloads the interests into the preferences
        SharedPreferences kept = home.getSharedPreferences("CurrentUserInterests", 0);
        Harness.waitFor(() -> "1".equals(kept.getString("contractor_issues", "")));
        ProfileActivity second = menu(home, R.id.action_profile);
        tab(second, R.id.profile_tabs, 2);
        assertTrue(second.findViewById(R.id.interest_check_true_2).isShown());

        second.findViewById(R.id.interest_image_2).performClick(); // the same request deselects
        assertFalse(second.findViewById(R.id.interest_check_true_2).isShown());
        Harness.waitFor(() -> interest("contractor_issues").equals("0"));
    }

    private static String interest(String key) {
        try {
            return api("loadinterests", "userID", "1").getJSONArray("interest").getJSONObject(0).getString(key);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Job 19: the wallet from home; the payment screen shows the credit, adds a promo code and opens PayME. */
    @Test
    public void walletAndPaymentWithAPromoCode() {
        FirstActivity home = ahmed();
        Activity wallet = menu(home, R.id.action_wallet);
        assertTrue(Harness.texts(wallet).contains(wallet.getString(R.string.b_wallet_text)));

        // Reached from an estimation's "not enough credit" dialog (job 12).
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        AlertDialog notice = dialog();
        assertTrue(((TextView) notice.findViewById(R.id.new_data_type)).getText().toString().contains("01012345678"));
        notice.findViewById(R.id.ok_btn).performClick();
        Harness.waitFor(() -> Harness.texts(payment).contains("100 LE"));

        promoCode(payment, "BUILD200");
        Harness.waitFor(() -> Harness.texts(payment).contains("300 LE"));
        assertTrue(Harness.texts(payment).contains("Promo code added successfully"));
        assertEquals("300", user(payment).getString("currentUserCredit", ""));

        payment.findViewById(R.id.payME_CARD).performClick();
        PayME_WebViewActivity page = Harness.next(payment);
        assertEquals("https://www.paymestore.co/YOUR_STORE_ID", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    private static AlertDialog promoCode(Activity payment, String code) {
        payment.findViewById(R.id.enter_promo_code).performClick();
        AlertDialog d = dialog();
        ((EditText) d.findViewById(R.id.new_data)).setText(code);
        d.findViewById(R.id.ok_btn).performClick();
        return d;
    }

    /** Job 20: general settings switch the language; the app restarts at home in it. */
    @Test
    public void settingsSwitchTheLanguage() {
        GeneralSettingsActivity settings = menu(ahmed(), R.id.action_general_settings);
        assertEquals("English", ((TextView) settings.findViewById(R.id.language_type)).getText().toString());
        settings.findViewById(R.id.language_type).performClick();
        AlertDialog d = dialog();
        d.findViewById(R.id.ok_BTN).performClick(); // nothing chosen
        assertTrue(d.isShowing());
        assertTrue(Harness.texts(settings).contains("Please choose your language"));

        ((RadioButton) d.findViewById(R.id.arabic)).setChecked(true);
        d.findViewById(R.id.ok_BTN).performClick();
        assertEquals("ar", settings.getSharedPreferences("Language_Type", 0).getString("Language Type", ""));
        Intent restart = shadowOf(settings).peekNextStartedActivity();
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        FirstActivity home = Harness.next(settings);
        assertTrue(Harness.texts(home).containsAll(List.of("الأخبار", "العروض")));
    }

    /** Job 21: the invite code from login; share sends it through the chooser, copy puts it on the clipboard. */
    @Test
    public void shareWithFriendsSharesAndCopiesTheInviteCode() throws Exception {
        ShareWithFriendsActivity share = menu(ahmed(), R.id.action_share_with_friends);
        String code = ahmedOnServer().getString("inviteCode");
        assertTrue(Harness.texts(share).contains(code));

        share.findViewById(R.id.share_BTN).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Ahmed Hassan's invite code: " + code));

        share.findViewById(R.id.copy_code).performClick();
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Code copied", toast());
    }

    /** Job 22: the terms open from the sign-up form with their twelve sections, each read from its raw file. */
    @Test
    public void termsOfUseShowTheirSections() {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        signup.findViewById(R.id.signup_termsBTN).performClick();
        TermsOfUseActivity terms = Harness.next(signup);
        int[] sections = {R.id.introduction, R.id.Intellectual, R.id.Restrictions, R.id.content, R.id.warranties,
                R.id.Limitation, R.id.Indemnification, R.id.Severability, R.id.Variation, R.id.Assignment,
                R.id.Agreement, R.id.Governing};
        for (int id : sections) {
            String text = ((TextView) terms.findViewById(id)).getText().toString();
            assertTrue(text.length() > 40 && text.endsWith("\n"));
        }
        assertTrue(((TextView) terms.findViewById(R.id.Governing)).getText().toString().startsWith("These terms are governed"));
    }

    /** Job 23: the supporters screen from home. */
    @Test
    public void supportersScreen() {
        Activity supporters = menu(ahmed(), R.id.action_supporters);
        assertEquals(List.of("Supporters", supporters.getString(R.string.b_supporters_text)), Harness.texts(supporters));
    }

    // ------------------------------------------------------------------ rules and branches

    /** Each field's dialog sends its own key; the pickers send their display text; an empty value is refused. */
    @Test
    public void personalFieldsReachTheServerAndEmptyIsRefused() throws Exception {
        ProfileActivity profile = menu(ahmed(), R.id.action_profile);
        AlertDialog about = edit(profile, R.id.profile_edit_user_about, ""); // the about box is empty
        assertTrue(about.isShowing());
        assertEquals("Please write something", ((EditText) about.findViewById(R.id.new_data)).getError().toString());
        about.dismiss();

        edit(profile, R.id.profile_edit_username, "Ahmed H. Hassan");
        edit(profile, R.id.profile_edit_mail, "ahmed@site.example");
        edit(profile, R.id.profile_edit_phone, "01011112222"); // Egypt: the code sent is "2"
        profile.findViewById(R.id.profile_edit_country).performClick();
        AlertDialog country = dialog();
        country.findViewById(R.id.country_dropdown).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        country.findViewById(R.id.ok_btn).performClick();
        Harness.waitFor(() -> "Saudi Arabia".equals(server("userCountry")));

        profile.findViewById(R.id.profile_edit_exp_years).performClick();
        AlertDialog years = dialog();
        years.findViewById(R.id.ok_btn).performClick(); // still on "Experience Years:"
        assertTrue(years.isShowing());
        assertTrue(Harness.texts(profile).contains("Please complete all the data"));
        ((Spinner) years.findViewById(R.id.exp_years)).setSelection(2); // "1"
        years.findViewById(R.id.ok_btn).performClick();
        Harness.waitFor(() -> "1 Year".equals(server("userExperience")));

        JSONObject me = ahmedOnServer();
        assertEquals("Ahmed H. Hassan", me.getString("userName"));
        assertEquals("ahmed@site.example", me.getString("userEmail"));
        assertEquals("01011112222", me.getString("userMobile"));
        assertEquals("1", api("login", "mobile", "201011112222", "password", "123456").getString("state"));
        assertEquals("", me.getString("userAbout"));
    }

    private static String server(String key) {
        try {
            return ahmedOnServer().getString(key);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The profession decides the tabs: after "Other" the profile restarts and, once reloaded, has no Projects tab. */
    @Test
    public void professionOutsideTheListDropsTheProjectsTab() throws Exception {
        FirstActivity home = ahmed();
        ProfileActivity profile = menu(home, R.id.action_profile);
        profile.findViewById(R.id.profile_edit_user_type).performClick();
        AlertDialog d = dialog();
        ((Spinner) d.findViewById(R.id.exp_years)).setSelection(7); // "Other"
        shadowOf(Looper.getMainLooper()).idle();
        EditText other = d.findViewById(R.id.other_profession);
        assertTrue(other.isShown());
        other.setText("Surveyor");
        d.findViewById(R.id.ok_btn).performClick();
        assertTrue(profile.isFinishing());
        Harness.waitFor(() -> "Surveyor".equals(server("userType")));
        ProfileActivity restarted = Harness.next(profile); // its reload now reads the new type
        Harness.waitFor(() -> "Surveyor".equals(user(restarted).getString("CurrentUserType", "")));

        ProfileActivity reopened = menu(home, R.id.action_profile);
        List<String> shown = Harness.texts(reopened);
        assertTrue(shown.containsAll(List.of("Personal Data", "Interests", "Surveyor")));
        assertFalse(shown.contains("Projects"));
    }

    /** Project rules: title required; the owner's last project deleted leaves the "no projects" view. */
    @Test
    public void projectNeedsATitleAndTheEmptyListShowsNoProjects() {
        FirstActivity home = login("01098765432", "123456"); // Mona: one project
        ActivityController<ProfileActivity> controller = profile(home);
        ProfileActivity profile = controller.get();
        tab(profile, R.id.profile_tabs, 1);
        profile.findViewById(R.id.add_project).performClick();
        AlertDialog add = dialog();
        ((EditText) add.findViewById(R.id.newProjectDescription)).setText("No title");
        add.findViewById(R.id.add_project_ok).performClick();
        assertTrue(add.isShowing());
        assertEquals("Please write something", ((EditText) add.findViewById(R.id.newProjectTitle)).getError().toString());
        add.dismiss();

        Harness.waitFor(() -> { later(1000); return withText(profile.getWindow().getDecorView(), "Shop interior, Zamalek") != null; });
        ProjectDetailsActivity details = openProject(profile, "Shop interior, Zamalek");
        controller.pause().stop();
        shadowOf(details).clickMenuItem(R.id.delete_project);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.waitFor(details::isFinishing);
        controller.restart().resume();
        Harness.waitFor(() -> profile.findViewById(R.id.noUserProjects).isShown());
        assertFalse(profile.findViewById(R.id.userProjectsRecyclerView).isShown());
    }

    /** Promo code states: 1 into an empty wallet, then 3 used, 4 same kind, 2 expired, 6 used up, 0 unknown; empty refused. */
    @Test
    public void promoCodeStates() {
        login("01000000420", "almohands"); // the app's own account, credit 0
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        dialog().findViewById(R.id.ok_btn).performClick();
        Harness.waitFor(() -> Harness.texts(payment).contains("0 LE"));

        AlertDialog empty = promoCode(payment, " ");
        assertTrue(empty.isShowing());
        assertEquals("Please enter the promo code", ((EditText) empty.findViewById(R.id.new_data)).getError().toString());
        empty.dismiss();

        promoCode(payment, "WELCOME50");
        Harness.waitFor(() -> Harness.texts(payment).contains("50 LE"));
        String[][] cases = {
                {"WELCOME50", "You have already used this promo code"},
                {"WELCOME100", "You have already used another promo code"},
                {"SUMMER2017", "This promo code has expired"},
                {"FIRST10", "This promo code has expired"},
                {"NOSUCHCODE", "This promo code does not exist"}};
        for (String[] c : cases) {
            later(3000); // the last banner goes
            promoCode(payment, c[0]);
            Harness.waitFor(() -> Harness.texts(payment).contains(c[1]));
        }
        assertTrue(Harness.texts(payment).contains("50 LE"));
        assertEquals("50", user(payment).getString("currentUserCredit", ""));
    }
}
