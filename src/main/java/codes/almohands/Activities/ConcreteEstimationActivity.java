/*
 * Collects a construction job's inputs from a form, turns the choices into numeric code strings,
 * posts them as JSON to one of two estimation endpoints, and opens the result screen once the
 * figures are stored. The land is entered either as one area value or as a length and width.
 * Watchers on these fields disable whichever form is not in use. onCreate binds the views and
 * attaches the listeners, and onStart then restores the stored normal or advanced mode, so onStart
 * depends on views that onCreate has already bound. The selected* string fields are shared between
 * the radio listeners, onStart, the calculate click handler and the response callback, and each of
 * them reads or writes them in turn. A success response is written to SharedPreferences before
 * ConcreteEstimationOutputActivity starts. A state of "0" opens a dialog that leads to
 * PaymentActivity.
 */
package codes.almohands.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import codes.almohands.Application.URLS;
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
import com.wooplr.spotlight.prefs.PreferencesManager;
import com.wooplr.spotlight.utils.SpotlightSequence;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for requesting a concrete material estimate. It holds the form views and the current
 * selection codes as fields, so that its anonymous listeners and the Volley callbacks all see the
 * same state.
 */
public class ConcreteEstimationActivity extends AppCompatActivity {
    /**
     * Identifiers handed to SpotlightSequence, one for each highlighted view in the first-use tour
     * that onStart builds.
     */
    private static final String INTRO_CARD1 = "fab_intro1";
    private static final String INTRO_CARD2 = "fab_intro2";
    private static final String INTRO_CARD3 = "fab_intro3";
    private static final String INTRO_CARD4 = "fab_intro4";
    /**
     * These flags are recomputed on each calculate click. costEstimation reads haveArea and
     * haveLength_Width directly to decide which area value goes into the request, so they must be
     * set before it is called.
     */
    private boolean haveArea = false;
    private boolean haveLength_Width = false;
    private boolean haveLandInfo = false;
    /**
     * These keys are the same strings that costEstimation writes as literals into the JSON body.
     */
    public static final String KEY_AREA="Area";
    public static final String KEY_FLOORS_NUMBER="floorsNumber";
    public static final String KEY_BUILDING_TYPE="buildingType";
    public static final String KEY_QUANTITIES_FOR="quantitiesFor";
    public static final String KEY_ONE_FLOOR_ADDITIONAL_OPTIONS="additionalOptionsForOneFloor";
    public static final String KEY_CEILING_TYPE="ceilingType";
    public static final String KEY_BASE_TYPE="baseType";
    public static final String KEY_USER_ID="userID";
    private EditText area, length, width, floorsNumber;
    private ImageView land, floors, buildType, quantitsFor;
    private RadioButton oneFloor, wholeBuilding;
    private RadioGroup buildingType, quantitiesFor, additionalOptions,
            userType, ceilingType, baseType;
    private RadioButton ceilingButton;
    private CircularProgressButton calculateCost;
    private LinearLayout oneFloorOptions, ceilingTypeOptions, baseTypeOptions;
    private boolean result = false;
    /**
     * Shared holder of the endpoint URLs; the click handler takes one of its two estimation URLs
     * from it.
     */
    private URLS urls = URLS.getInstance();
    /**
     * Selection codes are kept as strings and sent as they are. "0" means nothing chosen yet. For
     * ceiling and base type, "99" means advanced mode is active but no choice has been made.
     * selectedUserType is "1" for normal and "2" for advanced. These fields are not reset on each
     * click, so an earlier choice stays until it is overwritten.
     */
    String selectedBuilding = "0";
    String selectedQuantities = "0";
    String selectedQuantitiesForOneFloor = "0";
    String selectedCeilingType = "0";
    String selectedBaseType = "0";
    String selectedUserType = "1";

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Runs the one-time guided tour when the stored flag asks for it, then sets the mode fields
     * from the stored user type. It uses ceilingButton and userType, so it relies on onCreate
     * having bound them.
     */
    @Override
    protected void onStart() {
        super.onStart();
        SharedPreferences shared = getSharedPreferences("CurrentUserData", MODE_PRIVATE);
        // The default is false, so the tour only runs after something has stored true under this
        // key.
        boolean firstTimeUseCost = shared.getBoolean("FirstTimeUseCostEstimation", false);
        if (firstTimeUseCost) {
            // resetAll clears the spotlight library's record of tours already shown, so these
            // three ids display again even if they were seen before.
            PreferencesManager mPreferencesManager = new PreferencesManager(getApplicationContext());
            mPreferencesManager.resetAll();
            // The sequence runs 400 ms later on the main thread instead of inside onStart itself.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    SpotlightSequence.getInstance(ConcreteEstimationActivity.this, null)
                            .addSpotlight(land, getString(R.string.land_info),
                                    getString(R.string.enter_land_area),
                                    INTRO_CARD1)
                            .addSpotlight(floors, getString(R.string.number_of_floors),
                                    getString(R.string.enter_floors_number),
                                    INTRO_CARD2)
                            .addSpotlight(buildType, getString(R.string.building_type),
                                    getString(R.string.enter_type),
                                    INTRO_CARD3)
                            .startSequence();
                }
            }, 400);
            // Clearing the flag makes the tour run only once. FirstTimeUseApp is set to true in
            // the same write.
            SharedPreferences.Editor editor = shared.edit();
            editor.putBoolean("FirstTimeUseCostEstimation", false);
            editor.putBoolean("FirstTimeUseApp", true);
            editor.apply();
        }
        try {
            // The stored type defaults to "0". Types "0" and "2", as well as any exception, all
            // lead to advanced mode with ceiling and base set to "99", which must then be chosen.
            // Any other stored value leaves the fields unchanged.
            SharedPreferences shared2 = getSharedPreferences("userType", MODE_PRIVATE);
            String type = shared2.getString("type", "0");
            // The advanced button is already checked in onCreate, so only the fields and the
            // ceiling label need setting here.
            if (type.equals("0")) {
                selectedCeilingType = "99";
                selectedBaseType = "99";
                ceilingButton.setText(getString(R.string.slap));
                selectedUserType = "2";

            } else if (type.equals("1")) {
                selectedCeilingType = "0";
                selectedBaseType = "0";
                selectedUserType = "1";
                // Checking Normal fires the userType listener attached in onCreate, which also
                // hides the ceiling and base option panels.
                userType.check(R.id.normal);
            } else if (type.equals("2")) {
                selectedCeilingType = "99";
                selectedBaseType = "99";
                ceilingButton.setText(getString(R.string.slap));
                selectedUserType = "2";
            }
        } catch (Exception e) {

            // getString throws ClassCastException when a non-string value is stored under "type".
            // This path treats that case as advanced mode.
            selectedCeilingType = "99";
            selectedBaseType = "99";
            ceilingButton.setText(getString(R.string.slap));
            selectedUserType = "2";

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale must be applied before setContentView, so that the layout is inflated with
        // strings for the chosen language.
        setAppLanguage();
        setContentView(R.layout.activity_concrete_estimation);
        set_ActionBar();
        HideKey.initialize(this);

        //The two ways for entering the area of the land
        //the first way is entering the value of the area
        area = (EditText) findViewById(R.id.area_edittext);
        //the second way is entering the value of the length and the width
        land = (ImageView) findViewById(R.id.land);
        floors = (ImageView) findViewById(R.id.floors);
        buildType = (ImageView) findViewById(R.id.building_Type_icon);
        quantitsFor = (ImageView) findViewById(R.id.quantities);
        length = (EditText) findViewById(R.id.length_edittext);
        width = (EditText) findViewById(R.id.width_edittext);
        // Area and length/width are exclusive. Typing into area disables length and width, and
        // clearing area enables them again. For example, typing "1" gives a length of 1, which
        // disables both; deleting it gives 0, which enables both.
        area.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Both fields are enabled before every edit, and onTextChanged disables them again
                // if area still holds text.
                length.setEnabled(true);
                width.setEnabled(true);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both tests together hold only for an empty field, so an empty area enables the
                // other two and any text disables them.
                if (area.getText().toString().length() <= 1 && area.getText().toString().length() != 1) {
                    if (area.getText().toString().length() == 0) {
                        length.setEnabled(true);
                        width.setEnabled(true);
                    }
                } else {
                    length.setEnabled(false);
                    width.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Any text in length disables area. Area comes back only when length and width are both
        // empty, so clearing just one of them keeps area disabled.
        length.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (length.getText().toString().length() <= 1 && length.getText().toString().length() != 1) {
                    if (length.getText().toString().length() == 0 &&
                            width.getText().toString().length() == 0) {
                        area.setEnabled(true);
                    }
                } else {
                    area.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Mirror of the length watcher. Area is enabled again only when width and length are both
        // empty.
        width.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (width.getText().toString().length() <= 1 && width.getText().toString().length() != 1) {
                    if (width.getText().toString().length() == 0 &&
                            length.getText().toString().length() == 0) {
                        area.setEnabled(true);
                    }
                } else {
                    area.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        floorsNumber = (EditText) findViewById(R.id.floors_number_edittext);
        buildingType = (RadioGroup) findViewById(R.id.buildingType);
        oneFloorOptions = (LinearLayout) findViewById(R.id.one_floor_options);
        ceilingTypeOptions = (LinearLayout) findViewById(R.id.ceiling_type);
        baseTypeOptions = (LinearLayout) findViewById(R.id.base_type);
        additionalOptions = (RadioGroup) findViewById(R.id.additionalOptions);
        ceilingButton = (RadioButton) findViewById(R.id.ceiling);
        ceilingType = (RadioGroup) findViewById(R.id.ceilingType);
        baseType = (RadioGroup) findViewById(R.id.baseType);
        quantitiesFor = (RadioGroup) findViewById(R.id.quantitiesFor);
        oneFloor = (RadioButton) findViewById(R.id.one_floor);
        wholeBuilding = (RadioButton) findViewById(R.id.whole_building);
        // The per-floor options panel is visible only while "one floor" is the checked scope.
        quantitiesFor.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button is compared by identity with the two buttons bound just
                // above.
                RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);
                if (checkedRadioButton == oneFloor) {
                    oneFloorOptions.setVisibility(View.VISIBLE);
                } else if (checkedRadioButton == wholeBuilding) {
                    oneFloorOptions.setVisibility(View.GONE);
                }

            }
        });
        userType = (RadioGroup) findViewById(R.id.user_type);
        // The advanced type is checked before the listener is attached, so the listener does not
        // fire; onStart sets the state from the stored type and checks Normal for a normal user.
        userType.check(R.id.advanced);
        // The mode is chosen by comparing the button's trimmed label with the localized normal and
        // advanced strings, so the labels must match those strings exactly.
        userType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                RadioButton selectedRadioButton = (RadioButton) findViewById(checkedId);
                String type = selectedRadioButton.getText().toString().trim();
                if (type.equals(getString(R.string.normal))) {
                    ceilingTypeOptions.setVisibility(View.GONE);
                    baseTypeOptions.setVisibility(View.GONE);
                    // In normal mode, "0" passes the "99" checks in the click handler, and
                    // costEstimation leaves ceilingType and baseType out of the body.
                    selectedCeilingType = "0";
                    selectedBaseType = "0";
                    selectedUserType = "1";
                } else if (type.equals(getString(R.string.advanced))) {
                    ceilingTypeOptions.setVisibility(View.VISIBLE);
                    baseTypeOptions.setVisibility(View.VISIBLE);
                    // "99" blocks the request until the user checks a ceiling type and a base
                    // type, which then replace it with codes 1 to 3.
                    selectedCeilingType = "99";
                    selectedBaseType = "99";
                    ceilingButton.setText(getString(R.string.slap));
                    selectedUserType = "2";
                }
            }
        });
        calculateCost = (CircularProgressButton) findViewById(R.id.calculate_cost);
        // Collects every input, maps the choices to codes, validates them, then either sends the
        // request or shows a warning for the first missing item.
        calculateCost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the flags on each click means that fields cleared since the last click
                // no longer count as land info.
                haveArea = false;
                haveLength_Width = false;
                haveLandInfo = false;
                String areaHolder = area.getText().toString().trim();
                // A non-empty area also sets haveArea, which is checked first below and makes
                // costEstimation send the typed area rather than the product.
                if (!areaHolder.isEmpty()) {
                    haveArea = true;
                    haveLandInfo = true;
                }
                String lengthHolder = length.getText().toString().trim();
                String widthHolder = width.getText().toString().trim();
                String areaFromLength_WidthHolder = "";
                // Both length and width must be non-empty; a single filled field gives no land
                // info.
                if (!lengthHolder.isEmpty() && !widthHolder.isEmpty()) {
                    haveLength_Width = true;
                    haveLandInfo = true;
                    try {
                        // Example: a length of "12.5" and a width of "8" give 100.0, which is sent
                        // as "100.0".
                        float areaFromLength_Width = Float.parseFloat(lengthHolder) * Float.parseFloat(widthHolder);
                        areaFromLength_WidthHolder = String.valueOf(areaFromLength_Width);
                    } catch (NumberFormatException e) {
                        // A lone decimal point is no length or width: the land info is asked for.
                        haveLength_Width = false;
                        haveLandInfo = haveArea;
                    }
                }
                String floorsNumberHolder = floorsNumber.getText().toString().trim();
                // -1 means no button in the group is checked. A label that matches neither pair
                // leaves the previous code in place.
                int selectedId = buildingType.getCheckedRadioButtonId();
                if (selectedId != -1) {
                    RadioButton selectedRadioButton = (RadioButton) findViewById(selectedId);
                    String type = selectedRadioButton.getText().toString().trim();
                    // Each label is matched in English or in its Arabic counterpart, since the
                    // button text follows the app language.
                    if (type.equals("Housing") || type.equals("سكنى")) {
                        selectedBuilding = "1";
                    } else if (type.equals("Servicing") || type.equals("خدمى")) {
                        selectedBuilding = "2";
                    }
                }
                int quantitiesForID = quantitiesFor.getCheckedRadioButtonId();
                if (quantitiesForID != -1) {
                    RadioButton selectedRadioButton = (RadioButton) findViewById(quantitiesForID);
                    String quantitiesFor = selectedRadioButton.getText().toString().trim();
                    // One floor sets the option code to "0", so one of the additional options must
                    // still be checked. Whole building sets it to "999", which passes the "0"
                    // check and is never sent, because costEstimation adds options only when
                    // quantitiesFor is "1".
                    if (quantitiesFor.equals("One Floor") || quantitiesFor.equals("دور واحد")) {
                        selectedQuantities = "1";
                        selectedQuantitiesForOneFloor = "0";
                    } else if (quantitiesFor.equals("Whole Building") || quantitiesFor.equals("المبنى بالكامل")) {
                        selectedQuantities = "2";
                        selectedQuantitiesForOneFloor = "999";
                    }
                }
                // The options are read after the scope, so a checked option overwrites the "0" set
                // for one floor.
                int additionalOptionsID = additionalOptions.getCheckedRadioButtonId();
                if (additionalOptionsID != -1) {
                    RadioButton selectedRadioButton2 = (RadioButton) findViewById(additionalOptionsID);
                    String additionalOptions = selectedRadioButton2.getText().toString().trim();
                    // The option codes are 1 to 5. The Ceiling and Slap labels, in either
                    // language, both map to 3.
                    if (additionalOptions.equals("Base") || additionalOptions.equals("قواعد")) {
                        selectedQuantitiesForOneFloor = "1";
                    } else if (additionalOptions.equals("Column") || additionalOptions.equals("أعمدة")) {
                        selectedQuantitiesForOneFloor = "2";
                    } else if (additionalOptions.equals("Ceiling") || additionalOptions.equals("سقف") ||
                            additionalOptions.equals("Slap") || additionalOptions.equals("بلاطة سقف")) {
                        selectedQuantitiesForOneFloor = "3";
                    } else if (additionalOptions.equals("Ground") || additionalOptions.equals("ارضى")) {
                        selectedQuantitiesForOneFloor = "4";
                    } else if (additionalOptions.equals("Upper") || additionalOptions.equals("علوى")) {
                        selectedQuantitiesForOneFloor = "5";
                    }
                }
                int ceilingTypeID = ceilingType.getCheckedRadioButtonId();
                if (ceilingTypeID != -1) {
                    RadioButton selectedRadioButton = (RadioButton) findViewById(ceilingTypeID);
                    String ceilingTypeText = selectedRadioButton.getText().toString().trim();
                    // Ceiling types map to codes 1 to 3 through the localized strings, replacing
                    // the "99" placeholder.
                    if (ceilingTypeText.equals(getString(R.string.solid_slab))) {
                        selectedCeilingType = "1";
                    } else if (ceilingTypeText.equals(getString(R.string.flat_slab))) {
                        selectedCeilingType = "2";
                    } else if (ceilingTypeText.equals(getString(R.string.hollow_slab))) {
                        selectedCeilingType = "3";
                    }
                }
                int baseTypeID = baseType.getCheckedRadioButtonId();
                if (baseTypeID != -1) {
                    RadioButton selectedRadioButton = (RadioButton) findViewById(baseTypeID);
                    String baseTypeText = selectedRadioButton.getText().toString().trim();
                    // Base types map to codes 1 to 3 in the same way.
                    if (baseTypeText.equals(getString(R.string.isolated))) {
                        selectedBaseType = "1";
                    } else if (baseTypeText.equals(getString(R.string.combined))) {
                        selectedBaseType = "2";
                    } else if (baseTypeText.equals(getString(R.string.raft))) {
                        selectedBaseType = "3";
                    }
                }
                // Every condition must hold before a request is sent. Otherwise the else-if chain
                // below reports only the first failing item, in this order: connection, land info,
                // floors, building type, ceiling, base, scope, and additional options.
                if (!floorsNumberHolder.isEmpty() && !selectedBuilding.equals("0")
                        && !selectedQuantities.equals("0") && !selectedQuantitiesForOneFloor.equals("0") &&
                        haveLandInfo && isNetworkAvailable() && !selectedCeilingType.equals("99") &&
                        !selectedBaseType.equals("99")) {
                    if (isNetworkAvailable()) {
                        // Both branches pass the same arguments, and costEstimation picks the area
                        // from the flags. Only the URL varies: "2" uses the engineer endpoint and
                        // "1" uses the ordinary one.
                        if (haveArea) {
                            if (selectedUserType.equals("2")) {
                                costEstimation(areaHolder, areaFromLength_WidthHolder,
                                        floorsNumberHolder, selectedBuilding,
                                        selectedQuantities, selectedQuantitiesForOneFloor,
                                        selectedCeilingType, selectedBaseType, urls.getCOST_ESTIMATION_ENGINEER_USER_URL());
                            } else if (selectedUserType.equals("1")) {
                                costEstimation(areaHolder, areaFromLength_WidthHolder,
                                        floorsNumberHolder, selectedBuilding,
                                        selectedQuantities, selectedQuantitiesForOneFloor,
                                        selectedCeilingType, selectedBaseType, urls.getCOST_ESTIMATION_ORDINARY_USER_URL());
                            }
                            // The button spins once the request is queued; every response and
                            // error path stops and reverts it.
                            calculateCost.startAnimation();
                        } else if (haveLength_Width) {
                            if (selectedUserType.equals("2")) {
                                costEstimation(areaHolder, areaFromLength_WidthHolder,
                                        floorsNumberHolder, selectedBuilding,
                                        selectedQuantities, selectedQuantitiesForOneFloor,
                                        selectedCeilingType, selectedBaseType, urls.getCOST_ESTIMATION_ENGINEER_USER_URL());
                            } else if (selectedUserType.equals("1")) {
                                costEstimation(areaHolder, areaFromLength_WidthHolder,
                                        floorsNumberHolder, selectedBuilding,
                                        selectedQuantities, selectedQuantitiesForOneFloor,
                                        selectedCeilingType, selectedBaseType, urls.getCOST_ESTIMATION_ORDINARY_USER_URL());
                            }
                            calculateCost.startAnimation();
                        }
                    } else {
                        Sneaker.with(ConcreteEstimationActivity.this)
                                .setMessage(getString(R.string.error_connection), R.color.white)
                                .setIcon(R.drawable.ic_no_connection, R.color.white)
                                .sneak(R.color.grey);
                    }
                } else if (!isNetworkAvailable()) {
                    Sneaker.with(ConcreteEstimationActivity.this)
                            .setMessage(getString(R.string.error_connection), R.color.white)
                            .setIcon(R.drawable.ic_no_connection, R.color.white)
                            .sneak(R.color.grey);
                } else if (!haveLandInfo) {
                    Sneaker.with(ConcreteEstimationActivity.this)
                            .setMessage(getString(R.string.enter_land_info), R.color.black)
                            .sneakWarning();
                } else if (floorsNumberHolder.isEmpty()) {
                    Sneaker.with(ConcreteEstimationActivity.this)
                            .setMessage(getString(R.string.enter_floors), R.color.black)
                            .sneakWarning();
                } else if (selectedBuilding.equals("0")) {
                    Sneaker.with(ConcreteEstimationActivity.this)
                            .setMessage(getString(R.string.enter_building_type), R.color.black)
                            .sneakWarning();
                } else if (selectedCeilingType.equals("99")) {
                    Sneaker.with(ConcreteEstimationActivity.this)
                            .setMessage(getString(R.string.enter_ceiling_type), R.color.black)
                            .sneakWarning();
                } else if (selectedBaseType.equals("99")) {
                    Sneaker.with(ConcreteEstimationActivity.this)
                            .setMessage(getString(R.string.enter_base_type), R.color.black)
                            .sneakWarning();
                } else if (selectedQuantities.equals("0")) {
                    Sneaker.with(ConcreteEstimationActivity.this)
                            .setMessage(getString(R.string.enter_quantities_for), R.color.black)
                            .sneakWarning();
                } else if (selectedQuantitiesForOneFloor.equals("0")) {
                    Sneaker.with(ConcreteEstimationActivity.this)
                            .setMessage(getString(R.string.enter_additional_options), R.color.black)
                            .sneakWarning();
                }
            }
        });


    }

    //To Check if my internet connection is available or not
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Builds the JSON body and queues a POST. Besides its parameters, it reads haveArea,
     * haveLength_Width, selectedCeilingType, selectedBaseType and selectedUserType from the
     * fields, so those must still hold the values from the click that called it. Each call creates
     * a new RequestQueue.
     */
    private void costEstimation(final String area, final String areaFromLengthWidth, String floorNumbers,
                                String buildingType, String quantitiesFor, String oneFloorAdditionalOptions,
                                String ceiling_Type, String base_Type, String url) {
        RequestQueue queue = Volley.newRequestQueue(this);
        Map<String, String> postParam = new HashMap<String, String>();
        SharedPreferences shared = getSharedPreferences("CurrentUserData", MODE_PRIVATE);
        // An empty string is sent as userID when no id is stored.
        String currentUserIDFromDatabase = shared.getString("CurrentUserID", "");
        String landArea="";
        postParam.put("userID", currentUserIDFromDatabase);
        // A typed area takes precedence over the computed one, in line with the click handler's
        // order.
        if (haveArea) {
            postParam.put("Area", area);
            landArea=area;
        } else if (haveLength_Width) {
            postParam.put("Area", areaFromLengthWidth);
            landArea=areaFromLengthWidth;
        }
        postParam.put("floorsNumber", floorNumbers);
        postParam.put("buildingType", buildingType);
        postParam.put("quantitiesFor", quantitiesFor);
        // Per-floor options are sent only when the scope is one floor ("1").
        if (quantitiesFor.equals("1")) {
            postParam.put("additionalOptionsForOneFloor", oneFloorAdditionalOptions);
        }
        // In normal mode the ceiling and base codes stay "0", so these keys are left out of the
        // body.
        if (!selectedCeilingType.equals("0")) {
            postParam.put("ceilingType", ceiling_Type);
        }
        if (!selectedBaseType.equals("0")) {
            postParam.put("baseType", base_Type);
        }
        // A final copy is needed because the anonymous listener below reads it.
        final String finalLandArea = landArea;
        // Every value in the body is a string. For example:
        // {"userID":"...","Area":"100.0","floorsNumber":"3","buildingType":"1","quantitiesFor":"2"}.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url,
                new JSONObject(postParam),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A missing state key throws JSONException, which the catch block
                            // reports as a server error.
                            String state = response.getString("state");
                            // A state of "1" carries the results and "0" means the balance is too
                            // low. Any other state stops the button and only updates the stored
                            // user type below.
                            if (state.equals("1")) {
                                String cementAmount = response.getString("totalamountofcement");
                                String ironAmount = response.getString("totalamountofsteel");
                                String sandAmount = response.getString("totalamountofsand");
                                String gravelAmount = response.getString("totalamountofgravel");
                                String cementDailyPrice = response.getString("cementDailyPrice");
                                String ironDailyPrice = response.getString("steelDailyPrice");
                                String sandDailyPrice = response.getString("sandDailyPrice");
                                String gravelDailyPrice = response.getString("gravelDailyPrice");
                                String cementTotalPrice = response.getString("totalCementPrice");
                                String ironTotalPrice = response.getString("totalSteelPrice");
                                String sandTotalPrice = response.getString("totalSandPrice");
                                String gravelTotalPrice = response.getString("totalGravelPrice");
                                String waterAmount = response.getString("totalamountofwater");
                                String waterDailyPrice = response.getString("waterDailyPrice");
                                String totalWaterPrice = response.getString("totalWaterPrice");
                                String itemsTotalPrice = response.getString("totalprice");
                                String requestID = response.getString("HistoryCostEstimationID");
                                String manufacturingPrice = null;
                                String manufacturingTotalAmount = null;
                                String manPowerPrice = null;
                                String blocksAmount = null;
                                String blocksItemPrice = null;
                                String blocksTotalPrice = null;
                                // Advanced users get block figures only for ceiling type "3", and
                                // normal users get the manufacturing figures. A missing key throws
                                // JSONException before anything is stored.
                                if (selectedUserType.equals("2")) {
                                    if (selectedCeilingType.equals("3")) {
                                        blocksAmount = response.getString("totalamountofblock");
                                        blocksItemPrice = response.getString("blockDailyPrice");
                                        blocksTotalPrice = response.getString("totalBlockPrice");
                                    }
                                } else if (selectedUserType.equals("1")) {
                                    manufacturingPrice = response.getString("totalamountofmanufacturing");
                                    manufacturingTotalAmount = response.getString("amountOfManufacturing");
                                    manPowerPrice = response.getString("manufacturingDailyPrice");
                                }
                                // The fields that were not read stay null. putString with a null
                                // value removes that key, so figures from an earlier estimate do
                                // not linger.
                                SharedPreferences shared = getSharedPreferences("CostEstimationOutputsForOrdinaryPeople", MODE_PRIVATE);
                                SharedPreferences.Editor editor = shared.edit();
                                editor.putString("cementAmount", cementAmount);
                                editor.putString("ironAmount", ironAmount);
                                editor.putString("sandAmount", sandAmount);
                                editor.putString("gravelAmount", gravelAmount);
                                editor.putString("cementDailyPrice", cementDailyPrice);
                                editor.putString("ironDailyPrice", ironDailyPrice);
                                editor.putString("sandDailyPrice", sandDailyPrice);
                                editor.putString("gravelDailyPrice", gravelDailyPrice);
                                editor.putString("cementTotalPrice", cementTotalPrice);
                                editor.putString("ironTotalPrice", ironTotalPrice);
                                editor.putString("sandTotalPrice", sandTotalPrice);
                                editor.putString("gravelTotalPrice", gravelTotalPrice);
                                editor.putString("waterAmount", waterAmount);
                                editor.putString("manufacturingPrice", manufacturingPrice);
                                editor.putString("manufacturingTotalAmount", manufacturingTotalAmount);
                                editor.putString("manPowerPrice", manPowerPrice);
                                editor.putString("itemsTotalPrice", itemsTotalPrice);
                                editor.putString("requestID", requestID);
                                editor.putString("totalBlocksAmount", blocksAmount);
                                editor.putString("blocksItemPrice", blocksItemPrice);
                                editor.putString("blocksTotalPrice", blocksTotalPrice);
                                editor.putString("waterDailyPrice", waterDailyPrice);
                                editor.putString("totalWaterPrice", totalWaterPrice);
                                // This is the area string that was actually sent, either the typed
                                // value or the length times width product.
                                editor.putString("landArea", finalLandArea);
                                // "haveBlocks" is "true" only for ceiling type "3" and "false"
                                // otherwise, so no earlier value remains.
                                if (selectedCeilingType.equals("3")) {
                                    editor.putString("haveBlocks", "true");
                                } else {
                                    editor.putString("haveBlocks", "false");
                                }
                                editor.putString("firstGetTotalPrice", "true");
                                editor.putString("userType", selectedUserType);
                                // apply runs before startActivity, so the output screen sees the
                                // new values through the same preferences instance.
                                editor.apply();
                                startActivity(new Intent(getApplicationContext(), ConcreteEstimationOutputActivity.class));
                                calculateCost.stopAnimation();
                                calculateCost.revertAnimation();
                            } else if (state.equals("0")) {
                                noEnoughMoney();
                                calculateCost.stopAnimation();
                                calculateCost.revertAnimation();
                            } else {
                                calculateCost.stopAnimation();
                                calculateCost.revertAnimation();
                            }
                            // The mode is stored after any state that parsed, so the next onStart
                            // restores the same normal or advanced mode.
                            SharedPreferences shared2 = getSharedPreferences("userType", MODE_PRIVATE);
                            SharedPreferences.Editor editor = shared2.edit();
                            editor.putString("type", selectedUserType);
                            editor.apply();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Reached when state or any result key that was read is missing from
                            // the response.
                            Sneaker.with(ConcreteEstimationActivity.this)
                                    .setMessage(getString(R.string.error_connection_server), R.color.white)
                                    .sneakError();
                            calculateCost.stopAnimation();
                            calculateCost.revertAnimation();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Connectivity is checked again to tell a server failure apart from a lost
                // connection; each case gets a different message.
                if (isNetworkAvailable()) {
                    Sneaker.with(ConcreteEstimationActivity.this)
                            .setMessage(getString(R.string.error_connection_server), R.color.white)
                            .sneakError();
                } else {
                    Sneaker.with(ConcreteEstimationActivity.this)
                            .setMessage(getString(R.string.error_connection), R.color.white)
                            .setIcon(R.drawable.ic_no_connection, R.color.white)
                            .sneak(R.color.grey);
                }
                calculateCost.stopAnimation();
                calculateCost.revertAnimation();
            }
        }

        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        queue.add(jsonObjReq);
    }

    /**
     * Reuses a data-edit dialog layout as a notice. The input field is hidden and a cover image is
     * shown, OK opens PaymentActivity and closes the dialog, and the cancel button just closes it.
     */
    public void noEnoughMoney() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ConcreteEstimationActivity.this);
        View dialogView = getLayoutInflater().inflate(R.layout.edit_user_personal_data_dialog, null);
        dialogBuilder.setView(dialogView);
        ImageView dialogCover = (ImageView) dialogView.findViewById(R.id.dialogCover);
        TextView dialogInputDataType = (TextView) dialogView.findViewById(R.id.new_data_type);
        dialogInputDataType.setText(getString(R.string.not_enough_money));
        dialogInputDataType.setGravity(Gravity.CENTER);
        dialogInputDataType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        dialogInputDataType.setTextColor(getResources().getColor(R.color.black));
        EditText newDataInput = (EditText) dialogView.findViewById(R.id.new_data);
        newDataInput.setVisibility(View.GONE);
        dialogCover.setVisibility(View.VISIBLE);
        dialogCover.setImageResource(R.drawable.bg_new_price);
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        // Touching outside the dialog does not dismiss it, so the buttons close it.
        alertDialog.setCanceledOnTouchOutside(false);
        ImageButton cancel = (ImageButton) dialogView.findViewById(R.id.cancelBTN);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        Button ok = (Button) dialogView.findViewById(R.id.ok_btn);
        ok.setText(getString(R.string.go_payment));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), PaymentActivity.class));
                alertDialog.cancel();
            }
        });
    }

    /**
     * Installs the toolbar as the action bar. Its up arrow acts as the back button.
     */
    private void set_ActionBar() {
        Toolbar concreteToolbar = (Toolbar) findViewById(R.id.concrete_activity_toolbar);
        setSupportActionBar(concreteToolbar);
        getSupportActionBar().setTitle(getString(R.string.concrete_estimation));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        concreteToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Reads the stored language code, defaulting to "en", sets it as the JVM default locale and
     * pushes it into the application resources. onCreate calls it before inflating the layout.
     */
    public void setAppLanguage() {
        SharedPreferences shared = getSharedPreferences("Language_Type",
                Context.MODE_PRIVATE);
        String currentLanguage = shared.getString("Language Type", "en");
        Locale locale = new Locale(currentLanguage);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config,
                getResources().getDisplayMetrics());
    }
}
