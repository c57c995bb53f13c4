/*
 * Binds five views of an UpdateBarActivity to its fields and releases them again. bind looks up
 * each id in source through the finder, which fails with the quoted field description if a view is
 * absent, then casts it to the field's type; unbind nulls the same five fields.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solmera.xyclient.xytv.R;

public class UpdateBarActivity$$ViewBinder<T extends com.solmera.xyclient.xytv.ui.activity.UpdateBarActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is fetched and then cast in two steps, so both a missing id and a wrong view type
    // name the field involved.
    view = finder.findRequiredView(source, R.id.id_bar_name, "field 'barName'");
    target.barName = finder.castView(view, R.id.id_bar_name, "field 'barName'");
    view = finder.findRequiredView(source, R.id.id_bar_cover, "field 'barCover'");
    target.barCover = finder.castView(view, R.id.id_bar_cover, "field 'barCover'");
    view = finder.findRequiredView(source, R.id.id_bar_head, "field 'barHead'");
    target.barHead = finder.castView(view, R.id.id_bar_head, "field 'barHead'");
    view = finder.findRequiredView(source, R.id.id_bar_desc, "field 'barDesc'");
    target.barDesc = finder.castView(view, R.id.id_bar_desc, "field 'barDesc'");
    view = finder.findRequiredView(source, R.id.btn_bar_update, "field 'barUpdate'");
    target.barUpdate = finder.castView(view, R.id.btn_bar_update, "field 'barUpdate'");
  }

  /**
   * Clearing every field lets the target stop holding its views once they are no longer needed.
   */
  @Override public void unbind(T target) {
    target.barName = null;
    target.barCover = null;
    target.barHead = null;
    target.barDesc = null;
    target.barUpdate = null;
  }
}
