/*
 * Attaches NewLiveListActivity's two annotated view fields to the views with matching ids in a
 * layout, and detaches them again on unbind.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solmera.xyclient.xytv.R;

public class NewLiveListActivity$$ViewBinder<T extends com.solmera.xyclient.xytv.ui.activity.NewLiveListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the quoted field when the id is absent, and
   * castView converts the found view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_new_live_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.id_new_live_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.id_new_live_scrollview, "field 'mPullToRefreshScrollView'");
    target.mPullToRefreshScrollView = finder.castView(view, R.id.id_new_live_scrollview, "field 'mPullToRefreshScrollView'");
  }

  /**
   * Nulling the fields stops the activity from holding its views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mPullToRefreshScrollView = null;
  }
}
