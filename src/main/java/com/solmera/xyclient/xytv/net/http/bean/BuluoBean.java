/*
 * Holds a buluo target code and a count; BULUO_ME and BULUO_RECOMMEND name the two target values.
 */
package com.solmera.xyclient.xytv.net.http.bean;

public class BuluoBean {
    public static final int BULUO_ME = 1;
    public static final int BULUO_RECOMMEND = 2;
    /**
     * Stores any int; the default 0 matches neither named constant.
     */
    private int buluo_target;
    private int buluo_num;

    public int getBuluo_target() {
        return buluo_target;
    }

    public void setBuluo_target(int buluo_target) {
        this.buluo_target = buluo_target;
    }

    public int getBuluo_num() {
        return buluo_num;
    }

    public void setBuluo_num(int buluo_num) {
        this.buluo_num = buluo_num;
    }
}
