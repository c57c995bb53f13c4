/*
 * Binding class for HomeAttentionListHolder. bind assigns the list, tip container, tip message and
 * tip operator views to the holder's fields and makes the operator view call onClickTopTipOperator
 * through a debouncing listener. unbind nulls the four fields and leaves that listener in place.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmera.xyclient.xytv.R;

public class HomeAttentionListHolder$$ViewBinder<T extends com.solmera.xyclient.xytv.ui.viewholder.HomeAttentionListHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_home_attention_list, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.id_home_attention_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.id_home_attention_top_tip_container, "field 'vTopTipContainer'");
    target.vTopTipContainer = view;
    view = finder.findRequiredView(source, R.id.id_home_attention_tip_msg, "field 'tvTopTipMsg'");
    target.tvTopTipMsg = (TextView) finder.castView(view, R.id.id_home_attention_tip_msg, "field 'tvTopTipMsg'");
    // One lookup serves both the field and the click method, which is why its description names
    // both; a missing id fails with that text.
    view = finder.findRequiredView(source, R.id.id_home_attention_tip_operator, "field 'tvTopTipOperator' and method 'onClickTopTipOperator'");
    target.tvTopTipOperator = (TextView) finder.castView(view, R.id.id_home_attention_tip_operator, "field 'tvTopTipOperator'");
    // The debouncing listener ignores taps that come before the previous tap has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickTopTipOperator();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.vTopTipContainer = null;
    target.tvTopTipMsg = null;
    target.tvTopTipOperator = null;
  }
}
