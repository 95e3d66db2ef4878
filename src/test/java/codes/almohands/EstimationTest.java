/*
 * Drives the concrete and finishes estimation screens end to end under Robolectric: from the home
 * screen's Services tab, through each input form, to the output screen the server's answer opens.
 * Each test fills a form through the private step helpers below, clicks Calculate, and checks the
 * rows, totals and stored preferences left behind, with the expected figures traced in comments. A
 * refusal is checked by its message and by no screen having been started. The test that takes the
 * server down brings it back up in a finally block, so later tests find it running.
 */
package codes.almohands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import codes.almohands.Activities.ConcreteEstimationOutputActivity;
import codes.almohands.Activities.FirstActivity;
import codes.almohands.Activities.PaymentActivity;
import codes.almohands.Application.GlobalVariables;

/** Concrete estimation and finishes estimation, from home's core services. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1400dp")
public class EstimationTest {

    /**
     * Runs before each test: Harness.server() first, then the current user ID "1". The credit test
     * swaps that ID for "420" to get a refusal.
     */
    @Before
    public void setUp() {
        Harness.server();
        // commit() writes synchronously, so the ID is stored before any screen opens. apply()
        // could leave that write pending.
        Harness.prefs("CurrentUserData").edit().putString("CurrentUserID", "1").commit();
    }

    @Test
    public void concreteNormalByArea() {
        // The normal path, with an 80 m2 area and two floors, yields six rows ending in
        // Workmanship. The grand total is shown with a thousands comma as 98,845, and the typed
        // area is stored unchanged as "80".
        Activity concrete = service("Concrete Estimation");
        fillNormal(concrete, "80");
        Activity output = calculate(concrete);
        List<String> texts = Harness.texts(output);
        assertEquals(List.of("Steel", "Cement", "Gravel", "Sand", "Water", "Workmanship"), names(output));
        assertTrue(texts.contains("98,845"));
        assertEquals("80", Harness.prefs("CostEstimationOutputsForOrdinaryPeople").getString("landArea", ""));
        // credit() reads the balance after this one calculation. The advanced test below expects
        // 75 instead, so the two paths leave different balances.
        assertEquals("90", credit());
        twoTapsBack(output);
    }

    @Test
    public void concreteAdvancedByLengthAndWidth() {
        // Without a Normal click the form takes the advanced path. That path asks for building
        // type, floor scope, part, ceiling and foundation, and returns Blocks in place of
        // Workmanship.
        Activity concrete = service("Concrete Estimation");
        Harness.type(concrete, R.id.length_edittext, "12");
        Harness.type(concrete, R.id.width_edittext, "10");
        Harness.type(concrete, R.id.floors_number_edittext, "1");
        Harness.click(concrete, "Servicing");
        Harness.click(concrete, "One Floor");
        Harness.click(concrete, "Ground");
        Harness.click(concrete, "Hollow Block Slab");
        Harness.click(concrete, "Raft Foundation");
        Activity output = calculate(concrete);
        assertEquals(List.of("Steel", "Cement", "Gravel", "Sand", "Water", "Blocks"), names(output));
        // Shown again (a rotation, say), the estimate keeps its blocks.
        assertEquals(names(output), names(Harness.open(ConcreteEstimationOutputActivity.class)));
        // Length and width give the area as their product, 12 x 10. It is stored in computed form
        // as "120.0" rather than as typed text.
        assertEquals("120.0", Harness.prefs("CostEstimationOutputsForOrdinaryPeople").getString("landArea", ""));
        // 120 m2 is past the 70-95 m2 of the suggested drawings.
        assertFalse(output.findViewById(R.id.suggested_drawings_btn).isShown());
        assertEquals("75", credit());
    }

    @Test
    public void concreteMissingChoicesRefusedInOrder() {
        // Each refused() call taps Calculate with one more input filled, so the messages pin the
        // order in which the form checks its inputs: area, floors, building type, ceiling, base
        // type, then floor scope and part.
        Activity concrete = service("Concrete Estimation");
        refused(concrete, "Please enter the land area, or its length and width");
        Harness.type(concrete, R.id.length_edittext, "12");
        // A length alone is not enough: when no area is typed, the check needs both length and
        // width.
        refused(concrete, "Please enter the land area, or its length and width");
        Harness.type(concrete, R.id.width_edittext, "10");
        // A lone decimal point is no length.
        Harness.type(concrete, R.id.length_edittext, ".");
        refused(concrete, "Please enter the land area, or its length and width");
        Harness.type(concrete, R.id.length_edittext, "12");
        refused(concrete, "Please enter the number of floors");
        Harness.type(concrete, R.id.floors_number_edittext, "3");
        refused(concrete, "Please choose the building type");
        Harness.click(concrete, "Housing");
        refused(concrete, "Please choose the ceiling type");
        Harness.click(concrete, "Solid Slab");
        refused(concrete, "Please choose the base type");
        // A normal user is asked for no base type: the ordinary estimation, with workmanship.
        Harness.click(concrete, "Normal");
        refused(concrete, "Please choose one floor or the whole building");
        Harness.click(concrete, "One Floor");
        refused(concrete, "Please choose the part of the floor");
        Harness.click(concrete, "Slap");
        // With every choice made, Calculate opens the output, and the normal path's Workmanship
        // row is present.
        assertTrue(names(calculate(concrete)).contains("Workmanship"));
    }

    @Test
    public void notEnoughCreditOffersPayment() {
        // User "420" replaces the ID from setUp before the form opens. For this user the
        // calculation is refused for lack of credit.
        Harness.prefs("CurrentUserData").edit().putString("CurrentUserID", "420").commit();
        Activity concrete = service("Concrete Estimation");
        fillNormal(concrete, "80");
        Harness.click(concrete, "Calculate");
        // The refusal arrives as a dialog after the server answers, so the test waits for it
        // rather than reading it at once.
        Harness.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("You don't have enough credit. Please recharge your wallet.",
                ((TextView) dialog.findViewById(R.id.new_data_type)).getText().toString());
        ((TextView) dialog.findViewById(R.id.ok_btn)).performClick();
        // OK on the credit dialog starts the payment screen.
        assertTrue(Harness.next(concrete) instanceof PaymentActivity);
        // The refusal kept the normal user type; the next visit shows it.
        Activity again = service("Concrete Estimation");
        // The checked radio button and the hidden ceiling choice show that the user type was
        // remembered across visits, even though no estimate was made.
        assertTrue(((RadioButton) again.findViewById(R.id.normal)).isChecked());
        assertFalse(again.findViewById(R.id.ceiling_type).isShown());
    }

    @Test
    public void outputEditPriceAndCurrency() {
        // Starts from the 98,845 total traced in concreteNormalByArea, which the arithmetic below
        // builds on.
        Activity output = normalEstimation();
        row(output, "Steel").findViewById(R.id.itemPriceLayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A thousands comma from the phone keyboard is refused, not a crash.
        ((EditText) dialog.findViewById(R.id.new_data)).setText("8,500");
        // A comma-grouped price is refused: OK leaves the dialog open instead of saving.
        dialog.findViewById(R.id.ok_btn).performClick();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.new_data)).setText("8500");
        ((Spinner) dialog.findViewById(R.id.currencySpinner)).setSelection(12);
        // idle lets posted work, such as the spinner's selection callback, run before OK is
        // tapped, so the chosen currency is in place when the price is saved.
        Harness.idle();
        dialog.findViewById(R.id.ok_btn).performClick();
        // Saving a price changes its line but not the grand total. The message asks the user to
        // press Total Cost, which the test does next.
        Harness.waitFor(() -> Harness.texts(output).contains("Price saved. Press Total Cost to update the total"));
        // 98,845 less the steel line's 51,300 plus 5.70 t x 8,500.
        TextView steelTotal = row(output, "Steel").findViewById(R.id.totalPrice);
        // The line total is shown without a thousands comma, unlike the grand total: 5.70 x 8,500
        // = 48,450.
        assertEquals("48450", steelTotal.getText().toString());
        Harness.click(output, "Total Cost");
        assertEquals("95,995", Harness.text(output, R.id.itemsTotalCost));
        // The currency picked at spinner index 12 is the one the total then shows, "USD".
        assertEquals("USD", Harness.text(output, R.id.itemsTotalCostCurrency));
        // Cement at 1,000 totals 19,040 as Workmanship does; a new Workmanship price changes that
        // line alone: 95,995 less 15,232 plus 19,040, less 19,040 plus 54.40 m3 x 300.
        newPrice(output, "Cement", "1000");
        newPrice(output, "Workmanship", "300");
        Harness.click(output, "Total Cost");
        // Trace: 95,995 - 15,232 + 19,040 = 99,803, then - 19,040 + 16,320 (54.40 x 300) = 97,083.
        assertEquals("97,083", Harness.text(output, R.id.itemsTotalCost));
        // The total is kept as "97083.0"; the output screen opens again on it.
        Activity again = Harness.open(ConcreteEstimationOutputActivity.class);
        // Reopening the output screen shows the saved total with its comma again, so the stored
        // figure outlives the activity.
        assertEquals("97,083", Harness.text(again, R.id.itemsTotalCost));
    }

    @Test
    public void suggestedDrawingsNextPreviousAndSave() {
        Activity output = normalEstimation();
        Harness.click(output, "Suggested Drawings");
        Activity drawings = Harness.next(output);
        ImageView photo = drawings.findViewById(R.id.iv_photo);
        // The first design's image loads asynchronously, so the test waits until it is drawn
        // before tapping Next.
        Harness.waitFor(100, () -> photo.getDrawable() != null);
        Harness.click(drawings, "Next");
        Harness.click(drawings, "Next");
        // After two Next taps the screen reports "No more designs" and disables Next. Two Previous
        // taps then disable Previous.
        assertTrue(Harness.texts(drawings).contains("No more designs"));
        assertFalse(drawings.findViewById(R.id.nextDesign).isEnabled());
        Harness.click(drawings, "Previous");
        Harness.click(drawings, "Previous");
        assertFalse(drawings.findViewById(R.id.previousDesign).isEnabled());
        Harness.waitFor(100, () -> photo.getDrawable() != null);
        // A write that fails (a folder in the file's place) claims no success.
        File saved = new File(Environment.getExternalStorageDirectory(), "Almohnds App Designs/Flat plan A - 2 rooms.png");
        // A directory under the image's file name makes the write at that path fail.
        assertTrue(saved.mkdirs());
        download(drawings);
        // A null latest toast shows the failed save raised no toast. This relies on no earlier
        // step in the test having shown one.
        assertNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(saved.delete());
        // Once the directory is gone, the same download writes a non-empty file and shows "Image
        // saved".
        download(drawings);
        assertTrue(saved.length() > 0);
        assertEquals("Image saved", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Harness.arrowBack(drawings);
    }

    @Test
    public void suggestedDrawingsNotCome() {
        Activity output = normalEstimation();
        // The drawings don't come (the server fails): Download saves nothing, Next moves nowhere.
        Harness.serverDown();
        try {
            Harness.click(output, "Suggested Drawings");
            Activity drawings = Harness.next(output);
            Harness.waitFor(() -> Harness.texts(drawings).contains("Couldn't connect to the server"));
            download(drawings);
            // With no design loaded, Download writes nothing and shows no toast.
            assertNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            Harness.click(drawings, "Next");
            assertTrue(Harness.texts(drawings).contains("No more designs"));
            // With no designs, a single Next reaches the end state and disables the button.
            assertFalse(drawings.findViewById(R.id.nextDesign).isEnabled());
        } finally {
            Harness.serverUp();
        }
    }

    @Test
    public void suggestedPlacesOpensHomeOnPlaces() {
        Activity output = normalEstimation();
        Harness.click(output, "Suggested Places");
        FirstActivity home = Harness.next(output);
        // The home screen opens on pager page 2, the third tab.
        assertEquals(2, ((android.support.v4.view.ViewPager) home.findViewById(R.id.home_tabs_pager)).getCurrentItem());
    }

    @Test
    public void buildingSimple() {
        // finishesPart opens the Finishes Estimation service, then the named part, and returns
        // that part's form.
        Activity building = finishesPart("Building");
        Harness.click(building, "Outside");
        Harness.type(building, R.id.land_area, "100");
        Harness.type(building, R.id.floors_number_edittext, "2");
        Activity output = calculate(building);
        // 4 x 10 m x 3 m x 2 floors x 0.85 = 204 m2 of half wall, 55 bricks a m2.
        assertTrue(Harness.texts(output).containsAll(List.of("Building", "Blocks", "11220", "4488.0")));
        // The second calculation below types only the flat area, so it relies on the area and
        // floors entered before it still being on the form.
        twoTapsBack(output);
        // Inside ticked after Outside asks for the flat area too.
        assertFalse(building.findViewById(R.id.simple_flat_area).isShown());
        Harness.click(building, "Inside");
        assertTrue(building.findViewById(R.id.simple_flat_area).isShown());
        Harness.type(building, R.id.simple_flat_area, "90");
        // With both Outside and Inside ticked, the block count rises from 11220 to 21120.
        assertTrue(Harness.texts(calculate(building)).contains("21120"));
        Harness.arrowBack(building);
    }

    @Test
    public void buildingAdvancedSumsAcrossSpaces() {
        Activity building = finishesPart("Building");
        // The advanced form checks block type first, then outside and/or inside, then the rest of
        // the data. Choosing a space type before a floor height prompts for the height.
        Harness.click(building, "Advanced");
        Harness.click(building, "Calculate");
        assertTrue(Harness.texts(building).contains("Please choose the block type"));
        Harness.click(building, "Red Brick");
        Harness.click(building, "Half Block");
        Harness.click(building, "Calculate");
        assertTrue(Harness.texts(building).contains("Please choose outside and/or inside"));
        Harness.click(building, "Inside");
        Harness.click(building, "Calculate");
        assertTrue(Harness.texts(building).contains("Please complete all the data"));
        Harness.click(building, "Room");
        assertTrue(Harness.texts(building).contains("Please enter the floor height"));
        Harness.type(building, R.id.floor_height, "3");
        // failedSpace sends one room whose length is a lone point. The total below holds only the
        // rooms and kitchen sent afterwards, so the failed send adds nothing.
        failedSpace(building, "Room", R.id.number_of_rooms);
        // Four sizes make two rooms, 4 x 3 and 5 x 4. The helper also checks that OK is refused
        // while only the first row is filled.
        spaces(building, "Room", R.id.number_of_rooms, "4", "3", "5", "4");
        spaces(building, "Kitchen", R.id.number_of_kitchens, "3", "2");
        // 40.8 x 55 = 2244 bricks for the rooms, and 12.75 x 55 = 701.25, rounded up to 702, for
        // the kitchen: 2946 in all.
        Activity output = calculate(building);
        // Rooms: (4+3 + 5+4) x 3 m x 0.85 = 40.8 m2; kitchen: 12.75 m2; 55 bricks a m2, rounded up each.
        assertTrue(Harness.texts(output).containsAll(List.of("Blocks", "2946.0", "Ton - 12.0 packs")));
    }

    @Test
    public void buildingAdvancedOutsideKeptOnRotation() {
        Activity building = finishesPart("Building");
        Harness.click(building, "Advanced");
        Harness.click(building, "Red Brick");
        Harness.click(building, "Half Block");
        Harness.click(building, "Outside");
        Harness.type(building, R.id.length_edittext, "10");
        Harness.type(building, R.id.width_edittext, "10");
        Harness.type(building, R.id.advanced_user_floors_number, "1");
        Harness.type(building, R.id.floor_height, "3");
        Harness.click(building, "Calculate");
        Harness.waitFor(() -> shadowOf(building).peekNextStartedActivity() != null);
        // Building the started intent into a controller, instead of calling Harness.next, lets the
        // test recreate the output activity as a rotation would.
        ActivityController<Activity> output = Harness.build(shadowOf(building).getNextStartedActivity());
        // 2 (10 + 10) m x 3 m x 0.85 = 102 m2 of half wall, 55 bricks a m2; a rotation keeps it.
        assertTrue(Harness.texts(output.get()).contains("5610.0"));
        // 102 x 55 = 5610. The figure still shows after recreate(), so the output keeps its data
        // across recreation.
        assertTrue(Harness.texts(output.recreate().get()).contains("5610.0"));
    }

    @Test
    public void plasteringOutside() {
        Activity plastering = finishesPart("Plastering");
        Harness.click(plastering, "Outside");
        Harness.click(plastering, "Calculate");
        // Plastering checks the plastering type before the sizes.
        assertTrue(Harness.texts(plastering).contains("Please choose the plastering type"));
        Harness.click(plastering, "Ordinary Plastering");
        Harness.type(plastering, R.id.simple_outside_length, "20");
        Harness.type(plastering, R.id.simple_outside_width, "10");
        Harness.type(plastering, R.id.simple_outsidefloor_height, "3");
        Harness.click(plastering, "Calculate");
        // The sizes alone are refused until the number of floors is entered.
        assertTrue(Harness.texts(plastering).contains("Enter the number of floors"));
        Harness.type(plastering, R.id.simple_outside_floors_number_edittext, "2");
        // 153 m2 x 0.025 m3 x 2 floors = 7.65 m3, the sand figure asserted below.
        Activity output = calculate(plastering);
        // 2 (20 + 10) m x 3 m x 0.85 = 153 m2 of wall, 0.025 m3 of 1:4 mortar a m2, 2 floors.
        assertTrue(Harness.texts(output).containsAll(List.of("Cement", "2.30", "Sand", "7.65", "Water", "1.91")));
        Harness.arrowBack(plastering);
    }

    @Test
    public void plasteringCeilingSumsAcrossSpaces() {
        Activity plastering = finishesPart("Plastering");
        // The ceiling part takes no outside sizes: its area comes from the spaces entered below.
        Harness.click(plastering, "Ceiling");
        Harness.click(plastering, "Ordinary Plastering");
        Harness.type(plastering, R.id.simple_outsidefloor_height, "3");
        Harness.type(plastering, R.id.simple_outside_floors_number_edittext, "2");
        // As in the building test, a failed room send is made first and left out of the total.
        failedSpace(plastering, "Room", R.id.number_of_rooms);
        spaces(plastering, "Room", R.id.number_of_rooms, "4", "3", "5", "4");
        spaces(plastering, "Kitchen", R.id.number_of_kitchens, "3", "2");
        // Ceilings: 4 x 3 + 5 x 4 = 32 m2 of rooms plus 3 x 2 = 6 m2 of kitchen. Lime is 38 x 2.5
        // x 2 = 190 and gypsum 38 x 4 x 2 = 304.
        Activity output = calculate(plastering);
        // 12 + 20 + 6 = 38 m2 of ceiling, 4 kg of gypsum and 2.5 kg of lime a m2, 2 floors.
        assertTrue(Harness.texts(output).containsAll(List.of("Lime", "190.0", "Gypsum", "304.0")));
    }

    // ---------------------------------------------------------------- steps

    private static Activity service(String title) {
        // idle lets the home screen's startup work finish before the Services tab and then the
        // service tile are clicked. The screen that click starts is returned.
        FirstActivity home = Harness.open(FirstActivity.class);
        Harness.idle();
        Harness.click(home, "Services");
        Harness.click(home, title);
        return Harness.next(home);
    }

    private static Activity finishesPart(String part) {
        Activity finishes = service("Finishes Estimation");
        Harness.click(finishes, part);
        return Harness.next(finishes);
    }

    /**
     * These inputs make a complete normal form: concreteNormalByArea shows Calculate accepts them
     * as they are.
     */
    private static void fillNormal(Activity concrete, String area) {
        Harness.click(concrete, "Normal");
        Harness.type(concrete, R.id.area_edittext, area);
        Harness.type(concrete, R.id.floors_number_edittext, "2");
        Harness.click(concrete, "Housing");
        Harness.click(concrete, "Whole Building");
    }

    /**
     * Every output-screen test starts from this same 80 m2 normal estimate.
     */
    private static Activity normalEstimation() {
        Activity concrete = service("Concrete Estimation");
        fillNormal(concrete, "80");
        return calculate(concrete);
    }

    /** Clicks Calculate and returns the screen it opens once the server has answered. */
    private static Activity calculate(Activity activity) {
        Harness.click(activity, "Calculate");
        Activity next = Harness.waitNext(activity);
        // idle after the wait lets the new screen finish its pending work, so row() and names()
        // find its rows.
        Harness.idle();
        return next;
    }

    /** The result screens' arrow acts as back: the first tap warns, the second closes. */
    private static void twoTapsBack(Activity output) {
        // The first arrow tap must leave the activity running and show the warning toast.
        // arrowBack is the second tap.
        Harness.arrow(output);
        assertFalse(output.isFinishing());
        assertEquals("Press back again to leave", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Harness.arrowBack(output);
    }

    /**
     * The message must appear on the form and no screen may have been started.
     * peekNextStartedActivity stays null only while every Calculate in the test so far has been
     * refused.
     */
    private static void refused(Activity concrete, String message) {
        Harness.click(concrete, "Calculate");
        assertTrue(message, Harness.texts(concrete).contains(message));
        assertNull(shadowOf(concrete).peekNextStartedActivity());
    }

    /** Sends one space of a type with a lone point for its length, which the server cannot read. */
    private static void failedSpace(Activity activity, String header, int countId) {
        // One space: the count is sizes.length / 2 = 1, with "." as length and "3" as width.
        enterSpaces(activity, header, countId, ".", "3");
        // The form shows the connection error once the send fails, and the test waits for it.
        Harness.waitFor(() -> Harness.texts(activity).contains("Couldn't connect to the server"));
    }

    /** Opens a space type, enters its count, fills the dialog's rows (length, width, ...) and sends. */
    private static void spaces(Activity activity, String header, int countId, String... sizes) {
        enterSpaces(activity, header, countId, sizes);
        // The screen empties the sizes when the server's answer arrives.
        Harness.waitFor(() -> GlobalVariables.getInstance().getLengthArray().length() == 0);
    }

    private static void enterSpaces(Activity activity, String header, int countId, String... sizes) {
        Harness.click(activity, header);
        // Sizes come in length and width pairs, so the count typed is half their number: four
        // sizes make two spaces.
        Harness.type(activity, countId, String.valueOf(sizes.length / 2));
        // The building screens label the dialog button "Enter dimensions". The plastering screen
        // says "Enter sizes".
        Harness.click(activity, activity.getClass().getSimpleName().startsWith("Building") ? "Enter dimensions" : "Enter sizes");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The rows are the children of spacesData's first child, one per space, in the order
        // entered.
        ViewGroup list = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.spacesData)).getChildAt(0);
        for (int i = 0; i < sizes.length / 2; i++) {
            ((EditText) list.getChildAt(i).findViewById(R.id.space_length)).setText(sizes[2 * i]);
            ((EditText) list.getChildAt(i).findViewById(R.id.space_width)).setText(sizes[2 * i + 1]);
            // OK is tapped after the first row only when there is more than one space, so the
            // one-space failedSpace call skips this check.
            if (i == 0 && sizes.length > 2) {
                // A row short: the dialog stays and asks for every space.
                dialog.findViewById(R.id.ok_BTN).performClick();
                assertTrue(dialog.isShowing());
                assertTrue(Harness.texts(activity).contains("Please enter the length and width of every space"));
            }
        }
        // With every row filled, OK must close the dialog.
        dialog.findViewById(R.id.ok_BTN).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Taps OK on a line's new price dialog with this price. */
    private static void newPrice(Activity output, String name, String price) {
        // Uses the same dialog as the steel edit, without the currency step.
        row(output, name).findViewById(R.id.itemPriceLayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.new_data)).setText(price);
        dialog.findViewById(R.id.ok_btn).performClick();
    }

    /** Taps Download and grants the write permission it asks for. */
    private static void download(Activity drawings) {
        drawings.findViewById(R.id.downloadDesign).performClick();
        // The permission result is handed straight to the activity with a grant, as the system
        // would deliver it after the user allows it, so the download goes on within this call.
        drawings.onRequestPermissionsResult(786, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                new int[]{PackageManager.PERMISSION_GRANTED});
    }

    private static String credit() {
        // Opening the payment screen stores the balance under currentUserCredit. The wait ends as
        // soon as that key exists, so this helper suits one call per test.
        Harness.open(PaymentActivity.class);
        Harness.waitFor(() -> Harness.prefs("CurrentUserData").contains("currentUserCredit"));
        Harness.idle();
        return Harness.prefs("CurrentUserData").getString("currentUserCredit", "");
    }

    // ---------------------------------------------------------------- views

    private static View row(Activity output, String name) {
        // The rows are the children of the first child of cost_estimation_outputs. The match is on
        // the itemName text, and a missing name fails the test with an AssertionError.
        ViewGroup list = (ViewGroup) ((ViewGroup) output.findViewById(R.id.cost_estimation_outputs)).getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.itemName)).getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Collects the itemName texts in screen order, so assertEquals on the list checks the row
     * order too.
     */
    private static List<String> names(Activity output) {
        ViewGroup list = (ViewGroup) ((ViewGroup) output.findViewById(R.id.cost_estimation_outputs)).getChildAt(0);
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.itemName)).getText().toString());
        }
        return names;
    }
}
