package com.solmera.xyclient.xytv.core.im.bean;

/**
 * Payload naming a room; used by room.join, room.leave and room.send_hot_gift.
 */
public class ImRoomJoin {

    private String room_uid;

    public ImRoomJoin(String room_uid) {
        this.room_uid = room_uid;
    }

    public String getRoom_uid() {
        return room_uid;
    }
}
