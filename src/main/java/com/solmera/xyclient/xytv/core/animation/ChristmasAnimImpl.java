/*
 * Plays a multi-stage holiday gift effect built from property animators chained through end
 * callbacks. runAnim finds the views and sizes the motion from the current orientation. startAnim
 * fades in the background and snow. The background fade's end starts showFatherChristmas, whose
 * end starts showGift. The heart animator's end there starts dispear, whose snow fade-out calls
 * the inherited endAnimation. Motion distances are kept in fields that onEventMainThread
 * recomputes, and each animator reads them only when created. The chained stages add up to 1000 +
 * 2000 + 5600 + 4500 = 13100 ms.
 */
package com.solmera.xyclient.xytv.core.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.event.OrientationChangedEvent;
import com.solmera.xyclient.xytv.ui.bean.GiftPopItem;
import com.solmera.xyclient.xytv.ui.view.room.ColorStrokeTextView;
import com.solmera.xyclient.xytv.ui.view.snowfall.SnowView;
import com.solmera.xyclient.xytv.utils.BezierEvaluator;
import com.solmera.xyclient.xytv.utils.DensityUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChristmasAnimImpl extends BaseAnimWrapper {
    /**
     * Images cycled on the heart sprite, one per repeat of its path.
     */
    private static final int[] HEART_LIST = new int[]{R.drawable.christmas_star_1,R.drawable.christmas_star_2,R.drawable.christmas_star_3};
    /**
     * Images cycled only on the second gift sprite; the other two gifts keep their own images.
     */
    private static final int[] GIFT_LIST = new int[]{R.drawable.christmas_gift_1,R.drawable.christmas_gift_2,R.drawable.christmas_gift_3,R.drawable.christmas_gift_4};
    private ImageView mBg;
    private ImageView mDeer;
    private ImageView mHeart;
    private ImageView mGiftOne;
    private ImageView mGiftTwo;
    private ImageView mGiftThree;
    private FrameLayout mCheerContainer;
    private SnowView mSnowView;
    private ColorStrokeTextView mCheer;
    private RelativeLayout mFatherChristmasContainer;
    /**
     * Pixel distance (150 dp) the cheer banner sits above its resting place while hidden.
     */
    private int cheerHeight;
    private int currHeartPos = 0;
    /**
     * Never reset, so each run continues the gift image cycle from where earlier repeats left it.
     */
    private int currGiftPos = 0;
    /**
     * Resting translationY of the cheer banner: 0 in portrait, -80 dp in landscape.
     */
    private int cheerEndY = 0;
    private int FatherChristmasX = 0;
    /**
     * Horizontal travel distance for entry and exit; in landscape it takes
     * DensityUtils.getScreenHeight instead of the width.
     */
    private int screenWidth;

    public ChristmasAnimImpl(ViewGroup vContent) {
        super(vContent);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.layout_gift_christmas;
    }

    @Override
    protected int getCurGiftViewId() {
        return R.id.id_room_giftview_christmas;
    }

    @Override
    public int getAnimCost() {
        return 12400;
    }

    /**
     * No view in this effect reacts to clicks.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void runAnim(GiftPopItem giftItem) {
        super.runAnim(giftItem);
        initView();
        startAnim();
    }

    private void initView(){
        mFatherChristmasContainer = (RelativeLayout) findViewById(R.id.id_father_christmas_container);
        mBg = (ImageView) findViewById(R.id.id_christmas_bg);
        mDeer = (ImageView) findViewById(R.id.id_christmas_deer);
        mCheerContainer = (FrameLayout) findViewById(R.id.id_christmas_cheer_container);
        mHeart = (ImageView) findViewById(R.id.id_christmas_heart);
        mGiftOne = (ImageView) findViewById(R.id.id_christmas_gift1);
        mGiftTwo = (ImageView) findViewById(R.id.id_christmas_gift2);
        mGiftThree = (ImageView) findViewById(R.id.id_christmas_gift3);
        mSnowView = (SnowView) findViewById(R.id.snow_fall);
        mCheer = (ColorStrokeTextView) findViewById(R.id.id_christmas_cheer);
        cheerHeight = DensityUtils.dp2px(getContext(),150);
        // Sizes the motion from the configuration at start; later changes arrive through
        // onEventMainThread.
        resetDataByOrientation(isScreenLand());
    }

    @SuppressLint("StringFormatInvalid")
    private void initCheer(){
        mCheer.setStrokeWidth(12);
        mCheer.setStrokeColor(getContext().getResources().getColor(R.color.christmas_gift_cheer_stroke));
        // The string resource takes the sender's and the anchor's nicknames as its two format
        // arguments, in that order.
        String cheerStr =  String.format(getContext().getResources().getString(R.string.christmas_gift_cheer),localAnimItem.getSenderNickName(),localAnimItem.getAnchorNickName());
        mCheer.setText(cheerStr != null ? cheerStr : "");
    }

    private void startAnim(){
        initCheer();
        // The background and snow fades run in parallel for 1000 ms; only the background's end
        // callback moves on to the next stage.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mBg,"alpha",0,1);
        alpha.setDuration(1000);
        alpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mBg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showFatherChristmas();
            }
        });
        alpha.start();

        ObjectAnimator alphaSnow = ObjectAnimator.ofFloat(mSnowView,"alpha",0,1);
        alphaSnow.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mSnowView.setVisibility(View.VISIBLE);
            }
        });
        alphaSnow.setDuration(1000);
        alphaSnow.start();
    }

    private void showFatherChristmas(){
        // The deer view's drawable must be an AnimationDrawable, or this cast throws; its frames
        // keep running until dispear stops them.
        AnimationDrawable animationDrawable = (AnimationDrawable) mDeer.getDrawable();
        animationDrawable.start();
        // The banner drops from cheerHeight above to cheerEndY over 1500 ms, and the overshoot
        // interpolator makes it pass the rest position and come back.
        ObjectAnimator downCheer = ObjectAnimator.ofFloat(mCheerContainer,"translationY",-cheerHeight,cheerEndY);
        downCheer.setDuration(1500);
        downCheer.setInterpolator(new OvershootInterpolator());
        downCheer.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mCheerContainer.setVisibility(View.VISIBLE);
            }
        });
        downCheer.start();

        // All five animators take the set's 2000 ms duration. The container travels from
        // screenWidth to FatherChristmasX while dropping from half a width above, growing from 30%
        // to full size and fading in. With a 1080 px portrait width it moves from (1080, -540) to
        // (0, 0).
        ObjectAnimator left = ObjectAnimator.ofFloat(mFatherChristmasContainer,"translationX",screenWidth,FatherChristmasX);
        ObjectAnimator down = ObjectAnimator.ofFloat(mFatherChristmasContainer,"translationY",-screenWidth/2,0);
        ObjectAnimator largenX = ObjectAnimator.ofFloat(mFatherChristmasContainer,"scaleX",0.3f,1f);
        ObjectAnimator largenY = ObjectAnimator.ofFloat(mFatherChristmasContainer,"scaleY",0.3f,1.0f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mFatherChristmasContainer,"alpha",0,1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(2000);
        animatorSet.playTogether(left,down,largenX,largenY,alpha);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mFatherChristmasContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showGift();
            }
        });
        animatorSet.start();
    }

    private void showGift(){
        currHeartPos = 0;
        mHeart.setImageResource(HEART_LIST[0]);
        float x = 0;
        float y = 0;
        // The heart ends 10 dp left and 50 dp up. Its middle points are at (-15 dp, -15 dp) and
        // (-7.5 dp, -37.5 dp), so it bends left before rising.
        float xOffset = DensityUtils.dp2px(getContext(), -10);
        float yOffset = DensityUtils.dp2px(getContext(),-50);
        PointF startPoint = new PointF(x, y);
        PointF endPoint = new PointF(x+xOffset, y +yOffset);
        PointF middlePoint1 = new PointF(x +1.5f*xOffset, y +0.3f*yOffset);
        PointF middlePoint2 = new PointF(x +0.75f*xOffset, y +0.75f*yOffset);
        ValueAnimator heartAnim = getBezierValueAnimator(mHeart,startPoint,endPoint, middlePoint1,middlePoint2);
        heartAnim.setDuration(700);
        heartAnim.setInterpolator(new DecelerateInterpolator());
        // Seven repeats give 8 passes of 700 ms, 5600 ms in all. No gift runs longer: gift1 ends
        // at 900 + 5 × 700 = 4400 ms, gift2 at 8 × 700 = 5600 ms and gift3 at 300 + 6 × 700 = 4500
        // ms. That is why the heart's end starts dispear.
        heartAnim.setRepeatCount(7);
        heartAnim.setRepeatMode(ValueAnimator.RESTART);
        heartAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mHeart.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                // The pre-increment makes the first repeat show index 1, so the 7 repeats show 1,
                // 2, 0, 1, 2, 0, 1.
                mHeart.setImageResource(HEART_LIST[++currHeartPos % HEART_LIST.length]);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mHeart.setVisibility(View.INVISIBLE);
                dispear();
            }
        });

        // Each gift moves 90 dp right and to its own height (60 dp up, 30 dp up, 20 dp down), with
        // staggered delays and repeat counts so they arrive out of step.
        ValueAnimator giftAnim1 = generateGiftAnim(mGiftOne, DensityUtils.dp2px(getContext(), 90), DensityUtils.dp2px(getContext(), -60),false);
        giftAnim1.setStartDelay(900);
        giftAnim1.setRepeatCount(4);
        ValueAnimator giftAnim2 = generateGiftAnim(mGiftTwo, DensityUtils.dp2px(getContext(), 90), DensityUtils.dp2px(getContext(), -30),true);
        giftAnim2.setStartDelay(0);
        giftAnim2.setRepeatCount(7);
        ValueAnimator giftAnim3 = generateGiftAnim(mGiftThree,DensityUtils.dp2px(getContext(), 90),DensityUtils.dp2px(getContext(), 20),false);
        giftAnim3.setStartDelay(300);
        giftAnim3.setRepeatCount(5);
        giftAnim1.start();
        giftAnim2.start();
        giftAnim3.start();
        heartAnim.start();
    }

    private void dispear(){
        // Mirrors the entry: from FatherChristmasX out to -screenWidth, dropping half a width,
        // shrinking to 30% and fading out over 2000 ms.
        ObjectAnimator left = ObjectAnimator.ofFloat(mFatherChristmasContainer,"translationX",FatherChristmasX,-screenWidth);
        ObjectAnimator down = ObjectAnimator.ofFloat(mFatherChristmasContainer,"translationY",0,screenWidth/2);
        ObjectAnimator minifyX = ObjectAnimator.ofFloat(mFatherChristmasContainer,"scaleX",1.0f,0.3f);
        ObjectAnimator minifyY = ObjectAnimator.ofFloat(mFatherChristmasContainer,"scaleY",1.0f,0.3f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mFatherChristmasContainer,"alpha",1,0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(2000);
        animatorSet.playTogether(left,down,minifyX,minifyY,alpha);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                AnimationDrawable animationDrawable = (AnimationDrawable) mDeer.getDrawable();
                // Stopped only once the container has left, so the deer keeps animating while it
                // is visible.
                animationDrawable.stop();
            }
        });
        animatorSet.start();

        ObjectAnimator downCheer = ObjectAnimator.ofFloat(mCheerContainer,"translationY",cheerEndY,-cheerHeight);
        downCheer.setDuration(1500);
        // The banner starts rising at 2000 ms, as the container finishes leaving, and is back
        // above by 3500 ms, when the background and snow begin to fade.
        downCheer.setStartDelay(2000);
        downCheer.setInterpolator(new AnticipateOvershootInterpolator());
        downCheer.start();

        ObjectAnimator bgAlpha = ObjectAnimator.ofFloat(mBg,"alpha",1,0);
        bgAlpha.setDuration(1000);
        bgAlpha.setStartDelay(3500);
        bgAlpha.start();
        ObjectAnimator alphaSnow = ObjectAnimator.ofFloat(mSnowView,"alpha",1,0);
        alphaSnow.setDuration(1000);
        alphaSnow.setStartDelay(3500);
        alphaSnow.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The snow fade ends 3500 + 1000 = 4500 ms into this stage, and it is the only
                // place that calls endAnimation.
                endAnimation();
            }
        });
        alphaSnow.start();
    }

    /**
     * Builds, but does not start, a 700 ms path from the sprite's layout position to (xOffset,
     * yOffset); the caller sets delay and repeat count. The second middle point sits at 1.7 ×
     * yOffset, further in y than the end point itself.
     */
    private ValueAnimator generateGiftAnim(final ImageView target, float xOffset, float yOffset, final boolean changeResource){
        float x = 0;
        float y = 0;
        PointF startPoint = new PointF(x, y);
        PointF endPoint = new PointF(x+xOffset, y +yOffset);
        PointF middlePoint1 = new PointF(x +0.2f*xOffset, y +0.5f*yOffset);
        PointF middlePoint2 = new PointF(x +0.4f*xOffset, y +1.7f*yOffset);
        ValueAnimator giftAnim = getBezierValueAnimator(target,startPoint,endPoint, middlePoint1,middlePoint2);
        giftAnim.setDuration(700);
        giftAnim.setRepeatMode(ValueAnimator.RESTART);
        giftAnim.setInterpolator(new DecelerateInterpolator());
        giftAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                target.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                // Only a sprite built with changeResource true swaps images, advancing the shared
                // currGiftPos on each repeat.
                if(changeResource){
                    target.setImageResource(GIFT_LIST[++currGiftPos % GIFT_LIST.length]);
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                target.setVisibility(View.INVISIBLE);
            }
        });
        return giftAnim;
    }

    /**
     * The two middle points go to BezierEvaluator, the start and end points are the animated
     * range, and BezierListenr applies each evaluated PointF.
     */
    private ValueAnimator getBezierValueAnimator(View target, PointF startPoint, PointF endPoint, PointF middlePoint1, PointF middlePoint2) {
        BezierEvaluator bezierEvaluator = new BezierEvaluator(middlePoint1, middlePoint2);
        ValueAnimator animator = ValueAnimator.ofObject(bezierEvaluator, startPoint, endPoint);
        animator.addUpdateListener(new BezierListenr(target));
        animator.setTarget(target);
        return animator;
    }



    /**
     * Applies each point as a translation, so coordinates are offsets from the view's layout
     * position, not absolute positions.
     */
    private static class BezierListenr implements ValueAnimator.AnimatorUpdateListener {

        private View target;

        public BezierListenr(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            //这里获取到贝塞尔曲线计算出来的x y值 赋值给view 这样就能让view沿着曲线运动了
            PointF pointF = (PointF) animation.getAnimatedValue();
            target.setTranslationX(pointF.x);
            target.setTranslationY(pointF.y);
        }
    }

    /**
     * 屏幕方向改变时按新方向重新计算动画位置
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrientationChangedEvent ev) {
        // Only fields change here. Animators already built keep their values, so a mid-run change
        // first shows in a later stage that builds new ones, such as dispear.
        if(ev == null)return;
        resetDataByOrientation(ev.isLand());
    }

    /**
     * In landscape the banner rests 80 dp above its layout spot and the container stops at one
     * sixth of the travel width, so 1080 px gives 180 px. In portrait both rest at 0.
     */
    private void resetDataByOrientation(boolean isLand){
        if(isLand){
            screenWidth = DensityUtils.getScreenHeight(getContext());
            cheerEndY = -DensityUtils.dp2px(getContext(),80);
            FatherChristmasX = screenWidth/6;
        }else {
            screenWidth = DensityUtils.getScreenWidth(getContext());
            cheerEndY = 0;
            FatherChristmasX = 0;
        }
    }

    private boolean isScreenLand(){
        Configuration conf = getContext().getResources().getConfiguration();
        return  conf.orientation==conf.ORIENTATION_LANDSCAPE;
    }
}
