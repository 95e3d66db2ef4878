package codes.almohands.Activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import codes.almohands.Application.URLS;
import codes.almohands.R;
import codes.almohands.SharedPreferences.SessionManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.facebook.accountkit.ui.SkinManager;
import com.facebook.accountkit.ui.UIManager;
import com.facebook.login.LoginManager;
import com.hbb20.CountryCodePicker;
import com.irozon.library.HideKey;
import com.irozon.sneaker.Sneaker;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class SignupActivity extends AppCompatActivity {

    //Keys of the registration request parameters.
    public static final String KEY_BIRTHDATE = "userDob";
    public static final String KEY_COUNTRY = "userCountry";
    public static final String KEY_FACEBOOK_ID = "userFbId";
    public static final String KEY_FACEBOOK_IMAGE = "userFbPic";
    public static final String KEY_GENDER = "userGender";
    public static final String KEY_GOOGLE_ID = "userGoogleId";
    public static final String KEY_GOOGLE_IMAGE = "userGooglePic";
    public static final String KEY_INVITE_CODE = "userFriendInviteCode";
    public static final String KEY_LINKEDIN_ID = "userLinkedinId";
    public static final String KEY_LINKEDIN_IMAGE = "userLinkedinPic";
    public static final String KEY_MAIL = "userEmail";
    public static final String KEY_PASSWORD = "userPassword";
    public static final String KEY_PHONE = "userMobile";
    public static final String KEY_PHONE_WITH_CODE = "userMobileWithCode";
    public static final String KEY_REG_TYPE = "userRegType";
    public static final String KEY_TIME_ZONE = "timeZone";
    public static final String KEY_TWITTER_ID = "userTwitterId";
    public static final String KEY_USERNAME = "userName";
    public static final String KEY_USER_TYPE = "userType";

    /**
     * This request code ties the phone login result back to this activity in onActivityResult.
     */
    public static int APP_REQUEST_CODE = 99;

    //Initialize objects and variables.
    private URLS urls = URLS.getInstance();
    private RequestQueue requestQueue;
    /**
     * "0" is raw phone data, "1" Facebook, "2" Twitter, "3" Google and "4" LinkedIn, as set by the
     * checks below and read in signUpWithPHP.
     */
    private String regMethod = "0";
    private CountryCodePicker ccp;
    private String userCountry;
    private String userCountryCode;
    private String userGenderType;
    private ProgressDialog pDialog;
    String userIDFromFacebook;
    String userImageFromFacebook;
    String userIDFromTwitter;
    String userIDFromGoogle;
    String userImageFromGoogle;
    String userIDFromLinkedIn;
    String userImageFromLinkedIn;

    //Initialize views.
    private EditText registerName;
    private EditText registerMail;
    private EditText registerPhone;
    private EditText registerPass;
    private EditText registerInviteCode;
    private RadioGroup genderRadioGroup;
    private RadioButton maleRadioButton;
    private RadioButton femaleRadioButton;
    private Button signUpBTN;
    private TextView termsOfUse;
    private TextView birthdayDate;
    private Calendar calendar;
    private int year;
    private int month;
    private int day;

    //A method will be responsible for making the activity
    //and getting objects ready by the time the activity starts.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Set the layout language (Arabic, English).
        setAppLanguage();

        //Set the activity layout.
        setContentView(R.layout.activity_signup);

        //This Code Will Hide The Keypad When Touch
        // Anywhere in the activity in case the use of HideKey.
        HideKey.initialize(this);

        //Get the current access token.
        AccountKit.getCurrentAccessToken();

        // Any exception from the logout is ignored, so signup opens even when there is no Facebook
        // session.
        try {
            //Logout of any facebook user account if there is (opened with this device).
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
            //Do nothing.
        }

        //Instantiations.
        ccp = findViewById(R.id.ccp);

        //Access the country picker and check if it's
        //in English or Arabic , then set the first format
        //The selected country depending on the current selected language.
        if (Locale.getDefault().getLanguage().equals("ar")){
            ccp.changeDefaultLanguage(CountryCodePicker.Language.ARABIC);
        }
        ccp.setOnCountryChangeListener(new CountryCodePickerListener());

        registerName = findViewById(R.id.signup_username);
        registerMail = findViewById(R.id.signup_mail);
        registerPhone = findViewById(R.id.signup_phone);
        registerPass = findViewById(R.id.signup_password);
        registerInviteCode = findViewById(R.id.signup_inviteCode);
        genderRadioGroup = findViewById(R.id.genderRadioGroup);
        maleRadioButton = findViewById(R.id.maleRadio);
        femaleRadioButton = findViewById(R.id.feMaleRadio);
        termsOfUse = findViewById(R.id.signup_termsBTN);
        // The terms page opens on top of signup, so the entered data is kept.
        termsOfUse.setOnClickListener(new View.OnClickListener() {

                                          //Responsible for calling and entering the terms page.
                                          @Override
                                          public void onClick(View v) {
                                              startActivity(new Intent(getApplicationContext(), TermsOfUseActivity.class));
                                          }
                                      }
        );
        birthdayDate = findViewById(R.id.signup_userBirthDate);
        birthdayDate.setOnClickListener(new View.OnClickListener() {

                                            //the following code is responsible for accessing
                                            //the calendar and customizing it.
                                            @Override
                                            public void onClick(View v) {
                                                // calendar must be set before showDialog, because
                                                // onCreateDialog reads it for the initial date and
                                                // for the maximum date.
                                                calendar = Calendar.getInstance();
                                                year = calendar.get(Calendar.YEAR);
                                                month = calendar.get(Calendar.MONTH);
                                                day = calendar.get(Calendar.DAY_OF_MONTH);
                                                setDate();
                                            }
                                        }
        );
        // This lookup assigns the same view as the earlier one.
        genderRadioGroup = findViewById(R.id.genderRadioGroup);
        signUpBTN = findViewById(R.id.signup_signupBTN);
        signUpBTN.setOnClickListener(new View.OnClickListener() {

                                         //Getting the selected country and put it in country private variable.
                                         @Override
                                         public void onClick(final View v) {
                                             userCountry = ccp.getSelectedCountryName();

                                             // The picker reports the country name in the active
                                             // picker language, so Egypt is matched by both its
                                             // English and Arabic names. For Egypt the code is
                                             // forced to "2" rather than the picker's code, so the
                                             // number with code stays in the form used later at
                                             // login.
                                             if (userCountry.equals("Egypt") || userCountry.equals("مصر")) {

                                                 //Fix Country Code To 2 , For Making User
                                                 //Can Login Later , With His Country Code After Registration Steps.
                                                 userCountryCode = "2";
                                             } else {

                                                 //Get The Selected User Country Code.
                                                 userCountryCode = ccp.getSelectedCountryCode();
                                             }

                                             final String fullNameHolder = registerName.getText().toString().trim();
                                             final String mailHolder = registerMail.getText().toString().trim();
                                             final String phoneHolder = registerPhone.getText().toString().trim();
                                             // The country code is joined to the local number with
                                             // no separator. For example, code "2" and phone
                                             // "01012345678" give "201012345678".
                                             final String phoneWithCodeHolder = userCountryCode + registerPhone.getText().toString().trim();
                                             final String passHolder = registerPass.getText().toString().trim();
                                             final String birthDateHolder = birthdayDate.getText().toString().trim();
                                             final String inviteCodeHolder = registerInviteCode.getText().toString().trim();

                                             int selected = genderRadioGroup.getCheckedRadioButtonId();
                                             // A value of -1 means no gender radio button is
                                             // checked, and that case is reported as incomplete
                                             // data.
                                             if (selected != -1) {
                                                 RadioButton selectedRadioButton = findViewById(selected);
                                                 // The gender sent is the text of the checked button,
                                                 // so its value follows the language of the loaded
                                                 // layout.
                                                 userGenderType = selectedRadioButton.getText().toString().trim();

                                                 // Responsible for checking the correct values
                                                 // and not empty for each one.
                                                 // Then check the length and size of them like
                                                 // phone and mobile number.

                                                 if (isNetworkAvailable() && !fullNameHolder.isEmpty() && !phoneHolder.isEmpty() && !passHolder.isEmpty() && !birthDateHolder.equals(getString(R.string.birth_date))) {

                                                     //Calling a method to check the current network avaliablity.
                                                     if (isNetworkAvailable()) {

                                                         // If the following mail contain  a @ and a . then the email will be registered
                                                         // if not , then an error message will be thrown with correct mail format.

                                                         if (mailHolder.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]+") && mailHolder.length() > 0) {

                                                             // If the user country is not egypt then the phone number wil
                                                             // be entered directly to database and all numbers will be accepted.

                                                             if (!userCountry.equals("Egypt") && !userCountry.equals("مصر")) {

                                                                 //Phone number validation for not egyptians countries like [ USA - KSA - UK ]
                                                                 // , then enter phone number to variable , forward to the PHP
                                                                 // to handle the incoming request after that , logging in this account.

                                                                 pDialog = new ProgressDialog(SignupActivity.this);
                                                                 pDialog.setTitle(getResources().getString(R.string.sign_up));
                                                                 pDialog.setCanceledOnTouchOutside(false);
                                                                 // The dialog cannot be dismissed by the user, so it
                                                                 // stays until one of the response handlers dismisses
                                                                 // it.
                                                                 pDialog.setCancelable(false);
                                                                 pDialog.show();
                                                                 signUpWithPHP(fullNameHolder, mailHolder, phoneHolder, phoneWithCodeHolder, passHolder, birthDateHolder, userGenderType, inviteCodeHolder, v);
                                                             } else if (phoneHolder.length() == 11) {

                                                                 //For Egyptians , the phone number must be 11 digits
                                                                 // before it is sent to PHP.

                                                                 pDialog = new ProgressDialog(SignupActivity.this);
                                                                 pDialog.setTitle(getResources().getString(R.string.sign_up));
                                                                 pDialog.setCanceledOnTouchOutside(false);
                                                                 pDialog.setCancelable(false);
                                                                 pDialog.show();
                                                                 signUpWithPHP(fullNameHolder, mailHolder, phoneHolder, phoneWithCodeHolder, passHolder, birthDateHolder, userGenderType, inviteCodeHolder, v);
                                                             } else if (phoneHolder.length() == 10 && (phoneHolder.charAt(0) != '0')) {

                                                                 // If the phone number is 10 digits and not started with zero which is
                                                                 // an illegal phone number format , so an error will be thrown.

                                                                 Sneaker.with(SignupActivity.this)
                                                                         .setMessage(getString(R.string.wrong_phone), R.color.black)
                                                                         .sneakWarning();
                                                             }
                                                             else {

                                                                 //Non valid phone number format , so an error will be thrown with it.

                                                                 Sneaker.with(SignupActivity.this)
                                                                         .setMessage(getString(R.string.wrong_phone_number), R.color.black)
                                                                         .sneakWarning();
                                                             }
                                                         } else {

                                                             //Non valid mail format , so an error will be thrown with it.

                                                             Sneaker.with(SignupActivity.this)
                                                                     .setMessage(getString(R.string.please_enter_correct_mail), R.color.black)
                                                                     .sneakWarning();
                                                         }
                                                     } else {

                                                         //There's no network connection,so an error will be thrown with it.

                                                         Sneaker.with(SignupActivity.this)
                                                                 .setMessage(getString(R.string.error_connection), R.color.white)
                                                                 .setIcon(R.drawable.ic_no_connection, R.color.white)
                                                                 .sneak(R.color.grey);
                                                     }
                                                 }
                                                 else {

                                                     //There's no network connection,so an error will be thrown with it.

                                                     if (!isNetworkAvailable()) {
                                                         Sneaker.with(SignupActivity.this)
                                                                 .setMessage(getString(R.string.error_connection), R.color.white)
                                                                 .setIcon(R.drawable.ic_no_connection, R.color.white)
                                                                 .sneak(R.color.grey);
                                                     }
                                                     else {

                                                         //One or more fields are empty ,so an error will be thrown with it.

                                                         Sneaker.with(SignupActivity.this)
                                                                 .setMessage(getString(R.string.data_not_completed), R.color.black)
                                                                 .sneakWarning();
                                                     }
                                                 }
                                             }
                                             else {

                                                 //One or more fields are empty ,so an error will be thrown with it.

                                                 Sneaker.with(SignupActivity.this)
                                                         .setMessage(getString(R.string.data_not_completed), R.color.black)
                                                         .sneakWarning();
                                             }
                                         }
                                     }
        );

        //Responsible for calling all external login methods
        //And check if user has logged in or not.
        checkIfUserLoggedInByRawData();
        // These checks run in this order, and each matching intent flag overwrites regMethod. If
        // several flags are set, the last match wins: Twitter, then Google, then LinkedIn, then
        // Facebook, then raw data. Their filled-in name and mail overwrite each other in the same
        // order.
        checkIfUserLoggedInByFacebook();
        checkIfUserLoggedInByLinkedIn();
        checkIfUserLoggedInByGoogle();
        checkIfUserLoggedInByTwitter();
    }

    //The following code responsible for logging in with
    // phone number and waiting the verification code callback.
    public void phoneLogin(@SuppressWarnings("unused") final View view) {
        final Intent intent = new Intent(getApplicationContext(), AccountKitActivity.class);
        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                new AccountKitConfiguration.AccountKitConfigurationBuilder(
                        LoginType.PHONE,
                        AccountKitActivity.ResponseType.CODE);
        configurationBuilder.setTitleType(AccountKitActivity.TitleType.APP_NAME);
        UIManager uiManager = new SkinManager(SkinManager.Skin.CONTEMPORARY, getResources().getColor(R.color.colorPrimary));
        configurationBuilder.setUIManager(uiManager);
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configurationBuilder.build());
        startActivityForResult(intent, APP_REQUEST_CODE);
    }

    //After the PIN , it return with an object called loginResult that have the
    //result of the phone login, on success the user enters the application.
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == APP_REQUEST_CODE) { // confirm that this response matches your request
            // The result is read under this literal extra key, and data is used without a null
            // check.
            AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");
            String toastMessage;
            if (loginResult.getError() != null) {
                toastMessage = loginResult.getError().getErrorType().getMessage();
                Toast.makeText(SignupActivity.this, loginResult.getError().toString(), Toast.LENGTH_SHORT).show();
            } else if (!loginResult.wasCancelled()) {
                if (loginResult.getAccessToken() != null) {
                    toastMessage = "Success:" + loginResult.getAccessToken().getAccountId();
                } else {
                    // substring(0, 10) needs an authorization code of at least 10 characters, or
                    // it throws StringIndexOutOfBoundsException.
                    toastMessage = String.format(
                            "Success:%s...",
                            loginResult.getAuthorizationCode().substring(0, 10));
                }
                loginResult.getAuthorizationCode();
                // Any non-cancelled result without an error enters the app, whether it came with a
                // token or with a code. A cancelled result does nothing.
                goToMyApplication();
            }
        }
    }

    //The following code responsible for entering to main app activity
    //and saving the logged in state.
    private void goToMyApplication() {
        Intent intent = new Intent(getApplicationContext(), FirstActivity.class);
        // CLEAR_TASK together with NEW_TASK clears the whole back stack, so Back cannot return to
        // signup.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

        // These flags are written after startActivity, and apply() saves them asynchronously.
        SharedPreferences sharedPre = getSharedPreferences("CurrentUserData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putBoolean("CurrentUserLogInState", true);
        editor.putBoolean("FirstTimeUseApp", false);
        editor.putBoolean("FirstTimeUseCostEstimation", true);
        editor.apply();
    }

    //The following code is responsible for listening to
    // countrypicker selection changes and set country code
    // and country name , with the code fixed to 2 for Egypt.
    private class CountryCodePickerListener implements CountryCodePicker.OnCountryChangeListener {

        @Override
        public void onCountrySelected() {
            // The code is read again on every selection, and Egypt is forced to "2" just as it is
            // at submit time.
            userCountry = ccp.getSelectedCountryName();
            userCountryCode = ccp.getSelectedCountryCode();
            if (userCountry.equals("Egypt") || userCountry.equals("مصر")) {
                userCountryCode = "2";
            }
        }
    }

    //The following code responsible for applying the saved
    // application language to the app configuration.
    public void setAppLanguage() {
        SharedPreferences currentAppLanguage = getSharedPreferences("Language_Type", Context.MODE_PRIVATE);
        // When no language is saved, English is the default.
        String currentLanguage = currentAppLanguage.getString("Language Type", "en");

        Locale locale = new Locale(currentLanguage);
        // Changing the JVM default locale also changes Locale.getDefault() for the rest of the
        // process, not only for this activity.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config,
                getResources().getDisplayMetrics());
    }

    //Checks whether the device is currently connected to a network.
    private boolean isNetworkAvailable() {
        // ConnectivityManager class used for access information
        // about the network state.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // NetworkInfo represents the status of the
        // network on the current device with 2
        // main states (connected and none).
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // This counts as available only when there is an active network that reports itself as
        // connected. No active network returns false.
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    //This method is responsible for sending a request to the
    // regular Signup php file and fill the hashmap that's represents
    // the raw data passed to server.
    // Then posting this request and after receiving a response
    // is handled in three cases (state - 4 "Done" , state - 0 "phone registered",
    // state - 5 "mail registered").
    private void signUpWithPHP(final String username, final String mail, final String phone, final String phoneWithCode, final String pass, final String birthDate, final String gender, final String inviteCode, View button) {
        // One request queue serves every signup attempt.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

        SharedPreferences userProfessionCheck = getSharedPreferences("Profession_Type", Context.MODE_PRIVATE);
        // When no profession is saved, the user type sent is "user".
        String userType = userProfessionCheck.getString("Profession Type", "user");

        // This is the device zone ID string, for example "Africa/Cairo".
        final String timeZone = TimeZone.getDefault().getID();

        Map<String, String> postParam = new HashMap<>();
        postParam.put(KEY_USERNAME, username);
        postParam.put(KEY_MAIL, mail);
        postParam.put(KEY_PHONE, phone);
        postParam.put(KEY_PHONE_WITH_CODE, phoneWithCode);
        postParam.put(KEY_PASSWORD, pass);
        postParam.put(KEY_BIRTHDATE, birthDate);
        postParam.put(KEY_GENDER, gender);
        postParam.put(KEY_INVITE_CODE, inviteCode);
        postParam.put(KEY_REG_TYPE, regMethod);
        // userCountry is the name shown by the picker, so it may be sent in Arabic.
        postParam.put(KEY_COUNTRY, userCountry);
        postParam.put(KEY_USER_TYPE, userType);
        postParam.put(KEY_TIME_ZONE, timeZone);

        // Only the provider matching regMethod adds its ID and picture fields. Twitter adds an ID
        // only.
        if (regMethod.equals("1")) {
            postParam.put(KEY_FACEBOOK_ID, userIDFromFacebook);
            postParam.put(KEY_FACEBOOK_IMAGE, userImageFromFacebook);
        } else if(regMethod.equals("2")) {
            postParam.put(KEY_TWITTER_ID, userIDFromTwitter);
        } else if(regMethod.equals("3")) {
            postParam.put(KEY_GOOGLE_ID, userIDFromGoogle);
            postParam.put(KEY_GOOGLE_IMAGE, userImageFromGoogle);
        } else if(regMethod.equals("4")) {
            postParam.put(KEY_LINKEDIN_ID, userIDFromLinkedIn);
            postParam.put(KEY_LINKEDIN_IMAGE, userImageFromLinkedIn);
        }

        // The map becomes the JSON body, and a null value becomes a JSON null.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                urls.getREGISTER_URL(), new JSONObject(postParam),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String state = response.getString("state");

                            // "4" means registered, "0" means the phone is already registered, and
                            // "5" means the mail is already registered.
                            if (state.equals("4")) {

                                // getString throws JSONException if any of these keys is missing,
                                // so nothing is saved unless all of them are present.
                                final String userTokenFromDatabase = response.getString("token");
                                final String userIDFromDatabase = response.getString("userId");
                                final String userVerificationCodeFromDatabase = response.getString("smsCode");
                                final String userNameFromDatabase = response.getString("userName");
                                final String userMailFromDatabase = response.getString("userEmail");
                                final String userMobileFromDatabase = response.getString("userMobile");
                                final String userProfessionFromDatabase = response.getString("userType");
                                final String userGenderFromDatabase = response.getString("userGender");
                                final String userBirthdateFromDatabase = response.getString("userBirthdate");
                                final String adminMailFromDatabase = response.getString("adminEmail");
                                final String adminMobileFromDatabase = response.getString("adminMobile");
                                final String userCityFromDatabase = response.getString("userCity");
                                final String userCountryFromDatabase = response.getString("userCountry");
                                final String userPictureFromDatabase = response.getString("userPicture");
                                final String userExperienceFromDatabase = response.getString("userExperience");
                                final String userFBImageFromDatabase = response.getString("userFacebookPicture");
                                final String userLinkedinImageFromDatabase = response.getString("userLinkedInPicture");
                                final String userGoogleImageFromDatabase = response.getString("userGooglePicture");
                                final String user_REG_Method = response.getString("userRegistrationType");
                                final String userInviteCodeFromDatabase = response.getString("inviteCode");


                                SharedPreferences sharedPre = getSharedPreferences("CurrentUserData", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPre.edit();
                                editor.putString("CurrentUserToken", userTokenFromDatabase);
                                editor.putString("CurrentUserID", userIDFromDatabase);
                                editor.putString("CurrentUserVerificationCode", userVerificationCodeFromDatabase);
                                editor.putString("CurrentUserFullName", userNameFromDatabase);
                                editor.putString("CurrentUserMobile", userMobileFromDatabase);
                                editor.putString("CurrentUserType", userProfessionFromDatabase);
                                editor.putString("CurrentUserMail", userMailFromDatabase);
                                editor.putString("CurrentUserGender", userGenderFromDatabase);
                                editor.putString("CurrentUserBirthdate", userBirthdateFromDatabase);
                                editor.putString("CurrentUserInviteCode", userInviteCodeFromDatabase);
                                editor.putString("adminMailFromDatabase", adminMailFromDatabase);
                                editor.putString("adminMobileFromDatabase", adminMobileFromDatabase);
                                editor.putString("CurrentUserCity", userCityFromDatabase);
                                editor.putString("CurrentUserCountry", userCountryFromDatabase);
                                editor.putString("CurrentUserPicture", userPictureFromDatabase);
                                editor.putString("CurrentUserExperience", userExperienceFromDatabase);
                                editor.putString("CurrentUserFBPicture", userFBImageFromDatabase);
                                editor.putString("CurrentUserLinkedinPicture", userLinkedinImageFromDatabase);
                                editor.putString("CurrentUserGooglePicture", userGoogleImageFromDatabase);
                                editor.putString("CurrentUserRegMethod", user_REG_Method);
                                // These are the same three flags that goToMyApplication writes.
                                editor.putBoolean("CurrentUserLogInState", true);
                                editor.putBoolean("FirstTimeUseApp", false);
                                editor.putBoolean("FirstTimeUseCostEstimation", true);
                                editor.apply();

                                //Log in the current registered user.
                                SessionManager session;
                                session = new SessionManager(getApplicationContext());
                                // The session manager takes the status as the string "TRUE", not
                                // as a boolean.
                                session.setPrefUserLogInStatus("TRUE");
                                // This start uses no clear flags, unlike goToMyApplication, so
                                // signup stays on the back stack.
                                startActivity(new Intent(getApplicationContext(), FirstActivity.class));

                                //Dismiss the progress dialog after the validation is finished.
                                pDialog.dismiss();

                            } else if (state.equals("0")) {

                                Sneaker.with(SignupActivity.this)
                                        .setMessage(getString(R.string.this_phone_registered), R.color.white)
                                        .sneakError();

                                //Dismiss the progress dialog after the validation is finished.
                                pDialog.dismiss();
                            } else if (state.equals("5")) {

                                Sneaker.with(SignupActivity.this)
                                        .setMessage(getString(R.string.this_mail_registered), R.color.white)
                                        .sneakError();

                                //Dismiss the progress dialog after the validation is finished.
                                pDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(SignupActivity.this, getResources().getString(R.string.error_signup), Toast.LENGTH_LONG).show();
                            pDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley failure, such as a timeout, no connection or an HTTP error
                        // status, shows the generic signup error.
                        Toast.makeText(SignupActivity.this, getResources().getString(R.string.error_signup), Toast.LENGTH_LONG).show();
                        pDialog.dismiss();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                // This header declares the JSON body as UTF-8, so Arabic names survive the upload.
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };
        requestQueue.add(jsonObjReq);
    }

    //The following code responsible for getting the raw
    //user data when he used his phone number
    // then put this data in the editText to show it to him
    // in case of sign up into the application.
    // Also , set the register method to 0 (RegMethod).
    private void checkIfUserLoggedInByRawData() {
        // An intent without this extra leaves regMethod at its default of "0".
        Boolean userRawData = getIntent().getBooleanExtra("User_raw_data", false);
        if (userRawData) {
            String userMobile = getIntent().getStringExtra("User_mobile_raw_data");
            regMethod = "0";
            registerPhone.setText(userMobile);
        }
    }

    //The following code responsible for getting the raw
    //user data when he used his facebook informations
    // then put this data in the editText to show it to him
    // in case of sign up into the application.
    // Also , set the register method to 1 (RegMethod).
    private void checkIfUserLoggedInByFacebook() {
        Boolean userDataFromFacebook = getIntent().getBooleanExtra("User_facebook_data", false);
        if (userDataFromFacebook) {
            userIDFromFacebook = getIntent().getStringExtra("User_facebook_ID");
            String userNameFromFacebook = getIntent().getStringExtra("User_facebook_name");
            String userMailFromFacebook = getIntent().getStringExtra("User_facebook_mail");
            String userGenderFromFacebook = getIntent().getStringExtra("User_facebook_gender");
            userImageFromFacebook = getIntent().getStringExtra("User_facebook_profile_image");

            regMethod = "1";
            registerName.setText(userNameFromFacebook);
            registerMail.setText(userMailFromFacebook);

            // The gender is matched case-sensitively against "male" and "female". Any other value
            // leaves both buttons unchecked.
            if ("male".equals(userGenderFromFacebook)) {
                maleRadioButton.setChecked(true);
            } else if ("female".equals(userGenderFromFacebook)) {
                femaleRadioButton.setChecked(true);
            }
        }
    }

    //The following code responsible for getting the raw
    // user data when he used his linkedin informations
    // then put this data in the editText to show it to him
    // in case of sign up into the application.
    // Also , set the register method to 4 (RegMethod).
    private void checkIfUserLoggedInByLinkedIn() {
        Boolean userDataFromLinkedIn = getIntent().getBooleanExtra("User_linkedin_data", false);
        if (userDataFromLinkedIn) {
            userIDFromLinkedIn = getIntent().getStringExtra("User_linkedin_ID");
            String userFirstNameFromLinkedIn = getIntent().getStringExtra("User_linkedin_first_name");
            String userLastNameFromLinkedIn = getIntent().getStringExtra("User_linkedin_last_name");
            String userMailFromLinkedIn = getIntent().getStringExtra("User_linkedin_mail");
            userImageFromLinkedIn = getIntent().getStringExtra("User_linkedin_profile_image");

            regMethod = "4";
            // The first and last names are joined with a single space.
            registerName.setText(userFirstNameFromLinkedIn + " " + userLastNameFromLinkedIn);
            registerMail.setText(userMailFromLinkedIn);

        }
    }

    //The following code responsible for getting the raw
    // user data when he used his google informations
    // then put this data in the editText to show it to him
    // in case of sign up into the application.
    // Also , set the register method to 3 (RegMethod).
    private void checkIfUserLoggedInByGoogle() {
        Boolean userDataFromGoogle = getIntent().getBooleanExtra("User_google_data", false);
        if (userDataFromGoogle) {
            userIDFromGoogle = getIntent().getStringExtra("User_google_ID");
            String userNameFromGoogle = getIntent().getStringExtra("User_google_name");
            String userMailFromGoogle = getIntent().getStringExtra("User_google_mail");
            userImageFromGoogle = getIntent().getStringExtra("User_google_image");

            regMethod = "3";
            registerName.setText(userNameFromGoogle);
            registerMail.setText(userMailFromGoogle);
        }
    }

    //The following code responsible for getting the raw
    // user data when he used his twitter informations
    // then put this data in the editText to show it to him
    // in case of sign up into the application.
    // Also , set the register method to 2 (RegMethod).
    private void checkIfUserLoggedInByTwitter() {
        Boolean userDataFromTwitter = getIntent().getBooleanExtra("User_twitter_data", false);
        if (userDataFromTwitter) {
            userIDFromTwitter = getIntent().getStringExtra("User_twitter_ID");
            String userNameFromTwitter = getIntent().getStringExtra("User_twitter_name");
            String userMailFromTwitter = getIntent().getStringExtra("User_twitter_mail");

            regMethod = "2";
            registerName.setText(userNameFromTwitter);
            registerMail.setText(userMailFromTwitter);
        }
    }

    //The method is responsible for calling
    // the date picker by call his 999 created code.
    public void setDate() {
        // Managed dialogs are created once per id and then reused. After the first opening, the
        // initial date and maximum date from later clicks are not applied again.
        showDialog(999);
    }

    //Creates the birth date picker, which does not
    //allow choosing a date after today.
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        if (id == 999) {
            dialog = new DatePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog,
                    myDateListener, year, month, day);
            DatePickerDialog datePickerDialog = (DatePickerDialog) dialog;
            // The maximum date is the moment of the click, so no birth date after today can be
            // picked.
            datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
            // A transparent window background leaves only the Holo picker content visible.
            datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;

    }

    //The following code is responsible for making the birth date
    //as a textView so when the user choose the date then
    //it be put to the birthdate textview.
    private void showDate(int year, int month, int day) {
        // The date is written as day/month/year with no zero padding, for example 5/3/1990. The
        // month must already be 1-based.
        birthdayDate.setText(new StringBuilder().append(day).append("/").append(month).append("/").append(year));
    }

    //Listens for the date chosen in the date picker
    //and shows it with a 1-based month.
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // The picker passes year, zero-based month and day in that order. For example, March
            // arrives as 2 and is shown as 3.
            showDate(selectedYear, selectedMonth + 1, selectedDay);

        }
    };
}
