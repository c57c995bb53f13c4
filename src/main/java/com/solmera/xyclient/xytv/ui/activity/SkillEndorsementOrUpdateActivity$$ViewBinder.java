/*
 * Binds the five views of SkillEndorsementOrUpdateActivity to its fields by resource id and
 * releases them again. bind looks up each id in source through the Finder and casts the view to
 * the field's declared type; unbind sets every one of those fields back to null so the activity no
 * longer holds the views.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.ui.view.AudioRecordButton;

public class SkillEndorsementOrUpdateActivity$$ViewBinder<T extends SkillEndorsementOrUpdateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes the same two steps: findRequiredView fails with the quoted field name if
    // the id is absent, and castView converts the view to the field's type.
    view = finder.findRequiredView(source, R.id.id_bar_name, "field 'barName'");
    target.barName = finder.castView(view, R.id.id_bar_name, "field 'barName'");
    view = finder.findRequiredView(source, R.id.id_record, "field 'record'");
    target.record = finder.castView(view, R.id.id_record, "field 'record'");
    view = finder.findRequiredView(source, R.id.id_bar_head, "field 'barHead'");
    target.barHead = finder.castView(view, R.id.id_bar_head, "field 'barHead'");
    view = finder.findRequiredView(source, R.id.id_bar_desc, "field 'barDesc'");
    target.barDesc = finder.castView(view, R.id.id_bar_desc, "field 'barDesc'");
    view = finder.findRequiredView(source, R.id.btn_bar_update, "field 'barUpdate'");
    target.barUpdate = finder.castView(view, R.id.btn_bar_update, "field 'barUpdate'");
  }

  @Override
  public void unbind(T target) {
    target.barName = null;
    target.record = null;
    target.barHead = null;
    target.barDesc = null;
    target.barUpdate = null;
  }
}
