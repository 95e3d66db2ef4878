/*
 * Lets the user choose between estimating all finishes or individual parts, and shows the parts
 * list only when "parts" is chosen. Picking a part stores a code from "1" to "6" under "partType"
 * in the "FinishesPartsType" preferences. Building and plastering also open their own estimation
 * screen. The part buttons are unchecked after every pick. Each time the screen resumes, the
 * stored building and plastering outputs are reset to "0", and the saved language is applied
 * before the layout is inflated.
 */
package codes.almohands.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import codes.almohands.R;

import java.util.Locale;

public class FinishesEstimationActivity extends AppCompatActivity {

    private LinearLayout partsLayout;
    private RadioGroup finishesTypes;
    /**
     * Starts at "0" as the no-part value; a pick overwrites it with "1" to "6", and only that
     * stored string reaches other screens.
     */
    private String selectedPartType = "0";
    private RadioButton building, plastering, paints, ceiling, drainage, electricity;
    private RadioGroup partsTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView so inflated labels use the saved locale. The listeners
        // below compare button text with getString in that same locale, so the two must agree.
        setAppLanguage();
        setContentView(R.layout.activity_finishes_estimation);
        set_ActionBar();

        partsLayout = (LinearLayout) findViewById(R.id.parts_layout);
        finishesTypes = (RadioGroup) findViewById(R.id.finishes_type);
        finishesTypes.check(R.id.part_finishes);

        building = (RadioButton) findViewById(R.id.building);
        plastering = (RadioButton) findViewById(R.id.plastering);
        paints = (RadioButton) findViewById(R.id.paints);
        ceiling = (RadioButton) findViewById(R.id.ceiling_and_floors);
        drainage = (RadioButton) findViewById(R.id.drainage);
        electricity = (RadioButton) findViewById(R.id.electricity);


