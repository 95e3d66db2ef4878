/*
 * Shows the signed-in user's profile, using user fields cached in the "CurrentUserData"
 * preferences and refreshing those caches from the server. onCreate reads the cache, picks a
 * picture URL by registration method and builds two or three tabs by user type. A tap on the
 * add-image view starts a cropper; the cropped picture is shown at once, then compressed,
 * Base64-encoded and posted by updateUserImage. The lifecycle callbacks re-fetch user data and
 * interests and write them back to preferences. setAppLanguage must run before setContentView, and
 * getCurrentUserData before any code that reads its fields.
 */
package codes.almohands.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import codes.almohands.Adapter.ProfileTabsAdapter;
import codes.almohands.Application.URLS;
import codes.almohands.Fragments.UserInterestsFragment;
import codes.almohands.Fragments.UserPersonalDataFragment;
import codes.almohands.Fragments.UserProjectsFragment;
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
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user fields are filled once in onCreate from preferences. The server refreshes below write
 * only to preferences, so these fields keep their onCreate values for the life of this instance.
 */
public class ProfileActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Its fragment order sets the tab indices that onCreate uses when it sets tab titles.
     */
    private ProfileTabsAdapter profileTabsAdapter;

    /**
     * Starts with the picture URL chosen by registration method, and is replaced by the cropped
     * image's URI as soon as a crop succeeds, before any upload.
     */
    private CircleImageView userProfileImage;
    private Bitmap bitmap;
    private ImageView addProfileImage;
    /**
     * Content URI of the last successful crop result.
     */
    private Uri filePath;

    /**
     * Singleton that supplies the endpoint addresses for the upload, user-data and interests
     * requests.
     */
    private URLS urls = URLS.getInstance();
    /**
     * Created on first use by whichever network method runs first, then shared by all three
     * methods.
     */
    private RequestQueue requestQueue;

    /**
     * Filled by getCurrentUserData; a key missing from the preferences yields "" rather than null,
     * so the equals calls below cannot throw.
     */
    String userPictureFromDatabase, userFBImageFromDatabase, userLinkedinImageFromDatabase, userGoogleImageFromDatabase;
    String userTypeFromDatabase, userIDFromDatabase, userAboutFromDatabase, userTokenFromDatabase, user_REG_Method, havePlace;

    SharedPreferences shared;

    /**
     * JSON keys of the picture-upload body built in updateUserImage.
     */
    public static final String KEY_ID = "userID",
            KEY_NEW_PICTURE = "encodedImage",
            KEY_NEW_PICTURE_NAME = "imageName",
            KEY_REGISTER_TYPE = "registerType";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the layout and getString calls resolve against the stored
        // locale.
        setAppLanguage();
        setContentView(R.layout.activity_profile);

        // Must come before the picture and tab code, which branch on user_REG_Method and
        // userTypeFromDatabase.
        getCurrentUserData();
        // Asynchronous; its result lands only in the "CurrentUserInterests" preferences, not in
        // this screen's views.
        loadUserInterests();

        set_ActionBar();

        userProfileImage = (CircleImageView) findViewById(R.id.profile_image);
        // Method codes map to sources: "0" and "2" use userPictureFromDatabase, "1" the FB URL,
        // "3" the Google URL and "4" the Linkedin URL. Any other value, including "", loads
        // nothing and leaves the layout's own image.
        if (user_REG_Method.equals("0") || user_REG_Method.equals("2"))
        {
            // Picasso shows profile_pic until the download finishes; an exception while starting
            // the load is caught so onCreate carries on.
            try {
                Picasso.with(this)
                        .load(userPictureFromDatabase)
                        .placeholder(R.drawable.profile_pic)
                        .into(userProfileImage);
            }
            catch (Exception e) {
            }
        }
        else if (user_REG_Method.equals("1"))
        {
            try {
                Picasso.with(this)
                        .load(userFBImageFromDatabase)
                        .placeholder(R.drawable.profile_pic)
                        .into(userProfileImage);
            }
            catch (Exception e) {
            }
        }
        else if (user_REG_Method.equals("3"))
        {
            try {
                Picasso.with(this)
                        .load(userGoogleImageFromDatabase)
                        .placeholder(R.drawable.profile_pic)
                        .into(userProfileImage);
            }
            catch (Exception e) {
            }
        }
        else if (user_REG_Method.equals("4"))
        {
            try {
                Picasso.with(this)
                        .load(userLinkedinImageFromDatabase)
                        .placeholder(R.drawable.profile_pic)
                        .into(userProfileImage);
            }
            catch (Exception e) {
            }
        }

        // Lets a tap on the round picture open it in a larger pop-up.
        ImageViewPopUpHelper.enablePopUpOnClick(this, userProfileImage);

        addProfileImage = (ImageView) findViewById(R.id.add_profile_image);
        addProfileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the cropper with guidelines, an oval 1:1 frame and counter-rotation
                // allowed; its result returns to onActivityResult under
                // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setCropShape(CropImageView.CropShape.OVAL)
                        .setAspectRatio(1, 1)
                        .setAllowCounterRotation(true)
                        .start(ProfileActivity.this);
            }
        });

