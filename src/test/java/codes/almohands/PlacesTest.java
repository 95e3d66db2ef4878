/*
 * Drives the places features end to end under Robolectric: each test signs a user in through
 * home(), moves through the app by tapping visible text, and checks screens, toasts and the JSON
 * the server returns through Harness.api. The tests fall into whole user paths and then rules and
 * edge cases, all resting on private helpers at the end that wait before they act. Screens the app
 * launches through its Application are picked up by started(), while others come from
 * Harness.next. Harness.build is used where a test needs the controller to pause, restart or
 * recreate a screen later. Gallery picks are simulated by galleryPicture, which serves a generated
 * PNG behind a content URI that the app's content resolver can open.
 */
package codes.almohands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.AbsListView;

import codes.almohands.Activities.FirstActivity;

import com.github.clans.fab.FloatingActionMenu;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Suggested places and their products, adding places, my places. */
@RunWith(RobolectricTestRunner.class)
public class PlacesTest {

    /**
     * Runs before every test, so each test starts from the same Harness.server() setup. Later
     * tests still expect the seeded places even though some tests delete them.
     */
    @Before
    public void setUp() {
        Harness.server();
    }

    // ------------------------------------------------------------------ paths

    /** Home's places -> a category -> a place -> call, products -> add a product as owner. */
    @Test
    public void suggestedPlaceCallProductsAndAddProduct() throws Exception {
        // User 1 owns Nile Finishes Store, as myPlacesListAndDelete shows, which is why this
        // screen offers Add Product further down.
        FirstActivity home = home("1");
        // The companies group is opened and awaited, and then the suppliers group is chosen again,
        // so switching groups back and forth must still reach the supplier category.
        tap(home, s(R.string.companies));
        shown(home, s(R.string.construction_compaines));
        tap(home, s(R.string.suppliers));
        tap(home, s(R.string.finishes_suppliers));
        Activity list = Harness.next(home);
        tap(list, "Nile Finishes Store");
        // The place details screen is launched through the Application, so plain Harness.next on
        // the list would not find it.
        Activity info = started(list);
        // Times are shown with unpadded minutes, so 9:00 reads "9 : 0 AM".
        assertTrue(Harness.texts(info).containsAll(List.of("Nile Finishes Store", "01221000017", "9 : 0 AM", "6 : 0 PM")));

        info.findViewById(R.id.make_call).performClick();
        // Tapping call only requests CALL_PHONE; the shadow records the request so the test can
        // answer it.
        ShadowActivity.PermissionsRequest asked = shadowOf(info).getLastRequestedPermission();
        assertEquals(android.Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        // The grant is delivered with the recorded request code, and the dial intent must be
        // started from this callback.
        info.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01221000017", dial.getDataString());

        // As the owner, this screen offers Add Product; the same button leads to the product list.
        tap(info, s(R.string.add_product));
        ActivityController<Activity> products = Harness.build(shadowOf(info).getNextStartedActivity());
        // Waiting for the price is what proves the products loaded; prices are shown with the
        // currency appended.
        shown(products.get(), "120 EGP");
        assertTrue(Harness.texts(products.get()).contains("Ceramic floor tile 60x60 (m2)"));
        products.get().findViewById(R.id.add_product).performClick();
        // The screen is recreated while the gallery is open; the picture still lands and is sent.
        ActivityController<Activity> form = Harness.build(shadowOf(products.get()).getNextStartedActivity());
        form.get().findViewById(R.id.productImage).performClick();
        // The pick intent is captured before the recreate, because the result has to be delivered
        // to the new instance that recreate() makes.
        Intent pick = shadowOf(form.get()).getNextStartedActivity();
        form.recreate();
        shadowOf(form.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(galleryPicture(40)));
        Activity add = form.get();
        // Stopping the list here lets the later restart check that returning to it reloads the
        // products.
        products.pause().stop();
        // Only the price is filled, so the done action must refuse the form with the missing-name
        // message.
        Harness.type(add, R.id.productPrice, "75");
        shadowOf(add).clickMenuItem(R.id.action_done);
        assertTrue(Harness.texts(add).contains(s(R.string.enter_product_name)));
        Harness.type(add, R.id.productName, "Grout 5 kg");
        shadowOf(add).clickMenuItem(R.id.action_done);
        // The form finishes only once the server has accepted the product.
        Harness.waitFor(add::isFinishing);
        assertEquals(s(R.string.product_added_successfully), ShadowToast.getTextOfLatestToast());
        // No pull is made: the new product has to appear through the reload on return alone.
        products.restart().start().resume();
        shown(products.get(), "75 EGP");
        assertTrue(Harness.texts(products.get()).contains("Grout 5 kg"));
        // The place id was saved in the "placeDetails" preferences when the details screen opened.
        String placeID = Harness.prefs("placeDetails").getString("placeID", "");
        // Index 2 is the third product, the one just added, and its image URL must name an
        // uploaded file.
        assertTrue(Harness.api("loadProducts", "placeID", placeID).getJSONArray("products").getJSONObject(2)
                .getString("product_image").contains("product-upload-"));
    }

    /** Add a supplier and a company (time pickers, logo) and find them in their lists. */
    @Test
    public void addSupplierAndCompanyPlaces() throws Exception {
        FirstActivity home = home("2");
        ((FloatingActionMenu) home.findViewById(R.id.addPlace)).open(false);
        home.findViewById(R.id.addSupplier).performClick();
        // The place picture is picked across a recreation, then an item picture after it.
        ActivityController<Activity> form = Harness.build(shadowOf(home).getNextStartedActivity());
        form.get().findViewById(R.id.placeImage).performClick();
        Intent pick = shadowOf(form.get()).getNextStartedActivity();
        form.recreate();
        shadowOf(form.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(galleryPicture(40)));
        Activity supplier = form.get();
        // A second, 60-pixel picture goes to the first item, so the logo check below can tell it
        // apart from the 40-pixel place picture.
        supplier.findViewById(R.id.item_1_image).performClick();
        shadowOf(supplier).receiveResult(shadowOf(supplier).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(galleryPicture(60)));
        Harness.type(supplier, R.id.placeName, "Stone Garden");
        Harness.type(supplier, R.id.placePhone, "01011112222");
        Harness.type(supplier, R.id.placeDescription, "Garden stones");
        Harness.type(supplier, R.id.placeAddress, "5 Nile Street");
        // 8:30 becomes "8 : 30 AM" in the start field.
        pickTime(supplier, R.id.startTime, 8, 30);
        // The end time is still empty, so done must stop at the end-time message.
        shadowOf(supplier).clickMenuItem(R.id.action_done);
        assertTrue(Harness.texts(supplier).contains(s(R.string.enter_place_end_time)));
        // 17:00 is written as 17 - 12 = 5, giving "5 : 0 PM".
        pickTime(supplier, R.id.endTime, 17, 0);
        assertEquals("5 : 0 PM", Harness.text(supplier, R.id.endTime));
        tap(supplier, s(R.string.landscape_suppliers));
        shadowOf(supplier).clickMenuItem(R.id.action_done);
        // The supplier form finishes only after the server replies.
        Harness.waitFor(supplier::isFinishing);
        assertEquals(s(R.string.place_added_successfully), ShadowToast.getTextOfLatestToast());

        ((FloatingActionMenu) home.findViewById(R.id.addPlace)).open(false);
        home.findViewById(R.id.addCompany).performClick();
        Activity company = Harness.next(home);
        Harness.type(company, R.id.companyName, "Plan Office");
        Harness.type(company, R.id.companyPhone, "01033334444");
        Harness.type(company, R.id.companyDescription, "Structural design");
        Harness.type(company, R.id.companyAddress, "9 Giza Square");
        Harness.type(company, R.id.companyExpYears, "7");
        pickTime(company, R.id.companyStartTime, 10, 0);
        // 19:15 becomes "7 : 15 PM".
        pickTime(company, R.id.companyEndTime, 19, 15);
        assertEquals("7 : 15 PM", Harness.text(company, R.id.companyEndTime));
        tap(company, s(R.string.engineering_officies));
        // Here the logo is picked last, after the text fields, and without a recreate.
        company.findViewById(R.id.companyImage).performClick();
        shadowOf(company).receiveResult(shadowOf(company).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(galleryPicture(40)));
        shadowOf(company).clickMenuItem(R.id.action_done);
        Harness.waitFor(company::isFinishing);

        // A fresh home for the same user makes the lists load again from the server.
        FirstActivity again = home("2");
        // Landscape is the third entry in the suppliers group, so the list is scrolled to row 2
        // before the tap.
        scroll(again, R.id.suggestedPlacesRecyclerView, 2);
        tap(again, s(R.string.landscape_suppliers));
        Activity landscape = Harness.next(again);
        tap(landscape, "Stone Garden");
        assertTrue(Harness.texts(started(landscape)).containsAll(List.of("8 : 30 AM", "5 : 0 PM", "Garden stones")));
        // The logo is 40 pixels wide, so the place picture, not the 60-pixel item picture, became
        // the place logo.
        assertEquals(40, BitmapFactory.decodeStream(new URL(Harness.prefs("placeDetails").getString("placeLogo", "")).openStream()).getWidth());
        tap(again, s(R.string.companies));
        tap(again, s(R.string.engineering_officies));
        Activity offices = Harness.next(again);
        tap(offices, "Plan Office");
        Activity info = started(offices);
        // "7" is the experience years typed above, which appear on a company's info screen.
        assertTrue(Harness.texts(info).containsAll(List.of("7", "10 : 0 AM", "7 : 15 PM", s(R.string.company_info))));
        String logo = Harness.prefs("placeDetails").getString("placeLogo", "");
        // The URL is passed as the assertion message so that a failure shows it.
        assertTrue(logo, logo.contains("place-upload-"));
        HttpURLConnection get = (HttpURLConnection) new URL(logo).openConnection();
        assertEquals(200, get.getResponseCode());
        // Although a PNG was picked, the uploaded logo is served as image/jpeg.
        assertEquals("image/jpeg", get.getContentType());

        shadowOf(again).clickMenuItem(R.id.action_my_places);
        Activity mine = Harness.next(again);
        shown(mine, "Plan Office");
        // User 2 sees both new places and the seeded Delta Steel Depot, so My places lists every
        // place this user owns.
        assertTrue(Harness.texts(mine).containsAll(List.of("Stone Garden", "Delta Steel Depot")));
    }

    /** My places lists the user's own places; the owner deletes one. */
    @Test
    public void myPlacesListAndDelete() throws Exception {
        FirstActivity home = home("1");
        shadowOf(home).clickMenuItem(R.id.action_my_places);
        Activity mine = Harness.next(home);
        shown(mine, "Inside Design Studio");
        assertTrue(Harness.texts(mine).contains("Nile Finishes Store"));
        // Delta Steel Depot belongs to user 2, so user 1's list must leave it out.
        assertFalse(Harness.texts(mine).contains("Delta Steel Depot"));
        tap(mine, "Nile Finishes Store");
        Activity info = started(mine);
        // The Delete menu label shows only because user 1 owns this place.
        assertTrue(Harness.texts(info).contains(s(R.string.menu_delete)));
        // The id is read before deleting, because the server is queried with it afterwards.
        String id = Harness.prefs("placeDetails").getString("placeID", "");
        shadowOf(info).clickMenuItem(R.id.delete_project);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(info.isFinishing());
        shadowOf(info).clickMenuItem(R.id.delete_project);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.waitFor(info::isFinishing);
        assertEquals(s(R.string.place_deleted), ShadowToast.getTextOfLatestToast());
        // After deletion the place's products are gone too: the server returns an empty array for
        // its id.
        assertEquals(0, Harness.api("loadProducts", "placeID", id).getJSONArray("products").length());

        // My places is opened again from home, so the list is fetched anew instead of being
        // reused.
        shadowOf(home).clickMenuItem(R.id.action_my_places);
        Activity after = Harness.next(home);
        shown(after, "Inside Design Studio");
        assertFalse(Harness.texts(after).contains("Nile Finishes Store"));
    }

    // ------------------------------------------------------------------ rules

    /** Only the owner gets Delete, "Add Product" and the add button; others see the products. */
    @Test
    public void onlyTheOwnerGetsPlaceActions() {
        // User 2 does not own Nile Finishes Store.
        FirstActivity home = home("2");
        tap(home, s(R.string.finishes_suppliers));
        Activity list = Harness.next(home);
        tap(list, "Nile Finishes Store");
        Activity info = started(list);
        assertFalse(Harness.texts(info).contains(s(R.string.menu_delete)));
        // Even when the menu item is triggered by id, a non-owner gets no confirmation dialog.
        shadowOf(info).clickMenuItem(R.id.delete_project);
        assertNull(ShadowDialog.getLatestDialog());
        // A non-owner sees See Products where the owner sees Add Product.
        tap(info, s(R.string.see_products));
        Activity products = Harness.next(info);
        shown(products, "Wall paint 18 L");
        // On the product list the add button is hidden from non-owners.
        assertFalse(products.findViewById(R.id.add_product).isShown());
        Harness.arrowBack(products);
        Harness.arrowBack(info);
    }

    /** Each category asks for its type code 1-7; companies (4-7) show experience years, no products. */
    @Test
    public void categoriesCarryTypeCodes1To7() {
        // Names are ordered by type code, so index i holds the seeded place of code i + 1.
        String[] seed = {"Delta Steel Depot", "Nile Finishes Store", "Green Yard Supplies", "Cairo Build Co.",
                "Arch and Co. Engineering Office", "Perfect Finish", "Inside Design Studio"};
        // Category titles in the same order as the names above.
        int[] titles = {R.string.steel_supplier, R.string.finishes_suppliers, R.string.landscape_suppliers,
                R.string.construction_compaines, R.string.engineering_officies, R.string.finishes_compaines,
                R.string.interior_design_companies};
        FirstActivity home = home("1");
        for (int type = 0; type < 7; type++) {
            // Codes 4 to 7 are under the companies group, which is switched to once, before index
            // 3.
            if (type == 3) {
                tap(home, s(R.string.companies));
            }
            // The row is the position within its group: suppliers use 0 to 2 and companies 0 to 3.
            // For example, index 5 (code 6) gives row 5 - 3 = 2.
            scroll(home, R.id.suggestedPlacesRecyclerView, type < 3 ? type : type - 3);
            tap(home, s(titles[type]));
            Activity list = Harness.next(home);
            shown(list, seed[type]);
            for (String other : seed) {
                // Each category list must contain its own seeded place and none of the other six.
                assertEquals(other.equals(seed[type]), Harness.texts(list).contains(other));
            }
            // Index 6 is code 7, interior design, whose seeded company shows 4 experience years
            // and no products section.
            if (type == 6) {
                tap(list, seed[type]);
                Activity info = started(list);
                assertTrue(Harness.texts(info).containsAll(List.of(s(R.string.company_info), s(R.string.experience_years), "4")));
                assertFalse(info.findViewById(R.id.placeProducts).isShown());
            }
        }
    }

    /** No places of one's own, a place with no products, a category with no places. */
    @Test
    public void emptyListsShowTheirNoDataViews() throws Exception {
        // A newly registered user owns nothing, so My places shows its empty view.
        String id = Harness.api("register", "userMobile", "01155555555", "userName", "Sara Nabil", "userPassword", "123456").getString("userId");
        FirstActivity home = home(id);
        shadowOf(home).clickMenuItem(R.id.action_my_places);
        shown(Harness.next(home), s(R.string.no_own_places));

        // The place is created directly on the server, with type 1 and the new user as owner.
        Harness.api("suggestedPlaces", "ownerID", id, "placeType", "1", "placeName", "Empty Depot", "placeMobile", "011",
                "placeAddress", "1 Road", "placeDescreption", "New", "placeStartTime", "9 : 0 AM", "placeEndTime", "5 : 0 PM");
        tap(home, s(R.string.steel_supplier));
        Activity list = Harness.next(home);
        tap(list, "Empty Depot");
        Activity info = started(list);
        tap(info, s(R.string.add_product));
        Activity products = Harness.next(info);
        shown(products, s(R.string.no_products));
        // The list is empty, but the owner still gets the add button.
        assertTrue(products.findViewById(R.id.add_product).isShown());
        // The place is gone from the server when a product is sent: the form says so and stays usable.
        Harness.api("deleteSuggestedPlaces", "placeID", Harness.prefs("placeDetails").getString("placeID", ""));
        // The place was deleted after the list loaded, so the product request must fail against
        // the server.
        products.findViewById(R.id.add_product).performClick();
        Activity add = Harness.next(products);
        Harness.type(add, R.id.productName, "Sand");
        Harness.type(add, R.id.productPrice, "5");
        shadowOf(add).clickMenuItem(R.id.action_done);
        refused(add);

        // The first place of type 3 is the seeded landscape supplier; deleting it leaves that
        // category empty.
        String garden = Harness.api("loadSuggestedPlaces", "Type", "3").getJSONArray("places").getJSONObject(0).getString("id");
        // State "1" is the server's success reply for the deletion.
        assertEquals("1", Harness.api("deleteSuggestedPlaces", "placeID", garden).getString("state"));
        scroll(home, R.id.suggestedPlacesRecyclerView, 2);
        tap(home, s(R.string.landscape_suppliers));
        shown(Harness.next(home), s(R.string.no_places));
    }

    /** The forms send nothing while a field is missing; the pickers write 12-hour times. */
    @Test
    public void addFormsRefuseMissingFieldsAndWriteTwelveHourTimes() {
        // The form is opened directly from the supplier button.
        FirstActivity home = home("1");
        home.findViewById(R.id.addSupplier).performClick();
        Activity supplier = Harness.next(home);
        // With every field empty, the first message asked for is the place name.
        shadowOf(supplier).clickMenuItem(R.id.action_done);
        assertTrue(Harness.texts(supplier).contains(s(R.string.enter_place_name)));
        // Midnight and noon both show as 12: 0:07 is "12 : 7 AM" and 12:00 is "12 : 0 PM".
        pickTime(supplier, R.id.startTime, 0, 7);
        pickTime(supplier, R.id.endTime, 12, 0);
        assertEquals("12 : 7 AM", Harness.text(supplier, R.id.startTime));
        assertEquals("12 : 0 PM", Harness.text(supplier, R.id.endTime));
        // 23:59 becomes 23 - 12 = 11, giving "11 : 59 PM".
        pickTime(supplier, R.id.endTime, 23, 59);
        assertEquals("11 : 59 PM", Harness.text(supplier, R.id.endTime));
        // The four text fields are filled, so the category is the only thing left missing.
        for (int field : new int[]{R.id.placeName, R.id.placePhone, R.id.placeDescription, R.id.placeAddress}) {
            Harness.type(supplier, field, "x");
        }
        shadowOf(supplier).clickMenuItem(R.id.action_done);
        assertTrue(Harness.texts(supplier).contains(s(R.string.enter_place_category)));
        // An account the server no longer knows: it refuses the place, and the form says so.
        Harness.signedIn("404").commit();
        // Choosing a category completes the form, so this done reaches the server as user 404.
        tap(supplier, s(R.string.steel_supplier));
        shadowOf(supplier).clickMenuItem(R.id.action_done);
        refused(supplier);

        // The company form is opened while the supplier form is still open and still signed in as
        // user 404.
        home.findViewById(R.id.addCompany).performClick();
        Activity company = Harness.next(home);
        for (int field : new int[]{R.id.companyName, R.id.companyPhone, R.id.companyDescription, R.id.companyAddress}) {
            Harness.type(company, field, "x");
        }
        pickTime(company, R.id.companyStartTime, 9, 0);
        pickTime(company, R.id.companyEndTime, 17, 0);
        tap(company, s(R.string.finishes_compaines));
        shadowOf(company).clickMenuItem(R.id.action_done);
        // Even with category and both times set, done stops at the missing experience years.
        assertTrue(Harness.texts(company).contains(s(R.string.enter_company_exp_years)));
        Harness.type(company, R.id.companyExpYears, "3");
        shadowOf(company).clickMenuItem(R.id.action_done);
        // The complete company form is sent as user 404 and is refused like the supplier form.
        refused(company);
        // Neither refused form closes, so what was typed is kept.
        assertFalse(supplier.isFinishing() || company.isFinishing());
        Harness.arrowBack(supplier);
    }

    /** A list emptied for its reload (pulled, or shown again) scrolls before the reply comes. */
    @Test
    public void listsEmptiedForAReloadScrollBeforeTheReply() throws Exception {
        // The first type 2 place is Nile Finishes Store, which gets the eight extra products
        // below.
        String tiles = Harness.api("loadSuggestedPlaces", "Type", "2").getJSONArray("places").getJSONObject(0).getString("id");
        // Eight extra stores and products make both lists long enough to be scrolled by 600
        // pixels.
        for (int i = 1; i <= 8; i++) {
            Harness.api("suggestedPlaces", "ownerID", "1", "placeType", "2", "placeName", "Store " + i);
            Harness.api("suppliersProducts", "placeID", tiles, "productName", "Tile " + i, "productPrice", "9", "currency", "EGP");
        }
        FirstActivity home = home("2");
        tap(home, s(R.string.finishes_suppliers));
        Activity list = Harness.next(home);
        shown(list, "Nile Finishes Store");
        // The pull empties the list while the reload is pending, so the scroll below runs against
        // an empty list.
        Harness.pull(list);
        rows(list, R.id.placesRecyclerView).scrollListBy(600);
        // The tap proves the list filled again after scrolling while it was empty.
        tap(list, "Nile Finishes Store");
        Activity info = started(list);
        tap(info, s(R.string.see_products));
        ActivityController<Activity> products = Harness.build(shadowOf(info).getNextStartedActivity());
        shown(products.get(), "Wall paint 18 L");
        // Restart empties the product list for its reload, so the scroll lands between the restart
        // and the reply.
        products.pause().stop().restart();
        rows(products.get(), R.id.productsRecyclerView).scrollListBy(600);
        products.start().resume();
        shown(products.get(), "Wall paint 18 L");
    }

    // ------------------------------------------------------------------ helpers

    /** The server refused what the form sent: the progress dialog is gone and the error shows. */
    private static void refused(Activity form) {
        // Assumes the form showed a progress dialog; waiting for it to hide means the reply has
        // come back.
        Harness.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Harness.texts(form).contains(s(R.string.error_connection_server)));
        // A refused form stays open so that the user can retry.
        assertFalse(form.isFinishing());
    }

