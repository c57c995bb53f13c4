/*
 * Wires the gang-up recruit fragment's layout views into its fields and clears them again. bind
 * finds each of seven ids in the source view through the finder and casts it to the field's type.
 * unbind nulls those same seven fields, so the fragment keeps no view references once unbound.
 */
package com.solmera.xyclient.xytv.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.ui.view.GangUpItemView;

public class RadioGroupGangUpRecruitFragment$$ViewBinder<T extends com.solmera.xyclient.xytv.ui.fragment.RadioGroupGangUpRecruitFragment>
        implements
        ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the layout; the description string
        // only serves that error message and the one from castView, so it must keep naming the
        // right field.
        view = finder.findRequiredView(source, R.id.top_layout, "field 'topLayout'");
        target.topLayout = finder.castView(view, R.id.top_layout, "field 'topLayout'");
        view = finder.findRequiredView(source, R.id.no_data_text, "field 'noDataText'");
        target.noDataText = finder.castView(view, R.id.no_data_text, "field 'noDataText'");
        view = finder.findRequiredView(source, R.id.recruit_item01, "field 'itemView01'");
        target.itemView01 = finder.castView(view, R.id.recruit_item01, "field 'itemView01'");
        view = finder.findRequiredView(source, R.id.recruit_item02, "field 'itemView02'");
        target.itemView02 = finder.castView(view, R.id.recruit_item02, "field 'itemView02'");
        view = finder.findRequiredView(source, R.id.recruit_item03, "field 'itemView03'");
        target.itemView03 = finder.castView(view, R.id.recruit_item03, "field 'itemView03'");
        view = finder.findRequiredView(source, R.id.open_this, "field 'openThisBtn'");
        target.openThisBtn = finder.castView(view, R.id.open_this, "field 'openThisBtn'");
        view = finder.findRequiredView(source, R.id.open_next, "field 'nextBtn'");
        target.nextBtn = finder.castView(view, R.id.open_next, "field 'nextBtn'");
    }

    @Override
    public void unbind(T target) {
        // Must clear exactly the fields bind sets; a field added to bind but not here would keep
        // its view alive after unbinding.
        target.topLayout = null;
        target.noDataText = null;
        target.itemView01 = null;
        target.itemView02 = null;
        target.itemView03 = null;
        target.openThisBtn = null;
        target.nextBtn = null;
    }
}
