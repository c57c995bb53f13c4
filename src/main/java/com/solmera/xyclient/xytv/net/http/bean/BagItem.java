package com.solmera.xyclient.xytv.net.http.bean;

/**
 * A gift in the user's bag: gift id, count and days left; giftItem is the matching gift, set by the app.
 */
public class BagItem {
    private String gid;
    private int num;
    private String day; // days left
    private GiftItem giftItem;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public GiftItem getGiftItem() {
        return giftItem;
    }

    public void setGiftItem(GiftItem giftItem) {
        this.giftItem = giftItem;
    }
}
