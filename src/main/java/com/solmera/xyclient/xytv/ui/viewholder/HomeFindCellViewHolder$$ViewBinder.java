/*
 * Binding class for HomeFindCellViewHolder. bind looks up the cover image, title text and cell
 * container by id and assigns them to the holder's fields; it fails with the quoted field name
 * when a view is missing or has the wrong type. unbind sets all three fields back to null.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;

public class HomeFindCellViewHolder$$ViewBinder<T extends com.solmera.xyclient.xytv.ui.viewholder.HomeFindCellViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_home_hot_multiple_cell_cover, "field 'mCover'");
    target.mCover = (SimpleDraweeView) finder.castView(view, R.id.id_home_hot_multiple_cell_cover, "field 'mCover'");
    view = finder.findRequiredView(source, R.id.id_home_hot_multiple_cell_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.id_home_hot_multiple_cell_title, "field 'tvTitle'");
    // The container is stored as a plain View, so no cast is needed; the holder attaches its click
    // listener to it.
    view = finder.findRequiredView(source, R.id.id_home_attention_findcell, "field 'vCellContainer'");
    target.vCellContainer = view;
  }

  @Override
  public void unbind(T target) {
    target.mCover = null;
    target.tvTitle = null;
    target.vCellContainer = null;
  }
}
