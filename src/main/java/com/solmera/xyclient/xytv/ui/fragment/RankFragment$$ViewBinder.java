/*
 * Finds the list view by its id in the inflated layout, fails if it is missing or of the wrong
 * type, stores it in the fragment's list field, and clears that field on unbind.
 */
package com.solmera.xyclient.xytv.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.framework.view.XListView;

public class RankFragment$$ViewBinder<T extends RankFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_innerscrollview, "field 'mXListView'");
    target.mXListView = finder.castView(view, R.id.id_stickynavlayout_innerscrollview, "field 'mXListView'");
  }

  @Override
  public void unbind(T target) {
    // RankFragment checks this field for null, so clearing it here makes later responses do
    // nothing.
    target.mXListView = null;
  }
}
