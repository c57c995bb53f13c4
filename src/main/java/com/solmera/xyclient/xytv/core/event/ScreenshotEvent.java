/*
 * An event carrying one message code; the only defined code is MSG_CODE_IMAGE_ADDED, which is 0.
 */
package com.solmera.xyclient.xytv.core.event;

public class ScreenshotEvent {

    public static final int MSG_CODE_IMAGE_ADDED = 0;

    private int msgCode;

    public ScreenshotEvent(int msgCode) {
        this.msgCode = msgCode;
    }

    public int getMsgCode() {
        return msgCode;
    }
}
