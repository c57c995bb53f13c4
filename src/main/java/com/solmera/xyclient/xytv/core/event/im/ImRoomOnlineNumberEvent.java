/*
 * Holds one int count named renqi, set by the constructor and replaceable by the setter, with no
 * range check.
 */
package com.solmera.xyclient.xytv.core.event.im;

public class ImRoomOnlineNumberEvent {

    private int renqi;

    public int getRenqi() {
        return renqi;
    }

    public void setRenqi(int renqi) {
        this.renqi = renqi;
    }

    public ImRoomOnlineNumberEvent(int renqi) {
        this.renqi = renqi;
    }
}
