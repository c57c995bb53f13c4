/*
 * Shows a tip image, bounces it vertically and hides it again after five seconds unless hideTip
 * hides it first. subscribe(int) stores which image to use and creates the Handler, so it must run
 * before showTip or hideTip. The delayed hide holds the image only through a WeakRunable.
 */
package com.solmera.xyclient.xytv.presenter;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.solmera.xyclient.xytv.framework.callback.WeakRunable;
import com.solmera.xyclient.xytv.utils.DensityUtils;
import com.solmera.xyclient.xytv.view.TipView;

public class TipPresenter extends BasePresenter<TipView> {

    private Handler handler;
    private boolean isHidden;
    /**
     * Key passed to TipView.getTipImage; it selects the image that every method here acts on.
     */
    private int id;

    public TipPresenter(TipView tipView) {
        super(tipView);
    }

    @Override
    public void subscribe() {
        // A Handler with no arguments binds to the calling thread's looper, so subscribe must run
        // on a thread that has one, usually the main thread.
        handler = new Handler();
    }

    public void subscribe(int id) {
        this.id = id;
        subscribe();
    }

    public void showTip() {
        isHidden = false;
        view.getTipImage(id).setVisibility(View.VISIBLE);
        // Converts 5 dp to pixels; at a density of 2.0 this gives 10 px, so the image moves 0, 10,
        // 0, -10, 0.
        int offset = DensityUtils.dp2px(view.getTipImage(id).getContext(), 5);
        ObjectAnimator animator =
                ObjectAnimator.ofFloat(view.getTipImage(id), "translationY", 0, offset, 0, -offset, 0);
        animator.setStartDelay(500);
        animator.setDuration(500);
        // Two repeats give three runs of 500 ms after the 500 ms delay, so the bounce ends at
        // about 2 s and the hide follows at 5 s.
        animator.setRepeatCount(2);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.start();
        handler.postDelayed(new TipRunable(view.getTipImage(id)), 5000);
    }

    public void hideTip() {
        if (!isHidden) {
            isHidden = true;
            view.getTipImage(id).setVisibility(View.GONE);
            // Also cancels the pending five-second hide, since the image is already hidden.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void unSubscribe() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Hides the image after the delay; the weak reference means a pending post does not keep the
     * ImageView alive.
     */
    private static class TipRunable extends WeakRunable<ImageView> {

        public TipRunable(ImageView target) {
            super(target);
        }

        @Override
        protected void execute(ImageView target) {
            target.setVisibility(View.GONE);
        }
    }
}
