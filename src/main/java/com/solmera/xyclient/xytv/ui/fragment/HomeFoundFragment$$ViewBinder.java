/*
 * bind looks up R.id.x_recyclerview in the source view and casts it into the fragment's
 * xRecyclerView field; ButterKnife's findRequiredView fails if the view is missing. unbind sets
 * the field back to null, which is what the fragment's null checks on xRecyclerView rely on.
 */
package com.solmera.xyclient.xytv.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.solmera.xyclient.xytv.R;

/**
 * 主页发现-fragment 视图绑定
 */
public class HomeFoundFragment$$ViewBinder<T extends com.solmera.xyclient.xytv.ui.fragment.HomeFoundFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.x_recyclerview, "field 'xRecyclerView'");
    target.xRecyclerView = (XRecyclerView) finder.castView(view, R.id.x_recyclerview, "field 'xRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.xRecyclerView = null;
  }
}
