/*
 * Base type for recycler list items, holding one integer id that starts at zero.
 */
package com.solmera.xyclient.xytv.ui.bean;

public class BaseRecyclerViewItem {
    private int baseId = 0;

    public BaseRecyclerViewItem() {
    }

    public int getBaseId() {
        return baseId;
    }

    public void setBaseId(int baseId) {
        this.baseId = baseId;
    }
}
