/*
 * Wires the four views of an UpLoadGameResultActivity into its package-visible fields and later
 * releases them. bind looks up each view by id in the given source and casts it to the field's
 * type, and unbind clears the same fields.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;

public class UpLoadGameResultActivity$$ViewBinder<T extends com.solmera.xyclient.xytv.ui.activity.UpLoadGameResultActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the target field, so a layout without this id fails with a
        // message that points at that field.
        view = finder.findRequiredView(source, R.id.left_iv, "field 'leftIv'");
        target.leftIv = finder.castView(view, R.id.left_iv, "field 'leftIv'");
        view = finder.findRequiredView(source, R.id.result_image, "field 'resultIv'");
        target.resultIv = finder.castView(view, R.id.result_image, "field 'resultIv'");
        view = finder.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn'");
        target.confirmBtn = finder.castView(view, R.id.confirm_btn, "field 'confirmBtn'");
        view = finder.findRequiredView(source, R.id.example_text, "field 'exampleTv'");
        target.exampleTv = finder.castView(view, R.id.example_text, "field 'exampleTv'");
    }

    @Override
    public void unbind(T target) {
        // Clearing must mirror the four assignments in bind so the activity keeps no reference to
        // the views.
        target.leftIv = null;
        target.resultIv = null;
        target.confirmBtn = null;
        target.exampleTv = null;
    }
}
