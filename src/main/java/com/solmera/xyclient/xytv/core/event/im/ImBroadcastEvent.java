/*
 * Wraps one ImBroadcasted instance, set by the constructor and replaceable through the setter, so
 * the getter returns whatever reference was stored last, null included.
 */
package com.solmera.xyclient.xytv.core.event.im;

import com.solmera.xyclient.xytv.core.im.bean.ImBroadcasted;

public class ImBroadcastEvent {

    private ImBroadcasted imBroadcasted;

    public ImBroadcasted getImBroadcasted() {
        return imBroadcasted;
    }

    public void setImBroadcasted(ImBroadcasted imBroadcasted) {
        this.imBroadcasted = imBroadcasted;
    }

    public ImBroadcastEvent(ImBroadcasted imBroadcasted) {
        this.imBroadcasted = imBroadcasted;
    }
}
