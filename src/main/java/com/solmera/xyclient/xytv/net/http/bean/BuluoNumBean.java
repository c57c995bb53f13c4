/*
 * Pairs a uid string with an int count; when a key is missing from the JSON the field stays null
 * or 0.
 */
package com.solmera.xyclient.xytv.net.http.bean;

/**
 * Unread count of one tribe (uid).
 */
public class BuluoNumBean {
    private String uid;
    private int num;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
