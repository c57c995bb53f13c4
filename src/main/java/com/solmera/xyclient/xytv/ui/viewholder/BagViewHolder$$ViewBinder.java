/*
 * Fills the six view fields of a BagViewHolder with views found by id in the given source, and
 * clears them again in unbind. findRequiredView takes a field description to use in its error
 * message, and castView converts each view to its field's type. vGiftContain is stored as a plain
 * View with no cast.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;

public class BagViewHolder$$ViewBinder<T extends BagViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.id_gift_cover, "field 'mCover'");
        target.mCover = finder.castView(view, R.id.id_gift_cover, "field 'mCover'");
        view = finder.findRequiredView(source, R.id.id_gift_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.id_gift_title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.id_gift_price, "field 'mPrice'");
        target.mPrice = finder.castView(view, R.id.id_gift_price, "field 'mPrice'");
        view = finder.findRequiredView(source, R.id.id_gift_contain, "field 'vGiftContain'");
        target.vGiftContain = view;
        view = finder.findRequiredView(source, R.id.tv_gift_num, "field 'giftNumTv'");
        target.giftNumTv = finder.castView(view, R.id.tv_gift_num, "field 'giftNumTv'");
        view = finder.findRequiredView(source, R.id.tv_gift_day, "field 'giftDayTv'");
        target.giftDayTv = finder.castView(view, R.id.tv_gift_day, "field 'giftDayTv'");
    }

    @Override
    public void unbind(T target) {
        // Setting every field to null means the holder keeps no references to the bound views.
        target.mCover = null;
        target.mTitle = null;
        target.mPrice = null;
        target.vGiftContain = null;
        target.giftNumTv = null;
        target.giftDayTv = null;
    }
}
