/*
 * Looks up the view with id id_home_game_list in the given source, fails if it is absent, assigns
 * it to mXRecyclerView, and clears that field again on unbind.
 */
package com.solmera.xyclient.xytv.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.solmera.xyclient.xytv.R;

public class HomeKaiheiFragment$$ViewBinder<T extends HomeKaiheiFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_home_game_list, "field 'mXRecyclerView'");
    target.mXRecyclerView = finder.castView(view, R.id.id_home_game_list, "field 'mXRecyclerView'");
  }

  @Override public void unbind(T target) {
    // With the field null, the list callbacks in HomeKaiheiFragment stop early instead of touching
    // a released view.
    target.mXRecyclerView = null;
  }
}
