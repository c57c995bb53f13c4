/*
 * Plays a ship gift effect over a horizontally scrolling sea view. runAnim looks up the sender
 * view and lets the base class set up. initView then finds the sea and ship views and sizes the
 * motion for the current orientation, and startAnim runs the timeline. The sea scrolls through the
 * scrollX property, which calls setScrollX, while the sea fades in and the ship slides in from the
 * right. When that ends, dispear pauses, slides the ship out to the left while fading the sea, and
 * calls endAnimation. screenWidth and seaMoveX are shared state that an orientation event can
 * reset mid-run.
 */
package com.solmera.xyclient.xytv.core.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.event.OrientationChangedEvent;
import com.solmera.xyclient.xytv.framework.view.NoBlockTouchHorizontalScrollView;
import com.solmera.xyclient.xytv.ui.bean.GiftPopItem;
import com.solmera.xyclient.xytv.ui.view.room.RoomFullAnimSenderView;
import com.solmera.xyclient.xytv.utils.DensityUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShipAnimImpl extends BaseAnimWrapper {

    private NoBlockTouchHorizontalScrollView seaView;
    private LinearLayout shipContainer;
    /**
     * Distance in pixels the ship travels on entry and on exit; in landscape it is taken from
     * getScreenHeight instead.
     */
    private int screenWidth;
    /**
     * Scroll distance of the sea in pixels: 400dp in portrait, 800dp in landscape.
     */
    private int seaMoveX;

    public ShipAnimImpl(ViewGroup vContent) {
        super(vContent);
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.layout_gift_ship;
    }

    @Override
    protected int getCurGiftViewId() {
        return R.id.id_room_giftview_ship;
    }


    @Override
    public int getAnimCost() {
        // Matches the ship timeline: 2000 ms entry plus 5000 ms delay plus 2000 ms exit gives 9000
        // ms; the 10000 ms sea scroll is not counted.
        return 9000;
    }


    @Override
    public void onClick(View v) {
        // Only the sender info view reacts; clicks on any other view are ignored.
        if (v.getId() == R.id.id_ship_senderinfo) {
            onClickSenderUser();
        }
    }

    @Override
    protected void runAnim(GiftPopItem giftItem) {
        // The sender view comes from the root view and is assigned before the base runAnim is
        // called.
        roomFullAnimSenderView = (RoomFullAnimSenderView) vRootView.findViewById(R.id.id_ship_senderinfo);
        super.runAnim(giftItem);
        initView();
        startAnim();
    }

    private void initView() {
        seaView = (NoBlockTouchHorizontalScrollView) findViewById(R.id.id_ship_sea);
        seaView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch unconsumed, so it still reaches the scroll
                // view's own handling.
                return false;
            }
        });
        shipContainer = (LinearLayout) findViewById(R.id.id_ship_container);
        // Reads the current configuration, so the distances are right even before any orientation
        // event arrives.
        resetDataByOrientation(isScreenLand());
    }

    /**
     * 动画流程：
     * 1：两种动画一起:
     * 1.1：海平面从左到右渐渐滑过---10秒
     * 1.2:船从右到左驶入中央，海面渐渐显示---2秒
     * 2：停留5秒后船从中央向左离开，海面越来越透明---2秒
     */
    private void startAnim() {
        // Animating the property "scrollX" on this object makes the animator call setScrollX on
        // each frame, scrolling seaView from 0 to seaMoveX.
        ObjectAnimator seaScrollAnim = ObjectAnimator.ofInt(this, "scrollX", new int[]{0, seaMoveX});
        seaScrollAnim.setDuration(10000);

        seaScrollAnim.start();
        // The ship starts one screenWidth to the right and ends at its laid-out position.
        ObjectAnimator shipMoveAnim = ObjectAnimator.ofFloat(shipContainer, "translationX", new float[]{screenWidth, 0});
        ObjectAnimator showAnim = ObjectAnimator.ofFloat(seaView, "alpha", new float[]{0.0f, 1.0f});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(shipMoveAnim).with(showAnim);
        animatorSet.setDuration(2000);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                shipContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The exit is chained to the end of the entry, so it begins only after the ship
                // has reached the center.
                dispear();
            }
        });
        animatorSet.start();

    }

    private void dispear() {
        // screenWidth is read at this point, so an orientation change during the entry changes the
        // exit distance.
        ObjectAnimator shipExitAnim = ObjectAnimator.ofFloat(shipContainer, "translationX", new float[]{0, -screenWidth});
        shipExitAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                shipContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                endAnimation();//一轮特效结束
            }
        });
        ObjectAnimator hideAnim = ObjectAnimator.ofFloat(seaView, "alpha", new float[]{1.0f, 0.0f});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(2000);
        // The 5000 ms start delay is the pause with the ship at the center before it leaves.
        animatorSet.setStartDelay(5000);
        animatorSet.play(shipExitAnim).with(hideAnim);
        animatorSet.start();
    }

    /**
     * Target of the "scrollX" animator; it must stay public with this name for the property lookup
     * to find it.
     */
    public void setScrollX(int scrollX) {
        seaView.scrollTo(scrollX, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrientationChangedEvent ev) {
        if (ev != null) {
            resetDataByOrientation(ev.isLand());
        }
    }

    /**
     * Only animators created after this call use the new values; running animators keep the values
     * they captured.
     */
    private void resetDataByOrientation(boolean isLand) {
        if (isLand) {
            seaMoveX = DensityUtils.dp2px(getContext(), 800);
            screenWidth = DensityUtils.getScreenHeight(getContext());
        } else {
            seaMoveX = DensityUtils.dp2px(getContext(), 400);
            screenWidth = DensityUtils.getScreenWidth(getContext());
        }
    }

    private boolean isScreenLand() {
        Configuration conf = getContext().getResources().getConfiguration();
        return conf.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }


}
