package com.solmera.xyclient.xytv.core.im.bean;

/**
 * JSON content of a notice message (msgtype 2 and 6). type 0 has no target page; otherwise link,
 * uid and param are routed like an ad, with head as its picture.
 */
public class ImSysNoticeContent {

    private int type;
    private String title;
    private String head;
    private String link;
    private String sharelink;
    private String uid;
    private String param;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSharelink() {
        return sharelink;
    }

    public void setSharelink(String sharelink) {
        this.sharelink = sharelink;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
