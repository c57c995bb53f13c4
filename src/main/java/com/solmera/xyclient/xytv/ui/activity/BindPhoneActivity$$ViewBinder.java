/*
 * Connects BindPhoneActivity to its layout. bind looks up each view id under source through
 * finder, casts it into the matching target field, and attaches click listeners that call
 * onClickGetVerifyCode and onClickBind. findRequiredView fails with the quoted field name when an
 * id is absent, so every bound view must exist in the layout. unbind clears the same eight fields.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmera.xyclient.xytv.R;

public class BindPhoneActivity$$ViewBinder<T extends BindPhoneActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_txt_bindphone_tip1, "field 'vPhoneTip1'");
    target.vPhoneTip1 = finder.castView(view, R.id.id_txt_bindphone_tip1, "field 'vPhoneTip1'");
    view = finder.findRequiredView(source, R.id.id_txt_bindphone_tip2, "field 'vPhoneTip2'");
    target.vPhoneTip2 = finder.castView(view, R.id.id_txt_bindphone_tip2, "field 'vPhoneTip2'");
    // The get-code view fills vTimer and also receives the click handler, so one lookup serves
    // both.
    view = finder.findRequiredView(source, R.id.id_check_msg_timer, "field 'vTimer' and method 'onClickGetVerifyCode'");
    target.vTimer = finder.castView(view, R.id.id_check_msg_timer, "field 'vTimer'");
    // The debouncing wrapper filters rapid repeated clicks before they reach onClickGetVerifyCode.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGetVerifyCode();
      }
    });
    view = finder.findRequiredView(source, R.id.id_bind_username_icon, "field 'vNumIcon'");
    target.vNumIcon = finder.castView(view, R.id.id_bind_username_icon, "field 'vNumIcon'");
    view = finder.findRequiredView(source, R.id.id_check_msg_icon, "field 'vMsgIcon'");
    target.vMsgIcon = finder.castView(view, R.id.id_check_msg_icon, "field 'vMsgIcon'");
    view = finder.findRequiredView(source, R.id.id_bind_phone, "field 'vPhoneEdt'");
    target.vPhoneEdt = finder.castView(view, R.id.id_bind_phone, "field 'vPhoneEdt'");
    view = finder.findRequiredView(source, R.id.id_check_msg, "field 'vMsgEdt'");
    target.vMsgEdt = finder.castView(view, R.id.id_check_msg, "field 'vMsgEdt'");
    view = finder.findRequiredView(source, R.id.id_bind_btn_complete, "field 'vBtnComplete' and method 'onClickBind'");
    target.vBtnComplete = finder.castView(view, R.id.id_bind_btn_complete, "field 'vBtnComplete'");
    // The submit button gets the same kind of debounced forwarding, to onClickBind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBind();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // After unbind these fields are null, which the activity's countdown handler and
    // resetGetVerifyBtnStatus test before touching vTimer.
    target.vPhoneTip1 = null;
    target.vPhoneTip2 = null;
    target.vTimer = null;
    target.vNumIcon = null;
    target.vMsgIcon = null;
    target.vPhoneEdt = null;
    target.vMsgEdt = null;
    target.vBtnComplete = null;
  }
}
