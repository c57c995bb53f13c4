/*
 * Binds the identification screen's views and click handlers to an IdentificationActivity
 * instance. bind() looks up eight views by resource id and stores them in the target's fields,
 * then attaches debounced click listeners that forward to the target's four click methods.
 * unbind() clears only the eight view fields; the listeners stay attached to their views.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.framework.view.GPEditText;

/**
 * Implements the ButterKnife.ViewBinder contract for IdentificationActivity.
 * ButterKnife.bind(this) in the activity and ButterKnife.unbind(this) in its onDestroy call the
 * two methods here.
 */
public class IdentificationActivity$$ViewBinder<T extends IdentificationActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field when the id is missing from
        // the layout, so a renamed layout id breaks binding at startup, not at first use.
        view = finder.findRequiredView(source, R.id.id_identification_front, "field 'mPicFront'");
        // castView casts to the field's declared type, for example SimpleDraweeView for mPicFront.
        target.mPicFront = finder.castView(view, R.id.id_identification_front, "field 'mPicFront'");
        view = finder.findRequiredView(source, R.id.id_identification_back, "field 'mPicBack'");
        target.mPicBack = finder.castView(view, R.id.id_identification_back, "field 'mPicBack'");
        view = finder.findRequiredView(source, R.id.id_identification_inhand, "field 'mPicInhand'");
        target.mPicInhand = finder.castView(view, R.id.id_identification_inhand, "field 'mPicInhand'");
        view = finder.findRequiredView(source, R.id.id_identification_real_name, "field 'mRealName'");
        target.mRealName = finder.castView(view, R.id.id_identification_real_name, "field 'mRealName'");
        view = finder.findRequiredView(source, R.id.id_identification_id_num, "field 'mIdNum'");
        target.mIdNum = finder.castView(view, R.id.id_identification_id_num, "field 'mIdNum'");
        view = finder.findRequiredView(source, R.id.id_identification_front_tv, "field 'tvFront'");
        target.tvFront = finder.castView(view, R.id.id_identification_front_tv, "field 'tvFront'");
        view = finder.findRequiredView(source, R.id.id_identification_back_tv, "field 'tvBack'");
        target.tvBack = finder.castView(view, R.id.id_identification_back_tv, "field 'tvBack'");
        view = finder.findRequiredView(source, R.id.id_identification_inhand_tv, "field 'tvInhand'");
        target.tvInhand = finder.castView(view, R.id.id_identification_inhand_tv, "field 'tvInhand'");
        view = finder.findRequiredView(source, R.id.id_identification_btn_complete, "method 'onCompleteClick'");
        // DebouncingOnClickListener ignores a second click that arrives before the main loop has
        // run again, so a quick double tap on the complete button opens one dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCompleteClick();
            }
        });
        view = finder.findRequiredView(source, R.id.id_identification_front_container, "method 'onFrontClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFrontClick();
            }
        });
        view = finder.findRequiredView(source, R.id.id_identification_back_container, "method 'onBackClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
        view = finder.findRequiredView(source, R.id.id_identification_inhand_container, "method 'onInhandClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onInhandClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields releases the view references when the activity is destroyed.
        target.mPicFront = null;
        target.mPicBack = null;
        target.mPicInhand = null;
        target.mRealName = null;
        target.mIdNum = null;
        target.tvFront = null;
        target.tvBack = null;
        target.tvInhand = null;
    }
}
