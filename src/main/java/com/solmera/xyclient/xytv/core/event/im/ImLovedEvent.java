/*
 * Wraps one ImLoved instance, stored by the constructor and replaceable by the setter; the getter
 * returns the last stored reference.
 */
package com.solmera.xyclient.xytv.core.event.im;

import com.solmera.xyclient.xytv.core.im.bean.ImLoved;

public class ImLovedEvent {

    private ImLoved imLoved;

    public ImLoved getImLoved() {
        return imLoved;
    }

    public void setImLoved(ImLoved imLoved) {
        this.imLoved = imLoved;
    }

    public ImLovedEvent(ImLoved imLoved) {
        this.imLoved = imLoved;
    }
}
