/*
 * Stand-in for the cardview-v7 CardView: a plain FrameLayout holding the card's content (the app
 * only uses View methods on it).
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {

    public CardView(Context context) {
        super(context);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
