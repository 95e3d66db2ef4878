/*
 * Stand-in for the appcompat-v7 Toolbar. It is the framework Toolbar, which
 * AppCompatActivity.setSupportActionBar hands to Activity.setActionBar.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
