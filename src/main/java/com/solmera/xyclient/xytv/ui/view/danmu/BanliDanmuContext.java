/*
 * Builds and holds a DanmakuContext for right-to-left scrolling danmaku drawn on rounded, colored
 * backgrounds. The constructor first converts fixed dp and sp sizes to pixels, then creates the
 * context. The context is wired to an inner cache stuffer, which paints each danmaku's background
 * from its tag, and to a proxy that drops spanned text when cached resources are released. Callers
 * read mDanmakuContext and the public sizes after construction.
 */
package com.solmera.xyclient.xytv.ui.view.danmu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Spanned;

import com.solmera.xyclient.xytv.utils.DensityUtils;

import java.util.HashMap;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;

public class BanliDanmuContext {
    public DanmakuContext mDanmakuContext;
    /**
     * Plain String text is left as is; only Spanned text is replaced, so the danmaku no longer
     * refers to span objects once its resources are released.
     */
    private BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {
        @Override
        public void releaseResource(BaseDanmaku danmaku) {
            if (danmaku.text instanceof Spanned) {
                danmaku.text = "";
            }
        }

        @Override
        public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {};
    };

    public int DANMU_PADDING;       // 弹幕文字与屏幕，或两条弹幕间的间隔
    private int DANMU_PADDING_INNER;    // 弹幕内间距，弹幕文字与背景的间隔
    private int DANMU_RADIUS;       // 弹幕背景圆角半径
    public float DANMU_TEXT_SIZE;   // 字号大小

    public BanliDanmuContext(Context context) {
        setSize(context);
        initDanmuConfig();
    }

    //设置各个参数
    private void setSize(Context context){
        DANMU_PADDING = DensityUtils.dp2px(context, 8);
        DANMU_PADDING_INNER = DensityUtils.dp2px(context, 2);
        DANMU_RADIUS = DensityUtils.dp2px(context, 5);
        DANMU_TEXT_SIZE = DensityUtils.sp2px(context, 14);
    }

    //弹幕部分属性设置
    private void initDanmuConfig(){
        // 滚动弹幕最大显示8行
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        // Only the scrolling type gets a line limit here; other types are absent from the map and
        // so get no limit from it.
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 8);

        // 滚动弹幕和顶部弹幕不重叠显示
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

        mDanmakuContext = DanmakuContext.create();
        // The margin 20 is passed as a raw value, not converted through DensityUtils like the
        // sizes in setSize.
        mDanmakuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_NONE)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.2f)
                .setScaleTextSize(1.2f)
                .setCacheStuffer(new BanliBackgroundCacheStuffer(), mCacheStufferAdapter)  // 图文混排使用SpannedCacheStuffer
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair)
                .setDanmakuMargin(20);    /* 弹幕间隔 */
    }


    /**
     * Non-static, so drawBackground reads DANMU_PADDING_INNER and DANMU_RADIUS from the enclosing
     * instance at draw time.
     */
    private class BanliBackgroundCacheStuffer extends SpannedCacheStuffer {
        final Paint paint = new Paint();

        public BanliBackgroundCacheStuffer() {
            paint.setAntiAlias(true);
        }

        @Override
        public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
            // danmaku.tag must hold an Integer color; a null tag fails on unboxing and any other
            // type fails the cast.
            paint.setColor((Integer) danmaku.tag);
            // The rectangle is inset by the inner padding on every side: with left 10, top 0,
            // paintWidth 100, paintHeight 40 and inner padding 4, it spans 14..106 across and
            // 4..36 down.
            canvas.drawRoundRect(new RectF(left + DANMU_PADDING_INNER,
                            top + DANMU_PADDING_INNER,
                            left + danmaku.paintWidth - DANMU_PADDING_INNER,
                            top + danmaku.paintHeight - DANMU_PADDING_INNER),
                    DANMU_RADIUS, DANMU_RADIUS, paint);
        }
    }
}
