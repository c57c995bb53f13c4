/*
 * Holds one award entry: a recipient nickname, a gift image URL, an integer value and a message,
 * all set through the constructor and exposed by getter and setter pairs.
 */
package com.solmera.xyclient.xytv.ui.bean;

public class AwardItem {

    /**
     * Both strings start empty, but the constructor replaces them with its arguments, so they can
     * still be null if a caller passes null.
     */
    private String gifturl  = "";
    private String giftMsg = "";

    public AwardItem(String nickname, String gifturl, int value, String msg) {
        this.nickname = nickname;
        this.value = value;
        this.gifturl = gifturl;
        this.giftMsg = msg;
    }

    public String getGifturl() {
        return gifturl;
    }

    public void setGifturl(String gifturl) {
        this.gifturl = gifturl;
    }

    private String nickname;
    private int value;


    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getGiftMsg() {
        return giftMsg;
    }

    public void setGiftMsg(String giftMsg) {
        this.giftMsg = giftMsg;
    }
}
