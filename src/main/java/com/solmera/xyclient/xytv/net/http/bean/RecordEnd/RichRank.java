/*
 * Plain holder for one entry of the rich ranking in RecordEndBean: a head value and a VIP level,
 * each with a getter and setter.
 */
package com.solmera.xyclient.xytv.net.http.bean.RecordEnd;

public class RichRank {
    private String head; // 头像
    private int viplevel; // 贵族等级

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public int getViplevel() {
        return viplevel;
    }

    public void setViplevel(int viplevel) {
        this.viplevel = viplevel;
    }
}
