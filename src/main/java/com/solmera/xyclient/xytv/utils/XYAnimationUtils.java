/*
 * Plays an animation resource on a view and sets its visibility around it. A view being shown is
 * made visible first so the animation can be seen, while a view being hidden keeps its visibility
 * until the animation ends.
 */
package com.solmera.xyclient.xytv.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Show/hide a view with an animation resource.
 */
public class XYAnimationUtils {

    /**
     * VISIBLE is set before the animation, GONE/INVISIBLE once it has ended.
     */
    public static void startAnimation(Context context, final View view, int animResId, long duration,
                                      final int visibility) {
        if (context == null || view == null) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(context, animResId);
        // The given duration replaces whatever duration the resource declares.
        animation.setDuration(duration);
        if (visibility == View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        } else {
            // The listener is attached only when hiding; the anonymous class captures the view and
            // the visibility, which is why both parameters are final.
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(visibility);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        view.startAnimation(animation);
    }

    /**
     * @param show true ends VISIBLE, false ends GONE
     */
    public static void startAnimation(Context context, View view, int animResId, long duration, boolean show) {
        // Example: show=false passes View.GONE, so the view disappears once the animation ends.
        startAnimation(context, view, animResId, duration, show ? View.VISIBLE : View.GONE);
    }
}
