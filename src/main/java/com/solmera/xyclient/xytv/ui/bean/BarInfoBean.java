/*
 * Holds a bar's editable name, introduction and two image values, face and cover. These are plain
 * get/set fields with no checks, and each is null until its setter runs.
 */
package com.solmera.xyclient.xytv.ui.bean;

/**
 * Bar (crowd) info being edited.
 */
public class BarInfoBean {
    private String name;
    private String intro;
    private String face;
    private String cover;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
