/*
 * Connects ShowListViewHolder's three view fields to views in its item layout, and disconnects
 * them. bind looks up each view by resource id and casts it to the field's type. unbind sets the
 * same three fields to null, so it must stay in step with bind whenever a field is added.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solmera.xyclient.xytv.R;

// Generated code from Butter Knife. Do not modify!
public class ShowListViewHolder$$ViewBinder<T extends ShowListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent from the
    // layout, rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.id_show_item_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.id_show_item_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.id_show_item_list, "field 'mShowRecyclerView'");
    target.mShowRecyclerView = finder.castView(view, R.id.id_show_item_list, "field 'mShowRecyclerView'");
    view = finder.findRequiredView(source, R.id.id_h5_show_more, "field 'mH5ShowMore'");
    target.mH5ShowMore = finder.castView(view, R.id.id_h5_show_more, "field 'mH5ShowMore'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.mShowRecyclerView = null;
    target.mH5ShowMore = null;
  }
}
