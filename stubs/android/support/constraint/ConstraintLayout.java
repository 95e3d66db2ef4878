/*
 * Stand-in for ConstraintLayout (constraint-layout). A plain RelativeLayout: the app only
 * animates it and changes its visibility, and its layouts position children with the
 * RelativeLayout attributes instead of constraints.
 */
package android.support.constraint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ConstraintLayout extends RelativeLayout {

    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
