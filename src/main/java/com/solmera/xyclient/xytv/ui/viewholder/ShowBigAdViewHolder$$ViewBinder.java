/*
 * Binds the label, container and cover of a ShowBigAdViewHolder by resource id through
 * ButterKnife. The layout must provide all three views. unbind nulls those same fields.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;

public class ShowBigAdViewHolder$$ViewBinder<T extends ShowBigAdViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.id_home_hot_live_detail, "field 'tvLable'");
        target.tvLable = finder.castView(view, R.id.id_home_hot_live_detail, "field 'tvLable'");
        view = finder.findRequiredView(source, R.id.id_big_ad_container, "field 'vContainer'");
        target.vContainer = finder.castView(view, R.id.id_big_ad_container, "field 'vContainer'");
        view = finder.findRequiredView(source, R.id.id_home_hot_cover, "field 'mCover'");
        target.mCover = finder.castView(view, R.id.id_home_hot_cover, "field 'mCover'");
    }

    /**
     * This clears the three fields that bind filled, in the same order.
     */
    @Override public void unbind(T target) {
        target.tvLable = null;
        target.vContainer = null;
        target.mCover = null;
    }
}
