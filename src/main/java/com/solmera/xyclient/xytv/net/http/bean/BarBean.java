/*
 * Carries one crowd_id string, null until set.
 */
package com.solmera.xyclient.xytv.net.http.bean;

public class BarBean {
    private String crowd_id;

    public String getCrowd_id() {
        return crowd_id;
    }

    public void setCrowd_id(String crowd_id) {
        this.crowd_id = crowd_id;
    }
}
