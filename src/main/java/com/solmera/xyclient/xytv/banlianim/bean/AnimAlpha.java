/*
 * Describes a fade between two opacities and builds an AlphaAnimation the first time getAnimation
 * is called, then returns that same object on every later call. Repeat count, start offset and
 * duration are read only at that first build, so later setter calls do not reach the cached
 * animation.
 */
package com.solmera.xyclient.xytv.banlianim.bean;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * 透明度的动画
 * <p>
 * 透明度的变化
 */
public class AnimAlpha extends BaseAnim {


    private float from;//开始时的透明度
    private float to;// 结束时的透明度

    public AnimAlpha(int loop, int duration, int startoffset, int repeatcount, int interpolator, float from, float to) {
        super(loop, duration, startoffset, repeatcount, interpolator);
        this.from = from;
        this.to = to;
    }

    @Override
    public Animation getAnimation() {

        if (animation == null) {
            animation = new AlphaAnimation(from, to);
            animation.setRepeatCount(getRepeatcount());
            animation.setStartOffset(getStartoffset());
            animation.setDuration(getDuration());
            // Fill-after keeps the final opacity once the animation ends instead of snapping back.
            animation.setFillAfter(true);
        }

        return animation;
    }

    public float getFrom() {
        return from;
    }

    public void setFrom(float from) {
        this.from = from;
    }

    public float getTo() {
        return to;
    }

    public void setTo(float to) {
        this.to = to;
    }

    @Override
    public int getAnimType() {
        return 7;
    }
}
