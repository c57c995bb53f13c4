package com.solmera.xyclient.xytv.core.event.im;

/**
 * IM socket state change: flag 2 connected, 1 closed (with the close code and reason).
 */
public class ImSocketConEvent {

    private int flag;
    private int code;
    private String reason;

    public ImSocketConEvent(int flag, int code, String reason) {
        this.flag = flag;
        this.code = code;
        this.reason = reason;
    }

    public int getFlag() {
        return flag;
    }
}
