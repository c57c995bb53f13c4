package com.solmera.xyclient.xytv.core.im.bean;

/**
 * Payload of room.get_uds: one page (0-based) of the room's user list.
 */
public class ImRoomGetUDS {

    private String room_uid;
    private int page;

    public ImRoomGetUDS(String room_uid, int page) {
        this.room_uid = room_uid;
        this.page = page;
    }

    public String getRoom_uid() {
        return room_uid;
    }

    public int getPage() {
        return page;
    }
}
