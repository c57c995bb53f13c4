/*
 * Binds the views of the login screen layout to ToLoginActivity's fields and attaches click
 * listeners to its buttons. bind looks up each view by id in source, casts it into the target
 * field where there is one, and wraps each click in a DebouncingOnClickListener that forwards to
 * the target's handler. unbind clears only the four fields and leaves the listeners on the views.
 */
package com.solmera.xyclient.xytv.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmera.xyclient.xytv.R;

public class ToLoginActivity$$ViewBinder<T extends ToLoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the given description if the id is absent from source,
   * so the layout must contain all seven ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_tologin_operator, "field 'tvOperator' and method 'clickLoginItem'");
    target.tvOperator = finder.castView(view, R.id.id_tologin_operator, "field 'tvOperator'");
    // The operator text both fills tvOperator and, like the four login buttons, forwards its
    // clicks to clickLoginItem, which picks its action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLoginItem(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_tologin_banLi_container, "field 'mBanliContainer'");
    target.mBanliContainer = finder.castView(view, R.id.id_tologin_banLi_container, "field 'mBanliContainer'");
    view = finder.findRequiredView(source, R.id.id_tologin_banli_logo, "field 'mBanliLogo'");
    target.mBanliLogo = finder.castView(view, R.id.id_tologin_banli_logo, "field 'mBanliLogo'");
    view = finder.findRequiredView(source, R.id.id_login_switch_enr, "field 'swithEnvTv' and method 'clickSwitchEnv'");
    target.swithEnvTv = finder.castView(view, R.id.id_login_switch_enr, "field 'swithEnvTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSwitchEnv();
      }
    });
    // The login buttons below have no field, so they are looked up only to receive a listener.
    view = finder.findRequiredView(source, R.id.id_tologin_wechat, "method 'clickLoginItem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLoginItem(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_tologin_qq, "method 'clickLoginItem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLoginItem(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_tologin_sina, "method 'clickLoginItem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLoginItem(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_tologin_banli, "method 'clickLoginItem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLoginItem(p0);
      }
    });
  }

  /**
   * Only the fields are nulled here; the click listeners set in bind are not removed from the
   * views.
   */
  @Override public void unbind(T target) {
    target.tvOperator = null;
    target.mBanliContainer = null;
    target.mBanliLogo = null;
    target.swithEnvTv = null;
  }
}
