package codes.almohands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import codes.almohands.Activities.AboutusActivity;
import codes.almohands.Activities.FirstActivity;
import codes.almohands.Activities.PostDetailsActivity;
import codes.almohands.Activities.PostWriterProfileActivity;
import codes.almohands.Activities.ProfileActivity;
import codes.almohands.Application.URLS;
import server.BackendStandIn;

/** The news feed, likes, a post's details and comments, adding a post, a writer's profile. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsFeedTest {
    private BackendStandIn server;

    @Before
    public void setUp() {
        server = Harness.server();
        URLS.setInstance(new URLS());
    }

    @After
    public void tearDown() {
        // Rebuilds URLS on the live link, so the 404 path that serverErrorsAreShown switches to
        // does not carry over into the next test.
        Harness.serverUp();
    }

    /** What a login leaves in the preferences, for a seed account. */
    private void signIn(String id, String name) {
        Harness.signedIn(id).putString("CurrentUserFullName", name)
                .putString("CurrentUserPicture", server.link() + "builderapp.example/images/avatar.png").commit();
    }

    private FirstActivity home(String id, String name) {
        signIn(id, name);
        FirstActivity home = Harness.open(FirstActivity.class);
        // Moves the clock 100 ms a pass, so posted and delayed work runs, and returns once the
        // list has at least one card.
        Harness.waitFor(100, () -> rows(home).getChildCount() > 0);
        return home;
    }

    private static ListView rows(Activity home) {
        // The view with this id is a container whose first child is the ListView that holds the
        // cards; the cast fails if that child is anything else.
        return (ListView) ((ViewGroup) home.findViewById(R.id.newsFeedRecyclerView)).getChildAt(0);
    }

    /** Scrolls the feed to a post and returns its card (null while the feed is empty). */
    private static View row(Activity home, int position) {
        ListView list = rows(home);
        // setSelection followed by idle lays the row out, so it exists as a child before it is
        // read.
        list.setSelection(position);
        Harness.idle();
        // Children exist only for rows on screen, so the child index is the position less the
        // first visible one: position 7 with row 5 first on screen is child 2. The result is null
        // if the row is not laid out.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** A text of a post's card, "" while the feed reloads. */
    private static String card(Activity home, int position, int id) {
        // Checking the count first lets a waitFor poll this while a pull has emptied the list: it
        // returns "" rather than failing on a missing row.
        View row = rows(home).getCount() > position ? row(home, position) : null;
        return row == null ? "" : Harness.text(row, id);
    }

    private static ListView comments(Activity details) {
        return (ListView) ((ViewGroup) details.findViewById(R.id.commentsRecyclerView)).getChildAt(0);
    }

    private static View comment(Activity details, String text) {
        ListView list = comments(details);
        // Only comment rows currently laid out are searched. Rows without a comment view are
        // skipped by the null check.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView comment = list.getChildAt(i).findViewById(R.id.comment);
            if (comment != null && comment.getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Back to the top of the list, then a finger pulling it down. */
    private static void pull(Activity activity) {
        // Only the feed is scrolled back to the top, since a pull starts from the top of the list.
        // The post screen is pulled as it stands.
        if (activity instanceof FirstActivity) {
            rows(activity).setSelection(0);
        }
        Harness.idle();
        Harness.pull(activity);
    }

    /** Picks an item of the popup menu just shown. */
    private static void choose(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu's listener directly with the item, in place of a tap on a shown menu.
        // findItem needs the id to be in the menu that was just inflated.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    private static boolean tinted(View card, int colorRes) {
        // The like button counts as tinted in a colour when its filter equals a SRC_ATOP filter of
        // that resolved colour.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(Harness.context().getColor(colorRes), PorterDuff.Mode.SRC_ATOP);
        return filter.equals(((ImageView) card.findViewById(R.id.likesBTN)).getColorFilter());
    }

    private void api(String name, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.link() + "builderapp.example/api/" + name).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // Closing the stream finishes the request body before getResponseCode sends the request
        // and reads the answer.
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    // ---------------------------------------------------------------- feed

    @Test
    public void feedLoadsNextPageOnScrollStopsAtTheEndAndRefreshes() {
        FirstActivity home = home("1", "Ahmed Hassan");
        ListView list = rows(home);
        // The first page holds ten posts; the seed data has twelve in all.
        assertEquals(10, list.getCount());
        View first = row(home, 0);
        assertEquals("Almohands", Harness.text(first, R.id.tvName));
        assertEquals("2 hours ago", Harness.text(first, R.id.tvTime));
        assertEquals("Welcome to the builders' news feed. Share your site photos and questions here.", Harness.text(first, R.id.tvFeedText));
        assertEquals("2", Harness.text(first, R.id.likesNumber));
        assertEquals("1", Harness.text(first, R.id.commentsNumber));

        list.setSelection(9);
        // Bringing the last of the ten rows on screen asks for the next page, which adds the
        // remaining two posts.
        Harness.waitFor(100, () -> list.getCount() == 12);
        assertEquals("Hello everyone!", Harness.text(row(home, 11), R.id.tvFeedText));
        // The last page's next_page_url is null: scrolling on asks for nothing more.
        list.setSelection(11);
        long until = System.currentTimeMillis() + 500;
        // Waits half a second of wall time while the clock advances, giving an unwanted page
        // request time to land before the count is checked.
        Harness.waitFor(100, () -> System.currentTimeMillis() > until);
        assertEquals(12, list.getCount());
        assertFalse(home.findViewById(R.id.noFeeds).isShown());

        pull(home);
        // Scrolled before the reload arrives: the emptied list has no rows to bind.
        list.scrollListBy(list.getHeight());
        Harness.waitFor(100, () -> list.getCount() == 10);
        list.setSelection(9);
        Harness.waitFor(100, () -> list.getCount() == 12);
    }

    @Test
    public void emptyPagesShowNoPostsOnlyWhileTheFeedIsEmpty() throws Exception {
        FirstActivity home = home("1", "Ahmed Hassan");
        // The second page comes back empty: the list of ten posts stays.
        api("deleteFeed", "{\"feedID\":\"11\"}");
        api("deleteFeed", "{\"feedID\":\"12\"}");
        rows(home).setSelection(9);
        long until = System.currentTimeMillis() + 500;
        Harness.waitFor(100, () -> System.currentTimeMillis() > until);
        assertTrue(home.findViewById(R.id.newsFeedRecyclerView).isShown());
        assertFalse(home.findViewById(R.id.noFeeds).isShown());

        for (int id = 1; id <= 10; id++) {
            api("deleteFeed", "{\"feedID\":\"" + id + "\"}");
        }
        pull(home);
        Harness.waitFor(100, () -> home.findViewById(R.id.noFeeds).isShown());
        assertTrue(Harness.texts(home).contains("No posts yet"));
        assertFalse(home.findViewById(R.id.newsFeedRecyclerView).isShown());

        // A post added since shows on the next pull, and the empty view goes.
        api("feeds", "{\"writerID\":\"1\",\"postText\":\"First post again\"}");
        pull(home);
        Harness.waitFor(100, () -> home.findViewById(R.id.newsFeedRecyclerView).isShown());
        assertFalse(home.findViewById(R.id.noFeeds).isShown());
        assertEquals("First post again", card(home, 0, R.id.tvFeedText));
    }

    // ---------------------------------------------------------------- likes

    @Test
    public void likeAndUnlikeAnyPostInAnyOrderKeepOnReload() {
        FirstActivity home = home("1", "Ahmed Hassan");
        View card = row(home, 0);
        // The seed data has user 1 already liking the first post, so its button starts tinted with
        // the primary colour and its count at 2.
        assertTrue(tinted(card, R.color.colorPrimary));
        card.findViewById(R.id.likesBTN).performClick();
        // The tint changes on the tap itself, before the server answers; only the count waits for
        // the answer.
        assertTrue(tinted(card, R.color.black));
        Harness.waitFor(100, () -> Harness.text(card, R.id.likesNumber).equals("1"));
        // Two posts not liked yet, one tap after the other: each tap likes its own post.
        View sixth = row(home, 6);
        // Taken from the same layout as the sixth card, with no further scroll, so both cards are
        // on screen together.
        View seventh = rows(home).getChildAt(7 - rows(home).getFirstVisiblePosition());
        for (View post : List.of(sixth, seventh)) {
            post.findViewById(R.id.likesBTN).performClick();
            assertTrue(tinted(post, R.color.colorPrimary));
            Harness.waitFor(100, () -> Harness.text(post, R.id.likesNumber).equals("1"));
        }

        pull(home);
        // After a reload the card's isLiked text shows what the server stored: "0" for the unliked
        // first post, "1" for the newly liked ones.
        Harness.waitFor(100, () -> card(home, 0, R.id.isLiked).equals("0"));
        assertEquals("1", card(home, 7, R.id.isLiked));
        View reloaded = row(home, 6);
        assertTrue(tinted(reloaded, R.color.colorPrimary));
        reloaded.findViewById(R.id.likesBTN).performClick();
        assertTrue(tinted(reloaded, R.color.black));
        Harness.waitFor(100, () -> Harness.text(reloaded, R.id.likesNumber).equals("0"));
        View first = row(home, 0);
        first.findViewById(R.id.likesBTN).performClick();
        assertTrue(tinted(first, R.color.colorPrimary));
        // Liking the first post again raises its count from 1 back to 2.
        Harness.waitFor(100, () -> Harness.text(first, R.id.likesNumber).equals("2"));

        pull(home);
        // A second reload shows the server kept the later taps too: the first post liked again and
        // the sixth unliked.
        Harness.waitFor(100, () -> card(home, 0, R.id.isLiked).equals("1"));
        assertEquals("2", Harness.text(row(home, 0), R.id.likesNumber));
        assertEquals("0", card(home, 6, R.id.isLiked));
    }

    // ---------------------------------------------------------------- post details

    @Test
    public void commentsLoadAddOneRefuseEmptyDeleteOwn() {
        FirstActivity home = home("1", "Ahmed Hassan");
        // The comments button opens the post screen at once, with no server answer first, so
        // Harness.next is enough here.
        row(home, 2).findViewById(R.id.commentsBTN).performClick();
        PostDetailsActivity details = Harness.next(home);
        assertEquals("Looking for a ceramic tiles supplier in Giza. Any advice?", Harness.text(details.getWindow().getDecorView(), R.id.postText));
        // This post has no picture, so its image view is hidden.
        assertFalse(details.findViewById(R.id.postImage).isShown());
        Harness.waitFor(100, () -> comment(details, "Thank you, I will.") != null);
        // Only the writer of a comment gets its menu.
        assertTrue(comment(details, "Try the Nile Finishes Store, it is in our places list.").findViewById(R.id.item_Options).isShown());
        assertFalse(comment(details, "Thank you, I will.").findViewById(R.id.item_Options).isShown());

        TextView box = details.findViewById(R.id.commentView);
        // A comment of blanks alone is refused, and the message appears as text on the screen.
        box.setText("   ");
        details.findViewById(R.id.insertComment).performClick();
        assertTrue(Harness.texts(details).contains("Please write a comment"));
        box.setText("Call them on Saturday");
        details.findViewById(R.id.insertComment).performClick();
        Harness.waitFor(100, () -> comment(details, "Call them on Saturday") != null);
        assertEquals("Comment added successfully", ShadowToast.getTextOfLatestToast());
        // Two seed comments plus the new one.
        assertEquals(3, comments(details).getCount());
        // Deleted at once, with no refresh between.
        View mine = comment(details, "Call them on Saturday");
        mine.findViewById(R.id.item_Options).performClick();
        choose(R.id.delete_comment);
        // The row is hidden and the count drops before the server answers; the toast arrives only
        // with the answer.
        assertFalse(mine.isShown());
        assertEquals(2, comments(details).getCount());
        Harness.waitFor(100, () -> "Comment deleted".equals(ShadowToast.getTextOfLatestToast()));
        // Its row now holds the next comment, shown.
        assertTrue(comment(details, "Try the Nile Finishes Store, it is in our places list.").isShown());

        // A reload from the server confirms the deletion was stored, leaving the two seed
        // comments.
        pull(details);
        Harness.waitFor(100, () -> comment(details, "Call them on Saturday") == null && comment(details, "Thank you, I will.") != null);
        assertEquals(2, comments(details).getCount());
    }

    @Test
    public void ownPostOnlyHasTheDeleteMenu() {
        FirstActivity home = home("1", "Ahmed Hassan");
        // The first post belongs to another account, so its card has no options button.
        assertFalse(row(home, 0).findViewById(R.id.itemOptions).isShown());
        View own = row(home, 1);
        assertEquals("Poured the second-floor slab today: 42 m3 of concrete.", Harness.text(own, R.id.tvFeedText));
        own.findViewById(R.id.itemOptions).performClick();
        choose(R.id.delete_post);
        // The card is hidden and the toast waits for the server's answer.
        assertFalse(own.isShown());
        Harness.waitFor(100, () -> "Post deleted".equals(ShadowToast.getTextOfLatestToast()));
        // Scrolled on, the hidden card's holder shows the posts it is given next.
        ListView list = rows(home);
        // Ten scrolls of 100 px; at each step every laid-out row other than position 1 must be
        // shown, so the hidden state stays with that post and does not pass to the views the list
        // reuses for other rows.
        for (int step = 0; step < 10; step++) {
            list.scrollListBy(100);
            Harness.idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                assertTrue(list.getFirstVisiblePosition() + i == 1 || list.getChildAt(i).isShown());
            }
        }

        pull(home);
        // After a reload the deleted post is gone and the next seed post moves up to position 1.
        Harness.waitFor(100, () -> card(home, 1, R.id.tvFeedText).startsWith("Looking for"));
    }

    @Test
    public void savePostImage() throws Exception {
        FirstActivity home = home("1", "Ahmed Hassan");
        saveFirstPostImage(home);
        assertEquals("Image saved", ShadowToast.getTextOfLatestToast());
        // The saved files go into a folder of that name under external storage; before this there
        // are none.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Almohnds App").listFiles();
        assertEquals(1, saved.length);
        byte[] bytes = java.nio.file.Files.readAllBytes(saved[0].toPath());
        assertEquals(0xFF1565C0, BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getPixel(10, 10));

        // In Arabic the date in the file's name holds slashes; the image is saved all the same.
        Harness.prefs("Language_Type").edit().putString("Language Type", "ar").commit();
        saveFirstPostImage(home);
        assertEquals(2, new File(Environment.getExternalStorageDirectory(), "Almohnds App").listFiles().length);
    }

    /** Opens the first post, waits for its picture and saves it, granting the permission asked for. */
    private static void saveFirstPostImage(FirstActivity home) {
        // Tapping the text opens the post screen at once, with no server answer first.
        row(home, 0).findViewById(R.id.tvFeedText).performClick();
        PostDetailsActivity details = Harness.next(home);
        ImageView photo = details.findViewById(R.id.postImage);
        // Waits until the image view holds a drawable whose class name is PicassoDrawable, so
        // there is a loaded picture to save.
        Harness.waitFor(100, () -> photo.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        details.findViewById(R.id.postOptions).performClick();
        choose(R.id.download_image);
        // The save asks for a storage permission. Its request is answered with a grant, using the
        // request code the activity passed.
        ShadowActivity.PermissionsRequest asked = shadowOf(details).getLastRequestedPermission();
        details.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    // ---------------------------------------------------------------- adding a post

    @Test
    public void addPostWithPicture() {
        FirstActivity home = home("1", "Ahmed Hassan");
        home.findViewById(R.id.add_news_feed).performClick();
        Activity add = Harness.next(home);
        ((TextView) add.findViewById(R.id.newsFeedText)).setText("Columns of the ground floor are done");
        add.findViewById(R.id.newsFeedImage).performClick();
        // Tapping the picture button starts a chooser for a result; that intent is answered below.
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        Uri picture = Uri.parse("android.resource://codes.almohands/drawable/bg_red_block");
        // The content resolver serves the picked URI from a real PNG in the app's resources, so
        // the screen can read the bytes it uploads.
        shadowOf(add.getContentResolver()).registerInputStreamSupplier(picture, () -> {
            try {
                return new FileInputStream("src/main/res/drawable/bg_red_block.png");
            } catch (java.io.IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        // Delivers the pick as a successful result carrying the URI, as a gallery would.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        add.findViewById(R.id.publishNewsFeed).performClick();
        // The screen closes once the server accepts the post.
        Harness.waitFor(100, add::isFinishing);
        assertEquals("Post added successfully", ShadowToast.getTextOfLatestToast());

        pull(home);
        Harness.waitFor(100, () -> card(home, 0, R.id.tvFeedText).equals("Columns of the ground floor are done"));
        ImageView image = row(home, 0).findViewById(R.id.FeedImageView);
        assertTrue(image.isShown());
        // Glide fades from the placeholder to the picture it fetched from the post's URL.
        Harness.waitFor(100, () -> image.getDrawable() instanceof TransitionDrawable);
    }

    @Test
    public void addPostRefusesEmptyTextAndKeepsTextAsWritten() {
        FirstActivity home = home("2", "Mona Adel");
        home.findViewById(R.id.add_news_feed).performClick();
        Activity add = Harness.next(home);
        TextView text = add.findViewById(R.id.newsFeedText);
        add.findViewById(R.id.publishNewsFeed).performClick();
        // With no text, the publish tap sets an error on the field and the screen stays open.
        assertEquals("Please write something", String.valueOf(text.getError()));
        assertFalse(add.isFinishing());

        // Non-Latin letters, a newline, double quotes and a backslash, so the test needs the text
        // to reach the server and come back unchanged.
        String written = "\u0633\u0642\u0641 \u062C\u062F\u064A\u062F\n\"second\" line \\ end";
        text.setText(written);
        add.findViewById(R.id.publishNewsFeed).performClick();
        Harness.waitFor(100, add::isFinishing);
        pull(home);
        Harness.waitFor(100, () -> card(home, 0, R.id.tvFeedText).equals(written));
        assertFalse(row(home, 0).findViewById(R.id.FeedImageView).isShown());
        // The new card carries user 2's name, from the preferences set in signIn.
        assertEquals("Mona Adel", Harness.text(row(home, 0), R.id.tvName));
    }

    // ---------------------------------------------------------------- a writer's profile

    @Test
    public void writerProfileProjectsAndProjectDetails() {
        FirstActivity home = home("1", "Ahmed Hassan");
        row(home, 2).findViewById(R.id.tvName).performClick();
        // The profile screen starts only after the server answers, so the test waits for it.
        Harness.waitFor(100, () -> shadowOf(home).peekNextStartedActivity() != null);
        PostWriterProfileActivity profile = Harness.next(home);
        // The projects count is filled from a later answer, so it is waited for before the other
        // texts are checked.
        Harness.waitFor(100, () -> Harness.text(profile.getWindow().getDecorView(), R.id.projects_number).equals("1"));
        assertTrue(Harness.texts(profile).containsAll(List.of("Mona Adel", "Architecture Engineer", "3 Years", "Giza")));

        profile.findViewById(R.id.projects_number).performClick();
        // Opening the projects list closes the profile screen.
        assertTrue(profile.isFinishing());
        Activity projects = Harness.next(profile);
        Harness.waitFor(100, () -> Harness.texts(projects).contains("Shop interior, Zamalek"));
        // As with the feed, the grid is the first child of the recycler container.
        ViewGroup grid = (ViewGroup) ((ViewGroup) projects.findViewById(R.id.writerProjectsRecyclerView)).getChildAt(0);
        grid.getChildAt(0).findViewById(R.id.project_card).performClick();
        Harness.waitFor(100, () -> shadowOf(home).peekNextStartedActivity() != null);
        Activity project = Harness.next(projects);
        assertTrue(Harness.texts(project).containsAll(List.of("Shop interior, Zamalek",
                "Interior design of a 60 m2 shop.", "https://builderapp.example/projects/shop")));
        // Not the owner: no edit buttons.
        assertFalse(project.findViewById(R.id.edit_project_title).isShown());
        // The projects screen closes from the toolbar arrow.
        Harness.arrowBack(projects);
    }

    @Test
    public void appAccountOpensAboutUsAndOwnPostOpensOwnProfile() {
        FirstActivity home = home("1", "Ahmed Hassan");
        // The first post's writer is the app's own account, and its avatar opens the About Us
        // screen.
        row(home, 0).findViewById(R.id.writer_profile_image).performClick();
        Activity about = Harness.next(home);
        assertEquals(AboutusActivity.class, about.getClass());
        assertTrue(Harness.texts(about).contains("About Us"));

        row(home, 1).findViewById(R.id.tvName).performClick();
        // The user's own post opens ProfileActivity; only the started intent is checked, and the
        // screen is never built.
        Intent own = shadowOf(home).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), own.getComponent().getClassName());
    }

    // ---------------------------------------------------------------- server errors

    @Test
    public void serverErrorsAreShown() {
        FirstActivity home = home("1", "Ahmed Hassan");
        row(home, 0).findViewById(R.id.tvFeedText).performClick();
        PostDetailsActivity details = Harness.next(home);
        Harness.waitFor(100, () -> comment(details, "Great idea, thanks!") != null);
        // From here the app's new URLS get a 404 for every call. Comments already loaded stay on
        // screen.
        Harness.serverDown();
        // The comments reload; their new adapter calls the failing server and reports it on the
        // post's screen, which it is given (not the application context).
        Object shown = comments(details).getAdapter();
        pull(details);
        // Waits for a new adapter and for its rows to show, so the delete goes through the adapter
        // made after the server went down.
        Harness.waitFor(100, () -> comments(details).getAdapter() != shown && comment(details, "Great idea, thanks!") != null);
        comment(details, "Great idea, thanks!").findViewById(R.id.item_Options).performClick();
        choose(R.id.delete_comment);
        // The failure appears as text on the post's screen.
        Harness.waitFor(100, () -> Harness.texts(details).contains("Couldn't connect to the server"));

        home.findViewById(R.id.add_news_feed).performClick();
        Activity add = Harness.next(home);
        ((TextView) add.findViewById(R.id.newsFeedText)).setText("Lost?");
        add.findViewById(R.id.publishNewsFeed).performClick();
        Harness.waitFor(100, () -> Harness.texts(add).contains("Couldn't connect to the server"));
        // A failed publish keeps the screen open with the error shown.
        assertFalse(add.isFinishing());

        // A new home screen built while the server is down reports the failed load as a toast and
        // shows no rows.
        ActivityController<FirstActivity> screen = Harness.build(new Intent(Harness.context(), FirstActivity.class));
        FirstActivity again = screen.get();
        Harness.waitFor(100, () -> "Couldn't load the posts".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(again).getCount());
        // Left before a reload fails: the closed screen shows nothing and nothing breaks.
        pull(again);
        // Destroyed right after the pull; the half-second wait lets the failing reload answer
        // arrive after the screen has closed, and the test passes if nothing throws.
        screen.pause().stop().destroy();
        long until = System.currentTimeMillis() + 500;
        Harness.waitFor(100, () -> System.currentTimeMillis() > until);
    }
}
