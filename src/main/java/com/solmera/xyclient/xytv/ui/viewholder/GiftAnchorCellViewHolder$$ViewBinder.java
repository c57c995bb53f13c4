/*
 * Binding class that ButterKnife.bind uses for GiftAnchorCellViewHolder. bind looks up each
 * annotated view by id in the inflated row and assigns it to the holder's package-private fields.
 * unbind nulls them again so the holder drops its view references.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;

public class GiftAnchorCellViewHolder$$ViewBinder<T extends com.solmera.xyclient.xytv.ui.viewholder.GiftAnchorCellViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name in its message when the id is not in the
    // layout, and castView fails the same way when the view has the wrong type.
    view = finder.findRequiredView(source, R.id.id_anchor_head, "field 'mHead'");
    target.mHead = (SimpleDraweeView) finder.castView(view, R.id.id_anchor_head, "field 'mHead'");
    view = finder.findRequiredView(source, R.id.id_anchor_name, "field 'mName'");
    target.mName = (TextView) finder.castView(view, R.id.id_anchor_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.id_anchor_money, "field 'mMoney'");
    target.mMoney = (TextView) finder.castView(view, R.id.id_anchor_money, "field 'mMoney'");
    view = finder.findRequiredView(source, R.id.id_anchor_mask, "field 'ivMask'");
    target.ivMask = (ImageView) finder.castView(view, R.id.id_anchor_mask, "field 'ivMask'");
    view = finder.findRequiredView(source, R.id.id_anchor_selected, "field 'vCheckImage'");
    // vCheckImage is declared as a plain View, so no cast is needed.
    target.vCheckImage = view;
  }

  @Override
  public void unbind(T target) {
    target.mHead = null;
    target.mName = null;
    target.mMoney = null;
    target.ivMask = null;
    target.vCheckImage = null;
  }
}
