/*
 * Carries one gift's display, price, sale and placement data as plain fields, and extends
 * BaseRecyclerViewItem so a gift can sit directly in a list adapter. Most members are accessors.
 * getRealGid derives a number from the gid string, and roomUidArr is kept out of JSON binding, so
 * it must be filled in code after parsing.
 */
package com.solmera.xyclient.xytv.net.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.solmera.xyclient.xytv.ui.bean.BaseRecyclerViewItem;
import java.util.List;

/**
 * A gift of the gift list. room_uid is "" for gifts of every room, else the room uids joined by "|" (split into roomUidArr by GiftDataManager).
 */
public class GiftItem extends BaseRecyclerViewItem {
    private String gid;
    private String gname;
    private String icon;
    private int money;
    private String unit;
    private int status; // 1: on sale
    private String describe;
    private String bag_describe;
    private String continuous; // "1": can be sent in a combo
    private int full_order;
    private int half_order;
    private int full_screen; // 1: shown in the full-screen room
    private int half_screen;
    private String show_small_icon;
    private List<String> tag_small_icons;
    private String room_uid;

    /**
     * With serialize and deserialize both false, fastjson skips this field in both directions, so
     * it stays null after parsing until code sets it, and it is never written out.
     */
    @JSONField(serialize = false, deserialize = false)
    private String[] roomUidArr;

    public GiftItem() {
    }

    /**
     * Builds a gift known only by its gid; every other field keeps its default of null, 0 or
     * false.
     */
    public GiftItem(String gid) {
        this.gid = gid;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getBag_describe() {
        return bag_describe;
    }

    public void setBag_describe(String bag_describe) {
        this.bag_describe = bag_describe;
    }

    public String getContinuous() {
        return continuous;
    }

    public void setContinuous(String continuous) {
        this.continuous = continuous;
    }

    public int getFull_order() {
        return full_order;
    }

    public void setFull_order(int full_order) {
        this.full_order = full_order;
    }

    public int getHalf_order() {
        return half_order;
    }

    public void setHalf_order(int half_order) {
        this.half_order = half_order;
    }

    public int getFull_screen() {
        return full_screen;
    }

    public void setFull_screen(int full_screen) {
        this.full_screen = full_screen;
    }

    public int getHalf_screen() {
        return half_screen;
    }

    public void setHalf_screen(int half_screen) {
        this.half_screen = half_screen;
    }

    public String getShow_small_icon() {
        return show_small_icon;
    }

    public void setShow_small_icon(String show_small_icon) {
        this.show_small_icon = show_small_icon;
    }

    public List<String> getTag_small_icons() {
        return tag_small_icons;
    }

    public void setTag_small_icons(List<String> tag_small_icons) {
        this.tag_small_icons = tag_small_icons;
    }

    public String getRoom_uid() {
        return room_uid;
    }

    public void setRoom_uid(String room_uid) {
        this.room_uid = room_uid;
    }

    /**
     * The numeric part of gid (gid up to its first non-digit), 0 when it has none.
     */
    public int getRealGid() {
        // A null gid gives 0.
        if (gid == null) {
            return 0;
        }
        // Counts the leading digit characters. For example, "123abc" gives end 3 and the result
        // 123; "abc", "" and "-5" all give end 0 and the result 0, since '-' is not a digit.
        int end = 0;
        while (end < gid.length() && Character.isDigit(gid.charAt(end))) {
            end++;
        }
        try {
            // A long run of digits can still overflow int, for example eleven nines, and that
            // NumberFormatException also yields 0.
            return end == 0 ? 0 : Integer.parseInt(gid.substring(0, end));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String[] getRoomUidArr() {
        return roomUidArr;
    }

    public void setRoomUidArr(String[] roomUidArr) {
        this.roomUidArr = roomUidArr;
    }
}
