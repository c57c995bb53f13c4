/*
 * Butter Knife binder for HomeFoundGridViewHolder: bind looks up four views by id in the source
 * and stores them in the holder's fields, and unbind clears those fields. A missing id makes
 * findRequiredView fail, with the quoted field name in its message.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solmera.xyclient.xytv.R;

// Generated code from Butter Knife. Do not modify!
public class HomeFoundGridViewHolder$$ViewBinder<T extends com.solmera.xyclient.xytv.ui.viewholder.HomeFoundGridViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_home_found_item_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.id_home_found_item_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.id_found_more, "field 'tvMore'");
    target.tvMore = finder.castView(view, R.id.id_found_more, "field 'tvMore'");
    view = finder.findRequiredView(source, R.id.id_home_found_item_list, "field 'mFoundRecyclerView'");
    target.mFoundRecyclerView = finder.castView(view, R.id.id_home_found_item_list, "field 'mFoundRecyclerView'");
    // No castView here because vContainer is declared as a plain View.
    view = finder.findRequiredView(source, R.id.id_home_found_latestlive, "field 'vContainer'");
    target.vContainer = view;
  }

  /**
   * Dropping the references lets the old views be released once the holder is unbound.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvMore = null;
    target.mFoundRecyclerView = null;
    target.vContainer = null;
  }
}
