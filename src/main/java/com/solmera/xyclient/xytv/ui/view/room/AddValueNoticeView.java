/*
 * Floats a short count label up from the bottom of this layout and fades it out, either "+1" after
 * a vote or "+diff" for a heat increase. Both entry points share one lazily created TextView and
 * one isAnimRunning flag. The first call builds and adds the label and later calls reuse it. A
 * call made while a float is still running is dropped, not queued.
 */
package com.solmera.xyclient.xytv.ui.view.room;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;

/**
 * 包含两个内容:
 * 1、语音微博点赞成功数字上浮提示
 * 2、房间热度数字上浮提示
 * <p>
 * 提示文字在代码中动态 new 并显示。
 */

public class AddValueNoticeView extends RelativeLayout {


    /**
     * Shared by every animator built in getAnimtor, so each float moves and fades faster toward
     * its end.
     */
    private Interpolator mAccelerateInterpolator = new AccelerateInterpolator();
    private TextView tvCountView;
    private RelativeLayout.LayoutParams lp;
    /**
     * Set true in onAnimationStart and false in onAnimationEnd. Both entry methods read it to
     * ignore calls during a running float.
     */
    private boolean isAnimRunning = false;

    public AddValueNoticeView(Context context) {
        super(context);
    }

    public AddValueNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddValueNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AddValueNoticeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 语音微博点赞成功后上浮提示.
     */
    public void addVoteSuccessNotice() {
        if (isAnimRunning) {
            return;
        }
        // The label is created only once and addHotValueNotice checks the same field, so whichever
        // method runs first fixes the label's color, size and typeface for both.
        if (tvCountView == null) {
            tvCountView = new TextView(getContext());
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            tvCountView.setLayoutParams(lp);
            tvCountView.setTextColor(Color.WHITE);
            tvCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            addView(tvCountView);
        }
        tvCountView.setText("+1");

        // Each call builds a fresh AnimatorSet and listener. The explicit start values reset alpha
        // to 1 and translationY to 0, even though the previous float left the label invisible and
        // raised.
        Animator set = getAnimtor(tvCountView);
        set.addListener(new AnimEndListener());
        set.start();
    }

    /**
     * 房间热度值动画
     *
     * @param diff 增加的热度值
     */
    public void addHotValueNotice(int diff) {
        if (isAnimRunning) {
            return;
        }
        if (tvCountView == null) {
            tvCountView = new TextView(getContext());
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            tvCountView.setLayoutParams(lp);
            tvCountView.setTextColor(getResources().getColor(R.color.greyDDFFFFFF));
            // The one-argument setTextSize uses scaled pixels, so this is 10sp, matching the sp
            // unit used for the vote label.
            tvCountView.setTextSize(10);
            tvCountView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvCountView.setShadowLayer(2f, 0, 1f, getResources().getColor(R.color.common_black80));
            addView(tvCountView);
        }
        // For example, diff 25 shows "+25".
        tvCountView.setText("+" + diff);

        Animator set = getAnimtor(tvCountView);
        set.addListener(new AnimEndListener());
        set.start();
    }


    /**
     * Plays alpha 1 to 0 and translationY 0 to -50 pixels together over 400 ms, so the label rises
     * 50 px while fading. It stays at alpha 0 afterwards and is invisible until the next call
     * restarts it.
     */
    private AnimatorSet getAnimtor(View target) {
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(target, View.ALPHA, 1.0f, 0.0f);
        ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(target, "translationY", 0f, -50f);

        AnimatorSet animatorEnterSet = new AnimatorSet();
        animatorEnterSet.setDuration(400);
        animatorEnterSet.setInterpolator(mAccelerateInterpolator);
        animatorEnterSet.playTogether(alphaAnim, translationYAnim);
        animatorEnterSet.setTarget(target);
        return animatorEnterSet;
    }

    /**
     * Keeps isAnimRunning in step with the set it is attached to. A listener is added per call, so
     * each set clears the flag when it ends.
     */
    private class AnimEndListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            isAnimRunning = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            isAnimRunning = false;
        }
    }
}
