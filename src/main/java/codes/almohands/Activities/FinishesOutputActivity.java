/*
 * Builds a screen that lists estimated material quantities and costs for one finishing job, using
 * choices and results that earlier screens stored in SharedPreferences. onCreate sets the locale,
 * inflates the layout and reads the "typesForFinishes" store. partsType picks the section title
 * and icon, while userType, plasteringType and plasteringSubType pick which outputs store is read
 * and which rows are built. Each row pairs a stored quantity with a fixed unit price and their
 * product, and all rows go into one list shown in a RecyclerView that a tap on the header
 * collapses or expands. Leaving takes two back presses, from the hardware key or the toolbar
 * arrow, and the second press may reset the stored outputs to "0" before the activity finishes.
 */
package codes.almohands.Activities;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import codes.almohands.Adapter.FinishesEstimationOutputAdapter;
import codes.almohands.Models.FinishesEstimationOutputModel;
import codes.almohands.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Holds only the view references that initViews fetches, the row list with its adapter, and a
 * back-press flag; all rows are built once in onCreate, and no other method changes them.
 */
public class FinishesOutputActivity extends AppCompatActivity {
    /**
     * String flag for onBackPressed: "0" until the first press, then "1" for the rest of this
     * instance's life.
     */
    private String firstTimeBack = "0";
    private ImageView outputsTitleIcon;
    private RecyclerView buildingOutputs;
    private TextView outputsTitle;
    private LinearLayout building;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Created only in the partsType branches "1" to "6", so for any other partsType it stays null
     * and the RecyclerView never gets an adapter.
     */
    private FinishesEstimationOutputAdapter finishesEstimationOutputAdapter;

    /**
     * Handed to the adapter and filled only in onCreate; a recreated activity starts from a new
     * empty list, so rows are never added twice.
     */
    private ArrayList<FinishesEstimationOutputModel> finishesEstimationOutputDetails = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the default locale is set before any view is inflated or
        // string is looked up.
        setAppLanguage();
        setContentView(R.layout.activity_finishes_output);
        set_ActionBar();
        initViews();

