/*
 * Fills and clears the four view fields of the education cell holder. bind looks up each required
 * view by its layout id in the source and casts it to the field's type, in the order cover, head,
 * VIP badge, title. unbind nulls the same four fields so the holder no longer refers to those
 * views.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;

public class HomeGameCellEducationHolder$$ViewBinder<T extends HomeGameCellEducationHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string names the field so that a missing or wrongly typed view can be reported against
    // it.
    view = (View) finder.findRequiredView(source, R.id.id_game_education_item_cover, "field 'mCover'");
    target.mCover = (SimpleDraweeView) finder.castView(view, R.id.id_game_education_item_cover, "field 'mCover'");
    view = (View) finder.findRequiredView(source, R.id.id_game_education_item_head, "field 'mHead'");
    target.mHead = (SimpleDraweeView) finder.castView(view, R.id.id_game_education_item_head, "field 'mHead'");
    view = (View) finder.findRequiredView(source, R.id.id_game_education_item_vip, "field 'mVip'");
    target.mVip = (ImageView) finder.castView(view, R.id.id_game_education_item_vip, "field 'mVip'");
    view = (View) finder.findRequiredView(source, R.id.id_game_education_item_title, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.id_game_education_item_title, "field 'mTitle'");
  }

  @Override public void unbind(T target) {
    target.mCover = null;
    target.mHead = null;
    target.mVip = null;
    target.mTitle = null;
  }
}
