/*
 * Holds a room uid and an integer value as a plain getter/setter data holder with no parsing.
 */
package com.solmera.xyclient.xytv.core.im.bean;

public class ImBanliComing {
    private String room_uid;
    private  int value;

    public String getRoom_uid() {
        return room_uid;
    }

    public void setRoom_uid(String room_uid) {
        this.room_uid = room_uid;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
