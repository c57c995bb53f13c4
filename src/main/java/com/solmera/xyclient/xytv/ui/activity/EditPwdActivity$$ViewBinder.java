/*
 * Binds the password-change screen's views into the activity's fields. Each view is looked up by
 * id as a required view, cast to the field's type and stored. The complete button also gets a
 * click listener that calls onClickComplete. unbind clears the same four fields, so bind must run
 * before they are used.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.framework.view.GPEditText;

public class EditPwdActivity$$ViewBinder<T extends com.solmera.xyclient.xytv.ui.activity.EditPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_editpwd_old_ed, "field 'vPwdOld'");
    target.vPwdOld = finder.castView(view, R.id.id_editpwd_old_ed, "field 'vPwdOld'");
    view = finder.findRequiredView(source, R.id.id_editpwd_new_ed, "field 'vPwdNew'");
    target.vPwdNew = finder.castView(view, R.id.id_editpwd_new_ed, "field 'vPwdNew'");
    view = finder.findRequiredView(source, R.id.id_show_pwd, "field 'vCboxShow'");
    target.vCboxShow = finder.castView(view, R.id.id_show_pwd, "field 'vCboxShow'");
    view = finder.findRequiredView(source, R.id.id_edit_pwd_btn_complete, "field 'vBtnComplete' and method 'onClickComplete'");
    target.vBtnComplete = finder.castView(view, R.id.id_edit_pwd_btn_complete, "field 'vBtnComplete'");
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a quick burst of taps leads
    // to a single onClickComplete call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickComplete();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.vPwdOld = null;
    target.vPwdNew = null;
    target.vCboxShow = null;
    target.vBtnComplete = null;
  }
}
