/*
 * Shows the payment screen: it applies the saved language, builds the toolbar, reads the cached
 * user profile from the CurrentUserData preferences, and asks the server for the wallet credit.
 * The credit comes back through Volley, is cached under currentUserCredit and is shown formatted
 * in userCREDIT. Two cards open PayME_WebViewActivity with a type extra of "1" or "2". A text view
 * opens a promo-code dialog whose input is posted to the server, and a successful reply updates
 * the same cached credit and label. A notice dialog built from the user's name and mobile number
 * appears on every onCreate, and the credit request is sent again from onStart, onResume,
 * onRestart and onStop.
 */
package codes.almohands.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import codes.almohands.Application.URLS;
import codes.almohands.R;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.irozon.library.HideKey;
import com.irozon.sneaker.Sneaker;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import static android.util.TypedValue.COMPLEX_UNIT_SP;

public class PaymentActivity extends AppCompatActivity {

    /**
     * Singleton that supplies the endpoint URLs used by both POST requests in this class.
     */
    private URLS urls = URLS.getInstance();
    /**
     * Created lazily by whichever of loadUserCredit or enterUserPromoCode runs first and then
     * reused, so every request from this screen goes through one queue.
     */
    private RequestQueue requestQueue;
    /**
     * JSON body keys sent to the server: both requests send the user id under KEY_USER_ID, and
     * only the promo request adds KEY_PROMO_CODE.
     */
    public static final String KEY_USER_ID = "userID";
    public static final String KEY_PROMO_CODE = "promoCode";

    private CardView payME, payMOB;
    /**
     * userCREDIT is the label that both network callbacks overwrite with the formatted credit.
     */
    private TextView enterPromoCode, userCREDIT;

    /**
     * Holds the CurrentUserData preferences last opened by getCurrentUserData.
     */
    SharedPreferences shared;

    boolean userLogInState, firstTimeUse;
    /**
     * Filled by getCurrentUserData. The name and mobile are read by enterPhoneNumber to build its
     * notice text.
     */
    String userNameFromDatabase, userPictureFromDatabase,
            userBirthdateFromDatabase, userMobileFromDatabase, userMailFromDatabase,
            userCountryFromDatabase, userCityFromDatabase, userInviteCodeFromDatabase,
            userAboutFromDatabase, userTypeFromDatabase, user_REG_Method, userFBImageFromDatabase,
            userLinkedinImageFromDatabase, userGoogleImageFromDatabase, userExperienceFromDatabase,
            userGenderFromDatabase, userTokenFromDatabase, userIDFromDatabase, havePlace;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the saved locale is applied before the layout and its
        // strings are inflated.
        setAppLanguage();

        setContentView(R.layout.activity_payment);

        /**
         * This class is used for hiding soft key if it's open
         */
        HideKey.initialize(this);

        set_ActionBar();
        // The profile values must be loaded before enterPhoneNumber embeds the name and mobile in
        // its message; otherwise those fields would still be null and would print as "null".
        getCurrentUserData();
        // The request is only queued here. Volley delivers its response on the main thread after
        // onCreate returns, and by then userCREDIT below has been assigned.
        loadUserCredit();
        enterPhoneNumber();

