package com.solmera.xyclient.xytv.core.im.bean;

import com.solmera.xyclient.xytv.ui.bean.BaseViewItem;

/**
 * A private or system message, and the conversation row built on it. JSON keys: uid, content,
 * msgtype (1 text, 2 system notice, 4 system mail, 5, 6 notice with JSON content), index,
 * createAt, cover, title (also read as userName), viplevel.
 */
public class ImMessage extends BaseViewItem {

    /**
     * Conversation partner of system notices.
     */
    public static final int SYSTEM_NOTICE_UID = 10000;

    private int uid;
    protected String content;
    private int msgtype;
    private long index;
    private long createAt;
    private String cover;
    private String title;
    private int viplevel;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }

    /**
     * The type given with setType (e.g. 4 for system mail) is also the message type.
     */
    @Override
    public void setType(int type) {
        super.setType(type);
        this.msgtype = type;
    }

    public long getIndex() {
        return index;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Name of the conversation partner; the same value as the title.
     */
    public String getUserName() {
        return title;
    }

    public void setUserName(String userName) {
        this.title = userName;
    }

    public int getViplevel() {
        return viplevel;
    }

    public void setViplevel(int viplevel) {
        this.viplevel = viplevel;
    }

    /**
     * A message that came without a type is a plain text message.
     */
    public void initMsgType() {
        if (msgtype == 0) {
            msgtype = Type != 0 ? Type : 1;
        }
    }

    /**
     * System notices (msgtype 2) cannot be answered.
     */
    public boolean isSystemMsg() {
        return msgtype == 2 || uid == SYSTEM_NOTICE_UID;
    }

    /**
     * Message lists put larger values first: the newest message on top.
     */
    public long getSortValue() {
        return createAt;
    }

    /**
     * Two messages belong to the same conversation row when uid and msgtype match.
     */
    public boolean isEquals(ImMessage other) {
        return other != null && other.getUid() == uid && other.getMsgtype() == msgtype;
    }
}
