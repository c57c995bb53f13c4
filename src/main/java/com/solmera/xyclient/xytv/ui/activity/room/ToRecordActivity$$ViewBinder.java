/*
 * Binds the views of ToRecordActivity's layout to its fields and attaches its click handlers. bind
 * looks up each required view in source by resource ID. Where the target has a matching field, it
 * casts the view into that field. It then attaches a debouncing listener that calls the target's
 * handler method. unbind later clears the seven view fields, so bind must run before the activity
 * touches any of them.
 */
package com.solmera.xyclient.xytv.ui.activity.room;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmera.xyclient.xytv.R;

public class ToRecordActivity$$ViewBinder<T extends ToRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is what the finder reports if the layout lacks this ID.
    // findRequiredView fails rather than returning null, so a missing view stops binding at this
    // point.
    view = finder.findRequiredView(source, R.id.id_prepare_cover, "field 'vCover'");
    target.vCover = finder.castView(view, R.id.id_prepare_cover, "field 'vCover'");
    view = finder.findRequiredView(source, R.id.id_prepare_title_ed, "field 'vTitleEd'");
    target.vTitleEd = finder.castView(view, R.id.id_prepare_title_ed, "field 'vTitleEd'");
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    view = finder.findRequiredView(source, R.id.id_prepare_address_tv, "field 'vAddressTv' and method 'onClickLocation'");
    target.vAddressTv = finder.castView(view, R.id.id_prepare_address_tv, "field 'vAddressTv'");
    // target is final so the anonymous listener can capture it. onClickLocation takes no argument,
    // so the clicked view p0 is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickLocation();
      }
    });
    // All four share buttons call clickShareBtn with the clicked view p0, which lets that method
    // pick the platform index from the view's ID.
    view = finder.findRequiredView(source, R.id.id_prepare_share_qq, "field 'vBtnqq' and method 'clickShareBtn'");
    target.vBtnqq = finder.castView(view, R.id.id_prepare_share_qq, "field 'vBtnqq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickShareBtn(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_prepare_share_wechat, "field 'vBtnWechat' and method 'clickShareBtn'");
    target.vBtnWechat = finder.castView(view, R.id.id_prepare_share_wechat, "field 'vBtnWechat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickShareBtn(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_prepare_share_sina, "field 'vBtnSina' and method 'clickShareBtn'");
    target.vBtnSina = finder.castView(view, R.id.id_prepare_share_sina, "field 'vBtnSina'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickShareBtn(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_prepare_share_wechatmoments, "field 'vBtnWechatmoments' and method 'clickShareBtn'");
    target.vBtnWechatmoments = finder.castView(view, R.id.id_prepare_share_wechatmoments, "field 'vBtnWechatmoments'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickShareBtn(p0);
      }
    });
    // The last five views are bound only for clicks and get no field, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.id_prepare_camera, "method 'onClickCamera'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickCamera();
      }
    });
    view = finder.findRequiredView(source, R.id.id_prepare_bueaty, "method 'onClickBeauty'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBeauty();
      }
    });
    view = finder.findRequiredView(source, R.id.id_prepare_cover_container, "method 'onCoverClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCoverClick();
      }
    });
    view = finder.findRequiredView(source, R.id.id_prepare_close, "method 'onCloseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    view = finder.findRequiredView(source, R.id.id_prepare_start_btn, "method 'onStartRecordClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStartRecordClick();
      }
    });
  }

  /**
   * Only the fields are set to null here. The click listeners stay attached to the views and still
   * hold target.
   */
  @Override public void unbind(T target) {
    target.vCover = null;
    target.vTitleEd = null;
    target.vAddressTv = null;
    target.vBtnqq = null;
    target.vBtnWechat = null;
    target.vBtnSina = null;
    target.vBtnWechatmoments = null;
  }
}
