/*
 * Collects plastering inputs on one screen, posts them to the finishes estimation service and
 * keeps the returned material amounts in shared preferences for the output screen. The plastering
 * type radio group (outside, inside, ceiling, all) decides which inputs appear. Its choice is
 * stored as a code string that send later copies into the request and uses to pick how the
 * response is stored. Outside plastering is a single request started from the calculate button;
 * its answer replaces the saved outside figures and opens FinishesOutputActivity at once. The
 * other types work section by section: a space header opens a count field, its button opens a
 * dialog listing that many spaces, and the dialog's OK posts the length and width arrays read from
 * GV. Each answer is added onto running inside totals, and after the first one insideFinishesDone
 * lets the calculate button open the output screen.
 */
package codes.almohands.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import codes.almohands.Adapter.SpaceDataAdapter;
import codes.almohands.Application.GlobalVariables;
import codes.almohands.Application.URLS;
import codes.almohands.Models.SpaceDataModel;
import codes.almohands.R;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.irozon.library.HideKey;
import com.irozon.sneaker.Sneaker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all screen state in fields, so every listener registered in onCreate reads the current
 * selections and field texts at the moment of the click, not values captured when the listener was
 * built.
 */
public class PlasteringFinishesActivity extends AppCompatActivity {

    /**
     * Shared GlobalVariables instance, assigned in onCreate. Its length and width arrays are what
     * the dialog's OK checks against the space count and what send posts for the space-based
     * types; a successful response empties them through clearAllArrays.
     */
    private GlobalVariables GV;
    /**
     * Supplies the finishes estimation URL that send posts to.
     */
    private URLS urls = URLS.getInstance();
    /**
     * Stays null until the first send, which creates the queue; later sends reuse it.
     */
    private RequestQueue requestQueue;

    /**
     * Floor count field used by every plastering type. Types 2, 3 and 4 need it before a space
     * section opens, outside plastering needs it before calculating, and send always posts its
     * trimmed text as floorNumber.
     */
    private EditText simpleFloorsNumber;
    /**
     * outsidePlasteringLayout is made visible for every type. simpleOutsideLandArea holds the land
     * length and width and is shown only for outside and all plastering.
     */
    private LinearLayout outsidePlasteringLayout, simpleOutsideLandArea;
    /**
     * Main type and sub-type selectors. Their listeners turn the checked button's label into the
     * code strings held in selectedPlasteringType and selectedPlasteringSubType.
     */
    private RadioGroup plasteringTypeLayout, plasteringSubTypeLayout;
    /**
     * Sub-type option that sets sub-type code "3". It is hidden for outside and ceiling plastering
     * and shown for inside and all.
     */
    private RadioButton bo2gWAwtar;
    /**
     * Land length and width become the length and width request keys for types 1 and 4. The height
     * field is posted as spaceHeight for every type and is required before any section opens.
     */
    private EditText outsideLandLength, outsideLandWidth, outsideFloorHeigth;

    /**
     * spacesData wraps the five section headers and is hidden for outside plastering. roomsData is
     * the rooms panel holding the count field, opened and closed from the rooms header.
     */
    private LinearLayout spacesData, roomsData;
    /**
     * Each space kind (rooms, kitchens, bathrooms, receptions, terraces) has the same trio: a
     * tappable header, a data panel with a count field, and a button that opens the space dialog.
     * The header's listener shows or hides the panel and the button together.
     */
    private LinearLayout roomsLayout;
    /**
     * Shown and hidden together with roomsData; its click opens the rooms dialog.
     */
    private Button insertRoomData;
    private LinearLayout kitchensData;
    private LinearLayout kitchensLayout;
    /**
     * Shown and hidden together with kitchensData; its click opens the kitchens dialog.
     */
    private Button insertKitchenData;
    private LinearLayout bathroomData;
    private LinearLayout bathroomLayout;
    /**
     * Shown and hidden together with bathroomData; its click opens the bathrooms dialog.
     */
    private Button insertBathRoomData;
    private LinearLayout receptionData;
    private LinearLayout receptionLayout;
    /**
     * Shown and hidden together with receptionData; its click opens the receptions dialog.
     */
    private Button insertReceptionData;
    private LinearLayout terraceData;
    private LinearLayout terraceLayout;
    /**
     * Shown and hidden together with terraceData; its click opens the terraces dialog.
     */
    private Button insertTerraceData;

    /**
     * Counts typed by the user. Each count sets how many rows the matching dialog lists, the
     * number of length and width entries its OK requires, and the spaceNumber posted by send.
     */
    private EditText roomsNumber, kitchensNumber, bathroomNumber, receptionNumber, terraceNumber;
    /**
     * Ticks shown on a section as soon as its dialog's OK sends data. The error listener in send
     * hides the tick again if that post fails.
     */
    private ImageView roomDone, kitchenDone, bathroomDone, receptionDone, terraceDone;

    /**
     * Progress button. Its animation is started only for outside plastering, and both send
     * callbacks stop and revert it.
     */
    private CircularProgressButton calculateFinishes;

    /**
     * Codes posted as plasteringType and innerPlasteringType. Type codes: "0" none chosen yet, "1"
     * outside, "2" inside, "3" ceiling, "4" all. Sub-type codes: "0" none chosen yet, "1" ordinary
     * plastering, "2" scratching, "3" the bo2g_w_awtar option. A type of "0" makes the calculate
     * button warn, and a sub-type of "0" makes every section header warn instead of opening.
     */
    private String selectedPlasteringType = "0", selectedPlasteringSubType = "0";

    /**
     * Only a successful response for types 2 to 4 sets this to true. Until then, the calculate
     * button for those types shows the data-not-completed warning instead of opening the output
     * screen.
     */
    private boolean insideFinishesDone = false;

