/*
 * Binds RoomJoinMsgViewHolder's message text view by id and routes its clicks to onClickJoin;
 * unbind clears the field.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmera.xyclient.xytv.R;

public class RoomJoinMsgViewHolder$$ViewBinder<T extends com.solmera.xyclient.xytv.ui.viewholder.RoomJoinMsgViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // Fails with the quoted description when the layout has no such id.
        view = finder.findRequiredView(source, R.id.id_chat_msg_tv, "field 'ivChatMsg' and method 'onClickJoin'");
        target.ivChatMsg = finder.castView(view, R.id.id_chat_msg_tv, "field 'ivChatMsg'");
        // Clicks pass through DebouncingOnClickListener, which drops one that follows another too
        // closely, before reaching onClickJoin via doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickJoin(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.ivChatMsg = null;
    }
}
