package com.solmera.xyclient.xytv.core.event;

/**
 * A gift was tapped in the gift panel.
 */
public class GiftClickEvent {

    private String giftId;

    public GiftClickEvent(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftId() {
        return giftId;
    }
}
