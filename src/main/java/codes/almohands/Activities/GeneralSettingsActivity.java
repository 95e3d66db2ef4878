/*
 * Shows the general settings screen, where the user picks the app language between English and
 * Arabic. The choice lives in the private preference file "Language_Type" under the key "Language
 * Type". setAppLanguage reads that value and applies its locale before the layout is built.
 * onCreate then reads it again to label the language field, and tapping that field opens
 * setLanguageDialog. Confirming a choice applies the locale at once, restarts the app at
 * FirstActivity in a fresh task, and saves the code "en" or "ar".
 */
package codes.almohands.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;

import codes.almohands.R;

import com.irozon.sneaker.Sneaker;

import java.util.Locale;

public class GeneralSettingsActivity extends AppCompatActivity {

    /**
     * Shows the name of the current language; tapping it opens the picker, and the picker rewrites
     * its text after a confirmed choice.
     */
    private EditText languageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the inflated layout and every string read below resolve in
        // the stored locale.
        setAppLanguage();
        setContentView(R.layout.activity_general_settings);
        set_ActionBar();

        // Unlike setAppLanguage, the default here is null, so with nothing saved neither branch
        // below runs and the field keeps the text from its layout.
        SharedPreferences LanguageSettingPreference = getSharedPreferences("Language_Type", Context.MODE_PRIVATE);
        String currentLanguage = LanguageSettingPreference.getString("Language Type", null);

        languageType = findViewById(R.id.language_type);

        // The literal comes first, so a null value fails both tests without throwing.
        if ("en".equals(currentLanguage)) {
            languageType.setText(getString(R.string.english));
        } else if ("ar".equals(currentLanguage)) {
            languageType.setText(getString(R.string.arabic));
        }

        languageType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLanguageDialog();
            }
        });

    }

    // Set action bar title - enable home as up
    private void set_ActionBar() {
        Toolbar SettingsToolbar = findViewById(R.id.nav_general_settings_activity_toolbar);
        setSupportActionBar(SettingsToolbar);
        getSupportActionBar().setTitle(getString(R.string.general));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation arrow acts like the back key and closes this screen.
        SettingsToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Builds the picker from a custom layout; the dialog stays open until the cancel button, the
     * back key or a confirmed choice closes it.
     */
    public void setLanguageDialog() {

        // Set up alert dialog to choose the app language
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        final View mView = getLayoutInflater().inflate(R.layout.edit_language_type_dialog, null);

        RadioButton englishRadioButton = mView.findViewById(R.id.english);
        RadioButton arabicRadioButton = mView.findViewById(R.id.arabic);
        final ImageButton cancel = mView.findViewById(R.id.cancel_BTN);
        Button ok = mView.findViewById(R.id.ok_BTN);
        mBuilder.setView(mView);
        final AlertDialog dialog = mBuilder.create();
        dialog.show();
        // Set after show; from here on a tap outside the dialog no longer closes it.
        dialog.setCanceledOnTouchOutside(false);

        // Cancel dialog
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // On OK pressed
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both branches run the same steps and differ only in the code "en" or "ar" and
                // the label shown.
                if (englishRadioButton.isChecked()) {

                    String languageToLoad = "en";
                    Locale locale = new Locale(languageToLoad);
                    Locale.setDefault(locale);
                    // A fresh Configuration carrying only the locale is pushed into the
                    // application resources, so later lookups through them use the new language.
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getApplicationContext().getResources().updateConfiguration(config,
                            getResources().getDisplayMetrics());

                    Intent intent = new Intent(getApplicationContext(), FirstActivity.class);

                    // NEW_TASK together with CLEAR_TASK finishes every activity in the current
                    // task, so screens already built in the old language are replaced by a new
                    // FirstActivity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    startActivity(intent);

                    // Written to the same file and key that setAppLanguage reads, so screens
                    // created after this pick up the new code; apply saves to disk in the
                    // background.
                    SharedPreferences languagePref = getSharedPreferences("Language_Type", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = languagePref.edit();
                    editor.putString("Language Type", languageToLoad);
                    editor.apply();

                    languageType.setText(getString(R.string.english));

                    dialog.cancel();
                }
                // Update Language to Arabic
                else if (arabicRadioButton.isChecked()) {

                    String languageToLoad = "ar";
                    Locale locale = new Locale(languageToLoad);
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getApplicationContext().getResources().updateConfiguration(config,
                            getResources().getDisplayMetrics());

                    Intent intent = new Intent(getApplicationContext(), FirstActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                    SharedPreferences languagePref = getSharedPreferences
                            ("Language_Type", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = languagePref.edit();
                    editor.putString("Language Type", languageToLoad);
                    editor.apply();

                    languageType.setText(getString(R.string.arabic));

                    dialog.cancel();
                }
                // Show error message if language not selected
                else {
                    // Neither button is checked, so a warning banner appears and the dialog stays
                    // open for another try.
                    Sneaker.with(GeneralSettingsActivity.this)
                            .setMessage(getString(R.string.choose_your_language), R.color.black)
                            .sneakWarning();
                }

            }

        });

    }

    /**
     * Reads the saved code, falling back to "en" when none exists, makes it the JVM default locale
     * and applies it to the application resources; it only affects views inflated after it runs.
     */
    public void setAppLanguage() {
        SharedPreferences preferences = getSharedPreferences("Language_Type", Context.MODE_PRIVATE);
        String currentLanguage = preferences.getString("Language Type", "en");
        Locale locale = new Locale(currentLanguage);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config, getResources().getDisplayMetrics());

    }

}
