/*
 * An event carrying a ShareItem. The no-arg constructor leaves the item null until setItem is
 * called.
 */
package com.solmera.xyclient.xytv.core.event;

import com.solmera.xyclient.xytv.ui.bean.ShareItem;

public class ShowShareEvent {

    private ShareItem item;

    public ShowShareEvent() {
    }

    public ShowShareEvent(ShareItem item) {
        this.item = item;
    }

    public ShareItem getItem() {
        return item;
    }

    public void setItem(ShareItem item) {
        this.item = item;
    }
}
