/*
 * A recycler view that tells a listener about every touch-down before normal dispatch.
 */
package com.solmera.xyclient.xytv.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class TouchXRecyclerView extends XRecyclerView {

    public interface OnTouchDownListener {
        void onDown();
    }

    private OnTouchDownListener onTouchDownListener;

    public TouchXRecyclerView(Context context) {
        super(context);
    }

    public TouchXRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchXRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs on each ACTION_DOWN that reaches this view, before XRecyclerView's own handling and
        // even when a child then takes the touch; other actions only pass through.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && onTouchDownListener != null) {
            onTouchDownListener.onDown();
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setOnTouchDownListener(OnTouchDownListener onTouchDownListener) {
        this.onTouchDownListener = onTouchDownListener;
    }
}
