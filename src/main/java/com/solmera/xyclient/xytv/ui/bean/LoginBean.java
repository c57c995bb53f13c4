/*
 * Holds a login result: uid, auth code, user key and a first-login flag stored as an int.
 * isFirstLogin() turns that flag into a boolean by comparing it with FIRST_LOGIN_CODE.
 */
package com.solmera.xyclient.xytv.ui.bean;

public class LoginBean {

    private String uid;
    private String authcode;
    private String userkey;
    private int firstlogin;

    public static final int FIRST_LOGIN_CODE = 1;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAuthcode() {
        return authcode;
    }

    public void setAuthcode(String authcode) {
        this.authcode = authcode;
    }

    public String getUserkey() {
        return userkey;
    }

    public void setUserkey(String userkey) {
        this.userkey = userkey;
    }

    public int getFirstlogin() {
        return firstlogin;
    }

    public void setFirstlogin(int firstlogin) {
        this.firstlogin = firstlogin;
    }

    public boolean isFirstLogin(){
        // Only the exact value 1 counts; 0, the default when the flag is never set, and any other
        // number give false.
        return this.firstlogin == FIRST_LOGIN_CODE;
    }

    @Override
    public String toString() {
        return "LoginBean{" +
                "uid='" + uid + '\'' +
                ", authcode='" + authcode + '\'' +
                ", userkey='" + userkey + '\'' +
                ", firstlogin=" + firstlogin +
                '}';
    }
}
