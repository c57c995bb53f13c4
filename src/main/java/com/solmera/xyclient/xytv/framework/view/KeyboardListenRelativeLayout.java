/*
 * Detects the soft keyboard by watching the bottom edge this layout receives in onLayout. The
 * largest bottom seen counts as the full size, and a smaller one means the keyboard has pushed the
 * layout up. The listener gets INIT on the first layout, SHOW while the bottom is short, and HIDE
 * once the bottom returns to the full value after a SHOW.
 */
package com.solmera.xyclient.xytv.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that reports the soft keyboard showing or hiding, worked out from its own height
 * changes (the window must resize for the keyboard).
 */
public class KeyboardListenRelativeLayout extends RelativeLayout {

    public static final int KEYBOARD_STATE_INIT = -1;
    public static final int KEYBOARD_STATE_HIDE = -2;
    public static final int KEYBOARD_STATE_SHOW = -3;

    /**
     * Set on the first layout, so the listener must be registered before that layout to receive
     * KEYBOARD_STATE_INIT.
     */
    private boolean mHasInit = false;
    private boolean mHasKeyboard = false;
    private int mHeight;

    private IOnKeyboardStateChangedListener onKeyboardStateChangedListener;

    public KeyboardListenRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnKeyboardStateChangedListener(IOnKeyboardStateChangedListener onKeyboardStateChangedListener) {
        this.onKeyboardStateChangedListener = onKeyboardStateChangedListener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!mHasInit) {
            mHasInit = true;
            // Uses the bottom coordinate b, not b - t, as the size to compare.
            mHeight = b;
            if (onKeyboardStateChangedListener != null) {
                onKeyboardStateChangedListener.onKeyboardStateChanged(KEYBOARD_STATE_INIT);
            }
        } else {
            // Only grows, so it always holds the tallest bottom seen so far.
            mHeight = mHeight < b ? b : mHeight;
        }
        // The full height is the largest seen; a shorter layout means the keyboard covers the rest.
        if (mHasInit && mHeight > b) {
            mHasKeyboard = true;
            if (onKeyboardStateChangedListener != null) {
                onKeyboardStateChangedListener.onKeyboardStateChanged(KEYBOARD_STATE_SHOW);
            }
        }
        // Example: with a full bottom of 1920, showing the keyboard gives b = 1100 and SHOW; the
        // next layout at 1920 clears mHasKeyboard and sends HIDE once. SHOW, by contrast, repeats
        // on every layout while b stays below 1920.
        if (mHasInit && mHasKeyboard && mHeight == b) {
            mHasKeyboard = false;
            if (onKeyboardStateChangedListener != null) {
                onKeyboardStateChangedListener.onKeyboardStateChanged(KEYBOARD_STATE_HIDE);
            }
        }
    }

    public interface IOnKeyboardStateChangedListener {
        void onKeyboardStateChanged(int state);
    }
}
