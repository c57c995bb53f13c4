package com.solmera.xyclient.xytv.ui.view.room;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.utils.BezierEvaluator;

import java.util.Random;

/**
 * Like hearts floating up from the bottom centre along a random curve and fading out. Each heart
 * is a drawable resource; the ids returned are those drawables (the chat shows the same heart).
 * The user's own heart is picked once and kept until resetMyHeart.
 */
public class PeriscopeView extends RelativeLayout {

    private static final int[] HEARTS = {R.drawable.heart_blue};

    private final Random random = new Random();
    private int mHeartWidth;
    private int mHeartHeight;
    private int mWidth;
    private int mHeight;

    private int myHeartId = 0;
    private int ranHeartId = HEARTS[0];

    public PeriscopeView(Context context) {
        super(context);
        init();
    }

    public PeriscopeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PeriscopeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Drawable heart = getResources().getDrawable(HEARTS[0]);
        mHeartWidth = heart.getIntrinsicWidth();
        mHeartHeight = heart.getIntrinsicHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    /**
     * Floats the user's own heart.
     *
     * @return its drawable id
     */
    public int addMyHeart() {
        if (myHeartId == 0) {
            myHeartId = HEARTS[random.nextInt(HEARTS.length)];
        }
        addHeart(myHeartId);
        return myHeartId;
    }

    /**
     * Floats a heart of a random kind, for another user's like.
     */
    public void addRandomHeart() {
        ranHeartId = HEARTS[random.nextInt(HEARTS.length)];
        addHeart(ranHeartId);
    }

    /**
     * @return the drawable id of the last random heart
     */
    public int getRanHeartId() {
        return ranHeartId;
    }

    /**
     * Lets the next addMyHeart pick the user's heart anew (e.g. in another room).
     */
    public void resetMyHeart() {
        myHeartId = 0;
    }

    private void addHeart(int resId) {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(resId);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_HORIZONTAL, TRUE);
        lp.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        addView(heart, lp);

        Animator animator = createAnimator(heart);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(heart);
            }
        });
        animator.start();
    }

    private Animator createAnimator(final View target) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, View.ALPHA, 0.2f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 0.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.2f, 1f);
        AnimatorSet enter = new AnimatorSet();
        enter.setDuration(300);
        enter.setInterpolator(new LinearInterpolator());
        enter.playTogether(alpha, scaleX, scaleY);
        enter.setTarget(target);

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(enter, createBezierAnimator(target));
        set.setTarget(target);
        return set;
    }

    private ValueAnimator createBezierAnimator(final View target) {
        BezierEvaluator evaluator = new BezierEvaluator(getPointF(2), getPointF(1));
        // From the bottom centre to a random point along the top edge.
        PointF start = new PointF((mWidth - mHeartWidth) / 2f, mHeight - mHeartHeight);
        PointF end = new PointF(random.nextInt(Math.max(1, mWidth - mHeartWidth)), 0);
        ValueAnimator animator = ValueAnimator.ofObject(evaluator, start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF) animation.getAnimatedValue();
                // The view sits at the bottom centre; the curve point becomes a translation.
                target.setTranslationX(pointF.x - (mWidth - mHeartWidth) / 2f);
                target.setTranslationY(pointF.y - (mHeight - mHeartHeight));
                target.setAlpha(1 - animation.getAnimatedFraction());
            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(3000);
        return animator;
    }

    /**
     * A random control point in the upper (scale 1) or lower (scale 2) half of the view.
     */
    private PointF getPointF(int scale) {
        PointF pointF = new PointF();
        pointF.x = random.nextInt(Math.max(1, mWidth - 100));
        pointF.y = random.nextInt(Math.max(1, mHeight - 100)) / scale;
        return pointF;
    }
}
