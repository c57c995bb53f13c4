/*
 * Generated ButterKnife binder that connects the fragment's nine view fields to views in its
 * inflated layout and later clears them. bind looks up each id with findRequiredView, which throws
 * with the quoted field description when the id is not found. It then casts the view to the
 * field's declared type. unbind sets the same nine fields back to null, so the fragment keeps no
 * view references after its views are gone.
 */
package com.solmera.xyclient.xytv.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.ui.view.GangUpItemView;

public class RadioGroupGangUpingFragment$$ViewBinder<T extends com.solmera.xyclient.xytv.ui.fragment.RadioGroupGangUpingFragment>
    implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view passed to ButterKnife.bind(this, mRoot) in onCreateView. The quoted
   * strings only show up in error messages, so renaming a field here changes no lookup.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_layout, "field 'topLayout'");
    target.topLayout = finder.castView(view, R.id.top_layout, "field 'topLayout'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'");
    target.bottomLayout = finder.castView(view, R.id.bottom_layout, "field 'bottomLayout'");
    view = finder.findRequiredView(source, R.id.bottom_text, "field 'bottomTv'");
    target.bottomTv = finder.castView(view, R.id.bottom_text, "field 'bottomTv'");
    view = finder.findRequiredView(source, R.id.no_data_text, "field 'noDataText'");
    target.noDataText = finder.castView(view, R.id.no_data_text, "field 'noDataText'");
    view = finder.findRequiredView(source, R.id.ganguping_item01, "field 'itemView01'");
    target.itemView01 = finder.castView(view, R.id.ganguping_item01, "field 'itemView01'");
    view = finder.findRequiredView(source, R.id.ganguping_item02, "field 'itemView02'");
    target.itemView02 = finder.castView(view, R.id.ganguping_item02, "field 'itemView02'");
    view = finder.findRequiredView(source, R.id.ganguping_item03, "field 'itemView03'");
    target.itemView03 = finder.castView(view, R.id.ganguping_item03, "field 'itemView03'");
    view = finder.findRequiredView(source, R.id.finish_btn, "field 'finishBtn'");
    target.finishBtn = finder.castView(view, R.id.finish_btn, "field 'finishBtn'");
    view = finder.findRequiredView(source, R.id.cancle_btn, "field 'cancleBtn'");
    target.cancleBtn = finder.castView(view, R.id.cancle_btn, "field 'cancleBtn'");
  }

  /**
   * Must null the same fields that bind sets; a field bound above but left out here would keep its
   * view referenced after unbind.
   */
  @Override public void unbind(T target) {
    target.topLayout = null;
    target.bottomLayout = null;
    target.bottomTv = null;
    target.noDataText = null;
    target.itemView01 = null;
    target.itemView02 = null;
    target.itemView03 = null;
    target.finishBtn = null;
    target.cancleBtn = null;
  }
}
