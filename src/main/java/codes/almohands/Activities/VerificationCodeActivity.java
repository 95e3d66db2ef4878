/*
 * Checks a four-character code typed by the user against the code stored in the "CurrentUserData"
 * preferences, then opens either the new-password screen or the first screen. onCreate applies the
 * saved language, inflates the layout and loads the stored values before binding the views that
 * show them. It then starts a 90-second countdown. Four one-character fields pass focus along as
 * each is filled, and filling the fourth runs the comparison. Each time the countdown ends, resend
 * becomes available until it has been used three times; after that, the admin contact details
 * appear instead.
 */
package codes.almohands.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import codes.almohands.R;
import codes.almohands.SharedPreferences.SessionManager;

import com.irozon.library.HideKey;
import com.irozon.sneaker.Sneaker;

import java.util.Locale;

public class VerificationCodeActivity extends AppCompatActivity {
    private TextView timeCountDown, reSendCodeBTN, contactAdmin, displayUserPhone, clearCode, adminMail, adminMobile;
    private CountDownTimer countDownTimer;
    private EditText verficationCodeChar1, verficationCodeChar2, verficationCodeChar3, verficationCodeChar4;
    /**
     * Counts resend taps. onFinish checks it: below 3, resend is offered again; at exactly 3,
     * admin contacts are shown.
     */
    private int sentTimes = 0;
    private SharedPreferences shared;
    private String adminMailFromDatabase;
    private String adminMobileFromDatabase;
    private String userVerificationCodeFromDatabase;
    /**
     * Read from preferences; only the value "reset" selects the password path, and any other
     * value, including the empty default, leads to FirstActivity.
     */
    private String type;
    private String userPhone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so that the layout's strings resolve in the stored locale.
        setAppLanguage();
        setContentView(R.layout.activity_verification_code);
        set_ActionBar();
        // Must come before displayUserPhone.setText and before any comparison, since both read the
        // fields filled here.
        getCurrentUserData();
        HideKey.initialize(this);

        adminMail = (TextView)findViewById(R.id.contact_admin_mail);
        adminMobile = (TextView)findViewById(R.id.contact_admin_mobile);
        reSendCodeBTN = (TextView) findViewById(R.id.reSendCode);
        // Resend stays inert until the first countdown finishes and onFinish enables it.
        reSendCodeBTN.setClickable(false);
        timeCountDown = (TextView) findViewById(R.id.timer);
        startTimer();

        contactAdmin = (TextView) findViewById(R.id.contact_admin);
        displayUserPhone = (TextView) findViewById(R.id.display_user_phone);
        displayUserPhone.setText(userPhone);
        verficationCodeChar1 = (EditText) findViewById(R.id.code1);
        verficationCodeChar2 = (EditText) findViewById(R.id.code2);
        verficationCodeChar3 = (EditText) findViewById(R.id.code3);
        verficationCodeChar4 = (EditText) findViewById(R.id.code4);

