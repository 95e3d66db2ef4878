/*
 * Collects building details for a finishes-quantity estimate in one of two modes, simple or
 * advanced, chosen with a radio group. Listeners set up in onCreate turn each checkbox and radio
 * choice into a string code held in a field, where "0" means nothing is chosen yet. Those codes
 * decide which input sections are visible, which checks run and which parameters send posts. In
 * advanced mode, inside work goes one space type at a time: a header expands after the checks
 * pass, a dialog gathers each space's dimensions into the GlobalVariables arrays, and send posts
 * them. Each successful advanced response is added to running totals kept in SharedPreferences.
 * The calculate button either sends simple or outside-only data directly, or opens the output
 * screen once an inside send has succeeded.
 */
package codes.almohands.Activities;

import android.content.Context;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
 * Every listener, the space dialog and send all read and write the same code fields below, so a
 * change to what a code means must be made in all of them together.
 */
public class BuildingFinishesActivity extends AppCompatActivity {

    //____________________________________________ Objects _______________________________________________________________________
    //___________________________________________ Controllers ____________________________________________________________________
    private LinearLayout simpleUserData;
    /**
     * Shown in place of simpleUserData when the advanced radio is picked, but only while the
     * "FinishesPartsType" preference holds "1". Otherwise the user-type listener leaves both
     * panels as the layout sets them.
     */
    private LinearLayout advancedUserData;
    /**
     * Holds the land length and width inputs. It is visible only while the advanced outside
     * checkbox is checked.
     */
    private LinearLayout outsideArea;
    /**
     * Toggled together with outsideArea, because the advanced floors count is needed only for
     * outside work (codes 1 and 3).
     */
    private LinearLayout floorsNumberLayout;

    /**
     * Expanded body under the rooms header. The five data panels act like an accordion: opening
     * one through its header hides the other four and their insert buttons.
     */
    private LinearLayout roomsData;
    /**
     * Clickable header for rooms. It is hidden whenever the advanced inside box is unchecked, and
     * it becomes unclickable once a rooms dialog is confirmed and sent.
     */
    private LinearLayout roomsLayout;
    /**
     * Kitchen counterpart of roomsData. It follows the same accordion rule.
     */
    private LinearLayout kitchensData;
    /**
     * Kitchen header. It has the same visibility and clickability rules as roomsLayout.
     */
    private LinearLayout kitchensLayout;
    /**
     * Bathroom counterpart of roomsData. It follows the same accordion rule.
     */
    private LinearLayout bathroomData;
    private LinearLayout bathroomLayout;
    /**
     * Reception counterpart of roomsData. It follows the same accordion rule.
     */
    private LinearLayout receptionData;
    private LinearLayout receptionLayout;
    /**
     * Terrace counterpart of roomsData. It follows the same accordion rule.
     */
    private LinearLayout terraceData;
    private LinearLayout terraceLayout;

    /**
     * Trimmed text from this field is sent as "length" for advanced codes 1 and 3. For those codes
     * it must be non-empty before any space header opens or calculate sends.
     */
    private EditText outsideLandLength;
    private EditText outsideLandWidth;
    /**
     * Sent as "flatArea" on simple sends when the simple building code is "2" or "3".
     */
    private EditText simpleInsideFlatArea;
    /**
     * Sent as "area" on every simple send, and required by every non-zero simple code before
     * calculate sends.
     */
    private EditText simpleOutsideArea;
    /**
     * Floors count for advanced outside work. It is separate from simpleFloorsNumber, so switching
     * modes does not carry the value across.
     */
    private EditText advancedFloorsNumber;
    /**
     * Floors count for the simple mode. It is required before any simple send.
     */
    private EditText simpleFloorsNumber;
    /**
     * Required by every space header click in advanced mode, and sent as "spaceHeight" on every
     * advanced send.
     */
    private EditText floorHeight;
    /**
     * The rooms count typed here becomes the number of rows in the rooms dialog, and later the
     * spacesNumber parameter.
     */
    private EditText roomsNumber;
    private EditText kitchensNumber;
    private EditText bathroomNumber;
    private EditText receptionNumber;
    private EditText terraceNumber;

    /**
     * Shown and hidden together with roomsData. A click opens the space dialog for the typed rooms
     * count.
     */
    private Button insertRoomData;
    private Button insertKitchenData;
    private Button insertBathRoomData;
    private Button insertReceptionData;
    private Button insertTerraceData;
    /**
     * Its loading animation starts when a calculate click issues a send. It is stopped and
     * reverted in both the response and error listeners.
     */
    private CircularProgressButton calculateFinishes;

    /**
     * Visible only while the simple inside checkbox is checked.
     */
    private LinearLayout simpleFlatInfo;
    /**
     * Visible while either simple checkbox is checked, and hidden only when both are unchecked.
     */
    private LinearLayout simpleLandInfo;

    /**
     * Check mark shown after a rooms dialog is confirmed. It is hidden again if that send fails.
     */
    private ImageView roomDone;
    private ImageView kitchenDone;
    private ImageView bathroomDone;
    private ImageView receptionDone;
    private ImageView terraceDone;

    /**
     * initViews checks the simple option before this group's listener is attached. That default
     * therefore fires no listener and agrees with selectedUserType starting at "0".
     */
    private RadioGroup userType;
    /**
     * Choices map to selectedBlocksType "1", "2" or "3" by matching the button text.
     */
    private RadioGroup blocksType;
    /**
     * Choices map to selectedBlocksSize "1" or "2" by matching the button text.
     */
    private RadioGroup blocksSize;
    /**
     * Advanced outside box. Together with insideBuilding it derives selectedBuildingType.
     */
    private CheckBox outsideBuilding;
    /**
     * Simple outside box. Together with simpleInsideBuilding it derives
     * simpleSelectedBuildingType.
     */
    private CheckBox simpleOutsideBuilding;
    private CheckBox insideBuilding;
    private CheckBox simpleInsideBuilding;
    //_________________________________________________ variables _______________________________________________________________
    private String selectedUserType = "0";
    /**
     * "0" until a blocks-type button is picked, then "1", "2" or "3" for the R.string.red, cementy
     * and blocky labels. If the text matches none of them, the code keeps its last value.
     */
    private String selectedBlocksType = "0";
    /**
     * Advanced building code: "0" none, "1" outside only, "2" inside only, "3" both. For example,
     * checking inside while outside is checked gives "3", and then unchecking outside gives "2".
     */
    private String selectedBuildingType = "0";
    /**
     * Uses the same four codes as selectedBuildingType, but derived from the simple checkboxes. It
     * decides which simple inputs calculate checks and what send posts.
     */
    private String simpleSelectedBuildingType = "0";
    /**
     * "0" until a size is picked, then "1" for the half_block label or "2" for the full_block
     * label.
     */
    private String selectedBlocksSize = "0";
    /**
     * Set to true by a successful advanced send with building code "2" or "3". It lets calculate
     * open the output screen for inside work. Nothing in this class sets it back to false.
     */
    private boolean insideFinishesDone = false;
    //________________________________________________ external Classes ________________________________________________________
    private GlobalVariables GV;
    //_______________________________________________ url and server _____________________________________________________

    private URLS urls = URLS.getInstance();
    /**
     * Created on the first send and reused for every later send from this screen.
     */
    private RequestQueue requestQueue;
//________________________________________Override Methods _______________________________________________________