    /** The framework list inside a RecyclerView. */
    private static AbsListView rows(Activity activity, int list) {
        // Relies on the list being the first child of the view with this id.
        return (AbsListView) ((ViewGroup) activity.findViewById(list)).getChildAt(0);
    }

    private static String s(int id) {
        // Strings are resolved from the app's resources, so the expected texts follow whatever
        // locale is active.
        return Harness.context().getString(id);
    }

    /** Home, signed in as this user, on its places tab. */
    private static FirstActivity home(String userID) {
        // Preferences are committed before the activity opens, so home reads this user when it is
        // created.
        Harness.signedIn(userID).commit();
        FirstActivity home = Harness.open(FirstActivity.class);
        // Home opens on another tab, so every test first switches to the places tab.
        tap(home, s(R.string.home_suggested_places));
        return home;
    }

    /** Scrolls a list (the framework list inside the RecyclerView) to a row. */
    private static void scroll(Activity activity, int list, int row) {
        // Selecting the row scrolls it into view, and idling lays it out so that tap() can find
        // its text.
        rows(activity, list).setSelection(row);
        Harness.idle();
    }

    /** Waits for the text to show, then taps it, or its nearest parent that takes taps. */
    private static void tap(Activity activity, String text) {
        // Lists fill after a network reply, so the text is waited for before the click.
        shown(activity, text);
        Harness.click(activity, text);
    }

