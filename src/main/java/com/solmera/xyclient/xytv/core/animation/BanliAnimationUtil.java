/*
 * Builds view animations on request; each call returns a new instance, so one caller's changes
 * never affect another's animation.
 */
package com.solmera.xyclient.xytv.core.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Ready-made view animations.
 */
public class BanliAnimationUtil {
    private static final long ALPHA_SHOW_DURATION = 300;

    /**
     * Fade in from transparent, 300 ms.
     */
    public static Animation getAlphaShowAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(ALPHA_SHOW_DURATION);
        return animation;
    }
}
