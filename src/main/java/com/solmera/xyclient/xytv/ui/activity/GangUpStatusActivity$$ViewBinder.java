/*
 * Connects each of the activity's seven bound view fields to its view in the layout, looked up by
 * resource id, and clears them again on unbind. bind must run after the content view is set,
 * because every lookup goes through findRequiredView and fails when the id is absent from the
 * source.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solmera.xyclient.xytv.R;

public class GangUpStatusActivity$$ViewBinder<T extends com.solmera.xyclient.xytv.ui.activity.GangUpStatusActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_gang_up_rg, "field 'gangUpRg'");
    target.gangUpRg = finder.castView(view, R.id.id_gang_up_rg, "field 'gangUpRg'");
    view = finder.findRequiredView(source, R.id.id_gang_uping, "field 'gangUping'");
    target.gangUping = finder.castView(view, R.id.id_gang_uping, "field 'gangUping'");
    view = finder.findRequiredView(source, R.id.line1, "field 'line1'");
    // line1 and line2 are declared as plain View, so the found view is stored without a cast.
    target.line1 = view;
    view = finder.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line2 = view;
    view = finder.findRequiredView(source, R.id.middle_layout, "field 'middleLayout'");
    target.middleLayout = finder.castView(view, R.id.middle_layout, "field 'middleLayout'");
    view = finder.findRequiredView(source, R.id.left_iv, "field 'leftIv'");
    target.leftIv = finder.castView(view, R.id.left_iv, "field 'leftIv'");
    view = finder.findRequiredView(source, R.id.right_iv, "field 'rightIv'");
    target.rightIv = finder.castView(view, R.id.right_iv, "field 'rightIv'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each reference lets the views be collected once the activity is gone.
    target.gangUpRg = null;
    target.gangUping = null;
    target.line1 = null;
    target.line2 = null;
    target.middleLayout = null;
    target.leftIv = null;
    target.rightIv = null;
  }
}
