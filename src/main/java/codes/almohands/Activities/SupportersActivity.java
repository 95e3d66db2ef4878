/*
 * Shows a static supporters layout with a toolbar titled by the supporters string whose up arrow
 * acts like the back button.
 */
package codes.almohands.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import codes.almohands.R;

public class SupportersActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated before set_ActionBar, which looks up the toolbar inside it.
        setContentView(R.layout.activity_supporters);
        set_ActionBar();
    }

    private void set_ActionBar() {

        Toolbar supportersToolbar = (Toolbar) findViewById(R.id.supporters_activity_toolbar);
        setSupportActionBar(supportersToolbar);
        getSupportActionBar().setTitle(getString(R.string.supporters));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        supportersToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
