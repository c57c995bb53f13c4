/*
 * A ListView that adds a header TextView, whose height follows a downward pull at the top, and a
 * footer TextView for loading the next page. onTouchEvent grows the header while pulling; on
 * release it either holds the header at mRefreshDelta and calls onRefresh or collapses it, and
 * stopRefresh collapses it later. Load-more starts when the list is scrolled to its last row or
 * the footer is clicked, and mPullLoading blocks further calls until stopLoadMore. The list
 * registers itself as its own scroll listener and forwards scroll events to the listener set from
 * outside.
 */
package com.solmera.xyclient.xytv.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;

/**
 * ListView with pull-down refresh and load-more at the bottom. Both are off until enabled;
 * the listener is told when either starts and the caller ends them with stopRefresh /
 * stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Damping divisor for the pull: a 90 px finger move grows the header by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * Release threshold in dp, turned into pixels in mRefreshDelta.
     */
    private static final int PULL_REFRESH_DELTA_DP = 60;

    /**
     * -1 means no position is tracked; the next touch event seeds it.
     */
    private float mLastY = -1;
    private IXListViewListener mListViewListener;
    /**
     * setOnScrollListener is overridden to store the outside listener here, so this list remains
     * the real scroll listener.
     */
    private OnScrollListener mScrollListener;

    private TextView mHeaderView;
    private TextView mFooterView;

    private boolean mEnablePullRefresh = true;
    /**
     * True from a release past the threshold until stopRefresh; while set, the header is not
     * resized and no new refresh starts.
     */
    private boolean mPullRefreshing = false;
    private boolean mEnablePullLoad = false;
    /**
     * Blocks repeated onLoadMore calls until stopLoadMore or disabling load-more.
     */
    private boolean mPullLoading = false;
    private boolean mHasMore = true;
    /**
     * Pull threshold in pixels, 120 px at a density of 2.
     */
    private int mRefreshDelta;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        // Calls the super method because the override in this class only stores the listener.
        super.setOnScrollListener(this);
        mRefreshDelta = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PULL_REFRESH_DELTA_DP,
                getResources().getDisplayMetrics());

        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderView.setText(R.string.xlistview_header_hint_loading);
        mHeaderView.setHeight(0);
        // Added with zero height and not selectable, so it stays invisible until a pull opens it.
        addHeaderView(mHeaderView, null, false);

        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        // Footer padding is a quarter of the threshold, 30 px when it is 120 px.
        int pad = mRefreshDelta / 4;
        mFooterView.setPadding(0, pad, 0, pad);
        mFooterView.setText(R.string.xlistview_header_hint_loading);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, last, when the adapter is set.
        if (getFooterViewsCount() == 0) {
            addFooterView(mFooterView, null, false);
            mFooterView.setVisibility(mEnablePullLoad ? VISIBLE : GONE);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            mHeaderView.setHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooterView.setVisibility(enable ? VISIBLE : GONE);
        if (!enable) {
            // Clears a pending load so re-enabling later can start a new one.
            mPullLoading = false;
        }
    }

    /**
     * Shows whether more pages can be loaded: the footer text is hidden when there is none.
     */
    public void UpdateFooterText(boolean hasMore) {
        mHasMore = hasMore;
        // Besides emptying the text, mHasMore false makes startLoadMore return at once.
        mFooterView.setText(hasMore ? getResources().getText(R.string.xlistview_header_hint_loading) : "");
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
        }
        // The header collapses even if no refresh was running.
        mHeaderView.setHeight(0);
    }

    public void stopLoadMore() {
        mPullLoading = false;
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    private void startLoadMore() {
        // Loads only when enabled, not already loading and more pages exist.
        if (!mEnablePullLoad || mPullLoading || !mHasMore) {
            return;
        }
        mPullLoading = true;
        if (mListViewListener != null) {
            mListViewListener.onLoadMore(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds the position when a gesture reaches this method without its down event.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw Y is in screen coordinates, so it does not shift as the growing header moves
                // the list's content.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (mHeaderView.getHeight() > 0 || deltaY > 0)) {
                    // At the top, pulling down opens the header.
                    int height = Math.max(0, (int) (mHeaderView.getHeight() + deltaY / OFFSET_RADIO));
                    mHeaderView.setHeight(height);
                    // Keeps the list at its top so the opening header stays in view.
                    setSelection(0);
                }
                break;
            default:
                // Every other action, up and cancel included, ends the gesture and decides the
                // pull.
                mLastY = -1;
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0) {
                    // With a 120 px threshold, releasing at 150 px starts a refresh and snaps the
                    // header to 120; releasing at 100 px collapses it.
                    if (mHeaderView.getHeight() > mRefreshDelta) {
                        mPullRefreshing = true;
                        mHeaderView.setHeight(mRefreshDelta);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh(this, true);
                        }
                    } else {
                        mHeaderView.setHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Reaching the last row (the footer) loads the next page.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && getAdapter() != null && getAdapter().getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            // Forwarded after the load-more check, with the same arguments.
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * Refresh and load-more callbacks; fromView is this list.
     */
    public interface IXListViewListener {
        void onRefresh(View fromView, boolean isUpdateTime);

        void onLoadMore(View fromView);
    }
}
