/*
 * Shows award announcements one at a time from a queue. Items handed to addAnnoucedItem wait in
 * awardItemList while another item is on screen. setAwardData fills the text, gift icon and
 * multiplier badge, then starts the show animations. When the icon's bounce-in ends, hideView
 * schedules the fade and scale-out, and the end of that calls endShowAnim, which starts the next
 * queued item or hides the view. A second part flies small images from the award icon toward a
 * target view along random Bezier curves, and keeps each image and animator so clear() can cancel
 * and remove them.
 */
package com.solmera.xyclient.xytv.ui.view.room;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;
import com.solmera.xyclient.xytv.ui.bean.AwardItem;
import com.solmera.xyclient.xytv.utils.BezierEvaluator;
import com.solmera.xyclient.xytv.utils.HtmlTextUtils;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RoomAwardView extends CustomBaseViewRelative {
    private ImageView ivAwardLevel;// 中奖倍数
    private TextView tvAwardtoSelf;// 文字通知
    private View vAwardIcon;// 单独中奖图标
    private View vAwardInfo;// 中奖信息
    private TextView tvAwardMsg;
    private SimpleDraweeView giftIcon;
    private View vImgContainer;
    private RelativeLayout vContainer;
    private View vTargetView;

    /**
     * First-in, first-out queue of items that arrived while another item was showing. It is
     * created lazily by the first addAnnoucedItem and drained one item at a time by endShowAnim.
     */
    private List<AwardItem> awardItemList;
    /**
     * Set true when setAwardData starts an item. Set false in endShowAnim and clear().
     */
    private boolean hasItemShowing = false;

    //------------------------ 半粒飞出效果部分--------------------------------
    private Drawable banliDrawable;
    private Random random = new Random();
    /**
     * Flying images and their animators, appended together by addBanliView so clear() can cancel
     * every animator and detach every image.
     */
    private List<ImageView> banliViewList;
    private List<Animator> animatorList;
    private RelativeLayout.LayoutParams lp;
    /**
     * Global visible rects of the award icon (start) and the target view (end), shared by
     * getBezierValueAnimator and getPointF.
     */
    private Rect startRect;
    private Rect endRect;
    private int dWidth;
    private int dHeight;

    public RoomAwardView(Context context) {
        super(context);
    }

    public RoomAwardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomAwardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RoomAwardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.room_award;
    }

    @Override
    protected void initView() {
        tvAwardtoSelf = (TextView) findViewById(R.id.id_award_to_self);// 文字通知
        ivAwardLevel = (ImageView) findViewById(R.id.id_award_level);// 中奖倍数
        vAwardIcon = findViewById(R.id.id_award_icon);// 单独中奖图标
        vAwardInfo = findViewById(R.id.id_award_info);// 中奖信息
        tvAwardMsg = (TextView) findViewById(R.id.id_awrad_msg);
        giftIcon = (SimpleDraweeView) findViewById(R.id.img_gift_icon);
        vImgContainer = findViewById(R.id.id_award_imgcontainer);
        // The whole view starts hidden and becomes visible only in setAwardData.
        setVisibility(GONE);
        vAwardInfo.setVisibility(INVISIBLE);
        vAwardIcon.setVisibility(INVISIBLE);
        ivAwardLevel.setVisibility(INVISIBLE);

        banliDrawable = getResources().getDrawable(R.drawable.award_banli);
        banliViewList = new ArrayList<>();
        animatorList = new ArrayList<>();
    }

    public void addAnnoucedItem(RelativeLayout container, View vTargetView, AwardItem item) {
        if (awardItemList == null) awardItemList = new ArrayList<>();
        // If an item is on screen, the new one waits in the queue. Otherwise it is shown at once
        // and raises hasItemShowing itself, so later calls queue behind it.
        if (hasItemShowing) {
            awardItemList.add(item);
        } else {
            setAwardData(container, vTargetView, item);
        }
    }

    /**
     * Called only when the container's scale-out ends. It takes the oldest queued item, so items
     * show in arrival order, and replays it with the container and target stored by the last
     * setAwardData call.
     */
    private void endShowAnim() {
        hasItemShowing = false;
        if (awardItemList != null && awardItemList.size() > 0) {
            AwardItem item = awardItemList.get(0);
            awardItemList.remove(0);
            setAwardData(vContainer, vTargetView, item);
        } else {
            setVisibility(GONE);
        }
    }

    public void setAwardData(RelativeLayout container, View vTargetView, AwardItem item) {
        hasItemShowing = true;
        vContainer = container;
        this.vTargetView = vTargetView;

        // Formats the reward value into the string resource, replaces every "$" with the nickname,
        // and wraps the result in the highlight color from HtmlTextUtils before rendering it as
        // HTML.
        String title = String.format(getResources().getText(R.string.award_content_to_self).toString(), item.getValue());
        title = title.replace("$", item.getNickname());
        title = HtmlTextUtils.getFormatHtml(title, getResources().getColor(R.color.room_awrad_num_color), true);
        tvAwardtoSelf.setText(Html.fromHtml(title));
        ImageLoader.loadImg(giftIcon, item.getGifturl());

        // With an empty gift message, tvAwardMsg is cleared.
        if (!StringUtils.isEmpty(item.getGiftMsg())) {
            tvAwardMsg.setText(item.getGiftMsg());
        } else {
            tvAwardMsg.setText("");
        }
        ivAwardLevel.setVisibility(INVISIBLE);
        // Only multipliers 10, 100, 300, 500 and 1000 have a badge image; any other value takes
        // the badge out of the layout with GONE.
        if (item.getValue() == 10) {
            ivAwardLevel.setImageResource(R.drawable.multiple_10);
        } else if (item.getValue() == 100) {
            ivAwardLevel.setImageResource(R.drawable.multiple_100);
        } else if (item.getValue() == 300) {
            ivAwardLevel.setImageResource(R.drawable.multiple_300);
        } else if (item.getValue() == 500) {
            ivAwardLevel.setImageResource(R.drawable.multiple_500);
        } else if (item.getValue() == 1000) {
            ivAwardLevel.setImageResource(R.drawable.multiple_1000);
        } else {
            ivAwardLevel.setVisibility(GONE);
        }
        //在此添加出现动画
        setVisibility(VISIBLE);
        vImgContainer.setVisibility(VISIBLE);

        // The icon grows from 0 to 110% around its centre over 1000 ms, with BounceInterpolator
        // making it rebound near the end. The end of this animation hands over to hideView.
        Animation iconScaleShow = new ScaleAnimation(0, 1.1f, 0, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        iconScaleShow.setDuration(1000);
        iconScaleShow.setInterpolator(new BounceInterpolator());
        iconScaleShow.setRepeatCount(0);
        iconScaleShow.setFillAfter(true);// 不恢复原样
        iconScaleShow.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The flag is already raised by setAwardData and is kept raised here.
                hasItemShowing = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hideView();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        vAwardIcon.clearAnimation();
        vAwardIcon.startAnimation(iconScaleShow);

        Animation awardInfoAlphaShow = new AlphaAnimation(0, 1);
        // AccelerateInterpolator(2.5) keeps the info faint at first, so most of its opacity
        // arrives late in the 1000 ms.
        awardInfoAlphaShow.setInterpolator(new AccelerateInterpolator(2.5f));
        awardInfoAlphaShow.setDuration(1000);
        awardInfoAlphaShow.setRepeatCount(0);
        awardInfoAlphaShow.setFillAfter(true);// 不恢复原样
        vAwardInfo.clearAnimation();
        vAwardInfo.startAnimation(awardInfoAlphaShow);

        Animation levelScale = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        levelScale.setDuration(1000);
        // Starts 100 ms after the icon, so the badge finishes its bounce at about 1100 ms.
        levelScale.setStartOffset(100);
        levelScale.setInterpolator(new BounceInterpolator());
        levelScale.setFillAfter(true);// 不恢复原样
        levelScale.setRepeatCount(0);
        ivAwardLevel.clearAnimation();
        ivAwardLevel.startAnimation(levelScale);
    }

    /**
     * 缩放与透明隐藏效果
     */
    private void hideView() {
        // The icon's bounce ends at 1000 ms. The container then waits 1600 ms and shrinks for 500
        // ms, so one item stays up about 3100 ms before endShowAnim runs.
        Animation iconScaleHide = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        iconScaleHide.setDuration(500);
        iconScaleHide.setStartOffset(1600);
        iconScaleHide.setInterpolator(new AccelerateInterpolator(1.5f));
        iconScaleHide.setRepeatCount(0);
        iconScaleHide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                vImgContainer.setVisibility(View.GONE);
                endShowAnim();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        vImgContainer.clearAnimation();
        vImgContainer.startAnimation(iconScaleHide);

        Animation awardInfoAlphaHide = new AlphaAnimation(1, 0);
        awardInfoAlphaHide.setInterpolator(new AccelerateInterpolator(2.5f));
        awardInfoAlphaHide.setDuration(500);
        awardInfoAlphaHide.setRepeatCount(0);
        // The info fade starts 200 ms before the container shrinks and ends at 1900 ms, ahead of
        // the container finishing at 2100 ms.
        awardInfoAlphaHide.setStartOffset(1400);
        vAwardInfo.clearAnimation();
        vAwardInfo.startAnimation(awardInfoAlphaHide);

    }

    /**
     * Adds one image to the stored container and flies it from the award icon toward the target
     * view. Nothing is added until setAwardData has stored both the container and the target.
     */
    private void addBanliView() {
        ImageView imageView = null;
        try {
            imageView = new ImageView(getContext());
            if (banliDrawable != null && vContainer != null && vTargetView != null) {
                //获取drawable 的宽、高
                dHeight = banliDrawable.getIntrinsicHeight();
                dWidth = banliDrawable.getIntrinsicWidth();
                lp = new RelativeLayout.LayoutParams(dWidth, dHeight);
                Rect rect = new Rect();
                vAwardIcon.getGlobalVisibleRect(rect);
                // The image starts at the icon's global top-left through its margins;
                // BezierListenr then moves it with setX and setY on each frame.
                lp.setMargins(rect.left, rect.top, 0, 0);
                imageView.setImageDrawable(banliDrawable);
                imageView.setLayoutParams(lp);
                // The animator is built before the view is added, so an exception from getAnimator
                // leaves nothing attached.
                Animator set = getAnimator(imageView);
                vContainer.addView(imageView);
                banliViewList.add(imageView);
                animatorList.add(set);
                // When the flight ends, this listener detaches the image from the container.
                set.addListener(new AnimEndListener(imageView));
                set.start();
            }
        } catch (Exception e) {
            // Exceptions are swallowed here. For example, getPointF's nextInt throws
            // IllegalArgumentException when the icon's left edge is at most 50 px right of the
            // target's left edge, because that gives a non-positive bound.
            if (imageView != null && vContainer != null) {
                vContainer.removeView(imageView);
            }
        }
    }

    /**
     * @param target 得到动画
     */
    private Animator getAnimator(View target) {
        ValueAnimator bezierValueAnimator = getBezierValueAnimator(target);
        // Wraps the single Bezier animator in an AnimatorSet so that
        // AccelerateDecelerateInterpolator applies to it: the image starts slowly, speeds up
        // mid-flight and slows near the target.
        AnimatorSet finalSet = new AnimatorSet();
        finalSet.play(bezierValueAnimator);
        finalSet.setInterpolator(new AccelerateDecelerateInterpolator());
        finalSet.setTarget(target);
        return finalSet;
    }

    /**
     * 获取动画
     */
    private ValueAnimator getBezierValueAnimator(View target) {
        //初始化一个BezierEvaluator
        BezierEvaluator evaluator = new BezierEvaluator(getPointF(2), getPointF(1));

        //传入了起点和终点坐标，控制点用来塑造贝塞尔曲线
        startRect = new Rect();
        // The control points above were drawn from the rects these fields held before this
        // refresh; on the very first call getPointF measured them itself. The first point's y
        // range is half the vertical gap (scale 2), the second's the full gap (scale 1).
        vAwardIcon.getGlobalVisibleRect(startRect);
        endRect = new Rect();
        vTargetView.getGlobalVisibleRect(endRect);
        // The curve runs from the icon's global top-left to a point centred on the target and 20
        // px above its top. A target at left 100, width 80 and top 300 gives the end point (140,
        // 280).
        ValueAnimator animator = ValueAnimator.ofObject(evaluator, new PointF(startRect.left, startRect.top), new PointF(endRect.left + endRect.width() / 2, endRect.top - 20));


        animator.addUpdateListener(new BezierListenr(target));
        animator.setTarget(target);
        // Each flight lasts 1500 ms.
        animator.setDuration(1500);
        return animator;
    }

    /**
     * 在起点与终点之间随机生成贝塞尔曲线的控制点
     */
    private PointF getPointF(int scale) {
        // Picks a random control point with x in [end.left, start.left - 50) and y in [end.bottom,
        // end.bottom + (start.top - end.bottom) / scale). For example, start (600, 900), end left
        // 100, bottom 300 and scale 2 give x in [100, 550) and y in [300, 600).
        if (startRect == null) {
            // Measures the rects here only while getBezierValueAnimator has not yet set them.
            startRect = new Rect();
            vAwardIcon.getGlobalVisibleRect(startRect);
        }
        if (endRect == null) {
            endRect = new Rect();
            vTargetView.getGlobalVisibleRect(endRect);
        }
        PointF pointF = new PointF();
        pointF.x = endRect.left + random.nextInt(startRect.left - endRect.left - 50);
        pointF.y = endRect.bottom + random.nextInt((startRect.top - endRect.bottom) / scale);
        return pointF;
    }

    /**
     * 清除中奖展示及其动画
     */
    public void clear() {
        // Returns the view to its initial hidden state, drops queued items, stops every view
        // animation and flying image, and lowers hasItemShowing so the next addAnnoucedItem shows
        // at once.
        setVisibility(GONE);
        vAwardInfo.setVisibility(INVISIBLE);
        vAwardIcon.setVisibility(INVISIBLE);
        ivAwardLevel.setVisibility(INVISIBLE);
        if (awardItemList != null) awardItemList.clear();
        vAwardIcon.clearAnimation();
        ivAwardLevel.clearAnimation();
        vAwardInfo.clearAnimation();
        vImgContainer.clearAnimation();

        //removing awarded red packetic animation
        for (Animator animator : animatorList) {
            // Listeners are removed before cancel because cancelling an Animator also fires
            // onAnimationEnd, which would trigger AnimEndListener. The images are detached by the
            // loop below instead.
            animator.removeAllListeners();
            animator.cancel();
        }
        animatorList.clear();
        // Images are removed only if a container was ever stored; the list is cleared either way.
        if (vContainer != null) {
            for (ImageView imageView : banliViewList) {
                if (imageView != null) {
                    imageView.setVisibility(GONE);
                    vContainer.removeView(imageView);
                }
            }
        }

        banliViewList.clear();
        hasItemShowing = false;
    }

    /**
     * Detaches its image from the stored container when the flight animator ends.
     */
    private class AnimEndListener extends AnimatorListenerAdapter {
        private View target;

        public AnimEndListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            vContainer.removeView(target);
        }
    }

    /**
     * Copies each PointF from the Bezier evaluator onto the view's x and y, moving the view along
     * the curve frame by frame. It is static, so it holds only the target view.
     */
    private static class BezierListenr implements ValueAnimator.AnimatorUpdateListener {

        private View target;

        public BezierListenr(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            //取出贝塞尔曲线计算出的 x y 值赋给 view，让半粒沿曲线移动
            PointF pointF = (PointF) animation.getAnimatedValue();
            target.setX(pointF.x);
            target.setY(pointF.y);
        }
    }
}
