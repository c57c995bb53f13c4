/*
 * Event that carries a height and a show uid, set in the constructor and changeable through
 * setters; nothing here interprets either value.
 */
package com.solmera.xyclient.xytv.core.event;

/**
 * 文字内容的展开与收缩
 */
public class ExpandTextEvent {

    private int  height;
    private String show_uid;

    public ExpandTextEvent(int height, String show_uid) {
        this.height = height;
        this.show_uid = show_uid;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getShow_uid() {
        return show_uid;
    }

    public void setShow_uid(String show_uid) {
        this.show_uid = show_uid;
    }
}
