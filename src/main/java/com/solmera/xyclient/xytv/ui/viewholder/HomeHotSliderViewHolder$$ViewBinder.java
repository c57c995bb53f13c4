/*
 * Binds the SliderLayout carousel of a HomeHotSliderViewHolder by resource id through ButterKnife,
 * failing if it is absent. unbind nulls that field.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.daimajia.slider.library.SliderLayout;
import com.solmera.xyclient.xytv.R;

public class HomeHotSliderViewHolder$$ViewBinder<T extends HomeHotSliderViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.id_home_hot_slider, "field 'mSliderLayout'");
        target.mSliderLayout = finder.castView(view, R.id.id_home_hot_slider, "field 'mSliderLayout'");
    }

    @Override public void unbind(T target) {
        target.mSliderLayout = null;
    }
}
