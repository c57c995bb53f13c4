package com.solmera.xyclient.xytv.net.http.bean.Show;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A show category; hot is its heat value. The extra "hot" tab placed first is marked with setHot(true).
 */
public class ShowMainColumn {
    private int hot;

    @JSONField(serialize = false, deserialize = false)
    private boolean hotTab;

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    /** Marks this column as the "hot" tab the app adds. */
    @JSONField(deserialize = false)
    public void setHot(boolean hotTab) {
        this.hotTab = hotTab;
    }

    /** Whether this column is the "hot" tab the app adds. */
    @JSONField(serialize = false)
    public boolean isHotTab() {
        return hotTab;
    }
}
