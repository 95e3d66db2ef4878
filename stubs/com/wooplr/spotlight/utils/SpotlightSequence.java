// Stand-in for com.wooplr.spotlight.utils.SpotlightSequence (the Spotlight library), written from
// the app's calls: shows each added spotlight's title and text in turn on a dimmed overlay over the
// activity, each dismissed by a tap. A usage id is shown once, until PreferencesManager.resetAll.
// Drawing the spotlight circle around the target is rendering, left out: the card is centred.
package com.wooplr.spotlight.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wooplr.spotlight.SpotlightConfig;
import com.wooplr.spotlight.prefs.PreferencesManager;

import java.util.ArrayDeque;
import java.util.Queue;

public class SpotlightSequence {

    private final Activity activity;
    private final PreferencesManager preferencesManager;
    private final Queue<String[]> spotlights = new ArrayDeque<>();

    private SpotlightSequence(Activity activity) {
        this.activity = activity;
        this.preferencesManager = new PreferencesManager(activity);
    }

    /**
     * The config is ignored, and each call builds a new sequence with an empty queue; the
     * library's getInstance returns one shared sequence.
     */
    public static SpotlightSequence getInstance(Activity activity, SpotlightConfig config) {
        return new SpotlightSequence(activity);
    }

    public SpotlightSequence addSpotlight(View target, String title, String subtitle, String usageId) {
        spotlights.add(new String[]{title, subtitle, usageId});
        return this;
    }

    public void startSequence() {
        String[] spotlight = spotlights.poll();
        while (spotlight != null && preferencesManager.isDisplayed(spotlight[2])) {
            spotlight = spotlights.poll();
        }
        if (spotlight == null) {
            return;
        }
        preferencesManager.setDisplayed(spotlight[2]);

        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(0xCC000000);
        overlay.setClickable(true);

        int padding = Math.round(24 * activity.getResources().getDisplayMetrics().density);
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(activity);
        titleView.setText(spotlight[0]);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(22);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        card.addView(titleView);

        TextView subtitleView = new TextView(activity);
        subtitleView.setText(spotlight[1]);
        subtitleView.setTextColor(Color.WHITE);
        subtitleView.setTextSize(16);
        card.addView(subtitleView);

        overlay.addView(card, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decor.removeView(overlay);
                startSequence();
            }
        });
        decor.addView(overlay, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
