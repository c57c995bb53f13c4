/*
 * Plays an eight-second rocket gift effect inside the given content view. runAnim registers for
 * orientation events, initView looks up the layout's views and loads both avatars, and startAnim
 * resets view state before two parallel tracks begin. The text track chains view animations
 * through their end listeners: expand, borders in, hold, borders out, then rise and fade. The
 * rocket track chains property-animator sets through startAnim, animStep2 and animStep3, and each
 * starts the next when it ends. currX and currY carry the rocket's translation from one step to
 * the next, and the last step calls endAnimation.
 */
package com.solmera.xyclient.xytv.core.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.event.OrientationChangedEvent;
import com.solmera.xyclient.xytv.ui.bean.GiftPopItem;
import com.solmera.xyclient.xytv.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 火箭
 * 动画序列：
 * 1、文字从中间展开，左右边框滑入，停留后滑出，文字上移消失。
 * 2、同时行星上升旋转，飞船飞入。
 * 3、飞船继续前行并放大，红星、光晕、烟火动画表演。
 * 4、然后行星下落，飞船朝画面外飞出，白色圆圈扩散。
 * 5、动画结束。
 */
public class RocketAnimImpl extends BaseAnimWrapper{
    private RelativeLayout mRocketBody;//火箭整体，包含外壳和光环。
    private TextView mText;//中间的文字 --> 1秒从中心向两边扩散方式出现。
    private ImageView mTextLeft;//文字边框左
    private ImageView mTextRight;//文字边框右


    private ImageView mPlanet;//行星
    private ImageView mFlow;//流动的白色光晕

    private SimpleDraweeView mSenderView;//送礼人的头像
    private SimpleDraweeView mAnchorView;//主播的头像
    private ImageView mRedStar;//红色星星
    private ImageView mCircle;//白色圆圈，用于定位扩散圆圈的位置
    private ImageView mCircleCopy;//向四周扩散的白色的圆圈 -- 只有一个
    private ImageView mRocketRound;//喷射出来的白色的烟花
    private ImageView mRocketTail;//喷射出来的黄色和橘黄色的烟花


    //重新开始时需要取消的动画
    private List<Animator> animatorList;
    private RelativeLayout mTextContainer;

    private float rocketStartX = 0;//飞船的初始x
    private float rocketStartY = 0;//飞船的初始y
    /**
     * Set to 50 dp in initView; used as the slide distance of both borders and as the text's
     * upward exit distance.
     */
    private int textTransX;//文字边框的滑动距离
    /**
     * Set to 150 dp in initView; the planet rises by this much and later falls back by the same
     * amount.
     */
    private int planetY;//行星升降的高度
    /**
     * Computed once, because it is non-zero after the first initView; used as the text container
     * width and in the final fly-out target.
     */
    private int screenPortWidth = 0;//横屏动画的尺寸。
    private float planetX = 0;//横屏行星动画时候的x修正。

    /**
     * Written by assignment expressions inside the ofFloat arguments in startAnim and animStep2,
     * so each step starts where the previous one ended.
     */
    private float currX;//每次动画前的记录初始x轴坐标
    private float currY;//每次动画前记录的初始y的坐标


    public RocketAnimImpl(ViewGroup vContent) {
        super(vContent);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.gift_rocket;
    }

    @Override
    protected int getCurGiftViewId() {
        return R.id.id_room_giftview_rocket;
    }

