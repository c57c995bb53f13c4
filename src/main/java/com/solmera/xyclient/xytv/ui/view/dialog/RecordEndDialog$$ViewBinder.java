/*
 * Binds the record-end dialog's views by running the parent end-dialog binder first and then
 * adding a debounced click listener on the anchor end button that calls the dialog's clickBack.
 */
package com.solmera.xyclient.xytv.ui.view.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmera.xyclient.xytv.R;

public class RecordEndDialog$$ViewBinder<T extends RecordEndDialog> extends BaseEndDialog$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The string names the binding in the exception thrown when the layout lacks this view id.
    view = finder.findRequiredView(source, R.id.id_room_end_btn_anchor, "method 'clickBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickBack(p0);
      }
    });
  }

  /**
   * Only the parent's unbind runs, because this binder holds no view fields of its own.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
