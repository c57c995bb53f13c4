package com.solmera.xyclient.xytv.core.event.im;

import com.solmera.xyclient.xytv.ui.bean.ChatMessage;

/**
 * A private or system message was received.
 */
public class ImReceiveDMMsgEvent {

    private ChatMessage msg;

    public ImReceiveDMMsgEvent(ChatMessage msg) {
        this.msg = msg;
    }

    public ChatMessage getMsg() {
        return msg;
    }
}
