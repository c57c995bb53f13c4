/*
 * Wraps one ImMuted instance, set by the constructor and replaceable through the setter; the
 * getter returns the last stored reference.
 */
package com.solmera.xyclient.xytv.core.event.im;

import com.solmera.xyclient.xytv.core.im.bean.ImMuted;

public class ImRoomMutedEvent {

    private ImMuted imMuted;

    public ImMuted getImMuted() {
        return imMuted;
    }

    public void setImMuted(ImMuted imMuted) {
        this.imMuted = imMuted;
    }

    public ImRoomMutedEvent(ImMuted imMuted) {
        this.imMuted = imMuted;
    }
}
