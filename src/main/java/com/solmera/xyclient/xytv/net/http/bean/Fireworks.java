/*
 * Describes one fireworks entry: a gift id, an entry id, start and end times, the nested Sender
 * and a room uid. Anchor keeps a list of these and hands out only the first through getFireworks.
 */
package com.solmera.xyclient.xytv.net.http.bean;

/**
 * 烟花数据
 */
public class Fireworks {
    private int gid;
    private String yh_id;
    /**
     * Start and end are plain longs with no unit or ordering check; an end before the start is
     * stored as given.
     */
    private long yh_start_time;
    private long yh_end_time;
    /**
     * Nested object; toString prints it through its own toString.
     */
    private Sender sender;
    private String room_uid;

    public String getRoom_uid() {
        return room_uid;
    }

    public void setRoom_uid(String room_uid) {
        this.room_uid = room_uid;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getYh_id() {
        return yh_id;
    }

    public void setYh_id(String yh_id) {
        this.yh_id = yh_id;
    }

    public long getYh_start_time() {
        return yh_start_time;
    }

    public void setYh_start_time(long yh_start_time) {
        this.yh_start_time = yh_start_time;
    }

    public long getYh_end_time() {
        return yh_end_time;
    }

    public void setYh_end_time(long yh_end_time) {
        this.yh_end_time = yh_end_time;
    }

    public Sender getSender() {
        return sender;
    }

    public void setSender(Sender sender) {
        this.sender = sender;
    }

    @Override
    public String toString() {
        // Quotes only the string fields, so a null yh_id or room_uid prints as 'null'.
        return "Fireworks{" +
                "gid=" + gid +
                ", yh_id='" + yh_id + '\'' +
                ", yh_start_time=" + yh_start_time +
                ", yh_end_time=" + yh_end_time +
                ", sender=" + sender +
                ", room_uid='" + room_uid + '\'' +
                '}';
    }
}
