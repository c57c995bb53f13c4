/*
 * Runs full-screen gift animations. It adds a full-size child view, built from the subclass
 * layout, to the root container, runs the subclass animation on the main thread and reports
 * completion through an AnimRunCallBack. startAnimation needs a callback from setAnimRunCallBack;
 * it posts runAnim 100 ms later, and subclasses call endAnimation when done. endAnimation removes
 * the gift view; while the item's current index is below its gift count it advances the index and
 * plays again, otherwise it notifies the callback. clearAnimation and hide cut a run short and
 * cancel every post on the shared main-thread handler.
 */
package com.solmera.xyclient.xytv.core.animation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;

import com.solmera.xyclient.xytv.banlianim.Animation.AnimRunCallBack;
import com.solmera.xyclient.xytv.core.event.ClickUserEvent;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.ui.bean.GiftPopItem;
import com.solmera.xyclient.xytv.ui.view.room.RoomFullAnimSenderView;

import org.greenrobot.eventbus.EventBus;

/**
 * 动画包装基类
 */
public abstract class BaseAnimWrapper implements View.OnClickListener {
    public static final int FULL_SCREEN_TYPE_QINGMENG = 150;
    public static final int FULL_SCREEN_TYPE_CHRISTMAS = 50;
    public static final int FULL_SCREEN_TYPE_SHIP = 45;
    public static final int FULL_SCREEN_TYPE_LOVE_CONFESSION = 55;
    public static final int FULL_SCREEN_TYPE_ROMANCE_FIREWORKS = 57;
    public static final int FULL_SCREEN_TYPE_REDPACKET = 9004;
    public static final int FULL_SCREEN_TYPE_ROCKET = 9007;
    public static final int FULL_SCREEN_TYPE_AIRCRAFT = 8001;
    public static final int FULL_SCREEN_TYPE_CAR_ONE = 8000;
    public static final int FULL_SCREEN_TYPE_CAR_TWO = 8002;
    public static final int FULL_SCREEN_TYPE_SHOW_GIRL = 8100;
    public static final int FULL_SCREEN_TYPE_DIAMONDS = 8003;
    protected String TAG = getClass().getSimpleName();
    protected GiftPopItem localAnimItem;
    protected RoomFullAnimSenderView roomFullAnimSenderView;
    /**
     * 动画资源根布局
     */
    protected ViewGroup vRootView;
    /**
     * Main-looper handler shared with subclasses: work posted here runs on the UI thread, and
     * clearAnimation and hide cancel everything queued on it.
     */
    protected Handler handle = new Handler(Looper.getMainLooper());
    /**
     * 创建该对象的时间
     */
    private long initTime = 0;
    /**
     * 动画播放回调对象
     */
    private AnimRunCallBack animRunCallBack;

    public BaseAnimWrapper(ViewGroup vContent) {
        vRootView = vContent;
        initTime = System.currentTimeMillis();
    }

    /**
     * 布局对于的layout id
     *
     * @return
     */
    @LayoutRes
    protected abstract int getLayoutResourceId();

    /**
     * 礼物视图对应的ID
     *
     * @return
     */
    protected abstract int getCurGiftViewId();

    /**
     * 动画消耗时间
     *
     * @return
     */
    public abstract int getAnimCost();

