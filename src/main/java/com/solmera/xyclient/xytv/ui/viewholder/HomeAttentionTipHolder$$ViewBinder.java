/*
 * Fills and clears the tip holder's single view field: bind finds the required view by id in the
 * source and casts it into tvTipOperator, and unbind sets that field back to null.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solmera.xyclient.xytv.R;

public class HomeAttentionTipHolder$$ViewBinder<T extends HomeAttentionTipHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.id_home_attention_tip_operator, "field 'tvTipOperator'");
    target.tvTipOperator = (TextView) finder.castView(view, R.id.id_home_attention_tip_operator, "field 'tvTipOperator'");
  }

  @Override public void unbind(T target) {
    target.tvTipOperator = null;
  }
}
