/*
 * Connects the introduction view holder to its layout: bind finds the title text and the
 * expandable content view by id in the source, casts each to the type of its field and assigns it
 * to the target. unbind clears both fields.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.ui.view.ExpandableTextView;

public class ShowIntroduceViewHolder$$ViewBinder<T extends ShowIntroduceViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.show_introduce_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.show_introduce_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.expand_text_view, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.expand_text_view, "field 'mContent'");
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mContent = null;
  }
}
