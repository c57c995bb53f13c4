/*
 * Connects an AppLoginActivity to its inflated layout. bind looks up each view by resource id,
 * stores it in the matching package-visible field, and hooks three views to activity methods;
 * unbind clears the same fields. AppLoginActivity calls ButterKnife.bind in onCreate after
 * setContentView and ButterKnife.unbind in onDestroy, so the fields hold views only between those
 * two calls.
 */
package com.solmera.xyclient.xytv.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmera.xyclient.xytv.R;

public class AppLoginActivity$$ViewBinder<T extends com.solmera.xyclient.xytv.ui.activity.user.AppLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so every view listed here must exist in the
    // layout; the string only labels the error message.
    view = finder.findRequiredView(source, R.id.id_login_username, "field 'edUserName'");
    target.edUserName = finder.castView(view, R.id.id_login_username, "field 'edUserName'");
    view = finder.findRequiredView(source, R.id.id_reg_code, "field 'edPwd'");
    target.edPwd = finder.castView(view, R.id.id_reg_code, "field 'edPwd'");
    view = finder.findRequiredView(source, R.id.id_login_btn_login, "field 'btnLogin' and method 'clickLoginBtn'");
    target.btnLogin = finder.castView(view, R.id.id_login_btn_login, "field 'btnLogin'");
    // The debouncing listener drops a click that comes too soon after another, so a double tap on
    // the login button sends a single request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLoginBtn(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_login_username_icon, "field 'ivUserName'");
    target.ivUserName = finder.castView(view, R.id.id_login_username_icon, "field 'ivUserName'");
    view = finder.findRequiredView(source, R.id.id_login_code_icon, "field 'ivCode'");
    target.ivCode = finder.castView(view, R.id.id_login_code_icon, "field 'ivCode'");
    view = finder.findRequiredView(source, R.id.id_login_username_container, "field 'vUserNameContainer'");
    // The two containers are kept as plain View, so no cast step is needed.
    target.vUserNameContainer = view;
    view = finder.findRequiredView(source, R.id.id_reg_code_container, "field 'vPwdContainer'");
    target.vPwdContainer = view;
    view = finder.findRequiredView(source, R.id.id_login_comment, "field 'tvComment' and method 'onClickProtocol'");
    target.tvComment = finder.castView(view, R.id.id_login_comment, "field 'tvComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickProtocol();
      }
    });
    view = finder.findRequiredView(source, R.id.id_reg_code_timer, "field 'tvVerifyCode' and method 'onClickGetVerifyCode'");
    target.tvVerifyCode = finder.castView(view, R.id.id_reg_code_timer, "field 'tvVerifyCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGetVerifyCode();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // After this the fields are null, so code that can still run later, such as the countdown
    // handler, has to null-check them before use.
    target.edUserName = null;
    target.edPwd = null;
    target.btnLogin = null;
    target.ivUserName = null;
    target.ivCode = null;
    target.vUserNameContainer = null;
    target.vPwdContainer = null;
    target.tvComment = null;
    target.tvVerifyCode = null;
  }
}
