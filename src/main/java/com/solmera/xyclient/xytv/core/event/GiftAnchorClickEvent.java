package com.solmera.xyclient.xytv.core.event;

import com.solmera.xyclient.xytv.net.http.bean.Anchor;

/**
 * An anchor was tapped in the gift panel's anchor list.
 */
public class GiftAnchorClickEvent {

    private Anchor anchor;

    public GiftAnchorClickEvent(Anchor anchor) {
        this.anchor = anchor;
    }

    public Anchor getAnchor() {
        return anchor;
    }
}
