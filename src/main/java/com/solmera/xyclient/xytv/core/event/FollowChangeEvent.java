/*
 * An event whose updateType chooses one of two refresh actions, the two constants below.
 */
package com.solmera.xyclient.xytv.core.event;

public class FollowChangeEvent {

    //修改关注人数
    public static final int UPDATE_FOLLOWNUMS = 1;
    //关注直播有内容了
    public static final int UPDATE_HOMEATTENTION = 2;

    /**
     * Nothing limits this to 1 or 2; it is stored exactly as given.
     */
    private int updateType;

    public FollowChangeEvent(int updateType) {
        this.updateType = updateType;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }
}
