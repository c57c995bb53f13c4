/*
 * Wraps one ImRoomWebItem, set by the constructor and replaceable by the setter, and prints it
 * through toString.
 */
package com.solmera.xyclient.xytv.core.event.im;

import com.solmera.xyclient.xytv.core.im.bean.ImRoomWebItem;

public class ImRoomRMEvent {

    private ImRoomWebItem imRoomWebItem;

    public ImRoomWebItem getImRoomWebItem() {
        return imRoomWebItem;
    }

    public void setImRoomWebItem(ImRoomWebItem imRoomWebItem) {
        this.imRoomWebItem = imRoomWebItem;
    }

    public ImRoomRMEvent(ImRoomWebItem imRoomWebItem) {
        this.imRoomWebItem = imRoomWebItem;
    }

    /**
     * String concatenation is used, so a null item prints as imRoomWebItem=null instead of
     * throwing.
     */
    @Override
    public String toString() {
        return "ImRoomRMEvent{" +
                "imRoomWebItem=" + imRoomWebItem +
                '}';
    }
}
