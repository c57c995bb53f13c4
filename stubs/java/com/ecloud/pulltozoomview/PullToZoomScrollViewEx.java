/*
 * Stand-in for PullZoomView's PullToZoomScrollViewEx (the served one lacks setEnablePullDown): a
 * ScrollView whose column holds the children given in XML; the first child is the header. At the
 * top, a pull down stretches the header (onPullZooming) and the release restores it
 * (onPullZoomEnd). With parallax on, the header scrolls at half speed.
 */
package com.ecloud.pulltozoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class PullToZoomScrollViewEx extends PullToZoomBase {
    private final ScrollView scrollView;
    private final LinearLayout column;
    private final int touchSlop;
    private LinearLayout.LayoutParams headerLayoutParams;
    private int headerHeight = -1;
    private float downY;
    private boolean zooming;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scrollView = new ScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                View header = getHeaderView();
                if (parallax && header != null) {
                    header.setTranslationY(t / 2f);
                }
            }
        };
        scrollView.setId(generateViewId());
        column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        scrollView.addView(column, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(scrollView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        column.addView(child, index, params);
        if (column.getChildAt(0) == child && headerLayoutParams != null) {
            child.setLayoutParams(headerLayoutParams);
        }
    }

    public ScrollView getPullRootView() {
        return scrollView;
    }

    public View getHeaderView() {
        return column.getChildCount() > 0 ? column.getChildAt(0) : null;
    }

    public void setHeaderLayoutParams(LinearLayout.LayoutParams params) {
        headerLayoutParams = params;
        headerHeight = params.height;
        View header = getHeaderView();
        if (header != null) {
            header.setLayoutParams(params);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enablePullDown) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                zooming = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop && scrollView.getScrollY() == 0 && getHeaderView() != null) {
                    zooming = true;
                    if (headerHeight < 0) {
                        headerHeight = getHeaderView().getHeight();
                    }
                }
                break;
            default:
                break;
        }
        return zooming;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!zooming) {
            return false;
        }
        View header = getHeaderView();
        int pulled = (int) Math.max(0, ev.getY() - downY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setHeaderHeight(header, headerHeight + pulled);
                if (onPullZoomListener != null) {
                    onPullZoomListener.onPullZooming(-pulled);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                zooming = false;
                setHeaderHeight(header, headerHeight);
                if (onPullZoomListener != null) {
                    onPullZoomListener.onPullZoomEnd();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void setHeaderHeight(View header, int height) {
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        lp.height = height;
        header.setLayoutParams(lp);
    }
}
