/*
 * Runs the offers, profile, wallet, payment, settings, sharing, terms and supporters screens under
 * Robolectric with native graphics. It signs in through the real login screen and then reads back
 * what the server holds through Harness.api. Helpers wrap the profile's edit dialogs (edit,
 * promoCode), the project grid (rows, openProject) and a pull gesture; held() looks a key up first
 * in user 1's data and otherwise in that user's first interests record. Several tests pause, stop
 * or destroy a screen through its controller to check work that ends after it, such as a reload on
 * return or a toast after destroy. The JVM default locale is saved before each test and restored
 * after, and the server is brought back up in case a test took it down.
 */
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
import android.net.Uri;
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

import com.android.volley.NetworkDispatcher;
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
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Offers, own profile, wallet, payment, settings, sharing, terms and supporters, run from home as a
 * user would, then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileAndWalletTest {

    /**
     * The default locale from before the test, captured in setUp so that tearDown can undo the
     * language switch.
     */
    private Locale locale;

    @Before
    public void setUp() {
        Harness.server();
        locale = Locale.getDefault();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale); // the language switch sets the JVM's default locale
        Harness.serverUp(); // at the server again, if a test took it down
    }

    private static FirstActivity login(String mobile, String password) {
        // Fills in the real login form and waits for the home screen it leads to.
        return Harness.waitNext(Harness.logIn(Harness.open(LoginActivity.class), mobile, password));
    }

    private static FirstActivity ahmed() {
        // Ahmed is user 1, the account held() reads.
        return login("01012345678", "123456");
    }

    /**
     * The caller's variable decides T, so opening a different screen fails with a
     * ClassCastException at the assignment.
     */
    private static <T extends Activity> T menu(FirstActivity home, int item) {
        shadowOf(home).clickMenuItem(item);
        return Harness.next(home);
    }

    /** The profile from home, with its controller for its later lifecycle. */
    private static ActivityController<ProfileActivity> profile(FirstActivity home) {
        shadowOf(home).clickMenuItem(R.id.action_profile);
        // Built from the started intent so that the caller keeps the controller for pausing,
        // stopping and destroying.
        return Harness.build(shadowOf(home).getNextStartedActivity());
    }

    private static AlertDialog dialog() {
        // Idling first lets a dialog opened by a click actually show before it is fetched.
        Harness.idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static SharedPreferences user(Context context) {
        // Mode 0 is MODE_PRIVATE, the same preferences file the app writes the signed-in user to.
        return context.getSharedPreferences("CurrentUserData", 0);
    }

    /** Ahmed's profile field or interest flag as the server holds it. */
    private static String held(String key) {
        JSONObject me = Harness.api("loadUserData", "userID", "1");
        // Keys missing from the user record are read from the first interests entry; optString
        // gives "" where nothing is found.
        return me.has(key) ? me.optString(key)
                : Harness.api("loadinterests", "userID", "1").optJSONArray("interest").optJSONObject(0).optString(key);
    }

    private static AlertDialog edit(Activity profile, int pencil, String value) {
        profile.findViewById(pencil).performClick();
        AlertDialog d = dialog();
        ((EditText) d.findViewById(R.id.new_data)).setText(value);
        // The toast count is taken before OK, so only a toast from this reply ends the wait.
        int toasts = ShadowToast.shownToastCount();
        d.findViewById(R.id.ok_btn).performClick();
        // A dialog still open means the input was refused locally, so no server reply or toast is
        // waited for.
        if (!d.isShowing()) {
            Harness.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        }
        return d;
    }

    /** A finger dragging down the layout. */
    private static void pull(View layout) {
        // One press, two moves and a release make a downward drag.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            // Events are 50 ms apart at x = 100; y is 10 on the press, then i * 200, so 200, 400
            // and 600, a drag of 590 pixels.
            layout.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, actions[i], 100, i == 0 ? 10 : i * 200, 0));
        }
        Harness.idle();
    }

    /** The framework list showing the rows of a RecyclerView (stand-in). */
    private static AbsListView rows(Activity activity, int recycler) {
        return (AbsListView) ((ViewGroup) activity.findViewById(recycler)).getChildAt(0);
    }

    /** Taps a project's card: the app loads the project and opens its details. */
    private static ProjectDetailsActivity openProject(Activity profile, int position) {
        AbsListView grid = rows(profile, R.id.userProjectsRecyclerView);
        // Selecting the position scrolls the card into view so that it has a child view to click.
        grid.setSelection(position);
        Harness.idle();
        // Children are counted from the first visible row; for example, position 2 with row 0
        // first visible is child 2.
        grid.getChildAt(position - grid.getFirstVisiblePosition()).performClick();
        return Harness.waitNext(profile);
    }

    // ------------------------------------------------------------------ paths

    /** The offers tab shows skeleton rows, then the three sample offers; so does a pull. */
    @Test
    public void offersShowAfterTheirSkeletonAndOnPullToRefresh() {
        FirstActivity home = ahmed();
        // Tab 3 is the offers tab.
        Harness.tab(home, R.id.home_tabs, 3);
        AbsListView rows = rows(home, R.id.offersRecyclerView);
        // Ten placeholder rows show until the offers arrive.
        assertEquals(10, rows.getAdapter().getCount());
        assertFalse(Harness.texts(home).contains("Almohnds"));
        // Advancing the clock 3000 ms lets the delayed load finish and replace the placeholders
        // with the three offers.
        Harness.idleFor(3000);
        assertEquals(3, rows.getAdapter().getCount());
        assertTrue(Harness.texts(home).containsAll(List.of("Almohnds", "Today", "20/07/2017", "23/07/2017")));

        SwipeRefreshLayout swipe = home.findViewById(R.id.swipeRefreshFriendsLayout);
        pull(swipe);
        // A pull swaps the placeholders back in, and the refresh spinner is turned off at once.
        assertEquals(10, rows.getAdapter().getCount());
        assertFalse(swipe.isRefreshing());
        // A shorter wait is enough after a pull.
        Harness.idleFor(1000);
        assertEquals(3, rows.getAdapter().getCount());
    }

    /** A picture through the cropper stand-in is uploaded; the profile loads it back. */
    @Test
    public void profilePictureIsCroppedUploadedAndServedBack() throws Exception {
        FirstActivity home = ahmed();
        ProfileActivity profile = menu(home, R.id.action_profile);
        profile.findViewById(R.id.add_profile_image).performClick();
        // The profile starts the cropper for a result, and the cropper in turn asks for a gallery
        // pick.
        Intent cropping = shadowOf(profile).getNextStartedActivityForResult().intent;
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropping).setup().get();
        Intent pick = shadowOf(crop).getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("content://gallery.example/images/7");
        byte[] png = new URL(held("userPicture")).openStream().readAllBytes(); // any picture will do
        shadowOf(profile.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png));
        // The picked picture goes to the cropper first; its own result is then handed back to the
        // profile, as Android would chain them.
        shadowOf(crop).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(profile).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        Harness.waitFor(() -> "Updated Successfully".equals(toast()));

        String picture = held("userPicture");
        // The stored picture is served as image/jpeg.
        assertEquals("image/jpeg", new URL(picture).openConnection().getContentType());
        ProfileActivity again = menu(home, R.id.action_profile);
        // Opening the profile again saves the new picture URL into the user preferences.
        Harness.waitFor(() -> picture.equals(user(again).getString("CurrentUserPicture", "")));
    }

    /** The projects tab lists the projects; one is added, opened and edited (deleted below). */
    @Test
    public void projectIsAddedOpenedAndEdited() {
        ProfileActivity profile = menu(ahmed(), R.id.action_profile);
        // Tab 1 lists the projects; Ahmed starts with two.
        Harness.tab(profile, R.id.profile_tabs, 1);
        AbsListView grid = rows(profile, R.id.userProjectsRecyclerView);
        Harness.waitFor(1000, () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        assertTrue(Harness.texts(profile).containsAll(List.of("Villa in New Cairo", "Residential tower, Nasr City")));

        profile.findViewById(R.id.add_project).performClick();
        AlertDialog add = dialog();
        ((EditText) add.findViewById(R.id.newProjectTitle)).setText("Clinic, Maadi");
        ((EditText) add.findViewById(R.id.newProjectDescription)).setText("A small clinic.");
        ((EditText) add.findViewById(R.id.newProjectLink)).setText("builderapp.example/clinic");
        add.findViewById(R.id.add_project_ok).performClick();
        // The grid count rises to 3 only after the server accepts the project and the grid
        // reloads.
        Harness.waitFor(1000, () -> grid.getAdapter().getCount() == 3);
        assertEquals("Project added successfully", toast());
        // The new project is the third card, position 2.
        ProjectDetailsActivity details = openProject(profile, 2);
        assertTrue(Harness.texts(details).containsAll(List.of("Clinic, Maadi", "A small clinic.", "builderapp.example/clinic")));
        details.findViewById(R.id.display_project_link).performClick();
        assertEquals("http://builderapp.example/clinic", shadowOf(details).getNextStartedActivity().getDataString());
        Harness.arrowBack(details);
        // Back closed the details, so the project is opened again for the edit.
        details = openProject(profile, 2);

        details.findViewById(R.id.edit_project_title).performClick();
        AlertDialog title = dialog();
        ((EditText) title.findViewById(R.id.new_data)).setText("Clinic, New Maadi");
        title.findViewById(R.id.ok_btn).performClick();
        // The details screen closes once the server has saved the new title.
        Harness.waitFor(details::isFinishing);
        assertEquals("Updated successfully", toast());
        // The title change must reach the server's copy of the project.
        assertTrue(Harness.api("loadProjects", "userID", "1").toString().contains("Clinic, New Maadi"));
    }

    /** A tap toggles an interest on the server; it is kept for the next visit. */
    @Test
    public void interestIsToggledAndKept() {
        FirstActivity home = ahmed();
        ActivityController<ProfileActivity> first = profile(home);
        // The interests are kept in their own preferences file, CurrentUserInterests.
        SharedPreferences kept = home.getSharedPreferences("CurrentUserInterests", 0);
        Harness.waitFor(() -> kept.contains("construction")); // the profile loads them as it opens
        Harness.tab(first.get(), R.id.profile_tabs, 2);
        assertTrue(first.get().findViewById(R.id.interest_check_true_1).isShown()); // construction, from the seed
        first.get().findViewById(R.id.interest_image_2).performClick();
        assertTrue(first.get().findViewById(R.id.interest_check_true_2).isShown());
        // The tap shows the tick at once; the wait then checks that the server also holds 1.
        Harness.waitFor(() -> held("contractor_issues").equals("1"));
        Harness.tab(first.get(), R.id.profile_tabs, 0);
        Harness.tab(first.get(), R.id.profile_tabs, 2); // the tab's view is made anew
        assertTrue(first.get().findViewById(R.id.interest_check_true_2).isShown());

        first.pause().stop(); // leaving the profile reloads the interests into the preferences
        // The value is read back into the preferences from the server, so the next profile shows
        // the tick.
        Harness.waitFor(() -> "1".equals(kept.getString("contractor_issues", "")));
        ActivityController<ProfileActivity> second = profile(home);
        Harness.tab(second.get(), R.id.profile_tabs, 2);
        assertTrue(second.get().findViewById(R.id.interest_check_true_2).isShown());

        second.get().findViewById(R.id.interest_image_2).performClick(); // the same request deselects
        assertFalse(second.get().findViewById(R.id.interest_check_true_2).isShown());
        // Deselecting also shows at once, and the server goes back to 0.
        Harness.waitFor(() -> held("contractor_issues").equals("0"));

        Harness.api("interests", "userID", "1", "type", "construction"); // unchecked on another device
        second.pause().stop();
        // Stopping reloads the preferences, so the change made elsewhere reaches them.
        Harness.waitFor(() -> "0".equals(kept.getString("construction", "")));
        second.restart().resume();
        // Resuming redraws the ticks from the preferences, so construction now shows as unchecked.
        assertFalse(second.get().findViewById(R.id.interest_check_true_1).isShown());
    }

    /** A tap whose request fails after the profile has closed is still reported. */
    @Test
    public void interestFailingAfterTheProfileClosedIsReported() {
        ActivityController<ProfileActivity> profile = profile(ahmed());
        // The server is taken down before the tap, so the interest request fails; tearDown brings
        // it back.
        Harness.serverDown();
        Harness.tab(profile.get(), R.id.profile_tabs, 2);
        profile.get().findViewById(R.id.interest_image_2).performClick();
        profile.pause().stop().destroy();
        ArrayList<View> banner = new ArrayList<>(); // the closed screen is no longer shown
        Harness.waitFor(() -> {
            // The error is looked for in the destroyed profile's own window; views are collected
            // into the list until one with the text appears.
            profile.get().getWindow().getDecorView().findViewsWithText(banner, "Couldn't connect to the server", View.FIND_VIEWS_WITH_TEXT);
            return !banner.isEmpty();
        });
    }

    /** The wallet; payment shows the credit, takes a promo code and opens PayME. */
    @Test
    public void walletAndPaymentWithAPromoCode() {
        FirstActivity home = ahmed();
        Activity wallet = menu(home, R.id.action_wallet);
        assertTrue(Harness.texts(wallet).contains(wallet.getString(R.string.wallet_text)));

        // Reached from an estimation's "not enough credit" dialog.
        ActivityController<PaymentActivity> controller = Robolectric.buildActivity(PaymentActivity.class).setup();
        PaymentActivity payment = controller.get();
        AlertDialog notice = dialog();
        // The notice shows the signed-in user's mobile number.
        assertTrue(((TextView) notice.findViewById(R.id.new_data_type)).getText().toString().contains("01012345678"));
        notice.findViewById(R.id.ok_btn).performClick();
        // Confirming the notice leads to the credit load, which shows 100 LE.
        Harness.waitFor(() -> Harness.texts(payment).contains("100 LE"));

        promoCode(payment, "BUILD200");
        // BUILD200 adds 200 to the 100 held, giving 300 LE.
        Harness.waitFor(() -> Harness.texts(payment).contains("300 LE"));
        assertTrue(Harness.texts(payment).contains("Promo code added successfully"));

        payment.findViewById(R.id.payME_CARD).performClick();
        PayME_WebViewActivity page = Harness.next(payment);
        // The card option opens the PayME store page in a WebView.
        assertEquals("https://www.paymestore.co/YOUR_STORE_ID", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // Counting Volley's dispatcher threads before and after the return shows whether a new
        // request queue was made.
        long dispatchers = volleyThreads();
        controller.pause().stop().restart().resume(); // back from PayME: the credit reloads on the same queue
        assertEquals(dispatchers, volleyThreads());
    }

    private static long volleyThreads() {
        // Counts every live thread in the JVM that is a Volley NetworkDispatcher.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /**
     * Returns the dialog so that callers can check whether it stayed open and what error it shows.
     */
    private static AlertDialog promoCode(Activity payment, String code) {
        payment.findViewById(R.id.enter_promo_code).performClick();
        AlertDialog d = dialog();
        ((EditText) d.findViewById(R.id.new_data)).setText(code);
        d.findViewById(R.id.ok_btn).performClick();
        return d;
    }

    /** General settings switch the language; the app restarts at home in it. */
    @Test
    public void settingsSwitchTheLanguage() {
        GeneralSettingsActivity settings = menu(ahmed(), R.id.action_general_settings);
        settings.findViewById(R.id.language_type).performClick();
        AlertDialog d = dialog();
        // With no language chosen, OK keeps the dialog open and shows a prompt on the screen.
        d.findViewById(R.id.ok_BTN).performClick(); // nothing chosen
        assertTrue(d.isShowing());
        assertTrue(Harness.texts(settings).contains("Please choose your language"));

        ((RadioButton) d.findViewById(R.id.arabic)).setChecked(true);
        d.findViewById(R.id.ok_BTN).performClick();
        // Choosing Arabic stores "ar" under the "Language Type" key.
        assertEquals("ar", settings.getSharedPreferences("Language_Type", 0).getString("Language Type", ""));
        FirstActivity home = Harness.next(settings);
        // Home reopens with its texts in Arabic.
        assertTrue(Harness.texts(home).containsAll(List.of("الأخبار", "العروض")));
    }

    /** The invite code is shared through the chooser and copied to the clipboard. */
    @Test
    public void shareWithFriendsSharesAndCopiesTheInviteCode() {
        ShareWithFriendsActivity share = menu(ahmed(), R.id.action_share_with_friends);
        // The invite code comes from the server's record of user 1.
        String code = held("inviteCode");
        assertTrue(Harness.texts(share).contains(code));

        share.findViewById(R.id.share_BTN).performClick();
        // The share button starts a chooser, and the ACTION_SEND intent sits inside it as
        // EXTRA_INTENT.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Ahmed Hassan's invite code: " + code));

        share.findViewById(R.id.copy_code).performClick();
        ClipboardManager clipboard = share.getSystemService(ClipboardManager.class);
        // The copy button puts the bare code, with no other text, on the clipboard.
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Code copied", toast());
    }

    /** The terms, from the sign-up form, show their twelve sections from the raw files. */
    @Test
    public void termsOfUseShowTheirSections() {
        SignupActivity signup = Harness.open(SignupActivity.class);
        signup.findViewById(R.id.signup_termsBTN).performClick();
        TermsOfUseActivity terms = Harness.next(signup);
        List<String> shown = Harness.texts(terms);
        // A section body is counted as a text over 80 characters ending in ".\n"; twelve of them
        // must be shown.
        assertEquals(12, shown.stream().filter(text -> text.length() > 80 && text.endsWith(".\n")).count());
        // The last two texts are the final heading and its body.
        assertEquals("Governing Law", shown.get(shown.size() - 2));
        assertTrue(shown.get(shown.size() - 1).startsWith("These terms are governed"));
        Harness.arrowBack(terms);
    }

    /** The supporters screen from home. */
    @Test
    public void supportersScreen() {
        Activity supporters = menu(ahmed(), R.id.action_supporters);
        // The screen shows exactly its title and its body text, in that order, and nothing else.
        assertEquals(List.of("Supporters", supporters.getString(R.string.supporters_text)), Harness.texts(supporters));
    }

    // ------------------------------------------------------------------ rules and branches

    /** Each personal field is edited and reaches the server under its own key; empty is refused. */
    @Test
    public void personalFieldsReachTheServerAndEmptyIsRefused() {
        ProfileActivity profile = menu(ahmed(), R.id.action_profile);
        // An empty About is refused in the dialog with an error on the field, and nothing is sent.
        AlertDialog about = edit(profile, R.id.profile_edit_user_about, "");
        assertEquals("Please write something", ((EditText) about.findViewById(R.id.new_data)).getError().toString());
        // The refused dialog stays open, so the test dismisses it.
        about.dismiss();

        edit(profile, R.id.profile_edit_username, "Ahmed H. Hassan");
        assertEquals("Updated Successfully", toast());
        // The new name shows on the profile straight away.
        assertEquals("Ahmed H. Hassan", ((EditText) profile.findViewById(R.id.profile_username)).getText().toString());
        edit(profile, R.id.profile_edit_mail, "ahmed@site.example");
        edit(profile, R.id.profile_edit_city, "Alexandria");
        edit(profile, R.id.profile_edit_phone, "01011112222"); // Egypt: the code sent is "2"
        profile.findViewById(R.id.profile_edit_country).performClick();
        AlertDialog country = dialog();
        // The dropdown opens as its own list dialog, and item 1 is Saudi Arabia.
        country.findViewById(R.id.country_dropdown).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        country.findViewById(R.id.ok_btn).performClick();
        Harness.waitFor(() -> "Saudi Arabia".equals(held("userCountry")));

        profile.findViewById(R.id.profile_edit_exp_years).performClick();
        AlertDialog years = dialog();
        // With no number of years chosen, OK keeps the dialog open and asks for all the data.
        years.findViewById(R.id.ok_btn).performClick(); // still on "Experience Years:"
        assertTrue(years.isShowing());
        assertTrue(Harness.texts(profile).contains("Please complete all the data"));
        ((Spinner) years.findViewById(R.id.exp_years)).setSelection(2); // "1"
        years.findViewById(R.id.ok_btn).performClick();
        // The server stores the choice as "1 Year".
        Harness.waitFor(() -> "1 Year".equals(held("userExperience")));

        assertEquals("Ahmed H. Hassan", held("userName"));
        assertEquals("ahmed@site.example", held("userEmail"));
        assertEquals("Alexandria", held("userCity"));
        assertEquals("01011112222", held("userMobile"));
        // The new mobile with the country code "2" in front logs in, which means the server keeps
        // the code along with the number.
        assertEquals("1", Harness.api("login", "mobile", "201011112222", "password", "123456").optString("state"));
        // The refused About edit never reached the server, so it is still empty.
        assertEquals("", held("userAbout"));
    }

    /** A profession outside the list ("Other") restarts the profile, which then has no Projects tab. */
    @Test
    public void professionOutsideTheListDropsTheProjectsTab() {
        FirstActivity home = ahmed();
        ActivityController<ProfileActivity> controller = profile(home);
        ProfileActivity profile = controller.get();
        profile.findViewById(R.id.profile_edit_user_type).performClick();
        AlertDialog d = dialog();
        ((Spinner) d.findViewById(R.id.exp_years)).setSelection(7); // "Other"
        Harness.idle();
        EditText other = d.findViewById(R.id.other_profession);
        // Choosing Other shows a free-text profession field.
        assertTrue(other.isShown());
        other.setText("Surveyor");
        d.findViewById(R.id.ok_btn).performClick();
        // The profile closes as soon as OK is tapped, before the server has answered.
        assertTrue(profile.isFinishing());
        controller.pause().stop().destroy(); // before the server answers
        Harness.waitFor(() -> "Updated Successfully".equals(toast()));
        assertEquals("Surveyor", held("userType"));
        // The profile restarts in a new screen, which stores the new type in the user preferences.
        ProfileActivity restarted = Harness.next(profile); // its reload now reads the new type
        Harness.waitFor(() -> "Surveyor".equals(user(restarted).getString("CurrentUserType", "")));

        List<String> shown = Harness.texts(menu(home, R.id.action_profile));
        assertTrue(shown.containsAll(List.of("Personal Data", "Interests", "Surveyor")));
        // With a profession outside the list, the profile shows no Projects tab.
        assertFalse(shown.contains("Projects"));
    }

    /** Projects: a title is required; deleting the last one leaves the "no projects" view. */
    @Test
    public void projectNeedsATitleAndDeletingTheLastShowsNoProjects() {
        FirstActivity home = login("01098765432", "123456"); // Mona: one project
        ActivityController<ProfileActivity> controller = profile(home);
        ProfileActivity profile = controller.get();
        Harness.tab(profile, R.id.profile_tabs, 1);
        profile.findViewById(R.id.add_project).performClick();
        AlertDialog add = dialog();
        ((EditText) add.findViewById(R.id.newProjectDescription)).setText("No title");
        add.findViewById(R.id.add_project_ok).performClick();
        assertTrue(add.isShowing());
        // A project without a title keeps the dialog open and flags the title field.
        assertEquals("Please write something", ((EditText) add.findViewById(R.id.newProjectTitle)).getError().toString());
        add.dismiss();

        AbsListView grid = rows(profile, R.id.userProjectsRecyclerView);
        // Mona has exactly one project.
        Harness.waitFor(1000, () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        ProjectDetailsActivity details = openProject(profile, 0);
        // The profile is stopped while the details screen is in front, as it would be on a device.
        controller.pause().stop();
        shadowOf(details).clickMenuItem(R.id.delete_project);
        // Confirming the dialog deletes the project on the server, and then the details screen
        // closes.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.waitFor(details::isFinishing);
        assertEquals("Project deleted", toast());
        controller.restart().resume(); // back on the profile, the grid reloads
        Harness.waitFor(() -> profile.findViewById(R.id.noUserProjects).isShown());
        // With no projects left, the grid is hidden and the empty view is shown instead.
        assertFalse(profile.findViewById(R.id.userProjectsRecyclerView).isShown());
    }

    /** Promo states: 1 into an empty wallet, 3 used, 4 same kind, 2 expired, 6 used up, 0 unknown. */
    @Test
    public void promoCodeStates() {
        login("01000000420", "almohands"); // the app's own account, credit 0
        PaymentActivity payment = Harness.open(PaymentActivity.class);
        // Confirming the notice loads this account's credit, which is 0 LE.
        dialog().findViewById(R.id.ok_btn).performClick();
        Harness.waitFor(() -> Harness.texts(payment).contains("0 LE"));

        // A code of only a space counts as empty, and the dialog stays open with an error.
        AlertDialog empty = promoCode(payment, " ");
        assertTrue(empty.isShowing());
        assertEquals("Please enter the promo code", ((EditText) empty.findViewById(R.id.new_data)).getError().toString());
        empty.dismiss();

        promoCode(payment, "WELCOME50");
        // WELCOME50 adds 50 to the empty wallet, giving 50 LE.
        Harness.waitFor(() -> Harness.texts(payment).contains("50 LE"));
        // Each case pairs a code with the message it must show.
        String[][] cases = {
                {"WELCOME50", "You have already used this promo code"},
                {"WELCOME100", "You have already used another promo code"},
                {"SUMMER2017", "This promo code has expired"},
                {"FIRST10", "This promo code has expired"},
                {"NOSUCHCODE", "This promo code does not exist"}};
        for (String[] c : cases) {
            Harness.idleFor(3000); // the last banner goes
            promoCode(payment, c[0]);
            // Each message is waited for in turn; none of these codes is accepted.
            Harness.waitFor(() -> Harness.texts(payment).contains(c[1]));
        }
        // None of the refused codes changed the credit, which is still 50 on screen and in the
        // preferences.
        assertTrue(Harness.texts(payment).contains("50 LE"));
        assertEquals("50", user(payment).getString("currentUserCredit", ""));
    }
}
