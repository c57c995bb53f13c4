/*
 * Binds RoomChatMsgViewHolder's message text view by id and routes its clicks through doClick to
 * onClickChat; unbind clears the field.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmera.xyclient.xytv.R;

public class RoomChatMsgViewHolder$$ViewBinder<T extends com.solmera.xyclient.xytv.ui.viewholder.RoomChatMsgViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.id_chat_msg_tv, "field 'ivChatMsg' and method 'onClickChat'");
        target.ivChatMsg = finder.castView(view, R.id.id_chat_msg_tv, "field 'ivChatMsg'");
        // DebouncingOnClickListener drops clicks that follow another one too closely, so a quick
        // double tap reaches onClickChat once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickChat(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.ivChatMsg = null;
    }
}
