/*
 * Holds the data for one gift-send event: the gift, the sender's nickname, uid, head image URL and
 * VIP level, plus an index, a click id, chat text, an admin flag and a target anchor. It is a
 * plain mutable holder with no logic. It can be filled either by the no-argument constructor
 * followed by setters, or by the ten-argument constructor in one call. No field is checked or
 * given a default beyond Java's zero values, so unset strings stay null and unset numbers stay 0.
 */
package com.solmera.xyclient.xytv.core.event.im;

import com.solmera.xyclient.xytv.net.http.bean.GiftItem;

/**
 * <p>description: 发送礼物</p>
 * <p/>
 */
public class ImGiftSendEvent {
    /**
     * Package-private, unlike the other fields, so classes in this package can read or replace the
     * gift directly without the accessors.
     */
    GiftItem giftItem;
    private String nickName;
    private String uid;
    private int index;

    private String headurl;
    private int viplevel;

    private long click_id;
    private String chat;
    private boolean isAdmin;
    private String toAnchor;

    public String getToAnchor() {
        return toAnchor;
    }

    public void setToAnchor(String toAnchor) {
        this.toAnchor = toAnchor;
    }

    public String getChat() {
        return chat;
    }

    public void setChat(String chat) {
        this.chat = chat;
    }

    public long getClick_id() {
        return click_id;
    }

    public void setClick_id(long click_id) {
        this.click_id = click_id;
    }

    public int getViplevel() {
        return viplevel;
    }

    public void setViplevel(int viplevel) {
        this.viplevel = viplevel;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public ImGiftSendEvent() {
    }

    public GiftItem getGiftItem() {
        return giftItem;
    }

    public void setGiftItem(GiftItem giftItem) {
        this.giftItem = giftItem;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    /**
     * Named setAdmin while the field is isAdmin, matching the isAdmin() getter as an is/set pair.
     */
    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    /**
     * Arguments follow the field declaration order; nickName, uid and headUrl are adjacent
     * Strings, so swapping them still compiles and silently stores the wrong values.
     */
    public ImGiftSendEvent(GiftItem giftItem, String nickName, String uid, int index, String headUrl, int viplevel, long click_id, String chat, boolean isAdmin, String toAnchor) {
        this.giftItem = giftItem;
        this.nickName = nickName;
        this.uid = uid;
        this.index = index;
        this.headurl = headUrl;
        this.viplevel = viplevel;
        this.click_id = click_id;
        this.chat = chat;
        this.isAdmin = isAdmin;
        this.toAnchor = toAnchor;
    }
}
