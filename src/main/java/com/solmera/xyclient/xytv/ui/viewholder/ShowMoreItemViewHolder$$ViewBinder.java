/*
 * Connects ShowMoreItemViewHolder's cover image, title and watch-number fields to their views by
 * resource id, and fails on any id missing from the layout. unbind nulls the same three fields.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;

// Generated code from Butter Knife. Do not modify!
public class ShowMoreItemViewHolder$$ViewBinder<T extends ShowMoreItemViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up and then cast to its field's type: SimpleDraweeView for the cover and
   * TextView for the two texts.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_show_cell_cover, "field 'mRecommendCoverView'");
    target.mRecommendCoverView = finder.castView(view, R.id.id_show_cell_cover, "field 'mRecommendCoverView'");
    view = finder.findRequiredView(source, R.id.id_new_cell_title, "field 'mNewTitleTv'");
    target.mNewTitleTv = finder.castView(view, R.id.id_new_cell_title, "field 'mNewTitleTv'");
    view = finder.findRequiredView(source, R.id.id_new_watch_number, "field 'mNewWatchNumberTv'");
    target.mNewWatchNumberTv = finder.castView(view, R.id.id_new_watch_number, "field 'mNewWatchNumberTv'");
  }

  /**
   * Clearing the fields releases the holder's references to the unbound views.
   */
  @Override public void unbind(T target) {
    target.mRecommendCoverView = null;
    target.mNewTitleTv = null;
    target.mNewWatchNumberTv = null;
  }
}
