package com.solmera.xyclient.xytv.core.event;

import com.solmera.xyclient.xytv.net.http.bean.Anchor;

/**
 * An anchor was picked from a rank list to receive gifts.
 */
public class ChooseAnchorEvent {

    private Anchor anchor;

    public ChooseAnchorEvent(Anchor anchor) {
        this.anchor = anchor;
    }

    public Anchor getAnchor() {
        return anchor;
    }
}
