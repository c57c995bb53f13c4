/*
 * Draws a countdown ring that fills clockwise from the top over 200 seconds, then a thin halo that
 * keeps growing outward and fading. A handler drives both animations with messages that post
 * themselves again every 15 ms, carrying either the elapsed time or the halo's current growth.
 * start clears everything and sends the first ring message. When the ring passes its limit, the
 * view becomes clickable, the halo loop begins and OnCountDownListener.onEnd is called. clear
 * removes all pending messages, which stops both loops.
 */
package com.solmera.xyclient.xytv.ui.view.room;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.utils.DensityUtils;

import java.lang.ref.WeakReference;

public class RoomRingView extends View {

    /**
     * Tick interval in ms for both loops; the ring's elapsed time grows by this amount each tick.
     */
    private static final int FRAME_MILLIS = 15;
    /**
     * Time in ms for the halo to grow from zero to its full extension.
     */
    private static final int ROUND_ANIM_DURATION = 1000;

    private int width;

    private Paint ringPaint;
    private Paint ringRoundPaint;

    private int strokeWidth;
    /**
     * Space left between the view's edge and the ring, which is also the farthest the halo grows
     * outward.
     */
    private int roundExtendLength;
    /**
     * Growth per tick so the halo covers roundExtendLength in ROUND_ANIM_DURATION; e.g. 30 px × 15
     * / 1000 = 0.45 px per tick, about 67 ticks.
     */
    private float roundRadiusExtendDelta;

    /**
     * Elapsed countdown time in ms, from 0 up to just past PLAY_DELAY_MILLIS.
     */
    private int process;

    private static final int RING_ANIM_WHAT = 1;
    private static final int ROUND_ANIM_WHAT = RING_ANIM_WHAT + 1;
    /**
     * Countdown length: 200 000 ms, i.e. 200 seconds.
     */
    private static final int PLAY_DELAY_MILLIS = 200 * 1000;

    private Handler handler;

    private RectF oval;
    private RectF ovalRound;

    public RoomRingView(Context context) {
        this(context, null);
    }

    public RoomRingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomRingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClickable(false);
        strokeWidth = DensityUtils.dp2px(getContext(), 2);
        int roundStrokeWith = DensityUtils.dp2px(getContext(), 1);

        roundExtendLength = DensityUtils.dp2px(getContext(), 10);
        roundRadiusExtendDelta = (roundExtendLength * FRAME_MILLIS * 1.0f) / (ROUND_ANIM_DURATION * 1.0f);

        ringPaint = new Paint();
        ringPaint.setColor(getResources().getColor(R.color.room_hot_ring_color));
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setAntiAlias(true);

        ringRoundPaint = new Paint();
        ringRoundPaint.setColor(getResources().getColor(R.color.room_hot_ring_color));
        ringRoundPaint.setStrokeWidth(roundStrokeWith);
        ringRoundPaint.setStyle(Paint.Style.STROKE);
        ringRoundPaint.setAntiAlias(true);
        // The halo starts invisible and stays so until the halo loop reaches a non-zero extension.
        ringRoundPaint.setAlpha(0);

        // The handler is bound to the thread that creates the view, so message callbacks run
        // there.
        handler = new RingHandler(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The width is taken at the first layout that reports a non-zero width. The ring rectangle
        // is built once, as a square of that side inset on every edge by the halo space plus the
        // stroke, and later size changes do not rebuild it.
        if (width == 0) {
            width = getWidth();
        }
        if (oval == null) {
            oval = new RectF(roundExtendLength + strokeWidth, roundExtendLength + strokeWidth, width - roundExtendLength - strokeWidth, width - roundExtendLength - strokeWidth);
        }
        if (ovalRound == null) {
            ovalRound = new RectF(oval);
        }
    }

    private void setProcess(int process) {
        this.process = process;
        invalidate();
    }