        payME = (CardView) findViewById(R.id.payME_CARD);
        payME.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both cards open the same web view screen and differ only in the type extra: "1"
                // here and "2" for the other card.
                Intent intent = new Intent(getApplicationContext(), PayME_WebViewActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });

        payMOB = (CardView) findViewById(R.id.payMOB_CARD);
        payMOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), PayME_WebViewActivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
            }
        });

        //This text view for enter promo code
        enterPromoCode = (TextView) findViewById(R.id.enter_promo_code);
        // The dialog's input is checked for emptiness there and then forwarded to
        // enterUserPromoCode.
        enterPromoCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterPromoCode();
            }
        });

        // This text view to show user credits in wallet
        userCREDIT = (TextView) findViewById(R.id.userCredit);
    }

    /**
     * Payment info to enter user phone number
     *
     */
    public void enterPhoneNumber(){

        // Reuses the edit_user_personal_data_dialog layout as a plain notice: the input field and
        // cancel button are hidden and the cover image is shown instead.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.edit_user_personal_data_dialog, null);
        dialogBuilder.setView(dialogView);

        // set image
        ImageView dialogCover = (ImageView) dialogView.findViewById(R.id.dialogCover);

        // The language is read from the same Language_Type preference as setAppLanguage,
        // defaulting to "en". For any stored value other than "en" or "ar", the text stays empty
        // and the dialog shows no message.
        String text = "";
        // check db current language
        SharedPreferences shared = getSharedPreferences("Language_Type", Context.MODE_PRIVATE);
        String language = (shared.getString("Language Type", "en"));
        if (language.equals("en")){
            // The name and mobile come from getCurrentUserData. A missing key yields an empty
            // string, so the sentence still builds but with blanks in those places.
            text = "Dear " + userNameFromDatabase + ", Please note that you must enter your current phone number "
                    + userMobileFromDatabase + " in payment process.";
        }else if (language.equals("ar")){
            text = "عزيزى " + userNameFromDatabase + ", برجاء العلم انه يجب عليك ادخال رقم هاتفك الحالى اثناء عملية الدفع " + userMobileFromDatabase + " لضمان وصول الرصيد المستحق الى حسابك الحالى.";
        }

        // set title
        TextView dialogInputDataType = (TextView) dialogView.findViewById(R.id.new_data_type);
        dialogInputDataType.setText(text);
        dialogInputDataType.setGravity(Gravity.CENTER);
        dialogInputDataType.setTextSize(COMPLEX_UNIT_SP, 18.0f);
        dialogInputDataType.setTextColor(getResources().getColor(R.color.black));
        // set edit text view to hid
        EditText editText = (EditText) dialogView.findViewById(R.id.new_data);
        // Hidden so the shared layout shows only the message, not an input box.
        editText.setVisibility(View.GONE);

        dialogCover.setVisibility(View.VISIBLE);
        dialogCover.setImageResource(R.drawable.bg_mobile);

        final android.support.v7.app.AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        // Outside touches do not close this dialog, so the OK button is the intended way out.
        // Because the dialog stays cancelable, the back key can still dismiss it.
        alertDialog.setCanceledOnTouchOutside(false);

        //.cancel button
        ImageButton cancel = (ImageButton) dialogView.findViewById(R.id.cancelBTN);
        cancel.setVisibility(View.GONE);

        //.ok button
        Button ok = (Button) dialogView.findViewById(R.id.ok_btn);
        ok.setText(getString(R.string.go_payment));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK only closes the notice; the payment itself starts from the two cards.
                alertDialog.cancel();
            }
        });
    }

    /**
     * ON USER ENTER PROMO CODE
     *
     */
    private void enterUserPromoCode(final String promoCode){
            // Shares the lazily created queue with loadUserCredit.
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

            //Getting user id from shared pref
            SharedPreferences shared = getSharedPreferences("CurrentUserData", Context.MODE_PRIVATE);
            // Read straight from preferences into a local that shadows the field. If no id is
            // stored, an empty string is sent as the user id.
            final String userIDFromDatabase = (shared.getString("CurrentUserID", ""));

            Map<String, String> postParam = new HashMap<String, String>();
            postParam.put(KEY_USER_ID, userIDFromDatabase);
            postParam.put(KEY_PROMO_CODE, promoCode);

            // POSTs a JSON body of userID and promoCode; the state string in the reply selects
            // which message is shown.
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, urls.getINSERT_USER_PROMO_CODE_URL(),
                    new JSONObject(postParam),

                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // If state is missing, getString throws JSONException, which lands
                                // in the catch below, so no message appears and the label is
                                // unchanged.
                                String state = response.getString("state");

                                // State "0" shows the promo_code_not_exist error. "1" and "5" are
                                // both successes that carry a credit. "2" and "6" both show the
                                // expired warning. "3" and "4" show their own warnings. Any other
                                // state shows nothing.
                                if (state.equals("0")){

                                    Sneaker.with(PaymentActivity.this).
                                            setMessage(getString(R.string.promo_code_not_exist)).
                                            sneakError();

                                } else if (state.equals("1")){

                                    Sneaker.with(PaymentActivity.this).
                                            setMessage(getString(R.string.promo_code_added_successfully)).
                                            sneakSuccess();

                                    // The returned credit replaces both the cached
                                    // currentUserCredit and the label, exactly as a successful
                                    // loadUserCredit reply does.
                                    String userCredit = response.getString("credit");
                                    // Save user credit into shared preferences
                                    SharedPreferences shared = getSharedPreferences("CurrentUserData", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = shared.edit();
                                    // Cached so that other readers of CurrentUserData see the new
                                    // balance. apply() updates memory at once and writes to disk
                                    // asynchronously.
                                    editor.putString("currentUserCredit", userCredit);
                                    editor.apply();

                                    // change currency into text
                                    int totalCreditInt = Integer.parseInt(userCredit);
                                    DecimalFormat formatter;
                                    formatter = new DecimalFormat("#,###,###");
                                    String formattedTotalAmount = formatter.format(totalCreditInt);
                                    String finalCredit = formattedTotalAmount + " "+ getString(R.string.LE);
                                    userCREDIT.setText(finalCredit);

                                }else if (state.equals("2")){

                                    Sneaker.with(PaymentActivity.this).
                                            setMessage(getString(R.string.promo_code_expired), R.color.black).
                                            sneakWarning();
                                }else if (state.equals("3")){

                                    Sneaker.with(PaymentActivity.this).
                                            setMessage(getString(R.string.promo_code_already_used), R.color.black).
                                            sneakWarning();
                                }else if (state.equals("4")){

                                    Sneaker.with(PaymentActivity.this).
                                            setMessage(getString(R.string.another_code_used), R.color.black).
                                            sneakWarning();
                                }else if (state.equals("5")){

                                    Sneaker.with(PaymentActivity.this).
                                            setMessage(getString(R.string.promo_code_added_successfully)).
                                            sneakSuccess();

                                    // This branch repeats the state "1" handling step for step:
                                    // sneaker, cache and label.
                                    String userCredit = response.getString("credit");
                                    // Save user credit into shared preferences
                                    SharedPreferences shared = getSharedPreferences("CurrentUserData", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = shared.edit();
                                    editor.putString("currentUserCredit", userCredit);
                                    editor.apply();

                                    // change currency into text
                                    int totalCreditInt = Integer.parseInt(userCredit);
                                    DecimalFormat formatter;
                                    formatter = new DecimalFormat("#,###,###");
                                    String formattedTotalAmount = formatter.format(totalCreditInt);
                                    String finalCredit = formattedTotalAmount + " "+ getString(R.string.LE);
                                    userCREDIT.setText(finalCredit);

                                }else if (state.equals("6")){
                                    // Shows the same expired warning as state "2".
                                    Sneaker.with(PaymentActivity.this).
                                            setMessage(getString(R.string.promo_code_expired), R.color.black).
                                            sneakWarning();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },

                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Any Volley failure, including timeouts and non-2xx replies, shows
                            // the connection-error sneaker and leaves the credit label and cache
                            // unchanged.
                            Sneaker.with(PaymentActivity.this).
                                    setMessage(getString(R.string.error_connection_server), R.color.white).
                                    sneakError();
                        }
                    }
            ) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();

                    // Sent on every request from this anonymous subclass; the promo and credit
                    // requests build identical headers.
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    return headers;
                }
            };

            // Use Volley Library to handle JSON Object Request
            requestQueue.add(jsonObjReq);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each of onStart, onResume, onRestart and onStop rereads the profile and sends another
        // credit request. On a fresh launch onCreate, onStart and onResume run in that order, so
        // three credit requests are queued. Returning from the background runs onRestart, onStart
        // and onResume, which queues three more.
        getCurrentUserData();
        loadUserCredit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getCurrentUserData();
        loadUserCredit();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getCurrentUserData();
        loadUserCredit();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A request sent here may be answered while the screen is stopped; its callback still
        // writes the cached credit and the label.
        getCurrentUserData();
        loadUserCredit();
    }

    /**
     * Get user credit from database
     *
     */
    private void loadUserCredit(){
        // Shares the lazily created queue with enterUserPromoCode.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

        //Getting user id from shared pref
        SharedPreferences shared = getSharedPreferences("CurrentUserData", Context.MODE_PRIVATE);
        // An empty string is sent when no user id is stored.
        final String userIDFromDatabase = (shared.getString("CurrentUserID", ""));

        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put(KEY_USER_ID, userIDFromDatabase);

        // POSTs only the user id. Only a reply with state "1" updates anything; other states leave
        // the label and cache as they were.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, urls.getLOAD_USER_CREDIT_URL(),
                new JSONObject(postParam),

                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String state = response.getString("state");

                            if (state.equals("1")){

                                // The credit arrives as a string and is cached unparsed before
                                // being formatted for display.
                                String userCredit = response.getString("credit");

                                // Save user credit into shared preferences
                                SharedPreferences shared = getSharedPreferences("CurrentUserData", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = shared.edit();
                                editor.putString("currentUserCredit", userCredit);
                                editor.apply();

                                // change currency into text
                                int totalCreditInt = Integer.parseInt(userCredit);
                                DecimalFormat formatter;
                                // Same grouping as in the promo reply: for example, a credit of
                                // "25000" is shown as "25,000" followed by a space and the LE
                                // string.
                                formatter = new DecimalFormat("#,###,###");
                                String formattedTotalAmount = formatter.format(totalCreditInt);
                                String finalCredit = formattedTotalAmount + " "+ getString(R.string.LE);
                                // show credit for user
                                userCREDIT.setText(finalCredit);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Unlike the promo request, a failure here shows a long Toast instead of a
                        // sneaker, and the label keeps its previous text.
                        Toast.makeText(PaymentActivity.this, getResources().getString(R.string.error_load_credit), Toast.LENGTH_LONG).show();
                    }
                }
        ){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();

                headers.put("Content-Type", "application/json; charset=utf-8");

                return headers;
            }
        };

        // Use Volley Library to handle JSON Object Request
        requestQueue.add(jsonObjReq);
    }

    /**
     * This method shows dialog to enter promo code
     */
    public void enterPromoCode() {
        // Uses the same layout as enterPhoneNumber, but here the cover image is hidden and the
        // input field stays visible for the code.
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        View mView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.edit_user_personal_data_dialog, null);

        // set image
        ImageView dialogCover = (ImageView) mView.findViewById(R.id.dialogCover);
        dialogCover.setVisibility(View.GONE);

        TextView dialogInputDataType = (TextView) mView.findViewById(R.id.new_data_type);
        dialogInputDataType.setText(getString(R.string.promo_code));

        // enter promo code
        final EditText promoCodeInput = (EditText) mView.findViewById(R.id.new_data);

        mBuilder.setView(mView);

        final AlertDialog dialog = mBuilder.create();
        dialog.show();
        // Outside touches dismiss this dialog, which discards whatever was typed.
        dialog.setCanceledOnTouchOutside(true);

        //.cancel button
        ImageButton cancel = (ImageButton) mView.findViewById(R.id.cancelBTN);
        // Hidden, so the user leaves the dialog by tapping outside, using the back key, or
        // submitting a code.
        cancel.setVisibility(View.GONE);

        //.ok button
        Button ok = (Button) mView.findViewById(R.id.ok_btn);
        ok.setText(getString(R.string.go));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //GET DATA FROM USER
                String promoCODE = promoCodeInput.getText().toString().trim();
                // CHECK DATA VALIDATION
                if (promoCODE.isEmpty()) {
                    promoCodeInput.setError(getString(R.string.please_enter_promo_code));
                } else {
                    // The request is queued before the dialog closes, and the outcome appears
                    // later as a sneaker on the activity.
                    enterUserPromoCode(promoCODE);
                    dialog.cancel();
                }
            }
        });
    }

    /**
     * get user data from shared pref
     *
     */
    public void getCurrentUserData() {
        //Declare shared preferences
        shared = getSharedPreferences("CurrentUserData", Context.MODE_PRIVATE);
        // Defaults apply when a key is absent: logged-in state true, first-time use false and
        // every string empty, so no string field is left null after this runs.
        userLogInState = shared.getBoolean("CurrentUserLogInState", true);
        firstTimeUse = shared.getBoolean("FirstTimeUseApp", false);
        userNameFromDatabase = (shared.getString("CurrentUserFullName", ""));
        userTokenFromDatabase = (shared.getString("CurrentUserToken", ""));
        // This field is set here but the two request methods read the id into their own locals
        // instead.
        userIDFromDatabase = (shared.getString("CurrentUserID", ""));
        userCountryFromDatabase = (shared.getString("CurrentUserCountry", ""));
        userMobileFromDatabase = (shared.getString("CurrentUserMobile", ""));
        userTypeFromDatabase = (shared.getString("CurrentUserType", ""));
        userMailFromDatabase = (shared.getString("CurrentUserMail", ""));
        userInviteCodeFromDatabase = (shared.getString("CurrentUserInviteCode", ""));
        userAboutFromDatabase = (shared.getString("CurrentUserAbout", ""));
        userGenderFromDatabase = (shared.getString("CurrentUserGender", ""));
        userBirthdateFromDatabase = (shared.getString("CurrentUserBirthdate", ""));
        userCityFromDatabase = (shared.getString("CurrentUserCity", ""));
        userPictureFromDatabase = (shared.getString("CurrentUserPicture", ""));
        userExperienceFromDatabase = (shared.getString("CurrentUserExperience", ""));
        userFBImageFromDatabase = (shared.getString("CurrentUserFBPicture", ""));
        userLinkedinImageFromDatabase = (shared.getString("CurrentUserLinkedinPicture", ""));
        userGoogleImageFromDatabase = (shared.getString("CurrentUserGooglePicture", ""));
        user_REG_Method = (shared.getString("CurrentUserRegMethod", ""));
        havePlace = (shared.getString("havePlace", ""));
    }

    /**
     * CREATE A CUSTOME TOOLBAR
     *
     */
    private void set_ActionBar() {

        // Needs the toolbar from activity_payment, so it must run after setContentView.
        // getSupportActionBar is non-null only after setSupportActionBar below.
        Toolbar paymentToolbar = (Toolbar) findViewById(R.id.payment_activity_toolbar);
        setSupportActionBar(paymentToolbar);

        getSupportActionBar().setTitle(getString(R.string.payment));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow behaves exactly like the back key.
        paymentToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * This method applies the app language saved in shared preferences
     */
    public void setAppLanguage() {
        SharedPreferences shared = getSharedPreferences("Language_Type", Context.MODE_PRIVATE);
        // Falls back to "en" when nothing is stored, matching the default used by
        // enterPhoneNumber.
        String language = (shared.getString("Language Type", "en"));
        Locale locale = new Locale(language);
        // The locale becomes the JVM default and is also written into a fresh Configuration, which
        // updateConfiguration pushes into the application context's resources.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

}
