/*
 * Connects the show-image view holder to its layout. bind looks up five views by id in the source:
 * the cover shadow, the shadow title, the countdown text, the countdown notice and the cover
 * image. It casts each to the type of its field and assigns it to the target. unbind sets all five
 * fields back to null so the holder no longer holds the views.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;

public class ShowImagesViewHolder$$ViewBinder<T extends ShowImagesViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a missing or mistyped view fails with the quoted field
   * description.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_show_cover_shadow, "field 'mCoverShadow'");
    target.mCoverShadow = finder.castView(view, R.id.item_show_cover_shadow, "field 'mCoverShadow'");
    view = finder.findRequiredView(source, R.id.item_show_shadow_title, "field 'mShadowTitle'");
    target.mShadowTitle = finder.castView(view, R.id.item_show_shadow_title, "field 'mShadowTitle'");
    view = finder.findRequiredView(source, R.id.item_show_time, "field 'mTimeCount'");
    target.mTimeCount = finder.castView(view, R.id.item_show_time, "field 'mTimeCount'");
    view = finder.findRequiredView(source, R.id.item_show_time_notice, "field 'mTimeCountNotice'");
    target.mTimeCountNotice = finder.castView(view, R.id.item_show_time_notice, "field 'mTimeCountNotice'");
    view = finder.findRequiredView(source, R.id.item_show_cover, "field 'mCover'");
    target.mCover = finder.castView(view, R.id.item_show_cover, "field 'mCover'");
  }

  @Override public void unbind(T target) {
    target.mCoverShadow = null;
    target.mShadowTitle = null;
    target.mTimeCount = null;
    target.mTimeCountNotice = null;
    target.mCover = null;
  }
}
