package com.solmera.xyclient.xytv.core.im.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * A user entering a room (data of room.joined, a JSON object): {uid, nickname, vip_level,
 * medal_id, admin (1 = room admin), superAdmin}.
 */
public class ImUserLogin {

    private String uid;
    private String nickname;
    private int vip_level;
    private String medalId;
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
            uid = obj.getString("uid");
            nickname = obj.getString("nickname");
            vip_level = obj.getIntValue("vip_level");
            medalId = obj.getString("medal_id");
            isAdmin = obj.getIntValue("admin") == 1;
            superAdmin = obj.getIntValue("superAdmin");
        } catch (Exception e) {
            return false;
        }
        return uid != null && !uid.isEmpty();
    }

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

    public int getVip_level() {
        return vip_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    public String getMedalId() {
        return medalId;
    }

    public void setMedalId(String medalId) {
        this.medalId = medalId;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public int getSuperAdmin() {
        return superAdmin;
    }
}
