/*
 * Looks up the required list view by id in the given source, casts it to XRecyclerView and stores
 * it in mRecyclerView. unbind clears that field again, which FansListActivity triggers in
 * onDestroy.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.solmera.xyclient.xytv.R;

public class FansListActivity$$ViewBinder<T extends com.solmera.xyclient.xytv.ui.activity.FansListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_search_fragment_lists, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.id_search_fragment_lists, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
