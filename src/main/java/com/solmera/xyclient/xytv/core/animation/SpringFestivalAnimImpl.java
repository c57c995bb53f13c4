/*
 * Plays a spring festival gift effect of rising lanterns, a title banner and fireworks inside one
 * RelativeLayout. runAnim lets the base class set up, initView caches screen size, views and pixel
 * sizes, and startAnim seeds lanterns, schedules the title and starts a chain of rockets posted
 * through handle. Each rocket rises, then bursts through showFire. showedFireUpNum caps the
 * launches and showedFireNum counts finished bursts. The last burst triggers dispear, which lifts
 * the title, resets both counters, clears all posts pending on handle, including the endless
 * lantern chain, and calls endAnimation.
 */
package com.solmera.xyclient.xytv.core.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.ui.bean.GiftPopItem;
import com.solmera.xyclient.xytv.utils.DensityUtils;
import com.solmera.xyclient.xytv.utils.RandomUtil;

public class SpringFestivalAnimImpl extends BaseAnimWrapper {

    private final static int FIRE_FREQUENCY = 700;//每个烟花起飞时间间隔
    private final static int FRAME_DUTAION = 200;//烟花动画一帧的播放时间
    private final static int MAX_SHOWED_FIRE_NUM = 20;//一轮最多发射的烟花数

    private int screenWidth, screenHeight;
    private RelativeLayout contentView;
    private TextView titleView;
    private ImageView titleLeftView, titleRightView;
    private RelativeLayout titleContainer;

    private int titleWidth, fireUpWidth, fireUpHeight, fireWidth, fireHeight, fireOffset;
    private int minMarginTop, maxMarginTop;

    private int upDurationTotal = 4000;//从底部到顶部（portait的高度）的总时间，按照marginTop的高低的比例来确定上升的时间

    private int[] animIds;//烟花播放动画资源

    /**
     * Bursts finished this round; reaching MAX_SHOWED_FIRE_NUM starts dispear.
     */
    private int showedFireNum = 0;
    /**
     * Rockets launched this round; at MAX_SHOWED_FIRE_NUM showFireUp stops rescheduling itself.
     */
    private int showedFireUpNum = 0;
    private final static int LANTERN_FREQUENCY = 2000;//灯笼出现间隔
    private final static int LANTERN_DURATION_MAX = 20000;//灯笼飞到顶需要的最长时间

    public SpringFestivalAnimImpl(ViewGroup vContent) {
        super(vContent);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.layout_spring_festival;
    }

    @Override
    protected int getCurGiftViewId() {
        return R.id.id_room_giftview_spring_festival;
    }


