/*
 * Wraps one ImFeedback instance, the same type ImDMMsgFeedBackEvent holds; the constructor stores
 * it and the setter may replace it.
 */
package com.solmera.xyclient.xytv.core.event.im;

import com.solmera.xyclient.xytv.core.im.bean.ImFeedback;

public class ImRoomSayFeedbackEvent {

    private ImFeedback feedback;

    public ImFeedback getFeedback() {
        return feedback;
    }

    public void setFeedback(ImFeedback feedback) {
        this.feedback = feedback;
    }

    public ImRoomSayFeedbackEvent(ImFeedback feedback) {
        this.feedback = feedback;
    }
}
