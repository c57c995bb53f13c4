/*
 * Holds one ImBroadcastData instance, set by the constructor and replaceable through the setter
 * with no checks, so the getter can return null if null was stored.
 */
package com.solmera.xyclient.xytv.core.event.im;

import com.solmera.xyclient.xytv.core.im.bean.ImBroadcastData;

public class ImHostBroadcastEvent {

    private ImBroadcastData imBroadcastData;

    public ImBroadcastData getImBroadcastData() {
        return imBroadcastData;
    }

    public void setImBroadcastData(ImBroadcastData imBroadcastData) {
        this.imBroadcastData = imBroadcastData;
    }

    public ImHostBroadcastEvent(ImBroadcastData imBroadcastData) {
        this.imBroadcastData = imBroadcastData;
    }
}
