/*
 * Pairs a list of ChatMessage objects with a flag marking them as new; both are set only in the
 * constructor, and the getter hands back the same list reference that was passed in, so every
 * caller shares it.
 */
package com.solmera.xyclient.xytv.core.event.im;

import com.solmera.xyclient.xytv.ui.bean.ChatMessage;

import java.util.List;

/**
 * login后，签到，登记反馈
 */
public class ImSysFeedbackEvent {

    private boolean isNewMsg = false;
    private List<ChatMessage> chatMessageList;

    public ImSysFeedbackEvent(boolean isNew, List<ChatMessage> chatMessages) {
        this.isNewMsg = isNew;
        this.chatMessageList = chatMessages;
    }

    public List<ChatMessage> getChatMessageList() {
        return chatMessageList;
    }

    public boolean isNewMsg() {
        return isNewMsg;
    }
}
