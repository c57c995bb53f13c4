/*
 * Serializable base for list view entries that carries an int Type, 0 by default, and an
 * integer-keyed map; updateData() re-runs the OnInitMap() hook, which does nothing here, so
 * subclasses supply its work.
 */
package com.solmera.xyclient.xytv.ui.bean;

import java.io.Serializable;
import java.util.Map;

public class BaseViewItem implements Serializable {
    public int Type;
    public Map<Integer, ?> mMap;

    public BaseViewItem() {
        super();
        Type = 0;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        this.Type = type;
    }

    public void setmMap(Map<Integer, ?> mMap) {
        this.mMap = mMap;
    }

    protected void OnInitMap() {

    }

    public void updateData() {
        OnInitMap();
    }
}
