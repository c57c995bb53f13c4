/*
 * Binds the speech switch and gift button of a BaseRoomDialog layout to its onClickSpeechSwitch
 * and onClickShowGift handlers, after the BaseLiveDialog binder has handled the inherited views,
 * and wraps both clicks in Butterknife's debouncing listener.
 */
package com.solmera.xyclient.xytv.ui.view.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmera.xyclient.xytv.R;

public class BaseRoomDialog$$ViewBinder<T extends com.solmera.xyclient.xytv.ui.view.dialog.BaseRoomDialog> extends BaseLiveDialog$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the given description when the id is absent, so every layout
    // bound here needs both views.
    view = finder.findRequiredView(source, R.id.switch_speech, "method 'onClickSpeechSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSpeechSwitch();
      }
    });
    view = finder.findRequiredView(source, R.id.id_room_btn_gift, "method 'onClickShowGift'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickShowGift();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
