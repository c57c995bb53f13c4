/*
 * Plain holder for the token data of a login: an access token, its expiry value and a refresh
 * token, with getters and setters and no checks.
 */
package com.solmera.xyclient.xytv.ui.bean;

public class TokenBean {
    private String accesstoken;              // 普通用户访问的  accesstoken, 用来拿数据接口
    private int expirein;                    // accesstoken 过期时间
    private String refreshtoken;            // 用来刷新 accesstoken 的 refreshtoken

    public String getAccesstoken() {
        return accesstoken;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public int getExpirein() {
        return expirein;
    }

    public void setExpirein(int expirein) {
        this.expirein = expirein;
    }

    public String getRefreshtoken() {
        return refreshtoken;
    }

    public void setRefreshtoken(String refreshtoken) {
        this.refreshtoken = refreshtoken;
    }

}