        // Every value here is a string code, and "0" stands in when a key was never written.
        SharedPreferences shared = getSharedPreferences("typesForFinishes", MODE_PRIVATE);
        // "0" leads to the single block row from the simple-user store and "1" to the four
        // advanced rows; any other value gives partsType "1" a header with an empty list.
        final String userType = shared.getString("userType", "0");
        // Read on every entry but checked only inside the partsType "2" branch, like
        // plasteringSubType below.
        final String plasteringTpye = shared.getString("plasteringType", "0");
        final String plasteringSubType = shared.getString("plasteringSubType", "0");
        // Selects one of six sections; a value outside "1" to "6", including the "0" fallback,
        // matches no branch, so title, icon and visibility keep their layout defaults.
        final String partsType = shared.getString("partsType", "0");
        // Building section, the only one whose rows depend on userType.
        if (partsType.equals("1")) {
            building.setVisibility(View.VISIBLE);
            buildingOutputs.setVisibility(View.VISIBLE);
            outputsTitle.setText(getResources().getString(R.string.building));
            outputsTitleIcon.setImageResource(R.drawable.ic_building_type);

            //settting recycler view
            finishesEstimationOutputAdapter = new FinishesEstimationOutputAdapter(this, finishesEstimationOutputDetails);
            // The adapter is created over the still-empty list, and no notify call follows the
            // adds below; the rows are already in the list when onCreate returns, before the
            // screen is first laid out.
            buildingOutputs.setAdapter(finishesEstimationOutputAdapter);

            if (userType.equals("0")) {
                SharedPreferences simpleUserShared = getSharedPreferences("simpleUserBuildingOutputs", MODE_PRIVATE);
                // Falls back to "0", so an unset key gives a quantity of "0" and a total of "0.0"
                // rather than an exception.
                String blockNumber = simpleUserShared.getString("blockNumber", "0");
                // Constructor order used by every row: icon, material name, quantity, unit, price
                // label, unit price, total, then two currency labels. The literal 0.4 is a double,
                // so the float from parseFloat is widened and the total is formatted as a double.
                // A stored value that is not a number makes Float.parseFloat throw
                // NumberFormatException, which ends onCreate.
                finishesEstimationOutputDetails.add(new FinishesEstimationOutputModel(getResources().getDrawable(R.drawable.bg_red_block)
                        , getString(R.string.blocks), blockNumber, getString(R.string.block), getString(R.string.block_price)
                        , "0.4", String.valueOf(0.4 * Float.parseFloat(blockNumber)), getString(R.string.LE)
                        , getString(R.string.LE)));
            }
            else if (userType.equals("1")) {
                // Advanced store; its four rows come out in the order blocks, cement, sand, water.
                SharedPreferences partShared = getSharedPreferences("buildingFinishesAdvancedOutputs", MODE_PRIVATE);
                String blockNumber = partShared.getString("blockNumber", "0");
                String sandAmount = partShared.getString("sandAmount", "0");
                String cementAmount = partShared.getString("cementAmount", "0");
                String waterAmount = partShared.getString("waterAmount", "0");
                // cementPack is never priced; it only extends the cement unit label below.
                String cementPack = partShared.getString("cementPack", "0");
                //blockNumber
                finishesEstimationOutputDetails.add(new FinishesEstimationOutputModel(getResources().getDrawable(R.drawable.bg_red_block)
                        , getString(R.string.blocks), blockNumber, getString(R.string.block), getString(R.string.block_price)
                        , "0.4", String.valueOf(0.4 * Float.parseFloat(blockNumber)), getString(R.string.LE)
                        , getString(R.string.LE)));
                //cementAmount
                String cementPackAmount = cementPack + getString(R.string.pack);
                // Unit label is the ton string, " - ", then cementPack joined directly to the pack
                // string, e.g. "12" plus the pack label. Here the int 800 times a float gives a
                // float: a cementAmount of "2.5" yields 800 × 2.5 = 2000.0, shown as "2000.0".
                finishesEstimationOutputDetails.add(new FinishesEstimationOutputModel(getResources().getDrawable(R.drawable.bg_cement)
                        , getString(R.string.cement), cementAmount, getString(R.string.ton) + " - " + cementPackAmount, getString(R.string.ton_price)
                        , "800", String.valueOf(800 * Float.parseFloat(cementAmount)), getString(R.string.LE)
                        , getString(R.string.LE)));
                //sandAmount
                finishesEstimationOutputDetails.add(new FinishesEstimationOutputModel(getResources().getDrawable(R.drawable.bg_sand)
                        , getString(R.string.sand), sandAmount, getString(R.string.m3), getString(R.string.m3_price)
                        , "140", String.valueOf(140 * Float.parseFloat(sandAmount)), getString(R.string.LE)
                        , getString(R.string.LE)));
                //waterAmount
                finishesEstimationOutputDetails.add(new FinishesEstimationOutputModel(getResources().getDrawable(R.drawable.bg_water_car)
                        , getString(R.string.water), waterAmount, getString(R.string.m3), getString(R.string.m3_price)
                        , "200", String.valueOf(200 * Float.parseFloat(waterAmount)), getString(R.string.LE)
                        , getString(R.string.LE)));
            }


        } else if (partsType.equals("2")) {
            // Plastering section; plasteringTpye and, for types "3" and "4", plasteringSubType
            // decide the rows, and any other combination shows the header over an empty list.
            building.setVisibility(View.VISIBLE);
            buildingOutputs.setVisibility(View.VISIBLE);
            outputsTitle.setText(getResources().getString(R.string.plastering));
            outputsTitleIcon.setImageResource(R.drawable.ic_plastering);

            //settting recycler view
            finishesEstimationOutputAdapter = new FinishesEstimationOutputAdapter(this, finishesEstimationOutputDetails);
            // Same adapter setup as the building branch; the rows below are added to the same list
            // after this call.
            buildingOutputs.setAdapter(finishesEstimationOutputAdapter);

            //For Outside
            if(plasteringTpye.equals("1")){
                SharedPreferences partShared = getSharedPreferences("plasteringFinishesOutsideOutputs", MODE_PRIVATE);
                String sandAmount = partShared.getString("sandAmount", "0");
                String cementAmount = partShared.getString("cementAmount", "0");
                String waterAmount = partShared.getString("waterAmount", "0");
                String sandWholeBuilding = partShared.getString("sandWholeBuilding", "0");
                String cementWholeBuilding = partShared.getString("cementWholeBuilding", "0");
                String wtaerWholeBuilding = partShared.getString("wtaerWholeBuilding", "0");


                // Whole-building totals use the same price literals as the building rows: 800 per
                // ton of cement, 140 per m3 of sand, 200 per m3 of water; a sand value of "3"
                // gives 140 × 3 = 420.0.
                finishesEstimationOutputDetails.add(new FinishesEstimationOutputModel(getResources().getDrawable(R.drawable.bg_cement)
                        , getString(R.string.cement), cementWholeBuilding, getString(R.string.ton), getString(R.string.ton_price)
                        , "800", String.valueOf(800 * Float.parseFloat(cementWholeBuilding)), getString(R.string.LE)
                        , getString(R.string.LE)));
                //sandWholeBuilding
                finishesEstimationOutputDetails.add(new FinishesEstimationOutputModel(getResources().getDrawable(R.drawable.bg_sand)
                        , getString(R.string.sand), sandWholeBuilding, getString(R.string.m3), getString(R.string.m3_price)
                        , "140", String.valueOf(140 * Float.parseFloat(sandWholeBuilding)), getString(R.string.LE)
                        , getString(R.string.LE)));
                //wtaerWholeBuilding
                finishesEstimationOutputDetails.add(new FinishesEstimationOutputModel(getResources().getDrawable(R.drawable.bg_water_car)
                        , getString(R.string.water), wtaerWholeBuilding, getString(R.string.m3), getString(R.string.m3_price)
                        , "200", String.valueOf(200 * Float.parseFloat(wtaerWholeBuilding)), getString(R.string.LE)
                        , getString(R.string.LE)));
            }
            else if(plasteringTpye.equals("2") || plasteringTpye.equals("3") || plasteringTpye.equals("4")){

                //For Inside
                if(plasteringTpye.equals("2")){
                    SharedPreferences partShared = getSharedPreferences("plasteringFinishesInsideOutputs", MODE_PRIVATE);
                    String sandAmount = partShared.getString("sandAmount", "0");
                    String cementAmount = partShared.getString("cementAmount", "0");
                    String waterAmount = partShared.getString("waterAmount", "0");
                    String sandWholeBuilding = partShared.getString("sandWholeBuilding", "0");
                    String cementWholeBuilding = partShared.getString("cementWholeBuilding", "0");
                    String wtaerWholeBuilding = partShared.getString("wtaerWholeBuilding", "0");


                    finishesEstimationOutputDetails.add(new FinishesEstimationOutputModel(getResources().getDrawable(R.drawable.bg_cement)
                            , getString(R.string.cement), cementWholeBuilding, getString(R.string.ton), getString(R.string.ton_price)
                            , "800", String.valueOf(800 * Float.parseFloat(cementWholeBuilding)), getString(R.string.LE)
                            , getString(R.string.LE)));
                    //sandWholeBuilding
                    finishesEstimationOutputDetails.add(new FinishesEstimationOutputModel(getResources().getDrawable(R.drawable.bg_sand)
                            , getString(R.string.sand), sandWholeBuilding, getString(R.string.m3), getString(R.string.m3_price)
                            , "140", String.valueOf(140 * Float.parseFloat(sandWholeBuilding)), getString(R.string.LE)
                            , getString(R.string.LE)));
                    //wtaerWholeBuilding
                    finishesEstimationOutputDetails.add(new FinishesEstimationOutputModel(getResources().getDrawable(R.drawable.bg_water_car)
                            , getString(R.string.water), wtaerWholeBuilding, getString(R.string.m3), getString(R.string.m3_price)
                            , "200", String.valueOf(200 * Float.parseFloat(wtaerWholeBuilding)), getString(R.string.LE)
                            , getString(R.string.LE)));
                }
                // These three ifs act as an if/else chain because plasteringTpye holds one value;
                // within each, a subtype outside the listed ones adds no rows.
                if(plasteringTpye.equals("3")){
                    //For Inside Subtypes
                    if(plasteringSubType.equals("1")){
                        // Subtype "1" of type "3" reads only the gypsum and gear totals from the
                        // inside store and shows them in kg; gypsumPackets and gearPackets are
                        // read but not shown.
                        SharedPreferences partShared = getSharedPreferences("plasteringFinishesInsideOutputs", MODE_PRIVATE);
                        String gypsumPackets = partShared.getString("gypsumPackets", "0");
                        String gearPackets = partShared.getString("gearPackets", "0");
                        String allGearPackets = partShared.getString("allGearPackets", "0");
                        String allGypsumPackets = partShared.getString("allGypsumPackets", "0");


                        // The gear row reuses the cement drawable and the 800 price, and the
                        // gypsum row below uses 140; an allGearPackets of "3" gives 800 × 3 =
                        // 2400.0.
                        finishesEstimationOutputDetails.add(new FinishesEstimationOutputModel(getResources().getDrawable(R.drawable.bg_cement)
                                , getString(R.string.gear), allGearPackets, getString(R.string.kg), getString(R.string.kg_price)
                                , "800", String.valueOf(800 * Float.parseFloat(allGearPackets)), getString(R.string.LE)
                                , getString(R.string.LE)));
                        //allGypsumPackets
                        finishesEstimationOutputDetails.add(new FinishesEstimationOutputModel(getResources().getDrawable(R.drawable.bg_gypsum)
                                , getString(R.string.gypsum), allGypsumPackets, getString(R.string.kg), getString(R.string.kg_price)
                                , "140", String.valueOf(140 * Float.parseFloat(allGypsumPackets)), getString(R.string.LE)
                                , getString(R.string.LE)));
                    }
                    else if(plasteringSubType.equals("2")){
                        //For Inside Subtypes
                        SharedPreferences partShared = getSharedPreferences("plasteringFinishesInsideOutputs", MODE_PRIVATE);
                        String sandAmount = partShared.getString("sandAmount", "0");
                        String cementAmount = partShared.getString("cementAmount", "0");
                        String waterAmount = partShared.getString("waterAmount", "0");
                        String sandWholeBuilding = partShared.getString("sandWholeBuilding", "0");
                        String cementWholeBuilding = partShared.getString("cementWholeBuilding", "0");
                        String wtaerWholeBuilding = partShared.getString("wtaerWholeBuilding", "0");


                        finishesEstimationOutputDetails.add(new FinishesEstimationOutputModel(getResources().getDrawable(R.drawable.bg_cement)
                                , getString(R.string.cement), cementWholeBuilding, getString(R.string.ton), getString(R.string.ton_price)
                                , "800", String.valueOf(800 * Float.parseFloat(cementWholeBuilding)), getString(R.string.LE)
                                , getString(R.string.LE)));
                        //sandWholeBuilding
                        finishesEstimationOutputDetails.add(new FinishesEstimationOutputModel(getResources().getDrawable(R.drawable.bg_sand)
                                , getString(R.string.sand), sandWholeBuilding, getString(R.string.m3), getString(R.string.m3_price)
                                , "140", String.valueOf(140 * Float.parseFloat(sandWholeBuilding)), getString(R.string.LE)
                                , getString(R.string.LE)));
                        //wtaerWholeBuilding
                        finishesEstimationOutputDetails.add(new FinishesEstimationOutputModel(getResources().getDrawable(R.drawable.bg_water_car)
                                , getString(R.string.water), wtaerWholeBuilding, getString(R.string.m3), getString(R.string.m3_price)
                                , "200", String.valueOf(200 * Float.parseFloat(wtaerWholeBuilding)), getString(R.string.LE)
                                , getString(R.string.LE)));
                    }
                }
                // Subtype "1" combines the gear and gypsum rows with the cement, sand and water
                // rows, five rows in all, while subtypes "2" and "3" show only the three
                // whole-building rows.
                if(plasteringTpye.equals("4")){
                    if(plasteringSubType.equals("1")){
                        //For Inside Subtypes
                        SharedPreferences partShared = getSharedPreferences("plasteringFinishesInsideOutputs", MODE_PRIVATE);
                        String sandAmount = partShared.getString("sandAmount", "0");
                        String cementAmount = partShared.getString("cementAmount", "0");
                        String waterAmount = partShared.getString("waterAmount", "0");
                        String sandWholeBuilding = partShared.getString("sandWholeBuilding", "0");
                        String cementWholeBuilding = partShared.getString("cementWholeBuilding", "0");
                        String wtaerWholeBuilding = partShared.getString("wtaerWholeBuilding", "0");
                        String allGearPackets = partShared.getString("allGearPackets", "0");
                        String allGypsumPackets = partShared.getString("allGypsumPackets", "0");


                        // Row order for this subtype is gear, gypsum, cement, sand, water, all
                        // read from the single inside store.
                        finishesEstimationOutputDetails.add(new FinishesEstimationOutputModel(getResources().getDrawable(R.drawable.bg_cement)
                                , getString(R.string.gear), allGearPackets, getString(R.string.kg), getString(R.string.kg_price)
                                , "800", String.valueOf(800 * Float.parseFloat(allGearPackets)), getString(R.string.LE)
                                , getString(R.string.LE)));
                        //allGypsumPackets
                        finishesEstimationOutputDetails.add(new FinishesEstimationOutputModel(getResources().getDrawable(R.drawable.bg_gypsum)
                                , getString(R.string.gypsum), allGypsumPackets, getString(R.string.kg), getString(R.string.kg_price)
                                , "140", String.valueOf(140 * Float.parseFloat(allGypsumPackets)), getString(R.string.LE)
                                , getString(R.string.LE)));
                        // cementAmount
                        finishesEstimationOutputDetails.add(new FinishesEstimationOutputModel(getResources().getDrawable(R.drawable.bg_cement)
                                , getString(R.string.cement), cementWholeBuilding, getString(R.string.ton), getString(R.string.ton_price)
                                , "800", String.valueOf(800 * Float.parseFloat(cementWholeBuilding)), getString(R.string.LE)
                                , getString(R.string.LE)));
                        //sandWholeBuilding
                        finishesEstimationOutputDetails.add(new FinishesEstimationOutputModel(getResources().getDrawable(R.drawable.bg_sand)
                                , getString(R.string.sand), sandWholeBuilding, getString(R.string.m3), getString(R.string.m3_price)
                                , "140", String.valueOf(140 * Float.parseFloat(sandWholeBuilding)), getString(R.string.LE)
                                , getString(R.string.LE)));
                        //wtaerWholeBuilding
                        finishesEstimationOutputDetails.add(new FinishesEstimationOutputModel(getResources().getDrawable(R.drawable.bg_water_car)
                                , getString(R.string.water), wtaerWholeBuilding, getString(R.string.m3), getString(R.string.m3_price)
                                , "200", String.valueOf(200 * Float.parseFloat(wtaerWholeBuilding)), getString(R.string.LE)
                                , getString(R.string.LE)));
                    }
                    else if(plasteringSubType.equals("2")){
                        //For Inside Subtypes
                        SharedPreferences partShared = getSharedPreferences("plasteringFinishesInsideOutputs", MODE_PRIVATE);
                        // Same keys and rows as subtype "2" of type "3", so both choices display
                        // identical output.
                        String sandAmount = partShared.getString("sandAmount", "0");
                        String cementAmount = partShared.getString("cementAmount", "0");
                        String waterAmount = partShared.getString("waterAmount", "0");
                        String sandWholeBuilding = partShared.getString("sandWholeBuilding", "0");
                        String cementWholeBuilding = partShared.getString("cementWholeBuilding", "0");
                        String wtaerWholeBuilding = partShared.getString("wtaerWholeBuilding", "0");


                        finishesEstimationOutputDetails.add(new FinishesEstimationOutputModel(getResources().getDrawable(R.drawable.bg_cement)
                                , getString(R.string.cement), cementWholeBuilding, getString(R.string.ton), getString(R.string.ton_price)
                                , "800", String.valueOf(800 * Float.parseFloat(cementWholeBuilding)), getString(R.string.LE)
                                , getString(R.string.LE)));
                        //sandWholeBuilding
                        finishesEstimationOutputDetails.add(new FinishesEstimationOutputModel(getResources().getDrawable(R.drawable.bg_sand)
                                , getString(R.string.sand), sandWholeBuilding, getString(R.string.m3), getString(R.string.m3_price)
                                , "140", String.valueOf(140 * Float.parseFloat(sandWholeBuilding)), getString(R.string.LE)
                                , getString(R.string.LE)));
                        //wtaerWholeBuilding
                        finishesEstimationOutputDetails.add(new FinishesEstimationOutputModel(getResources().getDrawable(R.drawable.bg_water_car)
                                , getString(R.string.water), wtaerWholeBuilding, getString(R.string.m3), getString(R.string.m3_price)
                                , "200", String.valueOf(200 * Float.parseFloat(wtaerWholeBuilding)), getString(R.string.LE)
                                , getString(R.string.LE)));
                    }
                    else if(plasteringSubType.equals("3")){
                        //For Inside Subtypes
                        SharedPreferences partShared = getSharedPreferences("plasteringFinishesInsideOutputs", MODE_PRIVATE);
                        // Again the same three rows from the inside store, identical to subtype
                        // "2" above.
                        String sandAmount = partShared.getString("sandAmount", "0");
                        String cementAmount = partShared.getString("cementAmount", "0");
                        String waterAmount = partShared.getString("waterAmount", "0");
                        String sandWholeBuilding = partShared.getString("sandWholeBuilding", "0");
                        String cementWholeBuilding = partShared.getString("cementWholeBuilding", "0");
                        String wtaerWholeBuilding = partShared.getString("wtaerWholeBuilding", "0");


                        finishesEstimationOutputDetails.add(new FinishesEstimationOutputModel(getResources().getDrawable(R.drawable.bg_cement)
                                , getString(R.string.cement), cementWholeBuilding, getString(R.string.ton), getString(R.string.ton_price)
                                , "800", String.valueOf(800 * Float.parseFloat(cementWholeBuilding)), getString(R.string.LE)
                                , getString(R.string.LE)));
                        //sandWholeBuilding
                        finishesEstimationOutputDetails.add(new FinishesEstimationOutputModel(getResources().getDrawable(R.drawable.bg_sand)
                                , getString(R.string.sand), sandWholeBuilding, getString(R.string.m3), getString(R.string.m3_price)
                                , "140", String.valueOf(140 * Float.parseFloat(sandWholeBuilding)), getString(R.string.LE)
                                , getString(R.string.LE)));
                        //wtaerWholeBuilding
                        finishesEstimationOutputDetails.add(new FinishesEstimationOutputModel(getResources().getDrawable(R.drawable.bg_water_car)
                                , getString(R.string.water), wtaerWholeBuilding, getString(R.string.m3), getString(R.string.m3_price)
                                , "200", String.valueOf(200 * Float.parseFloat(wtaerWholeBuilding)), getString(R.string.LE)
                                , getString(R.string.LE)));
                    }
                }
            }

        } else if (partsType.equals("3")) {
            // Paints, ceilings and floors, drainage and electricity each get a title, an icon and
            // an adapter over a list that stays empty, so tapping the header toggles a list with
            // no rows.
            building.setVisibility(View.VISIBLE);
            buildingOutputs.setVisibility(View.VISIBLE);
            outputsTitle.setText(getResources().getString(R.string.paints));
            outputsTitleIcon.setImageResource(R.drawable.ic_paints);

            //settting recycler view
            finishesEstimationOutputAdapter = new FinishesEstimationOutputAdapter(this, finishesEstimationOutputDetails);
            buildingOutputs.setAdapter(finishesEstimationOutputAdapter);

            //no outputs
        }
        else if (partsType.equals("4")) {
            // Here the title and icon are set before visibility; the order has no effect because
            // nothing is drawn until onCreate returns.
            outputsTitle.setText(getResources().getString(R.string.ceilings_and_floors));
            outputsTitleIcon.setImageResource(R.drawable.ic_floors);
            building.setVisibility(View.VISIBLE);
            buildingOutputs.setVisibility(View.VISIBLE);

            //settting recycler view
            finishesEstimationOutputAdapter = new FinishesEstimationOutputAdapter(this, finishesEstimationOutputDetails);
            buildingOutputs.setAdapter(finishesEstimationOutputAdapter);

            //no outputs
        }
        else if (partsType.equals("5")) {
            // Drainage section, shown with the bathroom icon and no rows.
            outputsTitle.setText(getResources().getString(R.string.drainage));
            outputsTitleIcon.setImageResource(R.drawable.ic_bathroom);
            building.setVisibility(View.VISIBLE);
            buildingOutputs.setVisibility(View.VISIBLE);

            //settting recycler view
            finishesEstimationOutputAdapter = new FinishesEstimationOutputAdapter(this, finishesEstimationOutputDetails);
            buildingOutputs.setAdapter(finishesEstimationOutputAdapter);

            //no outputs
        }
        else if (partsType.equals("6")) {
            // Electricity section, likewise with no rows.
            outputsTitle.setText(getResources().getString(R.string.electricity));
            outputsTitleIcon.setImageResource(R.drawable.ic_electricity);
            building.setVisibility(View.VISIBLE);
            buildingOutputs.setVisibility(View.VISIBLE);

            //settting recycler view
            finishesEstimationOutputAdapter = new FinishesEstimationOutputAdapter(this, finishesEstimationOutputDetails);
            buildingOutputs.setAdapter(finishesEstimationOutputAdapter);

            //no outputs
        }

