/*
 * Holds the server's answer after items from the bag are sent: the item id and count, the sender's
 * vip level, three noble experience figures and a progress string. Every field is a plain getter
 * and setter pair with no checks or derived values.
 */
package com.solmera.xyclient.xytv.net.http.bean;

public class BagSendResult {
    private String gid;
    private int num;
    private int viplevel;
    /**
     * The three experience figures are stored independently; nothing checks that after equals
     * before plus the gained amount.
     */
    private int before_noble_exp;
    private int noble_exp;
    private int after_noble_exp;
    /**
     * Kept as a String, so any arithmetic on the progress needs parsing by the reader.
     */
    private String upgrade_progress;

    /**
     * Names the value 1 for need_refresh_small_target; 0, the default when the key is absent,
     * differs from it.
     */
    public static final int NEED_REFRESH_SMALL_TARGET_CODE = 1;
    private int need_refresh_small_target;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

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

    public int getNeed_refresh_small_target() {
        return need_refresh_small_target;
    }

    public void setNeed_refresh_small_target(int need_refresh_small_target) {
        this.need_refresh_small_target = need_refresh_small_target;
    }
}
