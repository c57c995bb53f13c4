/*
 * Holds one integer, daily_sign, which stays at Java's default of 0 until it is set.
 */
package com.solmera.xyclient.xytv.config.bean;

public class DailySignConfig {
    private int daily_sign;

    public int getDaily_sign() {
        return daily_sign;
    }

    public void setDaily_sign(int daily_sign) {
        this.daily_sign = daily_sign;
    }
}
