/*
 * Displays the terms of use as twelve sections, each read from its own raw text resource into its
 * own TextView. onCreate applies the stored language, inflates the layout and titles the toolbar,
 * then runs one read block per section in a fixed order. The blocks share the fields is, br, line
 * and entireFile, so each block reassigns all of them before reading.
 */
package codes.almohands.Activities;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import codes.almohands.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class TermsOfUseActivity extends AppCompatActivity {

    private TextView termsText;
    private TextView intellectual;
    private TextView restrictions;
    private TextView content;
    private TextView warranties;
    private TextView limitation;
    private TextView indemnification;
    private TextView severability;
    private TextView variation;
    private TextView assignment;
    private TextView agreement;
    private TextView governing;

    /**
     * Scratch state reused by every read block in onCreate. entireFile is reset before each block,
     * so a section never starts with the previous section's text.
     */
    String line;
    String entireFile = "";
    BufferedReader br;
    InputStream is;


    /**
     * setContentView must come before the twelve findViewById calls, which would otherwise return
     * null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppLanguage();
        setContentView(R.layout.activity_terms_of_use);
        set_ActionBar();

        termsText = (TextView) findViewById(R.id.introduction);
        intellectual = (TextView) findViewById(R.id.Intellectual);
        restrictions = (TextView) findViewById(R.id.Restrictions);
        content = (TextView) findViewById(R.id.content);
        warranties = (TextView) findViewById(R.id.warranties);
        limitation = (TextView) findViewById(R.id.Limitation);
        indemnification = (TextView) findViewById(R.id.Indemnification);
        severability = (TextView) findViewById(R.id.Severability);
        variation = (TextView) findViewById(R.id.Variation);
        assignment = (TextView) findViewById(R.id.Assignment);
        agreement = (TextView) findViewById(R.id.Agreement);
        governing = (TextView) findViewById(R.id.Governing);

        is = getResources().openRawResource(R.raw.introduction);

        // Without a charset, InputStreamReader uses the platform default, which is UTF-8 on
        // Android.
        br = new BufferedReader(new InputStreamReader(is));

        entireFile = "";

        try {
            // readLine strips each line terminator, so "\n" is added back. A file holding "A\r\nB"
            // becomes "A\nB\n", ending with a newline even when the file does not.
            while ((line = br.readLine()) != null) {
                entireFile += line + "\n";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        termsText.setText(entireFile);

        is = getResources().openRawResource(R.raw.intellectual);

        br = new BufferedReader(new InputStreamReader(is));

        entireFile = "";

        try {
            while ((line = br.readLine()) != null) {
                entireFile += line + "\n";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The same block repeats for each later section; only the raw resource and the target view
        // change.
        intellectual.setText(entireFile);

        is = getResources().openRawResource(R.raw.restrictions);

        br = new BufferedReader(new InputStreamReader(is));

        entireFile = "";

        try {
            while ((line = br.readLine()) != null) {
                entireFile += line + "\n";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        restrictions.setText(entireFile);

        is = getResources().openRawResource(R.raw.content);

        br = new BufferedReader(new InputStreamReader(is));

        entireFile = "";

        try {
            while ((line = br.readLine()) != null) {
                entireFile += line + "\n";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        content.setText(entireFile);

        is = getResources().openRawResource(R.raw.warranties);

        br = new BufferedReader(new InputStreamReader(is));

        entireFile = "";

        try {
            while ((line = br.readLine()) != null) {
                entireFile += line + "\n";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        warranties.setText(entireFile);

        is = getResources().openRawResource(R.raw.limitation);

        br = new BufferedReader(new InputStreamReader(is));

        entireFile = "";

        try {
            while ((line = br.readLine()) != null) {
                entireFile += line + "\n";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The limitation text goes into the view with id Limitation.
        limitation.setText(entireFile);

        is = getResources().openRawResource(R.raw.indemnification);

        br = new BufferedReader(new InputStreamReader(is));

        entireFile = "";

        try {
            while ((line = br.readLine()) != null) {
                entireFile += line + "\n";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        indemnification.setText(entireFile);

        is = getResources().openRawResource(R.raw.severability);

        br = new BufferedReader(new InputStreamReader(is));

        entireFile = "";

        try {
            while ((line = br.readLine()) != null) {
                entireFile += line + "\n";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        severability.setText(entireFile);

        is = getResources().openRawResource(R.raw.variation);

        br = new BufferedReader(new InputStreamReader(is));

        entireFile = "";

        try {
            while ((line = br.readLine()) != null) {
                entireFile += line + "\n";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The variation text goes into the view with id Variation.
        variation.setText(entireFile);

        is = getResources().openRawResource(R.raw.assignment);

        br = new BufferedReader(new InputStreamReader(is));

        entireFile = "";

        try {
            while ((line = br.readLine()) != null) {
                entireFile += line + "\n";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        assignment.setText(entireFile);

        is = getResources().openRawResource(R.raw.agreement);

        br = new BufferedReader(new InputStreamReader(is));

        entireFile = "";

        try {
            while ((line = br.readLine()) != null) {
                entireFile += line + "\n";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        agreement.setText(entireFile);

        is = getResources().openRawResource(R.raw.governing);

        br = new BufferedReader(new InputStreamReader(is));

        entireFile = "";

        try {
            while ((line = br.readLine()) != null) {
                entireFile += line + "\n";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The last block, governing, fills the final section.
        governing.setText(entireFile);


    }

    /**
     * The up arrow behaves like the back button.
     */
    private void set_ActionBar() {

        // The title is the fixed terms_of_use string.
        Toolbar termsToolbar = (Toolbar) findViewById(R.id.terms_activity_toolbar);
        setSupportActionBar(termsToolbar);
        getSupportActionBar().setTitle(getString(R.string.terms_of_use));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        termsToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Reads the code stored under "Language Type" in the "Language_Type" preferences, defaulting
     * to "en". It switches both the JVM default locale and the application resources to that
     * language before the layout and the raw texts are loaded.
     */
    public void setAppLanguage() {

        SharedPreferences prefs = getSharedPreferences("Language_Type", MODE_PRIVATE);
        String currentLanguage = prefs.getString("Language Type", "en");

        Locale locale = new Locale(currentLanguage);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config,
                getResources().getDisplayMetrics());


    }
}
