package com.solmera.xyclient.xytv.net.http.bean;

/**
 * Open-connect code used to build the OPEN_AUTH page URL.
 */
public class OpenConnectItem {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
