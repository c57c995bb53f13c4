/*
 * Connects RegisterActivity's annotated fields and click handlers to the views of its inflated
 * layout. bind looks up each view by resource id, casts it to the field's declared type, stores it
 * on the target and wires three of the views to the activity's click methods. unbind later clears
 * every field that bind set. The two methods must stay in step: each field assigned in bind is
 * nulled in unbind.
 */
package com.solmera.xyclient.xytv.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmera.xyclient.xytv.R;

public class RegisterActivity$$ViewBinder<T extends com.solmera.xyclient.xytv.ui.activity.user.RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each view is stored and given its listener before
    // the next lookup overwrites it.
    View view;
    // findRequiredView fails with the given description when the id is absent from the source, so
    // every view here must exist in the layout; the description names both the field and the click
    // method bound to this id.
    view = finder.findRequiredView(source, R.id.id_reg_comment, "field 'tvComment' and method 'onClickProtocol'");
    target.tvComment = finder.castView(view, R.id.id_reg_comment, "field 'tvComment'");
    // DebouncingOnClickListener drops clicks that follow each other too quickly, so a fast double
    // tap reaches onClickProtocol once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickProtocol();
      }
    });
    view = finder.findRequiredView(source, R.id.id_reg_phone, "field 'edPhone'");
    target.edPhone = finder.castView(view, R.id.id_reg_phone, "field 'edPhone'");
    view = finder.findRequiredView(source, R.id.id_reg_code, "field 'edRegCode'");
    target.edRegCode = finder.castView(view, R.id.id_reg_code, "field 'edRegCode'");
    view = finder.findRequiredView(source, R.id.id_reg_pwd, "field 'edPassword'");
    target.edPassword = finder.castView(view, R.id.id_reg_pwd, "field 'edPassword'");
    view = finder.findRequiredView(source, R.id.id_reg_username, "field 'edNickName'");
    target.edNickName = finder.castView(view, R.id.id_reg_username, "field 'edNickName'");
    view = finder.findRequiredView(source, R.id.id_reg_phone_icon, "field 'ivPhone'");
    target.ivPhone = finder.castView(view, R.id.id_reg_phone_icon, "field 'ivPhone'");
    view = finder.findRequiredView(source, R.id.id_reg_code_icon, "field 'ivCode'");
    target.ivCode = finder.castView(view, R.id.id_reg_code_icon, "field 'ivCode'");
    view = finder.findRequiredView(source, R.id.id_reg_pwd_icon, "field 'ivPwd'");
    target.ivPwd = finder.castView(view, R.id.id_reg_pwd_icon, "field 'ivPwd'");
    view = finder.findRequiredView(source, R.id.id_reg_username_icon, "field 'ivNickName'");
    target.ivNickName = finder.castView(view, R.id.id_reg_username_icon, "field 'ivNickName'");
    view = finder.findRequiredView(source, R.id.id_reg_btn, "field 'btnReg' and method 'onClickRegsister'");
    target.btnReg = finder.castView(view, R.id.id_reg_btn, "field 'btnReg'");
    // The same debounce guards the submit button, so a double tap does not fire onClickRegsister
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickRegsister();
      }
    });
    view = finder.findRequiredView(source, R.id.id_reg_code_timer, "field 'tvVerifyCode' and method 'onClickGetVerifyCode'");
    target.tvVerifyCode = finder.castView(view, R.id.id_reg_code_timer, "field 'tvVerifyCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickGetVerifyCode();
      }
    });
    // The five container views are stored as plain View with no cast, matching their field types.
    view = finder.findRequiredView(source, R.id.id_reg_phone_container, "field 'vPhoneContainer'");
    target.vPhoneContainer = view;
    view = finder.findRequiredView(source, R.id.id_reg_code_container, "field 'vCodeContainer'");
    target.vCodeContainer = view;
    view = finder.findRequiredView(source, R.id.id_reg_pwd_container, "field 'vPwdContainer'");
    target.vPwdContainer = view;
    view = finder.findRequiredView(source, R.id.id_reg_username_container, "field 'vNicknameContainer'");
    target.vNicknameContainer = view;
    view = finder.findRequiredView(source, R.id.id_txt_bindplatform_tip_container, "field 'vTipContainer'");
    target.vTipContainer = view;
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields lets the activity drop its view references; after this, activity code
    // that reads these fields sees null.
    target.tvComment = null;
    target.edPhone = null;
    target.edRegCode = null;
    target.edPassword = null;
    target.edNickName = null;
    target.ivPhone = null;
    target.ivCode = null;
    target.ivPwd = null;
    target.ivNickName = null;
    target.btnReg = null;
    target.tvVerifyCode = null;
    target.vPhoneContainer = null;
    target.vCodeContainer = null;
    target.vPwdContainer = null;
    target.vNicknameContainer = null;
    target.vTipContainer = null;
  }
}