    @Override
    protected void onStart() {
        super.onStart();
        // finishes menu layout Elements set gone when start
        if (selectedBuildingType.equals("0")) {
            // onStart also runs on each return to this screen. While no advanced building code is
            // chosen, the five space headers stay hidden. The views are already bound because
            // onCreate runs first.
            roomsLayout.setVisibility(View.GONE);
            kitchensLayout.setVisibility(View.GONE);
            bathroomLayout.setVisibility(View.GONE);
            receptionLayout.setVisibility(View.GONE);
            terraceLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set language for activity
        setAppLanguage();
        // The language is applied just before inflating, so the layout's strings resolve in the
        // stored locale.
        setContentView(R.layout.activity_building_finishes);
        // Lets the HideKey library hide the soft keyboard for this activity.
        HideKey.initialize(this);
// set Actionbar for activity
        set_ActionBar();
        // Must run before any listener below is attached, because every listener dereferences the
        // view fields it binds.
        initViews();
        // Shared holder whose length and width arrays are read when a space dialog is confirmed,
        // posted by send, and cleared after a successful response.
        GV = GlobalVariables.getInstance();

        // handle types of blocks to choose from
        blocksType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button is found by id and matched on its trimmed text against
                // localized strings. The mapping therefore depends on the button labels matching
                // those strings exactly.
                RadioButton selectedRadioButton = findViewById(checkedId);
                String type = selectedRadioButton.getText().toString().trim();
                if (type.equals(getString(R.string.red))) {
                    selectedBlocksType = "1";
                } else if (type.equals(getString(R.string.cementy))) {
                    selectedBlocksType = "2";
                } else if (type.equals(getString(R.string.blocky))) {
                    selectedBlocksType = "3";
                }
            }
        });

        // handle block size to choose from
        blocksSize.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Same text-matching approach as the blocks-type group. Any other label leaves
                // selectedBlocksSize unchanged.
                RadioButton selectedRadioButton = findViewById(checkedId);
                String type = selectedRadioButton.getText().toString().trim();
                if (type.equals(getString(R.string.half_block))) {
                    selectedBlocksSize = "1";
                } else if (type.equals(getString(R.string.full_block))) {
                    selectedBlocksSize = "2";
                }
            }
        });

        // handle outside building checkbox input
        outsideBuilding.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking outside gives code "3" if inside is already checked, otherwise "1".
                // Either way the land inputs and floors count appear.
                if (isChecked) { // if outside building checked

                    if(insideBuilding.isChecked()) // if both are checked
                        selectedBuildingType = "3"; // 3 : both are checked
                    else {
                        // With outside alone, the space headers are hidden, because only inside
                        // work uses them.
                        selectedBuildingType = "1"; // 1 : outside only is checked
                        roomsLayout.setVisibility(View.GONE);
                        kitchensLayout.setVisibility(View.GONE);
                        bathroomLayout.setVisibility(View.GONE);
                        receptionLayout.setVisibility(View.GONE);
                        terraceLayout.setVisibility(View.GONE);
                    }
                    outsideArea.setVisibility(View.VISIBLE);
                    floorsNumberLayout.setVisibility(View.VISIBLE);
                } else {
                    // Unchecking outside falls back to "2" if inside stays checked, or to "0" if
                    // it does not. The outside inputs are hidden in both cases.
                    if(insideBuilding.isChecked()) // if inside only is checked
                        selectedBuildingType = "2"; //2 : inside only is checked
                    else
                        selectedBuildingType = "0";
                    outsideArea.setVisibility(View.GONE);
                    floorsNumberLayout.setVisibility(View.GONE);
                }
            }
        });

        // handle inside building checkbox input
        insideBuilding.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking inside gives "3" or "2" depending on the outside box, and always shows
                // the five space headers.
                if (isChecked) {
                    if(outsideBuilding.isChecked()) // if both are checked
                        selectedBuildingType = "3"; // 3 : both are checked
                    else
                        selectedBuildingType = "2"; // 2 : inside only is checked
                    // The headers appear here even if a space was sent before. A header that was
                    // made unclickable stays unclickable.
                    roomsLayout.setVisibility(View.VISIBLE);
                    kitchensLayout.setVisibility(View.VISIBLE);
                    bathroomLayout.setVisibility(View.VISIBLE);
                    receptionLayout.setVisibility(View.VISIBLE);
                    terraceLayout.setVisibility(View.VISIBLE);
                } else {
                    // Unchecking inside gives "1" or "0" depending on the outside box, and hides
                    // the space headers. Any expanded data panels keep their own visibility.
                    if(outsideBuilding.isChecked()) // if outside only is checked
                        selectedBuildingType = "1"; // 1 : outside only is checked
                    else
                        selectedBuildingType = "0";
                    roomsLayout.setVisibility(View.GONE);
                    kitchensLayout.setVisibility(View.GONE);
                    bathroomLayout.setVisibility(View.GONE);
                    receptionLayout.setVisibility(View.GONE);
                    terraceLayout.setVisibility(View.GONE);
                }
            }
        });

        simpleOutsideBuilding.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Simple outside box. For example, checking it with inside unchecked gives code
                // "1" and shows only the land info. With inside checked it gives "3" and leaves
                // the flat info as the inside listener set it.
                if(isChecked) {
                    if(simpleInsideBuilding.isChecked()){
                        simpleSelectedBuildingType = "3";
                        simpleLandInfo.setVisibility(View.VISIBLE);
                    }
                    else{
                        simpleSelectedBuildingType = "1";
                        simpleFlatInfo.setVisibility(View.GONE);
                        simpleLandInfo.setVisibility(View.VISIBLE);

                    }
                }else{
                    // Unchecking outside while inside stays checked gives "2". The land info stays
                    // visible because code "2" still asks for land area and floors.
                    if(simpleInsideBuilding.isChecked()){
                        simpleSelectedBuildingType = "2";
                        simpleLandInfo.setVisibility(View.VISIBLE);
                    }
                    else{
                        // Both simple boxes are unchecked now, so both info sections are hidden
                        // and calculate will warn to pick a building type.
                        simpleSelectedBuildingType = "0";
                        simpleFlatInfo.setVisibility(View.GONE);
                        simpleLandInfo.setVisibility(View.GONE);
                    }
                }
            }
        });

        simpleInsideBuilding.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking simple inside always shows the flat info. The land info is shown as
                // well, so area and floors stay reachable for codes "2" and "3".
                if(isChecked) {
                    simpleFlatInfo.setVisibility(View.VISIBLE);
                    if(simpleOutsideBuilding.isChecked()){
                        simpleSelectedBuildingType = "3";
                        simpleLandInfo.setVisibility(View.VISIBLE);
                    }
                    else{
                        simpleSelectedBuildingType = "2";
                        simpleLandInfo.setVisibility(View.VISIBLE);
                    }
                }else{
                    // Unchecking inside with outside still checked returns to code "1" and hides
                    // the flat area input.
                    if(simpleOutsideBuilding.isChecked()){
                        simpleSelectedBuildingType = "1";
                        simpleFlatInfo.setVisibility(View.GONE);
                        simpleLandInfo.setVisibility(View.VISIBLE);
                    }
                    else{
                        simpleSelectedBuildingType = "0";
                        simpleFlatInfo.setVisibility(View.GONE);
                        simpleLandInfo.setVisibility(View.GONE);
                    }
                }
            }
        });
        // listener to types of users to determine if is it simple or advanced user
        userType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The checked button's trimmed text is compared with the normal and advanced
                // labels to set selectedUserType.
                RadioButton selectedRadioButton = findViewById(checkedId);
                String type = selectedRadioButton.getText().toString().trim();
                SharedPreferences finishesPartsType;
                // Reads the "FinishesPartsType" preference, default "0". Only the value "1" makes
                // this listener swap the simple and advanced panels.
                finishesPartsType = getSharedPreferences("FinishesPartsType", Context.MODE_PRIVATE);
                String partType=finishesPartsType.getString("partType","0");

                // set selected user type 0 : simple user  1 : advanced user
                if (type.equals(getString(R.string.normal))) {
                    // With "1" stored, picking normal shows the simple panel and hides the
                    // advanced one.
                    if(partType.equals("1")) {
                        simpleUserData.setVisibility(View.VISIBLE);
                        advancedUserData.setVisibility(View.GONE);
                    }
                    // The code is updated even when the panels are not swapped, so headers,
                    // calculate and send all follow the radio choice.
                    selectedUserType = "0";
                } else if (type.equals(getString(R.string.advanced))) {
                    if(partType.equals("1")) {
                        simpleUserData.setVisibility(View.GONE);
                        advancedUserData.setVisibility(View.VISIBLE);
                    }
                    selectedUserType = "1";
                }
            }
        });

        //used to expand and collapse rooms layout and send number of rooms to server
        roomsLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A click on an expanded rooms panel only collapses it and its insert button, with
                // no checks.
                if (roomsData.getVisibility() == View.VISIBLE) {
                    roomsData.setVisibility(View.GONE);
                    insertRoomData.setVisibility(View.GONE);
                } else {

                    // All inputs are re-read on each click, so edits made since the last click are
                    // taken into account.
                    String height = floorHeight.getText().toString().trim();
                    String landLength = outsideLandLength.getText().toString().trim();
                    String landWidth = outsideLandWidth.getText().toString().trim();
                    String floorsNumber = advancedFloorsNumber.getText().toString().trim();
                    // Only advanced users can expand a space. In simple mode the click does
                    // nothing.
                    if (selectedUserType.equals("1")) {
                        // check if all parameters is filled or not before expand layout
                        if (selectedBlocksType.equals("0") || selectedBlocksSize.equals("0") || selectedBuildingType.equals("0") || height.isEmpty()) {
                            // Only the first missing item is reported, in this order: blocks type,
                            // blocks size, building type, then floor height.
                            if (selectedBlocksType.equals("0")) {
                                Sneaker.with(BuildingFinishesActivity.this)
                                        .setMessage(getString(R.string.choose_blocks_type), R.color.black)
                                        .sneakWarning();
                            } else if (selectedBlocksSize.equals("0")) {
                                Sneaker.with(BuildingFinishesActivity.this)
                                        .setMessage(getString(R.string.choose_blocks_size), R.color.black)
                                        .sneakWarning();
                            } else if (selectedBuildingType.equals("0")) {
                                Sneaker.with(BuildingFinishesActivity.this)
                                        .setMessage(getString(R.string.choose_building_type), R.color.black)
                                        .sneakWarning();
                            } else if (height.isEmpty()) {
                                Sneaker.with(BuildingFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_floor_height), R.color.black)
                                        .sneakWarning();
                                floorHeight.requestFocus();
                                floorHeight.setError(getResources().
                                        getString(R.string.enter_floor_height));
                            }

                        } else if (selectedBuildingType.equals("1") || selectedBuildingType.equals("3")) {
                            // if only outside is checked or both are checked
                            if (landLength.isEmpty()) {
                                // Outside work (codes "1" and "3") also needs land length, width
                                // and floors count. The first empty one is reported, focused and
                                // marked with an error.
                                Sneaker.with(BuildingFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_land_length), R.color.black)
                                        .sneakWarning();
                                outsideLandLength.requestFocus();
                                outsideLandLength.setError(getResources().
                                        getString(R.string.enter_land_length));

                            } else if (landWidth.isEmpty()) {
                                Sneaker.with(BuildingFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_land_width), R.color.black)
                                        .sneakWarning();
                                outsideLandWidth.requestFocus();
                                outsideLandWidth.setError(getResources().
                                        getString(R.string.enter_land_width));

                            } else if (floorsNumber.isEmpty()) {
                                Sneaker.with(BuildingFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_floors_number), R.color.black)
                                        .sneakWarning();
                                advancedFloorsNumber.requestFocus();
                                advancedFloorsNumber.setError(getResources().
                                        getString(R.string.enter_floors_number));

                            } else {
                                // if all conditions done expand layout
                                roomsNumber.requestFocus();
                                // Opening rooms collapses the other four panels and hides their
                                // insert buttons.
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
                            // else it was inside only
                        } else if (selectedBuildingType.equals("2")) {
                            // Inside-only work (code "2") skips the land and floors checks,
                            // because those values are not sent for it.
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
                    } else if (selectedUserType.equals("0")) {
                        // if selected user is simple user do nothing
                    }

                }
            }
        });

        //used to expand and collapse kitchens layout

        kitchensLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the same collapse, check and expand sequence as the rooms header, but for
                // kitchens.
                if (kitchensData.getVisibility() == View.VISIBLE) {
                    kitchensData.setVisibility(View.GONE);
                    insertKitchenData.setVisibility(View.GONE);
                } else {
                    String height = floorHeight.getText().toString().trim();
                    String landLength = outsideLandLength.getText().toString().trim();
                    String landWidth = outsideLandWidth.getText().toString().trim();
                    String floorsNumber = advancedFloorsNumber.getText().toString().trim();

                    // Only advanced users pass. The checks below use the same order as the rooms
                    // header.
                    if (selectedUserType.equals("1")) {
                        if (selectedBlocksType.equals("0") || selectedBlocksSize.equals("0") || selectedBuildingType.equals("0") || height.isEmpty()) {
                            if (selectedBlocksType.equals("0")) {
                                Sneaker.with(BuildingFinishesActivity.this)
                                        .setMessage(getString(R.string.choose_blocks_type), R.color.black)
                                        .sneakWarning();
                            } else if (selectedBlocksSize.equals("0")) {
                                Sneaker.with(BuildingFinishesActivity.this)
                                        .setMessage(getString(R.string.choose_blocks_size), R.color.black)
                                        .sneakWarning();
                            } else if (selectedBuildingType.equals("0")) {
                                Sneaker.with(BuildingFinishesActivity.this)
                                        .setMessage(getString(R.string.choose_building_type), R.color.black)
                                        .sneakWarning();
                            } else if (height.isEmpty()) {
                                Sneaker.with(BuildingFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_floor_height), R.color.black)
                                        .sneakWarning();
                                floorHeight.requestFocus();
                                floorHeight.setError(getResources().
                                        getString(R.string.enter_floor_height));
                            }
                        } else if (selectedBuildingType.equals("1") || selectedBuildingType.equals("3")) {
                            if (landLength.isEmpty()) {
                                Sneaker.with(BuildingFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_land_length), R.color.black)
                                        .sneakWarning();
                                outsideLandLength.requestFocus();
                                outsideLandLength.setError(getResources().
                                        getString(R.string.enter_land_length));

                            } else if (landWidth.isEmpty()) {
                                Sneaker.with(BuildingFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_land_width), R.color.black)
                                        .sneakWarning();
                                outsideLandWidth.requestFocus();
                                outsideLandWidth.setError(getResources().
                                        getString(R.string.enter_land_width));

                            } else if (floorsNumber.isEmpty()) {
                                Sneaker.with(BuildingFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_floors_number), R.color.black)
                                        .sneakWarning();
                                advancedFloorsNumber.requestFocus();
                                advancedFloorsNumber.setError(getResources().
                                        getString(R.string.enter_floors_number));

                            } else {
                                // Focus moves to the kitchen count, and the other four panels are
                                // collapsed.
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
                        } else if (selectedBuildingType.equals("2")) {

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
                    } else if (selectedUserType.equals("0")) {
                        // if selected user is simple user do nothing
                    }
                }
            }
        });

        //used to expand and collapse bathrooms layout

        bathroomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same collapse, check and expand sequence as the rooms header, for bathrooms.
                if (bathroomData.getVisibility() == View.VISIBLE) {
                    bathroomData.setVisibility(View.GONE);
                    insertBathRoomData.setVisibility(View.GONE);
                } else {
                    String height = floorHeight.getText().toString().trim();
                    String landLength = outsideLandLength.getText().toString().trim();
                    String landWidth = outsideLandWidth.getText().toString().trim();
                    String floorsNumber = advancedFloorsNumber.getText().toString().trim();
                    if (selectedUserType.equals("1")) {
                        if (selectedBlocksType.equals("0") || selectedBlocksSize.equals("0") || selectedBuildingType.equals("0") || height.isEmpty()) {
                            if (selectedBlocksType.equals("0")) {
                                Sneaker.with(BuildingFinishesActivity.this)
                                        .setMessage(getString(R.string.choose_blocks_type), R.color.black)
                                        .sneakWarning();
                            } else if (selectedBlocksSize.equals("0")) {
                                Sneaker.with(BuildingFinishesActivity.this)
                                        .setMessage(getString(R.string.choose_blocks_size), R.color.black)
                                        .sneakWarning();
                            } else if (selectedBuildingType.equals("0")) {
                                Sneaker.with(BuildingFinishesActivity.this)
                                        .setMessage(getString(R.string.choose_building_type), R.color.black)
                                        .sneakWarning();
                            } else if (height.isEmpty()) {
                                Sneaker.with(BuildingFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_floor_height), R.color.black)
                                        .sneakWarning();
                                floorHeight.requestFocus();
                                floorHeight.setError(getResources().
                                        getString(R.string.enter_floor_height));
                            }
                        } else if (selectedBuildingType.equals("1") || selectedBuildingType.equals("3")) {

                            if (landLength.isEmpty()) {
                                Sneaker.with(BuildingFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_land_length), R.color.black)
                                        .sneakWarning();
                                outsideLandLength.requestFocus();
                                outsideLandLength.setError(getResources().
                                        getString(R.string.enter_land_length));

                            } else if (landWidth.isEmpty()) {
                                Sneaker.with(BuildingFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_land_width), R.color.black)
                                        .sneakWarning();
                                outsideLandWidth.requestFocus();
                                outsideLandWidth.setError(getResources().
                                        getString(R.string.enter_land_width));

                            } else if (floorsNumber.isEmpty()) {
                                Sneaker.with(BuildingFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_floors_number), R.color.black)
                                        .sneakWarning();
                                advancedFloorsNumber.requestFocus();
                                advancedFloorsNumber.setError(getResources().
                                        getString(R.string.enter_floors_number));

                            } else {
                                // Focus moves to the bathroom count, and the other four panels are
                                // collapsed.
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

                        } else if (selectedBuildingType.equals("2")) {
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
                    } else if (selectedUserType.equals("0")) {
                        // if selected user is simple user do nothing
                    }

                }
            }
        });

        //used to expand and collapse receptions layout
        receptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same collapse, check and expand sequence as the rooms header, for receptions.
                if (receptionData.getVisibility() == View.VISIBLE) {
                    receptionData.setVisibility(View.GONE);
                    insertReceptionData.setVisibility(View.GONE);
                } else {
                    String height = floorHeight.getText().toString().trim();
                    String landLength = outsideLandLength.getText().toString().trim();
                    String landWidth = outsideLandWidth.getText().toString().trim();
                    String floorsNumber = advancedFloorsNumber.getText().toString().trim();
                    if (selectedUserType.equals("1")) {
                        if (selectedBlocksType.equals("0") || selectedBlocksSize.equals("0") || selectedBuildingType.equals("0") || height.isEmpty()) {
                            if (selectedBlocksType.equals("0")) {
                                Sneaker.with(BuildingFinishesActivity.this)
                                        .setMessage(getString(R.string.choose_blocks_type), R.color.black)
                                        .sneakWarning();
                            } else if (selectedBlocksSize.equals("0")) {
                                Sneaker.with(BuildingFinishesActivity.this)
                                        .setMessage(getString(R.string.choose_blocks_size), R.color.black)
                                        .sneakWarning();
                            } else if (selectedBuildingType.equals("0")) {
                                Sneaker.with(BuildingFinishesActivity.this)
                                        .setMessage(getString(R.string.choose_building_type), R.color.black)
                                        .sneakWarning();
                            } else if (height.isEmpty()) {
                                Sneaker.with(BuildingFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_floor_height), R.color.black)
                                        .sneakWarning();
                                floorHeight.requestFocus();
                                floorHeight.setError(getResources().
                                        getString(R.string.enter_floor_height));
                            }
                        } else if (selectedBuildingType.equals("1") || selectedBuildingType.equals("3")) {

                            if (landLength.isEmpty()) {
                                Sneaker.with(BuildingFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_land_length), R.color.black)
                                        .sneakWarning();
                                outsideLandLength.requestFocus();
                                outsideLandLength.setError(getResources().
                                        getString(R.string.enter_land_length));

                            } else if (landWidth.isEmpty()) {
                                Sneaker.with(BuildingFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_land_width), R.color.black)
                                        .sneakWarning();
                                outsideLandWidth.requestFocus();
                                outsideLandWidth.setError(getResources().
                                        getString(R.string.enter_land_width));

                            } else if (floorsNumber.isEmpty()) {
                                Sneaker.with(BuildingFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_floors_number), R.color.black)
                                        .sneakWarning();
                                advancedFloorsNumber.requestFocus();
                                advancedFloorsNumber.setError(getResources().
                                        getString(R.string.enter_floors_number));

                            } else {

                                // Focus moves to the reception count, and the other four panels
                                // are collapsed.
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

                        } else if (selectedBuildingType.equals("2")) {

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
                    } else if (selectedUserType.equals("0")) {
                        // if selected user is simple user do nothing
                    }


                }
            }
        });

        //used to expand and collapse terrace layout
        terraceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same collapse, check and expand sequence as the rooms header, for terraces.
                if (terraceData.getVisibility() == View.VISIBLE) {
                    terraceData.setVisibility(View.GONE);
                    insertTerraceData.setVisibility(View.GONE);

                } else {
                    String height = floorHeight.getText().toString().trim();
                    String landLength = outsideLandLength.getText().toString().trim();
                    String landWidth = outsideLandWidth.getText().toString().trim();
                    String floorsNumber = advancedFloorsNumber.getText().toString().trim();
                    if (selectedUserType.equals("1")) {
                        if (selectedBlocksType.equals("0") || selectedBlocksSize.equals("0") || selectedBuildingType.equals("0") || height.isEmpty()) {
                            if (selectedBlocksType.equals("0")) {
                                Sneaker.with(BuildingFinishesActivity.this)
                                        .setMessage(getString(R.string.choose_blocks_type), R.color.black)
                                        .sneakWarning();
                            } else if (selectedBlocksSize.equals("0")) {
                                Sneaker.with(BuildingFinishesActivity.this)
                                        .setMessage(getString(R.string.choose_blocks_size), R.color.black)
                                        .sneakWarning();
                            } else if (selectedBuildingType.equals("0")) {
                                Sneaker.with(BuildingFinishesActivity.this)
                                        .setMessage(getString(R.string.choose_building_type), R.color.black)
                                        .sneakWarning();
                            } else if (height.isEmpty()) {
                                Sneaker.with(BuildingFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_floor_height), R.color.black)
                                        .sneakWarning();
                                floorHeight.requestFocus();
                                floorHeight.setError(getResources().
                                        getString(R.string.enter_floor_height));
                            }
                        } else if (selectedBuildingType.equals("1") || selectedBuildingType.equals("3")) {

                            if (landLength.isEmpty()) {
                                Sneaker.with(BuildingFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_land_length), R.color.black)
                                        .sneakWarning();
                                outsideLandLength.requestFocus();
                                outsideLandLength.setError(getResources().
                                        getString(R.string.enter_land_length));

                            } else if (landWidth.isEmpty()) {
                                Sneaker.with(BuildingFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_land_width), R.color.black)
                                        .sneakWarning();
                                outsideLandWidth.requestFocus();
                                outsideLandWidth.setError(getResources().
                                        getString(R.string.enter_land_width));

                            } else if (floorsNumber.isEmpty()) {
                                Sneaker.with(BuildingFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_floors_number), R.color.black)
                                        .sneakWarning();
                                advancedFloorsNumber.requestFocus();
                                advancedFloorsNumber.setError(getResources().
                                        getString(R.string.enter_floors_number));

                            } else {

                                // Focus moves to the terrace count, and the other four panels are
                                // collapsed.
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
                        } else if (selectedBuildingType.equals("2")) {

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
                    } else if (selectedUserType.equals("0")) {
                        // if selected user is simple user do nothing
                    }

                }
            }
        });
        // to open insert space type dialog

        insertRoomData.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // The trimmed count sets how many rows the dialog builds. For example, "3" gives
                // three rows labeled with the room string followed by 1, 2 and 3.
                String number = roomsNumber.getText().toString().trim();

                // Connectivity is checked before the count, because confirming the dialog sends a
                // request straight away.
                if (isNetworkAvailable()) {
                    if (number.isEmpty()) {
                        roomsNumber.setError(getString(R.string.enter_rooms_number));
                    } else {

                        insertSpaceDataDialog(getString(R.string.room), Integer.parseInt(number));
                    }
                } else if (!isNetworkAvailable()) {
                    // Offline, the dialog does not open, and a grey notice with a no-connection
                    // icon is shown.
                    Sneaker.with(BuildingFinishesActivity.this)
                            .setMessage(getString(R.string.error_connection), R.color.white)
                            .setIcon(R.drawable.ic_no_connection, R.color.white).sneak(R.color.grey);
                }

            }
        });

        // Kitchen version of the insert handler: an empty count marks the field, and any other
        // count opens the dialog with the kitchen label.
        insertKitchenData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String number = kitchensNumber.getText().toString().trim();

                if (isNetworkAvailable()) {
                    if (number.isEmpty()) {
                        kitchensNumber.setError(getString(R.string.enter_kitchens_number));
                    } else {

                        insertSpaceDataDialog(getString(R.string.kitchen), Integer.parseInt(number));
                    }
                } else if (!isNetworkAvailable()) {
                    Sneaker.with(BuildingFinishesActivity.this)
                            .setMessage(getString(R.string.error_connection), R.color.white)
                            .setIcon(R.drawable.ic_no_connection, R.color.white).sneak(R.color.grey);
                }
            }
        });

        // Bathroom version of the insert handler, using the bathroom label and count.
        insertBathRoomData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String number = bathroomNumber.getText().toString().trim();

                if (isNetworkAvailable()) {
                    if (number.isEmpty()) {
                        bathroomNumber.setError(getString(R.string.enter_bathrooms_number));
                    } else {

                        insertSpaceDataDialog(getString(R.string.bathroom), Integer.parseInt(number));
                    }
                } else if (!isNetworkAvailable()) {
                    Sneaker.with(BuildingFinishesActivity.this)
                            .setMessage(getString(R.string.error_connection), R.color.white)
                            .setIcon(R.drawable.ic_no_connection, R.color.white).sneak(R.color.grey);
                }
            }
        });

        // Reception version of the insert handler, using the reception label and count.
        insertReceptionData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String number = receptionNumber.getText().toString().trim();

                if (isNetworkAvailable()) {
                    if (number.isEmpty()) {
                        receptionNumber.setError(getString(R.string.enter_receptions_number));
                    } else {

                        insertSpaceDataDialog(getString(R.string.reception), Integer.parseInt(number));
                    }
                } else if (!isNetworkAvailable()) {
                    Sneaker.with(BuildingFinishesActivity.this)
                            .setMessage(getString(R.string.error_connection), R.color.white)
                            .setIcon(R.drawable.ic_no_connection, R.color.white).sneak(R.color.grey);
                }
            }
        });

        // Terrace version of the insert handler, using the terrace label and count.
        insertTerraceData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String number = terraceNumber.getText().toString().trim();

                if (isNetworkAvailable()) {
                    if (number.isEmpty()) {
                        terraceNumber.setError(getString(R.string.enter_terraces_number));
                    } else {

                        insertSpaceDataDialog(getString(R.string.terrace), Integer.parseInt(number));
                    }
                } else if (!isNetworkAvailable()) {
                    Sneaker.with(BuildingFinishesActivity.this)
                            .setMessage(getString(R.string.error_connection), R.color.white)
                            .setIcon(R.drawable.ic_no_connection, R.color.white).sneak(R.color.grey);
                }
            }
        });

