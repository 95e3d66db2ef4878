/*
 * Runs the sign-in screen: a user logs in either with a mobile number and password or through a
 * Facebook, Twitter, LinkedIn or Google identity. The password path posts both values to the login
 * URL and reacts to a "state" field: on "1" it saves the profile and opens FirstActivity, on "2"
 * it opens registration with the mobile filled in, and on "3" it shows a password message. Each
 * social path first copies the provider's id and profile details into a pending
 * ChooseProfessionActivity intent held in a field. It then calls checkSocialMediaLogIn with that
 * provider's id key and check URL. State "1" stores the profile the same way as the password path,
 * while state "0" launches the pending intent, chosen by comparing the URL, so that intent must be
 * built before the check runs. onActivityResult hands every returned result to the Facebook,
 * LinkedIn and Twitter SDKs, and sends Google's result on by request code.
 */
package codes.almohands.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.irozon.library.HideKey;
import com.irozon.sneaker.Sneaker;
import com.linkedin.platform.APIHelper;
import com.linkedin.platform.LISessionManager;
import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.ApiListener;
import com.linkedin.platform.listeners.ApiResponse;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so the reset, login, sign-up, Facebook, Google and LinkedIn views all
 * share one onClick. It implements OnConnectionFailedListener because it passes itself as the
 * failure listener to the auto-managed Google client.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Used only by the Google sign-in log lines in handleSignInResult and onConnectionFailed.
     */
    private static final String TAG = "SignInActivity";

    /**
     * JSON field names for the password login body; the username field is sent under the mobile
     * key, and the same value is passed as the mobile when the server answers state "2".
     */
    public static final String KEY_USERNAME = "mobile";
    public static final String KEY_PASSWORD = "password";

    /**
     * Each key becomes the only field of a checkSocialMediaLogIn body, paired with that provider's
     * user id.
     */
    public static final String KEY_FB_ID = "userFbId";
    public static final String KEY_TWITTER_ID = "userTwitterId";
    public static final String KEY_LINKEDIN_ID = "userLinkedinId";
    public static final String KEY_GOOGLE_ID = "userGoogleId";

    private EditText userName, userPass;
    /**
     * Trimmed copies of the two fields, taken only when the login button is clicked.
     */
    private String userNameHolder, userPassHolder;
    private ImageView seePassword;
    private TextView resetPass;
    private Button logIn, signUp;
    private ImageButton facebookLogin, linkedinLogin, googleLogin;
    /**
     * True while the password is shown as plain text; it starts false because the field begins
     * masked.
     */
    private  boolean seePassClicked = false;

    /**
     * Created in initFbLogin and fed every activity result in onActivityResult so the Facebook
     * login callback can fire.
     */
    private CallbackManager callbackManager;
    private AccessToken accessToken;
    /**
     * Its callback gets the Twitter result, and onActivityResult forwards results to it, so it
     * must be looked up in onCreate before any result arrives.
     */
    private TwitterLoginButton twitterLoginButton;

    /**
     * Holds the endpoints; checkSocialMediaLogIn also compares against its check URLs to tell
     * which provider a request came from.
     */
    private URLS urls = URLS.getInstance();

    /**
     * Pending registration intents, each null until its provider's flow runs. A flow fills one
     * before calling checkSocialMediaLogIn, which starts it when the server answers state "0".
     */
    private Intent registerUserWithFacebook, registerUserWithTwitter, registerUserWithLinkedIn, registerUserWithGoogle;
    /**
     * Created only on the password login path in onClick, and dismissed by the loginWithPHP
     * response branches or its error listener.
     */
    private ProgressDialog pDialog;

    /**
     * Request code for the Google sign-in activity, matched in onActivityResult to pick out
     * Google's result.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Built in onCreate; LogInUsingGoogle needs it to get the sign-in intent.
     */
    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void attachBaseContext(Context base) {
        // super must run first so a base context exists for MultiDex to install secondary dex
        // files into.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the language is set before setContentView so the layout inflates with
        // the saved locale's strings, and the Facebook SDK is initialised before initFbLogin
        // registers its callback.
        super.onCreate(savedInstanceState);

        // Initialize Set App Language
        setAppLanguage();

        // Initialize HideKey (To Hide Soft Keyboard)
        HideKey.initialize(this);

        // Initialize Facebook SDK
        FacebookSdk.sdkInitialize(getApplicationContext());
        // Registers the Facebook result callback now, so a login started later from onClick has
        // somewhere to report.
        initFbLogin();

        // Initialize Twitter SDK
        Twitter.initialize(this);

        // Initialize Google SDK
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        // enableAutoManage ties connecting and disconnecting the client to this activity's
        // lifecycle, and sends unresolvable failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, this).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();

        // Initialize UI commands
        setContentView(R.layout.activity_login);

        // See Password ImageView
        seePassword = (ImageView)findViewById(R.id.see_password);

        // User name EditText
        userName = (EditText)findViewById(R.id.login_username);

        // User password EditText
        userPass = (EditText)findViewById(R.id.login_password);
        // Keeps the eye icon visible only while the password field holds text. Every edit first
        // hides it, then onTextChanged shows it again when one or more characters remain.
        userPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                seePassword.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The two tests together mean a length of at least one; typing "a" into an empty
                // field shows the icon.
                if (userPass.getText().toString().length() > 1 || userPass.getText().toString().length() == 1){
                    seePassword.setVisibility(View.VISIBLE);
                }else if (userPass.getText().toString().length() == 0){
                    // Clearing the field hides the icon and resets its image to the see-password
                    // drawable, ready for the next entry.
                    seePassword.setVisibility(View.GONE);
                    seePassword.setImageResource(R.drawable.ic_see_password);
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
        // Toggles between masked and plain text. When seePassClicked is true the text is visible,
        // so a click masks it and shows the hide icon; otherwise it unmasks and shows the see
        // icon.
        seePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (seePassClicked){
                    seePassword.setImageResource(R.drawable.ic_hide_password);
                    // TYPE_TEXT_VARIATION_PASSWORD added to the text class makes the field display
                    // dots again.
                    userPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    seePassClicked = false;
                }else if (!seePassClicked){
                    seePassword.setImageResource(R.drawable.ic_see_password);
                    // The plain text class without the password variation shows the characters as
                    // typed.
                    userPass.setInputType(InputType.TYPE_CLASS_TEXT);
                    seePassClicked = true;
                }
            }
        });

        // Reset Password TextView
        resetPass = (TextView)findViewById(R.id.login_resetPassBTN);
        // All of these listeners go to this activity's onClick, which tells the buttons apart by
        // view identity.
        resetPass.setOnClickListener(this);

        // Login Button
        logIn = (Button)findViewById(R.id.login_LoginBTN);
        logIn.setOnClickListener(this);

        // Signup Button
        signUp = (Button)findViewById(R.id.login_SignUpBTN);
        signUp.setOnClickListener(this);

        // Facebook Button
        facebookLogin = (ImageButton)findViewById(R.id.login_facebookLoginBTN);
        facebookLogin.setOnClickListener(this);

        // Google Plus Button
        googleLogin = (ImageButton)findViewById(R.id.login_googleLoginBTN);
        googleLogin.setOnClickListener(this);

        // We need to re-use TwitterLoginButton to authorize
        twitterLoginButton = (TwitterLoginButton) findViewById(R.id.login_button);
        // Twitter login is started by this library button itself, so onClick has no Twitter
        // branch; the outcome arrives here once onActivityResult forwards it.
        twitterLoginButton.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                // Reads the session from TwitterCore's active session, not from result.data. Only
                // the session itself is passed on to LogInUsingTwitter.
                TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
                TwitterAuthToken authToken = session.getAuthToken();
                String token = authToken.token;
                String secret = authToken.secret;

                LogInUsingTwitter(session);
            }

            @Override
            public void failure(TwitterException e) {
                // A failed Twitter login only shows a toast; no request reaches the server.
                Toast.makeText(getBaseContext(), getString(R.string.error_get_data), Toast.LENGTH_SHORT).show();
            }
        });

        // Linkedin Button
        linkedinLogin = (ImageButton)findViewById(R.id.login_linkedinLoginBTN);
        linkedinLogin.setOnClickListener(this);
    }

    /*              Log in Using Social Media                   */
    // Initialize Log in using Twitter & get basic user data
    private void LogInUsingTwitter(final TwitterSession session) {
        // Copied into final locals so the email callbacks below can still use them after this
        // method returns.
        final long twitterID = session.getUserId();
        final String twitterUserName = session.getUserName();

        TwitterAuthClient authClient = new TwitterAuthClient();
        // Both outcomes build the registration intent and run the same server check. The only
        // difference is that a failed email request leaves out User_twitter_mail, so registration
        // then gets no mail from Twitter.
        authClient.requestEmail(session, new Callback<String>() {
            @Override
            public void success(Result<String> result) {
                String twitterUserMail = result.data;
                registerUserWithTwitter = new Intent(getApplicationContext(), ChooseProfessionActivity.class);
                registerUserWithTwitter.putExtra("User_twitter_data", true);
                registerUserWithTwitter.putExtra("User_twitter_ID", String.valueOf(twitterID));
                registerUserWithTwitter.putExtra("User_twitter_name", twitterUserName);
                registerUserWithTwitter.putExtra("User_twitter_mail", twitterUserMail);
                // The numeric Twitter id is sent as a string, for example 12345 becomes "12345".
                checkSocialMediaLogIn(KEY_TWITTER_ID, urls.getCHECK_TWITTER_LOGIN_URL() , String.valueOf(twitterID));
            }

            @Override
            public void failure(TwitterException exc) {
                // The intent is rebuilt without the mail extra, so a missing Twitter email does
                // not stop the login check.
                registerUserWithTwitter = new Intent(getApplicationContext(), ChooseProfessionActivity.class);
                registerUserWithTwitter.putExtra("User_twitter_data", true);
                registerUserWithTwitter.putExtra("User_twitter_name", twitterUserName);
                registerUserWithTwitter.putExtra("User_twitter_ID", String.valueOf(twitterID));
                checkSocialMediaLogIn(KEY_TWITTER_ID, urls.getCHECK_TWITTER_LOGIN_URL(), String.valueOf(twitterID));
            }
        });
    }

    // Initialize Facebook SDK
    private void initFbLogin(){
        callbackManager = CallbackManager.Factory.create();
        // Registers with the LoginManager singleton. The login itself is started from onClick with
        // the public_profile and email permissions, and the result comes back through
        // callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                System.out.println("Granted Permission "+loginResult.getRecentlyGrantedPermissions());

                // Fetches the signed-in user's profile with the new access token. The fields to
                // return are set in the bundle below before the request runs.
                GraphRequest graphRequest = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                // Parses the raw response text again instead of using the object
                                // argument passed in.
                                String userData = response.getRawResponse();

                                try {
                                    JSONObject jsonObject = new JSONObject(userData);
                                    System.out.println("JSON Object" + jsonObject);
                                    // getString for id and name throws when the key is missing,
                                    // which ends the flow in the catch with no server request.
                                    // optString gives "" for email or gender, for example when
                                    // email permission was refused.
                                    String facebookUserID  = jsonObject.getString("id");
                                    String facebookUserMail  = jsonObject.optString("email");
                                    String facebookUserName  = jsonObject.getString("name");
                                    String facebookUserGender  = jsonObject.optString("gender");
                                    // The profile picture address is built from the Facebook id
                                    // alone, asking for the large size.
                                    String facebookUserImage = "https://graph.facebook.com/" + facebookUserID + "/picture?type=large";

                                    registerUserWithFacebook = new Intent(getApplicationContext(), ChooseProfessionActivity.class);
                                    registerUserWithFacebook.putExtra("User_facebook_data", true);
                                    registerUserWithFacebook.putExtra("User_facebook_ID", facebookUserID);
                                    registerUserWithFacebook.putExtra("User_facebook_name", facebookUserName);
                                    registerUserWithFacebook.putExtra("User_facebook_mail", facebookUserMail);
                                    registerUserWithFacebook.putExtra("User_facebook_gender", facebookUserGender);
                                    registerUserWithFacebook.putExtra("User_facebook_profile_image", facebookUserImage);
                                    try {
                                        // Ends the SDK's Facebook session once the data sits in
                                        // the intent; any exception from logOut is ignored.
                                        LoginManager.getInstance().logOut();
                                    }catch (Exception e){
                                        // User not login yet
                                    }
                                    // The intent must be filled in before this call, because a
                                    // state "0" reply starts registerUserWithFacebook.
                                    checkSocialMediaLogIn(KEY_FB_ID, urls.getCHECK_FB_LOGIN_URL() , facebookUserID);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                    }
                );
                Bundle parameters = new Bundle();
                // Requests exactly these profile fields; gender and birthday may be missing, and
                // birthday is never read above.
                parameters.putString("fields", "name, email, gender, birthday");
                graphRequest.setParameters(parameters);
                // Runs in the background; the callback above fires when the response arrives.
                graphRequest.executeAsync();
            }

            @Override
            public void onCancel() {
                // Cancel and network errors are only printed, so the user gets no on-screen
                // message.
                System.out.println("Log In Cancelled");
            }

            @Override
            public void onError(FacebookException error) {
                System.out.println("Network Error");

            }
        });
    }

    // Initialize Log in using LinkedIn
    private void LogInUsingLinkedIn() {
        // Starts LinkedIn authorisation with the scopes from buildScope; only a successful
        // authorisation goes on to fetch the profile.
        LISessionManager.getInstance(getApplicationContext()).init(this, buildScope(), new AuthListener() {
            @Override
            public void onAuthSuccess() {
                handleGetInfo();
            }

            @Override
            public void onAuthError(LIAuthError error) {
                // An authorisation error shows a toast and logs the error, and nothing is sent to
                // the server.
                Toast.makeText(getBaseContext(), getString(R.string.error_login), Toast.LENGTH_SHORT).show();
                Log.e("main activity", error.toString());

            }
        }, true);
    }

    /* Get User Data From LinkedIn */
    private void handleGetInfo(){
        // request basic user details
        String url = "https://api.linkedin.com/v1/people/~:(id,first-name,last-name,picture-url,email-address,picture-urls::(original))";

        // Asks for the profile fields named in the url; the JSON keys read below are their
        // camel-case forms.
        APIHelper apiHelper = APIHelper.getInstance(getApplicationContext());
        apiHelper.getRequest(this, url, new ApiListener() {
            @Override
            public void onApiSuccess(ApiResponse apiResponse) {
                try {
                    JSONObject jsonObject = apiResponse.getResponseDataAsJson();

                    // Every field uses getString, so a profile missing any of them, picture
                    // included, throws into the catch and no server check is made.
                    String linkedinUserID  = jsonObject.getString("id");
                    String linkedinUserFirstName  = jsonObject.getString("firstName");
                    String linkedinUserLastName  = jsonObject.getString("lastName");
                    String linkedinUserMail  = jsonObject.getString("emailAddress");
                    String linkedinUserImage  = jsonObject.getString("pictureUrl");

                    registerUserWithLinkedIn = new Intent(getApplicationContext(), ChooseProfessionActivity.class);
                    registerUserWithLinkedIn.putExtra("User_linkedin_data", true);
                    registerUserWithLinkedIn.putExtra("User_linkedin_ID", linkedinUserID);
                    registerUserWithLinkedIn.putExtra("User_linkedin_first_name", linkedinUserFirstName);
                    registerUserWithLinkedIn.putExtra("User_linkedin_last_name", linkedinUserLastName);
                    registerUserWithLinkedIn.putExtra("User_linkedin_mail", linkedinUserMail);
                    registerUserWithLinkedIn.putExtra("User_linkedin_profile_image", linkedinUserImage);
                    // Runs after the LinkedIn intent is filled, because a state "0" reply starts
                    // it.
                    checkSocialMediaLogIn(KEY_LINKEDIN_ID, urls.getCHECK_LINKEDIN_LOGIN_URL(), linkedinUserID);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onApiError(LIApiError liApiError) {
                // Shows a toast and prints the error, with no server request.
                Toast.makeText(getBaseContext(), getString(R.string.error_get_data), Toast.LENGTH_SHORT).show();
                liApiError.printStackTrace();
            }
        });
    }

    private static Scope buildScope() {

        // R_EMAILADDRESS is what allows the email-address field that handleGetInfo requires;
        // without it that getString would fail.
        return Scope.build(Scope.R_BASICPROFILE, Scope.W_SHARE, Scope.R_EMAILADDRESS);

    }

    /*              End Log in Social Media                    */
    /*              Log in Using Raw Data               */
    // Send User Data to server (Post Method) - using Volley Framework - Log in
    private void loginWithPHP(final String username, final String password) {
        // Builds a new Volley request queue on each login attempt.
        RequestQueue queue = Volley.newRequestQueue(this);
        // The body becomes {"mobile": username, "password": password}, for example
        // {"mobile":"0500","password":"abc"}.
        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put(KEY_USERNAME, username);
        postParam.put(KEY_PASSWORD, password);

        // POSTs the JSON body to the login URL; Volley delivers the response or error to the
        // listeners below.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, urls.getLOGIN_URL(), new JSONObject(postParam),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only "1", "2" and "3" are handled. A reply without state throws into
                            // the catch.
                            String state = response.getString("state");

                            if(state.equals("1")){
                                // FirstActivity is started before the profile fields are read.
                                // NEW_TASK with CLEAR_TASK empties the back stack, so Back cannot
                                // return to this screen.
                                Intent intent = new Intent(getApplicationContext(), FirstActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);

                                // Every profile key is read with getString, so each must be
                                // present in a state "1" reply, even when its value is empty.
                                String userIDFromDatabase = response.getString("userId");
                                String userTokenFromDatabase = response.getString("token");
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
                                String adminMailFromDatabase = response.getString("adminEmail");
                                String adminMobileFromDatabase = response.getString("adminMobile");

                                String userInviteCodeFromDatabase = response.getString("inviteCode");

                                String userFBImageFromDatabase = response.getString("userFacebookPicture");
                                String userLinkedinImageFromDatabase = response.getString("userLinkedInPicture");
                                String userGoogleImageFromDatabase = response.getString("userGooglePicture");

                                String user_REG_Method = response.getString("userRegistrationType");

                                String havePlace = response.getString("havePlace");

                                // Saved under fixed key names in the private "CurrentUserData"
                                // file; other screens rely on these exact key names.
                                SharedPreferences sharedPreferences = getSharedPreferences("CurrentUserData", Context.MODE_PRIVATE);

                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                // Marks the user as logged in within the same file as the profile
                                // data.
                                editor.putBoolean("CurrentUserLogInState", true);
                                editor.putString("CurrentUserID", userIDFromDatabase);
                                editor.putString("CurrentUserToken", userTokenFromDatabase);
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
                                editor.putString("adminMailFromDatabase", adminMailFromDatabase);
                                editor.putString("adminMobileFromDatabase", adminMobileFromDatabase);
                                editor.putString("CurrentUserInviteCode", userInviteCodeFromDatabase);
                                editor.putString("CurrentUserFBPicture", userFBImageFromDatabase);
                                editor.putString("CurrentUserLinkedinPicture", userLinkedinImageFromDatabase);
                                editor.putString("CurrentUserGooglePicture", userGoogleImageFromDatabase);
                                editor.putString("CurrentUserRegMethod", user_REG_Method);

                                editor.putString("havePlace", havePlace);

                                // apply writes the edits in the background without waiting for the
                                // disk.
                                editor.apply();

                                // To create a SharedPreference and store logIn for the User and saving it (User LogIn status).
                                SessionManager session = new SessionManager(getApplicationContext());
                                // Stores a separate logged-in flag through SessionManager,
                                // alongside the flag in CurrentUserData.
                                session.setPrefUserLogInStatus("TRUE");

                                pDialog.dismiss();

                            }else if(state.equals("2")){

                                // State "2" sends the user to registration with a raw-data flag
                                // and the typed mobile, so sign-up can continue from this number.
                                Intent registerUserWithRawData = new Intent(getApplicationContext(), ChooseProfessionActivity.class);
                                registerUserWithRawData.putExtra("User_raw_data", true);
                                registerUserWithRawData.putExtra("User_mobile_raw_data", username);
                                startActivity(registerUserWithRawData);
                                pDialog.dismiss();

                            }else if(state.equals("3")){
                                // State "3" keeps the user on this screen and shows the
                                // check-password message.
                                Sneaker
                                        .with(LoginActivity.this)
                                        .setMessage(getString(R.string.check_password) , R.color.white)
                                        .sneakError();
                                pDialog.dismiss();
                            }
                        } catch (JSONException e) {e.printStackTrace();}
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley failure, such as no reply or an error status, shows a toast
                        // and closes the dialog so the screen is usable again.
                        Toast.makeText(LoginActivity.this, getResources().getString(R.string.error_login),
                                Toast.LENGTH_LONG).show();
                        pDialog.dismiss();
                    }
                }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                // Declares the body as UTF-8 JSON for the server.
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        queue.add(jsonObjReq);
    }
    /*              End Log in Raw Data               */
    /*              Start Log in Social Media               */

    // Send User Data to server (Post Method) - using Volley Framework - Log in
    private void checkSocialMediaLogIn(String MethodKey, final String MethodURL, final String userID) {
        // Shared by all four social providers. MethodKey picks the JSON field and MethodURL picks
        // the endpoint, and MethodURL later decides which registration intent to launch.
        RequestQueue queue = Volley.newRequestQueue(this);
        Map<String, String> postParam = new HashMap<String, String>();
        // One-field body; for Facebook it is {"userFbId": "<facebook id>"}.
        postParam.put(MethodKey, userID);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, MethodURL, new JSONObject(postParam),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // State "1" means the id is already registered and "0" means it is
                            // not. Other values do nothing.
                            String state = response.getString("state");

                            if(state.equals("1")){
                                // Same success handling as loginWithPHP, but the about text,
                                // invite code and admin contact keys are not written, so those
                                // keys keep whatever an earlier password login stored.
                                Intent intent = new Intent(getApplicationContext(), FirstActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);

                                String userIDFromDatabase = response.getString("userId");
                                String userTokenFromDatabase = response.getString("token");
                                String userNameFromDatabase = response.getString("userName");
                                String userCountryFromDatabase = response.getString("userCountry");
                                String userMobileFromDatabase = response.getString("userMobile");
                                String userTypeFromDatabase = response.getString("userType");
                                String userMailFromDatabase = response.getString("userEmail");
                                String userGenderFromDatabase = response.getString("userGender");
                                String userBirthdateFromDatabase = response.getString("userBirthdate");
                                String userCityFromDatabase = response.getString("userCity");
                                String userPictureFromDatabase = response.getString("userPicture");
                                String userExperienceFromDatabase = response.getString("userExperience");

                                String userFBImageFromDatabase = response.getString("userFacebookPicture");
                                String userLinkedinImageFromDatabase = response.getString("userLinkedInPicture");
                                String userGoogleImageFromDatabase = response.getString("userGooglePicture");

                                String user_REG_Method = response.getString("userRegistrationType");

                                String havePlace = response.getString("havePlace");

                                // Uses the same preference file and key names as the password
                                // login, so later screens read both paths the same way.
                                SharedPreferences sharedPreferences = getSharedPreferences("CurrentUserData", Context.MODE_PRIVATE);

                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putBoolean("CurrentUserLogInState", true);
                                editor.putString("CurrentUserID", userIDFromDatabase);
                                editor.putString("CurrentUserToken", userTokenFromDatabase);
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
                                editor.putString("havePlace", havePlace);

                                editor.apply();

                                // To create a SharedPreference and store logIn for the User and saving it (User LogIn status).
                                SessionManager session = new SessionManager(getApplicationContext());
                                // Sets the SessionManager flag as the password path does; no
                                // progress dialog is involved on the social path.
                                session.setPrefUserLogInStatus("TRUE");

                            }

                            if(state.equals("0")){

                                // The provider is found by string equality between MethodURL and
                                // each check URL. The matching intent is non-null because its flow
                                // built it just before calling this method.
                                if (MethodURL.equals(urls.getCHECK_FB_LOGIN_URL())){
                                    // Clearing the task makes registration the only screen left,
                                    // so Back does not return to login.
                                    registerUserWithFacebook.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(registerUserWithFacebook);
                                }

                                if (MethodURL.equals(urls.getCHECK_TWITTER_LOGIN_URL())){
                                    registerUserWithTwitter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(registerUserWithTwitter);
                                }else if (MethodURL.equals(urls.getCHECK_GOOGLE_LOGIN_URL())){
                                    registerUserWithGoogle.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(registerUserWithGoogle);
                                } else if (MethodURL.equals(urls.getCHECK_LINKEDIN_LOGIN_URL())){
                                    registerUserWithLinkedIn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(registerUserWithLinkedIn);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Connection or server errors show a Sneaker message; the pending intent is kept
                // and nothing is started.
                Sneaker
                        .with(LoginActivity.this)
                        .setMessage(getString(R.string.error_connection_server) , R.color.white)
                        .sneakError();
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Same JSON content type as the password login request.
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        queue.add(jsonObjReq);
    }

    // Initialize Log in using Google
    private void LogInUsingGoogle() {
        // Opens Google's account picker. Its result comes back to onActivityResult under
        // RC_SIGN_IN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void handleSignInResult(GoogleSignInResult result) {
        Log.d(TAG, "handleSignInResult:" + result.isSuccess());
        // Only a successful result is handled; a failure is only logged above.
        if (result.isSuccess()) {
            // Signed in successfully
            registerUserWithGoogle = new Intent(getApplicationContext(), ChooseProfessionActivity.class);
            GoogleSignInAccount acct = result.getSignInAccount();
            String googleUserName = acct.getDisplayName();
            String googleUserMail = acct.getEmail();
            String googleUserID = acct.getId();
            try {
                // getPhotoUrl is null for an account without a photo, and the exception from
                // toString is caught, so User_google_image is simply left out.
                String googleUserImage = acct.getPhotoUrl().toString();
                registerUserWithGoogle.putExtra("User_google_image", googleUserImage);
            }catch (Exception e){
                // No Picture
            }
            registerUserWithGoogle.putExtra("User_google_data", true);
            registerUserWithGoogle.putExtra("User_google_ID", googleUserID);
            registerUserWithGoogle.putExtra("User_google_name", googleUserName);
            registerUserWithGoogle.putExtra("User_google_mail", googleUserMail);
            // Runs after every extra is added, because a state "0" reply starts
            // registerUserWithGoogle.
            checkSocialMediaLogIn(KEY_GOOGLE_ID, urls.getCHECK_GOOGLE_LOGIN_URL() , googleUserID);

        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // An unresolvable error has occurred and Google APIs (including Sign-In) will not
        // be available.
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
    }

    // To check if the device does not have a connection
    private boolean isNetworkAvailable() {
        // True only when an active network exists and reports itself connected. This says nothing
        // about whether the server can be reached.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by reference against the fields set in onCreate.
        if (v == resetPass){
            startActivity(new Intent(getApplicationContext(), ResetPasswordActivity.class));
        }else if(v == logIn){
            // Trimming means a password of only spaces counts as empty and is rejected below.
            userNameHolder = userName.getText().toString().trim();
            userPassHolder = userPass.getText().toString().trim();

            // A missing connection is reported before empty fields; when offline, the empty-field
            // warning never shows.
            if (!isNetworkAvailable() || userNameHolder.isEmpty() || userPassHolder.isEmpty()){
                if (!isNetworkAvailable()){
                    Sneaker
                            .with(LoginActivity.this)
                            .setMessage(getString(R.string.error_connection) , R.color.white)
                            .setIcon(R.drawable.ic_no_connection, R.color.white)
                            .sneak(R.color.grey);
                }else {
                    Sneaker
                            .with(LoginActivity.this)
                            .setMessage(getString(R.string.data_not_completed) , R.color.black)
                            .sneakWarning();
                }
            }else if (isNetworkAvailable()){

                // Clears focus and hides the soft keyboard before the dialog appears; any failure
                // here is ignored.
                View view = this.getCurrentFocus();
                if (view != null) {
                    try {
                        view.clearFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }catch (Exception e){
                        // Normal Exception
                    }
                }

                // A non-cancellable dialog blocks input until loginWithPHP's response or error
                // handler dismisses it, which also prevents double submits.
                pDialog = new ProgressDialog(this);
                pDialog.setTitle(getResources().getString(R.string.log_in));
                pDialog.setCanceledOnTouchOutside(false);
                pDialog.setCancelable(false);
                pDialog.show();

                // Log In Codes using Volley framework.
                loginWithPHP(userNameHolder, userPassHolder);
            }else {
                Sneaker
                        .with(LoginActivity.this)
                        .setMessage(getString(R.string.error_connection) , R.color.white)
                        .setIcon(R.drawable.ic_no_connection, R.color.white)
                        .sneak(R.color.grey);
            }

        }else if (v == signUp){
            // Opens registration with no provider extras, so ChooseProfessionActivity starts
            // empty.
            startActivity(new Intent(getApplicationContext(), ChooseProfessionActivity.class));
        }else if(v == facebookLogin){
            // Asks for profile and email read permissions; the outcome reaches the callback
            // registered in initFbLogin.
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
        }
        else if (v == linkedinLogin){
            LogInUsingLinkedIn();
        }else if (v == googleLogin){
            LogInUsingGoogle();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Facebook, LinkedIn and Twitter handlers whatever its request
        // code; only Google's handling is limited to RC_SIGN_IN.
        super.onActivityResult(requestCode, resultCode, data);
        // For Facebook Login
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if(requestCode == RESULT_OK){
            Intent secondActivityIntent = new Intent(this, ChooseProfessionActivity.class);
            startActivity(secondActivityIntent);
        }
        // For LinkedIn Login
        LISessionManager.getInstance(getApplicationContext()).onActivityResult(this, requestCode, resultCode, data);

        // The Twitter Button onActivityResult()

        // We need to re-use TwitterLoginButton to authorize
        twitterLoginButton.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // A null result is skipped, so handleSignInResult always gets a real result object.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null) handleSignInResult(result);
        }
    }

    // Set app lang from custom sharedPreferences to avoid it lost when restart app
    public void setAppLanguage(){
        // Reads the saved language code, which defaults to "en" when nothing is stored, so a first
        // launch uses English.
        SharedPreferences sharedPreferences = getSharedPreferences("Language_Type", Context.MODE_PRIVATE);
        String currentLanguage = sharedPreferences.getString("Language Type", "en");
        Locale locale = new Locale(currentLanguage);
        // Changes the default locale for the whole process, which also affects formatting outside
        // these resources.
        Locale.setDefault(locale);
        // A new Configuration carrying only the locale is applied to the application's resources,
        // so strings loaded later use that language.
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        getApplicationContext().getResources().updateConfiguration(configuration,
                getResources().getDisplayMetrics());
    }

    @Override
    public void onBackPressed() {
        // When User press back button in login page the app is minimize
        moveTaskToBack(true);
    }
}
