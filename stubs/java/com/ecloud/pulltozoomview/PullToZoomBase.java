/* Stand-in for PullZoomView's PullToZoomBase: the pull-zoom listener and switches the app uses. */
package com.ecloud.pulltozoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class PullToZoomBase extends LinearLayout {

    public interface OnPullZoomListener {
        void onPullZooming(int newScrollValue);

        void onPullZoomEnd();
    }

    protected OnPullZoomListener onPullZoomListener;
    protected boolean enablePullDown = true;
    protected boolean parallax = true;

    public PullToZoomBase(Context context) {
        super(context);
    }

    public PullToZoomBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPullZoomListener(OnPullZoomListener listener) {
        onPullZoomListener = listener;
    }

    public void setEnablePullDown(boolean enable) {
        enablePullDown = enable;
    }

    public boolean isPullDownEnabled() {
        return enablePullDown;
    }

    public void setParallax(boolean parallax) {
        this.parallax = parallax;
    }

    public boolean isParallax() {
        return parallax;
    }
}
