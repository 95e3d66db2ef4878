/*
 * Shows the current user's invite code from the "CurrentUserData" preferences and offers two
 * actions: sharing a text message with the code through the system chooser, and copying the code
 * to the clipboard. getCurrentUserData must run before the views are filled, because both actions
 * read the fields it sets.
 */
package codes.almohands.Activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import codes.almohands.R;

import java.util.Locale;

public class ShareWithFriendsActivity extends AppCompatActivity {

    /**
     * Filled by getCurrentUserData; missing preferences leave them as empty strings.
     */
    String userNameFromDatabase, userInviteCodeFromDatabase;
    SharedPreferences shared;
    private TextView user_invite_code, copyCode;
    private Button shareBTN;
    private ClipboardManager myClipboard;
    private ClipData myClip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppLanguage();
        setContentView(R.layout.activity_share_with_friends);

        getCurrentUserData();
        set_ActionBar();

        user_invite_code = (TextView) findViewById(R.id.user_invite_code);
        // The copy action later reads this view's text rather than the field.
        user_invite_code.setText(userInviteCodeFromDatabase);

        shareBTN = (Button) findViewById(R.id.share_BTN);
        shareBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                // Html.fromHtml turns each <br> into a line break, and toString keeps only the
                // plain text for the share intent.
                String text = Html.fromHtml("To get more free trials download Almohnds application from: <br> ---- <br> " +
                        "play store : https://app-link.example/share <br>,"
                        + userNameFromDatabase + "'s invite code: " + userInviteCodeFromDatabase).toString();
                i.putExtra(Intent.EXTRA_TEXT, text);
                i.setAction(Intent.ACTION_SEND);
                i.setType("text/plain");
                // Wrapping the intent in a chooser makes the system list every app that accepts
                // plain text.
                startActivity(Intent.createChooser(i, "Share using?"));
            }
        });

        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        copyCode = (TextView) findViewById(R.id.copy_code);
        copyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = user_invite_code.getText().toString();
                // Copies the code as plain text and confirms it with a short toast.
                myClip = ClipData.newPlainText("text", text);
                myClipboard.setPrimaryClip(myClip);
                Toast.makeText(getApplicationContext(), getString(R.string.code_copied), Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void set_ActionBar() {
        Toolbar ShareToolbar = findViewById(R.id.share_with_friends_activity_toolbar);
        setSupportActionBar(ShareToolbar);
        getSupportActionBar().setTitle(getString(R.string.share_with_friends));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ShareToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    /**
     * Reads the language code, "en" by default, makes it the default locale and applies it to the
     * application's resources before the layout is inflated.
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


    /**
     * Both values are read once in onCreate, so changes made later in the preferences appear only
     * after the activity is recreated.
     */
    public void getCurrentUserData() {
        shared = getSharedPreferences("CurrentUserData", MODE_PRIVATE);
        userNameFromDatabase = shared.getString("CurrentUserFullName", "");
        userInviteCodeFromDatabase = shared.getString("CurrentUserInviteCode", "");
    }
}
