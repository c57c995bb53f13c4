/*
 * Connects the create-team activity's fields to views in its layout and wires two click handlers.
 * bind looks up each id in the source, casts the view to the field's type and stores it on the
 * target. The commit button gets both a field and a handler that calls onCommitClick, while the
 * logo background gets only a handler that calls onLogoClick. unbind clears the same view fields,
 * so activity code that runs after unbinding finds null rather than a stale view.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.framework.view.GPEditText;

public class CreateCorpsActivity$$ViewBinder<T extends CreateCorpsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: a missing id fails at bind time with the quoted description. A
   * layout change that drops one of these ids therefore breaks the screen as soon as it opens, not
   * later.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_createcorps_logo, "field 'mLogo'");
    target.mLogo = finder.castView(view, R.id.id_createcorps_logo, "field 'mLogo'");
    view = finder.findRequiredView(source, R.id.id_createcorps_name, "field 'mTeamName'");
    target.mTeamName = finder.castView(view, R.id.id_createcorps_name, "field 'mTeamName'");
    view = finder.findRequiredView(source, R.id.id_createcorps_platform, "field 'mPlatform'");
    target.mPlatform = finder.castView(view, R.id.id_createcorps_platform, "field 'mPlatform'");
    view = finder.findRequiredView(source, R.id.id_createcorps_platform_num, "field 'mPlatformNum'");
    target.mPlatformNum = finder.castView(view, R.id.id_createcorps_platform_num, "field 'mPlatformNum'");
    view = finder.findRequiredView(source, R.id.id_createcorps_role_name, "field 'mGameName'");
    target.mGameName = finder.castView(view, R.id.id_createcorps_role_name, "field 'mGameName'");
    view = finder.findRequiredView(source, R.id.id_createcorps_game_level, "field 'mGameLevel'");
    target.mGameLevel = finder.castView(view, R.id.id_createcorps_game_level, "field 'mGameLevel'");
    view = finder.findRequiredView(source, R.id.id_createcorps_qqgroup, "field 'mQQGroup'");
    target.mQQGroup = finder.castView(view, R.id.id_createcorps_qqgroup, "field 'mQQGroup'");
    view = finder.findRequiredView(source, R.id.id_createcorps_phonenum, "field 'mPhoneNum'");
    target.mPhoneNum = finder.castView(view, R.id.id_createcorps_phonenum, "field 'mPhoneNum'");
    view = finder.findRequiredView(source, R.id.id_createcorps_sign, "field 'mSign'");
    target.mSign = finder.castView(view, R.id.id_createcorps_sign, "field 'mSign'");
    view = finder.findRequiredView(source, R.id.id_createcorps_sign_count, "field 'mSignCount'");
    target.mSignCount = finder.castView(view, R.id.id_createcorps_sign_count, "field 'mSignCount'");
    view = finder.findRequiredView(source, R.id.id_createcorps_platform_title, "field 'mPlatformTitle'");
    target.mPlatformTitle = finder.castView(view, R.id.id_createcorps_platform_title, "field 'mPlatformTitle'");
    view = finder.findRequiredView(source, R.id.id_createcorps_switch_join, "field 'mSwitch'");
    target.mSwitch = finder.castView(view, R.id.id_createcorps_switch_join, "field 'mSwitch'");
    // The description names both the field and the method because this one view serves both; the
    // listener below is set on the same view that was cast into mCommit.
    view = finder.findRequiredView(source, R.id.id_createcorps_commit, "field 'mCommit' and method 'onCommitClick'");
    target.mCommit = finder.castView(view, R.id.id_createcorps_commit, "field 'mCommit'");
    // Debounced, so rapid repeated taps collapse into a single onCommitClick call instead of
    // starting several create flows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCommitClick();
      }
    });
    // The logo background has no field; only its click is bound, and it opens the image-source
    // menu.
    view = finder.findRequiredView(source, R.id.id_createcorps_logo_bg, "method 'onLogoClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onLogoClick();
      }
    });
  }

  /**
   * Clears exactly the thirteen fields that bind set. The listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.mLogo = null;
    target.mTeamName = null;
    target.mPlatform = null;
    target.mPlatformNum = null;
    target.mGameName = null;
    target.mGameLevel = null;
    target.mQQGroup = null;
    target.mPhoneNum = null;
    target.mSign = null;
    target.mSignCount = null;
    target.mPlatformTitle = null;
    target.mSwitch = null;
    target.mCommit = null;
  }
}
