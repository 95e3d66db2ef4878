/*
 * Stand-in for the support library's ContextCompat (support-compat). Every supported platform has
 * Context.getColor, so the colour comes straight from it.
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
