package com.solmera.xyclient.xytv.core.event;

/**
 * Asks views of the given user to refresh; msg says what changed (0 posts, 10 live start).
 */
public class RefreshEvent {

    private int msg;
    private String uid;

    public RefreshEvent(int msg, String uid) {
        this.msg = msg;
        this.uid = uid;
    }

    public int getMsg() {
        return msg;
    }

    public String getUid() {
        return uid;
    }
}
