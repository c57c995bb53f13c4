/*
 * Generated binder that wires HomeGameFragment's list view: bind finds the required view
 * id_home_game_list in the source and casts it into mXRecyclerView, and unbind sets that field
 * back to null.
 */
package com.solmera.xyclient.xytv.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.solmera.xyclient.xytv.R;

public class HomeGameFragment$$ViewBinder<T extends com.solmera.xyclient.xytv.ui.fragment.HomeGameFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.id_home_game_list, "field 'mXRecyclerView'");
    target.mXRecyclerView = (XRecyclerView) finder.castView(view, R.id.id_home_game_list, "field 'mXRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mXRecyclerView = null;
  }
}
