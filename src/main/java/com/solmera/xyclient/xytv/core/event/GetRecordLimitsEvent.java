/*
 * Event object carrying one int message code; GET_LIMITS_OK is the only code defined here.
 */
package com.solmera.xyclient.xytv.core.event;

public class GetRecordLimitsEvent {
    // 获取直播限制
    public static final int GET_LIMITS_OK = 1;
    private int msg;

    public GetRecordLimitsEvent(int msg) {
        setMsg(msg);
    }

    public int getMsg() {
        return msg;
    }
    public void setMsg(int msg) {
        this.msg = msg;
    }
}
