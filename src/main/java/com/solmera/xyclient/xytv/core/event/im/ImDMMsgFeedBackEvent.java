/*
 * Wraps one ImFeedback message; the field starts as null, the constructor fills it and the setter
 * may replace it.
 */
package com.solmera.xyclient.xytv.core.event.im;

import com.solmera.xyclient.xytv.core.im.bean.ImFeedback;

public class ImDMMsgFeedBackEvent {

    private ImFeedback msg = null;

    public ImDMMsgFeedBackEvent(ImFeedback msg) {
        this.msg = msg;
    }

    public ImFeedback getMsg() {
        return msg;
    }

    public void setMsg(ImFeedback msg) {
        this.msg = msg;
    }
}