    public void setRoundProcess(float process) {
        // Alpha falls linearly as the halo grows: with roundExtendLength 30 px, an extension of 15
        // gives 255 − 127.5, cast to 127. Zero is special-cased to 0, so the halo is invisible at
        // rest rather than fully opaque.
        int alpha = (process == 0f) ? 0 : (int) (255 - process / roundExtendLength * 255);
        ringRoundPaint.setAlpha(alpha);

        //为了保持中心不变
        if (ovalRound != null) {
            // Every edge moves out by the same amount, so the halo stays concentric with the ring.
            ovalRound.set(roundExtendLength + strokeWidth - process, roundExtendLength + strokeWidth - process, width - roundExtendLength - strokeWidth + process, width - roundExtendLength - strokeWidth + process);
        }

        invalidate();
    }

    public void clear() {
        // A null token removes every pending message of this handler, which stops both the
        // countdown and the halo loop.
        handler.removeCallbacksAndMessages(null);
        setProcess(0);
        setRoundProcess(0f);
    }

    public void start() {
        clear();

        setClickable(false);
        // Restarting from elapsed time 0 right after clear means a second call never leaves two
        // loops running.
        Message msg = new Message();
        msg.what = RING_ANIM_WHAT;
        msg.arg1 = 0;
        handler.sendMessage(msg);
    }

    private void startRoundAnimator() {
        Message msg = new Message();
        msg.what = ROUND_ANIM_WHAT;
        msg.obj = 0f;
        handler.sendMessage(msg);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The sweep uses int arithmetic: an elapsed 100 000 ms gives 100 000 × 360 / 200 000 = 180
        // degrees, and the product stays within int range up to the final 200 010 ms.
        canvas.drawArc(oval, -90, process * 360 / PLAY_DELAY_MILLIS, false, ringPaint);
        // Full circle drawn with the halo paint; it is invisible while that paint's alpha is 0.
        canvas.drawArc(ovalRound, 0f, 360f, false, ringRoundPaint);
    }

    private static class RingHandler extends Handler {

        /**
         * A weak reference lets queued delayed messages run without keeping a detached view alive;
         * messages for a collected view are ignored.
         */
        private WeakReference<RoomRingView> ringViewWeakReference;

        public RingHandler(RoomRingView roomRingView) {
            this.ringViewWeakReference = new WeakReference<>(roomRingView);
        }

        @Override
        public void handleMessage(Message msg) {

            if (ringViewWeakReference == null || ringViewWeakReference.get() == null) {
                return;
            }

            RoomRingView roomRingView = ringViewWeakReference.get();

            switch (msg.what) {
                case RING_ANIM_WHAT:
                    roomRingView.setProcess(msg.arg1);

                    // Ticks continue while elapsed ≤ limit, so the message carrying 200 010 ms
                    // draws the full 360° arc and takes the end branch.
                    if (msg.arg1 <= PLAY_DELAY_MILLIS) {
                        Message msgRing = new Message();
                        msgRing.what = RING_ANIM_WHAT;
                        msgRing.arg1 = msg.arg1 + FRAME_MILLIS;
                        this.sendMessageDelayed(msgRing, FRAME_MILLIS);
                    } else {
                        roomRingView.setClickable(true);
                        roomRingView.startRoundAnimator();
                        if (roomRingView.mOnCountDownListener != null) {
                            roomRingView.mOnCountDownListener.onEnd();
                        }
                    }
                    break;
                case ROUND_ANIM_WHAT:
                    // Halo growth travels as a boxed float in obj rather than in arg1, so
                    // fractional steps can accumulate.
                    float extendLength = (float) msg.obj;
                    if (extendLength <= roomRingView.roundExtendLength) {
                        roomRingView.setRoundProcess(extendLength);
                    }
                    Message msgRound = new Message();
                    msgRound.what = ROUND_ANIM_WHAT;
                    // At full extension the next tick restarts from 0, so the halo pulses about
                    // once per second until clear; a value that overshoots the extension is not
                    // drawn.
                    if (extendLength >= roomRingView.roundExtendLength) {
                        msgRound.obj = 0f;
                    } else {
                        msgRound.obj = extendLength + roomRingView.roundRadiusExtendDelta;
                    }
                    this.sendMessageDelayed(msgRound, FRAME_MILLIS);
                    break;
            }
        }
    }

    private OnCountDownListener mOnCountDownListener;

    public void setOnCountDownListener(OnCountDownListener onCountDownListener) {
        mOnCountDownListener = onCountDownListener;
    }

    public interface OnCountDownListener {
        void onEnd();
    }
}
