package com.solmera.xyclient.xytv.net.http.bean;

/**
 * Give-VIP state of the user; status 0 means not yet given.
 */
public class GiveVipConfig {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
