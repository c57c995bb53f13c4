/*
 * Holds an integer switch, showGoalsDaily, which defaults to 0, and a string, urlStr, which
 * defaults to an empty string rather than null. Each is exposed through a plain getter and setter.
 */
package com.solmera.xyclient.xytv.config.bean;

public class DailyGoalsShowConfig {
    private int showGoalsDaily = 0;
    private String urlStr = "";


    public int getShowGoalsDaily() {
        return showGoalsDaily;
    }

    public void setShowGoalsDaily(int showGoalsDaily) {
        this.showGoalsDaily = showGoalsDaily;
    }

    public String getUrlStr() {
        return urlStr;
    }

    public void setUrlStr(String urlStr) {
        this.urlStr = urlStr;
    }

}
