/*
 * Shows a post writer's profile from the values stored in the "PostWriterData" shared preferences,
 * then asks the server for that writer's project count. onCreate applies the saved language before
 * inflating the layout. It then copies every stored value into fields through getPostWriterData,
 * and only after that builds the toolbar and fills the views, because both read those fields. The
 * profile picture URL is chosen by the stored registration method, and the free-text values
 * "null", "0" or empty are shown as blank. Tapping the project count opens
 * PostWriterProjectsActivity and closes this screen.
 */
package codes.almohands.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import codes.almohands.Application.URLS;
import codes.almohands.R;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.irozon.sneaker.Sneaker;
import com.juliomarcos.ImageViewPopUpHelper;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PostWriterProfileActivity extends AppCompatActivity {

    private ImageView userImage;
    private EditText userType;
    private EditText expYears;
    private EditText city;
    private EditText mail;
    private TextView userNameAbout;
    private TextView userAbout;
    private EditText projectsNumber;
    private SharedPreferences shared;
    /**
     * Each of these holds a value copied from the "PostWriterData" preferences, or "" when the key
     * is absent. They are null until getPostWriterData runs, so the equals calls in onCreate would
     * throw if it were moved later.
     */
    String writerNameFromDatabase;
    String writerTypeFromDatabase;
    String writerAboutFromDatabase;
    String writerMailFromDatabase;
    String writerGenderFromDatabase;
    String writerBirthdateFromDatabase;
    String writerCityFromDatabase;
    String writerCountryFromDatabase;
    String writerPictureFromDatabase;
    String writerTokenFromDatabase;
    String writerExperienceFromDatabase;
    String writerFBImageFromDatabase;
    String writerLinkedinImageFromDatabase;
    String writerGoogleImageFromDatabase;
    String writer_REG_Method;
    String writerMobileFromDatabase;
    String writerIDFromDatabase;
    String writerProjectsFromDatabase;
    private TextView userName;
    private URLS urls = URLS.getInstance();

    /**
     * JSON body key under which the writer ID is posted to the project-count endpoint.
     */
    public static final String KEY_USER_ID = "userID";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the layout is inflated with strings for the chosen locale.
        setAppLanguage();
        setContentView(R.layout.activity_post_writer_profile);

        // Must precede set_ActionBar and the view setup below, since both read the fields it
        // fills; writer_REG_Method in particular would still be null.
        getPostWriterData();
        set_ActionBar();

        userImage = (ImageView) findViewById(R.id.userImage);

        // Tapping the picture opens it in a pop-up view.
        ImageViewPopUpHelper.enablePopUpOnClick(PostWriterProfileActivity.this, userImage);
        // The picture source depends on how the writer registered (own upload, Facebook, Google or LinkedIn)
        if (writer_REG_Method.equals("0") || writer_REG_Method.equals("2")) {
            // Methods "0" and "2" both use the uploaded picture URL. Any other value, including
            // the "" default, skips every branch and leaves the layout's own image. Exceptions
            // thrown while starting a load, such as Picasso rejecting an empty path, are ignored,
            // so a missing URL never stops the screen.
            try {
                Picasso.with(PostWriterProfileActivity.this)
                        .load(writerPictureFromDatabase)
                        .placeholder(R.drawable.profile_pic)
                        .into(userImage);
            } catch (Exception e){
            }
        } else if (writer_REG_Method.equals("1")) {
            try {
                Picasso.with(PostWriterProfileActivity.this)
                        .load(writerFBImageFromDatabase)
                        .placeholder(R.drawable.profile_pic)
                        .into(userImage);
            } catch (Exception e){
            }
        } else if (writer_REG_Method.equals("3")) {
            try {
                Picasso.with(PostWriterProfileActivity.this)
                        .load(writerGoogleImageFromDatabase)
                        .placeholder(R.drawable.profile_pic)
                        .into(userImage);
            } catch (Exception e){
            }
        } else if (writer_REG_Method.equals("4")) {
            try {
                Picasso.with(PostWriterProfileActivity.this)
                        .load(writerLinkedinImageFromDatabase)
                        .placeholder(R.drawable.profile_pic)
                        .into(userImage);
            } catch (Exception e){
            }
        }

        userType = findViewById(R.id.profession);
        userType.setText(writerTypeFromDatabase);

        expYears = findViewById(R.id.exp_years);
        // A stored "5" shows 5. "0", "null" or "" all show an empty field, so zero years looks the
        // same as no value.
        if (writerExperienceFromDatabase.equals("null") || writerExperienceFromDatabase.equals("0")
                || writerExperienceFromDatabase.isEmpty()){
            expYears.setText("");
        } else {
            expYears.setText(writerExperienceFromDatabase);
        }

        // Same blanking rule as experience: "0", "null" or empty leave the city field empty.
        city = findViewById(R.id.city);
        if (writerCityFromDatabase.equals("null") || writerCityFromDatabase.equals("0")
                || writerCityFromDatabase.isEmpty()){
            city.setText("");
        } else {
            city.setText(writerCityFromDatabase);
        }

        mail = findViewById(R.id.mail);
        mail.setText(writerMailFromDatabase);

        userNameAbout = (TextView) findViewById(R.id.user_name_about);
        userNameAbout.setText(writerNameFromDatabase);
        userAbout = (TextView) findViewById(R.id.user_about);
        // The about text is blanked under the same three cases.
        if (writerAboutFromDatabase.equals("null") || writerAboutFromDatabase.equals("0")
                || writerAboutFromDatabase.isEmpty()){
            userAbout.setText("");
        } else {
            userAbout.setText(writerAboutFromDatabase);
        }

        projectsNumber = (EditText) findViewById(R.id.projects_number);
        // The request is asynchronous, so the field keeps its layout text until a successful
        // response replaces it.
        loadProjectsNumber();
        projectsNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No extras are passed; the projects screen reads the writer ID from the same
                // preferences itself. finish removes this profile from the back stack, so going
                // back from the projects list does not return here.
                startActivity(new Intent(getApplicationContext(), PostWriterProjectsActivity.class));
                finish();
            }
        });

    }

    private void set_ActionBar() {
        Toolbar profileToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(profileToolbar);
        // The title is the stored full name, which is "" if none was saved.
        getSupportActionBar().setTitle(writerNameFromDatabase);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The up arrow behaves exactly like the back button.
        profileToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void loadProjectsNumber() {
        // A new request queue is created on every call rather than being shared.
        RequestQueue queue = Volley.newRequestQueue(PostWriterProfileActivity.this);

        Map<String, String> postParam = new HashMap<String, String>();
        // If no ID was stored, "" is still sent and the server decides the result.
        postParam.put(KEY_USER_ID, writerIDFromDatabase);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                urls.getLOAD_PROJECTS_NUMBER_URL(), new JSONObject(postParam),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only state "1" changes the field; any other state leaves it as it
                            // was without a message. A missing "state" or "projectsNumber" key
                            // throws JSONException, which is only printed.
                            if (response.getString("state").equals("1")) {
                                String userProjectsNumber = response.getString("projectsNumber");
                                projectsNumber.setText(userProjectsNumber);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures show an error banner; the count field stays unchanged.
                Sneaker.with(PostWriterProfileActivity.this)
                        .setMessage(getString(R.string.error_connection_server), R.color.white)
                        .sneakError();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Replaces Volley's default headers with a single JSON content type.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        queue.add(jsonObjReq);
    }

    public void setAppLanguage() {
        // Reads the language code, defaulting to "en", and makes it the process default locale.
        // For example a stored "ar" builds Locale("ar") and pushes a fresh Configuration holding
        // only that locale into the application resources.
        SharedPreferences prefs = getSharedPreferences("Language_Type", MODE_PRIVATE);

        String restoredText = prefs.getString("Language Type", "en");
        Locale locale = new Locale(restoredText);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config,
                getResources().getDisplayMetrics());
    }

    public void getPostWriterData() {
        // Every key defaults to "", so missing data never yields null here.
        shared = getSharedPreferences("PostWriterData", MODE_PRIVATE);
        writerNameFromDatabase = shared.getString("writerFullName", "");
        writerTokenFromDatabase = shared.getString("writerToken", "");
        writerIDFromDatabase = shared.getString("writerID", "");
        writerCountryFromDatabase = shared.getString("writerCountry", "");
        writerMobileFromDatabase = shared.getString("writerMobile", "");
        writerTypeFromDatabase = shared.getString("writerType", "");
        writerAboutFromDatabase = shared.getString("writerAbout", "");
        writerMailFromDatabase = shared.getString("writerMail", "");
        writerGenderFromDatabase = shared.getString("writerGender", "");
        writerBirthdateFromDatabase = shared.getString("writerBirthdate", "");
        writerCityFromDatabase = shared.getString("writerCity", "");
        writerPictureFromDatabase = shared.getString("writerPicture", "");
        writerExperienceFromDatabase = shared.getString("writerExperience", "");
        writerFBImageFromDatabase = shared.getString("writerFBPicture", "");
        writerLinkedinImageFromDatabase = shared.getString("writerLinkedinPicture", "");
        writerGoogleImageFromDatabase = shared.getString("writerGooglePicture", "");
        // Selects which picture field onCreate loads; see the branches there.
        writer_REG_Method = shared.getString("writerRegMethod", "");
        writerProjectsFromDatabase = shared.getString("writerProjectsNumber", "");
    }
}
