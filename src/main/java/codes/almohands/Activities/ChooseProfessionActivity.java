/*
 * Lets the user pick a profession before sign-up, then forwards whatever login data this screen
 * received to SignupActivity. onCreate applies the saved language, signs out of any Facebook
 * session, warns about an unregistered number when raw mobile data arrives, and fills the spinner.
 * Picking a spinner entry drives the flow through onItemSelected. The prompt entry is ignored. The
 * "Other" entry reveals a text field and a button whose click checks the input and then forwards.
 * Any other entry forwards at once. Both forwarding paths copy one login source's extras into the
 * new Intent and save the profession and languageToLoad in the "Profession_Type" and
 * "Language_Type" SharedPreferences.
 */
package codes.almohands.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import codes.almohands.R;

import com.facebook.login.LoginManager;
import com.irozon.library.HideKey;
import com.irozon.sneaker.Sneaker;

import java.util.Locale;

/**
 * Registers itself as the spinner's selection listener, so the onItemSelected and
 * onNothingSelected below receive every selection change of engineerType.
 */
public class ChooseProfessionActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Spinner whose entries come from R.array.Profession_Types_Arr; its text labels are what
     * onItemSelected compares and stores.
     */
    private Spinner engineerType ;

    private RelativeLayout spinnerLayout;
    private EditText userProfessionType;
    /**
     * Visible only after "Other" is picked; its click listener is attached at that moment, not in
     * onCreate.
     */
    private Button nextBTN;

    /**
     * Set from the stored language in onCreate, but only to "en" or "ar"; any other stored value
     * leaves the default "en". It picks the Arabic hint, gravity and button text, and is written
     * back to "Language_Type" when the user moves on.
     */
    private  String languageToLoad = "en";

    /**
     * Order matters here: the locale is set before setContentView so the layout and string arrays
     * are loaded in the chosen language, and the spinner gets its adapter last, after every view
     * the selection listener touches has been looked up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //apply saved language type
        setAppLanguage();
        setContentView(R.layout.activity_choose_profession);

        HideKey.initialize(this);
        // log out of any facebook session
        try {
            // Errors from the logout call are swallowed so that a login SDK failure can't stop the
            // screen from being built.
            LoginManager.getInstance().logOut();
        }catch (Exception e){}

        //Check if use by social network or other
        checkIfUserLoggedInByRawData();
        spinnerLayout = findViewById(R.id.spinnerRelativeLayout);
        engineerType = findViewById(R.id.engineerType);
        // Attaching the listener before the adapter is set means the selection the Spinner reports
        // once it is laid out still reaches onItemSelected, so the first entry must be one that
        // the method ignores.
        engineerType.setOnItemSelectedListener(this);
        //get EditText for user profession type
        userProfessionType = findViewById(R.id.userProfessionEditText);
        // The EditText and this button must be looked up before the adapter is attached, because
        // onItemSelected uses both fields once a selection is reported.
        nextBTN = findViewById(R.id.chooseType_nextBTN);
        //get language type
        SharedPreferences languageSharePrefs = getSharedPreferences("Language_Type", MODE_PRIVATE);
        //get language type , if there's no type return "en" as default
        String languageType = languageSharePrefs.getString("Language Type", "en");
        //if english
        if(languageType.equals("en"))
        {
            // Both branches build the same adapter from one string array; the language only
            // changes which localized resource set that array resolves to, through the locale
            // applied by setAppLanguage.
            languageToLoad = "en";
            // Spinner Drop down elements
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
                    R.layout.custom_engineer_type_spinner, getResources().getStringArray(R.array.Profession_Types_Arr));

            // Drop down layout style - list view with radio button
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // attaching data adapter to spinner
            engineerType.setAdapter(dataAdapter);

        }else if(languageType.equals("ar")){
            // Marks the Arabic UI mode that onItemSelected checks for the right-aligned field, the
            // RTL text direction and the Arabic button label.
            languageToLoad = "ar";
            // Spinner Drop down elements
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
                    R.layout.custom_engineer_type_spinner,
                    getResources().getStringArray(R.array.Profession_Types_Arr));

            // Drop down layout style - list view with radio button
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // attaching data adapter to spinner
            engineerType.setAdapter(dataAdapter);

        }
    }

    /**
     * Shows a warning banner with the nuumber_not_registered string when the launching Intent has
     * the boolean extra "User_raw_data" set to true; a missing extra counts as false and shows
     * nothing.
     */
    private void checkIfUserLoggedInByRawData() {

        //Check if use by social network or other
        Boolean userRawData = getIntent().getBooleanExtra("User_raw_data",false);
        if(userRawData) //user data is logged in through row data
        {
            //show sneaker
            Sneaker.with(this)
                    .setMessage(getString(R.string.nuumber_not_registered),R.color.black)
                    .sneakWarning();


        }
    }


    /**
     * Reads "Language Type" from the "Language_Type" prefs (default "en"), makes it the JVM
     * default Locale and pushes a Configuration carrying only that locale into the application
     * resources. Later string and array lookups then resolve against that language, so it has to
     * run before any layout or resource is loaded.
     */
    public void setAppLanguage(){
        //get language type
        SharedPreferences languageSharePrefs = getSharedPreferences("Language_Type", MODE_PRIVATE);
        //get language type , if there's no type return "en" as default
        String lang = languageSharePrefs.getString("Language Type", "en");
        // Change locale settings in the app.
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config,
                getResources().getDisplayMetrics());
    }

    /**
     * on profession item selected
     * */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


        // The entry's display text is used as the key, so the checks below depend on the exact
        // localized wording, in either English or Arabic.
        String itemType = parent.getItemAtPosition(position).toString();
        // check if it's the prompt item or the "other" item
        if (itemType.equals("Choose Your Profession:")||
                itemType.equals("اختار مهنتك:") ||
                itemType.equals("اخرى")||
                itemType.equals("Other"))
        {
            // The prompt entry reaches this outer block but fails this inner test, so picking it
            // does nothing: no field is shown and nothing is forwarded.
            if (itemType.equals("اخرى")||
                    itemType.equals("Other"))
            {
                userProfessionType.setVisibility(View.VISIBLE);
                nextBTN.setVisibility(View.VISIBLE);

                // Only Arabic needs changes here; in English the EditText keeps the hint, icon and
                // gravity it already has from the layout.
                if(languageToLoad.equals("ar")) {
                    //set Hint
                    userProfessionType.setHint("مهنتك الحالية");
                    userProfessionType.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_profession,0);

                    //edit text for arabic
                    userProfessionType.setGravity(Gravity.RIGHT);

                    // setTextDirection exists only from API 17 (JELLY_BEAN_MR1), so older devices
                    // get right gravity without the RTL direction.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        userProfessionType.setTextDirection(View.TEXT_DIRECTION_ANY_RTL);

                    }

                    nextBTN.setText("تم");
                }

                // A new listener replaces the old one each time "Other" is selected, so at any
                // moment only one click handler is attached.
                nextBTN.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /**
                         * CLICK ON CONFIRM BUTTON IN CHOOSE PROFESSION TYPE SCREEN
                         * */

                        String ProfessionType = userProfessionType.getText().toString().trim();

                        //check if edit is empty
                        if(ProfessionType.isEmpty())
                        {

                            // The empty-input warning is chosen by languageToLoad, not by the
                            // device locale. Input of only spaces trims to "" and also lands here.
                            if(languageToLoad.equals("ar")) {
                                //show sneaker
                                Sneaker.with(ChooseProfessionActivity.this)
                                        .setTitle("تحذير!!", R.color.black)
                                        .setMessage("برجاء ادخال وظيفتك الحالية..", R.color.black)
                                        .sneakWarning();
                            }else{

                                //show sneaker
                                Sneaker.with(ChooseProfessionActivity.this)
                                        .setTitle("Warning!!", R.color.black)
                                        .setMessage("Please enter your current profession..", R.color.black)
                                        .sneakWarning();

                            }

                        }else{

                            if(!ProfessionType.isEmpty())
                            {

                                Intent intent = new Intent(getApplicationContext(), SignupActivity.class);

                                //Check if use by social network or other
                                Boolean userRawData = getIntent().getBooleanExtra("User_raw_data",false);
                                // The raw mobile number is forwarded only when the flag is true; a
                                // missing "User_mobile_raw_data" is copied as null.
                                if(userRawData) //user data is logged in through row data
                                {
                                    intent.putExtra("User_mobile_raw_data",getIntent().getStringExtra("User_mobile_raw_data"));
                                    intent.putExtra("User_raw_data",true);

                                }


                                //get these values in case the user logged in with one of social networks
                                Boolean userDataFromFacebook = getIntent().getBooleanExtra("User_facebook_data",false);
                                Boolean userDataFromTwitter = getIntent().getBooleanExtra("User_twitter_data",false);
                                Boolean userDataFromGoogle = getIntent().getBooleanExtra("User_google_data",false);
                                Boolean userDataFromLinkedIn = getIntent().getBooleanExtra("User_linkedin_data",false);

                                // At most one login source is forwarded, checked in the order
                                // Facebook, Twitter, Google, LinkedIn. For example, if both the
                                // Facebook and Google flags are true, only the Facebook extras
                                // reach SignupActivity.
                                if(userDataFromFacebook)
                                {
                                    intent.putExtra("User_facebook_data", true);
                                    intent.putExtra("User_facebook_ID", getIntent().getStringExtra("User_facebook_ID"));
                                    intent.putExtra("User_facebook_name", getIntent().getStringExtra("User_facebook_name"));
                                    intent.putExtra("User_facebook_mail", getIntent().getStringExtra("User_facebook_mail"));
                                    intent.putExtra("User_facebook_gender", getIntent().getStringExtra("User_facebook_gender"));
                                    intent.putExtra("User_facebook_profile_image", getIntent().getStringExtra("User_facebook_profile_image"));
                                }else if(userDataFromTwitter)
                                {
                                    intent.putExtra("User_twitter_data", true);
                                    intent.putExtra("User_twitter_ID", getIntent().getStringExtra("User_twitter_ID"));
                                    intent.putExtra("User_twitter_name", getIntent().getStringExtra("User_twitter_name"));
                                    intent.putExtra("User_twitter_mail", getIntent().getStringExtra("User_twitter_mail"));

                                }else if(userDataFromGoogle)
                                {
                                    intent.putExtra("User_google_data", true);
                                    intent.putExtra("User_google_ID", getIntent().getStringExtra("User_google_ID"));
                                    intent.putExtra("User_google_name", getIntent().getStringExtra("User_google_name"));
                                    intent.putExtra("User_google_mail", getIntent().getStringExtra("User_google_mail"));
                                    intent.putExtra("User_google_image", getIntent().getStringExtra("User_google_image"));

                                }else if(userDataFromLinkedIn)
                                {
                                    intent.putExtra("User_linkedin_data", true);
                                    intent.putExtra("User_linkedin_ID", getIntent().getStringExtra("User_linkedin_ID"));
                                    intent.putExtra("User_linkedin_first_name", getIntent().getStringExtra("User_linkedin_first_name"));
                                    intent.putExtra("User_linkedin_last_name", getIntent().getStringExtra("User_linkedin_last_name"));
                                    intent.putExtra("User_linkedin_mail", getIntent().getStringExtra("User_linkedin_mail"));
                                    intent.putExtra("User_linkedin_profile_image", getIntent().getStringExtra("User_linkedin_profile_image"));
                                }

                                //put data in intent
                                if (userDataFromFacebook) {
                                    intent.putExtra("User_facebook_data", true);
                                } else if (userDataFromTwitter) {
                                    intent.putExtra("User_twitter_data", true);
                                } else if (userDataFromGoogle) {
                                    intent.putExtra("User_google_data", true);
                                } else if (userDataFromLinkedIn) {
                                    intent.putExtra("User_linkedin_data", true);
                                }

                                //set editext visibility gone
                                userProfessionType.setVisibility(View.GONE);
                                nextBTN.setVisibility(View.GONE);

                                //create profession type and language type sharePrefs variable
                                SharedPreferences professionSharePrefs = getSharedPreferences("Profession_Type", MODE_PRIVATE);
                                SharedPreferences languageTypeSharePrefs = getSharedPreferences("Language_Type", MODE_PRIVATE);

                                //create sharePrefs editor to save user profession type in it
                                SharedPreferences.Editor professionEditor = professionSharePrefs.edit();
                                SharedPreferences.Editor languageEditor = languageTypeSharePrefs.edit();

                                // Saves the trimmed text the user typed, for example "Pilot" from
                                // "  Pilot ", not the "Other" label.
                                professionEditor.putString("Profession Type", ProfessionType);
                                languageEditor.putString("Language Type", languageToLoad);

                                //save changes
                                professionEditor.apply();
                                languageEditor.apply();

                                //start activity
                                startActivity(intent);

                            }
                        }


                    }
                });
            }
        }else{

            // Any entry other than the prompt or "Other" moves on at once, with no button click.
            Intent intent = new Intent(getApplicationContext(), SignupActivity.class);


            //Check if use by social network or other
            Boolean userRawData = getIntent().getBooleanExtra("User_raw_data",false);
            // Same raw-data forwarding as in the click handler: the number goes along only when
            // "User_raw_data" is true.
            if(userRawData) //user data is logged in through row data
            {
                intent.putExtra("User_mobile_raw_data",getIntent().getStringExtra("User_mobile_raw_data"));
                intent.putExtra("User_raw_data",true);

            }

            //get these values in case the user logged in with one of social networks
            Boolean userDataFromFacebook = getIntent().getBooleanExtra("User_facebook_data",false);
            Boolean userDataFromTwitter = getIntent().getBooleanExtra("User_twitter_data",false);
            Boolean userDataFromGoogle = getIntent().getBooleanExtra("User_google_data",false);
            Boolean userDataFromLinkedIn = getIntent().getBooleanExtra("User_linkedin_data",false);

            // Same priority order as above: only the first true source flag has its ID, name, mail
            // and related extras copied.
            if(userDataFromFacebook)
            {

                intent.putExtra("User_facebook_data", true);
                intent.putExtra("User_facebook_ID", getIntent().getStringExtra("User_facebook_ID"));
                intent.putExtra("User_facebook_name", getIntent().getStringExtra("User_facebook_name"));
                intent.putExtra("User_facebook_mail", getIntent().getStringExtra("User_facebook_mail"));
                intent.putExtra("User_facebook_gender", getIntent().getStringExtra("User_facebook_gender"));
                intent.putExtra("User_facebook_profile_image", getIntent().getStringExtra("User_facebook_profile_image"));
            }else if(userDataFromTwitter)
            {
                intent.putExtra("User_twitter_data", true);
                intent.putExtra("User_twitter_ID", getIntent().getStringExtra("User_twitter_ID"));
                intent.putExtra("User_twitter_name", getIntent().getStringExtra("User_twitter_name"));
                intent.putExtra("User_twitter_mail", getIntent().getStringExtra("User_twitter_mail"));

            }else if(userDataFromGoogle)
            {
                intent.putExtra("User_google_data", true);
                intent.putExtra("User_google_ID", getIntent().getStringExtra("User_google_ID"));
                intent.putExtra("User_google_name", getIntent().getStringExtra("User_google_name"));
                intent.putExtra("User_google_mail", getIntent().getStringExtra("User_google_mail"));
                intent.putExtra("User_google_image", getIntent().getStringExtra("User_google_image"));

            }else if(userDataFromLinkedIn)
            {
                intent.putExtra("User_linkedin_data", true);
                intent.putExtra("User_linkedin_ID", getIntent().getStringExtra("User_linkedin_ID"));
                intent.putExtra("User_linkedin_first_name", getIntent().getStringExtra("User_linkedin_first_name"));
                intent.putExtra("User_linkedin_last_name", getIntent().getStringExtra("User_linkedin_last_name"));
                intent.putExtra("User_linkedin_mail", getIntent().getStringExtra("User_linkedin_mail"));
                intent.putExtra("User_linkedin_profile_image", getIntent().getStringExtra("User_linkedin_profile_image"));
            }


            //create profession type and language type sharePrefs variable
            SharedPreferences professionSharePrefs = getSharedPreferences("Profession_Type", MODE_PRIVATE);
            SharedPreferences languageTypeSharePrefs = getSharedPreferences("Language_Type", MODE_PRIVATE);

            //create sharePrefs editor to save user profession type in it
            SharedPreferences.Editor professionEditor = professionSharePrefs.edit();
            SharedPreferences.Editor languageEditor = languageTypeSharePrefs.edit();

            // Stores the spinner label itself, so the saved profession text is in whichever
            // language the array was loaded in.
            professionEditor.putString("Profession Type", itemType);
            languageEditor.putString("Language Type", languageToLoad);

            //save changes
            professionEditor.apply();
            languageEditor.apply();

            // The activity is not finished, so it stays on the back stack behind SignupActivity.
            startActivity(intent);

        }
    }

    /**
     * Required by OnItemSelectedListener; no state here depends on the selection being cleared, so
     * there is nothing to do.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
