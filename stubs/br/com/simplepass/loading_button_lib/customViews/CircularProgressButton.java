// Stand-in for br.com.simplepass.loading_button_lib.customViews.CircularProgressButton (the Loading
// Button library), written from the app's calls: a Button whose label turns into a loading mark
// while it loads and comes back on revert. The morph into a spinner is left to the real renderer.
package br.com.simplepass.loading_button_lib.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class CircularProgressButton extends Button {

    private static final String LOADING_TEXT = "…";

    private CharSequence label;

    public CircularProgressButton(Context context) {
        super(context);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        if (label == null) {
            label = getText();
            setText(LOADING_TEXT);
        }
    }

    public void stopAnimation() {
        // The loading mark stays until revertAnimation, as the spinner would stay morphed.
    }

    public void revertAnimation() {
        if (label != null) {
            setText(label);
            label = null;
        }
    }
}
