package com.solmera.xyclient.xytv.core.event;

/**
 * Result of a follow change: result 0 is success; uid is the user whose follow list changed.
 */
public class AttentionResultEvent {

    private int result;
    private String uid;

    public AttentionResultEvent(int result, String uid) {
        this.result = result;
        this.uid = uid;
    }

    public int getResult() {
        return result;
    }

    public String getUid() {
        return uid;
    }
}
