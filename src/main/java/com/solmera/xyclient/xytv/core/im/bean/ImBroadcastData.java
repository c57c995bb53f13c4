package com.solmera.xyclient.xytv.core.im.bean;

/**
 * Body of a room broadcast: type 1 follow notice, 2 share notice, 100 anchor away, 101 anchor
 * back, 1000 server notice; content is the text shown.
 */
public class ImBroadcastData {

    private int type;
    private String content;

    public ImBroadcastData(int type, String content) {
        this.type = type;
        this.content = content;
    }

    /**
     * No-argument constructor for JSON mapping.
     */
    public ImBroadcastData() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "ImBroadcastData{type=" + type + ", content='" + content + "'}";
    }
}
