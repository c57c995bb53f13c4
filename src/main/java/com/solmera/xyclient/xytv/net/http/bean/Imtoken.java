package com.solmera.xyclient.xytv.net.http.bean;

/**
 * IM login token and the JSON text of the IM server list ("host:port").
 */
public class Imtoken {
    private String token;
    private long time;
    private String imlist;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getImlist() {
        return imlist;
    }

    public void setImlist(String imlist) {
        this.imlist = imlist;
    }
}
