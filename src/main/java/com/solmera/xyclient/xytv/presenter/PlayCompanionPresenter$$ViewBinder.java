/*
 * Wires the presenter's popup layout to it. bind looks up each required view in source by id,
 * casts it to the field's type and stores it on the target. For the recruit tab, progress tab and
 * log views it also installs a click listener that calls the matching presenter method. unbind
 * nulls the same seven fields, and the presenter's network callbacks check those fields to drop
 * late results.
 */
package com.solmera.xyclient.xytv.presenter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.ui.view.room.PlayTabItemView;

public class PlayCompanionPresenter$$ViewBinder<T extends PlayCompanionPresenter> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required, so a layout missing any of these ids fails here instead of leaving
     * a null field; the message strings name the field and method involved.
     */
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.id_tab_recruit, "field 'recruitTabTv' and method 'onClickTabRecruit'");
        target.recruitTabTv = (TextView) finder.castView(view, R.id.id_tab_recruit, "field 'recruitTabTv'");
        // The listener goes on the looked-up view, which is the same object as the cast field; the
        // debouncing base class filters rapid repeat clicks before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickTabRecruit();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.id_tab_progress, "field 'progressTabTv' and method 'onClickTabProgress'");
        target.progressTabTv = (TextView) finder.castView(view, R.id.id_tab_progress, "field 'progressTabTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickTabProgress();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.id_tab_content_left, "field 'recruitTabView'");
        target.recruitTabView = (PlayTabItemView) finder.castView(view, R.id.id_tab_content_left, "field 'recruitTabView'");
        view = (View) finder.findRequiredView(source, R.id.id_tab_content_right, "field 'progressTabView'");
        target.progressTabView = (PlayTabItemView) finder.castView(view, R.id.id_tab_content_right, "field 'progressTabView'");
        view = (View) finder.findRequiredView(source, R.id.id_tab, "field 'tabLayout'");
        target.tabLayout = (LinearLayout) finder.castView(view, R.id.id_tab, "field 'tabLayout'");
        view = (View) finder.findRequiredView(source, R.id.id_kaihei_close_notice, "field 'closeKaiheiNoticeTv'");
        target.closeKaiheiNoticeTv = (LinearLayout) finder.castView(view, R.id.id_kaihei_close_notice, "field 'closeKaiheiNoticeTv'");
        view = (View) finder.findRequiredView(source, R.id.iv_play_log, "field 'logTv' and method 'onClickLog'");
        target.logTv = (TextView) finder.castView(view, R.id.iv_play_log, "field 'logTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClickLog();
            }
        });
    }

    /**
     * Only the fields are cleared; the listeners set in bind stay on the views and still hold the
     * target.
     */
    public void unbind(T target) {
        target.recruitTabTv = null;
        target.progressTabTv = null;
        target.recruitTabView = null;
        target.progressTabView = null;
        target.tabLayout = null;
        target.closeKaiheiNoticeTv = null;
        target.logTv = null;
    }
}
