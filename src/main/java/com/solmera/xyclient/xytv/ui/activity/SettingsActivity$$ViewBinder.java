/*
 * Binds the settings screen's views for a SettingsActivity. Seven bar rows are looked up in the
 * source by resource id, cast to their field type and stored on the target, and clicks on the
 * logout view are sent to the target's onLoginOutClick. The bind method must run before the
 * activity touches any of those fields, and unbind clears all seven fields again.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.ui.view.HorizontalBarView;

public class SettingsActivity$$ViewBinder<T extends com.solmera.xyclient.xytv.ui.activity.SettingsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails when the id is absent from the layout, and the quoted description
    // names the field in that error, so a renamed or removed layout id shows up at bind time.
    view = finder.findRequiredView(source, R.id.id_settings_horizontalbar_editinfo, "field 'mEditinfo'");
    target.mEditinfo = finder.castView(view, R.id.id_settings_horizontalbar_editinfo, "field 'mEditinfo'");
    view = finder.findRequiredView(source, R.id.id_settings_horizontalbar_safety, "field 'mSafety'");
    target.mSafety = finder.castView(view, R.id.id_settings_horizontalbar_safety, "field 'mSafety'");
    view = finder.findRequiredView(source, R.id.id_settings_horizontalbar_aboutus, "field 'mAboutus'");
    target.mAboutus = finder.castView(view, R.id.id_settings_horizontalbar_aboutus, "field 'mAboutus'");
    view = finder.findRequiredView(source, R.id.id_settings_horizontalbar_suggestions, "field 'mSuggestions'");
    target.mSuggestions = finder.castView(view, R.id.id_settings_horizontalbar_suggestions, "field 'mSuggestions'");
    view = finder.findRequiredView(source, R.id.id_settings_horizontalbar_clearcache, "field 'mClearcache'");
    target.mClearcache = finder.castView(view, R.id.id_settings_horizontalbar_clearcache, "field 'mClearcache'");
    view = finder.findRequiredView(source, R.id.id_settings_horizontalbar_blacklist, "field 'mBlacklist'");
    target.mBlacklist = finder.castView(view, R.id.id_settings_horizontalbar_blacklist, "field 'mBlacklist'");
    view = finder.findRequiredView(source, R.id.id_settings_horizontalbar_roommanager, "field 'mRoommanager'");
    target.mRoommanager = finder.castView(view, R.id.id_settings_horizontalbar_roommanager, "field 'mRoommanager'");
    // The logout view is used only for its click and is never stored in a field, so unbind has
    // nothing of it to clear.
    view = finder.findRequiredView(source, R.id.id_settings_loginout, "method 'onLoginOutClick'");
    // The debouncing listener drops rapid repeat clicks, so a double tap calls onLoginOutClick
    // once and does not stack confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginOutClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // After this the activity's bar fields are null, which is why code that may run late, such as
    // setCacheSize, checks mClearcache before use.
    target.mEditinfo = null;
    target.mSafety = null;
    target.mAboutus = null;
    target.mSuggestions = null;
    target.mClearcache = null;
    target.mBlacklist = null;
    target.mRoommanager = null;
  }
}
