/*
 * Event object wrapping a ChatMessage, which is set by the constructor or setter and read through
 * getMsg.
 */
package com.solmera.xyclient.xytv.core.event;

import com.solmera.xyclient.xytv.ui.bean.ChatMessage;

public class SendErro {

    private ChatMessage msg;


    public ChatMessage getMsg() {
        return msg;
    }

    public void setMsg(ChatMessage msg) {
        this.msg = msg;
    }

    public SendErro(ChatMessage msg) {
        this.msg = msg;
    }
}
