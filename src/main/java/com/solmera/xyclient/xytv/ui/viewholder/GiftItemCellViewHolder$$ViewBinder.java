/*
 * Fills the six @Bind fields of a GiftItemCellViewHolder by id and clears them in unbind.
 * ButterKnife.bind in the holder's constructor reaches this class through its name.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;

public class GiftItemCellViewHolder$$ViewBinder<T extends com.solmera.xyclient.xytv.ui.viewholder.GiftItemCellViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id fails here with the quoted field description, so the gift cell layout must
        // contain every id, including both flag views.
        view = (View) finder.findRequiredView(source, R.id.id_gift_cover, "field 'mCover'");
        target.mCover = (SimpleDraweeView) finder.castView(view, R.id.id_gift_cover, "field 'mCover'");
        view = (View) finder.findRequiredView(source, R.id.id_gift_title, "field 'mTitle'");
        target.mTitle = (TextView) finder.castView(view, R.id.id_gift_title, "field 'mTitle'");
        view = (View) finder.findRequiredView(source, R.id.id_gift_price, "field 'mPrice'");
        target.mPrice = (TextView) finder.castView(view, R.id.id_gift_price, "field 'mPrice'");
        view = (View) finder.findRequiredView(source, R.id.id_gift_contain, "field 'vGiftContain'");
        // The container is kept as a plain View; the holder only changes its background.
        target.vGiftContain = view;
        view = (View) finder.findRequiredView(source, R.id.id_show_flag1, "field 'mShowFlag1'");
        target.mShowFlag1 = (SimpleDraweeView) finder.castView(view, R.id.id_show_flag1, "field 'mShowFlag1'");
        view = (View) finder.findRequiredView(source, R.id.id_show_flag2, "field 'mShowFlag2'");
        target.mShowFlag2 = (SimpleDraweeView) finder.castView(view, R.id.id_show_flag2, "field 'mShowFlag2'");
    }

    @Override public void unbind(T target) {
        // Once unbound, the fields are null and any use of them throws until bind runs again.
        target.mCover = null;
        target.mTitle = null;
        target.mPrice = null;
        target.vGiftContain = null;
        target.mShowFlag1 = null;
        target.mShowFlag2 = null;
    }
}
