/*
 * Describes one line in a live-room chat feed, popped-up gifts included, with chattype choosing
 * its kind from the CHAT_TYPE_* constants. The constructor fills the text, sender and rank fields,
 * while the heart IDs, anchor ID, color and real VIP fields are only set later through setters.
 * isVIPValid() and isUidValid() derive yes or no answers from those fields.
 */
package com.solmera.xyclient.xytv.ui.bean;

import com.solmera.xyclient.xytv.utils.StringUtils;

/**
 * 直播间聊天消息(也包括弹出来的礼物)
 */
public class ChatItem  {
    /**
     * Values for chattype; the list comment further down covers 1 to 6, while 7 and 8 add hot-gift
     * and click-heart kinds.
     */
    public static final int CHAT_TYPE_CHAT = 1;
    public static final int CHAT_TYPE_GIFT = 2;
    public static final int CHAT_TYPE_SYSMSG = 3;
    public static final int CHAT_TYPE_BROADCAST = 4;
    public static final int CHAT_TYPE_JOINRM = 5;
    public static final int CHAT_TYPE_REDBAGS = 6;
    public static final int CHAT_TYPE_HOT_GIFT = 7;
    public static final int CHAT_TYPE_CLICK_HEART = 8;

    private boolean isAdmin;//是否是管理
    //聊天内容
    private String chatContent;
    //uid
    private String uid;
    //昵称
    private String nickname;
    //vip等级
    private int vip_level;
    /**
     * Kept as an int rather than a boolean like isAdmin; this class never interprets its value.
     */
    private int isSuperAdmin;
    //是否是主播点心动
    private String anchorID;
    private int myHeartID;
    private int otherHeartID;

    private int chattype;

    private int color = 0;

    private int real_vip_level;
    /**
     * Starts at 1, so a fresh item counts as expired and isVIPValid() stays false until this is
     * set to 0.
     */
    private int real_vip_is_expired = 1;

    //1, 普通聊天；2，弹礼物；3，系统消息；4，广播消息；5，用户进入房间；6，弹红包信息

    public boolean isVIPValid(){
        // Both conditions must hold: real_vip_level 3 with real_vip_is_expired 0 gives true, while
        // level 3 with the default expired value 1, or level 0 with expired 0, gives false.
        return getReal_vip_level() > 0 && getReal_vip_is_expired() == 0;
    }

    public ChatItem(String content, String uid, String nick,
                    int vip_level, boolean isAdmin, int chattype, int isSuperAdmin) {
        this.chatContent = content;
        this.uid = uid;
        this.nickname = nick;
        this.vip_level = vip_level;
        this.isAdmin = isAdmin;
        this.chattype = chattype;
        this.isSuperAdmin = isSuperAdmin;
    }

    public String getAnchorID() {
        return anchorID;
    }

    public void setAnchorID(String anchorID) {
        this.anchorID = anchorID;
    }

    public int getMyHeartID() {
        return myHeartID;
    }

    public void setMyHeartID(int myHeartID) {
        this.myHeartID = myHeartID;
    }

    public int getOtherHeartID() {
        return otherHeartID;
    }

    public void setOtherHeartID(int otherHeartID) {
        this.otherHeartID = otherHeartID;
    }

    public int getChattype() {
        return chattype;
    }

    public void setChattype(int chattype) {
        this.chattype = chattype;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public String getChatContent() {
        return chatContent;
    }

    public void setChatContent(String chatContent) {
        this.chatContent = chatContent;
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

    public int getIsSuperAdmin() {
        return isSuperAdmin;
    }

    public void setIsSuperAdmin(int isSuperAdmin) {
        this.isSuperAdmin = isSuperAdmin;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getReal_vip_level() {
        return real_vip_level;
    }

    public void setReal_vip_level(int real_vip_level) {
        this.real_vip_level = real_vip_level;
    }

    public int getReal_vip_is_expired() {
        return real_vip_is_expired;
    }

    public void setReal_vip_is_expired(int real_vip_is_expired) {
        this.real_vip_is_expired = real_vip_is_expired;
    }

    public boolean isUidValid() {
        // False when StringUtils.isEmpty reports the uid empty or StringUtils.aEqualsb matches it
        // against 0; any other uid passes.
        return !StringUtils.isEmpty(getUid()) && !StringUtils.aEqualsb(getUid(), 0);
    }

    @Override
    public String toString() {
        // Only the text, uid, nickname, vip_level and isAdmin appear; chattype, color and the VIP
        // and heart fields are left out.
        return "ChatItem{" +
                "chatContent='" + chatContent + '\'' +
                ", uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", vip_level=" + vip_level +
                ", isAdmin=" + isAdmin +
                '}';
    }
}
