/*
 * Shows the saved concrete cost estimate as a list of material rows with quantities, unit prices
 * and totals, plus a grand total and buttons to suggested places and drawings. onCreate first
 * applies the stored language and then calls getCostEstimationResults, which loads every value
 * from the "CostEstimationOutputsForOrdinaryPeople" preferences into string fields and sets
 * `shared`. The rows are then built from those fields according to the stored user type. The
 * drawings button is shown only for a narrow range of land area. Leaving the screen takes two back
 * presses, counted in firstTimeBack.
 */
package codes.almohands.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import codes.almohands.Adapter.ConcreteEstimationOutputAdapter;
import codes.almohands.Models.CostEstimationOutputModel;
import codes.almohands.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ConcreteEstimationOutputActivity extends AppCompatActivity {

    /**
     * Back-press state: "0" until the first back press, then "1". onBackPressed reads it to decide
     * between showing a hint and finishing.
     */
    String firstTimeBack = "0";

    private RecyclerView costOutputsRecyclerView;
    private ConcreteEstimationOutputAdapter costEstimationOutputAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * The adapter is built around this same list object, and onCreate appends the rows to it after
     * the adapter is attached.
     */
    private ArrayList<CostEstimationOutputModel> cesEstimationOutputDetails = new ArrayList<>();

    private Button itemsTotalCost, suggestedDrawings, suggestedPlase;
    private LinearLayout costView;
    private TextView itemsAllCost,itemsAllCostCurrency;
    /**
     * The unit and total price for water are kept as strings and passed to the water row
     * unchanged.
     */
    String itemsTotalPrice, waterDailyPrice;
    String[] currencyNames;

    /**
     * Filled from preferences by getCostEstimationResults and shown as row text without
     * reformatting. The block fields are set only for user type "2", and the manufacturing and
     * man-power fields only for type "1", so the other group stays null.
     */
    String cementAmountFromDatabase, sandAmountFromDatabase, gravelAmountFromDatabase, ironAmountFromDatabase,
            waterAmountFromDatabase,
            cementDailyPriceFromDatabase, ironDailyPriceFromDatabase, sandDailyPriceFromDatabase, gravelDailyPriceFromDatabase,
            cementTotalPriceFromDatabase, ironTotalPriceFromDatabase, sandTotalPriceFromDatabase, gravelTotalPriceFromDatabase,
            blocksAmountFromDatabase, blocksDailyPriceFromDatabase, blocksTotalPriceFromDatabase,
            userTypeFromDatabase, manufacturingPriceFromDatabase, manufacturingTotalAmountFromDatabase,
            manPowerPrice, totalWaterPrice, haveBlocks;

    /**
     * Assigned only in getCostEstimationResults and null until then, so the total-price reads in
     * onCreate and in the click listener depend on that call running first.
     */
    SharedPreferences shared;
    String itemsCurrency;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView and before every getString call, so resources loaded
        // afterwards follow the stored locale.
        setAppLanguage();
        setContentView(R.layout.activity_cost_estimation_output);
        set_ActionBar();

        //take land area from the saved estimation outputs
        SharedPreferences myPrefs = this.getApplicationContext().getSharedPreferences("CostEstimationOutputsForOrdinaryPeople", MODE_PRIVATE);
        String landArea = myPrefs.getString("landArea","");
        // An absent key returns "", which Float.parseFloat rejects with a NumberFormatException,
        // so landArea must already be stored as numeric text when this screen opens.
        float land_area = Float.parseFloat(landArea);

        // currency names used by the adapter
        currencyNames = getResources().getStringArray(R.array.currency);

        // Must come before the total display and the row setup below: it assigns `shared` and the
        // user type that both of them read.
        getCostEstimationResults();

        costView = (LinearLayout) findViewById(R.id.costLayout);
        itemsAllCost = (TextView) findViewById(R.id.itemsTotalCost);
        itemsAllCostCurrency = (TextView) findViewById(R.id.itemsTotalCostCurrency);
        // The currency label starts as the LE string. The total button can later replace it with
        // the stored currency.
        itemsAllCostCurrency.setText(getString(R.string.LE));


        itemsTotalCost = (Button) findViewById(R.id.total_items_cost_btn);
        itemsTotalPrice = shared.getString("itemsTotalPrice", "");
        float totalPrice = Float.parseFloat(itemsTotalPrice);
        // The pattern groups thousands and drops fraction digits, rounding half-even. For example,
        // a stored "1234567.8" is shown as "1,234,568".
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        String formattedTotalPrice = formatter.format(totalPrice);
        itemsAllCost.setText(formattedTotalPrice);
        itemsTotalCost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String firstTotalPrice = shared.getString("firstGetTotalPrice", "");

                // The total and currency are refreshed only when "firstGetTotalPrice" is exactly
                // "false". An absent key ("") or any other value leaves the text set during
                // creation.
                if (!firstTotalPrice.equals("")) {
                    if (firstTotalPrice.equals("false")) {

                        itemsTotalPrice = shared.getString("itemsTotalPrice", "");
                        float totalPrice = Float.parseFloat(itemsTotalPrice);
                        DecimalFormat formatter = new DecimalFormat("#,###,###");
                        String formattedTotalPrice = formatter.format(totalPrice);
                        itemsAllCost.setText(formattedTotalPrice);

                        itemsCurrency = shared.getString("itemsTotalPriceCurrency", "");
                        itemsAllCostCurrency.setText(itemsCurrency);
                    }
                }
            }
        });


        suggestedPlase = (Button) findViewById(R.id.suggested_places_btn);
        suggestedPlase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), FirstActivity.class);
                i.putExtra("FRAGMENT_ID", 2);
                startActivity(i);
            }
        });


        suggestedDrawings = (Button) findViewById(R.id.suggested_drawings_btn);
        suggestedDrawings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), SuggestedDrawingsActivity.class));
            }
        });


        costOutputsRecyclerView = (RecyclerView) findViewById(R.id.cost_estimation_outputs);
        // The list is laid out at a fixed size and does not scroll on its own, so scrolling is
        // left to its parent.
        costOutputsRecyclerView.setHasFixedSize(true);
        costOutputsRecyclerView.setNestedScrollingEnabled(false);

        mLayoutManager = new LinearLayoutManager(this);
        costOutputsRecyclerView.setLayoutManager(mLayoutManager);
        costEstimationOutputAdapter = new ConcreteEstimationOutputAdapter(ConcreteEstimationOutputActivity.this, cesEstimationOutputDetails, currencyNames);
        costOutputsRecyclerView.setAdapter(costEstimationOutputAdapter);

        //items listed depend on the stored user type
        if (userTypeFromDatabase.equals("2")) {

            cesEstimationOutputDetails.add(new CostEstimationOutputModel(getResources().getDrawable(
                    R.drawable.bg_steel),
                    getString(R.string.steel), ironAmountFromDatabase, getString(R.string.ton),
                    getString(R.string.ton_price), ironDailyPriceFromDatabase,
                    ironTotalPriceFromDatabase, getString(R.string.LE), getString(R.string.LE)));

            cesEstimationOutputDetails.add(new CostEstimationOutputModel(getResources().getDrawable(
                    R.drawable.bg_cement),
                    getString(R.string.cement), cementAmountFromDatabase, getString(R.string.ton),
                    getString(R.string.ton_price), cementDailyPriceFromDatabase,
                    cementTotalPriceFromDatabase, getString(R.string.LE), getString(R.string.LE)));

            cesEstimationOutputDetails.add(new CostEstimationOutputModel(getResources().getDrawable(
                    R.drawable.bg_gravel),
                    getString(R.string.gravel), gravelAmountFromDatabase, getString(R.string.m3),
                    getString(R.string.m3_price), gravelDailyPriceFromDatabase,
                    gravelTotalPriceFromDatabase, getString(R.string.LE), getString(R.string.LE)));

            cesEstimationOutputDetails.add(new CostEstimationOutputModel(getResources().getDrawable(
                    R.drawable.bg_sand),
                    getString(R.string.sand), sandAmountFromDatabase, getString(R.string.m3), getString(R.string.m3_price), sandDailyPriceFromDatabase,
                    sandTotalPriceFromDatabase, getString(R.string.LE), getString(R.string.LE)));

            cesEstimationOutputDetails.add(new CostEstimationOutputModel(getResources().getDrawable(
                    R.drawable.bg_water_car),
                    getString(R.string.water), waterAmountFromDatabase, getString(R.string.m3),
                    getString(R.string.m3_price), waterDailyPrice,
                    totalWaterPrice, getString(R.string.LE), getString(R.string.LE)));


            // haveBlocks falls back to "false" in getCostEstimationResults, so a missing key hides
            // the blocks row.
            if (haveBlocks.equals("true")) {
                cesEstimationOutputDetails.add(new CostEstimationOutputModel(getResources().getDrawable(
                        R.drawable.bg_blocs),
                        getString(R.string.blocks), blocksAmountFromDatabase, getString(R.string.block), getString(R.string.block_price), blocksDailyPriceFromDatabase,
                        blocksTotalPriceFromDatabase, getString(R.string.LE), getString(R.string.LE)));
            }

        } else if (userTypeFromDatabase.equals("1")) {

            cesEstimationOutputDetails.add(new CostEstimationOutputModel(getResources().getDrawable(
                    R.drawable.bg_steel),
                    getString(R.string.steel), ironAmountFromDatabase, getString(R.string.ton),
                    getString(R.string.ton_price), ironDailyPriceFromDatabase,
                    ironTotalPriceFromDatabase, getString(R.string.LE), getString(R.string.LE)));

            cesEstimationOutputDetails.add(new CostEstimationOutputModel(getResources().getDrawable(
                    R.drawable.bg_cement),
                    getString(R.string.cement), cementAmountFromDatabase, getString(R.string.ton),
                    getString(R.string.ton_price), cementDailyPriceFromDatabase,
                    cementTotalPriceFromDatabase, getString(R.string.LE), getString(R.string.LE)));

            cesEstimationOutputDetails.add(new CostEstimationOutputModel(getResources().getDrawable(
                    R.drawable.bg_gravel),
                    getString(R.string.gravel), gravelAmountFromDatabase, getString(R.string.m3),
                    getString(R.string.m3_price), gravelDailyPriceFromDatabase,
                    gravelTotalPriceFromDatabase, getString(R.string.LE), getString(R.string.LE)));

            cesEstimationOutputDetails.add(new CostEstimationOutputModel(getResources().getDrawable(
                    R.drawable.bg_sand),
                    getString(R.string.sand), sandAmountFromDatabase, getString(R.string.m3), getString(R.string.m3_price), sandDailyPriceFromDatabase,
                    sandTotalPriceFromDatabase, getString(R.string.LE), getString(R.string.LE)));

            cesEstimationOutputDetails.add(new CostEstimationOutputModel(getResources().getDrawable(
                    R.drawable.bg_water_car),
                    getString(R.string.water), waterAmountFromDatabase, getString(R.string.m3),
                    getString(R.string.m3_price), waterDailyPrice,
                    totalWaterPrice, getString(R.string.LE), getString(R.string.LE)));

            // The manufacturing row uses manufacturingTotalAmount as its quantity, manPowerPrice
            // as its unit price and manufacturingPrice as its total.
            cesEstimationOutputDetails.add(new CostEstimationOutputModel(getResources().getDrawable(
                    R.drawable.bg_manufacturing),
                    getString(R.string.manufacturing), manufacturingTotalAmountFromDatabase, getString(R.string.m3), getString(R.string.m3_price), manPowerPrice, manufacturingPriceFromDatabase, getString(R.string.LE), getString(R.string.LE)));

        }


        // The drawings button is visible only for 70 <= area <= 95. For example, 70 and 95 show
        // it, while 69.9 and 95.1 hide it.
        if (land_area < 70) {
            suggestedDrawings.setVisibility(View.GONE);
        } else if (land_area > 95) {
            suggestedDrawings.setVisibility(View.GONE);
        } else {
            suggestedDrawings.setVisibility(View.VISIBLE);
        }


    }


    private void set_ActionBar() {
        Toolbar costEstimationOrdinaryPeopleToolbar = (Toolbar) findViewById(R.id.cost_estimation_ordinary_people_activity_toolbar);
        setSupportActionBar(costEstimationOrdinaryPeopleToolbar);
        getSupportActionBar().setTitle(getString(R.string.quantities_and_cost));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow goes through onBackPressed, so it follows the same two-press rule
        // as the system back button.
        costEstimationOrdinaryPeopleToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Reads the language code from the "Language_Type" preferences, falling back to "en". It then
     * sets it as the JVM default locale and pushes it into the application resources'
     * configuration.
     */
    public void setAppLanguage() {


        //Take Language Type Shared Preference
        String ln;
        SharedPreferences languageType = getSharedPreferences("Language_Type", MODE_PRIVATE);
        ln = languageType.getString("Language Type", "en");


        //application language
        Locale locale = new Locale(ln);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config, getResources().getDisplayMetrics());

    }

    public void getCostEstimationResults() {

        // This is the same preferences file from which onCreate reads landArea.
        shared = getSharedPreferences("CostEstimationOutputsForOrdinaryPeople", MODE_PRIVATE);


        DecimalFormat formatter = new DecimalFormat("#,###,###");


        cementAmountFromDatabase = shared.getString("cementAmount", "");
        // Each amount must be numeric text, because Float.parseFloat throws on the "" default. The
        // formatted results are not kept, and the prices and totals below are stored as text
        // without parsing.
        float cementAmountFromDatabaseFloat = Float.parseFloat(cementAmountFromDatabase);
        formatter.format(cementAmountFromDatabaseFloat);

        ironAmountFromDatabase = shared.getString("ironAmount", "");
        float ironAmountFromDatabaseFloat = Float.parseFloat(ironAmountFromDatabase);
        formatter.format(ironAmountFromDatabaseFloat);

        sandAmountFromDatabase = shared.getString("sandAmount", "");
        float sandAmountFromDatabaseFloat = Float.parseFloat(sandAmountFromDatabase);
        formatter.format(sandAmountFromDatabaseFloat);

        gravelAmountFromDatabase = shared.getString("gravelAmount", "");
        float gravelAmountFromDatabaseFloat = Float.parseFloat(gravelAmountFromDatabase);
        formatter.format(gravelAmountFromDatabaseFloat);


        cementDailyPriceFromDatabase = shared.getString("cementDailyPrice", "");
        ironDailyPriceFromDatabase = shared.getString("ironDailyPrice", "");
        sandDailyPriceFromDatabase = shared.getString("sandDailyPrice", "");
        gravelDailyPriceFromDatabase = shared.getString("gravelDailyPrice", "");


        cementTotalPriceFromDatabase = shared.getString("cementTotalPrice", "");
        ironTotalPriceFromDatabase = shared.getString("ironTotalPrice", "");
        sandTotalPriceFromDatabase = shared.getString("sandTotalPrice", "");
        gravelTotalPriceFromDatabase = shared.getString("gravelTotalPrice", "");

        waterAmountFromDatabase = shared.getString("waterAmount", "");
        waterDailyPrice = shared.getString("waterDailyPrice", "");
        totalWaterPrice = shared.getString("totalWaterPrice", "");


        userTypeFromDatabase = shared.getString("userType", "");


        // Type-specific keys are read only for the matching type.
        if (userTypeFromDatabase.equals("2")) {

            blocksAmountFromDatabase = shared.getString("totalBlocksAmount", "");
            blocksDailyPriceFromDatabase = shared.getString("blocksItemPrice", "");
            blocksTotalPriceFromDatabase = shared.getString("blocksTotalPrice", "");
            haveBlocks = shared.getString("haveBlocks", "false");

        } else if (userTypeFromDatabase.equals("1")) {
            manufacturingPriceFromDatabase = shared.getString("manufacturingPrice", "");
            manufacturingTotalAmountFromDatabase = shared.getString("manufacturingTotalAmount", "");
            manPowerPrice = shared.getString("manPowerPrice", "");
        }

    }


    @Override
    public void onBackPressed() {
        // The first press only shows the hint and sets the flag to "1". Nothing sets it back, so
        // every later press finishes the activity.
        if (firstTimeBack.equals("0")) {
            Toast.makeText(this, getString(R.string.press_to_back), Toast.LENGTH_SHORT).show();
            firstTimeBack = "1";
        } else if (firstTimeBack.equals("1")) {
            finish();
        }
    }


}
