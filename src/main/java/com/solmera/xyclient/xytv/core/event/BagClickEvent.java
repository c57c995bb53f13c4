package com.solmera.xyclient.xytv.core.event;

/**
 * A gift in the bag was tapped.
 */
public class BagClickEvent {

    private String giftId;

    public BagClickEvent(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftId() {
        return giftId;
    }
}
