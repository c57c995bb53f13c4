/*
 * Binding class for HomeAttentionFindHolder. bind assigns the list and bar views to the holder's
 * fields and makes the refresh view call onClickRefresh. unbind nulls the two fields and leaves
 * the click listener on the refresh view.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmera.xyclient.xytv.R;

public class HomeAttentionFindHolder$$ViewBinder<T extends com.solmera.xyclient.xytv.ui.viewholder.HomeAttentionFindHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_home_attention_list, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.id_home_attention_list, "field 'mRecyclerView'");
    // vSysFindBar is stored as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.id_home_attetion_sysfind_bar, "field 'vSysFindBar'");
    target.vSysFindBar = view;
    view = finder.findRequiredView(source, R.id.id_attention_refresh, "method 'onClickRefresh'");
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled, so rapid repeated taps call onClickRefresh once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickRefresh();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.vSysFindBar = null;
  }
}
