/*
 * Event carrying an int update type meant to match GET_FROM_REMOTE or UPDATE_UI; neither the
 * constructor nor the setter checks it, so any int is accepted.
 */
package com.solmera.xyclient.xytv.core.event;

/**
 * 金币更新event
 */
public class UpdateMoneyEvent {

    /**
     * 1 从远端获取
     */
    public static final int GET_FROM_REMOTE = 1;
    /**
     * 2 更新ui
     */
    public static final int UPDATE_UI = 2;

    /**
     * 更新类型
     */
    private int updateType;

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public UpdateMoneyEvent(int updateType) {
        this.updateType = updateType;
    }
}
