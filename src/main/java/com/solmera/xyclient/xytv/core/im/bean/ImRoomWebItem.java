package com.solmera.xyclient.xytv.core.im.bean;

/**
 * Data of room.setRM: user b was made room admin (value true) or lost that role (false).
 */
public class ImRoomWebItem {

    private String room_uid;
    private boolean value;
    private RoomUser b;

    public String getRoom_uid() {
        return room_uid;
    }

    public void setRoom_uid(String room_uid) {
        this.room_uid = room_uid;
    }

    public boolean isValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }

    public RoomUser getB() {
        return b;
    }

    public void setB(RoomUser b) {
        this.b = b;
    }

    /**
     * The user whose role changed.
     */
    public static class RoomUser {
        private String uid;
        private String nickname;
        private int noble_level;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getNoble_level() {
            return noble_level;
        }

        public void setNoble_level(int noble_level) {
            this.noble_level = noble_level;
        }
    }
}
