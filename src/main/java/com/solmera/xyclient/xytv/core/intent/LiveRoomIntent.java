/*
 * Holds what is needed to open a live room, with a from marker telling which entry path built it.
 * Each constructor sets only part of the fields: the room-list path fills room id and room name,
 * the anchor path fills only the anchor id. Any field a constructor leaves out stays null or 0
 * until a setter fills it.
 */
package com.solmera.xyclient.xytv.core.intent;

public class LiveRoomIntent {
    public static final int FROM_ROOM_LIST = 1;//从直播列表
    public static final int FROM_ANCHOR_LIST = 2;//从主播详情页
    private int from;

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getAnchorid() {
        return anchorid;
    }

    public void setAnchorid(String anchorid) {
        this.anchorid = anchorid;
    }

    public String getRoomname() {
        return roomname;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }

    public String getAnchorname() {
        return anchorname;
    }

    public void setAnchorname(String anchorname) {
        this.anchorname = anchorname;
    }

    private String roomid;
    private String anchorid;
    private String roomname;
    private String anchorname;

    public LiveRoomIntent(int from, String roomid, String roomname) {
        this.from = from;
        this.roomid = roomid;
        this.roomname = roomname;
    }

    /**
     * Used with FROM_ANCHOR_LIST, where only the anchor is known, so roomid and roomname stay null
     * here.
     */
    public LiveRoomIntent(int from, String anchorid) {
        this.from = from;
        this.anchorid = anchorid;
    }

    public LiveRoomIntent() {
    }
}
