/*
 * Connects SearchActivity's view fields and click handlers to the views found in `source`, and
 * clears those fields again when unbound. `bind` looks up each id through the Finder's
 * `findRequiredView`; the quoted description names the field or method that needed it. `castView`
 * turns a plain view into the field's declared type. Four clickable views are wired through
 * `DebouncingOnClickListener`, and each one forwards to a single no-argument method on the target.
 * `unbind` is meant to run after `bind` on the same target.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmera.xyclient.xytv.R;

public class SearchActivity$$ViewBinder<T extends com.solmera.xyclient.xytv.ui.activity.SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // These four fields are typed as plain `View`, so the found view is assigned with no cast.
    view = finder.findRequiredView(source, R.id.id_search_scrollview, "field 'vSearchDefaultView'");
    target.vSearchDefaultView = view;
    view = finder.findRequiredView(source, R.id.id_search_content, "field 'vResult'");
    target.vResult = view;
    view = finder.findRequiredView(source, R.id.id_search_hot, "field 'vHotView'");
    target.vHotView = view;
    view = finder.findRequiredView(source, R.id.id_search_history, "field 'vHistoryView'");
    target.vHistoryView = view;
    view = finder.findRequiredView(source, R.id.id_search_hot_gridview, "field 'gridViewHotKeyWord'");
    // The grid, edit box and cancel icon fields have narrower types, so the found view is cast to
    // the field's type first.
    target.gridViewHotKeyWord = finder.castView(view, R.id.id_search_hot_gridview, "field 'gridViewHotKeyWord'");
    view = finder.findRequiredView(source, R.id.id_search_history_gridview, "field 'gridViewHistoryKeyWord'");
    target.gridViewHistoryKeyWord = finder.castView(view, R.id.id_search_history_gridview, "field 'gridViewHistoryKeyWord'");
    view = finder.findRequiredView(source, R.id.activity_search_content_et, "field 'et_search_content'");
    target.et_search_content = finder.castView(view, R.id.activity_search_content_et, "field 'et_search_content'");
    // One lookup serves both the field and its click handler, which is why the description names
    // both.
    view = finder.findRequiredView(source, R.id.activity_search_r_iv, "field 'iv_search_cancel' and method 'onClickRemoveSearchKey'");
    target.iv_search_cancel = finder.castView(view, R.id.activity_search_r_iv, "field 'iv_search_cancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickRemoveSearchKey();
        }
      });
    // The search, back and clear buttons have no field; only their clicks are routed to the
    // activity.
    view = finder.findRequiredView(source, R.id.activity_search_btn_search, "method 'onClickStartSearch'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickStartSearch();
        }
      });
    view = finder.findRequiredView(source, R.id.activity_search_bt_back, "method 'onTopBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onTopBack();
        }
      });
    view = finder.findRequiredView(source, R.id.id_search_clear, "method 'clearHistory'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clearHistory();
        }
      });
  }

  /**
   * Only the fields are set back to null; the click listeners set in `bind` stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.vSearchDefaultView = null;
    target.vResult = null;
    target.vHotView = null;
    target.vHistoryView = null;
    target.gridViewHotKeyWord = null;
    target.gridViewHistoryKeyWord = null;
    target.et_search_content = null;
    target.iv_search_cancel = null;
  }
}