        // Attached for every partsType, including values that matched no branch, so the header
        // always toggles the list even when it has no adapter.
        building.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only VISIBLE counts as shown; GONE also frees the list's layout space, and a
                // list in INVISIBLE state is switched to VISIBLE on the next tap.
                if (buildingOutputs.getVisibility() == View.VISIBLE) {
                    buildingOutputs.setVisibility(View.GONE);
                } else {
                    buildingOutputs.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Resets the computed outputs only when the "OUTSIDE" store holds type "1", and does nothing
     * otherwise. It writes "0", the same fallback the reads in onCreate use, so a cleared key
     * reads exactly like one never written. The simple-user store and the "typesForFinishes"
     * choices are not touched.
     */
    private void clearFinishesSharedData() {
        SharedPreferences outside_shared = getSharedPreferences("OUTSIDE", MODE_PRIVATE);
        String type = outside_shared.getString("type", "0");
        // The gate comes from a store this activity never writes, so whether a second back press
        // clears anything depends on what an earlier screen saved there.
        if(type.equals("1")){
            SharedPreferences shared = getSharedPreferences("buildingFinishesAdvancedOutputs", MODE_PRIVATE);
            SharedPreferences.Editor editor = shared.edit();
            editor.putString("blockNumber", "0");
            editor.putString("sandAmount", "0");
            editor.putString("cementAmount", "0");
            editor.putString("waterAmount", "0");
            editor.putString("cementPack", "0");
            // apply updates the in-memory values at once and writes to disk in the background, so
            // a screen opened right after this one already reads "0".
            editor.apply();

            SharedPreferences outside_outs_shared = getSharedPreferences("plasteringFinishesOutsideOutputs", MODE_PRIVATE);
            SharedPreferences.Editor outside_outs_editor = outside_outs_shared.edit();
            outside_outs_editor.putString("sandAmount", "0");
            outside_outs_editor.putString("cementAmount", "0");
            outside_outs_editor.putString("waterAmount", "0");
            outside_outs_editor.putString("sandWholeBuilding", "0");
            outside_outs_editor.putString("cementWholeBuilding", "0");
            outside_outs_editor.putString("wtaerWholeBuilding", "0");
            outside_outs_editor.apply();


            // The inside store has four more keys than the outside one, the gypsum and gear
            // counts, and all of them are reset here.
            SharedPreferences inside_outs_shared = getSharedPreferences("plasteringFinishesInsideOutputs", MODE_PRIVATE);
            SharedPreferences.Editor inside_outs_editor = inside_outs_shared.edit();
            inside_outs_editor.putString("sandAmount", "0");
            inside_outs_editor.putString("cementAmount", "0");
            inside_outs_editor.putString("waterAmount", "0");
            inside_outs_editor.putString("sandWholeBuilding", "0");
            inside_outs_editor.putString("cementWholeBuilding", "0");
            inside_outs_editor.putString("wtaerWholeBuilding", "0");
            inside_outs_editor.putString("gypsumPackets", "0");
            inside_outs_editor.putString("gearPackets", "0");
            inside_outs_editor.putString("allGearPackets", "0");
            inside_outs_editor.putString("allGypsumPackets", "0");
            inside_outs_editor.apply();
        }
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout, and before
     * the partsType branches, which use every field set here.
     */
    private void initViews() {
        building = findViewById(R.id.buildingLayout);
        buildingOutputs = findViewById(R.id.buildingOutputs);
        // Tells the RecyclerView that changes to its content do not change its own size, so
        // adapter updates need not trigger a layout of the parent.
        buildingOutputs.setHasFixedSize(true);
        // LinearLayoutManager lays the rows out as a vertical list by default.
        mLayoutManager = new LinearLayoutManager(this);
        buildingOutputs.setLayoutManager(mLayoutManager);

        outputsTitle = findViewById(R.id.outputsTitle);
        outputsTitleIcon = findViewById(R.id.outputsTitleIcon);
    }

    /**
     * Called after setContentView, since the toolbar is looked up in the inflated layout;
     * setSupportActionBar must come first, or getSupportActionBar would have no bar to return.
     */
    private void set_ActionBar() {
        Toolbar finishesOutputToolbar = (Toolbar) findViewById(R.id.finishes_activity_toolbar);
        setSupportActionBar(finishesOutputToolbar);
        getSupportActionBar().setTitle(getString(R.string.finishes));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow is routed into onBackPressed, so it follows the same two-press rule and the
        // same conditional clearing as the hardware back key.
        finishesOutputToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The first press only shows a toast and arms the flag. The second press clears the
        // stored outputs and finishes the activity; they are cleared only when the screen is left,
        // so a rotated or recreated screen reads the same values again. The flag is never reset,
        // so every press after the first one finishes.
        if (firstTimeBack.equals("0")) {
            Toast.makeText(FinishesOutputActivity.this, getString(R.string.press_to_back), Toast.LENGTH_SHORT).show();
            firstTimeBack = "1";
        } else if (firstTimeBack.equals("1")) {
            // The activity is closed with finish() directly rather than through
            // super.onBackPressed, and any clearing is applied before it ends.
            clearFinishesSharedData();
            FinishesOutputActivity.this.finish();
        }
    }

    /**
     * Public, and called as the first step of onCreate, before the layout is set.
     */
    public void setAppLanguage() {
        //Get language type from sharedPreference
        SharedPreferences Language_Type_SharedPref = getSharedPreferences("Language_Type", MODE_PRIVATE);
        // The key name contains a space; when no language has been saved, English is used.
        String current_language = Language_Type_SharedPref.getString("Language Type", "en");
        Locale locale = new Locale(current_language);
        // Changes the process-wide default locale; totals built with String.valueOf are unaffected
        // and always use a dot as the decimal separator.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // Pushes the locale into the application context's resources while keeping the current
        // display metrics, so only the language settings change.
        getApplicationContext().getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }
}
