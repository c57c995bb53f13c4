package com.solmera.xyclient.xytv.net.http.bean;

import com.solmera.xyclient.xytv.ui.bean.BaseRecyclerViewItem;

/**
 * Ad column of the hot page; data is the JSON text of its HomeHotAd items.
 */
public class HomeHotColumn extends BaseRecyclerViewItem {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