    /** Waits until the text shows; the looper's clock moves on, so the skeletons' second passes. */
    private static void shown(Activity activity, String text) {
        Harness.waitFor(200, () -> Harness.find(activity, text) != null);
    }

    /** The activity started (as a new task, through the application) once Volley has answered. */
    private static Activity started(Activity from) {
        // peek leaves the intent in place while polling; get then takes it, so the next call sees
        // the next launch.
        Harness.waitFor(() -> shadowOf(from.getApplication()).peekNextStartedActivity() != null);
        return Harness.build(shadowOf(from.getApplication()).getNextStartedActivity()).get();
    }

    /** Taps the time field and sets the picker's time. */
    private static void pickTime(Activity activity, int field, int hour, int minute) {
        // Idling after the click lets the field's listener create and show the time picker.
        activity.findViewById(field).performClick();
        Harness.idle();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        // The OK button fires the time-set callback, and the idle lets the field's new text be
        // drawn.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.idle();
    }

    /** A picture picked in the gallery: a square PNG of this size behind a content URI. */
    private static Uri galleryPicture(int size) {
        // A blank square bitmap is enough; only its size is checked later.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The bytes are kept in memory and served afresh on each open, so the picture can be read
        // more than once.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The URI includes the size, so pictures of 40 and 60 pixels do not overwrite each other's
        // registration.
        Uri uri = Uri.parse("content://gallery.example/images/" + size);
        // Robolectric's decoder is told the size for this URI, so decoded bitmaps report size by
        // size.
        ShadowBitmapFactory.provideWidthAndHeightHints(uri, size, size);
        shadowOf(Harness.context().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }
}
