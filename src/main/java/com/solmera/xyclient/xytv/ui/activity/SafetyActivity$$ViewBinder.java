/*
 * Finds the phone-binding bar and the identification bar by id in the given source and assigns
 * them to the target's two fields. findRequiredView fails if either id is missing from the layout.
 * No listeners are attached here, because the activity sets its own click handling. unbind nulls
 * both fields.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.ui.view.HorizontalBarView;

public class SafetyActivity$$ViewBinder<T extends com.solmera.xyclient.xytv.ui.activity.SafetyActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.id_settings_horizontalbar_phone, "field 'mBindPhone'");
        target.mBindPhone = finder.castView(view, R.id.id_settings_horizontalbar_phone, "field 'mBindPhone'");
        view = finder.findRequiredView(source, R.id.id_settings_horizontalbar_identification, "field 'mIdentification'");
        target.mIdentification =
                finder.castView(view, R.id.id_settings_horizontalbar_identification, "field 'mIdentification'");
    }

    @Override public void unbind(T target) {
        target.mBindPhone = null;
        target.mIdentification = null;
    }
}
