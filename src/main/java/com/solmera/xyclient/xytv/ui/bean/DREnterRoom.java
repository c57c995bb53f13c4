/*
 * Carries one room-entry notice. The constructor fills nickname, level and uid and starts the
 * notice visible. Icon, border colour and time stay unset (null, null and 0) until their setters
 * run.
 */
package com.solmera.xyclient.xytv.ui.bean;

/**
 * A rich user's room-entry notice waiting to be shown.
 */
public class DREnterRoom {
    private String nickname;
    private int level;
    private String uid;
    private String iconUrl;
    private String borderColor;
    private long time;
    /**
     * Starts true from the constructor, and setShow is the only code that changes it.
     */
    private boolean show;

    public DREnterRoom(String nickname, int level, String uid) {
        this.nickname = nickname;
        this.level = level;
        this.uid = uid;
        this.show = true;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
