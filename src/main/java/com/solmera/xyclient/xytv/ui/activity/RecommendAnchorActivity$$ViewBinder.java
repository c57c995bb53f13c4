/*
 * Connects the recommend-anchor screen's views to the activity. It finds the anchor list by id and
 * stores it in the activity's list field. Both the next-step button and the to-main button get a
 * click listener that calls the activity's start method with the tapped view. unbind clears only
 * the list field.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmera.xyclient.xytv.R;

public class RecommendAnchorActivity$$ViewBinder<T extends com.solmera.xyclient.xytv.ui.activity.RecommendAnchorActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recommd_anchor_list, "field 'mAnchorLv'");
        target.mAnchorLv = finder.castView(view, R.id.recommd_anchor_list, "field 'mAnchorLv'");
        view = finder.findRequiredView(source, R.id.recommd_next_step, "method 'start'");
        // A debouncing listener ignores rapid repeat clicks, so a double tap does not call start
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.start(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.recommd_to_main, "method 'start'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.start(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        target.mAnchorLv = null;
    }
}
