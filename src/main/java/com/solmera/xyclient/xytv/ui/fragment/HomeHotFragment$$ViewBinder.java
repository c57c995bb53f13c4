/*
 * Connects HomeHotFragment to its layout for ButterKnife: bind finds the required list view by id
 * and casts it into mRecyclerView, and unbind sets that field back to null.
 */
package com.solmera.xyclient.xytv.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.solmera.xyclient.xytv.R;

/**
 * 首页 热门 页
 */
public class HomeHotFragment$$ViewBinder<T extends HomeHotFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the target field, so a missing id in the layout is reported
    // against mRecyclerView.
    view = finder.findRequiredView(source, R.id.id_home_hot_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.id_home_hot_list, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
