/*
 * Wraps one IDanmakuView at a time behind null-checked calls, so every method does nothing until
 * setDanmakuView is given a view, and again after destroy. The shared BanliDanmuContext supplies
 * the DanmakuContext, its factory, and the padding and text size of every item. Each item takes
 * the view's current time, so it enters the screen when it is added.
 */
package com.solmera.xyclient.xytv.ui.view.danmu;

import android.graphics.Color;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Drives one danmaku view: prepares it with the shared context (live danmaku are only added,
 * never loaded), starts it once prepared, and adds each DanmuBean as a right-to-left scrolling
 * item in white on the bean's background color.
 */
public class DanmuControl {

    private final BanliDanmuContext mDanmuContext;
    private IDanmakuView mDanmakuView;

    public DanmuControl(BanliDanmuContext danmuContext) {
        this.mDanmuContext = danmuContext;
    }

    /**
     * Passing null only drops the reference; nothing is released. The callback is set before
     * prepare so that the prepared signal, which starts the view, cannot be missed.
     */
    public void setDanmakuView(final IDanmakuView danmakuView) {
        this.mDanmakuView = danmakuView;
        if (danmakuView == null) {
            return;
        }
        danmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                danmakuView.start();
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
            }

            @Override
            public void drawingFinished() {
            }
        });
        danmakuView.prepare(mDanmuContext.mDanmakuContext);
    }

    public void addDanmu(DanmuBean danmuBean) {
        if (mDanmakuView == null || danmuBean == null) {
            return;
        }
        // When the factory returns no item, the bean is dropped without notice.
        BaseDanmaku danmaku = mDanmuContext.mDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null) {
            return;
        }
        danmaku.text = danmuBean.getContent();
        danmaku.padding = mDanmuContext.DANMU_PADDING;
        danmaku.textSize = mDanmuContext.DANMU_TEXT_SIZE;
        danmaku.textColor = Color.WHITE;
        // The cache stuffer of BanliDanmuContext paints this background color.
        danmaku.tag = danmuBean.getBgColor();
        danmaku.isLive = true;
        // Stamps the item with the view's current playback time, so it is shown now rather than at
        // a point already passed or still to come.
        danmaku.setTime(mDanmakuView.getCurrentTime());
        mDanmakuView.addDanmaku(danmaku);
    }

    public void show() {
        if (mDanmakuView != null) {
            mDanmakuView.show();
        }
    }

    public void hide() {
        if (mDanmakuView != null) {
            mDanmakuView.hide();
        }
    }

    /**
     * Before preparation finishes there is nothing to pause, and resume also requires the view to
     * be paused, so repeated calls are harmless.
     */
    public void pause() {
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
    }

    public void resume() {
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
    }

    public void removeAllDamu() {
        if (mDanmakuView != null) {
            mDanmakuView.removeAllDanmakus(true);
        }
    }

    /**
     * After this, every method does nothing until setDanmakuView supplies a new view.
     */
    public void destroy() {
        if (mDanmakuView != null) {
            mDanmakuView.release();
            mDanmakuView = null;
        }
    }
}