        finishesTypes.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The choice is matched by the button's displayed, trimmed text rather than by
                // checkedId, so a label that differs from the string resource matches no branch
                // and nothing changes.
                RadioButton selectedRadioButton = (RadioButton) findViewById(checkedId);
                String type = selectedRadioButton.getText().toString().trim();
                // Only the "parts" and "all" labels are handled; any other label leaves
                // partsLayout's visibility unchanged.
                if (type.equals(getString(R.string.parts))) {
                    partsLayout.setVisibility(View.VISIBLE);
                } else if (type.equals(getString(R.string.all))) {
                    partsLayout.setVisibility(View.GONE);
                }
            }
        });


        partsTypes = (RadioGroup) findViewById(R.id.finishes_part_types);
        partsTypes.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                RadioButton selectedRadioButton = (RadioButton) findViewById(checkedId);
                // Same text-based matching as above; each branch maps one label to a fixed code,
                // for example the plastering label gives "2".
                String type = selectedRadioButton.getText().toString().trim();
                if (type.equals(getString(R.string.building))) {
                    selectedPartType = "1";
                    // startActivity only queues the launch. apply() updates the in-memory
                    // preferences at once, before the new screen's onCreate runs, so writing the
                    // value after this call still makes it visible there.
                    startActivity(new Intent(getApplicationContext(), BuildingFinishesActivity.class));
                    SharedPreferences shared = getSharedPreferences("FinishesPartsType", MODE_PRIVATE);
                    SharedPreferences.Editor editor = shared.edit();
                    editor.putString("partType", selectedPartType);
                    editor.apply();

                    // All six buttons are unchecked so that no part stays selected, which lets a
                    // later tap on the same part register as a new check change.
                    building.setChecked(false);
                    plastering.setChecked(false);
                    paints.setChecked(false);
                    ceiling.setChecked(false);
                    drainage.setChecked(false);
                    electricity.setChecked(false);
                } else if (type.equals(getString(R.string.plastering))) {
                    selectedPartType = "2";
                    startActivity(new Intent(getApplicationContext(), PlasteringFinishesActivity.class));
                    SharedPreferences shared = getSharedPreferences("FinishesPartsType", MODE_PRIVATE);
                    SharedPreferences.Editor editor = shared.edit();
                    editor.putString("partType", selectedPartType);
                    editor.apply();

                    building.setChecked(false);
                    plastering.setChecked(false);
                    paints.setChecked(false);
                    ceiling.setChecked(false);
                    drainage.setChecked(false);
                    electricity.setChecked(false);
                } else if (type.equals(getString(R.string.paints))) {
                    // Paints, ceilings and floors, drainage and electricity only record their code
                    // ("3" to "6") and open no screen, unlike the first two branches.
                    selectedPartType = "3";
                    SharedPreferences shared = getSharedPreferences("FinishesPartsType", MODE_PRIVATE);
                    SharedPreferences.Editor editor = shared.edit();
                    editor.putString("partType", selectedPartType);
                    editor.apply();

                    building.setChecked(false);
                    plastering.setChecked(false);
                    paints.setChecked(false);
                    ceiling.setChecked(false);
                    drainage.setChecked(false);
                    electricity.setChecked(false);
                } else if (type.equals(getString(R.string.ceilings_and_floors))) {
                    selectedPartType = "4";
                    SharedPreferences shared = getSharedPreferences("FinishesPartsType", MODE_PRIVATE);
                    SharedPreferences.Editor editor = shared.edit();
                    editor.putString("partType", selectedPartType);
                    editor.apply();

                    building.setChecked(false);
                    plastering.setChecked(false);
                    paints.setChecked(false);
                    ceiling.setChecked(false);
                    drainage.setChecked(false);
                    electricity.setChecked(false);
                } else if (type.equals(getString(R.string.drainage))) {
                    selectedPartType = "5";
                    SharedPreferences shared = getSharedPreferences("FinishesPartsType", MODE_PRIVATE);
                    SharedPreferences.Editor editor = shared.edit();
                    editor.putString("partType", selectedPartType);
                    editor.apply();

                    building.setChecked(false);
                    plastering.setChecked(false);
                    paints.setChecked(false);
                    ceiling.setChecked(false);
                    drainage.setChecked(false);
                    electricity.setChecked(false);
                } else if (type.equals(getString(R.string.electricity))) {
                    selectedPartType = "6";
                    SharedPreferences shared = getSharedPreferences("FinishesPartsType", MODE_PRIVATE);
                    SharedPreferences.Editor editor = shared.edit();
                    editor.putString("partType", selectedPartType);
                    editor.apply();

                    building.setChecked(false);
                    plastering.setChecked(false);
                    paints.setChecked(false);
                    ceiling.setChecked(false);
                    drainage.setChecked(false);
                    electricity.setChecked(false);
                }

            }
        });
    }

    /**
     * Writes "0" as a string into every output key of the building and both plastering preference
     * files, so results from an earlier estimation do not carry over. The keys must match exactly,
     * including "wtaerWholeBuilding", or the old value would remain under the real name.
     */
    private void clearFinishesSharedData() {
        SharedPreferences buildingOutputs = getSharedPreferences("buildingFinishesAdvancedOutputs", MODE_PRIVATE);
        SharedPreferences.Editor editor = buildingOutputs.edit();
        editor.putString("blockNumber", "0");
        editor.putString("sandAmount", "0");
        editor.putString("cementAmount", "0");
        editor.putString("waterAmount", "0");
        editor.putString("cementPack", "0");
        editor.apply();

        // Plastering results are kept in two separate files, outside and inside; the inside file
        // has four extra gypsum and gear packet keys that are reset as well.
        SharedPreferences plasteringOutside = getSharedPreferences("plasteringFinishesOutsideOutputs", MODE_PRIVATE);
        SharedPreferences.Editor plasteringOutsideEditor = plasteringOutside.edit();
        plasteringOutsideEditor.putString("sandAmount", "0");
        plasteringOutsideEditor.putString("cementAmount", "0");
        plasteringOutsideEditor.putString("waterAmount", "0");
        plasteringOutsideEditor.putString("sandWholeBuilding", "0");
        plasteringOutsideEditor.putString("cementWholeBuilding", "0");
        plasteringOutsideEditor.putString("wtaerWholeBuilding", "0");
        plasteringOutsideEditor.apply();

        SharedPreferences plasteringInside = getSharedPreferences("plasteringFinishesInsideOutputs", MODE_PRIVATE);
        SharedPreferences.Editor plasteringInsideEditor = plasteringInside.edit();
        plasteringInsideEditor.putString("sandAmount", "0");
        plasteringInsideEditor.putString("cementAmount", "0");
        plasteringInsideEditor.putString("waterAmount", "0");
        plasteringInsideEditor.putString("sandWholeBuilding", "0");
        plasteringInsideEditor.putString("cementWholeBuilding", "0");
        plasteringInsideEditor.putString("wtaerWholeBuilding", "0");
        plasteringInsideEditor.putString("gypsumPackets", "0");
        plasteringInsideEditor.putString("gearPackets", "0");
        plasteringInsideEditor.putString("allGearPackets", "0");
        plasteringInsideEditor.putString("allGypsumPackets", "0");
        plasteringInsideEditor.apply();

    }

    /**
     * Must run after setContentView, because the toolbar is looked up in the inflated layout.
     * getSupportActionBar() returns the toolbar only after setSupportActionBar.
     */
    private void set_ActionBar() {
        Toolbar finishesToolbar = (Toolbar) findViewById(R.id.finishes_activity_toolbar);
        setSupportActionBar(finishesToolbar);
        getSupportActionBar().setTitle(getString(R.string.finishes_estimation));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow calls onBackPressed, so it simply finishes back to the previous screen
        // instead of following a declared parent activity.
        finishesToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    //<editor-fold desc="Set App Language">
    public void setAppLanguage() {
        SharedPreferences shared = getSharedPreferences("Language_Type", MODE_PRIVATE);
        // Falls back to "en" when no language has been saved yet.
        String appLanguage = (shared.getString("Language Type", "en"));

        Locale locale = new Locale(appLanguage);
        // Locale.setDefault changes the default for the whole process, not just this activity.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // The configuration is written into the application context's resources, so later
        // getString calls in this activity use the new locale.
        getApplicationContext().getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }
    //</editor-fold>

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and again whenever the user comes back from a part screen,
        // so the stored outputs are zeroed every time this screen becomes visible.
        clearFinishesSharedData();
    }

}
