/*
 * Shows a system tip row: subtype 1 displays the message content, and any other subtype shows the
 * chat_not_support string instead.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.ui.bean.ChatMessage;

public class ChatTipViewHolder extends BaseChatViewHolder {

    private TextView tipTv;

    public ChatTipViewHolder(ViewGroup root) {
        super(root, R.layout.chat_item_msgtip);
        tipTv = (TextView) itemView.findViewById(R.id.chat_msg_tip);
    }

    @Override
    public void onBindItemData(ChatMessage chatMessage, String targetHeadUrl, boolean isNeedTitle) {
        super.onBindItemData(chatMessage, targetHeadUrl, isNeedTitle);
        if (chatMessage.getMsgsubtype() == 1) {
            // Appending an empty string turns the content into a String before it is set.
            tipTv.setText(chatMessage.getContent() + "");
        } else {
            tipTv.setText(itemView.getContext().getText(R.string.chat_not_support).toString());
        }
    }
}
