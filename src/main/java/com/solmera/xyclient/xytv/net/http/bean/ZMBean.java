package com.solmera.xyclient.xytv.net.http.bean;

/**
 * Zhima certification start: biz_no and the page to open.
 */
public class ZMBean {
    private String biz_no;
    private String url;

    public String getBiz_no() {
        return biz_no;
    }

    public void setBiz_no(String biz_no) {
        this.biz_no = biz_no;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
