package com.solmera.xyclient.xytv.net.http.bean;

/**
 * Paged list answer: pnum pages, pindex the current page (1-based), list the JSON text of the items.
 */
public class PageHead {
    private int pnum;
    private int pindex;
    private String list;

    public int getPnum() {
        return pnum;
    }

    public void setPnum(int pnum) {
        this.pnum = pnum;
    }

    public int getPindex() {
        return pindex;
    }

    public void setPindex(int pindex) {
        this.pindex = pindex;
    }

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }
}
