package com.solmera.xyclient.xytv.net.http.bean;

/**
 * Room activity bubble: icon and the page it opens.
 */
public class BubbleBean {
    private String icon;
    private String url;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
