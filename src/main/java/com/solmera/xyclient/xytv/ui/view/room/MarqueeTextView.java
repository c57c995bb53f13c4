package com.solmera.xyclient.xytv.ui.view.room;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Single-line TextView that scrolls (marquee) text too long to fit. A marquee runs only in a
 * focused view; setForceFocuse(true) makes it report focus so it scrolls without real focus.
 */
public class MarqueeTextView extends TextView {

    private boolean forceFocuse = false;

    public MarqueeTextView(Context context) {
        super(context);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    public void setForceFocuse(boolean force) {
        if (forceFocuse != force) {
            forceFocuse = force;
            // A selected TextView runs its marquee as a focused one does.
            setSelected(force);
        }
    }

    @Override
    public boolean isFocused() {
        return forceFocuse || super.isFocused();
    }
}
