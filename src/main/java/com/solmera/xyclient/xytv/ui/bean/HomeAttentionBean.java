/*
 * List item for the home attention screen, holding a code and an optional string. The constructor
 * always sets the code and no setter exists, so the -1 default is never seen; the data string may
 * be null and can be changed later.
 */
package com.solmera.xyclient.xytv.ui.bean;

public class HomeAttentionBean extends BaseRecyclerViewItem {
    public static final int DATA_INDEX_MYATTENTION = 0;
    public static final int DATA_INDEX_SYSFIND = 1;

    private int homeAttentionCode = -1;
    private String data;//nullable field

    public HomeAttentionBean(int isMyAttention, String data) {
        this.data = data;
        this.homeAttentionCode = isMyAttention;
    }

    public int getHomeAttentionCode() {
        return homeAttentionCode;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
