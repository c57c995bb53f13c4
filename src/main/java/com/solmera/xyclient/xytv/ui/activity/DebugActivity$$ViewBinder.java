/*
 * Binds DebugActivity's build-info TextView and wires the change-environment button to changeEnt.
 * unbind clears only the text field because the button is not stored in a field.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmera.xyclient.xytv.R;

public class DebugActivity$$ViewBinder<T extends DebugActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_build_info, "field 'buildInfoTv'");
    target.buildInfoTv = (TextView) finder.castView(view, R.id.id_build_info, "field 'buildInfoTv'");
    view = finder.findRequiredView(source, R.id.btn_change_env, "method 'changeEnt'");
    // ButterKnife's debouncing listener ignores repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changeEnt();
      }
    });
  }

  @Override public void unbind(T target) {
    target.buildInfoTv = null;
  }
}
