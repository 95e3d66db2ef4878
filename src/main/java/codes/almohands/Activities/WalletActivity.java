/*
 * Shows the wallet screen. onCreate applies the saved language, inflates the layout, sets up a
 * toolbar with a back arrow, and then copies the current user's profile values from the
 * "CurrentUserData" preferences into fields of the activity.
 */
package codes.almohands.Activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import codes.almohands.R;

import java.util.Locale;

public class WalletActivity extends AppCompatActivity {

    //SharedPreference
    String userGoogleImageFromDatabase,userFBImageFromDatabase,userLinkedinImageFromDatabase,
            userExperienceFromDatabase,userPictureFromDatabase,userCityFromDatabase,userBirthdateFromDatabase,
            userGenderFromDatabase,userAboutFromDatabase,userInviteCodeFromDatabase,userMailFromDatabase,userTypeFromDatabase,
            userMobileFromDatabase,userCountryFromDatabase,userIDFromDatabase,userTokenFromDatabase,userNameFromDatabase,
            user_REG_Method, havePlace;
    /**
     * Loaded from preferences; the login state defaults to true and first-time use to false when
     * their keys are missing.
     */
    boolean userLogInState, firstTimeUse;
    SharedPreferences shared;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView so that the layout's strings use the chosen locale.
        setAppLanguage();
        setContentView(R.layout.activity_wallet);
        // The toolbar lives in the inflated layout, so this must follow setContentView.
        set_ActionBar();
        getCurrentUserData();
    }

    private void set_ActionBar(){
        //Actionbar
        Toolbar walletToolbar =(Toolbar) findViewById(R.id.wallet_activity_toolbar);
        setSupportActionBar(walletToolbar);
        (getSupportActionBar()).setTitle(getString(R.string.wallet));//title action bar
        (getSupportActionBar()).setDisplayHomeAsUpEnabled(true);// enable back button
        // Sends toolbar navigation through onBackPressed, so the up arrow acts exactly like the
        // system Back button.
        walletToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Locale is taken from "Language Type" in the "Language_Type" preferences, falling back to
     * "en", and applied as the default locale and the app resources' configuration.
     */
    public void setAppLanguage(){
        //Get The User Language Type
        SharedPreferences getUserLanguage = getSharedPreferences("Language_Type", Context.MODE_PRIVATE);
        String myLang = getUserLanguage.getString("Language Type", "en");

        //SetAppLang
        Locale locale = new Locale(myLang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    // start getCurrentUserData method
    public void getCurrentUserData(){
        //Load User_Data
        shared = getSharedPreferences("CurrentUserData", Context.MODE_PRIVATE);
        // Boolean keys take defaults here (true for login state, false for first use), while every
        // string key below falls back to "".
        userLogInState = shared.getBoolean("CurrentUserLogInState",true);
        firstTimeUse = shared.getBoolean("FirstTimeUseApp",false);
        userNameFromDatabase = shared.getString("CurrentUserFullName","");
        userTokenFromDatabase  = shared.getString("CurrentUserToken","");
        userIDFromDatabase   = shared.getString("CurrentUserID","");
        userCountryFromDatabase  = shared.getString("CurrentUserCountry","");
        userMobileFromDatabase   = shared.getString("CurrentUserMobile","");
        userTypeFromDatabase  = shared.getString("CurrentUserType","");
        userMailFromDatabase  = shared.getString("CurrentUserMail","");
        userInviteCodeFromDatabase  = shared.getString("CurrentUserInviteCode","");
        userAboutFromDatabase  = shared.getString("CurrentUserAbout","");
        userGenderFromDatabase  = shared.getString("CurrentUserGender","");
        userBirthdateFromDatabase  = shared.getString("CurrentUserBirthdate","");
        userCityFromDatabase  = shared.getString("CurrentUserCity","");
        userPictureFromDatabase  = shared.getString("CurrentUserPicture","");
        userExperienceFromDatabase  = shared.getString("CurrentUserExperience","");
        userFBImageFromDatabase  = shared.getString("CurrentUserFBPicture","");
        userLinkedinImageFromDatabase  = shared.getString("CurrentUserLinkedinPicture","");
        userGoogleImageFromDatabase  = shared.getString("CurrentUserGooglePicture","");
        user_REG_Method  = shared.getString("CurrentUserRegMethod","");
        havePlace = shared.getString("havePlace","");
    }
}
