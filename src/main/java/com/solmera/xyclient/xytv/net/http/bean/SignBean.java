/*
 * Plain get/set holder for one day of the seven-day sign-in: title, desc, the picture strings
 * before_pic and after_pic, and award_desc. The underscore setters match the snake_case JSON keys,
 * and every field stays null until set.
 */
package com.solmera.xyclient.xytv.net.http.bean;

/**
 * One day of the seven-day sign-in.
 */
public class SignBean {
    private String title;
    private String desc;
    private String before_pic;
    private String after_pic;
    private String award_desc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getBefore_pic() {
        return before_pic;
    }

    public void setBefore_pic(String before_pic) {
        this.before_pic = before_pic;
    }

    public String getAfter_pic() {
        return after_pic;
    }

    public void setAfter_pic(String after_pic) {
        this.after_pic = after_pic;
    }

    public String getAward_desc() {
        return award_desc;
    }

    public void setAward_desc(String award_desc) {
        this.award_desc = award_desc;
    }
}
