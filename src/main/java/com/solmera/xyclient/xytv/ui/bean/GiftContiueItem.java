/*
 * Tracks one run of repeated gift sending by wrapping a GiftPopItem with its combo count, gift
 * count, current index and last-active timestamp. The timestamp is written only through
 * updateActiveTime, and no field here is derived from another.
 */
package com.solmera.xyclient.xytv.ui.bean;

/**
 * 连送礼物类
 */
public class GiftContiueItem {
    private int combo;
    private long activeTime;
    private GiftPopItem item;
    private int giftnum;
    private int curIndex;

    public int getCombo() {
        return combo;
    }

    public void setCombo(int combo) {
        this.combo = combo;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public void updateActiveTime(long time) {
        this.activeTime = time;
    }

    public GiftPopItem getItem() {
        return item;
    }

    public void setItem(GiftPopItem item) {
        this.item = item;
    }

    public int getGiftnum() {
        return giftnum;
    }

    public void setGiftnum(int giftnum) {
        this.giftnum = giftnum;
    }

    public int getCurIndex() {
        return curIndex;
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }
}
