/*
 * Wraps one ImBroadcasted instance, the same payload type that ImBroadcastEvent carries; the two
 * classes have identical fields and methods and differ only in their type.
 */
package com.solmera.xyclient.xytv.core.event.im;

import com.solmera.xyclient.xytv.core.im.bean.ImBroadcasted;

public class ImPhpBroadcastedEvent {

    private ImBroadcasted imBroadcasted;

    public ImBroadcasted getImBroadcasted() {
        return imBroadcasted;
    }

    public void setImBroadcasted(ImBroadcasted imBroadcasted) {
        this.imBroadcasted = imBroadcasted;
    }

    public ImPhpBroadcastedEvent(ImBroadcasted imBroadcasted) {
        this.imBroadcasted = imBroadcasted;
    }
}
