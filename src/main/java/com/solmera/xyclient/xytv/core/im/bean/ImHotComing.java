package com.solmera.xyclient.xytv.core.im.bean;

/**
 * Data of roomhot.updated: the room's new hot value and the change. flag 1 marks a hot gift sent
 * by uid; type 0 is a normal hot gift, 1 a critical one.
 */
public class ImHotComing {

    private String room_uid;
    private String uid;
    private int type;
    private int flag;
    private int diff;
    private long value;

    public String getRoom_uid() {
        return room_uid;
    }

    public void setRoom_uid(String room_uid) {
        this.room_uid = room_uid;
    }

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

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getDiff() {
        return diff;
    }

    public void setDiff(int diff) {
        this.diff = diff;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
