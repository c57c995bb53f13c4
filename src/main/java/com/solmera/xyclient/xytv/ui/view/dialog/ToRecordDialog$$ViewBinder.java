/*
 * Connects each tappable view of the record-preparation dialog to a handler on the target dialog.
 * `bind` looks up nine views by id and gives each one a debouncing click listener that calls a
 * method on the target. The four share buttons all call `clickShareBtn` with the clicked view, so
 * that handler tells them apart by id. No view is kept in a field, so `unbind` has nothing to
 * clear.
 */
package com.solmera.xyclient.xytv.ui.view.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmera.xyclient.xytv.R;

public class ToRecordDialog$$ViewBinder<T extends ToRecordDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // `findRequiredView` fails instead of returning null when the id is missing from the source,
    // and the quoted method name goes into that failure message. Every listed id must therefore
    // exist in the dialog's layout.
    view = (View) finder.findRequiredView(source, R.id.id_prepare_address_tv, "method 'onClickLocation'");
    // `DebouncingOnClickListener` drops a click that arrives before the previous one has been
    // released on the main thread, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickLocation();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.id_prepare_camera, "method 'onClickCamera'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickCamera();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.id_prepare_bueaty, "method 'onClickBeauty'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBeauty();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.id_prepare_cover_container, "method 'onCoverClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCoverClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.id_prepare_close, "method 'onCloseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    // Only the share handlers receive the clicked view, because `clickShareBtn` chooses the
    // platform from the view's id.
    view = (View) finder.findRequiredView(source, R.id.id_prepare_share_qq, "method 'clickShareBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickShareBtn(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.id_prepare_share_wechat, "method 'clickShareBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickShareBtn(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.id_prepare_share_sina, "method 'clickShareBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickShareBtn(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.id_prepare_share_wechatmoments, "method 'clickShareBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickShareBtn(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.id_prepare_start_btn, "method 'onStartRecordClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStartRecordClick();
      }
    });
  }

  /**
   * Left empty because `bind` stored no view references on the target.
   */
  @Override public void unbind(T target) {
  }
}
