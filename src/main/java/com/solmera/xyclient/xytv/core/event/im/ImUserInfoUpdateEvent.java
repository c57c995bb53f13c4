package com.solmera.xyclient.xytv.core.event.im;

/**
 * The profile of the given user changed on the server.
 */
public class ImUserInfoUpdateEvent {

    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
