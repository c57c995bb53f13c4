/*
 * Plain get/set holder for one income row of a live show: nickname, gname, gnum and money. The int
 * fields stay 0 and the strings stay null until their setters run.
 */
package com.solmera.xyclient.xytv.net.http.bean;

/**
 * One income row of a live show.
 */
public class IncomeItem {
    private String nickname;
    private String gname;
    private int gnum;
    private int money;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public int getGnum() {
        return gnum;
    }

    public void setGnum(int gnum) {
        this.gnum = gnum;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }
}
