/*
 * Connects ShowRecommendItemViewHolder's container, cover image and title fields to views by
 * resource id, fails if an id is missing, and casts each to its field's type. unbind clears all
 * three.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;

// Generated code from Butter Knife. Do not modify!
public class ShowRecommendItemViewHolder$$ViewBinder<T extends ShowRecommendItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The container is a RelativeLayout. The cover uses the same id, id_show_cell_cover, as
    // ShowMoreItemViewHolder's cover.
    view = finder.findRequiredView(source, R.id.id_show_recommend_container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.id_show_recommend_container, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.id_show_cell_cover, "field 'mRecommendCoverView'");
    target.mRecommendCoverView = finder.castView(view, R.id.id_show_cell_cover, "field 'mRecommendCoverView'");
    view = finder.findRequiredView(source, R.id.id_recommend_cell_title, "field 'mRecommendTitleView'");
    target.mRecommendTitleView = finder.castView(view, R.id.id_recommend_cell_title, "field 'mRecommendTitleView'");
  }

  /**
   * Clearing the fields drops the holder's references to the unbound views.
   */
  @Override public void unbind(T target) {
    target.mContainer = null;
    target.mRecommendCoverView = null;
    target.mRecommendTitleView = null;
  }
}
