/*
 * Holds one flag saying whether a bag refresh is needed, set only by the constructor since there
 * is no setter.
 */
package com.solmera.xyclient.xytv.core.event.im;

public class ImBagUpdateEvent {

    //背包更新
    private boolean needUpdate;

    public ImBagUpdateEvent(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }
}
