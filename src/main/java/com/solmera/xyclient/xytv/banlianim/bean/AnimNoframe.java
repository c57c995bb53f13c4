/*
 * Placeholder that moves nothing: starting it only makes the view visible, and reset hides the
 * view with GONE.
 */
package com.solmera.xyclient.xytv.banlianim.bean;

import android.view.View;

/**
 * 无动画的动画，用于补齐，或者其他情况使用，不出现动画上面的帧动画看成无动画
 * <p>
 * 这里的Noframe是当成NullObject的模式去使用的
 */
public class AnimNoframe extends BaseAnim {

    @Override
    public int getAnimType() {
        return 2;
    }

    public AnimNoframe(int loop, int duration, int startoffset, int repeatcount, int interpolator) {
        super(loop, duration, startoffset, repeatcount, interpolator);
    }

    @Override
    public boolean startAnimation(View view) {

        super.startAnimation(view);
        if (mWeakView.get() != null) {
            mWeakView.get().setVisibility(View.VISIBLE);
        }

        // Returns true even when the view reference is empty.
        return true;
    }

    @Override
    public void reset() {
        super.reset();
        if (mWeakView.get() != null) {
            mWeakView.get().setVisibility(View.GONE);
        }
    }
}
