/*
 * Plain get/set holder for one gift total at the end of a live show: name, icon and num. num stays
 * 0 and the strings stay null until set.
 */
package com.solmera.xyclient.xytv.net.http.bean.RecordEnd;

/**
 * Gift total shown at the end of a live show.
 */
public class GiftRank {
    private String name;
    private String icon;
    private int num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
