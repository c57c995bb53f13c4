/*
 * Connects the button-row view holder to its layout: bind finds the container and both button
 * views by id in the given source, casts each to the type of its field and stores it on the
 * target, and unbind clears the same three fields so the holder drops its view references.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.ui.view.ShowButtonView;

public class ShowButtonItemViewHolder$$ViewBinder<T extends ShowButtonItemViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field name is only the description reported if a view is absent or of the wrong
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_show_button_container, "field 'mShowButtonContainer'");
    target.mShowButtonContainer = finder.castView(view, R.id.id_show_button_container, "field 'mShowButtonContainer'");
    view = finder.findRequiredView(source, R.id.show_button_one, "field 'mShowButtonOne'");
    target.mShowButtonOne = finder.castView(view, R.id.show_button_one, "field 'mShowButtonOne'");
    view = finder.findRequiredView(source, R.id.show_button_two, "field 'mShowButtonTwo'");
    target.mShowButtonTwo = finder.castView(view, R.id.show_button_two, "field 'mShowButtonTwo'");
  }

  @Override public void unbind(T target) {
    target.mShowButtonContainer = null;
    target.mShowButtonOne = null;
    target.mShowButtonTwo = null;
  }
}
