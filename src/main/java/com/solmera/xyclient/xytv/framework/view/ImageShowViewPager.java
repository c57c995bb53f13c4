/*
 * A ViewPager whose paging is gated by the current TouchImageView. Each touch is first turned into
 * a horizontal and vertical offset from the last touch-down. The pager only handles the touch, or
 * intercepts it, when that view reports pagerCanScroll(), or when its edge flags agree with the
 * drag direction. Exceptions inside either handler are printed and the event is reported as not
 * handled.
 */
package com.solmera.xyclient.xytv.framework.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ImageShowViewPager extends ViewPager {
    /**
     * Must be assigned before touches arrive; if it is null, the exception is caught and both
     * handlers return false.
     */
    public TouchImageView mCurrentView;
    PointF last;
    
    public ImageShowViewPager(Context context) {
        super(context);
    }

    public ImageShowViewPager(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    /**
     * 处理事件
     *
     */
    private float[] handleMotionEvent(MotionEvent event)
    {
        // Returns null for down and pointer events; for a move or release it returns the first
        // pointer's offset from the last ACTION_DOWN.
        float[] difference = null;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                last = new PointF(event.getX(0), event.getY(0));
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            {
                final PointF curr = new PointF(event.getX(0), event.getY(0));
                // Depends on last from an earlier ACTION_DOWN; a move with no prior down throws,
                // and the throw is swallowed by the callers.
                difference = new float[] { curr.x - last.x, curr.y - last.y };
            }
            break;
        case MotionEvent.ACTION_POINTER_UP:
            break;
        }
        return difference;
    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;

        try {
            // On a release the superclass always sees the event first, before the gates below, so
            // it can finish a drag.
            if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                super.onTouchEvent(ev);
            }
            float[] difference = handleMotionEvent(ev);
            
            // Paging is allowed outright whenever the view says so; otherwise the drag direction
            // decides.
            if (mCurrentView.pagerCanScroll()) {
                result = super.onTouchEvent(ev);
            } else if (difference != null && mCurrentView.onRightSide && difference[0] < 0) {
                result = super.onTouchEvent(ev);
            } else if (difference != null && mCurrentView.onLeftSide && difference[0] > 0) {
                result = super.onTouchEvent(ev);
            } else if (difference == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide)) {
                result = super.onTouchEvent(ev);
            }

        } catch (Exception e) {

            // Any failure ends in a false result, so the touch is treated as not handled rather
            // than crashing.
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                super.onInterceptTouchEvent(ev);
            }
            float[] difference = handleMotionEvent(ev);
            
            if (mCurrentView.pagerCanScroll()) {
                result = super.onInterceptTouchEvent(ev);
            } else if (difference != null && mCurrentView.onRightSide && difference[0] < 0) {
                result = super.onInterceptTouchEvent(ev);
            } else if (difference != null && mCurrentView.onLeftSide && difference[0] > 0) {
                result = super.onInterceptTouchEvent(ev);
            } else if (difference == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide)) {
                result = super.onInterceptTouchEvent(ev);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
        return result;
    }

}
