/*
 * Connects the two views that SkillListActivity marks with @Bind. bind finds each one by resource
 * id in the source and casts it into the target's field, and unbind sets both fields back to null.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.solmera.xyclient.xytv.R;

public class SkillListActivity$$ViewBinder<T extends SkillListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted description only names the field in the error that ButterKnife raises when a
   * required view is missing from the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_iv, "field 'leftImage'");
    target.leftImage = finder.castView(view, R.id.left_iv, "field 'leftImage'");
    view = finder.findRequiredView(source, R.id.skill_grid, "field 'photoGrid'");
    target.photoGrid = finder.castView(view, R.id.skill_grid, "field 'photoGrid'");
  }

  @Override public void unbind(T target) {
    target.leftImage = null;
    target.photoGrid = null;
  }
}
