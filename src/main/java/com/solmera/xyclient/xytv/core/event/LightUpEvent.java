/*
 * An event carrying one ImLoved message, set once in the constructor.
 */
package com.solmera.xyclient.xytv.core.event;

import com.solmera.xyclient.xytv.core.im.bean.ImLoved;

public class LightUpEvent {
    private ImLoved imLoved;

    public LightUpEvent(ImLoved imLoved) {
        this.imLoved = imLoved;
    }

    public ImLoved getImLoved() {
        return imLoved;
    }
}
