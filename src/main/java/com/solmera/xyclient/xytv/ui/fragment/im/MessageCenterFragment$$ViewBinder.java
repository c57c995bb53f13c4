/*
 * Fills a MessageCenterFragment's view fields from its layout. bind looks up each required view by
 * its id and assigns it, casting only the list view to its field's declared type. unbind sets the
 * same four fields back to null.
 */
package com.solmera.xyclient.xytv.ui.fragment.im;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.solmera.xyclient.xytv.R;

public class MessageCenterFragment$$ViewBinder<T extends com.solmera.xyclient.xytv.ui.fragment.im.MessageCenterFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field text names the missing view in the error raised when an id cannot be found.
    view = finder.findRequiredView(source, R.id.id_msg_listcontainer, "field 'vMsgListContainer'");
    target.vMsgListContainer = view;
    view = finder.findRequiredView(source, R.id.id_new_listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.id_new_listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.id_message_bottom_line, "field 'vBottomLine'");
    target.vBottomLine = view;
    view = finder.findRequiredView(source, R.id.id_msg_empty_tip, "field 'vEmptyTip'");
    target.vEmptyTip = view;
  }

  @Override public void unbind(T target) {
    target.vMsgListContainer = null;
    target.mListView = null;
    target.vBottomLine = null;
    target.vEmptyTip = null;
  }
}
