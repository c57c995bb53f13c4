package com.solmera.xyclient.xytv.core.intent;

/**
 * JSON parameter of the room rank screen: the room's uid and the rank list type.
 */
public class RoomRankIntent {

    private String uid;
    private int type;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
