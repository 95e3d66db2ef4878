// Stand-in for com.irozon.sneaker.Sneaker (the Sneaker banner library), written from the app's calls:
// a coloured banner at the top of the activity's content with an optional icon, title and message,
// removed after a few seconds. The int arguments are colour and drawable resource ids.
package com.irozon.sneaker;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Sneaker {

    private static final String TAG = "Sneaker";
    private static final int DURATION = 3000;
    private static final int ERROR_COLOR = Color.parseColor("#F44336");
    private static final int WARNING_COLOR = Color.parseColor("#FFA000");
    private static final int SUCCESS_COLOR = Color.parseColor("#4CAF50");

    private final Activity activity;
    private String title;
    private int titleColor = Color.WHITE;
    private String message;
    private int messageColor = Color.WHITE;
    private int iconRes;
    private int iconTint;

    private Sneaker(Activity activity) {
        this.activity = activity;
    }

    public static Sneaker with(Activity activity) {
        return new Sneaker(activity);
    }

    public Sneaker setTitle(String title, int colorRes) {
        this.title = title;
        this.titleColor = activity.getColor(colorRes);
        return this;
    }

    public Sneaker setMessage(String message) {
        this.message = message;
        return this;
    }

    public Sneaker setMessage(String message, int colorRes) {
        this.message = message;
        this.messageColor = activity.getColor(colorRes);
        return this;
    }

    public Sneaker setIcon(int drawableRes, int tintColorRes) {
        this.iconRes = drawableRes;
        this.iconTint = activity.getColor(tintColorRes);
        return this;
    }

    public void sneak(int backgroundColorRes) {
        show(activity.getColor(backgroundColorRes));
    }

    public void sneakError() {
        show(ERROR_COLOR);
    }

    public void sneakWarning() {
        show(WARNING_COLOR);
    }

    public void sneakSuccess() {
        show(SUCCESS_COLOR);
    }

    private void show(int backgroundColor) {
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Only one banner at a time: a new one replaces the one still showing.
        View old = content.findViewWithTag(TAG);
        if (old != null) {
            content.removeView(old);
        }

        int padding = dp(12);
        final LinearLayout banner = new LinearLayout(activity);
        banner.setTag(TAG);
        banner.setOrientation(LinearLayout.HORIZONTAL);
        banner.setGravity(Gravity.CENTER_VERTICAL);
        banner.setBackgroundColor(backgroundColor);
        banner.setPadding(padding, padding, padding, padding);
        banner.setElevation(dp(6));

        if (iconRes != 0) {
            ImageView icon = new ImageView(activity);
            icon.setImageResource(iconRes);
            icon.setColorFilter(iconTint);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dp(24), dp(24));
            iconParams.setMarginEnd(padding);
            banner.addView(icon, iconParams);
        }

        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        if (title != null) {
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setTextColor(titleColor);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            texts.addView(titleView);
        }
        if (message != null) {
            TextView messageView = new TextView(activity);
            messageView.setText(message);
            messageView.setTextColor(messageColor);
            texts.addView(messageView);
        }
        banner.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        content.addView(banner, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                content.removeView(banner);
            }
        }, DURATION);
    }

    private int dp(int value) {
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }
}
