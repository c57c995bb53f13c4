/*
 * Binds the three ad cell views of a HomeHotMultupleAdViewHolder through ButterKnife. The binder
 * looks up each required view by resource id in the source and casts it into the matching field on
 * the target. unbind nulls the same three fields, so the holder stops holding on to those views.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.ui.view.MultipleAdCellView;

public class HomeHotMultupleAdViewHolder$$ViewBinder<T extends HomeHotMultupleAdViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the source, and the quoted field text
        // names the field in that error. All three cells must therefore exist in the inflated
        // layout.
        view = finder.findRequiredView(source, R.id.id_home_multiple_ad_one, "field 'MMultipleAdCellViewOne'");
        target.MMultipleAdCellViewOne = finder.castView(view, R.id.id_home_multiple_ad_one, "field 'MMultipleAdCellViewOne'");
        view = finder.findRequiredView(source, R.id.id_home_multiple_ad_two, "field 'MMultipleAdCellViewTwo'");
        target.MMultipleAdCellViewTwo = finder.castView(view, R.id.id_home_multiple_ad_two, "field 'MMultipleAdCellViewTwo'");
        view = finder.findRequiredView(source, R.id.id_home_multiple_ad_three, "field 'MMultipleAdCellViewThree'");
        target.MMultipleAdCellViewThree = finder.castView(view, R.id.id_home_multiple_ad_three, "field 'MMultipleAdCellViewThree'");
    }

    /**
     * This clears exactly the fields that bind set.
     */
    @Override public void unbind(T target) {
        target.MMultipleAdCellViewOne = null;
        target.MMultipleAdCellViewTwo = null;
        target.MMultipleAdCellViewThree = null;
    }
}
