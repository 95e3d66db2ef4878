/*
 * Applies the saved language, then shows a layout with a toolbar whose back arrow pops this
 * screen. setAppLanguage reads the "Language Type" key of the "Language_Type" preferences,
 * defaults to English, and pushes that locale into the resources before the layout inflates.
 */
package codes.almohands.Activities;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import codes.almohands.R;

import java.util.Locale;

/**
 * A static screen about the app, shown instead of a profile for the app's own account. Its
 * toolbar's back arrow closes it.
 */
public class AboutusActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView so the layout's strings resolve in the chosen locale.
        setAppLanguage();
        setContentView(R.layout.activity_aboutus);
        set_ActionBar();
    }

    private void set_ActionBar() {

        Toolbar aboutusToolbar = (Toolbar) findViewById(R.id.aboutus_activity_toolbar);
        setSupportActionBar(aboutusToolbar);
        getSupportActionBar().setTitle(getString(R.string.aboutus_title));
        // The up arrow is drawn here, but its click goes to the navigation listener below, not to
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        aboutusToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void setAppLanguage() {
        SharedPreferences sharedPreferences = getSharedPreferences("Language_Type", MODE_PRIVATE);
        String language = sharedPreferences.getString("Language Type", "en");
        Locale locale = new Locale(language);
        // Locale.setDefault also changes the process-wide default, which affects date and number
        // formatting outside this screen.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }
}
