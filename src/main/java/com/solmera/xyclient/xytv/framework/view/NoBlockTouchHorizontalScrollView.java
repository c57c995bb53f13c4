/*
 * HorizontalScrollView that neither intercepts nor consumes touch events, so gestures pass on to
 * other views and its scroll position changes only through calls such as scrollTo from code.
 */
package com.solmera.xyclient.xytv.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView scrolled only from code: it takes no touches, so they reach the views
 * below it.
 */
public class NoBlockTouchHorizontalScrollView extends HorizontalScrollView {

    public NoBlockTouchHorizontalScrollView(Context context) {
        super(context);
    }

    public NoBlockTouchHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoBlockTouchHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Returning false even for ACTION_DOWN means no later events of that gesture are sent here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
