/*
 * Holds one ad entry as plain fields with accessors and no logic of its own; the snake_case
 * accessor names such as getJump_type keep the JSON key names, so a binder that maps keys through
 * accessors needs no renaming.
 */
package com.solmera.xyclient.xytv.net.http.bean;

/**
 * Start-screen ad from AD_OPEN ("resources" array).
 */
public class AdBean {
    private String cover;
    private int jump_type;
    private String jump_url;
    private String uid;
    private String videoid;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getJump_type() {
        return jump_type;
    }

    public void setJump_type(int jump_type) {
        this.jump_type = jump_type;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }
}
