/*
 * Holds the result fields of a follow request: follow and fan flags plus two int amounts. The
 * constants name the 0 and 1 values of the two flags.
 */
package com.solmera.xyclient.xytv.net.http.bean;

/**
 * 关注接口所需字段
 */
public class FollowBean {

    public static final int FOLLOWED = 1;
    public static final int NOT_FOLLOWED = 0;
    /**
     * IS_FAN shares the value 1 with FOLLOWED but applies to is_fans, not is_follow.
     */
    public static final int IS_FAN = 1;
    public static final int IS_NOT_FAN = 0;
    private int is_follow;
    private int is_fans;
    private int golds;
    /**
     * golds and price are plain ints with no relation checked between them.
     */
    private int price;

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getIs_fans() {
        return is_fans;
    }

    public void setIs_fans(int is_fans) {
        this.is_fans = is_fans;
    }

    public int getGolds() {
        return golds;
    }

    public void setGolds(int golds) {
        this.golds = golds;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
