/*
 * An event whose updateType selects UPDATE_WEB (1) or UPDATE_UI (2).
 */
package com.solmera.xyclient.xytv.core.event;

public class UpdateFromPayEvent{
    public static final int UPDATE_WEB=1;
    public static final int UPDATE_UI=2;
    //1 更新web  2更新UI

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    /**
     * No check keeps this within 1 or 2.
     */
    private int updateType;

    public UpdateFromPayEvent(int updateType){
        this.updateType = updateType;
    }
}
