/*
 * ButterKnife binder that fills the chat fragment's view fields from its inflated layout and hooks
 * the send button to the fragment's send method. Each lookup is required, so any of the five ids
 * missing from the layout makes bind fail rather than leave a null field.
 */
package com.solmera.xyclient.xytv.ui.fragment.im;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.ui.view.TouchXRecyclerView;
import com.solmera.xyclient.xytv.ui.view.im.ChatAttentionView;

public class ChatFragment$$ViewBinder<T extends com.solmera.xyclient.xytv.ui.fragment.im.ChatFragment>
        implements ButterKnife.ViewBinder<T> {
  /**
   * Views are looked up with findRequiredView and then cast to their field types; the bottom
   * container is stored as a plain View, so it needs no cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_chat_msglist, "field 'mRecyclerView'");
    target.mRecyclerView = (TouchXRecyclerView) finder.castView(view, R.id.id_chat_msglist, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.id_chat_input, "field 'mChatInput'");
    target.mChatInput = (EditText) finder.castView(view, R.id.id_chat_input, "field 'mChatInput'");
    view = finder.findRequiredView(source, R.id.id_chat_bottom_container, "field 'activityRootView'");
    target.activityRootView = view;
    view = finder.findRequiredView(source, R.id.chat_attention_view, "field 'mChatAttentionView'");
    target.mChatAttentionView = (ChatAttentionView) finder.castView(view, R.id.chat_attention_view, "field 'mChatAttentionView'");
    // The debouncing listener drops clicks that arrive too close together, so a double tap on send
    // starts one send, not two.
    view = finder.findRequiredView(source, R.id.id_chat_send, "method 'sendChatMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendChatMsg();
      }
    });
  }

  /**
   * Only the four fields are cleared here; the click listener stays on the send view for as long
   * as that view lives.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mChatInput = null;
    target.activityRootView = null;
    target.mChatAttentionView = null;
  }
}