    /**
     * 开始动画
     */
    public void startAnimation(GiftPopItem item) {
        // With no callback, the endAnimation call here does nothing. With only the item missing,
        // it reports the end, or replays an item still held from before.
        if (animRunCallBack == null || item == null) {
            endAnimation();
            return;
        }
        localAnimItem = item;
        int GiftViewId = getCurGiftViewId();//找到布局
        // The view is created only when no view with this id is in the root. endAnimation removes
        // it, so each replay builds a fresh one, added as GONE until runAnim shows it.
        if (null == vRootView.findViewById(GiftViewId)) {
            RoomFullScreenGiftView roomFullScreenGiftView = new RoomFullScreenGiftView(vRootView.getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            roomFullScreenGiftView.setId(GiftViewId);
            roomFullScreenGiftView.setVisibility(View.GONE);
            vRootView.addView(roomFullScreenGiftView, params);
        }
        // runAnim waits 100 ms. Any Exception or OutOfMemoryError it throws is printed and turned
        // into endAnimation, so the sequence still moves on.
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    runAnim(localAnimItem);
                } catch (OutOfMemoryError | Exception e) {
                    e.printStackTrace();
                    endAnimation();
                }
            }
        }, 100);

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Acts only when a subclass has assigned roomFullAnimSenderView before calling super.runAnim.
     */
    private void updateSenderInfo() {
        if (roomFullAnimSenderView != null && localAnimItem != null) {
            roomFullAnimSenderView.setOnClickListener(this);
            roomFullAnimSenderView.updateView(localAnimItem);
        }
    }


    /**
     * 播放
     *
     * @param item
     */
    protected void runAnim(GiftPopItem item) {
        updateSenderInfo();
        vRootView.findViewById(getCurGiftViewId()).setVisibility(View.VISIBLE);
    }

    /**
     * Builds an Anchor from the item's uid, nickname and head URL and posts it as a ClickUserEvent
     * on the default EventBus. It does nothing once the item has been cleared.
     */
    protected void onClickSenderUser() {
        if (localAnimItem != null) {
            Anchor anchor = new Anchor();
            anchor.setUid(localAnimItem.getUid());
            anchor.setNickname(localAnimItem.getSenderNickName());
            anchor.setHead(localAnimItem.getHeadurl());
            EventBus.getDefault().post(new ClickUserEvent(anchor));
        }
    }

    protected void endAnimation() {
        if (animRunCallBack != null) {
            clearView();
            if (localAnimItem == null) {
                animRunCallBack.onAnimationEnd();
            } else {
                // Example: with curIndex 1 and giftnum 3, the gift plays at index 1, then 2, then
                // 3, and then the callback fires.
                if (localAnimItem.getCurIndex() < localAnimItem.getGiftnum()) {
                    localAnimItem.setCurIndex(localAnimItem.getCurIndex() + 1);
                    startAnimation(localAnimItem);
                } else {
                    localAnimItem = null;
                    animRunCallBack.onAnimationEnd();
                }
            }
        }
    }

    private void clearView() {
        if (null != vRootView) {
            View vFLFullScreeImg = vRootView.findViewById(getCurGiftViewId());
            if (null != vFLFullScreeImg) {
                vRootView.removeView(vFLFullScreeImg);
            }
        }
    }

    /**
     * The callback is nulled here, so a later endAnimation from a subclass listener that is still
     * running does nothing.
     */
    public void clearAnimation() {
        clearView();
        if (handle != null) {
            handle.removeCallbacksAndMessages(null);
        }
        animRunCallBack = null;
        localAnimItem = null;
    }

    /**
     * Returns true when the item had plays left, after advancing its index past the play being cut
     * short. With no item it only removes the view and keeps the callback and pending posts.
     */
    public boolean hide() {
        clearView();
        boolean toPopNext = false;
        if (localAnimItem == null) {
            toPopNext = false;
        } else {
            if (localAnimItem.getCurIndex() < localAnimItem.getGiftnum()) {
                localAnimItem.setCurIndex(localAnimItem.getCurIndex() + 1);
                toPopNext = true;
            }
            if (handle != null) {
                handle.removeCallbacksAndMessages(null);
            }
            animRunCallBack = null;
            localAnimItem = null;
        }

        return toPopNext;
    }

    public void setAnimRunCallBack(AnimRunCallBack animRunCallBack) {
        this.animRunCallBack = animRunCallBack;
    }


    protected View findViewById(int id) {
        return vRootView.findViewById(id);
    }

    protected Context getContext() {
        return vRootView.getContext();
    }

    public long getInitTime() {
        return initTime;
    }

    /**
     * Container added by startAnimation; it reports the outer wrapper's layout id as its own and
     * needs no extra setup.
     */
    private class RoomFullScreenGiftView extends CustomBaseViewRelative {

        public RoomFullScreenGiftView(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutResourceId() {
            return BaseAnimWrapper.this.getLayoutResourceId();
        }

        @Override
        protected void initView() {

        }
    }

    public ViewGroup getvRootView() {
        return vRootView;
    }

    /**
     * Start and end of a full-screen gift animation.
     */
    public interface GiftCallback {
        void OnGiftAnimationStart();

        void OnGiftAnimationEnd();
    }
}
