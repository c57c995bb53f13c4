package com.solmera.xyclient.xytv.utils;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;

/**
 * Moves a view along a cubic Bézier curve (start, control 1, control 2, end) by translation.
 */
public class BazierAnimatorCreator {

    /**
     * The animator sets the view's translationX/Y to the curve point; the caller sets duration and
     * starts it.
     */
    public static ValueAnimator create(final View target, PointF start, PointF end, PointF mid1, PointF mid2) {
        ValueAnimator animator = ValueAnimator.ofObject(new BezierEvaluator(mid1, mid2), start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF p = (PointF) animation.getAnimatedValue();
                target.setTranslationX(p.x);
                target.setTranslationY(p.y);
            }
        });
        return animator;
    }
}
