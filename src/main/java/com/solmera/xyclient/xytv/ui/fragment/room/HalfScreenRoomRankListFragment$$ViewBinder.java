/*
 * ButterKnife binder for the rank list fragment: it finds the list and the hint layout by id in
 * the inflated view and assigns them to the fragment's fields, and unbind sets both back to null.
 */
package com.solmera.xyclient.xytv.ui.fragment.room;

import android.view.View;

import butterknife.ButterKnife;

import com.solmera.xyclient.xytv.R;

public class HalfScreenRoomRankListFragment$$ViewBinder<T extends com.solmera.xyclient.xytv.ui.fragment.room.HalfScreenRoomRankListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the layout lacks this id, so
    // both views must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.rank_list_recycleview, "field 'rankListRecyclerView'");
    target.rankListRecyclerView = finder.castView(view, R.id.rank_list_recycleview, "field 'rankListRecyclerView'");
    view = finder.findRequiredView(source, R.id.rank_tishi_layout, "field 'tishiLayout'");
    target.tishiLayout = finder.castView(view, R.id.rank_tishi_layout, "field 'tishiLayout'");
  }

  @Override
  public void unbind(T target) {
    target.rankListRecyclerView = null;
    target.tishiLayout = null;
  }
}
