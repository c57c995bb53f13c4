package com.solmera.xyclient.xytv.core.im.bean;

/**
 * Payload of im.say: a private message to one user.
 */
public class ImSayTo {

    private String target;
    private String content;

    public ImSayTo(String target, String content) {
        this.target = target;
        this.content = content;
    }

    public String getTarget() {
        return target;
    }

    public String getContent() {
        return content;
    }
}
