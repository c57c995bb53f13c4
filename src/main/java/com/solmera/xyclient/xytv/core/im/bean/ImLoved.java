package com.solmera.xyclient.xytv.core.im.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Data of room.loved, a JSON object: {uid, nickname, room_uid, forwardData}. forwardData gives
 * the sender's level and super admin flag (see ImForwardData).
 */
public class ImLoved {

    private String uid;
    private String nickname;
    private String room_uid;
    private ImForwardData mForwardData = new ImForwardData();

    /**
     * Returns false for empty text, text that is not a JSON object, or a missing uid. The forward
     * data is never null; without it level and superAdmin are 0.
     */
    public boolean parse(String value) {
        uid = null;
        mForwardData = new ImForwardData();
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
            room_uid = obj.getString("room_uid");
            mForwardData.parse(obj.getString("forwardData"));
        } catch (Exception e) {
            return false;
        }
        return uid != null && !uid.isEmpty();
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRoom_uid() {
        return room_uid;
    }

    public ImForwardData getmForwardData() {
        return mForwardData;
    }
}
