/*
 * Hosts the home tabs: a ViewPager filled with four fragments in a fixed order and bound to a
 * TabLayout whose titles are set by index afterwards. The toolbar has no up arrow, and each
 * options item starts its screen with a new intent.
 */
package codes.almohands.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import codes.almohands.Adapter.ProfileTabsAdapter;
import codes.almohands.Fragments.CoreServicesFragment;
import codes.almohands.Fragments.NewsFeedFragment;
import codes.almohands.Fragments.OffersFragment;
import codes.almohands.Fragments.SuggestedPlacesFragment;
import codes.almohands.R;

import java.util.Locale;

/**
 * Home screen: the news feed, core services, suggested places and offers as four tabs, and an
 * options menu to the screens opened from here only. The int extra "FRAGMENT_ID" picks the tab
 * shown first (2 is suggested places); without it the news feed is shown.
 */
public class FirstActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ProfileTabsAdapter homeTabsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the tabs and fragments use the saved language.
        setAppLanguage();
        setContentView(R.layout.activity_first);

        set_ActionBar();

        viewPager = (ViewPager) findViewById(R.id.home_tabs_pager);
        // The order of the addFrag calls fixes page indexes 0 to 3, which the title calls below
        // and the "FRAGMENT_ID" extra both rely on.
        homeTabsAdapter = new ProfileTabsAdapter(getSupportFragmentManager());
        homeTabsAdapter.addFrag(new NewsFeedFragment());
        homeTabsAdapter.addFrag(new CoreServicesFragment());
        homeTabsAdapter.addFrag(new SuggestedPlacesFragment());
        homeTabsAdapter.addFrag(new OffersFragment());
        viewPager.setAdapter(homeTabsAdapter);

        tabLayout = (TabLayout) findViewById(R.id.home_tabs);
        // setupWithViewPager rebuilds the tabs from the adapter, so titles must be set after this
        // call or they would be replaced.
        tabLayout.setupWithViewPager(viewPager);
        // getTabAt can be called for indexes 0 to 3 only because four pages were added above.
        tabLayout.getTabAt(0).setText(getString(R.string.home_news_feed));
        tabLayout.getTabAt(1).setText(getString(R.string.home_core_services));
        tabLayout.getTabAt(2).setText(getString(R.string.home_suggested_places));
        tabLayout.getTabAt(3).setText(getString(R.string.home_offers));

        // ViewPager clamps the index to the page range, so an extra of 7 shows offers (index 3)
        // and a negative one shows the news feed.
        viewPager.setCurrentItem(getIntent().getIntExtra("FRAGMENT_ID", 0));
    }

    private void set_ActionBar() {
        Toolbar homeToolbar = (Toolbar) findViewById(R.id.first_activity_toolbar);
        setSupportActionBar(homeToolbar);
        // No up arrow is enabled, unlike the other screens, since this is the home screen.
        getSupportActionBar().setTitle(getString(R.string.app_name));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.first_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_profile:
                startActivity(new Intent(getApplicationContext(), ProfileActivity.class));
                return true;
            case R.id.action_my_places:
                startActivity(new Intent(getApplicationContext(), MyPlacesActivity.class));
                return true;
            case R.id.action_wallet:
                startActivity(new Intent(getApplicationContext(), WalletActivity.class));
                return true;
            case R.id.action_share_with_friends:
                startActivity(new Intent(getApplicationContext(), ShareWithFriendsActivity.class));
                return true;
            case R.id.action_general_settings:
                startActivity(new Intent(getApplicationContext(), GeneralSettingsActivity.class));
                return true;
            case R.id.action_supporters:
                startActivity(new Intent(getApplicationContext(), SupportersActivity.class));
                return true;
            default:
                // Items not listed here go to the superclass, which handles whatever the framework
                // adds.
                return super.onOptionsItemSelected(item);
        }
    }

    public void setAppLanguage() {
        SharedPreferences sharedPreferences = getSharedPreferences("Language_Type", MODE_PRIVATE);
        // Uses the same preference file and key as every other screen, so a language saved once
        // applies throughout the app.
        String language = sharedPreferences.getString("Language Type", "en");
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }
}
