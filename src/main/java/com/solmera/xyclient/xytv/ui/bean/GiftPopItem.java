/*
 * Carries what one gift pop-up shows: the GiftItem, the sender's uid, name, avatar and ranks, the
 * target anchor and room, count, combo and colour. The long constructor fills the sender and gift
 * side; anchor display details, queue position, timing, description, content and the anchor flag
 * are only set through setters. The getters for the gift count and the two nicknames normalise
 * their values, while the rest return fields unchanged.
 */
package com.solmera.xyclient.xytv.ui.bean;

import com.solmera.xyclient.xytv.net.http.bean.GiftItem;

public class GiftPopItem {
    private GiftItem giftItem;
    private long click_id;
    private String uid;
    private String senderNickName;
    private String headurl;
    private int vipLevel;
    private String chat;
    private String toAnchor;
    private String room_uid;

    private String anchorHeadUrl;
    private String anchorNickName;
    /**
     * Neither constructor sets it, so it stays 0 until setActiveTime is called.
     */
    private long activeTime;
    /**
     * Starts at 0 and, like queuelength, changes only through its setter.
     */
    private int curIndex = 0;
    private int queuelength;

    private int giftnum;

    private int isSuperAdmin;
    public String getGiftdes() {
        return giftdes;
    }

    public void setGiftdes(String giftdes) {
        this.giftdes = giftdes;
    }

    private String giftdes;

    private boolean isAdmin;
    private boolean isAnchor;
    private int combo;

    private String color;

    private String content;

    /**
     * Leaves every field at its Java default, so references are null and numbers 0; getGiftnum()
     * still reports 1.
     */
    public GiftPopItem(){

    }

    /**
     * Arguments map by position: click becomes click_id, innertxt becomes chat, toanchor becomes
     * toAnchor, issuper becomes isSuperAdmin and roomuid becomes room_uid.
     */
    public GiftPopItem(GiftItem item, String uid, String nickname, String head, int vip,
                       long click, String innertxt, boolean isadmin, String toanchor, int issuper, int giftnum, int combo, String roomuid, String color){
        this.giftItem = item;
        this.uid = uid;
        this.senderNickName = nickname;
        this.headurl = head;
        this.vipLevel = vip;
        this.click_id = click;
        this.chat = innertxt;
        this.isAdmin = isadmin;
        this.toAnchor = toanchor;
        this.isSuperAdmin = issuper;

        this.giftnum = giftnum;
        this.combo = combo;
        this.room_uid = roomuid;
        this.color = color;

    }

    public long getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public int getCurIndex() {
        return curIndex;
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }

    public int getQueuelength() {
        return queuelength;
    }

    public void setQueuelength(int queuelength) {
        this.queuelength = queuelength;
    }

    public int getGiftnum() {
        // A stored count of 0 or below reads as 1, e.g. 0 or -3 gives 1 and 5 gives 5; toString
        // shows the raw stored value instead.
        return Math.max(1, this.giftnum);
    }

    public void setGiftnum(int giftnum) {
        this.giftnum = giftnum;
    }

    public int getIsSuperAdmin() {
        return isSuperAdmin;
    }

    public void setIsSuperAdmin(int isSuperAdmin) {
        this.isSuperAdmin = isSuperAdmin;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public boolean isAnchor() {
        return isAnchor;
    }

    public void setAnchor(boolean anchor) {
        isAnchor = anchor;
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

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public String getSenderNickName() {
        // Null comes back as an empty string so callers can use the name directly;
        // getAnchorNickName does the same.
        return senderNickName == null ? "" : senderNickName;
    }

    public void setSenderNickName(String senderNickName) {
        this.senderNickName = senderNickName;
    }

    public GiftItem getGiftItem() {
        return giftItem;
    }

    public void setGiftItem(GiftItem giftItem) {
        this.giftItem = giftItem;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToAnchor() {
        return toAnchor;
    }

    public void setToAnchor(String toAnchor) {
        this.toAnchor = toAnchor;
    }

    public int getCombo() {
        return combo;
    }

    public void setCombo(int combo) {
        this.combo = combo;
    }

    @Override
    public String toString() {
        return "GiftPopItem{" +
                "giftItem=" + giftItem +
                ", click_id=" + click_id +
                ", giftnum=" + giftnum +
                ", combo=" + combo +
                '}';
    }

    public String getAnchorNickName() {
        return anchorNickName == null ? "" : anchorNickName;
    }

    public void setAnchorNickName(String anchorNickName) {
        this.anchorNickName = anchorNickName;
    }

    public String getAnchorHeadUrl() {
        return anchorHeadUrl;
    }

    public void setAnchorHeadUrl(String anchorHeadUrl) {
        this.anchorHeadUrl = anchorHeadUrl;
    }

    public String getRoom_uid() {
        return room_uid;
    }

    public String getString() {
        // The value after the "toAnchor:" label is room_uid, not the toAnchor field.
        return "uid:" + uid + " toAnchor:" + room_uid;
    }

    public void setRoom_uid(String room_uid) {
        this.room_uid = room_uid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
