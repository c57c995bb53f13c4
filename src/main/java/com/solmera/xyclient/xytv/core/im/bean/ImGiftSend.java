package com.solmera.xyclient.xytv.core.im.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Data of room.gived / room.gived2, a JSON object: {giftid, giftnum, combo, click_id, uid,
 * sendername, headurl, viplevel, superAdmin, admin (1 = room admin), chat, room_uid, color,
 * toAnchor (room.gived2 only)}.
 */
public class ImGiftSend {

    private String giftid;
    private int giftnum;
    private int combo;
    private long click_id;
    private String uid;
    private String sendername;
    private String headurl;
    private int viplevel;
    private int superAdmin;
    private boolean isAdmin;
    private String chat;
    private String room_uid;
    private String color;
    private String toAnchor;

    /**
     * Refills every field from the text. Returns false for empty text, text that is not a JSON
     * object, or a missing gift id.
     */
    public boolean parse(String value) {
        giftid = null;
        if (value == null || value.isEmpty()) {
            return false;
        }
        try {
            JSONObject obj = JSON.parseObject(value);
            if (obj == null) {
                return false;
            }
            giftid = obj.getString("giftid");
            giftnum = obj.getIntValue("giftnum");
            combo = obj.getIntValue("combo");
            click_id = obj.getLongValue("click_id");
            uid = obj.getString("uid");
            sendername = obj.getString("sendername");
            headurl = obj.getString("headurl");
            viplevel = obj.getIntValue("viplevel");
            superAdmin = obj.getIntValue("superAdmin");
            isAdmin = obj.getIntValue("admin") == 1;
            chat = obj.getString("chat");
            room_uid = obj.getString("room_uid");
            color = obj.getString("color");
            toAnchor = obj.getString("toAnchor");
        } catch (Exception e) {
            return false;
        }
        return giftid != null && !giftid.isEmpty();
    }

    public String getGiftid() {
        return giftid;
    }

    public int getGiftnum() {
        return giftnum;
    }

    public int getCombo() {
        return combo;
    }

    public long getClick_id() {
        return click_id;
    }

    public String getUid() {
        return uid;
    }

    public String getSendername() {
        return sendername;
    }

    public String getHeadurl() {
        return headurl;
    }

    public int getViplevel() {
        return viplevel;
    }

    public int getSuperAdmin() {
        return superAdmin;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public String getChat() {
        return chat;
    }

    public String getRoom_uid() {
        return room_uid;
    }

    public String getColor() {
        return color;
    }

    public String getToAnchor() {
        return toAnchor;
    }
}
