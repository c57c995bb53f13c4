/*
 * Pairs a list of SignBean entries with a sign_day count; the list is null and sign_day is 0 until
 * the setters run.
 */
package com.solmera.xyclient.xytv.net.http.bean;

import java.util.List;

public class SignConfig {

    private List<SignBean> list;
    private int sign_day;

    public List<SignBean> getList() {
        return list;
    }

    public void setList(List<SignBean> list) {
        this.list = list;
    }

    public int getSign_day() {
        return sign_day;
    }

    public void setSign_day(int sign_day) {
        this.sign_day = sign_day;
    }
}
