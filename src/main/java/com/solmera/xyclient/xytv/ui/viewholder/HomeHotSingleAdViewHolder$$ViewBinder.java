/*
 * Binds the label text and cover image of a HomeHotSingleAdViewHolder by resource id through
 * ButterKnife, failing if either view is missing. unbind nulls both fields.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;

public class HomeHotSingleAdViewHolder$$ViewBinder<T extends HomeHotSingleAdViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.id_home_hot_live_detail, "field 'tvLable'");
        target.tvLable = finder.castView(view, R.id.id_home_hot_live_detail, "field 'tvLable'");
        view = finder.findRequiredView(source, R.id.id_home_hot_cover, "field 'mCover'");
        target.mCover = finder.castView(view, R.id.id_home_hot_cover, "field 'mCover'");
        
    }

    /**
     * This clears exactly the two fields that bind filled.
     */
    @Override public void unbind(T target) {
        target.tvLable = null;
        target.mCover = null;
    }
}