    @Override
    public int getAnimCost() {
        return 15000;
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

    private void initView() {
        screenWidth = DensityUtils.getScreenWidth(getContext());
        screenHeight = DensityUtils.getScreenHeight(getContext());
        contentView = (RelativeLayout) findViewById(R.id.id_spring_festival);
        titleView = (TextView) findViewById(R.id.id_spring_title);
        titleWidth = getContext().getResources().getDimensionPixelSize(R.dimen.fireworks_title_width);
        titleLeftView = (ImageView) findViewById(R.id.id_title_left);
        titleRightView = (ImageView) findViewById(R.id.id_title_right);
        titleContainer = (RelativeLayout) findViewById(R.id.id_spring_title_container);
        // Fixed sizes of the rising rocket image, converted from dp to pixels.
        fireUpWidth = DensityUtils.dp2px(getContext(), 12.666667f);
        fireUpHeight = DensityUtils.dp2px(getContext(), 56.0f);
        fireWidth = DensityUtils.dp2px(getContext(), 150f);
        fireOffset = DensityUtils.dp2px(getContext(), 15f);
        minMarginTop = DensityUtils.dp2px(getContext(), 100f);
        maxMarginTop = DensityUtils.dp2px(getContext(), 300f);
        // Bursts are square, so their height copies their width.
        fireHeight = fireWidth;
        // Burst animations picked at random in showFire; each must be an AnimationDrawable because
        // showFire casts it to one.
        animIds = new int[]{R.drawable.anim_fire_boom_1, R.drawable.anim_fire_boom_2, R.drawable.anim_fire_boom_3, R.drawable.anim_fire_boom_4, R.drawable.anim_fire_boom_5};
    }

    @SuppressLint("StringFormatInvalid")
    private void setTitleText() {
        // Skips silently when no gift item is held, leaving the title text as laid out.
        if (localAnimItem != null) {
            String senderName = localAnimItem.getSenderNickName();
            String anchorName = localAnimItem.getAnchorNickName();
            int color = getContext().getResources().getColor(R.color.room_gift_send_username);
            SpannableString noticeSpanStr = new SpannableString(String.format(getContext().getResources().getString(R.string.fireworks_title_msg), senderName, anchorName));
            // The span offsets assume the formatted text puts the sender at index 1 and the anchor
            // 5 characters after the sender ends. For example, sender "Ann" colours indexes 1 to
            // 4, and the anchor starts at 6 + 3 = 9.
            noticeSpanStr.setSpan(new ForegroundColorSpan(color), 1, 1 + senderName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            int anchorOffset = 6 + senderName.length();
            noticeSpanStr.setSpan(new ForegroundColorSpan(color), anchorOffset, anchorOffset + anchorName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            titleView.setText(noticeSpanStr);

        }
    }

    private void startAnim() {
        // Five lanterns start at random heights between a third of the screen and the bottom, so
        // lanterns show at once; these do not reschedule.
        for (int i = 0; i < 5; i++) {
            showLanterns(RandomUtil.getRandom(screenHeight / 3, screenHeight), false);
        }
        // One lantern from the bottom starts the repeating chain, one every LANTERN_FREQUENCY ms
        // until dispear clears the handler.
        showLanterns(screenHeight, true);
        // The title expands 1000 ms after the effect starts, while rockets begin immediately.
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                showTitle();
            }
        }, 1000);
        showFireUp();
    }

