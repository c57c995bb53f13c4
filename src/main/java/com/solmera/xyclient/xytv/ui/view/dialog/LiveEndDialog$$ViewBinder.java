/*
 * Connects the two buttons of the end-of-live dialog to its click methods, after the parent binder
 * has bound the shared views. Each listener is a ButterKnife debouncing listener, so repeated taps
 * landing in the same frame run the handler only once. findRequiredView fails if either button id
 * is absent from the layout.
 */
package com.solmera.xyclient.xytv.ui.view.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmera.xyclient.xytv.R;

public class LiveEndDialog$$ViewBinder<T extends LiveEndDialog> extends BaseEndDialog$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.id_room_end_btn_anchor, "method 'clickUserCenter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickUserCenter(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_room_end_btn_back, "method 'clickBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickBack(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    // The dialog has no fields of its own to clear, so unbinding is left to the parent binder.
    super.unbind(target);
  }
}
