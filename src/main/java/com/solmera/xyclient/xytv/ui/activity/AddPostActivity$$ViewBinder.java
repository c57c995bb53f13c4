/*
 * Generated ButterKnife binder that looks up the five views AddPostActivity uses and assigns them
 * to its fields, then clears those fields again on unbind. bind must run after the activity's
 * layout is set, because it reads the views from it.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solmera.xyclient.xytv.R;

public class AddPostActivity$$ViewBinder<T extends AddPostActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched with findRequiredView, so a missing id fails here rather than leaving a
   * null field. castView then converts it to the field's declared type; the quoted text names the
   * field in any error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.publish_text, "field 'publishText'");
    target.publishText = finder.castView(view, R.id.publish_text, "field 'publishText'");
    view = finder.findRequiredView(source, R.id.title_edit, "field 'titleEdit'");
    target.titleEdit = finder.castView(view, R.id.title_edit, "field 'titleEdit'");
    view = finder.findRequiredView(source, R.id.content_edit, "field 'contentEdit'");
    target.contentEdit = finder.castView(view, R.id.content_edit, "field 'contentEdit'");
    view = finder.findRequiredView(source, R.id.left_iv, "field 'leftImage'");
    target.leftImage = finder.castView(view, R.id.left_iv, "field 'leftImage'");
    view = finder.findRequiredView(source, R.id.photo_grid, "field 'photoGrid'");
    target.photoGrid = finder.castView(view, R.id.photo_grid, "field 'photoGrid'");
  }

  /**
   * Setting the fields back to null drops the references to the views.
   */
  @Override public void unbind(T target) {
    target.publishText = null;
    target.titleEdit = null;
    target.contentEdit = null;
    target.leftImage = null;
    target.photoGrid = null;
  }
}
