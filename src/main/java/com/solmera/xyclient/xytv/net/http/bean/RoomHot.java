/*
 * Carries a room's heat value and heat level index as ints. Both read 0 until set, and the fields
 * and accessors use the all-lowercase forms hotvalue and hotindex.
 */
package com.solmera.xyclient.xytv.net.http.bean;

/**
 * RoomHot：房间热度bean
 * hotValue：热度值
 * hotIndex：热度等级位置
 */
public class RoomHot {

    private int hotvalue;
    private int hotindex;

    public int getHotvalue() {
        return hotvalue;
    }

    public void setHotvalue(int hotvalue) {
        this.hotvalue = hotvalue;
    }

    public int getHotindex() {
        return hotindex;
    }

    public void setHotindex(int hotindex) {
        this.hotindex = hotindex;
    }

}
