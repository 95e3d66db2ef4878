/*
 * Stand-in for the appcompat-v7 PopupMenu. The framework PopupMenu has every member the app calls,
 * including the nested OnMenuItemClickListener.
 */
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

public class PopupMenu extends android.widget.PopupMenu {

    public PopupMenu(Context context, View anchor) {
        super(context, anchor);
    }
}
