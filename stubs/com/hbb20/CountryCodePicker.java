// Stand-in for com.hbb20.CountryCodePicker (the CountryCodePicker library), written from the app's
// calls: a TextView showing the selected country and its dial code; a tap opens a list dialog over
// the countries the app deals in (those with flags and currencies in the app), in English or
// Arabic. Egypt is selected until the user picks another country.
package com.hbb20;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class CountryCodePicker extends TextView {

    public enum Language {
        ARABIC,
        ENGLISH
    }

    public interface OnCountryChangeListener {
        void onCountrySelected();
    }

    // English name, Arabic name, dial code.
    private static final String[][] COUNTRIES = {
            {"Egypt", "مصر", "20"},
            {"Saudi Arabia", "السعودية", "966"},
            {"United Arab Emirates", "الإمارات العربية المتحدة", "971"},
            {"Sudan", "السودان", "249"},
            {"Kuwait", "الكويت", "965"},
            {"Qatar", "قطر", "974"},
            {"Morocco", "المغرب", "212"},
            {"Tunisia", "تونس", "216"},
            {"Syria", "سوريا", "963"},
            {"Iraq", "العراق", "964"},
            {"Libya", "ليبيا", "218"},
            {"South Georgia", "جورجيا الجنوبية", "500"},
            {"United States", "الولايات المتحدة", "1"},
    };

    private int selected = 0;
    private Language language = Language.ENGLISH;
    private OnCountryChangeListener onCountryChangeListener;

    public CountryCodePicker(Context context) {
        super(context);
        init();
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        showSelected();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog offers only the thirteen countries in COUNTRIES and has no search
                // box, whereas the library's own picker lists every country and lets the user
                // search it.
                String[] items = new String[COUNTRIES.length];
                for (int i = 0; i < COUNTRIES.length; i++) {
                    items[i] = label(i);
                }
                new AlertDialog.Builder(getContext())
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                selected = which;
                                showSelected();
                                if (onCountryChangeListener != null) {
                                    onCountryChangeListener.onCountrySelected();
                                }
                            }
                        })
                        .show();
            }
        });
    }

    public void changeDefaultLanguage(Language language) {
        this.language = language;
        showSelected();
    }

    public void setOnCountryChangeListener(OnCountryChangeListener onCountryChangeListener) {
        this.onCountryChangeListener = onCountryChangeListener;
    }

    public String getSelectedCountryName() {
        return COUNTRIES[selected][language == Language.ARABIC ? 1 : 0];
    }

    public String getSelectedCountryCode() {
        return COUNTRIES[selected][2];
    }

    private String label(int index) {
        return COUNTRIES[index][language == Language.ARABIC ? 1 : 0] + " (+" + COUNTRIES[index][2] + ")";
    }

    private void showSelected() {
        setText(label(selected));
    }
}
