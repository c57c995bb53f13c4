package com.solmera.xyclient.xytv.core.im.bean;

/**
 * Payload of room.love: a like sent to the room.
 */
public class ImLove {

    private String room_uid;

    public ImLove(String room_uid) {
        this.room_uid = room_uid;
    }

    public String getRoom_uid() {
        return room_uid;
    }
}
