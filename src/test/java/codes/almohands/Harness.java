package codes.almohands;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import codes.almohands.Activities.LoginActivity;
import codes.almohands.Application.URLS;
import server.BackendStandIn;

/** Shared steps of the tests: the server stand-in, waiting for Volley, what a screen shows. */
public final class Harness {
    private Harness() {
    }

    /** Starts the server stand-in (once), empties it, and points URLS at it before URLS loads. */
    public static BackendStandIn server() {
        BackendStandIn server = BackendStandIn.start();
        // Only a URLS built after this line reads the new link. NewsFeedTest.setUp builds its own
        // right after calling server().
        System.setProperty("almohands.link", server.link());
        // The reset runs on every call, so no test sees another test's posts, likes or comments.
        server.reset();
        return server;
    }

    /** From here on the app's new URLS point where the server answers 404 to every call. */
    public static void serverDown() {
        System.setProperty("almohands.link", BackendStandIn.start().link() + "down/");
        URLS.setInstance(new URLS());
    }

    /** The app's new URLS point at the server again, as server() left them. */
    public static void serverUp() {
        System.setProperty("almohands.link", BackendStandIn.start().link());
        URLS.setInstance(new URLS());
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's preferences file of this name. */
    public static SharedPreferences prefs(String name) {
        return context().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** What a log-in leaves in the preferences for a seed account; the caller commits. */
    public static SharedPreferences.Editor signedIn(String userId) {
        // Not committed here, so callers can chain more puts onto the same editor, as
        // NewsFeedTest.signIn does.
        return prefs("CurrentUserData").edit().putBoolean("CurrentUserLogInState", true)
                .putString("CurrentUserID", userId).putString("CurrentUserRegMethod", "0");
    }

    /** Types the mobile and password on the log-in screen and taps Log in. */
    public static LoginActivity logIn(LoginActivity login, String mobile, String password) {
        type(login, R.id.login_username, mobile);
        type(login, R.id.login_password, password);
        click(login, R.id.login_LoginBTN);
        return login;
    }

    /** Posts to the server stand-in as the app does, to set up or look at its state. */
    public static JSONObject api(String name, String... keysAndValues) {
        try {
            JSONObject body = new JSONObject();
            // Arguments come in key/value pairs. An odd count throws
            // ArrayIndexOutOfBoundsException, which the catch below turns into an AssertionError.
            for (int i = 0; i < keysAndValues.length; i += 2) {
                body.put(keysAndValues[i], keysAndValues[i + 1]);
            }
            // The link comes from the property, not from a server instance. After serverDown()
            // these calls also go under down/.
            HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("almohands.link")
                    + "builderapp.example/api/" + name).openConnection();
            // Writing to the output stream makes HttpURLConnection send a POST.
            http.setDoOutput(true);
            http.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            // getInputStream throws IOException on a 4xx or 5xx answer. A failed call therefore
            // fails the test instead of returning a body.
            return new JSONObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs what the main looper has due now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper's clock on by this many milliseconds, running what falls due. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (Volley answers on other threads), 15 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        // The limit is wall-clock time. idle() runs due work but never moves the looper's clock.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Volley posts its answers to the main looper, so the check only sees them after this
            // pass has run.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The timeout is checked after the condition, so a pass that succeeds right at the
            // limit still counts.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // Gives Volley's threads time to deliver before the next pass.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits as a user does: the clock moves on step ms a pass, so delayed work runs too. */
    public static void waitFor(long step, BooleanSupplier condition) {
        // Each pass moves looper time on by step ms, independent of the 15 s wall-clock limit.
        // With step 100, ten passes cover one second of delayed work.
        waitFor(() -> {
            idleFor(step);
            return condition.getAsBoolean();
        });
    }

    /** Builds and shows a new activity of this type. */
    public static <T extends Activity> T open(Class<T> type) {
        // setup() runs create, start, resume and makes the window visible, so views are laid out
        // before this returns.
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Builds and shows the activity an intent names; the controller drives its later lifecycle. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> build(Intent intent) {
        try {
            // An intent with no component throws NullPointerException here, which is not caught.
            // The cast is unchecked, so the caller's T must match the started class.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity the app asked to start next, built and shown as a device would. */
    public static <T extends Activity> T next(Activity from) {
        // getNextStartedActivity removes the intent from the queue, so each started intent is
        // built once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity started from " + from.getClass().getSimpleName());
        }
        return Harness.<T>build(intent).get();
    }

    /** Waits for the app to start its next activity (Volley answers first), and builds it. */
    public static <T extends Activity> T waitNext(Activity from) {
        // peek leaves the intent in the queue for next() to take.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    /** Taps the view with this id and runs what the tap posted. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps the shown view with this text, or its nearest clickable parent, and runs what the tap posted. */
    public static void click(Activity activity, String text) {
        View view = find(activity, text);
        if (view == null) {
            // Listing what is shown makes a wrong or hidden text easy to spot in the failure.
            throw new AssertionError("no " + text + " in " + texts(activity));
        }
        // Climbing stops at the window's root, whose parent is not a View.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** Taps one tab of a tab row and runs what the tap posted. */
    public static void tab(Activity activity, int tabs, int index) {
        ((ViewGroup) activity.findViewById(tabs)).getChildAt(index).performClick();
        idle();
    }

    /** Sets the text of the EditText with this id. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the toolbar's back arrow. */
    public static void arrow(Activity activity) {
        ArrayList<View> arrow = new ArrayList<>();
        // The up button is found by its content description. If none matches, get(0) throws
        // IndexOutOfBoundsException.
        activity.getWindow().getDecorView().findViewsWithText(arrow, "Navigate up", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        arrow.get(0).performClick();
        idle();
    }

    /** Taps the toolbar's back arrow and checks that it closed the screen. */
    public static void arrowBack(Activity activity) {
        arrow(activity);
        // Checked right after idle(), so the finish must happen on the tap or in work it posted.
        if (!activity.isFinishing()) {
            throw new AssertionError("the arrow left " + activity.getClass().getSimpleName() + " open");
        }
    }

    /** The text of the TextView with this id. */
    /** A finger pulling the screen's list (its swipe-refresh layout) down from its top. */
    public static void pull(Activity activity) {
        // Only screens whose layout has this id can be pulled.
        View layout = activity.findViewById(R.id.swipeRefreshFriendsLayout);
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // The first move starts the drag. The second carries the finger 290 px below the
        // touch-down point.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 60, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, 300, 0));
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with this id inside a view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The shown TextView with exactly this text, or null. */
    public static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        // isShown() checks the whole ancestor chain, so hidden subtrees are skipped entirely.
        if (!view.isShown()) {
            return null;
        }
        // Buttons and EditTexts are TextViews, so they match too. The search is depth-first and
        // returns the first match in child order.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of every shown TextView (buttons and edits included), in screen order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out, so hints and blank fields add no entries.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Needs a laid-out window: createBitmap throws IllegalArgumentException on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory of the test run.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
