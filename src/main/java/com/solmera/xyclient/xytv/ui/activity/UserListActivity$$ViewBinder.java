/*
 * Binds the view with id id_search_fragment_lists to the activity's mRecyclerView field, failing
 * if the layout lacks it or it cannot be cast, and sets the field back to null on unbind.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.solmera.xyclient.xytv.R;

public class UserListActivity$$ViewBinder<T extends UserListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_search_fragment_lists, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.id_search_fragment_lists, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
