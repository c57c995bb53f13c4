/*
 * Stand-in for the app's modified Android-PullToRefresh copy's PullToRefreshWebView2: pull to
 * refresh around a WebView. A pull down may start only while getmIsReadyForPullDown() is true
 * (the page's script sets it).
 */
package com.handmark.pulltorefresh.library.extras;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.concurrent.atomic.AtomicBoolean;

public class PullToRefreshWebView2 extends PullToRefreshBase<WebView> {
    private final AtomicBoolean mIsReadyForPullDown = new AtomicBoolean(true);

    public PullToRefreshWebView2(Context context) {
        super(context);
    }

    public PullToRefreshWebView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        WebView view = new WebView(context);
        view.setId(generateViewId());
        return view;
    }

    public AtomicBoolean getmIsReadyForPullDown() {
        return mIsReadyForPullDown;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return mIsReadyForPullDown.get() && super.isReadyForPullStart();
    }
}
