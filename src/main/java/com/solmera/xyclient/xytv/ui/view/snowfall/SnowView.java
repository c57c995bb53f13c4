/*
 * Draws a set of flakes that is rebuilt from the view's size, in a loop that schedules itself:
 * each onDraw draws every flake and, while the view is visible, posts an invalidate DELAY ms
 * later. Frames keep coming until the view is hidden or detached, and showing it again restarts
 * the loop. onSizeChanged must run first, because onDraw draws nothing while the array is still
 * null.
 */
package com.solmera.xyclient.xytv.ui.view.snowfall;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Falling snow: a fixed number of flakes drawn and moved one step per frame while the view is
 * visible.
 */
public class SnowView extends View {

    private static final int NUM_SNOWFLAKES = 150;
    /**
     * Milliseconds passed to postDelayed after each draw before the next invalidate is requested.
     */
    private static final int DELAY = 5;
    private static final int SNOW_ALPHA = 180;

    private SnowFlake[] snowflakes;

    public SnowView(Context context) {
        super(context);
    }

    public SnowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SnowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void resize(int width, int height) {
        // One Paint is made per resize and shared by every flake in the new array.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        // A resize replaces the whole array, so every flake is created again for the new width and
        // height.
        snowflakes = new SnowFlake[NUM_SNOWFLAKES];
        for (int i = 0; i < NUM_SNOWFLAKES; i++) {
            snowflakes[i] = SnowFlake.create(width, height, paint, SNOW_ALPHA);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            resize(w, h);
        }
    }

    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (snowflakes == null) {
            return;
        }
        for (SnowFlake snowFlake : snowflakes) {
            snowFlake.draw(canvas);
        }
        // Next frame only while shown.
        if (getVisibility() == VISIBLE) {
            // Removing first keeps at most one pending runnable, so an invalidate from elsewhere
            // cannot start a second loop alongside this one.
            removeCallbacks(runnable);
            postDelayed(runnable, DELAY);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            // A single invalidate is enough to restart the loop, because the onDraw it triggers
            // posts the next frame.
            invalidate();
        } else {
            removeCallbacks(runnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the pending frame so nothing keeps invalidating a view that has left its window.
        removeCallbacks(runnable);
    }
}