    /**
     * Matches the rocket track: 2 s rise, 5 s cruise, 1 s exit. The text track also adds up to 8 s
     * (1 + 1 + 4 s offset + 1 + 1).
     */
    @Override
    public int getAnimCost() {
        return 8 * 1000;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void runAnim(GiftPopItem giftItem) {
        super.runAnim(giftItem);
        //先注册EventBus
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        // initView must come first, since startAnim's reset uses animatorList and the views that
        // initView assigns.
        initView();
        startAnim();
    }

    private void initView() {
        // A new list is made on each run, and every view reference is looked up again as well.
        animatorList = new ArrayList<>();
        textTransX = DensityUtils.dp2px(getContext(), 50);
        planetY = DensityUtils.dp2px(getContext(), 150);

        mRocketBody = (RelativeLayout) findViewById(R.id.id_rocket_body);
        mPlanet = (ImageView) findViewById(R.id.id_rocket_planet);
        mFlow = (ImageView) findViewById(R.id.id_rocket_flow);
        mRedStar = (ImageView) findViewById(R.id.id_rocket_star_red);
        mCircle = (ImageView) findViewById(R.id.id_rocket_circle);
        mCircleCopy = (ImageView) findViewById(R.id.id_rocket_circle_copy);
        mRocketRound = (ImageView) findViewById(R.id.id_rocket_round);
        mRocketTail = (ImageView) findViewById(R.id.id_rocket_tail);
        mTextLeft = (ImageView) findViewById(R.id.id_rocket_tv_left);
        mTextRight = (ImageView) findViewById(R.id.id_rocket_tv_right);

        mSenderView = (SimpleDraweeView) findViewById(R.id.id_rocket_sender);
        mAnchorView = (SimpleDraweeView) findViewById(R.id.id_rocket_anchor);
        mText = (TextView) findViewById(R.id.id_rocket_text);
        mTextContainer = (RelativeLayout)findViewById(R.id.id_rocket_text_container);

        // In landscape the screen height is read, in portrait the width. Later orientation events
        // do not recompute this value.
        if(screenPortWidth == 0){
            //第一次初始化的时候，检测横竖屏
            boolean isLand = isScreenLand();

            if(isLand){
                screenPortWidth = DensityUtils.getScreenHeight(getContext());
            }else{
                screenPortWidth = DensityUtils.getScreenWidth(getContext());
            }

            resetDataByOrientation(isLand);
        }

        ImageLoader.loadImg(mSenderView, localAnimItem.getHeadurl());
        ImageLoader.loadImg(mAnchorView, localAnimItem.getAnchorHeadUrl());
    }

    @SuppressLint("StringFormatInvalid")
    private void setNoticeText() {
        //设置文字
        String senderName = localAnimItem.getSenderNickName();//送礼用户的名字
        String anchorName = localAnimItem.getAnchorNickName();//主播的名字
        int color = getContext().getResources().getColor(R.color.room_gift_send_username);
        SpannableString noticeSpanStr = new SpannableString(String.format(getContext().getResources().getString(R.string.rocket_msg), senderName, anchorName));
        // Colours characters 1 to senderName.length() and then the anchor name starting six
        // characters after the sender name ends. For a sender name of length 3, the spans are
        // [1,4) and [9, 9 + anchor length), so the layout of the formatted R.string.rocket_msg
        // must match these offsets.
        noticeSpanStr.setSpan(new ForegroundColorSpan(color), 1, senderName.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        int anchorOffset = senderName.length() + 6;
        noticeSpanStr.setSpan(new ForegroundColorSpan(color),anchorOffset, anchorOffset + anchorName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mText.setText(noticeSpanStr);
    }

    /**
     * 文字进入动画，第一段
     */
    private void playTextEnterAnim1(){
        // Cleared so the one-second expansion shows an empty text box; the message is set only
        // when the expansion ends.
        mText.setText("");
        mText.setVisibility(View.VISIBLE);
        // Scales X from 0 to 1 with Y fixed at 1, pivoting at half the width and the top edge, so
        // the text widens outward from its horizontal centre.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0,1,1,1, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // This listener is the only link from stage one to stage two: it fills in the
                // message, then slides the borders in.
                setNoticeText();
                playTextEnterAnim2();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mText.startAnimation(scaleAnimation);
    }

    /**
     * 文字进入动画，第二段
     */
    private void playTextEnterAnim2(){
        // The left border starts textTransX (50 dp) to the left and the right border the same
        // distance to the right. Both glide back to their layout positions over 1 s, and fillAfter
        // keeps them there.
        TranslateAnimation transAnimLeft = new TranslateAnimation(-textTransX, 0, 0, 0);
        transAnimLeft.setDuration(1000);
        transAnimLeft.setFillAfter(true);
        mTextLeft.setVisibility(View.VISIBLE);
        mTextLeft.startAnimation(transAnimLeft);

        TranslateAnimation transAnimRight = new TranslateAnimation(textTransX, 0, 0, 0);
        transAnimRight.setDuration(1000);
        transAnimRight.setFillAfter(true);
        mTextRight.setVisibility(View.VISIBLE);
        mTextRight.startAnimation(transAnimRight);

        //设置一下最后动画的结束回调。
        transAnimRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                playTextExitAnim1();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 文字退出动画 第一段
     */
    private void playTextExitAnim1(){
        TranslateAnimation transAnimLeft = new TranslateAnimation(0,  -textTransX, 0, 0);
        transAnimLeft.setDuration(1000);
        transAnimLeft.setFillAfter(true);
        // The 4 s start offset is the hold time during which the full message stays readable
        // before the borders slide out again.
        transAnimLeft.setStartOffset(4000);
        mTextLeft.startAnimation(transAnimLeft);

        TranslateAnimation transAnimRight = new TranslateAnimation(0, textTransX, 0, 0);
        transAnimRight.setDuration(1000);
        transAnimRight.setStartOffset(4000);
        transAnimRight.setFillAfter(true);
        transAnimRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                playTextExitAnim2();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mTextRight.startAnimation(transAnimRight);
    }

    /**
     * 文字退出动画 第二段
     */
    private void playTextExitAnim2(){
        // Moves the text up by textTransX while alpha goes from 1 to 0. The set shares its
        // interpolator, and its one-second duration applies to both children; fillAfter leaves the
        // text hidden at the end.
        TranslateAnimation transAnim = new TranslateAnimation(0, 0, 0, -textTransX);
        AlphaAnimation alphaAnima = new AlphaAnimation(1,0);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(1000);
        animationSet.setFillAfter(true);
        animationSet.addAnimation(transAnim);
        animationSet.addAnimation(alphaAnima);
        mText.startAnimation(animationSet);
    }


    private void startAnim() {
        // Restores scale and alpha left over from a previous run and applies orientation offsets
        // before any animator reads the views.
        reset();

        //1、先显示文字的入场动画
        playTextEnterAnim1();

        //行星上升+旋转
        ObjectAnimator animatorPlanet = ObjectAnimator.ofFloat(mPlanet, "translationY", 0f, (-planetY));
        ObjectAnimator animatorPlanet1 = ObjectAnimator.ofFloat(mPlanet, "rotation", 0f, 30f);
        // Pivot at (200 dp, 200 dp), so the 30 degree turn swings the planet around that point.
        // animStep3 sets the same pivot for the reverse motion.
        mPlanet.setPivotX(DensityUtils.dp2px(getContext(), 200));
        mPlanet.setPivotY(DensityUtils.dp2px(getContext(),200));
        AnimatorSet planetAnimSet1 = new AnimatorSet();
        planetAnimSet1.setDuration(2 * 1000);
        // An overshoot tension of 0.5 carries the planet slightly past -planetY before it settles
        // at -150 dp.
        planetAnimSet1.setInterpolator(new OvershootInterpolator(0.5f));
        planetAnimSet1.playTogether(animatorPlanet, animatorPlanet1);
        planetAnimSet1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Made visible only when the rise starts, so the planet does not show at its
                // resting place first.
                mPlanet.setVisibility(View.VISIBLE);
            }
        });


        //飞船上升向前运动+旋转
        //这个是 X轴
        ObjectAnimator animatorRocketX = ObjectAnimator.ofFloat(mRocketBody, "translationX", rocketStartX, (currX = DensityUtils.dp2px(getContext(), 240) + rocketStartX));
        //这个是Y轴
        ObjectAnimator animatorRocketY = ObjectAnimator.ofFloat(mRocketBody, "translationY", rocketStartY, (currY = -DensityUtils.dp2px(getContext(), 220) + rocketStartY));
        //这个是旋转
        ObjectAnimator animatorRocketRotation = ObjectAnimator.ofFloat(mRocketBody, "rotation", 0f, 5f);

        // In portrait the start is (0, 0) and the rocket ends step one at (240 dp, -220 dp). In
        // landscape it starts at (100 dp, 200 dp) and ends at (340 dp, -20 dp). These end values
        // were stored in currX and currY above.
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.setInterpolator(new LinearInterpolator());
        animatorSet2.playTogether(animatorRocketY, animatorRocketX, animatorRocketRotation);
        animatorSet2.setDuration(2 * 1000);

        animatorSet2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mRocketBody.setVisibility(View.VISIBLE);
            }
        });

        //上面两个用animateSet一起做。

        AnimatorSet animatorSet = new AnimatorSet();
        // Both child sets last 2 s, so this set ends after 2 s and hands off to animStep2.
        animatorSet.playTogether(planetAnimSet1,animatorSet2);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animStep2();
            }
        });
        animatorSet.start();
    }

    /**
     * 动画步骤2：火箭继续前行并放大，同时播放红星、光晕和烟火动画
     */
    private void animStep2() {
        //飞船继续前行
        ObjectAnimator animatorRocketX1 = ObjectAnimator.ofFloat(mRocketBody, "translationX", currX, (currX += DensityUtils.dp2px(getContext(), 50)));
        // The compound assignments advance currX by 50 dp and currY by -40 dp. In portrait the
        // rocket drifts from (240, -220) to (290, -260) dp over 5 s, and animStep3 starts from
        // there.
        animatorRocketX1.setInterpolator(new LinearInterpolator());
        animatorRocketX1.setDuration(5000);
        ObjectAnimator animatorRocketY1 = ObjectAnimator.ofFloat(mRocketBody, "translationY", currY, (currY -= DensityUtils.dp2px(getContext(),40)));
        animatorRocketY1.setInterpolator(new LinearInterpolator());
        animatorRocketY1.setDuration(5000);


        // Growth to 1.2 times starts 1 s in and lasts 4 s, so it finishes together with the
        // five-second drift.
        ObjectAnimator animatorRocketScaleX = ObjectAnimator.ofFloat(mRocketBody, "scaleX", 1f, 1.2f);
        animatorRocketScaleX.setStartDelay(1000);
        animatorRocketScaleX.setDuration(4000);
        animatorRocketScaleX.setInterpolator(new LinearInterpolator());
        ObjectAnimator animatorRocketScaleY = ObjectAnimator.ofFloat(mRocketBody, "scaleY", 1f, 1.2f);
        animatorRocketScaleY.setStartDelay(1000);
        animatorRocketScaleY.setDuration(4000);
        animatorRocketScaleY.setInterpolator(new LinearInterpolator());

        // Continues the 0 to 5 degree tilt from step one up to 10 degrees, on the same delayed
        // four-second window as the scale.
        ObjectAnimator animatorRocketRotate = ObjectAnimator.ofFloat(mRocketBody, "rotation", 5f, 10f);
        animatorRocketRotate.setInterpolator(new LinearInterpolator());
        animatorRocketRotate.setStartDelay(1000);
        animatorRocketRotate.setDuration(4000);

        // Only this set's end triggers animStep3. It ends at 5 s, when its longest children
        // finish. The star, glow and firework animators below run on their own and are not waited
        // for.
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorRocketY1,animatorRocketX1,animatorRocketScaleX,animatorRocketScaleY,animatorRocketRotate);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animStep3();
            }
        });

        //红星角度旋转
        final ObjectAnimator animatorCircleRed = ObjectAnimator.ofFloat(mRedStar, "rotation", 0f, 180f, 360f);
        // One full turn (0 to 180 to 360 degrees) in 5 s at constant speed.
        animatorCircleRed.setRepeatMode(ValueAnimator.RESTART);
        animatorCircleRed.setInterpolator(new LinearInterpolator());
        animatorCircleRed.setDuration(5000);
        // Recorded so that reset can cancel the red-star animators; only these four are added to
        // the list.
        animatorList.add(animatorCircleRed);


        ObjectAnimator animatorScaleRedX = ObjectAnimator.ofFloat(mRedStar, "scaleX", 1f, 0f);
        // Shrinks and fades in the last second of step two: a 4 s delay plus 1 s ends at 5 s.
        animatorScaleRedX.setStartDelay(4000);
        animatorScaleRedX.setDuration(1000);
        animatorList.add(animatorScaleRedX);


        ObjectAnimator animatorScaleRedY = ObjectAnimator.ofFloat(mRedStar, "scaleY", 1f, 0f);
        animatorScaleRedY.setStartDelay(4000);
        animatorScaleRedY.setDuration(1000);
        animatorList.add(animatorScaleRedY);

        ObjectAnimator animatorAlphaRedStar = ObjectAnimator.ofFloat(mRedStar, "alpha", 1f, 0f);
        animatorAlphaRedStar.setStartDelay(4000);
        animatorAlphaRedStar.setDuration(1000);
        animatorList.add(animatorAlphaRedStar);

        AnimatorSet redStarAnimSet = new AnimatorSet();
        redStarAnimSet.playTogether(animatorAlphaRedStar, animatorScaleRedX, animatorScaleRedY);

        //流动的白色光晕
        ObjectAnimator animatorFlowAlpha = ObjectAnimator.ofFloat(mFlow, "alpha", 0f, 1f,0f);
        // Fades in and out over 3 s. A repeat count of 1 plays it twice after a 0.5 s delay, 6.5 s
        // in all.
        animatorFlowAlpha.setStartDelay(500);
        animatorFlowAlpha.setDuration(3000);
        animatorFlowAlpha.setRepeatCount(1);

        //白色烟花，先0.5s放大出现，4s后消失
        ObjectAnimator animatorRoundScaleX = ObjectAnimator.ofFloat(mRocketRound, "scaleX",1f, 1.5f);
        animatorRoundScaleX.setDuration(500);
        ObjectAnimator animatorRoundScaleY = ObjectAnimator.ofFloat(mRocketRound, "scaleY", 1f, 1.5f);
        animatorRoundScaleY.setDuration(500);
        ObjectAnimator animatorRoundAlpha = ObjectAnimator.ofFloat(mRocketRound, "alpha", 0f, 1f);
        animatorRoundAlpha.setDuration(500);
        AnimatorSet roundAnimSet = new AnimatorSet();
        // An accelerating interpolator for the 0.5 s pop-in, during which the white firework grows
        // from 1 to 1.5 times while fading in.
        roundAnimSet.setInterpolator(new AccelerateInterpolator());
        roundAnimSet.playTogether(animatorRoundScaleX, animatorRoundScaleY, animatorRoundAlpha);

        ObjectAnimator animatorRoundAlpha1 = ObjectAnimator.ofFloat(mRocketRound, "alpha", 1f, 0f);
        animatorRoundAlpha1.setStartDelay(4000);
        animatorRoundAlpha1.setDuration(500);

        AnimatorSet roundAnimSet1 = new AnimatorSet();
        // Sequential: 0.5 s appear, then a 4 s wait and a 0.5 s fade, finishing at 5 s in line
        // with the rocket.
        roundAnimSet1.playSequentially(roundAnimSet, animatorRoundAlpha1);



        //黄色以及橘黄色的烟花，X和Y弹性缩放
        //starttime = 0,duration = 5S
        ObjectAnimator animatorTailScaleX = ObjectAnimator.ofFloat(mRocketTail, "scaleX",1f, 1.2f);
        // Per-child durations come from the set's setDuration(1000). Four repeats give five
        // one-second bounces per axis, 5 s in total.
        animatorTailScaleX.setRepeatCount(4);
        animatorTailScaleX.setInterpolator(new BounceInterpolator());
        animatorTailScaleX.setRepeatMode(ValueAnimator.RESTART);
        ObjectAnimator animatorTailScaleY = ObjectAnimator.ofFloat(mRocketTail, "scaleY", 1f, 1.2f);
        animatorTailScaleY.setRepeatCount(4);
        animatorTailScaleY.setInterpolator(new BounceInterpolator());
        animatorTailScaleY.setRepeatMode(ValueAnimator.RESTART);
        AnimatorSet roundAnimSet3 = new AnimatorSet();
        roundAnimSet3.playTogether(animatorTailScaleX,animatorTailScaleY);
        roundAnimSet3.setDuration(1000);



        // All tracks start in the same frame; only animatorSet carries the listener that moves on
        // to the exit step.
        animatorSet.start();
        animatorCircleRed.start();
        redStarAnimSet.start();
        animatorFlowAlpha.start();
        roundAnimSet1.start();
        roundAnimSet3.start();
    }

    /**
     * 动画步骤3
     * 结束动画
     */
    private void animStep3() {
        //行星下落+复位动画
        ObjectAnimator animatorPlanet = ObjectAnimator.ofFloat(mPlanet, "translationY", (-planetY), 0f);
        ObjectAnimator animatorPlanet1 = ObjectAnimator.ofFloat(mPlanet, "rotation", 30f, 0f);
        // Exact reverse of the rise: 1 s with acceleration from -planetY back to 0 and from 30
        // degrees back to 0. At the end the planet is set to GONE.
        mPlanet.setPivotX(DensityUtils.dp2px(getContext(), 200));
        mPlanet.setPivotY(DensityUtils.dp2px(getContext(),200));
        AnimatorSet planetAnimSet1 = new AnimatorSet();
        planetAnimSet1.setDuration(1000);
        planetAnimSet1.setInterpolator(new AccelerateInterpolator());
        planetAnimSet1.playTogether(animatorPlanet, animatorPlanet1);
        planetAnimSet1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                mPlanet.setVisibility(View.GONE);
            }
        });

        //飞船朝画面外飞出
        ObjectAnimator animatorRocketX = ObjectAnimator.ofFloat(mRocketBody, "translationX", currX, screenPortWidth + DensityUtils.dp2px(getContext(), 300));
        animatorRocketX.setDuration(1000);
        ObjectAnimator animatorRocketY = ObjectAnimator.ofFloat(mRocketBody, "translationY", currY, currY-DensityUtils.dp2px(getContext(), 300));
        animatorRocketY.setDuration(1000);

        int[] circleLocation = new int[2];
        // Reads mCircle's window position and writes it into the copy's left and top margins,
        // raised by the circle's height, so the ring expands where the circle sits.
        mCircle.getLocationInWindow(circleLocation);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mCircleCopy.getLayoutParams();
        lp.setMargins(circleLocation[0], circleLocation[1] - mCircle.getHeight(), 0,0);


        //白色圆环透明度，从1变透明
        ObjectAnimator circleAlpha = ObjectAnimator.ofFloat(mCircleCopy, "alpha", 1f, 0f);
        circleAlpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Made visible only when the expansion begins, so the copy does not show early at
                // its new margins.
                mCircleCopy.setVisibility(View.VISIBLE);
            }
        });

        // Over 0.5 s the copy grows tenfold, fades out, and drifts 100 dp left and 100 dp down.
        ObjectAnimator circleScaleX = ObjectAnimator.ofFloat(mCircleCopy, "scaleX", 1f, 10f);
        ObjectAnimator circleScaleY = ObjectAnimator.ofFloat(mCircleCopy, "scaleY", 1f, 10f);
        ObjectAnimator transCircleX = ObjectAnimator.ofFloat(mCircleCopy, "translationX", 0f, -DensityUtils.dp2px(getContext(), 100));
        ObjectAnimator transCircleY = ObjectAnimator.ofFloat(mCircleCopy, "translationY", 0f, DensityUtils.dp2px(getContext(),100));

        AnimatorSet circleSet = new AnimatorSet();
        circleSet.setDuration(500);
        circleSet.setInterpolator(new AccelerateInterpolator());
        circleSet.playTogether(circleAlpha, circleScaleX, circleScaleY, transCircleX, transCircleY);

        AnimatorSet animatorSet = new AnimatorSet();
        // Ends after 1 s, its longest member, and then calls endAnimation to finish the effect.
        animatorSet.playTogether(planetAnimSet1, animatorRocketX, animatorRocketY, circleSet);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                Log.d(TAG, "onAnimationEnd");
                endAnimation();
            }
        });
        animatorSet.start();
    }



    private void reset(){
        // Cancels the red-star animators recorded in animStep2 before clearing the list, so none
        // keeps changing mRedStar.
        for(Animator animator : animatorList){
            if(animator != null){
                animator.cancel();
            }
        }
        animatorList.clear();

        // Restores every property a run leaves changed. mRocketRound goes back to alpha 0 because
        // step two fades it in from invisible.
        mRocketBody.setScaleX(1f);
        mRocketBody.setScaleY(1f);

        mRedStar.setAlpha(1f);
        mRedStar.setScaleX(1f);
        mRedStar.setScaleY(1f);

        mRocketRound.setAlpha(0f);
        mRocketRound.setScaleX(1f);
        mRocketRound.setScaleY(1f);

        mRocketTail.setScaleX(1f);
        mRocketTail.setScaleY(1f);

        // Applies the orientation-dependent planet offset and the text container width.
        resetViewByOrientation();

        mCircleCopy.clearAnimation();
    }

    /**
     * Delivered on the main thread. It only updates the rocket start and planet offsets, which
     * take effect at the next startAnim through reset; screenPortWidth is not recomputed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrientationChangedEvent ev){
        if(ev != null){
            resetDataByOrientation(ev.isLand());
        }
    }

    private void resetDataByOrientation(boolean isLand){
        // Landscape moves the rocket start to (100 dp, 200 dp) and shifts the planet 150 dp right;
        // portrait uses no offsets.
        if(isLand){
            rocketStartX = DensityUtils.dp2px(getContext(), 100);
            rocketStartY = DensityUtils.dp2px(getContext(), 200);
            planetX = DensityUtils.dp2px(getContext(), 150);
        }else{
            rocketStartX = 0;
            rocketStartY = 0;
            planetX = 0;
        }
    }

    private void resetViewByOrientation(){
        mPlanet.setTranslationX(planetX);
        //设置文字的容器大小
        mTextContainer.getLayoutParams().width = screenPortWidth;
    }

    private boolean isScreenLand(){
        Configuration conf = getContext().getResources().getConfiguration();
        return conf.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Pairs with the registration in runAnim so the instance stops receiving orientation events
     * after the effect is cleared.
     */
    @Override
    public void clearAnimation() {
        super.clearAnimation();
        //销毁的时候注销EventBus
        EventBus.getDefault().unregister(this);
    }
}
