/*
 * Lets a user who is resetting a forgotten password enter a new one. A tap on the button trims the
 * input, rejects it if empty, and checks for an active connection. It then calls resetPass, which
 * posts the password together with the phone number stored under "userResetPhone" as JSON to the
 * change-password URL. When the server answers with state "1", it opens FirstActivity in a fresh
 * task and records the user as logged in. Every other outcome either shows an error message or
 * does nothing.
 */
package codes.almohands.Activities;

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
import codes.almohands.SharedPreferences.SessionManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.irozon.library.HideKey;
import com.irozon.sneaker.Sneaker;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterNewPasswordActivity extends AppCompatActivity {

    private EditText userNewPass;
    private Button logIn;
    private URLS urls = URLS.getInstance();
    /**
     * Created on the first send and reused for every later tap.
     */
    private RequestQueue requestQueue;

    /**
     * These are the field names of the JSON body sent to the change-password endpoint.
     */
    public static final String KEY_USER_NEW_PASS = "NewPass";
    public static final String KEY_USER_MOBILE = "uMobile";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppLanguage();
        HideKey.initialize(this);
        setContentView(R.layout.activity_enter_new_password);
        set_ActionBar();
        userNewPass = (EditText) findViewById(R.id.password);
        logIn = (Button) findViewById(R.id.login_BTN);

        logIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed first, so a password of only spaces counts as empty and
                // triggers the warning.
                String passwordHolder = userNewPass.getText().toString().trim();

                if (passwordHolder.isEmpty()) {

                    Sneaker.with(EnterNewPasswordActivity.this)
                            //Add message
                            .setMessage(getString(R.string.please_enter_pass), R.color.black)
                            //Show warning
                            .sneakWarning();

                } else {

                    // No request is made while offline; a grey no-connection message is shown
                    // instead.
                    if (isNetworkAvailable()) {
                        resetPass(passwordHolder);
                    } else {

                        Sneaker.with(EnterNewPasswordActivity.this)
                                .setMessage(getString(R.string.error_connection), R.color.white)
                                .setIcon(R.drawable.ic_no_connection,R.color.white)
                                .sneak(R.color.grey);
                    }


                }
            }
        });
    }

    private void resetPass(final String passwordHolder) {

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

        Map<String, String> postParam = new HashMap<String, String>();

        SharedPreferences currentUserData = getSharedPreferences("CurrentUserData", MODE_PRIVATE);
        // The phone number saved earlier in the reset flow. If it is absent, "" is sent.
        String userResetPhone = currentUserData.getString("userResetPhone", "");

        postParam.put(KEY_USER_NEW_PASS, passwordHolder);
        postParam.put(KEY_USER_MOBILE, userResetPhone);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                urls.getCHANGE_PASS_URL(), new JSONObject(postParam),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // Only state "1" has an effect. Any other value leaves the screen as
                            // it is with no message. A response without "state" throws a
                            // JSONException and shows the server-error message.
                            if (response.getString("state").equals("1")) {

                                Intent i = new Intent(getApplicationContext(), FirstActivity.class);
                                //This code for clear back stack and start from position zero
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                                // Marks the session as logged in through SessionManager right
                                // after launching FirstActivity.
                                new SessionManager(getApplicationContext()).setPrefUserLogInStatus("TRUE");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Sneaker.with(EnterNewPasswordActivity.this)
                                    .setMessage(getString(R.string.error_connection_server), R.color.white)
                                    .sneakError();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Reached on network failures and HTTP error responses; it shows the same
                        // message as an unreadable reply.
                        Sneaker.with(EnterNewPasswordActivity.this)
                                .setMessage(getString(R.string.error_connection_server), R.color.white)
                                .sneakError();
                    }
                }
        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Declares the request body as UTF-8 JSON to the server.
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        // Adding request to request queue
        requestQueue.add(jsonObjReq);

    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and that case counts as
        // offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    private void set_ActionBar() {
        Toolbar newPasswordToolbar = (Toolbar) findViewById(R.id.enter_password_activity_toolbar);
        setSupportActionBar(newPasswordToolbar);
        getSupportActionBar().setTitle(getString(R.string.reset_password));

    }
    /**
     * Reads the language code from the "Language_Type" preferences, falling back to "en", and
     * applies it before the layout is inflated in onCreate.
     */
    public void setAppLanguage(){


        //Take Language Type Shared Preference
        String ln;
        SharedPreferences languageType = getSharedPreferences("Language_Type", MODE_PRIVATE);
        ln = languageType.getString("Language Type","en");


        //application language
        Locale locale = new Locale(ln);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config, getResources().getDisplayMetrics());

    }
}
