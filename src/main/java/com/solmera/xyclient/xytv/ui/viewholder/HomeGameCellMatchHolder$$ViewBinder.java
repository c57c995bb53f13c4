/*
 * Fills and clears the match cell holder's three view fields: bind looks up the cover, VIP badge
 * and count views by layout id and casts each to its field type, and unbind sets all three back to
 * null.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;

public class HomeGameCellMatchHolder$$ViewBinder<T extends HomeGameCellMatchHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup uses the required variant, so a layout without one of these ids fails during
    // bind instead of leaving a null field.
    view = (View) finder.findRequiredView(source, R.id.id_game_match_item_cover, "field 'mCover'");
    target.mCover = (SimpleDraweeView) finder.castView(view, R.id.id_game_match_item_cover, "field 'mCover'");
    view = (View) finder.findRequiredView(source, R.id.id_game_match_item_vip, "field 'mVip'");
    target.mVip = (ImageView) finder.castView(view, R.id.id_game_match_item_vip, "field 'mVip'");
    view = (View) finder.findRequiredView(source, R.id.id_game_match_item_num, "field 'mNum'");
    target.mNum = (TextView) finder.castView(view, R.id.id_game_match_item_num, "field 'mNum'");
  }

  @Override public void unbind(T target) {
    target.mCover = null;
    target.mVip = null;
    target.mNum = null;
  }
}