// send parameters to calculate finishes
        calculateFinishes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Simple mode checks only the simple inputs before sending. Blocks and floor
                // height are not asked for here.
                if (selectedUserType.equals("0")) {
                    // Code "0" means no simple checkbox is checked, so only the building-type
                    // warning is shown.
                    if (simpleSelectedBuildingType.equals("0")){

                        if (simpleSelectedBuildingType.equals("0")) {
                            Sneaker.with(BuildingFinishesActivity.this)
                                    .setMessage(getString(R.string.choose_building_type), R.color.black)
                                    .sneakWarning();
                        }
                    }
                    else if (simpleSelectedBuildingType.equals("1")){

                        // Outside only needs land area and floors count. Land area is reported
                        // first when both are empty.
                        String landArea = simpleOutsideArea.getText().toString().trim();
                        String floorsNumber = simpleFloorsNumber.getText().toString().trim();

                        if (floorsNumber.isEmpty() || landArea.isEmpty()) {
                            if (landArea.isEmpty()) {
                                Sneaker.with(BuildingFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_land_area), R.color.black)
                                        .sneakWarning();
                                simpleOutsideArea.requestFocus();
                                simpleOutsideArea.setError(getResources().
                                        getString(R.string.enter_land_area));

                            } else if (floorsNumber.isEmpty()) {
                                Sneaker.with(BuildingFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_floors_number), R.color.black)
                                        .sneakWarning();
                                simpleFloorsNumber.requestFocus();
                                simpleFloorsNumber.setError(getResources().
                                        getString(R.string.enter_floors_number));

                            }
                        }else{
                            // Simple sends pass a space count of 1 and no views, so a failed
                            // request has no header to reopen.
                            send(1);
                            calculateFinishes.startAnimation();
                        }
                    }
                    else if (simpleSelectedBuildingType.equals("2")){

                        // Inside only reads the flat area but checks only land area and floors
                        // before sending.
                        String flatArea = simpleInsideFlatArea.getText().toString().trim();
                        String floorsNumber = simpleFloorsNumber.getText().toString().trim();
                        String landArea = simpleOutsideArea.getText().toString().trim();

                        if (floorsNumber.isEmpty() || landArea.isEmpty()) {

                            if (landArea.isEmpty()) {
                                Sneaker.with(BuildingFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_land_area), R.color.black)
                                        .sneakWarning();
                                simpleOutsideArea.requestFocus();
                                simpleOutsideArea.setError(getResources().
                                        getString(R.string.enter_land_area));

                            } else if (floorsNumber.isEmpty()) {
                                Sneaker.with(BuildingFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_floors_number), R.color.black)
                                        .sneakWarning();
                                simpleFloorsNumber.requestFocus();
                                simpleFloorsNumber.setError(getResources().
                                        getString(R.string.enter_floors_number));

                            }
                        }
                        else{
                            // The animation starts after send queues the request. The request runs
                            // asynchronously, so the response arrives later.
                            send(1);
                            calculateFinishes.startAnimation();
                        }
                    }
                    else if(simpleSelectedBuildingType.equals("3")){

                        // Code "3" uses the same land area and floors checks as code "1".
                        String landArea = simpleOutsideArea.getText().toString().trim();
                        String floorsNumber = simpleFloorsNumber.getText().toString().trim();

                        if (floorsNumber.isEmpty() || landArea.isEmpty()) {
                            if (landArea.isEmpty()) {
                                Sneaker.with(BuildingFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_land_area), R.color.black)
                                        .sneakWarning();
                                simpleOutsideArea.requestFocus();
                                simpleOutsideArea.setError(getResources().
                                        getString(R.string.enter_land_area));

                            } else if (floorsNumber.isEmpty()) {
                                Sneaker.with(BuildingFinishesActivity.this)
                                        .setMessage(getString(R.string.enter_floors_number), R.color.black)
                                        .sneakWarning();
                                simpleFloorsNumber.requestFocus();
                                simpleFloorsNumber.setError(getResources().
                                        getString(R.string.enter_floors_number));

                            }
                        }else{
                            send(1);
                            calculateFinishes.startAnimation();
                        }
                    }


                } else if (selectedUserType.equals("1")) {

                    // With no advanced building code, the blocks type, then the size, then the
                    // building type is reported.
                    if (selectedBuildingType.equals("0")){

                        if (selectedBlocksType.equals("0")) {
                            Sneaker.with(BuildingFinishesActivity.this)
                                    .setMessage(getString(R.string.choose_blocks_type), R.color.black)
                                    .sneakWarning();
                        } else if (selectedBlocksSize.equals("0")) {
                            Sneaker.with(BuildingFinishesActivity.this)
                                    .setMessage(getString(R.string.choose_blocks_size), R.color.black)
                                    .sneakWarning();
                        } else if (selectedBuildingType.equals("0")) {
                            Sneaker.with(BuildingFinishesActivity.this)
                                    .setMessage(getString(R.string.choose_building_type), R.color.black)
                                    .sneakWarning();
                        }
                    }
                    else if (selectedBuildingType.equals("1")){
                        // Outside-only advanced work checks blocks type, size, land length, width,
                        // floors and floor height, in that order, before sending.
                        String landLength = outsideLandLength.getText().toString().trim();
                        String landWidth = outsideLandWidth.getText().toString().trim();
                        String floorsNumber = advancedFloorsNumber.getText().toString().trim();
                        String height = floorHeight.getText().toString().trim();

                        if (selectedBlocksType.equals("0")) {
                            Sneaker.with(BuildingFinishesActivity.this)
                                    .setMessage(getString(R.string.choose_blocks_type), R.color.black)
                                    .sneakWarning();
                        } else if (selectedBlocksSize.equals("0")) {
                            Sneaker.with(BuildingFinishesActivity.this)
                                    .setMessage(getString(R.string.choose_blocks_size), R.color.black)
                                    .sneakWarning();
                        } else if (landLength.isEmpty()) {
                            Sneaker.with(BuildingFinishesActivity.this)
                                    .setMessage(getString(R.string.enter_land_length), R.color.black)
                                    .sneakWarning();
                            outsideLandLength.requestFocus();
                            outsideLandLength.setError(getResources().
                                    getString(R.string.enter_land_length));

                        } else if (landWidth.isEmpty()) {
                            Sneaker.with(BuildingFinishesActivity.this)
                                    .setMessage(getString(R.string.enter_land_width), R.color.black)
                                    .sneakWarning();
                            outsideLandWidth.requestFocus();
                            outsideLandWidth.setError(getResources().
                                    getString(R.string.enter_land_width));

                        } else if (floorsNumber.isEmpty()) {
                            Sneaker.with(BuildingFinishesActivity.this)
                                    .setMessage(getString(R.string.enter_floors_number), R.color.black)
                                    .sneakWarning();
                            advancedFloorsNumber.requestFocus();
                            advancedFloorsNumber.setError(getResources().
                                    getString(R.string.enter_floors_number));

                        } else if (height.isEmpty()) {
                            Sneaker.with(BuildingFinishesActivity.this)
                                    .setMessage(getString(R.string.enter_floor_height), R.color.black)
                                    .sneakWarning();
                            floorHeight.requestFocus();
                            floorHeight.setError(getResources().
                                    getString(R.string.enter_floor_height));
                        }else{
                            // Count 1 and no views, because outside work is sent whole rather than
                            // per space.
                            send(1);
                            calculateFinishes.startAnimation();
                        }
                    }
                    else if(selectedBuildingType.equals("2") || selectedBuildingType.equals("3")) {
                        // With inside work, calculate sends nothing. It opens the output screen
                        // only after an earlier space send succeeded.
                        if (insideFinishesDone){
                            // Opens the output screen, which reads the totals that earlier
                            // successful sends stored.
                            startActivity(new Intent(getApplicationContext(), FinishesOutputActivity.class));
                        }
                        else{
                            // if the inside finishes is not completed
                            Sneaker.with(BuildingFinishesActivity.this)
                                    .setMessage(getString(R.string.data_not_completed), R.color.black)
                                    .sneakWarning();
                        }
                    }

                }

                // This write runs after every branch above, including failed checks, and saves the
                // current user code under "type" in the "buildingType" preferences.
                SharedPreferences.Editor Ed2;
                SharedPreferences shared2;
                shared2 = getSharedPreferences("buildingType", MODE_PRIVATE);
                Ed2 = shared2.edit();
                Ed2.putString("type", selectedUserType);
                Ed2.apply();

            }
        });
    }

    /**
     * Binds every view field from the inflated layout. It must run after setContentView and before
     * any listener is attached.
     */
    private void initViews() {
        simpleUserData = findViewById(R.id.simpleUser);
        simpleOutsideArea = findViewById(R.id.land_area);
        simpleInsideFlatArea = findViewById(R.id.simple_flat_area);
        simpleFloorsNumber = findViewById(R.id.floors_number_edittext);
        simpleFlatInfo = findViewById(R.id.flat_info);
        simpleLandInfo = findViewById(R.id.simple_land_info);
        advancedUserData = findViewById(R.id.advancedUser);
        outsideArea = findViewById(R.id.outside_area);
        outsideLandLength = findViewById(R.id.length_edittext);
        outsideLandWidth = findViewById(R.id.width_edittext);
        floorsNumberLayout = findViewById(R.id.floors_number_layout);
        advancedFloorsNumber = findViewById(R.id.advanced_user_floors_number);
        blocksType = findViewById(R.id.blocks_type);
        blocksSize = findViewById(R.id.blocks_size);
        outsideBuilding = findViewById(R.id.outside);
        insideBuilding = findViewById(R.id.inside);
        simpleOutsideBuilding = findViewById(R.id.simple_outside);
        simpleInsideBuilding = findViewById(R.id.simple_inside);
        userType = findViewById(R.id.user_type);
        // Checked here, before the userType listener exists, so the default fires no callback.
        userType.check(R.id.simple); //set default check to simple user
        floorHeight = findViewById(R.id.floor_height);
        roomsData = findViewById(R.id.room_data);
        roomsLayout = findViewById(R.id.RoomsLayout);
        insertRoomData = findViewById(R.id.insert_room_data);
        kitchensData = findViewById(R.id.kitchen_data);
        kitchensLayout = findViewById(R.id.kitchen_layout);
        insertKitchenData = findViewById(R.id.insert_kitchen_data);
        bathroomData = findViewById(R.id.bathroom_data);
        bathroomLayout = findViewById(R.id.bathroom_layout);
        insertBathRoomData = findViewById(R.id.insert_bathroom_data);
        receptionData = findViewById(R.id.reception_data);
        receptionLayout = findViewById(R.id.reception_layout);
        insertReceptionData = findViewById(R.id.insert_reception_data);
        terraceData = findViewById(R.id.terrace_data);
        terraceLayout = findViewById(R.id.terrace_layout);
        insertTerraceData = findViewById(R.id.insert_terrace_data);
        roomsNumber = findViewById(R.id.number_of_rooms);
        kitchensNumber = findViewById(R.id.number_of_kitchens);
        bathroomNumber = findViewById(R.id.number_of_bathrooms);
        receptionNumber = findViewById(R.id.number_of_receptions);
        terraceNumber = findViewById(R.id.number_of_terraces);
        roomDone = findViewById(R.id.room_done);
        kitchenDone = findViewById(R.id.kitchen_done);
        bathroomDone = findViewById(R.id.bathroom_done);
        receptionDone = findViewById(R.id.reception_done);
        terraceDone = findViewById(R.id.terrace_done);
        calculateFinishes = findViewById(R.id.calculate_finishes);
    }

    /**
     * True only when there is an active network and it reports being connected. It returns false
     * when no active network exists.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /***
     *used to call insert space data dialog and send the entered data to server
     * @param spaceType the type of space rooms , receptions , terraces , bathrooms , kitchens
     * @param numbers number of the space
     */

    private void insertSpaceDataDialog(final String spaceType, final int numbers) {

        // Builds a dialog listing one row per space, named by spaceType and its index, through
        // SpaceDataAdapter. Confirming it checks the GlobalVariables arrays and sends them.
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(BuildingFinishesActivity.this);
        final View mView = getLayoutInflater().inflate(R.layout.insert_space_data_dialog, null);
        final ImageButton cancel = mView.findViewById(R.id.cancel_BTN);
        final Button ok = mView.findViewById(R.id.ok_BTN);

        final RecyclerView spacesData = (RecyclerView) mView.findViewById(R.id.spacesData);
        spacesData.setHasFixedSize(true);
        // Asks for the soft keyboard to stay visible, so the row inputs can be filled in straight
        // away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        spacesData.setLayoutManager(mLayoutManager);
        final ArrayList<SpaceDataModel> spaceData = new ArrayList<>();
        // Rows are numbered from 1 up to numbers inclusive. A count of 0 gives an empty list.
        for (int i = 1; i <= numbers; i++) {
            spaceData.add(new SpaceDataModel(spaceType + " " + String.valueOf(i)));
        }
        // The adapter receives the model list and the count.
        SpaceDataAdapter spaceDataAdapter = new SpaceDataAdapter(getApplicationContext(), spaceData, numbers);
        spacesData.setAdapter(spaceDataAdapter);

        mBuilder.setView(mView);
        final AlertDialog dialog = mBuilder.create();
        dialog.show();
        // Clearing these window flags lets the dialog's text inputs take focus and bring up the
        // keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // The dialog closes only through the cancel or ok buttons, not by a touch outside it.
        dialog.setCanceledOnTouchOutside(false);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without sending, and leaves the GlobalVariables arrays
                // as they are.
                dialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at the moment of the click, so entries made in the dialog rows up to then
                // are counted.
                JSONArray lengthArray = GV.getLengthArray();
                JSONArray widthArray = GV.getWidthArray();
                // if the space is room
                if (spaceType.equals(getString(R.string.room))) {
                    // check if all rooms data is completed
                    if (lengthArray.length() >= numbers && widthArray.length() >= numbers) {
                        // Sends and closes only when both arrays hold exactly numbers entries. For
                        // example, with numbers 3, lengths 3 and widths 2 give the enter-data
                        // warning.
                        if (lengthArray.length() == numbers && widthArray.length() == numbers) {
                            // The header goes first and the done mark second, because the error
                            // listener makes index 0 clickable again and hides index 1.
                            send(numbers, roomsLayout, roomDone); //send the rest of parameters

                            dialog.dismiss();
                            // The check mark appears right away, before the server answers. It is
                            // hidden again only if the request fails.
                            roomDone.setVisibility(View.VISIBLE);
                            roomsData.setVisibility(View.GONE);
                            insertRoomData.setVisibility(View.GONE);
                            // The header is made unclickable so a finished space cannot be opened
                            // and sent a second time. Only a failed request makes it clickable
                            // again.
                            roomsLayout.setClickable(false); //mean that rooms finished
                        }
                    } else {
                        Sneaker.with(BuildingFinishesActivity.this)
                                .setMessage(getString(R.string.enter_space_data), R.color.black)
                                .sneakWarning();
                    }
                }
                // if the space is kitchen
                else if (spaceType.equals(getString(R.string.kitchen))) {
                    // check if all kitchens data is completed
                    if (lengthArray.length() >= numbers && widthArray.length() >= numbers) {
                        // Kitchen confirm: both arrays must match the kitchen count before the
                        // kitchen data is sent.
                        if (lengthArray.length() == numbers && widthArray.length() == numbers) {
                            send(numbers, kitchensLayout, kitchenDone); //send the rest of parameters

                            dialog.dismiss();
                            kitchenDone.setVisibility(View.VISIBLE);
                            kitchensData.setVisibility(View.GONE);
                            insertKitchenData.setVisibility(View.GONE);
                            // Stops the kitchen header from reopening while this send is pending
                            // or done. The error listener restores it.
                            kitchensLayout.setClickable(false); //mean that kitchens is finished
                        }
                    } else {
                        Sneaker.with(BuildingFinishesActivity.this)
                                .setMessage(getString(R.string.enter_space_data), R.color.black)
                                .sneakWarning();
                    }
                }
                // if the space is bathroom
                else if (spaceType.equals(getString(R.string.bathroom))) {
                    // check if all bathrooms is completed
                    if (lengthArray.length() >= numbers && widthArray.length() >= numbers) {
                        // Bathroom confirm: both arrays must hold exactly the bathroom count of
                        // entries.
                        if (lengthArray.length() == numbers && widthArray.length() == numbers) {
                            send(numbers, bathroomLayout, bathroomDone); //send the rest of parameters

                            dialog.dismiss();
                            bathroomDone.setVisibility(View.VISIBLE);
                            bathroomData.setVisibility(View.GONE);
                            insertBathRoomData.setVisibility(View.GONE);
                            bathroomLayout.setClickable(false); //mean that bathrooms is finished
                        }

                    } else {
                        Sneaker.with(BuildingFinishesActivity.this)
                                .setMessage(getString(R.string.enter_space_data), R.color.black)
                                .sneakWarning();
                    }
                }
                // if the space is reception
                else if (spaceType.equals(getString(R.string.reception))) {
                    // check if all reception data is completed
                    if (lengthArray.length() >= numbers && widthArray.length() >= numbers) {
                        // Reception confirm: both arrays must hold exactly the reception count of
                        // entries.
                        if (lengthArray.length() == numbers && widthArray.length() == numbers) {
                            send(numbers, receptionLayout, receptionDone); //send the rest of parameters

                            dialog.dismiss();
                            receptionDone.setVisibility(View.VISIBLE);
                            receptionData.setVisibility(View.GONE);
                            insertReceptionData.setVisibility(View.GONE);
                            receptionLayout.setClickable(false); //mean that receptions is finished
                        }
                    } else {
                        Sneaker.with(BuildingFinishesActivity.this)
                                .setMessage(getString(R.string.enter_space_data), R.color.black)
                                .sneakWarning();
                    }
                }
                // if the space is terrace
                else if (spaceType.equals(getString(R.string.terrace))) {
                    // check if all terraces data is completed
                    if (lengthArray.length() >= numbers && widthArray.length() >= numbers) {
                        // Terrace confirm: both arrays must hold exactly the terrace count of
                        // entries.
                        if (lengthArray.length() == numbers && widthArray.length() == numbers) {
                            send(numbers, terraceLayout, terraceDone); //send the rest of parameters

                            dialog.dismiss();
                            terraceDone.setVisibility(View.VISIBLE);
                            terraceData.setVisibility(View.GONE);
                            insertTerraceData.setVisibility(View.GONE);
                            terraceLayout.setClickable(false); //mean that terraces is finished
                        }
                    } else {
                        Sneaker.with(BuildingFinishesActivity.this)
                                .setMessage(getString(R.string.enter_space_data), R.color.black)
                                .sneakWarning();
                    }
                }
            }
        });
    }

    // set action bar for activity
    private void set_ActionBar() {

        // Installs the layout toolbar as the action bar, with the building finishes title and an
        // up arrow.
        Toolbar buildingFinishesToolbar =  (Toolbar) findViewById(R.id.building_space_type_activity_toolbar);
        setSupportActionBar(buildingFinishesToolbar);
        getSupportActionBar().setTitle(getString(R.string.building_finishes));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        buildingFinishesToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow behaves like the back button.
                onBackPressed();
            }
        });

    }

    //method to set default language for activity

    public void setAppLanguage() {

        // Reads the saved language code and makes it the default locale and the application
        // resources' locale.
        SharedPreferences Language_Type;

        Language_Type = getSharedPreferences("Language_Type", Context.MODE_PRIVATE);
        // Falls back to "en" when no language has been saved.
        String Type = Language_Type.getString("Language Type", "en");
        Locale locale = new Locale(Type);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // Updates the application context's resource configuration with the chosen locale, using
        // this activity's display metrics.
        getApplicationContext().getResources().updateConfiguration(config, this.getResources().getDisplayMetrics());
    }


    /*****
     * method used to calculate material quantities ( cement , sand , water , ... )by send parameters to server
     *
     * @param spaceNumber if user advanced user and space is inside then how much does it space repeated
     * @param space        for a space dialog, the space's header and done mark, opened again if the request fails
     *
     *
     */
    public void send(final int spaceNumber, final View... space) {
        // One request queue serves every send of this screen.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

        // Top-level keys of the POST body: "parametersArray" always, plus "lengthArray" and
        // "widthArray" for advanced inside work.
        final Map<String, JSONArray> postparam = new HashMap<>();

        // Holds the scalar parameters. It is wrapped in a one-element array below.
        JSONObject parameters = new JSONObject();

        try {
            // if and user is simple user , then send simple user blocks parameters
            if (selectedUserType.equals("0")) {
                // Simple sends always post floors and area, then add type-specific fields.
                parameters.put("userType", selectedUserType);
                parameters.put("finishesType", "0"); //parts finishes
                parameters.put("building", "1");
                parameters.put("buildingType", simpleSelectedBuildingType);
                parameters.put("floorNumber", simpleFloorsNumber.getText().toString().trim());
                // Put for every simple code. Codes "1" and "3" put it again with the same text,
                // and codes "2" and "3" add "flatArea".
                parameters.put("area", simpleOutsideArea.getText().toString().trim());
                if (simpleSelectedBuildingType.equals("1")){
                    parameters.put("area", simpleOutsideArea.getText().toString().trim());

                }else if (simpleSelectedBuildingType.equals("2")){
                    parameters.put("flatArea",simpleInsideFlatArea.getText().toString().trim());

                }else if (simpleSelectedBuildingType.equals("3")){
                    parameters.put("area",simpleOutsideArea.getText().toString().trim());
                    parameters.put("flatArea",simpleInsideFlatArea.getText().toString().trim());
                }
            }
            // if and user is advanced user send advanced parameters instead
            else if (selectedUserType.equals("1")) {
                // Every advanced send carries the blocks type and floor height, whatever the
                // building code.
                parameters.put("userType", selectedUserType);
                parameters.put("finishesType", "0"); // parts finishes
                parameters.put("building", "1");
                parameters.put("buildingType", selectedBuildingType);
                parameters.put("blocksType", selectedBlocksType);
                parameters.put("spaceHeight", floorHeight.getText().toString().trim());
                // Outside only: blocks size, floors count and land dimensions, with no space
                // arrays.
                if (selectedBuildingType.equals("1")){//just outside finishes parameters
                    parameters.put("blocksSize", selectedBlocksSize);
                    parameters.put("floorNumber", advancedFloorsNumber.getText().toString().trim());
                    parameters.put("length", outsideLandLength.getText().toString().trim());
                    parameters.put("width", outsideLandWidth.getText().toString().trim());
                }else if (selectedBuildingType.equals("2")) {//just inside finishes parameters
                    // The count the dialog was opened with, sent as text.
                    parameters.put("spacesNumber",String.valueOf(spaceNumber));
                    // The dimension arrays gathered for the current space type, sent under their
                    // own keys.
                    postparam.put("lengthArray", GV.getLengthArray());
                    postparam.put("widthArray", GV.getWidthArray());
                }else if (selectedBuildingType.equals("3")) {//inside and outside finishes parameters
                    parameters.put("blocksSize",selectedBlocksSize);
                    parameters.put("floorNumber", advancedFloorsNumber.getText().toString().trim());
                    parameters.put("length",outsideLandLength.getText().toString().trim());
                    parameters.put("width", outsideLandWidth.getText().toString().trim());
                    parameters.put("spacesNumber",String.valueOf(spaceNumber));
                    postparam.put("lengthArray", GV.getLengthArray());
                    postparam.put("widthArray", GV.getWidthArray());

                }

            }
        } catch (JSONException e) {
            // A JSON error here is printed, and the request still goes out with the parameters put
            // so far.
            e.printStackTrace();
        }

        // The server receives the parameters as the single element of "parametersArray".
        JSONArray parametersArray = new JSONArray();
        parametersArray.put(parameters);

        postparam.put("parametersArray", parametersArray);

        // POST to the finishes estimation URL from URLS, with the map converted to a JSON object
        // body.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                urls.getFINISHES_ESTIMATION_URL(), new JSONObject(postparam),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                          // The arrays are cleared only on success. The error listener leaves them
                          // unchanged.
                          GV.clearAllArrays();

                            if (selectedUserType.equals("0")){
                                // For simple users only "blockNumber" is read from the response.
                                // It replaces any value stored before.
                                String blockNumber = response.getString("blockNumber");

                                SharedPreferences simpleUserBuildingOutputs;
                                SharedPreferences.Editor Ed;
                                simpleUserBuildingOutputs = getSharedPreferences("simpleUserBuildingOutputs", MODE_PRIVATE);
                                Ed = simpleUserBuildingOutputs.edit();
                                Ed.putString("blockNumber", blockNumber);
                                Ed.apply();

                                // Opens the output screen and then resets the loading button.
                                startActivity(new Intent(getApplicationContext(), FinishesOutputActivity.class));
                                calculateFinishes.stopAnimation();
                                calculateFinishes.revertAnimation();
                            }else if (selectedUserType.equals("1")){

                                SharedPreferences buildingFinishesAdvancedOutputs;
                                SharedPreferences.Editor Ed2;
                                buildingFinishesAdvancedOutputs = getSharedPreferences("buildingFinishesAdvancedOutputs", MODE_PRIVATE);
                                // Earlier totals default to "0", so the first response is stored
                                // as it is.
                                String sharedBlockNumber = buildingFinishesAdvancedOutputs.getString("blockNumber", "0");
                                String sharedSandAmount = buildingFinishesAdvancedOutputs.getString("sandAmount", "0");
                                String sharedCementAmount = buildingFinishesAdvancedOutputs.getString("cementAmount", "0");
                                String sharedWaterAmount = buildingFinishesAdvancedOutputs.getString("waterAmount", "0");
                                String sharedCementPack = buildingFinishesAdvancedOutputs.getString("cementPack", "0");

                                String blockNumber = response.getString("blockNumber");
                                String sandAmount = response.getString("sandAmount");
                                String cementAmount = response.getString("cementAmount");
                                String waterAmount = response.getString("waterAmount");
                                String cementPack = response.getString("cementPack");

                                // add the new quantities to the stored totals
                                float totalBlockNumber = Float.parseFloat(blockNumber) + Float.parseFloat(sharedBlockNumber);
                                // The new amounts are added to the stored ones as floats. For
                                // example, a stored sand "2.5" plus a response "1.5" is saved as
                                // "4.0".
                                float totalSandAmount = Float.parseFloat(sandAmount) + Float.parseFloat(sharedSandAmount);
                                float totalCementAmount = Float.parseFloat(cementAmount) + Float.parseFloat(sharedCementAmount);
                                float totalWaterAmount = Float.parseFloat(waterAmount) + Float.parseFloat(sharedWaterAmount);
                                float totalCementPack = Float.parseFloat(cementPack) + Float.parseFloat(sharedCementPack);


                                // All five totals are written back, so the next space response
                                // adds onto these sums.
                                Ed2 = buildingFinishesAdvancedOutputs.edit();
                                Ed2.putString("blockNumber",String.valueOf(totalBlockNumber));
                                Ed2.putString("sandAmount",String.valueOf(totalSandAmount));
                                Ed2.putString("cementAmount",String.valueOf(totalCementAmount));
                                Ed2.putString("waterAmount",String.valueOf(totalWaterAmount));
                                Ed2.putString("cementPack",String.valueOf(totalCementPack));
                                Ed2.apply();


                                // Outside only goes straight to the output screen and records the
                                // building code under "OUTSIDE".
                                if (selectedBuildingType.equals("1")){ //outside only
                                    startActivity(new Intent(getApplicationContext(), FinishesOutputActivity.class));
                                    SharedPreferences shared;
                                    shared = getSharedPreferences("OUTSIDE", MODE_PRIVATE);
                                    Ed2 = shared.edit();
                                    Ed2.putString("type",selectedBuildingType);
                                    Ed2.apply();

                                }else if (selectedBuildingType.equals("2") || selectedBuildingType.equals("3")){  // inside or both
                                    // Inside work waits for the calculate button. This flag lets
                                    // that click open the output screen.
                                    insideFinishesDone = true;
                                }
                                calculateFinishes.stopAnimation();
                                calculateFinishes.revertAnimation();

                            }



                            // Written after either user branch, recording the user code and a
                            // parts type of "1".
                            SharedPreferences typesForFinishes;
                            SharedPreferences.Editor Ed;
                            typesForFinishes = getSharedPreferences("typesForFinishes", MODE_PRIVATE);
                            Ed = typesForFinishes.edit();
                            Ed.putString("userType", selectedUserType);

                            Ed.putString("partsType", "1");
                            Ed.apply();


                        } catch (JSONException e) {
                            // A missing key in the response ends processing at that point, so the
                            // writes and animation steps after it do not run.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows a server error notice and resets the loading button.
                Sneaker.with(BuildingFinishesActivity.this)
                        .setMessage(getString(R.string.error_connection_server),R.color.white)
                        .sneakError();
                calculateFinishes.stopAnimation();
                calculateFinishes.revertAnimation();
                // The space was not counted: it is no longer done and can be sent again.
                if (space.length > 0) {
                    // Per-space sends pass two views: the header becomes clickable again and the
                    // done mark is hidden, so the space can be sent again.
                    space[0].setClickable(true);
                    space[1].setVisibility(View.GONE);
                }
            }
        }) {

            // Declares the JSON body's content type and charset.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        // Queues the request. Volley delivers the response or error back on the main thread.
        requestQueue.add(jsonObjReq);
    }


}
