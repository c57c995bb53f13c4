/*
 * Pairs a room uid with an ImBroadcastData payload; it can be built empty and filled through
 * setters, or given both values through the two-argument constructor.
 */
package com.solmera.xyclient.xytv.core.im.bean;

public class ImBroadcast {


    public ImBroadcast(String room_uid, ImBroadcastData data) {
        this.data = data;
        this.room_uid = room_uid;
    }

    public ImBroadcast() {
    }

    private ImBroadcastData data;
    private String room_uid;

    public ImBroadcastData getData() {
        return data;
    }

    public void setData(ImBroadcastData data) {
        this.data = data;
    }

    public String getRoom_uid() {
        return room_uid;
    }

    public void setRoom_uid(String room_uid) {
        this.room_uid = room_uid;
    }


}
