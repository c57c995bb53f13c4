package com.solmera.xyclient.xytv.core.im.bean;

/**
 * Payload of im.clear_unread_num: the conversation whose unread count is cleared.
 */
public class ImClearUnreadNum {

    private String target;

    public ImClearUnreadNum(String target) {
        this.target = target;
    }

    public String getTarget() {
        return target;
    }
}
