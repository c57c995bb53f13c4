/*
 * Shows one room chat message, with ChatUITool turning the bound ChatItem into display text and
 * taps reported to the base class's item listener.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.room.ChatUITool;
import com.solmera.xyclient.xytv.ui.bean.ChatItem;

public class RoomChatMsgViewHolder extends BaseRecyclerViewHolder<ChatItem> {

    @Bind(R.id.id_chat_msg_tv)
    TextView ivChatMsg;

    private ChatUITool chatUITool;

    /**
     * The first type goes to the base class and the second configures ChatUITool, which is built
     * once per holder and reused on every bind.
     */
    public RoomChatMsgViewHolder(ViewGroup parentView, int type, int type1) {
        super(parentView, type);
        ButterKnife.bind(this, itemView);
        chatUITool = new ChatUITool(itemView.getContext(), type1);
    }


    @OnClick(R.id.id_chat_msg_tv)
    public void onClickChat(View view) {
        // The listener is held weakly, so taps are dropped once it has been released.
        if(mListenerWeakRef != null && mListenerWeakRef.get() != null) {
            mListenerWeakRef.get().onItemClickListener(view, getAdapterPosition(), item);
        }
    }

    @Override
    public void onBindItemData(ChatItem chatItem) {
        super.onBindItemData(chatItem);
        if (chatItem != null) {
            ivChatMsg.setText(chatUITool.getChatText(chatItem));
        }
    }
}
