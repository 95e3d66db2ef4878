// Stand-in for com.github.chrisbanes.photoview.PhotoView (the PhotoView zoomable image renderer),
// written from the app's calls: a plain ImageView; a rotation turns the view.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRotationTo(float rotationDegree) {
        setRotation(rotationDegree);
    }
}
