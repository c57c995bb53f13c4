/*
 * Binds the activity's views from its layout and wires its two click handlers. bind looks up each
 * required view by id, casts it into the matching field on the target, and attaches debouncing
 * listeners to the commit button and the logo background. unbind clears the same seven fields so
 * the target no longer holds the views.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmera.xyclient.xytv.R;

public class UpdateCorpsActivity$$ViewBinder<T extends com.solmera.xyclient.xytv.ui.activity.UpdateCorpsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the layout, and the quoted text names the
    // field or method in that failure; castView then casts to the field's declared type.
    view = finder.findRequiredView(source, R.id.id_updatecorps_logo, "field 'mLogo'");
    target.mLogo = finder.castView(view, R.id.id_updatecorps_logo, "field 'mLogo'");
    view = finder.findRequiredView(source, R.id.id_updatecorps_name, "field 'mTeamName'");
    target.mTeamName = finder.castView(view, R.id.id_updatecorps_name, "field 'mTeamName'");
    view = finder.findRequiredView(source, R.id.id_updatecorps_qqgroup, "field 'mQQGroup'");
    target.mQQGroup = finder.castView(view, R.id.id_updatecorps_qqgroup, "field 'mQQGroup'");
    view = finder.findRequiredView(source, R.id.id_updatecorps_sign, "field 'mSign'");
    target.mSign = finder.castView(view, R.id.id_updatecorps_sign, "field 'mSign'");
    view = finder.findRequiredView(source, R.id.id_updatecorps_sign_count, "field 'mSignCount'");
    target.mSignCount = finder.castView(view, R.id.id_updatecorps_sign_count, "field 'mSignCount'");
    view = finder.findRequiredView(source, R.id.id_updatecorps_switch_join, "field 'mSwitch'");
    target.mSwitch = finder.castView(view, R.id.id_updatecorps_switch_join, "field 'mSwitch'");
    // One lookup serves both the field and the click handler, so the message names both.
    view = finder.findRequiredView(source, R.id.id_updatecorps_commit, "field 'mCommit' and method 'onCommitClick'");
    target.mCommit = finder.castView(view, R.id.id_updatecorps_commit, "field 'mCommit'");
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so quick repeat taps reach onCommitClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCommitClick();
        }
      });
    // The logo background has no field; it is looked up only to receive the click that opens the
    // picture menu.
    view = finder.findRequiredView(source, R.id.id_updatecorps_logo_bg, "method 'onLogoClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onLogoClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the fields set in bind are cleared; the listeners stay on the views.
    target.mLogo = null;
    target.mTeamName = null;
    target.mQQGroup = null;
    target.mSign = null;
    target.mSignCount = null;
    target.mSwitch = null;
    target.mCommit = null;
  }
}
