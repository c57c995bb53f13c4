/*
 * Callback a gift animation wrapper invokes when its animation finishes.
 */
package com.solmera.xyclient.xytv.banlianim.Animation;

public interface AnimRunCallBack {
    public void onAnimationEnd();
}
