package com.solmera.xyclient.xytv.core.im.bean;

import com.solmera.xyclient.xytv.user.LocalUserInfo;

/**
 * Payload of live.ping, sent every 25 s while the anchor streams: the anchor's room (its own uid)
 * and the send time in seconds.
 */
public class ImLivePing {

    private String room_uid;
    private long time;

    /**
     * Fills the payload for the logged-in anchor at the current time.
     */
    public void genData() {
        room_uid = LocalUserInfo.getUserInfo() != null ? LocalUserInfo.getUserInfo().getUid() : "";
        time = System.currentTimeMillis() / 1000;
    }

    public String getRoom_uid() {
        return room_uid;
    }

    public long getTime() {
        return time;
    }
}
