/*
 * Base class for chat message rows. It keeps the bound message in chatMessage for subclasses and
 * their listeners, and shows or hides a time header. A subclass must assign titleTv, otherwise the
 * header step is skipped. The caller's isNeedTitle decides visibility, and the header text is
 * createAt formatted by TimeUtils.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmera.xyclient.xytv.ui.bean.ChatMessage;
import com.solmera.xyclient.xytv.utils.TimeUtils;

/**
 * @描述：聊天消息hoder
 */
public abstract class BaseChatViewHolder extends BaseRecyclerViewHolder<ChatMessage> {

    protected TextView titleTv;
    protected ChatMessage chatMessage;

    public BaseChatViewHolder(ViewGroup root, int layoutRes) {
        super(root, layoutRes);
    }

    /**
     * targetHeadUrl is not used here; subclasses receive it through this signature.
     */
    public void onBindItemData(ChatMessage chatMessage, String targetHeadUrl, boolean isNeedTitle) {
        super.onBindItemData(chatMessage);
        this.chatMessage = chatMessage;
        if (titleTv != null) {
            if (isNeedTitle) {
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText(TimeUtils.formatTime(chatMessage.getCreateAt()));
            } else {
                titleTv.setVisibility(View.GONE);
            }
        }
    }
}
