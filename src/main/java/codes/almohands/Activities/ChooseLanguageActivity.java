/*
 * Shows a language picker at launch, or skips it for a logged-in user. If the session manager
 * reports a login, the stored user ID is sent in a background POST that refreshes the saved
 * profile, and the screen jumps straight to FirstActivity and finishes. Otherwise the picker is
 * inflated in English, and the user picks Arabic or English by tapping a label or by dragging the
 * seek bar to either end. Each of those four paths hides the controls, switches the resources'
 * locale, opens LoginActivity in a fresh task and saves the choice in the "Language_Type"
 * preferences. The languageToLoad field is written by whichever path fires, just before it is
 * used.
 */
package codes.almohands.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.SeekBar;
import android.widget.TextView;

import codes.almohands.Application.URLS;
import codes.almohands.R;
import codes.almohands.SharedPreferences.SessionManager;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.irozon.sneaker.Sneaker;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("Convert2Diamond")
public class ChooseLanguageActivity extends AppCompatActivity {
    //Variables.
    private SessionManager manager;
    /**
     * Language code for the locale to apply; it starts as English and each selection path
     * overwrites it with "ar" or "en" before building the Locale and saving it.
     */
    private String languageToLoad = "en";
    private TextView arabicTextView;
    private TextView englishTextView;
    /**
     * Hint label beside the seek bar; it is hidden once a language is chosen and shown again when
     * the bar snaps back to the middle.
     */
    private TextView SlideToSelect;
    /**
     * Lottie arrows that play while the bar is dragged towards their side; the opposite arrow is
     * hidden at the same time.
     */
    private LottieAnimationView languageLeftArrow;
    private LottieAnimationView languageRightArrow;
    private SeekBar changeLanguageSeek;
    /**
     * Container around the seek bar, faded out and removed on every selection path.
     */
    private ConstraintLayout seekbarLayout;
    //SharedPreferencesKEYS.
    public static final String KEY_ID = "userID";
    /**
     * Shared URLS instance that supplies the endpoint used by loadUserDataByID.
     */
    private URLS urls = URLS.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Get the login state by session manager.
        manager = new SessionManager(getApplicationContext());
        // Login status is stored as text, so only the exact value "TRUE" skips the picker and any
        // other value shows it.
        if (manager.getPrefUserLogInStatus().equals("TRUE")) {
            SharedPreferences sharedPreferences = getSharedPreferences("CurrentUserData", Context.MODE_PRIVATE);
            // If no ID was stored, the empty default is still sent to the server.
            String userIDFromDatabase = sharedPreferences.getString("CurrentUserID","");
            loadUserDataByID(userIDFromDatabase);
            // Navigation does not wait for the request queued above, so its response is handled
            // after this screen has finished and FirstActivity may start before the profile is
            // rewritten.
            Intent intent = new Intent(this, FirstActivity.class);
            startActivity(intent);
            finish();
        } else {
            // Runs before setContentView so the picker is always inflated with English resources,
            // whatever locale was current.
            setAppLanguage();
            //setting the default language and views
            setContentView(R.layout.activity_choose_language);

            SlideToSelect = findViewById(R.id.slide_to_select);
            seekbarLayout = findViewById(R.id.seekbarLayout);

            //Here the arabic button that will be clicked.
            arabicTextView = findViewById(R.id.arabicText);
            // Tapping the Arabic label commits to Arabic at once, without the seek bar.
            arabicTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    arabicTextView.setVisibility(View.GONE);
                    englishTextView.setVisibility(View.GONE);
                    // A 600 ms fade from full to no opacity, played once; the layout is then set
                    // to GONE at once, so the fade runs on a view that is already leaving.
                    AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                    anim.setDuration(600);
                    anim.setRepeatCount(0);
                    seekbarLayout.startAnimation(anim);
                    seekbarLayout.setVisibility(View.GONE);
                    SlideToSelect.setVisibility(View.GONE);
                    languageToLoad = "ar";

                    //Here we change the locale.
                    Locale locale = new Locale(languageToLoad);
                    Locale.setDefault(locale);
                    // Locale.setDefault changes the process default, and updateConfiguration makes
                    // resources loaded from now on, including those of the next activity, use the
                    // new language.
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getResources().updateConfiguration(config, getResources().getDisplayMetrics());

                    //Here we move to the login page.
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    // NEW_TASK together with CLEAR_TASK removes this activity from the back stack,
                    // so pressing back on the login screen does not return to the picker.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    //temp variables to save the values of preference.
                    SharedPreferences shared = getSharedPreferences("Language_Type", MODE_PRIVATE);
                    // The choice is saved under the key "Language Type" in the "Language_Type"
                    // file, and readers must use both names exactly. apply writes in the
                    // background, after the login screen has already been started.
                    SharedPreferences.Editor editor = shared.edit();
                    editor.putString("Language Type", languageToLoad);
                    editor.apply();
                }
            });
            //Here the english button that will be clicked.
            englishTextView = findViewById(R.id.englishText);
            // Same steps as the Arabic tap, with "en" as the language.
            englishTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //To make the buttons are disappeared after click.
                    arabicTextView.setVisibility(View.GONE);
                    englishTextView.setVisibility(View.GONE);
                    AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                    anim.setDuration(600);
                    anim.setRepeatCount(0);
                    seekbarLayout.startAnimation(anim);
                    seekbarLayout.setVisibility(View.GONE);
                    SlideToSelect.setVisibility(View.GONE);
                    //here if he clicks on the button the language change to this.
                    languageToLoad = "en";
                    Locale locale = new Locale(languageToLoad);
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getResources().updateConfiguration(config, getResources().getDisplayMetrics());

                    //Here we move to the login page.
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    //temp variables to save the values of preference.
                    SharedPreferences shared = getSharedPreferences("Language_Type", MODE_PRIVATE);
                    SharedPreferences.Editor editor = shared.edit();
                    editor.putString("Language Type", languageToLoad);
                    editor.apply();
                }
            });

            languageLeftArrow = findViewById(R.id.imageView1);
            languageRightArrow = findViewById(R.id.imageView2);
            changeLanguageSeek = findViewById(R.id.changeLanguageSeek);
            // Dragging previews a side and releasing decides: progress values are compared with 50
            // while moving and with 20 and 85 on release.
            changeLanguageSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                // Also fires for setProgress(50) in onStopTrackingTouch, since fromUser is
                // ignored. At exactly 50 neither branch runs, so the views keep their state, and
                // the reset branch must restore them itself.
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    //Here we have checked every time the progress of seek bar.
                    if (progress < 50) {
                        // Below 50, for example 30, the Arabic side is previewed: its arrow
                        // animates and its label is enlarged, while the English arrow and label
                        // are hidden.
                        languageLeftArrow.playAnimation();
                        // Brings the Arabic label back if an earlier drag to the right had hidden
                        // it.
                        if (arabicTextView.getVisibility() == View.GONE) {
                            languageLeftArrow.setVisibility(View.VISIBLE);
                            arabicTextView.setVisibility(View.VISIBLE);
                        }
                        languageRightArrow.setVisibility(View.GONE);
                        englishTextView.setVisibility(View.GONE);
                        // Size 20 and bold mark the previewed side; the reset branch sets both
                        // labels back to 18 and normal.
                        arabicTextView.setTextSize(20);
                        arabicTextView.setTypeface(null, Typeface.BOLD);
                    } else if (progress > 50) {
                        // Above 50, for example 70, the mirror image applies and English is
                        // previewed.
                        languageRightArrow.playAnimation();
                        if (englishTextView.getVisibility() == View.GONE) {
                            languageRightArrow.setVisibility(View.VISIBLE);
                            englishTextView.setVisibility(View.VISIBLE);
                        }
                        languageLeftArrow.setVisibility(View.GONE);
                        arabicTextView.setVisibility(View.GONE);
                        englishTextView.setTextSize(20);
                        englishTextView.setTypeface(null, Typeface.BOLD);
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    //Sliding far right selects english, far left selects arabic,
                    // otherwise the seek bar is reset to the middle.
                    int curValue = seekBar.getProgress();
                    // Release position decides: above 85 (e.g. 90) picks English, below 20 (e.g.
                    // 10) picks Arabic, and anything from 20 to 85 (e.g. 60) snaps back to the
                    // middle.
                    if (curValue > 85) {
                        //Make animation by program for the two buttons like fadeOut.
                        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                        // A 1200 ms fade of both labels; the locale switch and navigation wait for
                        // onAnimationEnd instead of running on release.
                        anim.setDuration(1200);
                        anim.setRepeatCount(0);
                        englishTextView.startAnimation(anim);
                        arabicTextView.startAnimation(anim);
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                //Hide the buttons and the seek bar.
                                arabicTextView.setVisibility(View.GONE);
                                englishTextView.setVisibility(View.GONE);
                                SlideToSelect.setVisibility(View.GONE);
                                // A second, shorter fade for the seek bar container, which is
                                // removed at once like in the tap handlers.
                                AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                                anim.setDuration(600);
                                anim.setRepeatCount(0);
                                seekbarLayout.startAnimation(anim);
                                seekbarLayout.setVisibility(View.GONE);
                                // From here on the steps match the English tap: set the locale,
                                // start the login screen in a cleared task, then save "en".
                                languageToLoad = "en";
                                //Switch the app locale to the chosen language.
                                Locale locale = new Locale(languageToLoad);
                                Locale.setDefault(locale);
                                Configuration config = new Configuration();
                                config.locale = locale;
                                getResources().updateConfiguration(config, getResources().getDisplayMetrics());

                                //Here we move to the login page.
                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                //temp variables to save the values of preference.
                                SharedPreferences shared = getSharedPreferences("Language_Type", MODE_PRIVATE);
                                SharedPreferences.Editor editor = shared.edit();
                                editor.putString("Language Type", languageToLoad);
                                editor.apply();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                    } else if (curValue < 20) {
                        //Make animations by program for the two buttons like fadeOut.
                        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                        // Same fade-then-commit flow as the English branch, ending with Arabic.
                        anim.setDuration(1200);
                        anim.setRepeatCount(0);
                        arabicTextView.startAnimation(anim);
                        englishTextView.startAnimation(anim);
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                //Hide the buttons and the seek bar.
                                arabicTextView.setVisibility(View.GONE);
                                englishTextView.setVisibility(View.GONE);
                                SlideToSelect.setVisibility(View.GONE);
                                AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                                anim.setDuration(600);
                                anim.setRepeatCount(0);
                                seekbarLayout.startAnimation(anim);
                                seekbarLayout.setVisibility(View.GONE);
                                // Arabic is applied, the login screen opened and "ar" saved, in
                                // the same order as the Arabic tap.
                                languageToLoad = "ar";
                                //Switch the app locale to the chosen language.
                                Locale locale = new Locale(languageToLoad);
                                Locale.setDefault(locale);
                                Configuration config = new Configuration();
                                config.locale = locale;
                                getResources().updateConfiguration(config, getResources().getDisplayMetrics());

                                //Here we move to the login page.
                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                //temp variables to save the values of preference.
                                SharedPreferences shared = getSharedPreferences("Language_Type", MODE_PRIVATE);
                                SharedPreferences.Editor editor = shared.edit();
                                editor.putString("Language Type", languageToLoad);
                                editor.apply();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                    } else {
                        // The setProgress(50) callback lands on the "exactly 50" case and changes
                        // nothing, so the lines below restore both labels, both arrows and the
                        // hint to their neutral look.
                        seekBar.setProgress(50);
                        arabicTextView.setVisibility(View.VISIBLE);
                        arabicTextView.setTextSize(18);
                        arabicTextView.setTypeface(null, Typeface.NORMAL);
                        englishTextView.setVisibility(View.VISIBLE);
                        englishTextView.setTextSize(18);
                        englishTextView.setTypeface(null, Typeface.NORMAL);
                        languageLeftArrow.setVisibility(View.VISIBLE);
                        languageRightArrow.setVisibility(View.VISIBLE);
                        SlideToSelect.setVisibility(View.VISIBLE);
                    }
                }
            });

        }
    }

    /**
     * Forces English on the application context's resources. The local languageToLoad hides the
     * field, so the field keeps whatever value it had.
     */
    public void setAppLanguage() {
        String languageToLoad = "en"; // your language
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config,
                getResources().getDisplayMetrics());
    }

    /**
     * Posts {"userID": id} as JSON to the load-data URL and, when the reply's state is "1", copies
     * the returned profile into the "CurrentUserData" preferences. Every field is read before the
     * editor is opened, so a single missing key throws JSONException, is only printed, and leaves
     * the saved profile untouched.
     */
    private void loadUserDataByID(final String userID) {

        // A new request queue is created on each call rather than shared.
        RequestQueue queue = Volley.newRequestQueue(this);
        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put(KEY_ID, userID);

        // The map becomes the JSON body; the listeners below handle the parsed reply or any
        // network or server error.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, urls.getLOAD_DATA_BY_TOKEN_URL(),
                new JSONObject(postParam), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String state = response.getString("state");
                    // Any state other than "1" is ignored without a message, and the stored
                    // profile stays as it was.
                    if (state.equals("1")) {
                        //initialize current user values to save it in shared preference
                        String userIDFromDatabase = response.getString("userId");
                        String userNameFromDatabase = response.getString("userName");
                        String userCountryFromDatabase = response.getString("userCountry");
                        String userMobileFromDatabase = response.getString("userMobile");
                        String userTypeFromDatabase = response.getString("userType");
                        String userAboutFromDatabase = response.getString("userAbout");
                        String userMailFromDatabase = response.getString("userEmail");
                        String userGenderFromDatabase = response.getString("userGender");
                        String userBirthdateFromDatabase = response.getString("userBirthdate");
                        String userCityFromDatabase = response.getString("userCity");
                        String userPictureFromDatabase = response.getString("userPicture");
                        String userExperienceFromDatabase = response.getString("userExperience");
                        String userFBImageFromDatabase = response.getString("userFacebookPicture");
                        String userLinkedinImageFromDatabase = response.getString("userLinkedInPicture");
                        String userGoogleImageFromDatabase = response.getString("userGooglePicture");
                        String userInviteCodeFromDatabase = response.getString("inviteCode");
                        String havePlace = response.getString("havePlace");
                        String user_REG_Method = response.getString("userRegistrationType");
                        //save the data for this user in shared preference
                        SharedPreferences sharedPre = getSharedPreferences("CurrentUserData", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPre.edit();
                        // Marks the user as logged in inside "CurrentUserData"; this is separate
                        // from the text status read through SessionManager in onCreate.
                        editor.putBoolean("CurrentUserLogInState", true);
                        editor.putString("CurrentUserID", userIDFromDatabase);
                        editor.putString("CurrentUserFullName", userNameFromDatabase);
                        editor.putString("CurrentUserCountry", userCountryFromDatabase);
                        editor.putString("CurrentUserMobile", userMobileFromDatabase);
                        editor.putString("CurrentUserType", userTypeFromDatabase);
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
                        editor.putString("CurrentUserAbout", userAboutFromDatabase);
                        editor.putString("CurrentUserInviteCode", userInviteCodeFromDatabase);
                        // Unlike the other entries, havePlace is stored under its own name without
                        // the CurrentUser prefix.
                        editor.putString("havePlace", havePlace);
                        // apply commits all the puts together in the background.
                        editor.apply();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Error messages depend on connectivity: with a network up, the failure is shown
                // as a server error; with none, a grey connection notice with a no-connection icon
                // is shown.
                if (isNetworkAvailable()) {
                    Sneaker.with(ChooseLanguageActivity.this)
                            .setMessage(getString(R.string.error_connection_server), R.color.white)
                            .sneakError();
                } else {
                    Sneaker.with(ChooseLanguageActivity.this)
                            .setMessage(getString(R.string.error_connection), R.color.white)
                            .setIcon(R.drawable.ic_no_connection, R.color.white)
                            .sneak(R.color.grey);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A Content-Type header sent with the request, marking the body as UTF-8 JSON.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        // Queuing starts the request asynchronously; this method returns before any response
        // arrives.
        queue.add(jsonObjReq);
    }

    /**
     * Reports a connection only when an active network exists and is connected; a null active
     * network counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
