/*
 * Links the fragment's mRecyclerView field to the view with id id_column_list found in the given
 * source, failing when no such view exists, and sets the field back to null on unbind.
 */
package com.solmera.xyclient.xytv.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.solmera.xyclient.xytv.R;

public class ShowComlumnFragment$$ViewBinder<T extends ShowComlumnFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_column_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.id_column_list, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
