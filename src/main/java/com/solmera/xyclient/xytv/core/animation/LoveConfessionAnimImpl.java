/*
 * Plays a timed gift animation. A heart badge holding the anchor's avatar drops in along a curved
 * path, grows to full size, and sets off falling roses, a rising bouquet and background, two small
 * hearts and a title, then shrinks away. Each stage starts from the previous stage's
 * onAnimationEnd callback, so the order runs startAnim, largen, then
 * showFlowers/showBottom/showHeartUp/showDoubleHeart, showTitle, dispear and endAnimation.
 * initView binds the views before any stage runs. resetDataByOrientation writes the isLand and
 * screenHeight fields that the rose methods read, and orientation events received by
 * onEventMainThread rewrite them.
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
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.event.OrientationChangedEvent;
import com.solmera.xyclient.xytv.ui.bean.GiftPopItem;
import com.solmera.xyclient.xytv.utils.BazierAnimatorCreator;
import com.solmera.xyclient.xytv.utils.DensityUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoveConfessionAnimImpl extends BaseAnimWrapper {
    /**
     * Length in ms of each rose's fall and of the white heart's flight. RoseUpdateListener starts
     * the next rose at half of it.
     */
    private static final int ROSE_DOWN_DURATION = 2000;
    private ImageView wing1, wing2, halo, bottomBg, flowers;
    private SimpleDraweeView head;
    private RelativeLayout contentView, heartContainer;
    private TextView titleTv, contentTv;
    private ImageView redHeart, whiteHeart;
    /**
     * Posts the delayed starts of the second and third rose streams.
     */
    private Handler handler = new Handler();

    /**
     * Set from DensityUtils in resetDataByOrientation. Each rose falls screenHeight / 2 pixels,
     * computed with integer division.
     */
    private int screenHeight;
    /**
     * Roses still to spawn in each of the three streams. showFlowers resets all three to 4, and
     * each showRose call decrements its own counter before adding a rose, so each stream adds four
     * roses.
     */
    private int roseOneLeft = 4;
    private int roseTwoLeft = 4;
    private int roseThreeLeft = 4;
    /**
     * Set by resetDataByOrientation and read when choosing rose margins.
     */
    private boolean isLand = false;

    public LoveConfessionAnimImpl(ViewGroup vContent) {
        super(vContent);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.layout_love_confession;
    }

    @Override
    protected int getCurGiftViewId() {
        return R.id.id_room_giftview_love_confession;
    }

    /**
     * The stage chain's timings add up to this value: 1000 drop + 1000 growth + 300 delay + 2000
     * red-heart flight + 1000 title + 1000 posted wait + 1000 delay + 1000 shrink = 8300 ms.
     */
    @Override
    public int getAnimCost() {
        return 8300;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * initView binds every view that startAnim and the later stages touch, so it must run first.
     */
    @Override
    protected void runAnim(GiftPopItem giftItem) {
        super.runAnim(giftItem);
        initView();
        startAnim();
    }

    private void initView() {
        contentView = (RelativeLayout) findViewById(R.id.id_love_confession);
        heartContainer = (RelativeLayout) findViewById(R.id.confession_heart_container);
        wing1 = (ImageView) findViewById(R.id.confession_wing1);
        wing2 = (ImageView) findViewById(R.id.confession_wing2);
        halo = (ImageView) findViewById(R.id.confession_halo);
        head = (SimpleDraweeView) findViewById(R.id.confession_head);
        bottomBg = (ImageView) findViewById(R.id.confession_bottom_bg);
        flowers = (ImageView) findViewById(R.id.confession_flowers);
        titleTv = (TextView) findViewById(R.id.confession_title);
        this.contentTv = (TextView) findViewById(R.id.confession_content);
        redHeart = (ImageView) findViewById(R.id.confessin_red_heart);
        whiteHeart = (ImageView) findViewById(R.id.confessin_white_heart);

        // Margins come from the current configuration before any stage starts. This call also
        // fills isLand and screenHeight for the roses.
        resetDataByOrientation(isScreenLand());

        // A null content shows as empty text instead of passing null to setText.
        String content = localAnimItem.getContent();
        contentTv.setText(content == null ? "" : content);

        ImageLoader.loadImg(head, localAnimItem.getAnchorHeadUrl());
    }

    /**
     * Formats confession_title_msg with the sender and anchor names, then colours both names. The
     * first span starts at index 1 and covers senderName.length() characters, and the second
     * starts at senderName.length() + 8. With sender "Ann" and anchor "Bo", the spans are [1,4)
     * and [11,13). The spans fall on the names only when the format places them at those indices.
     * Both names must be non-null because their lengths are read. Does nothing when localAnimItem
     * is null.
     */
    @SuppressLint("StringFormatInvalid")
    private void setTitleText() {
        if (localAnimItem != null) {
            String senderName = localAnimItem.getSenderNickName();
            String anchorName = localAnimItem.getAnchorNickName();

            int color = getContext().getResources().getColor(R.color.room_gift_send_username);
            final SpannableString notice_content = new SpannableString(String.format(getContext().getResources()
                    .getString(R.string.confession_title_msg), senderName, anchorName));
            notice_content.setSpan(new ForegroundColorSpan(color), 1, senderName.length() + 1,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            int bIndex = senderName.length() + 8;
            notice_content.setSpan(new ForegroundColorSpan(color), bIndex, bIndex + anchorName.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            titleTv.setText(notice_content);
        }
    }

    /**
     * 开始主动画
     */
    private void startAnim() {
        //从上到下的位置变化
        heartContainer.setScaleX(0.3f);
        heartContainer.setScaleY(0.3f);
        heartContainer.setVisibility(View.VISIBLE);
        // The container starts at 0.3 scale and travels from 200 dp above its laid-out position to
        // 0. Its middle points sit at ±50 dp sideways, at two thirds and one third of start.y.
        // When this 1000 ms path ends it hands off to largen.
        PointF start = new PointF(0, DensityUtils.dp2px(getContext(), -200));
        PointF end = new PointF(0, 0);
        PointF mid1 = new PointF(DensityUtils.dp2px(getContext(), 50), start.y * 2 / 3);
        PointF mid2 = new PointF(DensityUtils.dp2px(getContext(), -50), start.y / 3);
        ValueAnimator va = BazierAnimatorCreator.create(heartContainer, start, end, mid1, mid2);
        va.setDuration(1000);
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                //位置变化完毕后大小变大
                largen();

            }
        });
        va.start();

        //翅膀透明度
        ObjectAnimator leftWingAlpha = ObjectAnimator.ofFloat(wing1, "alpha", new float[] { 0.3f, 1f });
        // These five 0.3-to-1 fades run alongside the drop and last the same 1000 ms.
        leftWingAlpha.setDuration(1000);
        leftWingAlpha.start();

        ObjectAnimator rightWingAlpha = ObjectAnimator.ofFloat(wing2, "alpha", new float[] { 0.3f, 1f });
        rightWingAlpha.setDuration(1000);
        rightWingAlpha.start();

        ObjectAnimator haloAlpha = ObjectAnimator.ofFloat(halo, "alpha", new float[] { 0.3f, 1f });
        haloAlpha.setDuration(1000);
        haloAlpha.start();

        ObjectAnimator headAlpha = ObjectAnimator.ofFloat(head, "alpha", new float[] { 0.3f, 1f });
        headAlpha.setDuration(1000);
        headAlpha.start();

        ObjectAnimator contentAlpha = ObjectAnimator.ofFloat(contentTv, "alpha", new float[] { 0.3f, 1f });
        contentAlpha.setDuration(1000);
        contentAlpha.start();

        //左翅膀旋转
        ObjectAnimator leftWingRotate =
                ObjectAnimator.ofFloat(wing1, "rotation", new float[] { 0f, 20f }).setDuration(200);
        // REVERSE with INFINITE repeats keeps each wing swinging between 0 and 20 degrees (the
        // right wing toward −20), 200 ms per direction, for as long as the animator runs.
        leftWingRotate.setRepeatMode(ValueAnimator.REVERSE);
        leftWingRotate.setRepeatCount(ValueAnimator.INFINITE);
        leftWingRotate.start();
        //右翅膀旋转
        ObjectAnimator rightWingRotate =
                ObjectAnimator.ofFloat(wing2, "rotation", new float[] { 0f, -20f }).setDuration(200);
        rightWingRotate.setRepeatMode(ValueAnimator.REVERSE);
        rightWingRotate.setRepeatCount(ValueAnimator.INFINITE);
        rightWingRotate.start();
    }

    /**
     * Grows the container from 0.3 (the scale startAnim set) to full size in 1000 ms, then
     * launches the four stages that run together.
     */
    private void largen() {
        //大小变化
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(heartContainer, "scaleX", new float[] { 0.3f, 1f });
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(heartContainer, "scaleY", new float[] { 0.3f, 1f });
        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.setDuration(1000);
        scaleSet.playTogether(scaleX, scaleY);
        scaleSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                //大小变化完成后展示玫瑰花
                showFlowers();
                showBottom();
                //中间大图，上浮
                showHeartUp();
                //展示小心心
                showDoubleHeart();
            }
        });
        scaleSet.start();
    }

    /**
     * Both hearts take off from the same point. The red one curves up-left to (−16 dp, −113 dp)
     * after a 300 ms delay over 2000 ms. The white one curves up-right to (17 dp, −113 dp) over
     * ROSE_DOWN_DURATION with no delay. Only the red heart's end triggers showTitle, so the title
     * starts 2300 ms after this method runs.
     */
    private void showDoubleHeart() {
        this.redHeart.setVisibility(View.VISIBLE);
        this.whiteHeart.setVisibility(View.VISIBLE);
        //向左上投放心形
        PointF start = new PointF(0, 0);
        PointF end = new PointF(DensityUtils.dp2px(getContext(), -16), DensityUtils.dp2px(getContext(), -113));
        PointF mid1 = new PointF(DensityUtils.dp2px(getContext(), -30), end.y / 4);
        PointF mid2 = new PointF(DensityUtils.dp2px(getContext(), -50), end.y / 2);
        ValueAnimator redVa = BazierAnimatorCreator.create(redHeart, start, end, mid1, mid2);
        redVa.setStartDelay(300);
        redVa.setDuration(2000);
        redVa.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showTitle();
            }
        });
        redVa.start();
        //向右上投放心形
        PointF end2 = new PointF(DensityUtils.dp2px(getContext(), 17), DensityUtils.dp2px(getContext(), -113));
        // The white heart's middle points reuse end.y from the red heart's path. Both ends share
        // −113 dp, so the heights match.
        PointF mid3 = new PointF(DensityUtils.dp2px(getContext(), 30), end.y / 4);
        PointF mid4 = new PointF(DensityUtils.dp2px(getContext(), 50), end.y / 2);
        ValueAnimator whiteVa = BazierAnimatorCreator.create(whiteHeart, start, end2, mid3, mid4);
        whiteVa.setDuration(ROSE_DOWN_DURATION);
        whiteVa.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

            }
        });
        whiteVa.start();
    }

    /**
     * translationX is reset to 0 before the title grows in.
     */
    private void showTitle() {
        titleTv.setVisibility(View.VISIBLE);
        titleTv.setTranslationX(0);

        //标题放大
        int screenWidth = DensityUtils.dp2px(getContext(), 360);
        float moveLeft = (float) (screenWidth / 2.0 - DensityUtils.dp2px(getContext(), 54));
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(titleTv, "scaleX", new float[] { 0.1f, 1f });
        ObjectAnimator alpha = ObjectAnimator.ofFloat(titleTv, "alpha", new float[] { 0f, 1f });

        ObjectAnimator rhvTrans =
                ObjectAnimator.ofFloat(redHeart, "translationX",
                        new float[] { DensityUtils.dp2px(getContext(), -18), -moveLeft });
        ObjectAnimator whvTrans =
                ObjectAnimator.ofFloat(whiteHeart, "translationX",
                        new float[] { DensityUtils.dp2px(getContext(), 18), +moveLeft });
        AnimatorSet titleSet = new AnimatorSet();
        titleSet.setDuration(1000);
        // All four animators share the set's 1000 ms duration. The title text is set only after
        // they finish, and dispear is posted through handle 1000 ms later.
        titleSet.play(scaleX).with(alpha).with(rhvTrans).with(whvTrans);
        titleSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                //标题文字显示
                setTitleText();

                handle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dispear();
                    }
                }, 1000);
            }
        });
        titleSet.start();

    }

    /**
     * 展示心形
     */
    private void showHeartUp() {
        //heartContainer自身，缓慢向上移动40
        ObjectAnimator up =
                ObjectAnimator.ofFloat(heartContainer, "translationY", new float[] { 0f, DensityUtils.dp2px(
                        getContext(), -40) });
        // Over 4000 ms the container drifts up 40 dp. Meanwhile the content text dips 20 dp below
        // its translation and settles 10 dp below it.
        up.setDuration(4000);
        up.start();

        // The keyframes are read from contentTv's translation when this runs, so they are offsets
        // from wherever it already sits.
        ObjectAnimator contentAnimator =
                ObjectAnimator.ofFloat(contentTv, "translationY",
                        new float[] { contentTv.getTranslationY(),
                                contentTv.getTranslationY() + DensityUtils.dp2px(getContext(), 20),
                                contentTv.getTranslationY() + DensityUtils.dp2px(getContext(), 10) });
        contentAnimator.setDuration(4000);
        contentAnimator.start();
    }

    /**
     * The background fades in over 1000 ms. It becomes visible in onAnimationStart, when its alpha
     * starts from 0.
     */
    private void showBottom() {
        //背景透明度渐变
        ObjectAnimator bottomAlpha = ObjectAnimator.ofFloat(bottomBg, "alpha", new float[] { 0f, 1f });
        bottomAlpha.setDuration(1000);
        bottomAlpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                bottomBg.setVisibility(View.VISIBLE);
            }
        });
        bottomAlpha.start();

        //玫瑰花从下往上移动，动画延迟开始
        ObjectAnimator flowerUp =
                ObjectAnimator.ofFloat(flowers, "translationY", new float[] { DensityUtils.dp2px(getContext(), 130),
                        0f });
        flowerUp.setDuration(1000);
        // The bouquet rises from 130 dp below its laid-out place after a 500 ms delay.
        // OvershootInterpolator carries it past 0 before it settles back.
        flowerUp.setStartDelay(500);
        flowerUp.setInterpolator(new OvershootInterpolator());
        flowerUp.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                flowers.setVisibility(View.VISIBLE);
            }
        });
        flowerUp.start();
    }

    /**
     * 展示落花
     */
    private void showFlowers() {
        // Resetting the counters lets a replay spawn fresh roses. The three streams start at 0,
        // 500 and 1000 ms through handler.
        roseOneLeft = 4;
        roseTwoLeft = 4;
        roseThreeLeft = 4;
        showRose1();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                showRose2();
            }
        }, 500);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                showRose3();
            }
        }, 1000);
    }

    /**
     * Each call adds one rose to contentView, drops it screenHeight / 2 over ROSE_DOWN_DURATION
     * with AccelerateInterpolator, and removes it when its animator ends. Its RoseUpdateListener
     * calls showRose1 again at the halfway point, so this stream's roses start roughly 1000 ms
     * apart. The chain stops once roseOneLeft reaches 0.
     */
    private void showRose1() {
        if (roseOneLeft > 0) {
            roseOneLeft--;
            ImageView roseImg = new ImageView(getContext());
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Landscape and portrait use different left and top margins, chosen by isLand from the
            // last resetDataByOrientation.
            if(isLand){
                rl.setMargins(DensityUtils.dp2px(getContext(), 200), DensityUtils.dp2px(getContext(), 260), 0, 0);
            } else {
                rl.setMargins(DensityUtils.dp2px(getContext(), 100), DensityUtils.dp2px(getContext(), 310), 0, 0);
            }
            roseImg.setLayoutParams(rl);
            roseImg.setImageResource(R.drawable.confession_rose_2);
            // Index 1 puts the rose right after the first child in draw order. It is drawn above
            // child 0 and beneath the rest.
            contentView.addView(roseImg, 1);

            PointF start = new PointF(0, 0);
            PointF end = new PointF(0, screenHeight / 2);
            PointF mid1 = new PointF(DensityUtils.dp2px(getContext(), -50), end.y / 3);
            PointF mid2 = new PointF(DensityUtils.dp2px(getContext(), 50), end.y * 2 / 3);
            ValueAnimator roseVa = BazierAnimatorCreator.create(roseImg, start, end, mid1, mid2);
            roseVa.setDuration(ROSE_DOWN_DURATION);
            roseVa.setInterpolator(new AccelerateInterpolator());
            roseVa.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    contentView.removeView(roseImg);
                }
            });
            roseVa.addUpdateListener(new RoseUpdateListener() {
                @Override
                void onNewAnim() {
                    showRose1();
                }
            });
            roseVa.start();
        }
    }

    /**
     * Same chain as showRose1 for the second stream, with its own counter, drawable and margins.
     * Its middle points at 20 dp and 50 dp bend the curve to the right.
     */
    private void showRose2() {
        if (roseTwoLeft > 0) {
            roseTwoLeft--;
            ImageView roseImg = new ImageView(getContext());
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            if(isLand) {
                rl.setMargins(DensityUtils.dp2px(getContext(), 250), DensityUtils.dp2px(getContext(), 280), 0, 0);
            } else {
                rl.setMargins(DensityUtils.dp2px(getContext(), 150), DensityUtils.dp2px(getContext(), 360), 0, 0);
            }

            roseImg.setLayoutParams(rl);
            roseImg.setImageResource(R.drawable.confession_rose_3);
            contentView.addView(roseImg, 1);

            PointF start = new PointF(0, 0);
            PointF end = new PointF(0, screenHeight / 2);
            PointF mid1 = new PointF(DensityUtils.dp2px(getContext(), 20), end.y / 3);
            PointF mid2 = new PointF(DensityUtils.dp2px(getContext(), 50), end.y / 2);
            ValueAnimator roseVa = BazierAnimatorCreator.create(roseImg, start, end, mid1, mid2);
            roseVa.setDuration(ROSE_DOWN_DURATION);
            roseVa.setInterpolator(new AccelerateInterpolator());
            roseVa.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    contentView.removeView(roseImg);
                }
            });

            roseVa.addUpdateListener(new RoseUpdateListener() {
                @Override
                void onNewAnim() {
                    showRose2();
                }
            });
            roseVa.start();
        }
    }

    /**
     * Same chain for the third stream. ALIGN_PARENT_RIGHT and a right margin anchor it to the
     * right edge, and its path ends 80 dp right of its start.
     */
    private void showRose3() {
        if (roseThreeLeft > 0) {
            roseThreeLeft--;
            ImageView roseImg = new ImageView(getContext());
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            if(isLand){
                rl.setMargins(0, DensityUtils.dp2px(getContext(), 260), DensityUtils.dp2px(getContext(), 200), 0);
            } else {
                rl.setMargins(0, DensityUtils.dp2px(getContext(), 310), DensityUtils.dp2px(getContext(), 100), 0);
            }

            rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            roseImg.setLayoutParams(rl);
            roseImg.setImageResource(R.drawable.confession_rose_1);
            contentView.addView(roseImg, 1);

            PointF start = new PointF(0, 0);
            PointF end = new PointF(DensityUtils.dp2px(getContext(), 80), screenHeight / 2);
            // start.y is 0, so mid1 sits at (0, 0).
            PointF mid1 = new PointF(0, start.y / 3);
            PointF mid2 = new PointF(DensityUtils.dp2px(getContext(), 60), end.y * 2 / 3);
            ValueAnimator roseVa = BazierAnimatorCreator.create(roseImg, start, end, mid1, mid2);
            roseVa.setDuration(ROSE_DOWN_DURATION);
            roseVa.setInterpolator(new AccelerateInterpolator());
            roseVa.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    contentView.removeView(roseImg);
                }
            });
            roseVa.addUpdateListener(new RoseUpdateListener() {
                @Override
                void onNewAnim() {
                    showRose3();
                }
            });
            roseVa.start();
        }
    }

    /**
     * Calls onNewAnim once per animator, when play time reaches 1000 ms (half of
     * ROSE_DOWN_DURATION). showNewAnimed belongs to each instance and every rose gets a new
     * listener, so each rose spawns at most one successor.
     */
    private abstract class RoseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private static final int ROSE_DOWN_DURATION_HALF = ROSE_DOWN_DURATION / 2;
        private boolean showNewAnimed = false;

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (!showNewAnimed && animation.getCurrentPlayTime() >= ROSE_DOWN_DURATION_HALF) {
                showNewAnimed = true;
                onNewAnim();
            }
        }

        abstract void onNewAnim();
    }

    /**
     * Exit stage, in two steps. First, over 1000 ms, the title and both hearts rise 140 dp while
     * the background and bouquet fade. After a 1000 ms delay, the wings, halo, avatar and content
     * fade as the container moves down and right and shrinks to 0.1. endAnimation runs when that
     * set ends.
     */
    private void dispear() {
        int translationUpMoveForEffect = DensityUtils.dp2px(getContext(), -140);
        titleTv.animate().translationYBy(translationUpMoveForEffect).setDuration(1000).start();

        redHeart.animate().translationYBy(translationUpMoveForEffect).setDuration(1000).start();
        whiteHeart.animate().translationYBy(translationUpMoveForEffect).setDuration(1000).start();

        bottomBg.animate().alpha(0f).setDuration(1000).start();
        flowers.animate().alpha(0f).setDuration(1000).start();

        ObjectAnimator leftWingAlpha = ObjectAnimator.ofFloat(wing1, "alpha", new float[] { 1f, 0f });
        leftWingAlpha.setDuration(1000);
        leftWingAlpha.setStartDelay(1000);
        leftWingAlpha.start();

        ObjectAnimator rightWingAlpha = ObjectAnimator.ofFloat(wing2, "alpha", new float[] { 1f, 0f });
        rightWingAlpha.setDuration(1000);
        rightWingAlpha.setStartDelay(1000);
        rightWingAlpha.start();

        ObjectAnimator haloAlpha = ObjectAnimator.ofFloat(halo, "alpha", new float[] { 1f, 0f });
        haloAlpha.setDuration(1000);
        haloAlpha.setStartDelay(1000);
        haloAlpha.start();

        ObjectAnimator headAlpha = ObjectAnimator.ofFloat(head, "alpha", new float[] { 1f, 0f });
        headAlpha.setDuration(1000);
        headAlpha.setStartDelay(1000);
        headAlpha.start();

        ObjectAnimator contentAlpha = ObjectAnimator.ofFloat(contentTv, "alpha", new float[] { 1f, 0f });
        contentAlpha.setDuration(1000);
        contentAlpha.setStartDelay(1000);
        contentAlpha.start();

        // Given a single value, these animators run from the current translation to 150 dp. The
        // container therefore leaves from where showHeartUp left it.
        ObjectAnimator downAnimator =
                ObjectAnimator.ofFloat(heartContainer, "translationY", new float[] { DensityUtils.dp2px(getContext(),
                        150) });
        ObjectAnimator rightAnimator =
                ObjectAnimator.ofFloat(heartContainer, "translationX", new float[] { DensityUtils.dp2px(getContext(),
                        150) });
        ObjectAnimator minX = ObjectAnimator.ofFloat(heartContainer, "scaleX", new float[] { 1f, 0.1f });
        ObjectAnimator minY = ObjectAnimator.ofFloat(heartContainer, "scaleY", new float[] { 1f, 0.1f });
        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.play(downAnimator).with(rightAnimator).with(minX).with(minY);
        scaleSet.setDuration(1000);
        scaleSet.setStartDelay(1000);
        scaleSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                endAnimation();
            }
        });
        scaleSet.start();
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver the event on the main thread, where layout params are
     * changed. A null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrientationChangedEvent ev) {
        if (ev != null) {
            resetDataByOrientation(ev.isLand());
        }
    }

    /**
     * Writes isLand and screenHeight and sets top margins on the container, title and both hearts.
     * In landscape the container sits 50 dp down and the hearts 110 dp; in portrait they sit at
     * 130 dp and 160 dp. The casts require RelativeLayout parents, and the bound views must exist,
     * so this runs after initView's lookups. Roses read the fields only when each is created, so a
     * change affects later roses only.
     */
    private void resetDataByOrientation(boolean isLand) {
        this.isLand = isLand;
        this.screenHeight = DensityUtils.getScreenHeight(getContext());

        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) heartContainer.getLayoutParams();
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleTv.getLayoutParams();
        RelativeLayout.LayoutParams redHeartParams = (RelativeLayout.LayoutParams) redHeart.getLayoutParams();
        RelativeLayout.LayoutParams whiteHeartParams = (RelativeLayout.LayoutParams) whiteHeart.getLayoutParams();

        if(isLand) {
            containerParams.setMargins(0, DensityUtils.dp2px(getContext(), 50), 0, 0);
            titleParams.setMargins(DensityUtils.dp2px(getContext(), 20), DensityUtils.dp2px(getContext(), 20),
                    DensityUtils.dp2px(getContext(), 20), 0);
            redHeartParams.setMargins(0, DensityUtils.dp2px(getContext(), 110), 0, 0);
            whiteHeartParams.setMargins(0, DensityUtils.dp2px(getContext(), 110), 0, 0);
        } else {
            containerParams.setMargins(0, DensityUtils.dp2px(getContext(), 130), 0, 0);
            titleParams.setMargins(DensityUtils.dp2px(getContext(), 20), DensityUtils.dp2px(getContext(), 70),
                    DensityUtils.dp2px(getContext(), 20), 0);
            redHeartParams.setMargins(0, DensityUtils.dp2px(getContext(), 160), 0, 0);
            whiteHeartParams.setMargins(0, DensityUtils.dp2px(getContext(), 160), 0, 0);
        }
    }

    /**
     * Reads orientation from the resource configuration. Any value other than
     * ORIENTATION_LANDSCAPE counts as portrait.
     */
    private boolean isScreenLand() {
        Configuration conf = getContext().getResources().getConfiguration();
        return conf.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