/////////////////////////// ViewPager ///////////////////////////////

        viewPager = (ViewPager) findViewById(R.id.profile_tabs_pager);
        // Must run before setupWithViewPager so the TabLayout builds one tab per fragment, three
        // or two, which the getTabAt indices below rely on.
        setupViewPager(viewPager);
        viewPager.setCurrentItem(0);

        tabLayout = (TabLayout) findViewById(R.id.profile_tabs);
        // This replaces the tabs with ones made from the adapter, so custom titles can only be set
        // after it.
        tabLayout.setupWithViewPager(viewPager);

        // These twelve strings, six Arabic and six English, must match the list in setupViewPager
        // exactly. If one list matched a type and the other did not, the tab count and the titles
        // would disagree; with two fragments, getTabAt(2) returns null and the setText call
        // throws.
        if (userTypeFromDatabase.equals("مهندس معمارى")
                || userTypeFromDatabase.equals("مهندس مدنى")
                || userTypeFromDatabase.equals("استشارى")
                || userTypeFromDatabase.equals("مقاول")
                || userTypeFromDatabase.equals("مستثمر عقارى")
                || userTypeFromDatabase.equals("طالب")
                || userTypeFromDatabase.equals("Civil Engineer")
                || userTypeFromDatabase.equals("Consultant")
                || userTypeFromDatabase.equals("Contractor")
                || userTypeFromDatabase.equals("Real-Estate Investor")
                || userTypeFromDatabase.equals("Student")
                || userTypeFromDatabase.equals("Architecture Engineer")
                )
        {
            // Titles follow the three-fragment order: personal data, projects, interests.
            tabLayout.getTabAt(0).setText(getString(R.string.personal_data));
            tabLayout.getTabAt(1).setText(getString(R.string.projects));
            tabLayout.getTabAt(2).setText(getString(R.string.interests));
        }
        else
        {
            // Two-fragment order: personal data, then interests.
            tabLayout.getTabAt(0).setText(getString(R.string.personal_data));
            tabLayout.getTabAt(1).setText(getString(R.string.interests));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Uses the ID read in onCreate, so the refresh always targets the user that was cached
        // when this activity was created.
        loadUserDataByID(userIDFromDatabase);
        loadUserInterests();
    }

    @Override
    protected void onRestart() {
        // The system calls onResume right after onRestart, so a restart queues both refresh
        // requests twice.
        super.onRestart();

        loadUserDataByID(userIDFromDatabase);
        loadUserInterests();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Responses may arrive after the activity has stopped; they only write preferences and
        // touch no views.
        loadUserDataByID(userIDFromDatabase);
        loadUserInterests();
    }

    /**
     * Posts the encoded picture with four keys: the user ID, the Base64 image, a file name of the
     * ID plus "_profile_pic" (ID "42" gives "42_profile_pic") and the registration method. A toast
     * appears only when the reply's "message" equals the fixed string checked below; other
     * messages pass silently, and network or HTTP failures show an error banner.
     */
    private void updateUserImage(final String newDataURL, final String encodedImage)
    {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

        final Map<String, String> postParam = new HashMap<>();
        postParam.put(KEY_ID, userIDFromDatabase);
        postParam.put(KEY_NEW_PICTURE, encodedImage);

        final String imageName = userIDFromDatabase + "_profile_pic";
        postParam.put(KEY_NEW_PICTURE_NAME, imageName);
        postParam.put(KEY_REGISTER_TYPE, user_REG_Method);

        // new JSONObject(postParam) turns the map into the JSON request body.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, newDataURL, new JSONObject(postParam),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A reply without a "message" key throws JSONException, which is
                            // caught and printed, so no toast appears.
                            String providerID = response.getString("message");
                            if (providerID.equals("btngana done")) {
                                Toast.makeText(getApplicationContext(), "Updated Successfully", Toast.LENGTH_SHORT).show();
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Sneaker.with(ProfileActivity.this)
                        .setMessage(getString(R.string.error_connection_server), R.color.white)
                        .sneakError();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Each request builds a fresh header map that declares a UTF-8 JSON body.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        requestQueue.add(jsonObjReq);
    }

    /**
     * Installs the toolbar with an empty title and an up arrow; the arrow calls onBackPressed, so
     * it acts like the Back key.
     */
    private void set_ActionBar()
    {
        Toolbar profileToolbar = (Toolbar) findViewById(R.id.settings_activity_toolbar);
        setSupportActionBar(profileToolbar);
        // setSupportActionBar on the line above makes getSupportActionBar non-null here.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        profileToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Fragments are added in tab order, and the same user-type test decides whether the projects
     * tab exists; new fragments are created on every call.
     */
    private void setupViewPager(ViewPager viewPager)
    {
        profileTabsAdapter = new ProfileTabsAdapter(getSupportFragmentManager());
        if (userTypeFromDatabase.equals("مهندس معمارى")
                || userTypeFromDatabase.equals("مهندس مدنى")
                || userTypeFromDatabase.equals("استشارى")
                || userTypeFromDatabase.equals("مقاول")
                || userTypeFromDatabase.equals("مستثمر عقارى")
                || userTypeFromDatabase.equals("طالب")
                || userTypeFromDatabase.equals("Civil Engineer")
                || userTypeFromDatabase.equals("Consultant")
                || userTypeFromDatabase.equals("Contractor")
                || userTypeFromDatabase.equals("Real-Estate Investor")
                || userTypeFromDatabase.equals("Student")
                || userTypeFromDatabase.equals("Architecture Engineer")
                )
        {
            profileTabsAdapter.addFrag(new UserPersonalDataFragment());
            profileTabsAdapter.addFrag(new UserProjectsFragment());
            profileTabsAdapter.addFrag(new UserInterestsFragment());
        }
        else
        {
            profileTabsAdapter.addFrag(new UserPersonalDataFragment());
            profileTabsAdapter.addFrag(new UserInterestsFragment());
        }

        viewPager.setAdapter(profileTabsAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only cropper results are handled; other request codes are ignored.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK)
            {
                filePath = result.getUri();
                // Shows the crop at once, so the picture changes on screen even if the upload
                // later fails.
                userProfileImage.setImageURI(filePath);
                try {
                    // Decodes the full cropped image; if reading fails, the IOException is printed
                    // and nothing is uploaded.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                    convertImageBitmapIntoBase64(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        }
    }

    /**
     * Compresses to JPEG at quality 30 out of 100 to shrink the upload. Base64.DEFAULT breaks the
     * text into lines, and that text goes straight to updateUserImage at the update-picture URL.
     */
    public void convertImageBitmapIntoBase64(Bitmap bmp)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 30, baos);
        String encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        updateUserImage(urls.getUPDATE_PICTURE_URL(), encodedImage);
    }

    /**
     * Reads "Language Type" from the "Language_Type" preferences, defaulting to "en"; a stored
     * "ar", for example, becomes Locale("ar"). It sets that locale as the JVM default and applies
     * it to the application context's resources.
     */
    public void setAppLanguage()
    {
        SharedPreferences sharedPref = getSharedPreferences("Language_Type", MODE_PRIVATE);
        String def = "en";
        String languageName = sharedPref.getString("Language Type", def);
        Locale locale = new Locale(languageName);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    /**
     * Copies the cached profile into fields, keeping the preferences handle in shared; every
     * missing key becomes "".
     */
    public void getCurrentUserData()
    {
        shared = getSharedPreferences("CurrentUserData", MODE_PRIVATE);
        userPictureFromDatabase = shared.getString("CurrentUserPicture", "");
        userFBImageFromDatabase = shared.getString("CurrentUserFBPicture", "");
        userLinkedinImageFromDatabase = shared.getString("CurrentUserLinkedinPicture", "");
        userGoogleImageFromDatabase = shared.getString("CurrentUserGooglePicture", "");
        userTokenFromDatabase = shared.getString("CurrentUserToken", "");
        user_REG_Method = shared.getString("CurrentUserRegMethod", "");
        userTypeFromDatabase = shared.getString("CurrentUserType", "");
        userIDFromDatabase = shared.getString("CurrentUserID", "");
        // havePlace is read here and refreshed by loadUserDataByID.
        havePlace = shared.getString("havePlace", "");
    }

    /**
     * Posts the user ID to the load-data URL. When the reply's "state" is "1", the response
     * listener copies seventeen string fields, plus a logged-in flag, into "CurrentUserData". Any
     * other state changes nothing.
     */
    private void loadUserDataByID(final String userID)
    {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put("userID", userID);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, urls.getLOAD_DATA_BY_TOKEN_URL(), new JSONObject(postParam),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String state = response.getString("state");

                            if (state.equals("1"))
                            {
                                // These locals shadow the fields of the same names, so the
                                // activity's fields are not updated. Every key is read before any
                                // write, so a single missing key throws JSONException before the
                                // editor opens, and the cache stays whole.
                                final String userIDFromDatabase = response.getString("userId"),
                                        userNameFromDatabase = response.getString("userName"),
                                        userCountryFromDatabase = response.getString("userCountry"),
                                        userMobileFromDatabase = response.getString("userMobile"),
                                        userTypeFromDatabase = response.getString("userType"),
                                        userAboutFromDatabase = response.getString("userAbout"),
                                        userMailFromDatabase = response.getString("userEmail"),
                                        userGenderFromDatabase = response.getString("userGender"),
                                        userBirthdateFromDatabase = response.getString("userBirthdate"),
                                        userCityFromDatabase = response.getString("userCity"),
                                        userPictureFromDatabase = response.getString("userPicture"),
                                        userExperienceFromDatabase = response.getString("userExperience"),

                                        userFBImageFromDatabase = response.getString("userFacebookPicture"),
                                        userLinkedinImageFromDatabase = response.getString("userLinkedInPicture"),
                                        userGoogleImageFromDatabase = response.getString("userGooglePicture"),
                                        user_REG_Method = response.getString("userRegistrationType"),
                                        havePlace = response.getString("havePlace");

                                SharedPreferences sharedPre = getSharedPreferences("CurrentUserData", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPre.edit();

                                // Marks the user as logged in whenever a refresh succeeds.
                                editor.putBoolean("CurrentUserLogInState", true);
                                editor.putString("CurrentUserID", userIDFromDatabase);
                                editor.putString("CurrentUserFullName", userNameFromDatabase);
                                editor.putString("CurrentUserCountry", userCountryFromDatabase);
                                editor.putString("CurrentUserMobile", userMobileFromDatabase);
                                editor.putString("CurrentUserType", userTypeFromDatabase);
                                editor.putString("CurrentUserAbout", userAboutFromDatabase);
                                editor.putString("CurrentUserMail", userMailFromDatabase);
                                editor.putString("CurrentUserGender", userGenderFromDatabase);
                                editor.putString("CurrentUserBirthdate", userBirthdateFromDatabase);
                                editor.putString("CurrentUserCity", userCityFromDatabase);
                                editor.putString("CurrentUserPicture", userPictureFromDatabase);
                                editor.putString("CurrentUserExperience", userExperienceFromDatabase);
                                editor.putString("CurrentUserFBPicture", userFBImageFromDatabase);
                                editor.putString("CurrentUserLinkedinPicture", userLinkedinImageFromDatabase);
                                editor.putString("CurrentUserGooglePicture", userGoogleImageFromDatabase);
                                editor.putString("CurrentUserRegMethod", user_REG_Method);
                                editor.putString("havePlace", havePlace);

                                // apply updates the in-memory preferences at once and writes to
                                // disk in the background, so later reads in this process already
                                // see the new values.
                                editor.apply();
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // On a network or HTTP failure the cached data stays as it was.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        requestQueue.add(jsonObjReq);
    }

    /**
     * Fetches the user's interest flags and caches them in "CurrentUserInterests". The ID comes
     * from preferences rather than the field, so it follows whatever ID the latest user-data
     * refresh stored.
     */
    private void loadUserInterests()
    {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        // This local shadows the shared field, which keeps its own handle.
        SharedPreferences shared = getSharedPreferences("CurrentUserData", MODE_PRIVATE);
        String userIDFromDatabase = shared.getString("CurrentUserID", "");

        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put("userID", userIDFromDatabase);

        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, urls.getLOAD_USER_INTEREST_URL(),
                new JSONObject(postParam),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String state = response.getString("state");
                            if (state.equals("1"))
                            {
                                // Only the first element of "interest" is used. An empty array
                                // makes getJSONObject(0) throw JSONException, which is caught, so
                                // nothing is written.
                                JSONArray jsonArray = response.getJSONArray("interest");
                                JSONObject jsonObject = jsonArray.getJSONObject(0);

                                // All nine values are read before the editor opens, so a missing
                                // key leaves the earlier cached interests untouched.
                                String construction = jsonObject.getString("construction"),
                                        contractor_issues = jsonObject.getString("contractor_issues"),
                                        steel_structures_engineering = jsonObject.getString("steel_structures_engineering"),
                                        road_and_airport_engineering = jsonObject.getString("road_and_airport_engineering"),
                                        irrigation_and_drainage_engineering = jsonObject.getString("irrigation_and_drainage_engineering"),
                                        survey_engineering = jsonObject.getString("survey_engineering"),
                                        interior_design = jsonObject.getString("interior_design"),
                                        urban_planning = jsonObject.getString("urban_planning"),
                                        finishes_and_landscape = jsonObject.getString("finishes_and_landscape");

                                SharedPreferences shared = getSharedPreferences("CurrentUserInterests", MODE_PRIVATE);
                                SharedPreferences.Editor editor = shared.edit();
                                editor.putString("construction", construction);
                                editor.putString("contractor_issues", contractor_issues);
                                editor.putString("steel_structures_engineering", steel_structures_engineering);
                                editor.putString("road_and_airport_engineering", road_and_airport_engineering);
                                editor.putString("irrigation_and_drainage_engineering", irrigation_and_drainage_engineering);
                                editor.putString("survey_engineering", survey_engineering);
                                editor.putString("interior_design", interior_design);
                                editor.putString("urban_planning", urban_planning);
                                editor.putString("finishes_and_landscape", finishes_and_landscape);
                                // Written asynchronously, like the user data.
                                editor.apply();
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Failures leave the cached interests as they were.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        requestQueue.add(postRequest);
    }
}
