/*
 * Starts a password reset for a mobile number: the selected country code is joined with the typed
 * number and posted to the reset endpoint. A successful reply stores the returned verification
 * code, the phone and a "reset" marker in the "CurrentUserData" preferences, then opens
 * VerificationCodeActivity as the only screen of a new task. Requests go through a lazily created
 * Volley queue and are sent only when a connected network is present.
 */
package codes.almohands.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import codes.almohands.Application.URLS;
import codes.almohands.R;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.hbb20.CountryCodePicker;
import com.irozon.library.HideKey;
import com.irozon.sneaker.Sneaker;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends AppCompatActivity {

    /**
     * JSON body key under which the full phone number is sent.
     */
    public static final String KEY_USER_MOBILE = "userMobile";
    private EditText userMobile;
    private Button resetPass;
    private URLS urls = URLS.getInstance();
    private RequestQueue requestQueue;
    private CountryCodePicker ccp;
    private String userCountry, userCountryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before the layout is set so its strings use the stored language.
        setAppLanguage();

        HideKey.initialize(this);

        setContentView(R.layout.activity_reset_password);
        set_ActionBar();

        userMobile = findViewById(R.id.phone);

        ccp = findViewById(R.id.ccp);
        // When the app runs in Arabic, the country picker shows its names in Arabic too.
        if (Locale.getDefault().getLanguage().equals("ar")) {
            ccp.changeDefaultLanguage(CountryCodePicker.Language.ARABIC);
        }
        // Tracks the selection as it changes; the click handler recomputes the same values anyway,
        // so the request does not depend on this listener having fired.
        ccp.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                userCountry = ccp.getSelectedCountryName();
                userCountryCode = ccp.getSelectedCountryCode();

                // Egypt is matched by both its English and its Arabic name because the picker
                // language can be either, and its code is replaced with "2".
                if (userCountry.equals("Egypt") || userCountry.equals("مصر")) {
                    userCountryCode = "2";
                }
            }
        });

        resetPass = findViewById(R.id.reset_BTN);
        resetPass.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                userCountry = ccp.getSelectedCountryName();
                if (!userCountry.equals("Egypt") && !userCountry.equals("مصر")) {
                    userCountryCode = ccp.getSelectedCountryCode();
                } else {
                    userCountryCode = "2";
                }
                // Code and number are joined directly: with Egypt selected and "1000000000" typed,
                // the result is "21000000000"; with the number left empty, only the code is sent.
                final String phoneWithCodeHolder = userCountryCode + userMobile.getText().toString().trim();
                // Offline, a grey banner with a no-connection icon is shown and no request is
                // made.
                if (isNetworkAvailable()) {
                    resetUserPassword(phoneWithCodeHolder);
                } else {
                    Sneaker.with(ResetPasswordActivity.this)
                            .setMessage(getString(R.string.error_connection), R.color.white)
                            .setIcon(R.drawable.ic_no_connection, R.color.white)
                            .sneak(R.color.grey);
                }
            }
        });
    }

    private void resetUserPassword(final String phoneWithCodeHolder) {
        // The queue is created on the first reset attempt and reused for repeated taps.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put(KEY_USER_MOBILE, phoneWithCodeHolder);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                Request.Method.POST,
                urls.getRESET_PASS_URL(),
                new JSONObject(postParam),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            String state = jsonObject.getString("state");
                            // State "1" carries the verification code in "vCode"; it is saved
                            // together with the phone and the "reset" type, apparently for the
                            // verification screen to read.
                            if (state.equals("1")) {
                                String verificationCode = jsonObject.getString("vCode");

                                SharedPreferences sharedPre = getSharedPreferences("CurrentUserData", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPre.edit();
                                editor.putString("CurrentUserVerificationCode", verificationCode);
                                editor.putString("type", "reset");
                                editor.putString("userResetPhone", phoneWithCodeHolder);
                                editor.apply();

                                Intent intent = new Intent(getApplicationContext(), VerificationCodeActivity.class);
                                // These flags clear the existing task, so back from the
                                // verification screen does not return here.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            } else if (state.equals("0")) {
                                Sneaker.with(ResetPasswordActivity.this)
                                        .setMessage(getString(R.string.nuumber_not_registered), R.color.white)
                                        .sneakError();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Sneaker.with(ResetPasswordActivity.this)
                                .setMessage(getString(R.string.error_connection_server), R.color.white)
                                .sneakError();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };
        requestQueue.add(jsonObjReq);
    }


    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // False when there is no active network or when it is not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    private void set_ActionBar() {
        Toolbar resetPasswordToolbar = findViewById(R.id.reset_password_activity_toolbar);
        setSupportActionBar(resetPasswordToolbar);
        // The navigation arrow below behaves like the system back button.
        getSupportActionBar().setTitle(getString(R.string.reset_password));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        resetPasswordToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Reads the language code, "en" by default, makes it the default locale and applies it to the
     * application's resources.
     */
    public void setAppLanguage() {
        SharedPreferences getLanguage = getSharedPreferences("Language_Type", MODE_PRIVATE);
        String getAppLang = getLanguage.getString("Language Type", "en");
        Locale locale = new Locale(getAppLang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }
}
