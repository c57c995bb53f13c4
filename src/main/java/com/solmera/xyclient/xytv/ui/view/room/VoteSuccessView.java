/*
 * Shows a floating "+1" notice over this layout. Each addSuccessNotice call adds a new white 14sp
 * TextView pinned to the bottom edge. It runs a 500 ms set that fades the label out while lifting
 * it, then removes that TextView once the set ends. Calls may overlap, since each notice gets its
 * own animator set and end listener, so rapid calls stack several rising labels at once.
 */
package com.solmera.xyclient.xytv.ui.view.room;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class VoteSuccessView extends RelativeLayout {

    /**
     * One interpolator instance is shared by every animator set this view builds. It speeds up
     * toward the end, so the label drifts slowly at first and then vanishes quickly.
     */
    private Interpolator mAccelerateInterpolator = new AccelerateInterpolator();
    /**
     * Reassigned on each addSuccessNotice call, so it only refers to the most recent notice's
     * layout params.
     */
    private RelativeLayout.LayoutParams lp;


    public VoteSuccessView(Context context) {
        super(context);
    }

    public VoteSuccessView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoteSuccessView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public VoteSuccessView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void addSuccessNotice() {
        TextView textView = new TextView(getContext());
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        textView.setLayoutParams(lp);
        textView.setText("+1");
        textView.setTextColor(0xFFFFFFFF);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(textView);
        Animator animator = getVoteAnimtor(textView);
        animator.addListener(new AnimEndListener(textView));
        animator.start();
    }

    /**
     * Alpha goes from 1 to 0 while translationY goes from 0 to -50 pixels, so the label rises 50
     * pixels as it fades. The set's duration and target apply to both child animators.
     */
    private AnimatorSet getVoteAnimtor(View view) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 1, 0);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", 0, -50);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(500);
        set.setInterpolator(mAccelerateInterpolator);
        set.playTogether(alpha, translationY);
        set.setTarget(view);
        return set;
    }

    private class AnimEndListener extends AnimatorListenerAdapter {
        private View target;

        public AnimEndListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Removes the finished label from the outer view; without this, each call would leave
            // an invisible TextView in the layout.
            removeView(target);
        }
    }
}