        //code1
        verficationCodeChar1.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks the field's full text, not the change, so focus moves only when the field
                // holds exactly one character; emptying a field does not move focus back.
                if (verficationCodeChar1.getText().toString().length()==1)
                    verficationCodeChar2.requestFocus();
            }@Override public void afterTextChanged(Editable s) {}
        });

        //code2
        verficationCodeChar2.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (verficationCodeChar2.getText().toString().length()==1)
                    verficationCodeChar3.requestFocus();
            }@Override public void afterTextChanged(Editable s) {}
        });

        //code3
        verficationCodeChar3.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (verficationCodeChar3.getText().toString().length()==1)
                    verficationCodeChar4.requestFocus();
            }@Override public void afterTextChanged(Editable s) {}
        });

        //code4
        verficationCodeChar4.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires when the last field reaches one character, whether typed or pasted, so the
                // check runs without a submit button.
                if (verficationCodeChar4.getText().toString().length()==1){

                    String code1 = verficationCodeChar1.getText().toString().trim();
                    String code2 = verficationCodeChar2.getText().toString().trim();
                    String code3 = verficationCodeChar3.getText().toString().trim();
                    String code4 = verficationCodeChar4.getText().toString().trim();
                    // Each part is trimmed before joining, e.g. "1","2","3","4" gives "1234".
                    String VerificationCode = code1+code2+code3+code4;

                    // Plain String.equals, so the match is exact and case-sensitive.
                    if (userVerificationCodeFromDatabase.equals(VerificationCode)){
                        if (type.equals("reset")){
                            Intent enterNewPassword = new Intent(getApplicationContext(),EnterNewPasswordActivity.class);
                            // These flags clear the task, so Back from the next screen does not
                            // return here.
                            enterNewPassword.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(enterNewPassword);
                            //Save User_Data
                            SharedPreferences shared = getSharedPreferences("CurrentUserData", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = shared.edit();
                            // Both branches write the same two flags before leaving this screen.
                            editor.putBoolean("FirstTimeUseApp",false);
                            editor.putBoolean("FirstTimeUseCostEstimation",true);
                            editor.apply();
                            //End Save User_Data
                            // The user is logged in once the new password is set (EnterNewPasswordActivity).
                        }else{
                            Intent firstActivity = new Intent(getApplicationContext(), FirstActivity.class);
                            firstActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(firstActivity);
                            //Save User_Data
                            SharedPreferences shared = getSharedPreferences("CurrentUserData", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = shared.edit();
                            editor.putBoolean("FirstTimeUseApp",false);
                            editor.putBoolean("FirstTimeUseCostEstimation",true);
                            editor.apply();
                            //End Save User_Data

                            SessionManager sessionManager = new SessionManager(getApplicationContext());
                            // Only this branch marks the session as logged in; the reset path
                            // leaves that to EnterNewPasswordActivity.
                            sessionManager.setPrefUserLogInStatus("TRUE");
                        }


                    }else{
                        // On a mismatch the fields keep their text, so the user clears them with
                        // clearCode before trying again.
                        Sneaker.with(VerificationCodeActivity.this)
                               .setMessage(getString(R.string.code_not_match),R.color.white).sneakError();
                    }
                }
            }@Override public void afterTextChanged(Editable s) {}
        });

        //clear_code
        clearCode = (TextView) findViewById(R.id.clearCode);
        clearCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each setText("") fires that field's watcher, but the length is then 0, so
                // neither the focus hop nor the code check runs.
                verficationCodeChar1.setText("");
                verficationCodeChar2.setText("");
                verficationCodeChar3.setText("");
                verficationCodeChar4.setText("");
                // Sends the cursor back to the first field so entry can start again in order.
                verficationCodeChar1.requestFocus();
            }
        });

    }

    // start set_ACtion_Bar method
    private void set_ActionBar(){
        // The toolbar comes from the layout, so this must run after setContentView.
        Toolbar verificationToolbar =(Toolbar) findViewById(R.id.verification_activity_toolbar);
        setSupportActionBar(verificationToolbar);
        (getSupportActionBar()).setTitle(getString(R.string.verification_code));//title
    }
    // end set_ACtion_Bar method

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so that onTick and onFinish no longer update this activity's views once
        // it is destroyed.
        countDownTimer.cancel();
    }

    private void startTimer() {
        // Runs for 90,000 ms in total and ticks every 500 ms.
        countDownTimer = new CountDownTimer(90000, 500) {
            @Override
            public void onTick(long leftTimeInMilliseconds) {
                // Integer division truncates, e.g. 75,400 ms left gives 75 s, shown as "01:15".
                long seconds = leftTimeInMilliseconds / 1000;
                timeCountDown.setText(String.format("%02d", seconds / 60) + ":" + String.format("%02d", seconds % 60));
            }

            @Override
            public void onFinish() {
                timeCountDown.setText("00:00");
                // sentTimes is 0 after the first countdown, so resend can be offered after the
                // first, second and third countdowns.
                if (sentTimes<3) {
                    reSendCodeBTN.setTextColor(getResources().getColor(R.color.black));
                    reSendCodeBTN.setTypeface(null, Typeface.BOLD);
                    reSendCodeBTN.setClickable(true);
                    // Each tap greys the button, disables it, starts a fresh countdown and counts
                    // the tap, so resend is available again only when that countdown ends.
                    reSendCodeBTN.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Sneaker.with(VerificationCodeActivity.this)
                                  .setMessage("CODE SENT SUCCESSFULLY",R.color.white).sneakSuccess();
                            reSendCodeBTN.setTextColor(getResources().getColor(R.color.lightGrey));
                            reSendCodeBTN.setTypeface(null, Typeface.NORMAL);
                            reSendCodeBTN.setClickable(false);

                            // Replaces countDownTimer with the new timer, so onDestroy cancels the
                            // one currently running.
                            startTimer();
                            sentTimes++;

                        }
                    });
                }else if (sentTimes==3){
                    // Reached on the countdown that ends after the third resend; resend is not
                    // re-enabled from then on.
                    contactAdmin.setVisibility(View.VISIBLE);

                    adminMail.setVisibility(View.VISIBLE);
                    adminMail.setText(adminMailFromDatabase);

                    adminMobile.setVisibility(View.VISIBLE);
                    adminMobile.setText(adminMobileFromDatabase);

                }
            }
        }.start();
    }

    /**
     * Reads "Language Type" from the "Language_Type" preferences, with "en" as the default, then
     * sets the JVM default locale and updates the application resources to match.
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

    /**
     * Any missing key becomes "", so later display and comparison code gets no null strings from
     * here.
     */
    public void getCurrentUserData(){
        shared = getSharedPreferences("CurrentUserData", Context.MODE_PRIVATE);
        userVerificationCodeFromDatabase = shared.getString("CurrentUserVerificationCode","");
        type = shared.getString("type","");
        adminMailFromDatabase = shared.getString("adminMailFromDatabase","");
        adminMobileFromDatabase = shared.getString("adminMobileFromDatabase","");
        userPhone = shared.getString("userResetPhone","");
    }


}
