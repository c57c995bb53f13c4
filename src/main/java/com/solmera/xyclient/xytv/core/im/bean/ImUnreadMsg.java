package com.solmera.xyclient.xytv.core.im.bean;

import com.solmera.xyclient.xytv.ui.bean.ChatMessage;

/**
 * One conversation of the unread list: unread count, last read index and the latest message.
 */
public class ImUnreadMsg {

    private int num;
    private int read_id;
    private ChatMessage last_message;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getRead_id() {
        return read_id;
    }

    public void setRead_id(int read_id) {
        this.read_id = read_id;
    }

    public ChatMessage getLast_message() {
        return last_message;
    }

    public void setLast_message(ChatMessage last_message) {
        this.last_message = last_message;
    }
}
