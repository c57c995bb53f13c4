/*
 * Holds a room's ticket price and experience figures: money, noble experience before and after,
 * task experience, VIP level and upgrade progress. Every field except upgrade_progress is an int
 * and reads 0 when unset, so a 0 cannot be told apart from a missing value. upgrade_progress is a
 * String and reads null when unset.
 */
package com.solmera.xyclient.xytv.net.http.bean;

/**
 * RoomTicket：房间票信息bean
 * money:送出这么多钻石可以获得1张这个票
 * noble_exp ：任务经验值（只有在经验任务的情况下才有，否则该字段为0）
 * upgrade_progress:升级进度(only at upgrade state)
 * before_noble_exp:之前经验
 * after_noble_exp:现在的经验
 */
public class RoomTicket {

    private int money;
    private String upgrade_progress;
    private int noble_exp;
    /**
     * Not named in the notes above; it is an int with plain accessors like the other fields.
     */
    private int viplevel;
    private int before_noble_exp;
    private int after_noble_exp;

    public int getViplevel() {
        return viplevel;
    }

    public void setViplevel(int viplevel) {
        this.viplevel = viplevel;
    }

    public int getBefore_noble_exp() {
        return before_noble_exp;
    }

    public void setBefore_noble_exp(int before_noble_exp) {
        this.before_noble_exp = before_noble_exp;
    }

    public int getNoble_exp() {
        return noble_exp;
    }

    public void setNoble_exp(int noble_exp) {
        this.noble_exp = noble_exp;
    }

    public int getAfter_noble_exp() {
        return after_noble_exp;
    }

    public void setAfter_noble_exp(int after_noble_exp) {
        this.after_noble_exp = after_noble_exp;
    }

    public String getUpgrade_progress() {
        return upgrade_progress;
    }

    public void setUpgrade_progress(String upgrade_progress) {
        this.upgrade_progress = upgrade_progress;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

}
