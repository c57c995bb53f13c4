package com.solmera.xyclient.xytv.core.im.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * A user muted in a room (data of room.muted, a JSON object): {room_uid, uid, username,
 * viplevel, admin (1 = room admin), superAdmin}.
 */
public class ImMuted {

    private String roomId;
    private String uid;
    private String username;
    private int viplevel;
    private boolean isAdmin;
    private int superAdmin;

    /**
     * Returns false for empty text, text that is not a JSON object, or a missing uid.
     */
    public boolean parse(String value) {
        if (value == null || value.isEmpty()) {
            return false;
        }
        try {
            JSONObject obj = JSON.parseObject(value);
            if (obj == null) {
                return false;
            }
            roomId = obj.getString("room_uid");
            uid = obj.getString("uid");
            username = obj.getString("username");
            viplevel = obj.getIntValue("viplevel");
            isAdmin = obj.getIntValue("admin") == 1;
            superAdmin = obj.getIntValue("superAdmin");
        } catch (Exception e) {
            return false;
        }
        return uid != null && !uid.isEmpty();
    }

    public String getRoomId() {
        return roomId;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public int getViplevel() {
        return viplevel;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public int getSuperAdmin() {
        return superAdmin;
    }
}
