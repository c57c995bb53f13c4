/*
 * Attaches GiftCellViewHolder's four view fields to the views in its item layout. bind finds each
 * view by resource id as a required view and casts it to the field's type, and the field name goes
 * into the message if the view is missing. unbind sets every field back to null so the holder no
 * longer refers to those views.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;

/**
 * Field and method binding for {@link GiftCellViewHolder}.
 */
public class GiftCellViewHolder$$ViewBinder<T extends com.solmera.xyclient.xytv.ui.viewholder.GiftCellViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_gift_cover, "field 'mCover'");
    target.mCover = finder.castView(view, R.id.id_gift_cover, "field 'mCover'");
    view = finder.findRequiredView(source, R.id.id_gift_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.id_gift_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.id_gift_price, "field 'mPrice'");
    target.mPrice = finder.castView(view, R.id.id_gift_price, "field 'mPrice'");
    view = finder.findRequiredView(source, R.id.id_gift_contain, "field 'vGiftContain'");
    // vGiftContain is a plain View, so it is assigned without a cast.
    target.vGiftContain = view;
  }

  @Override public void unbind(T target) {
    target.mCover = null;
    target.mTitle = null;
    target.mPrice = null;
    target.vGiftContain = null;
  }
}
