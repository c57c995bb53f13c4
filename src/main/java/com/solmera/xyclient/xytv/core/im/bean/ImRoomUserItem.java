package com.solmera.xyclient.xytv.core.im.bean;

/**
 * One entry of the room user list (reply to room.get_uds).
 */
public class ImRoomUserItem {

    private String uid;
    private String nickname;
    private String face;
    private String noble_level;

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

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getNoble_level() {
        return noble_level;
    }

    public void setNoble_level(String noble_level) {
        this.noble_level = noble_level;
    }
}
