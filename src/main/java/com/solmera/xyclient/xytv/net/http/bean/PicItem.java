package com.solmera.xyclient.xytv.net.http.bean;

/**
 * Upload answer of the picture store: code 200 is success, url the stored picture.
 */
public class PicItem {
    private int code;
    private String message;
    private String url;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
