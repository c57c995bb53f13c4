/*
 * Pops up outlined combo text, "X1" by default, centred horizontally in the container, with one
 * TextView per addStrokeNotice call. Each call builds a stroked, fake-bold TextView from the
 * current text, adds it and runs a fade-in plus scale keyframe animation. When that animation
 * starts, the previously shown TextView is removed; when it ends, the registered listener is told.
 */
package com.solmera.xyclient.xytv.ui.view.room;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;

/**
 * StrokeContainer
 *
 * 生成文字容器
 */
public class StrokeContainer extends RelativeLayout {
    private OnAnimatorEndListner mAnimatorEndListner;
    /**
     * Text used by the next addStrokeNotice call; setText does not change views already added.
     */
    private String text = "X1";
    private RelativeLayout.LayoutParams lp;
    /**
     * Read during construction from resources. getContext() is already set because field
     * initialisers run after the super constructor.
     */
    private final int color = getContext().getResources().getColor(R.color.continue_gift_x_color);
    private Interpolator mOvershootInterpolator = new OvershootInterpolator();
    /**
     * The TextView whose animation started most recently; it is removed when the next one starts.
     */
    private View lastTextView;

    public StrokeContainer(Context context) {
        super(context);
    }

    public StrokeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrokeContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StrokeContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * 添加实体笔触文字到该容器里
     */
    public void addStrokeNotice() {
        TextView textView = new TextView(getContext());
        lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        textView.setLayoutParams(lp);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
        // Padding is in raw pixels, while the text size is 23sp.
        textView.setPadding(10, 10, 10, 10);
        TextPaint textPaint = textView.getPaint();
        // The STROKE style with width 4 draws only the glyph outlines in color, not filled
        // letters.
        textPaint.setStrokeWidth(4);
        textPaint.setFakeBoldText(true);
        textPaint.setStyle(Paint.Style.STROKE);
        addView(textView);
        Animator animator = getVoteAnimtor(textView);
        AnimEndListener listener = new AnimEndListener(textView);
        animator.addListener(listener);
        animator.start();
    }

    /**
     * 获取动画
     * @param target
     * @return
     */
    private AnimatorSet getVoteAnimtor(View target) {

        // All three animators share the set's 350 ms duration, 150 ms delay and overshoot
        // interpolator. The eight scale keyframes are spread evenly, so each of the seven steps
        // lasts 50 ms. The text pulses 3 to 1 to 3 to 1, then swings between 1 and 0.5 and ends at
        // half size.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, View.ALPHA,
                0f, 1f);
        ObjectAnimator translateX = ObjectAnimator.ofFloat(target, View.SCALE_X,
                3.0f, 1.0f, 3.0f, 1.0f, 1.0f, 0.5f, 1.0f, 0.5f);
        ObjectAnimator translateY = ObjectAnimator.ofFloat(target, View.SCALE_Y,
                3.0f, 1.0f, 3.0f, 1.0f, 1.0f, 0.5f, 1.0f, 0.5f);
        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.setInterpolator(mOvershootInterpolator);
        mAnimatorSet.setDuration(350);
        mAnimatorSet.setStartDelay(150);
        mAnimatorSet.playTogether(alpha, translateX, translateY);
        mAnimatorSet.setTarget(target);
        // Start values are applied to the view before start, so it stays invisible and enlarged
        // during the 150 ms delay instead of showing at its normal size.
        target.setAlpha(0f);
        target.setScaleX(3.0f);
        target.setScaleY(3.0f);
        mAnimatorSet.setupStartValues();
        return mAnimatorSet;
    }

    /**
     * Ties the animation's lifecycle to one TextView so the container keeps only the newest combo
     * text attached.
     */
    private class AnimEndListener extends AnimatorListenerAdapter {
        private View target;

        public AnimEndListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            //每次增加新的连击图片之前将上个已经动画结束的TextView从布局中移除，降低布局层级
            if (lastTextView != null) {
                removeView(lastTextView);
            }
            lastTextView = target;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Fires for each finished animation, not only when the last one ends.
            if (mAnimatorEndListner != null) {
                mAnimatorEndListner.onEnd();
            }
        }
    }

    public void setOnAnimatorEndListner(OnAnimatorEndListner animatorEndListner) {
        this.mAnimatorEndListner = animatorEndListner;
    }

    public interface OnAnimatorEndListner {
        void onEnd();
    }
}
