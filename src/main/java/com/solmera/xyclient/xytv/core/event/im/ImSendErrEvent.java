package com.solmera.xyclient.xytv.core.event.im;

/**
 * Sending on the IM socket failed; err is an ImConst IM_ERR_* code.
 */
public class ImSendErrEvent {

    private int err;

    public ImSendErrEvent(int err) {
        this.err = err;
    }

    public int getErr() {
        return err;
    }
}