    /**
     * 每隔一段时间调用，随机位置产上升烟花
     */
    private void showFireUp() {
        final ImageView imageView = new ImageView(getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(fireUpWidth, fireUpHeight);
        // The launch x is random within the middle half of the screen, and a top margin of
        // screenHeight places the rocket at the bottom edge before it rises.
        final int marginLeft = RandomUtil.getRandom(screenWidth / 4, screenWidth * 3 / 4);
        lp.setMargins(marginLeft, screenHeight, 0, 0);
        imageView.setLayoutParams(lp);
        contentView.addView(imageView);
        imageView.setImageResource(R.drawable.anim_fire_up);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
        final int upEndY = RandomUtil.getRandom(minMarginTop, maxMarginTop);//向上移动的终点位置
        // Rise time scales with distance: upDurationTotal * (screenHeight - upEndY) /
        // screenHeight. With screenHeight 2000 and upEndY 400, the rocket moves up 1600 px in 3200
        // ms. Multiplying before dividing keeps the integer result from truncating to 0.
        ViewPropertyAnimator propertyAnimator = imageView.animate().setDuration(upDurationTotal * (screenHeight - upEndY) / (screenHeight)).setInterpolator(new DecelerateInterpolator()).translationYBy(upEndY - screenHeight);
        propertyAnimator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The spent rocket fades out over 200 ms and is removed only after the fade ends.
                ViewPropertyAnimator alphaHide = imageView.animate().setDuration(200).alpha(0.0f);
                alphaHide.setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        contentView.removeView(imageView);//烟花上升结束后删除ImageView
                    }
                });
                alphaHide.start();
                // The burst starts at the rocket's end point while the rocket is still fading.
                showFire(marginLeft, upEndY);
            }
        });
        propertyAnimator.start();
        // Launches are counted here, so the 20th call ends the chain. Calls are FIRE_FREQUENCY ms
        // apart, so the last launch comes 19 * 700 = 13300 ms after the first.
        showedFireUpNum++;
        if (showedFireUpNum < MAX_SHOWED_FIRE_NUM) {
            handle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showFireUp();
                }
            }, FIRE_FREQUENCY);
        }

    }

    private void showFire(int left, int top) {
        final ImageView imageView = new ImageView(getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(fireWidth, fireHeight);
        // Centres the square burst horizontally on the rocket's midline (left + fireUpWidth / 2)
        // and vertically on its end point, shifted down by fireOffset.
        lp.setMargins(left - fireWidth / 2 + fireUpWidth / 2, top - fireHeight / 2 + fireOffset, 0, 0);
        imageView.setLayoutParams(lp);
        contentView.addView(imageView);
        imageView.setImageResource(animIds[RandomUtil.getRandom(animIds.length)]);
        final AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
        // Removal waits for the frame count times FRAME_DUTAION; for example, 10 frames give 2000
        // ms. The drawable's own per-frame durations are not read.
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentView.removeView(imageView);
                showedFireNum++;
                // Bursts are counted on removal, so dispear waits until the last burst has
                // finished playing.
                if (showedFireNum >= MAX_SHOWED_FIRE_NUM) {//当前动画播放结束
                    dispear();
                }
            }
        }, animationDrawable.getNumberOfFrames() * FRAME_DUTAION);
    }

    /**
     * 将一个灯笼放进contentView并向上飘动，如果newMore为真，则延时递归调用产生下一个
     *
     * @param marginTop 这个灯笼的垂直起始位置
     * @param newMore   是否循环调用出下一个，
     */
    private void showLanterns(int marginTop, boolean newMore) {
        final ImageView imageView = new ImageView(getContext());
        // Each lantern gets a random scale between 0.4 and 1.0 of the drawable's intrinsic size.
        float sizePivot = RandomUtil.getRandom(0.4f, 1.0f);
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.new_year_lantern);
        int width = (int) (drawable.getIntrinsicWidth() * sizePivot);
        int height = (int) (drawable.getIntrinsicHeight() * sizePivot);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.setMargins(RandomUtil.getRandom(screenWidth), marginTop, 0, 0);
        imageView.setLayoutParams(lp);
        imageView.setImageDrawable(drawable);
        imageView.setAlpha(RandomUtil.getRandom(0.5f, 1.0f));
        // Inserting at index 1 places the lantern below children at higher indexes, so rockets and
        // bursts added later draw over it.
        contentView.addView(imageView, 1);

        // Duration is proportional to the starting height: from marginTop = screenHeight it takes
        // the full 20000 ms, and from half that height 10000 ms. The float cast keeps the ratio
        // from truncating to 0.
        final int duration = (int) (LANTERN_DURATION_MAX * ((float) marginTop / screenHeight));
        // Moving up by marginTop plus the lantern's own height carries it fully past the top edge
        // before it is removed.
        ViewPropertyAnimator propertyAnimator = imageView.animate().setDuration(duration).setInterpolator(new DecelerateInterpolator()).translationYBy(-marginTop - height);
        propertyAnimator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                contentView.removeView(imageView);

            }
        });
        propertyAnimator.start();
        if (newMore) {
            handle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showLanterns(screenHeight, true);

                }
            }, LANTERN_FREQUENCY);
        }
    }


    /**
     * 显示title的动画：title从中心往两边展开，left和right的Icon从中心向两边移动到原位
     */
    private void showTitle() {
        // The title grows from zero width, while each side icon starts half a title width toward
        // the centre (left at +titleWidth / 2, right at -titleWidth / 2) and slides back to its
        // place.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(titleView, "scaleX", new float[]{0, 1f});
        ObjectAnimator left = ObjectAnimator.ofFloat(titleLeftView, "translationX", new float[]{titleWidth / 2, 0});
        ObjectAnimator right = ObjectAnimator.ofFloat(titleRightView, "translationX", new float[]{-titleWidth / 2, 0});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(2000);
        animatorSet.play(scaleX).with(left).with(right);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                titleContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The text is filled in only after the banner has fully expanded.
                setTitleText();
            }
        });
        animatorSet.start();

    }

    private void dispear() {
        //标题向上移出后结束动画
        ObjectAnimator up = ObjectAnimator.ofFloat(titleContainer, "translationY", new float[]{0, DensityUtils.dp2px(getContext(), -200)});
        up.setDuration(1000);
        up.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The counters are reset so that the next runAnim starts a fresh round of
                // MAX_SHOWED_FIRE_NUM rockets.
                showedFireNum = 0;
                showedFireUpNum = 0;
                // Passing null clears every pending post on handle, which stops the lantern chain
                // and any runnables still queued from this round.
                handle.removeCallbacksAndMessages(null);
                endAnimation();
            }
        });
        up.start();
    }


}
