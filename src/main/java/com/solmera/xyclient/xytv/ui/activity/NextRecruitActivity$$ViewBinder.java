/*
 * ButterKnife binder for NextRecruitActivity. bind finds four views by id in the given source and
 * casts each one to its field's type. unbind clears those fields again. The activity runs bind
 * through ButterKnife.bind(this) and unbind through ButterKnife.unbind(this).
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;

public class NextRecruitActivity$$ViewBinder<T extends NextRecruitActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the layout lacks the id, and castView throws when the view's
    // class does not match. Both put the quoted field name into the error.
    view = finder.findRequiredView(source, R.id.left_iv, "field 'leftIv'");
    target.leftIv = (ImageView) finder.castView(view, R.id.left_iv, "field 'leftIv'");
    view = finder.findRequiredView(source, R.id.right_iv, "field 'rightIv'");
    target.rightIv = (ImageView) finder.castView(view, R.id.right_iv, "field 'rightIv'");
    view = finder.findRequiredView(source, R.id.change_chat_image, "field 'changeChatIv'");
    target.changeChatIv = (SimpleDraweeView) finder.castView(view, R.id.change_chat_image, "field 'changeChatIv'");
    view = finder.findRequiredView(source, R.id.open_recruit, "field 'openBtn'");
    target.openBtn = (Button) finder.castView(view, R.id.open_recruit, "field 'openBtn'");
  }

  /**
   * Nulling the fields drops the activity's references to its views once it is destroyed.
   */
  @Override public void unbind(T target) {
    target.leftIv = null;
    target.rightIv = null;
    target.changeChatIv = null;
    target.openBtn = null;
  }
}
