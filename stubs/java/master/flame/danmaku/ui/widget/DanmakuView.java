/*
 * Stand-in for DanmakuFlameMaster's DanmakuView: a plain View. Scrolling items move right to left
 * across a line (up to the context's maximum lines); top items stay centred on a top line for a
 * few seconds. Movement follows the main looper's clock while started and not paused.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public class DanmakuView extends View implements IDanmakuView {
    private static final long SCROLL_DURATION = 6000;
    private static final long FIXED_DURATION = 4000;
    private static final long FRAME = 16;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final List<Item> waiting = new ArrayList<>();
    private final List<Item> visible = new ArrayList<>();
    private DanmakuContext context;
    private DrawHandler.Callback callback;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private long clock;
    private long lastTick;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            clock += now - lastTick;
            lastTick = now;
            step();
            invalidate();
            if (started && !paused) {
                handler.postDelayed(this, FRAME);
            }
        }
    };

    private static class Item {
        final BaseDanmaku danmaku;
        long shownAt;
        int line;

        Item(BaseDanmaku danmaku) {
            this.danmaku = danmaku;
        }
    }

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void prepare(DanmakuContext danmakuContext) {
        context = danmakuContext;
        paint.setTextSize(paint.getTextSize() * context.scaleTextSize);
        handler.post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                if (callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /**
     * Unlike DanmakuFlameMaster, which shows an item once its timer reaches the item's time, this
     * stub ignores that time and puts the item on the first free line as soon as it is added.
     */
    @Override
    public void addDanmaku(BaseDanmaku item) {
        if (context == null) {
            return;
        }
        if (item.textSize > 0) {
            item.textSize *= context.scaleTextSize;
        }
        context.cacheStuffer.measure(item, paint);
        waiting.add(new Item(item));
        step();
        invalidate();
    }

    /**
     * The flag is ignored in this stub, so items already on screen are always cleared; in
     * DanmakuFlameMaster, passing false keeps the items that are currently on screen.
     */
    @Override
    public void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        for (Item item : visible) {
            context.cacheStuffer.releaseResource(item.danmaku);
        }
        visible.clear();
        waiting.clear();
        invalidate();
    }

    @Override
    public List<BaseDanmaku> getCurrentVisibleDanmakus() {
        List<BaseDanmaku> list = new ArrayList<>();
        for (Item item : visible) {
            list.add(item.danmaku);
        }
        return list;
    }

    @Override
    public void start() {
        started = true;
        paused = false;
        runClock();
    }

    @Override
    public long getCurrentTime() {
        return clock;
    }

    @Override
    public void pause() {
        paused = true;
        handler.removeCallbacks(tick);
    }

    @Override
    public void resume() {
        if (started && paused) {
            paused = false;
            runClock();
        }
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(INVISIBLE);
    }

    @Override
    public void release() {
        started = false;
        handler.removeCallbacksAndMessages(null);
        if (context != null) {
            removeAllDanmakus(true);
        }
        prepared = false;
    }

    @Override
    public View getView() {
        return this;
    }

    private void runClock() {
        handler.removeCallbacks(tick);
        lastTick = SystemClock.uptimeMillis();
        handler.post(tick);
    }

    private int maxLines(int type) {
        Integer lines = context.maximumLines.get(type);
        if (lines != null && lines > 0) {
            return lines;
        }
        float lineHeight = paint.getFontSpacing() + context.danmakuMargin;
        return Math.max(1, (int) (getHeight() / lineHeight));
    }

    /** Drops items whose time is up and moves waiting items onto free lines. */
    private void step() {
        if (context == null) {
            return;
        }
        for (Iterator<Item> it = visible.iterator(); it.hasNext(); ) {
            Item item = it.next();
            long duration = item.danmaku.getType() == BaseDanmaku.TYPE_SCROLL_RL
                    ? (long) (SCROLL_DURATION / context.scrollSpeedFactor) : FIXED_DURATION;
            if (clock - item.shownAt > duration) {
                it.remove();
                context.cacheStuffer.releaseResource(item.danmaku);
            }
        }
        for (Iterator<Item> it = waiting.iterator(); it.hasNext(); ) {
            Item item = it.next();
            int line = freeLine(item.danmaku.getType());
            if (line < 0) {
                continue;
            }
            it.remove();
            item.line = line;
            item.shownAt = clock;
            visible.add(item);
            if (callback != null) {
                callback.danmakuShown(item.danmaku);
            }
        }
    }

    /** A line of this type's lane with no item still entering, or -1. */
    private int freeLine(int type) {
        int lines = maxLines(type);
        for (int line = 0; line < lines; line++) {
            boolean busy = false;
            for (Item other : visible) {
                if (other.line == line && other.danmaku.getType() == type
                        && (type != BaseDanmaku.TYPE_SCROLL_RL || x(other) + other.danmaku.paintWidth
                        + context.danmakuMargin > getWidth())) {
                    busy = true;
                    break;
                }
            }
            if (!busy) {
                return line;
            }
        }
        return -1;
    }

    private float x(Item item) {
        if (item.danmaku.getType() != BaseDanmaku.TYPE_SCROLL_RL) {
            return (getWidth() - item.danmaku.paintWidth) / 2;
        }
        long duration = (long) (SCROLL_DURATION / context.scrollSpeedFactor);
        float distance = getWidth() + item.danmaku.paintWidth;
        return getWidth() - distance * (clock - item.shownAt) / duration;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (context == null) {
            return;
        }
        for (Item item : visible) {
            float top = item.line * (item.danmaku.paintHeight + context.danmakuMargin);
            if (item.danmaku.getType() == BaseDanmaku.TYPE_FIX_BOTTOM) {
                top = getHeight() - top - item.danmaku.paintHeight;
            }
            context.cacheStuffer.drawDanmaku(item.danmaku, canvas, x(item), top, paint);
        }
    }
}
