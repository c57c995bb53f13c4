package com.solmera.xyclient.xytv.core.event;

/**
 * Result of a WeChat payment: errCode 0 success, -1 error, -2 cancelled.
 */
public class WXPayResultEvent {

    private int errCode;

    public WXPayResultEvent(int errCode) {
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
