// Stand-in for com.airbnb.lottie.LottieAnimationView (the Lottie renderer), written from the app's
// calls: a plain ImageView; playing the animation is left to the real renderer.
package com.airbnb.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {

    public LottieAnimationView(Context context) {
        super(context);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void playAnimation() {
        // Renderer: nothing to animate in the stand-in.
    }
}
