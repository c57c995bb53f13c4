/*
 * Event carrying one int code, set only by the constructor, which always replaces the field's -1
 * default.
 */
package com.solmera.xyclient.xytv.core.event;

/**
 * 通知home加载列表数据
 */
public class HomeAttentionClickEvent {
    private int homeAttentionCode = -1;

    public int getHomeAttentionCode() {
        return homeAttentionCode;
    }

    public HomeAttentionClickEvent(int homeAttentionCode) {
        this.homeAttentionCode = homeAttentionCode;
    }
}