    /**
     * Order matters here. The language is applied before the layout is inflated, so the inflated
     * strings come from the chosen locale. initViews runs before any listener is attached because
     * every listener below uses the view fields. GV is set before the first click can reach the
     * dialog or send.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setAppLanguage();
        setContentView(R.layout.activity_plastering_finishes);

        HideKey.initialize(this);

        set_ActionBar();

        initViews();

        // Assigned after the views but before any user input can arrive. Both the dialog OK and
        // send read their arrays through it.
        GV = GlobalVariables.getInstance();

        //region RadioButton Click Handler
        plasteringTypeLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                // The choice is identified by the checked button's label, not its id. Each label
                // must therefore equal one of the compared string resources after trimming; a
                // label matching none of them leaves the previous code and visibility in place.
                RadioButton selectedRadioButton = (RadioButton) findViewById(checkedId);
                String type = selectedRadioButton.getText().toString().trim();

                // Outside: the land area is shown, the spaces block is hidden and the bo2g_w_awtar
                // sub-type is hidden. Example: checking Outside after Inside changes the code from
                // "2" to "1" and removes the section headers from view.
                if (type.equals(getString(R.string.outside))) {

                    selectedPlasteringType = "1";

                    outsidePlasteringLayout.setVisibility(View.VISIBLE);
                    bo2gWAwtar.setVisibility(View.GONE);
                    simpleOutsideLandArea.setVisibility(View.VISIBLE);
                    spacesData.setVisibility(View.GONE);

                } else if (type.equals(getString(R.string.inside))) {

                    // Inside: the spaces block and all five headers are shown and the land area is
                    // hidden. Sections of this type only need height and floor count besides their
                    // own space data.
                    selectedPlasteringType = "2";

                    outsidePlasteringLayout.setVisibility(View.VISIBLE);
                    bo2gWAwtar.setVisibility(View.VISIBLE);
                    simpleOutsideLandArea.setVisibility(View.GONE);
                    spacesData.setVisibility(View.VISIBLE);
                    roomsLayout.setVisibility(View.VISIBLE);
                    kitchensLayout.setVisibility(View.VISIBLE);
                    bathroomLayout.setVisibility(View.VISIBLE);
                    receptionLayout.setVisibility(View.VISIBLE);
                    terraceLayout.setVisibility(View.VISIBLE);

                } else if (type.equals(getString(R.string.ceiling))) {

                    // Ceiling shows the spaces block and hides the land area and the bo2g_w_awtar
                    // option. It does not set the five headers' own visibility, so they keep
                    // whatever visibility they already had.
                    selectedPlasteringType = "3";

                    outsidePlasteringLayout.setVisibility(View.VISIBLE);
                    bo2gWAwtar.setVisibility(View.GONE);
                    simpleOutsideLandArea.setVisibility(View.GONE);
                    spacesData.setVisibility(View.VISIBLE);

                } else if (type.equals(getString(R.string.all))) {

                    // All combines both sets: the land area, the spaces block, every header and
                    // the bo2g_w_awtar option are shown.
                    selectedPlasteringType = "4";

                    outsidePlasteringLayout.setVisibility(View.VISIBLE);
                    bo2gWAwtar.setVisibility(View.VISIBLE);
                    simpleOutsideLandArea.setVisibility(View.VISIBLE);
                    spacesData.setVisibility(View.VISIBLE);
                    roomsLayout.setVisibility(View.VISIBLE);
                    kitchensLayout.setVisibility(View.VISIBLE);
                    bathroomLayout.setVisibility(View.VISIBLE);
                    receptionLayout.setVisibility(View.VISIBLE);
                    terraceLayout.setVisibility(View.VISIBLE);

                }
            }
        });

        plasteringSubTypeLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Uses the same label matching as the type group. The sub-type code is separate
                // from the type: changing the type never resets it, so it keeps its value across
                // type changes.
                RadioButton selectedRadioButton = (RadioButton) findViewById(checkedId);
                String type = selectedRadioButton.getText().toString().trim();

                if (type.equals(getString(R.string.ordinary_plastering))) {

                    selectedPlasteringSubType = "1";

                } else if (type.equals(getString(R.string.scratching))) {

                    selectedPlasteringSubType = "2";

                } else if (type.equals(getString(R.string.bo2g_w_awtar))) {

                    selectedPlasteringSubType = "3";

                }
            }
        });
        //endregion

        //region Display Spaces Number And Data Layouts
        roomsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap on an open rooms panel only closes it and its button, with no input
                // checks. Opening the panel runs the checks below.
                if (roomsData.getVisibility() == View.VISIBLE) {

                    roomsData.setVisibility(View.GONE);
                    insertRoomData.setVisibility(View.GONE);

                } else {

                    // Inputs are read at tap time. All plastering needs all four of them; inside
                    // and ceiling only need height and floor count.
                    String landLength = outsideLandLength.getText().toString().trim();
                    String landWidth = outsideLandWidth.getText().toString().trim();
                    String floorsNumber = simpleFloorsNumber.getText().toString().trim();
                    String floorHeight = outsideFloorHeigth.getText().toString().trim();

                    // The sub-type must be chosen before any section can open, whatever the type.
                    // This check comes before every field check.
                    if (selectedPlasteringSubType.equals("0")) {
                        Sneaker.with(PlasteringFinishesActivity.this)
                                .setMessage(getString(R.string.choose_plastering_type), R.color.black)
                                .sneakWarning();
                    } else {

                        // For inside and ceiling, height is checked first and then floor count.
                        // The first empty field gets a warning, focus and an inline error, and the
                        // panel stays closed.
                        if (selectedPlasteringType.equals("2") || selectedPlasteringType.equals("3")) {
                            //Inside Plastering or ceiling
                            if (floorHeight.isEmpty()) {

                                Sneaker.with(PlasteringFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_floor_height), R.color.black)
                                        .sneakWarning();
                                outsideFloorHeigth.requestFocus();
                                outsideFloorHeigth.setError(getResources().getString(R.string.enter_floor_height));

                            } else if (floorsNumber.isEmpty()) {

                                Sneaker.with(PlasteringFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_floors_number), R.color.black)
                                        .sneakWarning();
                                simpleFloorsNumber.requestFocus();
                                simpleFloorsNumber.setError(getResources().getString(R.string.enter_floors_number));

                            } else {
                                // All inputs are present. The rooms panel and its button open, and
                                // the other four panels close, so only this section's panel stays
                                // open. Focus moves to the rooms count.
                                roomsNumber.requestFocus();

                                roomsData.setVisibility(View.VISIBLE);
                                insertRoomData.setVisibility(View.VISIBLE);

                                kitchensData.setVisibility(View.GONE);
                                insertKitchenData.setVisibility(View.GONE);
                                bathroomData.setVisibility(View.GONE);
                                insertBathRoomData.setVisibility(View.GONE);
                                receptionData.setVisibility(View.GONE);
                                insertReceptionData.setVisibility(View.GONE);
                                terraceData.setVisibility(View.GONE);
                                insertTerraceData.setVisibility(View.GONE);

                            }
                        } else if (selectedPlasteringType.equals("4")) {
                            //All plastering
                            if (landLength.isEmpty()) {

                                // For all plastering the checks run land length, land width,
                                // height, then floor count. Example: length filled and width empty
                                // gives the width warning and keeps the panel closed, even if
                                // height and floors are blank too.
                                Sneaker.with(PlasteringFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_land_length), R.color.black)
                                        .sneakWarning();
                                outsideLandLength.requestFocus();
                                outsideLandLength.setError(getResources().getString(R.string.enter_land_length));

                            } else if (landWidth.isEmpty()) {

                                Sneaker.with(PlasteringFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_land_width), R.color.black)
                                        .sneakWarning();
                                outsideLandWidth.requestFocus();
                                outsideLandWidth.setError(getResources().getString(R.string.enter_land_width));

                            } else if (floorHeight.isEmpty()) {

                                Sneaker.with(PlasteringFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_floor_height), R.color.black)
                                        .sneakWarning();
                                outsideFloorHeigth.requestFocus();
                                outsideFloorHeigth.setError(getResources().getString(R.string.enter_floor_height));

                            } else if (floorsNumber.isEmpty()) {

                                Sneaker.with(PlasteringFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_floors_number), R.color.black)
                                        .sneakWarning();
                                simpleFloorsNumber.requestFocus();
                                simpleFloorsNumber.setError(getResources().getString(R.string.enter_floors_number));

                            } else {

                                // Same opening step as in the inside and ceiling branch: rooms
                                // open, the other four close.
                                roomsNumber.requestFocus();

                                roomsData.setVisibility(View.VISIBLE);
                                insertRoomData.setVisibility(View.VISIBLE);

                                kitchensData.setVisibility(View.GONE);
                                insertKitchenData.setVisibility(View.GONE);
                                bathroomData.setVisibility(View.GONE);
                                insertBathRoomData.setVisibility(View.GONE);
                                receptionData.setVisibility(View.GONE);
                                insertReceptionData.setVisibility(View.GONE);
                                terraceData.setVisibility(View.GONE);
                                insertTerraceData.setVisibility(View.GONE);

                            }
                        } else if (selectedPlasteringType.equals("2")) {
                            //Inside Plastering
                            roomsNumber.requestFocus();

                            roomsData.setVisibility(View.VISIBLE);
                            insertRoomData.setVisibility(View.VISIBLE);

                            kitchensData.setVisibility(View.GONE);
                            insertKitchenData.setVisibility(View.GONE);
                            bathroomData.setVisibility(View.GONE);
                            insertBathRoomData.setVisibility(View.GONE);
                            receptionData.setVisibility(View.GONE);
                            insertReceptionData.setVisibility(View.GONE);
                            terraceData.setVisibility(View.GONE);
                            insertTerraceData.setVisibility(View.GONE);

                        }
                    }
                }

            }
        });

        kitchensLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same toggle and checks as the rooms header. Opening it shows the kitchen panel
                // and button and closes the rooms, bathroom, reception and terrace panels.
                if (kitchensData.getVisibility() == View.VISIBLE) {

                    kitchensData.setVisibility(View.GONE);
                    insertKitchenData.setVisibility(View.GONE);

                } else {

                    // Read fresh on each tap, so values typed after an earlier warning are picked
                    // up.
                    String landLength = outsideLandLength.getText().toString().trim();
                    String landWidth = outsideLandWidth.getText().toString().trim();
                    String floorsNumber = simpleFloorsNumber.getText().toString().trim();
                    String floorHeight = outsideFloorHeigth.getText().toString().trim();

                    // Shows the same choose_plastering_type warning that the calculate button uses
                    // for a missing type.
                    if (selectedPlasteringSubType.equals("0")) {
                        Sneaker.with(PlasteringFinishesActivity.this)
                                .setMessage(getString(R.string.choose_plastering_type), R.color.black)
                                .sneakWarning();
                    } else {

                        if (selectedPlasteringType.equals("2") || selectedPlasteringType.equals("3")) {
                            //Inside Plastering or ceiling
                            if (floorHeight.isEmpty()) {

                                Sneaker.with(PlasteringFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_floor_height), R.color.black)
                                        .sneakWarning();
                                outsideFloorHeigth.requestFocus();
                                outsideFloorHeigth.setError(getResources().getString(R.string.enter_floor_height));

                            } else if (floorsNumber.isEmpty()) {

                                Sneaker.with(PlasteringFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_floors_number), R.color.black)
                                        .sneakWarning();
                                simpleFloorsNumber.requestFocus();
                                simpleFloorsNumber.setError(getResources().getString(R.string.enter_floors_number));

                            } else {
                                // Checks passed. The kitchen count takes focus so the number can
                                // be typed straight away.
                                kitchensNumber.requestFocus();

                                kitchensData.setVisibility(View.VISIBLE);
                                insertKitchenData.setVisibility(View.VISIBLE);

                                roomsData.setVisibility(View.GONE);
                                insertRoomData.setVisibility(View.GONE);
                                bathroomData.setVisibility(View.GONE);
                                insertBathRoomData.setVisibility(View.GONE);
                                receptionData.setVisibility(View.GONE);
                                insertReceptionData.setVisibility(View.GONE);
                                terraceData.setVisibility(View.GONE);
                                insertTerraceData.setVisibility(View.GONE);

                            }
                        } else if (selectedPlasteringType.equals("4")) {
                            //All plastering
                            if (landLength.isEmpty()) {

                                // All plastering kitchens need the land size too, checked in the
                                // order length, width, height, floors.
                                Sneaker.with(PlasteringFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_land_length), R.color.black)
                                        .sneakWarning();
                                outsideLandLength.requestFocus();
                                outsideLandLength.setError(getResources().getString(R.string.enter_land_length));

                            } else if (landWidth.isEmpty()) {

                                Sneaker.with(PlasteringFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_land_width), R.color.black)
                                        .sneakWarning();
                                outsideLandWidth.requestFocus();
                                outsideLandWidth.setError(getResources().getString(R.string.enter_land_width));

                            } else if (floorHeight.isEmpty()) {

                                Sneaker.with(PlasteringFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_floor_height), R.color.black)
                                        .sneakWarning();
                                outsideFloorHeigth.requestFocus();
                                outsideFloorHeigth.setError(getResources().getString(R.string.enter_floor_height));

                            } else if (floorsNumber.isEmpty()) {

                                Sneaker.with(PlasteringFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_floors_number), R.color.black)
                                        .sneakWarning();
                                simpleFloorsNumber.requestFocus();
                                simpleFloorsNumber.setError(getResources().getString(R.string.enter_floors_number));

                            } else {

                                // The same panel switch as above, after the four land and floor
                                // checks.
                                kitchensNumber.requestFocus();

                                kitchensData.setVisibility(View.VISIBLE);
                                insertKitchenData.setVisibility(View.VISIBLE);

                                roomsData.setVisibility(View.GONE);
                                insertRoomData.setVisibility(View.GONE);
                                bathroomData.setVisibility(View.GONE);
                                insertBathRoomData.setVisibility(View.GONE);
                                receptionData.setVisibility(View.GONE);
                                insertReceptionData.setVisibility(View.GONE);
                                terraceData.setVisibility(View.GONE);
                                insertTerraceData.setVisibility(View.GONE);

                            }
                        } else if (selectedPlasteringType.equals("2")) {
                            //Inside Plastering
                            kitchensNumber.requestFocus();

                            kitchensData.setVisibility(View.VISIBLE);
                            insertKitchenData.setVisibility(View.VISIBLE);

                            roomsData.setVisibility(View.GONE);
                            insertRoomData.setVisibility(View.GONE);
                            bathroomData.setVisibility(View.GONE);
                            insertBathRoomData.setVisibility(View.GONE);
                            receptionData.setVisibility(View.GONE);
                            insertReceptionData.setVisibility(View.GONE);
                            terraceData.setVisibility(View.GONE);
                            insertTerraceData.setVisibility(View.GONE);

                        }
                    }
                }
            }
        });

        bathroomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same toggle and checks as the rooms header, applied to the bathroom panel and
                // its button.
                if (bathroomData.getVisibility() == View.VISIBLE) {

                    bathroomData.setVisibility(View.GONE);
                    insertBathRoomData.setVisibility(View.GONE);

                } else {

                    String landLength = outsideLandLength.getText().toString().trim();
                    String landWidth = outsideLandWidth.getText().toString().trim();
                    String floorsNumber = simpleFloorsNumber.getText().toString().trim();
                    String floorHeight = outsideFloorHeigth.getText().toString().trim();

                    // No sub-type yet: warn and leave every panel as it is.
                    if (selectedPlasteringSubType.equals("0")) {
                        Sneaker.with(PlasteringFinishesActivity.this)
                                .setMessage(getString(R.string.choose_plastering_type), R.color.black)
                                .sneakWarning();
                    } else {

                        if (selectedPlasteringType.equals("2") || selectedPlasteringType.equals("3")) {
                            //Inside Plastering or ceiling
                            if (floorHeight.isEmpty()) {

                                // Height is the first required field for inside and ceiling
                                // bathrooms.
                                Sneaker.with(PlasteringFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_floor_height), R.color.black)
                                        .sneakWarning();
                                outsideFloorHeigth.requestFocus();
                                outsideFloorHeigth.setError(getResources().getString(R.string.enter_floor_height));

                            } else if (floorsNumber.isEmpty()) {

                                Sneaker.with(PlasteringFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_floors_number), R.color.black)
                                        .sneakWarning();
                                simpleFloorsNumber.requestFocus();
                                simpleFloorsNumber.setError(getResources().getString(R.string.enter_floors_number));

                            } else {

                                // Checks passed. The bathroom panel opens and the four other
                                // panels close.
                                bathroomNumber.requestFocus();

                                bathroomData.setVisibility(View.VISIBLE);
                                insertBathRoomData.setVisibility(View.VISIBLE);

                                roomsData.setVisibility(View.GONE);
                                insertRoomData.setVisibility(View.GONE);
                                kitchensData.setVisibility(View.GONE);
                                insertKitchenData.setVisibility(View.GONE);
                                receptionData.setVisibility(View.GONE);
                                insertReceptionData.setVisibility(View.GONE);
                                terraceData.setVisibility(View.GONE);
                                insertTerraceData.setVisibility(View.GONE);

                            }
                        } else if (selectedPlasteringType.equals("4")) {
                            //All plastering
                            if (landLength.isEmpty()) {

                                // All plastering bathrooms start their checks with the land
                                // length.
                                Sneaker.with(PlasteringFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_land_length), R.color.black)
                                        .sneakWarning();
                                outsideLandLength.requestFocus();
                                outsideLandLength.setError(getResources().getString(R.string.enter_land_length));

                            } else if (landWidth.isEmpty()) {

                                Sneaker.with(PlasteringFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_land_width), R.color.black)
                                        .sneakWarning();
                                outsideLandWidth.requestFocus();
                                outsideLandWidth.setError(getResources().getString(R.string.enter_land_width));

                            } else if (floorHeight.isEmpty()) {

                                Sneaker.with(PlasteringFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_floor_height), R.color.black)
                                        .sneakWarning();
                                outsideFloorHeigth.requestFocus();
                                outsideFloorHeigth.setError(getResources().getString(R.string.enter_floor_height));

                            } else if (floorsNumber.isEmpty()) {

                                Sneaker.with(PlasteringFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_floors_number), R.color.black)
                                        .sneakWarning();
                                simpleFloorsNumber.requestFocus();
                                simpleFloorsNumber.setError(getResources().getString(R.string.enter_floors_number));

                            } else {

                                // The same panel switch after the four checks for all plastering.
                                bathroomNumber.requestFocus();

                                bathroomData.setVisibility(View.VISIBLE);
                                insertBathRoomData.setVisibility(View.VISIBLE);

                                roomsData.setVisibility(View.GONE);
                                insertRoomData.setVisibility(View.GONE);
                                kitchensData.setVisibility(View.GONE);
                                insertKitchenData.setVisibility(View.GONE);
                                receptionData.setVisibility(View.GONE);
                                insertReceptionData.setVisibility(View.GONE);
                                terraceData.setVisibility(View.GONE);
                                insertTerraceData.setVisibility(View.GONE);

                            }
                        } else if (selectedPlasteringType.equals("2")) {
                            //Inside Plastering
                            bathroomNumber.requestFocus();

                            bathroomData.setVisibility(View.VISIBLE);
                            insertBathRoomData.setVisibility(View.VISIBLE);

                            roomsData.setVisibility(View.GONE);
                            insertRoomData.setVisibility(View.GONE);
                            kitchensData.setVisibility(View.GONE);
                            insertKitchenData.setVisibility(View.GONE);
                            receptionData.setVisibility(View.GONE);
                            insertReceptionData.setVisibility(View.GONE);
                            terraceData.setVisibility(View.GONE);
                            insertTerraceData.setVisibility(View.GONE);

                        }
                    }
                }
            }
        });

        receptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same toggle and checks as the rooms header, applied to the reception panel and
                // its button.
                if (receptionData.getVisibility() == View.VISIBLE) {

                    receptionData.setVisibility(View.GONE);
                    insertReceptionData.setVisibility(View.GONE);

                } else {

                    String landLength = outsideLandLength.getText().toString().trim();
                    String landWidth = outsideLandWidth.getText().toString().trim();
                    String floorsNumber = simpleFloorsNumber.getText().toString().trim();
                    String floorHeight = outsideFloorHeigth.getText().toString().trim();

                    // Reception sections also require a chosen sub-type before anything opens.
                    if (selectedPlasteringSubType.equals("0")) {
                        Sneaker.with(PlasteringFinishesActivity.this)
                                .setMessage(getString(R.string.choose_plastering_type), R.color.black)
                                .sneakWarning();
                    } else {

                        if (selectedPlasteringType.equals("2") || selectedPlasteringType.equals("3")) {
                            //Inside Plastering or ceiling
                            if (floorHeight.isEmpty()) {

                                // Inside and ceiling receptions: height, then floor count.
                                Sneaker.with(PlasteringFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_floor_height), R.color.black)
                                        .sneakWarning();
                                outsideFloorHeigth.requestFocus();
                                outsideFloorHeigth.setError(getResources().getString(R.string.enter_floor_height));

                            } else if (floorsNumber.isEmpty()) {

                                Sneaker.with(PlasteringFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_floors_number), R.color.black)
                                        .sneakWarning();
                                simpleFloorsNumber.requestFocus();
                                simpleFloorsNumber.setError(getResources().getString(R.string.enter_floors_number));

                            } else {

                                // Checks passed. The reception panel opens and the other four
                                // close.
                                receptionNumber.requestFocus();

                                receptionData.setVisibility(View.VISIBLE);
                                insertReceptionData.setVisibility(View.VISIBLE);

                                roomsData.setVisibility(View.GONE);
                                insertRoomData.setVisibility(View.GONE);
                                kitchensData.setVisibility(View.GONE);
                                insertKitchenData.setVisibility(View.GONE);
                                bathroomData.setVisibility(View.GONE);
                                insertBathRoomData.setVisibility(View.GONE);
                                terraceData.setVisibility(View.GONE);
                                insertTerraceData.setVisibility(View.GONE);

                            }
                        } else if (selectedPlasteringType.equals("4")) {
                            //All plastering
                            if (landLength.isEmpty()) {

                                // All plastering receptions need land length, width, height and
                                // floors in that order.
                                Sneaker.with(PlasteringFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_land_length), R.color.black)
                                        .sneakWarning();
                                outsideLandLength.requestFocus();
                                outsideLandLength.setError(getResources().getString(R.string.enter_land_length));

                            } else if (landWidth.isEmpty()) {

                                Sneaker.with(PlasteringFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_land_width), R.color.black)
                                        .sneakWarning();
                                outsideLandWidth.requestFocus();
                                outsideLandWidth.setError(getResources().getString(R.string.enter_land_width));

                            } else if (floorHeight.isEmpty()) {

                                Sneaker.with(PlasteringFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_floor_height), R.color.black)
                                        .sneakWarning();
                                outsideFloorHeigth.requestFocus();
                                outsideFloorHeigth.setError(getResources().getString(R.string.enter_floor_height));

                            } else if (floorsNumber.isEmpty()) {

                                Sneaker.with(PlasteringFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_floors_number), R.color.black)
                                        .sneakWarning();
                                simpleFloorsNumber.requestFocus();
                                simpleFloorsNumber.setError(getResources().getString(R.string.enter_floors_number));

                            } else {

                                // The same panel switch after the four checks for all plastering.
                                receptionNumber.requestFocus();

                                receptionData.setVisibility(View.VISIBLE);
                                insertReceptionData.setVisibility(View.VISIBLE);

                                roomsData.setVisibility(View.GONE);
                                insertRoomData.setVisibility(View.GONE);
                                kitchensData.setVisibility(View.GONE);
                                insertKitchenData.setVisibility(View.GONE);
                                bathroomData.setVisibility(View.GONE);
                                insertBathRoomData.setVisibility(View.GONE);
                                terraceData.setVisibility(View.GONE);
                                insertTerraceData.setVisibility(View.GONE);

                            }
                        } else if (selectedPlasteringType.equals("2")) {
                            //Inside Plastering
                            receptionNumber.requestFocus();

                            receptionData.setVisibility(View.VISIBLE);
                            insertReceptionData.setVisibility(View.VISIBLE);

                            roomsData.setVisibility(View.GONE);
                            insertRoomData.setVisibility(View.GONE);
                            kitchensData.setVisibility(View.GONE);
                            insertKitchenData.setVisibility(View.GONE);
                            bathroomData.setVisibility(View.GONE);
                            insertBathRoomData.setVisibility(View.GONE);
                            terraceData.setVisibility(View.GONE);
                            insertTerraceData.setVisibility(View.GONE);

                        }
                    }
                }
            }
        });

        terraceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same toggle and checks as the rooms header, applied to the terrace panel and its
                // button.
                if (terraceData.getVisibility() == View.VISIBLE) {

                    terraceData.setVisibility(View.GONE);
                    insertTerraceData.setVisibility(View.GONE);

                } else {

                    String landLength = outsideLandLength.getText().toString().trim();
                    String landWidth = outsideLandWidth.getText().toString().trim();
                    String floorsNumber = simpleFloorsNumber.getText().toString().trim();
                    String floorHeight = outsideFloorHeigth.getText().toString().trim();

                    // Terrace sections also require a chosen sub-type first.
                    if (selectedPlasteringSubType.equals("0")) {
                        Sneaker.with(PlasteringFinishesActivity.this)
                                .setMessage(getString(R.string.choose_plastering_type), R.color.black)
                                .sneakWarning();
                    } else {

                        if (selectedPlasteringType.equals("2") || selectedPlasteringType.equals("3")) {
                            //Inside Plastering or ceiling
                            if (floorHeight.isEmpty()) {

                                // Inside and ceiling terraces: height, then floor count.
                                Sneaker.with(PlasteringFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_floor_height), R.color.black)
                                        .sneakWarning();
                                outsideFloorHeigth.requestFocus();
                                outsideFloorHeigth.setError(getResources().getString(R.string.enter_floor_height));

                            } else if (floorsNumber.isEmpty()) {

                                Sneaker.with(PlasteringFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_floors_number), R.color.black)
                                        .sneakWarning();
                                simpleFloorsNumber.requestFocus();
                                simpleFloorsNumber.setError(getResources().getString(R.string.enter_floors_number));

                            } else {

                                // Checks passed. The terrace panel opens and the other four close.
                                terraceNumber.requestFocus();

                                terraceData.setVisibility(View.VISIBLE);
                                insertTerraceData.setVisibility(View.VISIBLE);

                                roomsData.setVisibility(View.GONE);
                                insertRoomData.setVisibility(View.GONE);
                                kitchensData.setVisibility(View.GONE);
                                insertKitchenData.setVisibility(View.GONE);
                                bathroomData.setVisibility(View.GONE);
                                insertBathRoomData.setVisibility(View.GONE);
                                receptionData.setVisibility(View.GONE);
                                insertReceptionData.setVisibility(View.GONE);

                            }
                        } else if (selectedPlasteringType.equals("4")) {
                            //All plastering
                            if (landLength.isEmpty()) {

                                // All plastering terraces check land length first.
                                Sneaker.with(PlasteringFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_land_length), R.color.black)
                                        .sneakWarning();
                                outsideLandLength.requestFocus();
                                outsideLandLength.setError(getResources().getString(R.string.enter_land_length));

                            } else if (landWidth.isEmpty()) {

                                Sneaker.with(PlasteringFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_land_width), R.color.black)
                                        .sneakWarning();
                                outsideLandWidth.requestFocus();
                                outsideLandWidth.setError(getResources().getString(R.string.enter_land_width));

                            } else if (floorHeight.isEmpty()) {

                                Sneaker.with(PlasteringFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_floor_height), R.color.black)
                                        .sneakWarning();
                                outsideFloorHeigth.requestFocus();
                                outsideFloorHeigth.setError(getResources().getString(R.string.enter_floor_height));

                            } else if (floorsNumber.isEmpty()) {

                                Sneaker.with(PlasteringFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_floors_number), R.color.black)
                                        .sneakWarning();
                                simpleFloorsNumber.requestFocus();
                                simpleFloorsNumber.setError(getResources().getString(R.string.enter_floors_number));

                            } else {

                                // The same panel switch after the four checks for all plastering.
                                terraceNumber.requestFocus();

                                terraceData.setVisibility(View.VISIBLE);
                                insertTerraceData.setVisibility(View.VISIBLE);

                                roomsData.setVisibility(View.GONE);
                                insertRoomData.setVisibility(View.GONE);
                                kitchensData.setVisibility(View.GONE);
                                insertKitchenData.setVisibility(View.GONE);
                                bathroomData.setVisibility(View.GONE);
                                insertBathRoomData.setVisibility(View.GONE);
                                receptionData.setVisibility(View.GONE);
                                insertReceptionData.setVisibility(View.GONE);

                            }
                        } else if (selectedPlasteringType.equals("2")) {
                            //Inside Plastering
                            terraceNumber.requestFocus();

                            terraceData.setVisibility(View.VISIBLE);
                            insertTerraceData.setVisibility(View.VISIBLE);

                            roomsData.setVisibility(View.GONE);
                            insertRoomData.setVisibility(View.GONE);
                            kitchensData.setVisibility(View.GONE);
                            insertKitchenData.setVisibility(View.GONE);
                            bathroomData.setVisibility(View.GONE);
                            insertBathRoomData.setVisibility(View.GONE);
                            receptionData.setVisibility(View.GONE);
                            insertReceptionData.setVisibility(View.GONE);

                        }
                    }
                }
            }
        });
        //endregion

        //region Open Spaces Data Dialogs
        insertRoomData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The count is read as text and parsed only after it is known to be non-empty.
                String number = roomsNumber.getText().toString().trim();

                // A connection is required before the dialog opens because its OK sends the
                // section's data at once. Offline, a grey connection notice shows and no dialog
                // opens.
                if (isNetworkAvailable()) {

                    // An empty count puts an inline error on the count field and opens nothing.
                    if (number.isEmpty()) {
                        roomsNumber.setError(getString(R.string.enter_rooms_number));
                    } else {
                        // Example: "3" opens a dialog with three rows labelled with the room
                        // string followed by 1, 2 and 3. That dialog's OK then needs three length
                        // and three width entries before it sends.
                        insertSpaceDataDialog(getString(R.string.room), Integer.parseInt(number));
                    }
                } else if (!isNetworkAvailable()) {
                    Sneaker.with(PlasteringFinishesActivity.this)
                            .setMessage(getString(R.string.error_connection), R.color.white)
                            .setIcon(R.drawable.ic_no_connection, R.color.white)
                            .sneak(R.color.grey);
                }
            }
        });

        insertKitchenData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Kitchens follow the same steps as rooms: connection first, then a non-empty
                // count.
                String number = kitchensNumber.getText().toString().trim();

                if (isNetworkAvailable()) {

                    if (number.isEmpty()) {
                        // The inline error sits on the kitchen count field.
                        kitchensNumber.setError(getString(R.string.enter_kitchens_number));
                    } else {
                        // The kitchen string is passed as spaceType, and the dialog's OK compares
                        // it to pick the kitchen branch.
                        insertSpaceDataDialog(getString(R.string.kitchen), Integer.parseInt(number));
                    }
                } else if (!isNetworkAvailable()) {
                    Sneaker.with(PlasteringFinishesActivity.this)
                            .setMessage(getString(R.string.error_connection), R.color.white)
                            .setIcon(R.drawable.ic_no_connection, R.color.white)
                            .sneak(R.color.grey);
                }
            }
        });

        insertBathRoomData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Bathrooms: same connection and count checks as the other sections.
                String number = bathroomNumber.getText().toString().trim();

                if (isNetworkAvailable()) {

                    if (number.isEmpty()) {
                        bathroomNumber.setError(getString(R.string.enter_bathrooms_number));
                    } else {
                        // The bathroom string passed here is what the dialog's OK matches on.
                        insertSpaceDataDialog(getString(R.string.bathroom), Integer.parseInt(number));
                    }
                } else if (!isNetworkAvailable()) {
                    Sneaker.with(PlasteringFinishesActivity.this)
                            .setMessage(getString(R.string.error_connection), R.color.white)
                            .setIcon(R.drawable.ic_no_connection, R.color.white)
                            .sneak(R.color.grey);
                }
            }
        });

        insertReceptionData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Receptions: same connection and count checks as the other sections.
                String number = receptionNumber.getText().toString().trim();

                if (isNetworkAvailable()) {

                    if (number.isEmpty()) {
                        receptionNumber.setError(getString(R.string.enter_receptions_number));
                    } else {
                        // The reception string passed here is what the dialog's OK matches on.
                        insertSpaceDataDialog(getString(R.string.reception), Integer.parseInt(number));
                    }
                } else if (!isNetworkAvailable()) {
                    Sneaker.with(PlasteringFinishesActivity.this)
                            .setMessage(getString(R.string.error_connection), R.color.white)
                            .setIcon(R.drawable.ic_no_connection, R.color.white)
                            .sneak(R.color.grey);
                }
            }
        });

        insertTerraceData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Terraces: same connection and count checks as the other sections.
                String number = terraceNumber.getText().toString().trim();

                if (isNetworkAvailable()) {

                    if (number.isEmpty()) {
                        terraceNumber.setError(getString(R.string.enter_terraces_number));
                    } else {
                        // The terrace string passed here is what the dialog's OK matches on.
                        insertSpaceDataDialog(getString(R.string.terrace), Integer.parseInt(number));
                    }
                } else if (!isNetworkAvailable()) {
                    Sneaker.with(PlasteringFinishesActivity.this)
                            .setMessage(getString(R.string.error_connection), R.color.white)
                            .setIcon(R.drawable.ic_no_connection, R.color.white)
                            .sneak(R.color.grey);
                }
            }
        });
        //endregion

        //region Calculate Button Click Event
        calculateFinishes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks go from the type down. No type warns; outside sends a request here; the
                // space-based types only open results that earlier section responses already added
                // up.
                if (selectedPlasteringType.equals("0")){

                    Sneaker.with(PlasteringFinishesActivity.this)
                            .setMessage(getString(R.string.choose_plastering_type), R.color.black)
                            .sneakWarning();

                } else if (selectedPlasteringType.equals("1")){

                    // Outside plastering needs all four fields because send posts length and width
                    // alongside height and floor count.
                    String landLength = outsideLandLength.getText().toString().trim();
                    String landWidth = outsideLandWidth.getText().toString().trim();
                    String floorsNumber = simpleFloorsNumber.getText().toString().trim();
                    String floorHeight = outsideFloorHeigth.getText().toString().trim();

                    // With every field filled, the request goes out with spaceNumber 1, which send
                    // does not post for type 1. The button starts its progress animation, and a
                    // callback later stops it. No header or tick is passed, so a failure only
                    // resets the button.
                    if (!floorsNumber.isEmpty() && !landLength.isEmpty() && !landWidth.isEmpty() && !floorHeight.isEmpty()){

                        send(1);
                        calculateFinishes.startAnimation();

                    } else if (selectedPlasteringSubType.equals("0")){

                        // Otherwise the first gap is reported in this order: sub-type, land
                        // length, land width, height, floor count.
                        Sneaker.with(PlasteringFinishesActivity.this)
                                .setMessage(getString(R.string.choose_plastering_type), R.color.black)
                                .sneakWarning();

                    } else if (landLength.isEmpty()) {

                        Sneaker.with(PlasteringFinishesActivity.this)
                                .setMessage(getString(R.string.enter_land_length), R.color.black)
                                .sneakWarning();
                        outsideLandLength.requestFocus();
                        outsideLandLength.setError(getResources().getString(R.string.enter_land_length));

                    } else if (landWidth.isEmpty()) {

                        Sneaker.with(PlasteringFinishesActivity.this)
                                .setMessage(getString(R.string.enter_land_width), R.color.black)
                                .sneakWarning();
                        outsideLandWidth.requestFocus();
                        outsideLandWidth.setError(getResources().getString(R.string.enter_land_width));

                    } else if (floorHeight.isEmpty()) {

                        Sneaker.with(PlasteringFinishesActivity.this)
                                .setMessage(getString(R.string.enter_floor_height), R.color.black)
                                .sneakWarning();
                        outsideFloorHeigth.requestFocus();
                        outsideFloorHeigth.setError(getResources().getString(R.string.enter_floor_height));

                    } else if (floorsNumber.isEmpty()) {

                        Sneaker.with(PlasteringFinishesActivity.this)
                                .setMessage(getString(R.string.enter_floors_number), R.color.black)
                                .sneakWarning();
                        simpleFloorsNumber.requestFocus();
                        simpleFloorsNumber.setError(getResources().getString(R.string.enter_floors_number));

                    }

                } else if (selectedPlasteringType.equals("2") || selectedPlasteringType.equals("3") || selectedPlasteringType.equals("4")){

                    // No request is sent here. For these types each section's OK already sent its
                    // data and its response was added to the saved totals, so the button just
                    // opens the output screen once at least one section has succeeded.
                    if (insideFinishesDone){

                        startActivity(new Intent(getApplicationContext(), FinishesOutputActivity.class));

                    } else {

                        // No section response has arrived yet, so there is nothing to show.
                        Sneaker.with(PlasteringFinishesActivity.this)
                                .setMessage(getString(R.string.data_not_completed), R.color.black)
                                .sneakWarning();

                    }

                }
            }
        });
        //endregion

    }

    //region Initialize Views
    private void initViews() {

        // Binds every view field from the layout set in onCreate. Each cast must match the widget
        // type in that layout, or a ClassCastException is thrown at startup.
        simpleFloorsNumber = (EditText) findViewById(R.id.simple_outside_floors_number_edittext);
        outsidePlasteringLayout = (LinearLayout) findViewById(R.id.outside_plastering_layout);
        simpleOutsideLandArea = (LinearLayout) findViewById(R.id.simple_outside_land_area);
        plasteringTypeLayout = (RadioGroup) findViewById(R.id.plastering_types_radio);
        plasteringSubTypeLayout = (RadioGroup) findViewById(R.id.plastering_sub_types_radio);
        bo2gWAwtar = (RadioButton) findViewById(R.id.simple_bo2g_w_awtar);
        outsideLandLength = (EditText) findViewById(R.id.simple_outside_length);
        outsideLandWidth = (EditText) findViewById(R.id.simple_outside_width);
        outsideFloorHeigth = (EditText) findViewById(R.id.simple_outsidefloor_height);

        // The block holding the five section headers is the advancedUser view in the layout.
        spacesData = (LinearLayout) findViewById(R.id.advancedUser);

        roomsData = (LinearLayout) findViewById(R.id.room_data);
        roomsLayout = (LinearLayout) findViewById(R.id.RoomsLayout);
        insertRoomData = (Button) findViewById(R.id.insert_room_data);
        kitchensData = (LinearLayout) findViewById(R.id.kitchen_data);
        kitchensLayout = (LinearLayout) findViewById(R.id.kitchen_layout);
        insertKitchenData = (Button) findViewById(R.id.insert_kitchen_data);
        bathroomData = (LinearLayout) findViewById(R.id.bathroom_data);
        bathroomLayout = (LinearLayout) findViewById(R.id.bathroom_layout);
        insertBathRoomData = (Button) findViewById(R.id.insert_bathroom_data);
        receptionData = (LinearLayout) findViewById(R.id.reception_data);
        receptionLayout = (LinearLayout) findViewById(R.id.reception_layout);
        insertReceptionData = (Button) findViewById(R.id.insert_reception_data);
        terraceData = (LinearLayout) findViewById(R.id.terrace_data);
        terraceLayout = (LinearLayout) findViewById(R.id.terrace_layout);
        insertTerraceData = (Button) findViewById(R.id.insert_terrace_data);

        // Count fields whose text becomes the dialog row count and the spaceNumber sent.
        roomsNumber = (EditText) findViewById(R.id.number_of_rooms);
        kitchensNumber = (EditText) findViewById(R.id.number_of_kitchens);
        bathroomNumber = (EditText) findViewById(R.id.number_of_bathrooms);
        receptionNumber = (EditText) findViewById(R.id.number_of_receptions);
        terraceNumber = (EditText) findViewById(R.id.number_of_terraces);

        // Ticks start with the layout's own visibility. The dialog OK shows them, and a failed
        // post hides them again.
        roomDone = (ImageView) findViewById(R.id.room_done);
        kitchenDone = (ImageView) findViewById(R.id.kitchen_done);
        bathroomDone = (ImageView) findViewById(R.id.bathroom_done);
        receptionDone = (ImageView) findViewById(R.id.reception_done);
        terraceDone = (ImageView) findViewById(R.id.terrace_done);

        // Every click handler that touches the calculate button relies on this binding.
        calculateFinishes = (CircularProgressButton) findViewById(R.id.calculate_finishes);

    }
    //endregion

    //region Check Internet Connection
    private boolean isNetworkAvailable() {

        // Asks the system connectivity service for the active network. No active network gives
        // null and so false; a network that exists but is not connected also gives false.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    //endregion

    //region insertSpaceDataDialog
    private void insertSpaceDataDialog(String spaceType, int spaceNumbers) {

        // Builds a new dialog on every call. spaceType is the localized section name and
        // spaceNumbers the row count. OK later compares spaceType with the same section strings to
        // find which section to update.
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(PlasteringFinishesActivity.this);
        View mView = getLayoutInflater().inflate(R.layout.insert_space_data_dialog, null);

        ImageButton cancel = (ImageButton) mView.findViewById(R.id.cancel_BTN);
        Button ok = (Button) mView.findViewById(R.id.ok_BTN);

        // This local RecyclerView has the same name as the spacesData layout field. Inside this
        // method, spacesData means the dialog's list.
        RecyclerView spacesData = (RecyclerView) mView.findViewById(R.id.spacesData);
        // Tells the RecyclerView that adapter changes do not change its own size, so it need not
        // re-measure itself when items change.
        spacesData.setHasFixedSize(true);

        // Keeps the soft keyboard showing on the activity window while the dialog is in use.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        spacesData.setLayoutManager(mLayoutManager);

        // One model per space, numbered from 1. Example: with spaceNumbers 2, the labels are
        // spaceType followed by " 1" and " 2"; with 0, the list is empty.
        ArrayList<SpaceDataModel> spaceData = new ArrayList<SpaceDataModel>();
        for (int i = 1; i <= spaceNumbers; i++) {
            spaceData.add(new SpaceDataModel(spaceType + " " + String.valueOf(i)));
        }
        // The adapter receives both the list and the count.
        SpaceDataAdapter spaceDataAdapter = new SpaceDataAdapter(getApplicationContext(), spaceData, spaceNumbers);
        spacesData.setAdapter(spaceDataAdapter);

        mBuilder.setView(mView);
        final AlertDialog dialog = mBuilder.create();
        dialog.show();

        // Cleared after show, so these settings override what the dialog set while showing.
        // Without FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM, views inside the list can take
        // focus and receive soft-keyboard input.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // A tap outside does not close the dialog; the cancel button dismisses it without sending.
        dialog.setCanceledOnTouchOutside(false);

        // Click Listeners
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read at the moment OK is tapped, so they hold whatever GV has then, not what it
                // had when the dialog opened.
                JSONArray lengthArray = GV.getLengthArray();
                JSONArray widthArray = GV.getWidthArray();

                // The section is found by comparing the passed name with each section string. Each
                // branch runs the same steps on its own header, tick, panel and button.
                if (spaceType.equals(getString(R.string.room))){

                    // Fewer length or width entries than spaces means some space has no data yet.
                    // A warning shows and the dialog stays open. Example: 3 rooms with 2 lengths
                    // and 3 widths fails here.
                    if (lengthArray.length() >= spaceNumbers && widthArray.length() >= spaceNumbers){

                        // Sending happens only when both arrays hold exactly one entry per space.
                        // send then gets the count plus the header and tick, which its error path
                        // uses to reopen the section.
                        if (lengthArray.length() == spaceNumbers && widthArray.length() == spaceNumbers){

                            send(spaceNumbers, roomsLayout, roomDone);

                            // The dialog closes and the section is marked done right away, before
                            // the server answers.
                            dialog.dismiss();

                            roomDone.setVisibility(View.VISIBLE);

                            // The panel and its button are hidden so the finished section
                            // collapses under its tick.
                            roomsData.setVisibility(View.GONE);
                            insertRoomData.setVisibility(View.GONE);
                            // The header can no longer be tapped, so the same section cannot be
                            // reopened and added to the totals a second time. A failed post makes
                            // it tappable again.
                            roomsLayout.setClickable(false);

                        }

                    } else {

                        Sneaker.with(PlasteringFinishesActivity.this)
                                .setMessage(getString(R.string.enter_space_data), R.color.black)
                                .sneakWarning();

                    }

                } else if (spaceType.equals(getString(R.string.kitchen))){

                    // Same rule as rooms: both arrays must hold at least as many entries as
                    // kitchens, and exactly that many for anything to be sent.
                    if (lengthArray.length() >= spaceNumbers && widthArray.length() >= spaceNumbers){

                        if (lengthArray.length() == spaceNumbers && widthArray.length() == spaceNumbers){

                            // The kitchens header and tick are passed so a failed post reopens
                            // this section.
                            send(spaceNumbers, kitchensLayout, kitchenDone);

                            dialog.dismiss();

                            // The tick appears at once; the error listener hides it if the post
                            // fails.
                            kitchenDone.setVisibility(View.VISIBLE);

                            kitchensData.setVisibility(View.GONE);
                            insertKitchenData.setVisibility(View.GONE);
                            kitchensLayout.setClickable(false);

                        }

                    } else {

                        Sneaker.with(PlasteringFinishesActivity.this)
                                .setMessage(getString(R.string.enter_space_data), R.color.black)
                                .sneakWarning();

                    }

                } else if (spaceType.equals(getString(R.string.bathroom))){

                    // Bathrooms need a length and a width entry for every bathroom counted.
                    if (lengthArray.length() >= spaceNumbers && widthArray.length() >= spaceNumbers){

                        if (lengthArray.length() == spaceNumbers && widthArray.length() == spaceNumbers){

                            // The bathroom header and tick are passed for the failure path in
                            // send.
                            send(spaceNumbers, bathroomLayout, bathroomDone);

                            dialog.dismiss();

                            // Marks bathrooms done before the response, like the other sections.
                            bathroomDone.setVisibility(View.VISIBLE);

                            bathroomData.setVisibility(View.GONE);
                            insertBathRoomData.setVisibility(View.GONE);
                            bathroomLayout.setClickable(false);

                        }

                    } else {

                        Sneaker.with(PlasteringFinishesActivity.this)
                                .setMessage(getString(R.string.enter_space_data), R.color.black)
                                .sneakWarning();

                    }

                } else if (spaceType.equals(getString(R.string.reception))){

                    // Receptions need a length and a width entry for every reception counted.
                    if (lengthArray.length() >= spaceNumbers && widthArray.length() >= spaceNumbers){

                        if (lengthArray.length() == spaceNumbers && widthArray.length() == spaceNumbers){

                            // The reception header and tick are passed for the failure path in
                            // send.
                            send(spaceNumbers, receptionLayout, receptionDone);

                            dialog.dismiss();

                            // Marks receptions done before the response, like the other sections.
                            receptionDone.setVisibility(View.VISIBLE);

                            receptionData.setVisibility(View.GONE);
                            insertReceptionData.setVisibility(View.GONE);
                            receptionLayout.setClickable(false);

                        }

                    } else {

                        Sneaker.with(PlasteringFinishesActivity.this)
                                .setMessage(getString(R.string.enter_space_data), R.color.black)
                                .sneakWarning();

                    }

                } else if (spaceType.equals(getString(R.string.terrace))){

                    // Terraces need a length and a width entry for every terrace counted.
                    if (lengthArray.length() >= spaceNumbers && widthArray.length() >= spaceNumbers){

                        if (lengthArray.length() == spaceNumbers && widthArray.length() == spaceNumbers){

                            // The terrace header and tick are passed for the failure path in send.
                            send(spaceNumbers, terraceLayout, terraceDone);

                            dialog.dismiss();

                            // Marks terraces done before the response, like the other sections.
                            terraceDone.setVisibility(View.VISIBLE);

                            terraceData.setVisibility(View.GONE);
                            insertTerraceData.setVisibility(View.GONE);
                            terraceLayout.setClickable(false);

                        }

                    } else {

                        Sneaker.with(PlasteringFinishesActivity.this)
                                .setMessage(getString(R.string.enter_space_data), R.color.black)
                                .sneakWarning();

                    }

                }

            }
        });
    }
    //endregion

    //region SetActionBar
    private void set_ActionBar() {

        // Needs a toolbar with this id in the activity layout. Once it is installed as the support
        // action bar, getSupportActionBar below returns it.
        Toolbar plasteringToolbar = (Toolbar) findViewById(R.id.plastering_space_type_activity_toolbar);
        setSupportActionBar(plasteringToolbar);
        getSupportActionBar().setTitle(getString(R.string.plastering_finishes));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow behaves like the system back button.
        plasteringToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }
    //endregion

    //region setAppLanguage
    public void setAppLanguage() {
        // The code is read from the Language_Type preferences under the key "Language Type" (with
        // a space), defaulting to "en". The stored value is passed straight to Locale as a
        // language code.
        String currentLanguage = getSharedPreferences("Language_Type", MODE_PRIVATE).getString("Language Type", "en");

        final Locale locale = new Locale(currentLanguage);
        // Setting the JVM default too keeps locale-dependent formatting in step with the chosen
        // language.
        Locale.setDefault(locale);
        // A fresh Configuration carries only the locale, and updateConfiguration applies it to the
        // application context's resources.
        Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config,
                getResources().getDisplayMetrics());
    }
    //endregion

    //region Send Data To Server
    // space: for a section dialog, the section's header and tick, opened again if the post fails.
    public void send(final int spaceNumber, final View... space) {
        // One request queue serves every send of this screen.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        // The body is built as a map of JSON arrays. parametersArray always holds one object of
        // scalar fields, and lengthArray and widthArray are added for types 2, 3 and 4.
        Map<String, JSONArray> postParam = new HashMap<>();
        JSONObject parameters = new JSONObject();
        try {
            // userType, finishesType and plastering are sent with the same fixed values on every
            // request from this screen.
            parameters.put("userType", "1");
            parameters.put("finishesType", "0");
            parameters.put("plastering", "1");
            // Both codes are sent as the strings the radio listeners stored.
            parameters.put("plasteringType", selectedPlasteringType);
            parameters.put("innerPlasteringType", selectedPlasteringSubType);
            // Height and floor count are posted for every type, as trimmed field text, without
            // conversion to numbers.
            parameters.put("spaceHeight", outsideFloorHeigth.getText().toString().trim());
            parameters.put("floorNumber", simpleFloorsNumber.getText().toString().trim());
            // Type 1 posts the land length and width and no space count or arrays.
            if (selectedPlasteringType.equals("1")){

                parameters.put("length", outsideLandLength.getText().toString().trim());
                parameters.put("width", outsideLandWidth.getText().toString().trim());

            } else if (selectedPlasteringType.equals("2")){

                // Inside plastering posts the space count and both GV arrays but not the land
                // size.
                parameters.put("spacesNumber", String.valueOf(spaceNumber));
                postParam.put("lengthArray", GV.getLengthArray());
                postParam.put("widthArray", GV.getWidthArray());

            } else if (selectedPlasteringType.equals("3")){

                // Ceiling posts the same space data as inside plastering.
                parameters.put("spacesNumber", String.valueOf(spaceNumber));
                postParam.put("lengthArray", GV.getLengthArray());
                postParam.put("widthArray", GV.getWidthArray());

            } else if (selectedPlasteringType.equals("4")){

                // All plastering posts both the land size and the space data.
                parameters.put("length", outsideLandLength.getText().toString().trim());
                parameters.put("width", outsideLandWidth.getText().toString().trim());
                parameters.put("spacesNumber", String.valueOf(spaceNumber));
                postParam.put("lengthArray", GV.getLengthArray());
                postParam.put("widthArray", GV.getWidthArray());

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Example body for two inside rooms:
        // {"parametersArray":[{"plasteringType":"2","spacesNumber":"2",...}],"lengthArray":[...],"widthArray":[...]}.
        JSONArray parametersArray = new JSONArray();
        parametersArray.put(parameters);
        postParam.put("parametersArray", parametersArray);

        // A POST to the finishes estimation URL, with the map turned into the JSON object body.
        // Volley runs the listeners below on the main thread when the server answers.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                urls.getFINISHES_ESTIMATION_URL(), new JSONObject(postParam),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            // The shared arrays are emptied first, so the next section's dialog
                            // count check starts from no entries.
                            GV.clearAllArrays();

                            // Outside results replace the saved outside figures rather than adding
                            // to them; the six values are stored as returned strings.
                            if (selectedPlasteringType.equals("1")){

                                // getString throws JSONException if a key is absent, which ends
                                // this handler at the catch below.
                                String sandAmount = response.getString("sandAmount");
                                String cementAmount = response.getString("cementAmount");
                                String waterAmount = response.getString("waterAmount");
                                String sandWholeBuilding = response.getString("sandWholeBuilding");
                                String cementWholeBuilding = response.getString("cementWholeBuilding");
                                String wtaerWholeBuilding = response.getString("wtaerWholeBuilding");


                                SharedPreferences shared = getSharedPreferences("plasteringFinishesOutsideOutputs", MODE_PRIVATE);
                                SharedPreferences.Editor editor = shared.edit();
                                editor.putString("sandAmount", sandAmount);
                                editor.putString("cementAmount", cementAmount);
                                editor.putString("waterAmount", waterAmount);
                                editor.putString("sandWholeBuilding", sandWholeBuilding);
                                editor.putString("cementWholeBuilding", cementWholeBuilding);
                                editor.putString("wtaerWholeBuilding", wtaerWholeBuilding);
                                editor.apply();

                                // The output screen opens as soon as the outside figures are
                                // saved.
                                startActivity(new Intent(getApplicationContext(), FinishesOutputActivity.class));

                            } else if (selectedPlasteringType.equals("2") || selectedPlasteringType.equals("3") || selectedPlasteringType.equals("4")){

                                // Inside plastering adds each section response onto the saved
                                // totals in plasteringFinishesInsideOutputs, starting from "0"
                                // when a key is absent. Example: saved sandAmount "2.5" plus a
                                // response of "1.5" stores "4.0".
                                if (selectedPlasteringType.equals("2")){

                                    SharedPreferences shared = getSharedPreferences("plasteringFinishesInsideOutputs", MODE_PRIVATE);
                                    String sharedSandAmount = shared.getString("sandAmount", "0");
                                    String sharedCementAmount = shared.getString("cementAmount", "0");
                                    String sharedWaterAmount = shared.getString("waterAmount", "0");
                                    String sharedSandWholeBuilding = shared.getString("sandWholeBuilding", "0");
                                    String sharedCementWholeBuilding = shared.getString("cementWholeBuilding", "0");
                                    String sharedWtaerWholeBuilding = shared.getString("wtaerWholeBuilding", "0");

                                    // All six keys are read before anything is written, so a
                                    // missing key leaves the saved totals untouched.
                                    String sandAmount = response.getString("sandAmount");
                                    String cementAmount = response.getString("cementAmount");
                                    String waterAmount = response.getString("waterAmount");
                                    String sandWholeBuilding = response.getString("sandWholeBuilding");
                                    String cementWholeBuilding = response.getString("cementWholeBuilding");
                                    String wtaerWholeBuilding = response.getString("wtaerWholeBuilding");

                                    // The sums are float, so the stored text is Float's string
                                    // form, such as "4.0" rather than "4".
                                    float totalSandAmount = Float.parseFloat(sandAmount) + Float.parseFloat(sharedSandAmount);
                                    float totalCementAmount = Float.parseFloat(cementAmount) + Float.parseFloat(sharedCementAmount);
                                    float totalWaterAmount = Float.parseFloat(waterAmount) + Float.parseFloat(sharedWaterAmount);
                                    float totalSandWholeBuilding = Float.parseFloat(sandWholeBuilding) + Float.parseFloat(sharedSandWholeBuilding);
                                    float totalCementWholeBuilding = Float.parseFloat(cementWholeBuilding) + Float.parseFloat(sharedCementWholeBuilding);
                                    float totalWtaerWholeBuilding = Float.parseFloat(wtaerWholeBuilding) + Float.parseFloat(sharedWtaerWholeBuilding);


                                    // apply writes to disk in the background, but the in-memory
                                    // values update at once, so the next response reads the new
                                    // totals.
                                    SharedPreferences.Editor editor = shared.edit();
                                    editor.putString("sandAmount", String.valueOf(totalSandAmount));
                                    editor.putString("cementAmount", String.valueOf(totalCementAmount));
                                    editor.putString("waterAmount", String.valueOf(totalWaterAmount));
                                    editor.putString("sandWholeBuilding", String.valueOf(totalSandWholeBuilding));
                                    editor.putString("cementWholeBuilding", String.valueOf(totalCementWholeBuilding));
                                    editor.putString("wtaerWholeBuilding", String.valueOf(totalWtaerWholeBuilding));
                                    editor.apply();

                                }

                                // Ceiling: sub-type 1 adds up the four packet counts and sub-type
                                // 2 the sand, cement and water figures. Any other sub-type stores
                                // nothing here.
                                if (selectedPlasteringType.equals("3")){

                                    if (selectedPlasteringSubType.equals("1")) {

                                        SharedPreferences shared = getSharedPreferences("plasteringFinishesInsideOutputs", MODE_PRIVATE);
                                        // Packet counts use their own keys in the same inside
                                        // preferences, so they add up separately from the sand
                                        // figures.
                                        String sharedGypsumPackets = shared.getString("gypsumPackets", "0");
                                        String sharedGearPackets = shared.getString("gearPackets", "0");
                                        String sharedAllGearPackets = shared.getString("allGearPackets", "0");
                                        String sharedAllGypsumPackets = shared.getString("allGypsumPackets", "0");

                                        String gypsumPackets = response.getString("gypsumPackets");
                                        String gearPackets = response.getString("gearPackets");
                                        String allGearPackets = response.getString("allGearPackets");
                                        String allGypsumPackets = response.getString("allGypsumPackets");

                                        // Example: saved gypsumPackets "10.0" and a response of
                                        // "4" give "14.0".
                                        float totalGypsumPackets = Float.parseFloat(gypsumPackets) + Float.parseFloat(sharedGypsumPackets);
                                        float totalGearPackets = Float.parseFloat(gearPackets) + Float.parseFloat(sharedGearPackets);
                                        float totalAllGearPackets = Float.parseFloat(allGearPackets) + Float.parseFloat(sharedAllGearPackets);
                                        float totalAllGypsumPackets = Float.parseFloat(allGypsumPackets) + Float.parseFloat(sharedAllGypsumPackets);

                                        SharedPreferences.Editor editor = shared.edit();
                                        editor.putString("gypsumPackets", String.valueOf(totalGypsumPackets));
                                        editor.putString("gearPackets", String.valueOf(totalGearPackets));
                                        editor.putString("allGearPackets", String.valueOf(totalAllGearPackets));
                                        editor.putString("allGypsumPackets", String.valueOf(totalAllGypsumPackets));
                                        editor.apply();

                                    } else if (selectedPlasteringSubType.equals("2")){

                                        // Ceiling scratching uses the same six keys as inside
                                        // plastering, so both add into one set of totals.
                                        SharedPreferences shared = getSharedPreferences("plasteringFinishesInsideOutputs", MODE_PRIVATE);
                                        String sharedSandAmount = shared.getString("sandAmount", "0");
                                        String sharedCementAmount = shared.getString("cementAmount", "0");
                                        String sharedWaterAmount = shared.getString("waterAmount", "0");
                                        String sharedSandWholeBuilding = shared.getString("sandWholeBuilding", "0");
                                        String sharedCementWholeBuilding = shared.getString("cementWholeBuilding", "0");
                                        String sharedWtaerWholeBuilding = shared.getString("wtaerWholeBuilding", "0");

                                        String sandAmount = response.getString("sandAmount");
                                        String cementAmount = response.getString("cementAmount");
                                        String waterAmount = response.getString("waterAmount");
                                        String sandWholeBuilding = response.getString("sandWholeBuilding");
                                        String cementWholeBuilding = response.getString("cementWholeBuilding");
                                        String wtaerWholeBuilding = response.getString("wtaerWholeBuilding");

                                        float totalSandAmount = Float.parseFloat(sandAmount) + Float.parseFloat(sharedSandAmount);
                                        float totalCementAmount = Float.parseFloat(cementAmount) + Float.parseFloat(sharedCementAmount);
                                        float totalWaterAmount = Float.parseFloat(waterAmount) + Float.parseFloat(sharedWaterAmount);
                                        float totalSandWholeBuilding = Float.parseFloat(sandWholeBuilding) + Float.parseFloat(sharedSandWholeBuilding);
                                        float totalCementWholeBuilding = Float.parseFloat(cementWholeBuilding) + Float.parseFloat(sharedCementWholeBuilding);
                                        float totalWtaerWholeBuilding = Float.parseFloat(wtaerWholeBuilding) + Float.parseFloat(sharedWtaerWholeBuilding);


                                        SharedPreferences.Editor editor = shared.edit();
                                        editor.putString("sandAmount", String.valueOf(totalSandAmount));
                                        editor.putString("cementAmount", String.valueOf(totalCementAmount));
                                        editor.putString("waterAmount", String.valueOf(totalWaterAmount));
                                        editor.putString("sandWholeBuilding", String.valueOf(totalSandWholeBuilding));
                                        editor.putString("cementWholeBuilding", String.valueOf(totalCementWholeBuilding));
                                        editor.putString("wtaerWholeBuilding", String.valueOf(totalWtaerWholeBuilding));
                                        editor.apply();

                                    }

                                }

                                // All plastering: sub-type 1 adds both the sand set and the packet
                                // set from one response; sub-types 2 and 3 add only the sand set.
                                if (selectedPlasteringType.equals("4")){

                                    if (selectedPlasteringSubType.equals("1")) {

                                        // This response must carry all ten keys; any absent one
                                        // stops the handler before anything is written.
                                        SharedPreferences shared = getSharedPreferences("plasteringFinishesInsideOutputs", MODE_PRIVATE);
                                        String sharedSandAmount = shared.getString("sandAmount", "0");
                                        String sharedCementAmount = shared.getString("cementAmount", "0");
                                        String sharedWaterAmount = shared.getString("waterAmount", "0");
                                        String sharedSandWholeBuilding = shared.getString("sandWholeBuilding", "0");
                                        String sharedCementWholeBuilding = shared.getString("cementWholeBuilding", "0");
                                        String sharedWtaerWholeBuilding = shared.getString("wtaerWholeBuilding", "0");
                                        String sharedGypsumPackets = shared.getString("gypsumPackets", "0");
                                        String sharedGearPackets = shared.getString("gearPackets", "0");
                                        String sharedAllGearPackets = shared.getString("allGearPackets", "0");
                                        String sharedAllGypsumPackets = shared.getString("allGypsumPackets", "0");

                                        String sandAmount = response.getString("sandAmount");
                                        String cementAmount = response.getString("cementAmount");
                                        String waterAmount = response.getString("waterAmount");
                                        String sandWholeBuilding = response.getString("sandWholeBuilding");
                                        String cementWholeBuilding = response.getString("cementWholeBuilding");
                                        String wtaerWholeBuilding = response.getString("wtaerWholeBuilding");
                                        String gypsumPackets = response.getString("gypsumPackets");
                                        String gearPackets = response.getString("gearPackets");
                                        String allGearPackets = response.getString("allGearPackets");
                                        String allGypsumPackets = response.getString("allGypsumPackets");

                                        // Each of the ten totals is the response value plus the
                                        // saved one, with "0" for a key never saved.
                                        float totalSandAmount = Float.parseFloat(sandAmount) + Float.parseFloat(sharedSandAmount);
                                        float totalCementAmount = Float.parseFloat(cementAmount) + Float.parseFloat(sharedCementAmount);
                                        float totalWaterAmount = Float.parseFloat(waterAmount) + Float.parseFloat(sharedWaterAmount);
                                        float totalSandWholeBuilding = Float.parseFloat(sandWholeBuilding) + Float.parseFloat(sharedSandWholeBuilding);
                                        float totalCementWholeBuilding = Float.parseFloat(cementWholeBuilding) + Float.parseFloat(sharedCementWholeBuilding);
                                        float totalWtaerWholeBuilding = Float.parseFloat(wtaerWholeBuilding) + Float.parseFloat(sharedWtaerWholeBuilding);
                                        float totalGypsumPackets = Float.parseFloat(gypsumPackets) + Float.parseFloat(sharedGypsumPackets);
                                        float totalGearPackets = Float.parseFloat(gearPackets) + Float.parseFloat(sharedGearPackets);
                                        float totalAllGearPackets = Float.parseFloat(allGearPackets) + Float.parseFloat(sharedAllGearPackets);
                                        float totalAllGypsumPackets = Float.parseFloat(allGypsumPackets) + Float.parseFloat(sharedAllGypsumPackets);


                                        SharedPreferences.Editor editor = shared.edit();
                                        editor.putString("sandAmount", String.valueOf(totalSandAmount));
                                        editor.putString("cementAmount", String.valueOf(totalCementAmount));
                                        editor.putString("waterAmount", String.valueOf(totalWaterAmount));
                                        editor.putString("sandWholeBuilding", String.valueOf(totalSandWholeBuilding));
                                        editor.putString("cementWholeBuilding", String.valueOf(totalCementWholeBuilding));
                                        editor.putString("wtaerWholeBuilding", String.valueOf(totalWtaerWholeBuilding));
                                        editor.putString("gypsumPackets", String.valueOf(totalGypsumPackets));
                                        editor.putString("gearPackets", String.valueOf(totalGearPackets));
                                        editor.putString("allGearPackets", String.valueOf(totalAllGearPackets));
                                        editor.putString("allGypsumPackets", String.valueOf(totalAllGypsumPackets));
                                        editor.apply();

                                    } else if (selectedPlasteringSubType.equals("2")){

                                        // Sub-type 2 of all plastering stores only the six sand,
                                        // cement and water totals.
                                        SharedPreferences shared = getSharedPreferences("plasteringFinishesInsideOutputs", MODE_PRIVATE);
                                        String sharedSandAmount = shared.getString("sandAmount", "0");
                                        String sharedCementAmount = shared.getString("cementAmount", "0");
                                        String sharedWaterAmount = shared.getString("waterAmount", "0");
                                        String sharedSandWholeBuilding = shared.getString("sandWholeBuilding", "0");
                                        String sharedCementWholeBuilding = shared.getString("cementWholeBuilding", "0");
                                        String sharedWtaerWholeBuilding = shared.getString("wtaerWholeBuilding", "0");

                                        String sandAmount = response.getString("sandAmount");
                                        String cementAmount = response.getString("cementAmount");
                                        String waterAmount = response.getString("waterAmount");
                                        String sandWholeBuilding = response.getString("sandWholeBuilding");
                                        String cementWholeBuilding = response.getString("cementWholeBuilding");
                                        String wtaerWholeBuilding = response.getString("wtaerWholeBuilding");

                                        float totalSandAmount = Float.parseFloat(sandAmount) + Float.parseFloat(sharedSandAmount);
                                        float totalCementAmount = Float.parseFloat(cementAmount) + Float.parseFloat(sharedCementAmount);
                                        float totalWaterAmount = Float.parseFloat(waterAmount) + Float.parseFloat(sharedWaterAmount);
                                        float totalSandWholeBuilding = Float.parseFloat(sandWholeBuilding) + Float.parseFloat(sharedSandWholeBuilding);
                                        float totalCementWholeBuilding = Float.parseFloat(cementWholeBuilding) + Float.parseFloat(sharedCementWholeBuilding);
                                        float totalWtaerWholeBuilding = Float.parseFloat(wtaerWholeBuilding) + Float.parseFloat(sharedWtaerWholeBuilding);


                                        SharedPreferences.Editor editor = shared.edit();
                                        editor.putString("sandAmount", String.valueOf(totalSandAmount));
                                        editor.putString("cementAmount", String.valueOf(totalCementAmount));
                                        editor.putString("waterAmount", String.valueOf(totalWaterAmount));
                                        editor.putString("sandWholeBuilding", String.valueOf(totalSandWholeBuilding));
                                        editor.putString("cementWholeBuilding", String.valueOf(totalCementWholeBuilding));
                                        editor.putString("wtaerWholeBuilding", String.valueOf(totalWtaerWholeBuilding));
                                        editor.apply();

                                    } else if (selectedPlasteringSubType.equals("3")) {

                                        // Sub-type 3 is stored the same way as sub-type 2.
                                        SharedPreferences shared = getSharedPreferences("plasteringFinishesInsideOutputs", MODE_PRIVATE);
                                        String sharedSandAmount = shared.getString("sandAmount", "0");
                                        String sharedCementAmount = shared.getString("cementAmount", "0");
                                        String sharedWaterAmount = shared.getString("waterAmount", "0");
                                        String sharedSandWholeBuilding = shared.getString("sandWholeBuilding", "0");
                                        String sharedCementWholeBuilding = shared.getString("cementWholeBuilding", "0");
                                        String sharedWtaerWholeBuilding = shared.getString("wtaerWholeBuilding", "0");

                                        String sandAmount = response.getString("sandAmount");
                                        String cementAmount = response.getString("cementAmount");
                                        String waterAmount = response.getString("waterAmount");
                                        String sandWholeBuilding = response.getString("sandWholeBuilding");
                                        String cementWholeBuilding = response.getString("cementWholeBuilding");
                                        String wtaerWholeBuilding = response.getString("wtaerWholeBuilding");

                                        float totalSandAmount = Float.parseFloat(sandAmount) + Float.parseFloat(sharedSandAmount);
                                        float totalCementAmount = Float.parseFloat(cementAmount) + Float.parseFloat(sharedCementAmount);
                                        float totalWaterAmount = Float.parseFloat(waterAmount) + Float.parseFloat(sharedWaterAmount);
                                        float totalSandWholeBuilding = Float.parseFloat(sandWholeBuilding) + Float.parseFloat(sharedSandWholeBuilding);
                                        float totalCementWholeBuilding = Float.parseFloat(cementWholeBuilding) + Float.parseFloat(sharedCementWholeBuilding);
                                        float totalWtaerWholeBuilding = Float.parseFloat(wtaerWholeBuilding) + Float.parseFloat(sharedWtaerWholeBuilding);


                                        SharedPreferences.Editor editor = shared.edit();
                                        editor.putString("sandAmount", String.valueOf(totalSandAmount));
                                        editor.putString("cementAmount", String.valueOf(totalCementAmount));
                                        editor.putString("waterAmount", String.valueOf(totalWaterAmount));
                                        editor.putString("sandWholeBuilding", String.valueOf(totalSandWholeBuilding));
                                        editor.putString("cementWholeBuilding", String.valueOf(totalCementWholeBuilding));
                                        editor.putString("wtaerWholeBuilding", String.valueOf(totalWtaerWholeBuilding));
                                        editor.apply();

                                    }

                                }

                                // Set only for types 2 to 4, after their totals are written. It
                                // lets the calculate button open the output screen.
                                insideFinishesDone = true;


                            }



                            // The button is reset after every successful response, including
                            // section posts that never started its animation.
                            calculateFinishes .stopAnimation();
                            calculateFinishes .revertAnimation();
                            // Records the type and sub-type that produced the saved figures, under
                            // partsType "2", in the typesForFinishes preferences. This runs for
                            // every type, after the figures are stored.
                            SharedPreferences shared = getSharedPreferences("typesForFinishes", MODE_PRIVATE);
                            SharedPreferences.Editor editor = shared.edit();
                            editor.putString("partsType", "2");
                            editor.putString("plasteringType", selectedPlasteringType);
                            editor.putString("plasteringSubType", selectedPlasteringSubType);
                            editor.apply();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Any Volley failure, such as an error status or a timeout, shows the server error
                // notice.
                Sneaker.with(PlasteringFinishesActivity.this)
                        .setMessage(getString(R.string.error_connection_server), R.color.white)
                        .sneakError();

                // The button is reset whether or not it was animating.
                calculateFinishes.stopAnimation();
                calculateFinishes.revertAnimation();
                // The section was not counted: it is no longer done and can be sent again.
                if (space.length > 0) {
                    // space[0] is the header and space[1] the tick, in the order the dialog's OK
                    // passes them.
                    space[0].setClickable(true);
                    space[1].setVisibility(View.GONE);
                }

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Declares a UTF-8 JSON body to the server.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };
        // Queued to run in the background. send returns before the server answers, which is why
        // the dialog OK marks the section done before the result is known.
        requestQueue.add(jsonObjReq);
    }
    //endregion

}
