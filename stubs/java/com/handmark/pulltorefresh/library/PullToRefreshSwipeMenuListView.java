/*
 * Stand-in for the app's modified Android-PullToRefresh copy's PullToRefreshSwipeMenuListView: pull
 * to refresh around a SwipeMenuListView. As the library's list does, it adds its (here empty) loading
 * header to the list as a header view, so a row's list position is its adapter index + 1.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baoyz.swipemenulistview.SwipeMenuListView;

public class PullToRefreshSwipeMenuListView extends PullToRefreshBase<SwipeMenuListView> {
    public PullToRefreshSwipeMenuListView(Context context) {
        super(context);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
        SwipeMenuListView view = new SwipeMenuListView(context);
        view.setId(android.R.id.list);
        view.addHeaderView(new FrameLayout(context), null, false);
        return view;
    }
}
