/*
 * Holds the figures returned after a spend as plain fields with accessors: money and balance are
 * strings, while golds and the exp and level values are ints that read 0 when absent from the
 * answer.
 */
package com.solmera.xyclient.xytv.net.http.bean;

/**
 * Answer of a gift send, share or red packet: balance and noble exp before/after.
 */
public class GiftSendResult {
    private String money; // balance after sending
    private String balance;
    private int golds;
    private int noble_exp;
    /**
     * before_noble_exp, after_noble_exp and noble_exp_add are filled independently from the
     * answer; nothing here computes one from the others.
     */
    private int before_noble_exp;
    private int after_noble_exp;
    private int noble_exp_add;
    private int viplevel;
    private int send_gift_num;
    /**
     * Defaults to false and is changed only through its setter or by binding.
     */
    private boolean needRefreshSmallTarget;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public int getGolds() {
        return golds;
    }

    public void setGolds(int golds) {
        this.golds = golds;
    }

    public int getNoble_exp() {
        return noble_exp;
    }

    public void setNoble_exp(int noble_exp) {
        this.noble_exp = noble_exp;
    }

    public int getBefore_noble_exp() {
        return before_noble_exp;
    }

    public void setBefore_noble_exp(int before_noble_exp) {
        this.before_noble_exp = before_noble_exp;
    }

    public int getAfter_noble_exp() {
        return after_noble_exp;
    }

    public void setAfter_noble_exp(int after_noble_exp) {
        this.after_noble_exp = after_noble_exp;
    }

    public int getNoble_exp_add() {
        return noble_exp_add;
    }

    public void setNoble_exp_add(int noble_exp_add) {
        this.noble_exp_add = noble_exp_add;
    }

    public int getViplevel() {
        return viplevel;
    }

    public void setViplevel(int viplevel) {
        this.viplevel = viplevel;
    }

    public int getSend_gift_num() {
        return send_gift_num;
    }

    public void setSend_gift_num(int send_gift_num) {
        this.send_gift_num = send_gift_num;
    }

    public boolean isNeedRefreshSmallTarget() {
        return needRefreshSmallTarget;
    }

    public void setNeedRefreshSmallTarget(boolean needRefreshSmallTarget) {
        this.needRefreshSmallTarget = needRefreshSmallTarget;
    }
}
