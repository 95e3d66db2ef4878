// Stand-in for com.juliomarcos.ImageViewPopUpHelper (the ImageViewPopUpHelper library), written from
// the app's calls: a tap on the image shows its current picture large in a full-screen dialog; a tap
// on the dialog closes it.
package com.juliomarcos;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class ImageViewPopUpHelper {

    public static void enablePopUpOnClick(final Activity activity, final ImageView imageView) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time: Picasso or Glide fill the image after this helper is set up.
                Drawable drawable = imageView.getDrawable();
                if (drawable == null) {
                    return;
                }
                final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                ImageView large = new ImageView(activity);
                large.setBackgroundColor(Color.BLACK);
                large.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Drawable.ConstantState state = drawable.getConstantState();
                large.setImageDrawable(state != null ? state.newDrawable(activity.getResources()) : drawable);
                large.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setContentView(large);
                dialog.show();
            }
        });
    }
}
