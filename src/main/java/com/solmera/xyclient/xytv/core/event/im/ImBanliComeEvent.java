package com.solmera.xyclient.xytv.core.event.im;

public class ImBanliComeEvent {

    private String room_uid;
    private int value;

    /**
     * Stores a room uid string and an int value; the constructor sets both, the setters can
     * replace either, and nothing here validates them.
     */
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

    public ImBanliComeEvent(String room_uid, int value) {
        this.room_uid = room_uid;
        this.value = value;
    }
}
