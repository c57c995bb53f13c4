/*
 * Chat message built on NewsItem that adds sender and target ids, an undo or delete state, a
 * text-or-tip subtype, and a send status with a transaction id. isDeleted() and getSenderid()
 * combine these fields with the content and uid kept by NewsItem.
 */
package com.solmera.xyclient.xytv.ui.bean;

import com.solmera.xyclient.xytv.utils.StringUtils;

/**
 * 聊天消息
 */

public class ChatMessage extends NewsItem {

    private long senderid;
    private long targetid;
    private int state;// 0，正常状态，1，撤消 2，删除

    private int msgsubtype = MSG_SUBTYPE_TEXT;

    /**
     * Holds one of NO_SEND, SEND_SUCCESS, SENDING or SENDERR; it starts at 0, which is NO_SEND.
     */
    private int sendTag;//发送状态
    private String trancationId;//消息Id


    public boolean isDeleted() {
        // State 2 or empty content alone is enough; an undone message in state 1 counts as deleted
        // only if its content is also empty.
        return (state == MSG_STRATUS_DEL) ||
                StringUtils.isEmpty(this.content);
    }

    static public final int MSG_SUBTYPE_TEXT = 0;//普通文本
    static public final int MSG_SUBTYPE_TIP = 1;//系统提示

    static final public int MSG_STRATUS_DEFAULT = 0;//无状态
    static final public int MSG_STRATUS_UNDO = 1;//消息撤销
    static final public int MSG_STRATUS_DEL = 2;//消息删除

    /**
     * 未发送
     */
    public static final int NO_SEND = 0;

    /**
     * 发送成功
     */
    public static final int SEND_SUCCESS = 1;

    /**
     * 发送中
     */
    public static final int SENDING = 2;

    /**
     * 发送失败
     */
    public static final int SENDERR = 3;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getTargetid() {
        return targetid;
    }

    public void setTargetid(long targetid) {
        this.targetid = targetid;
    }

    public int getMsgsubtype() {
        return msgsubtype;
    }

    public void setMsgsubtype(int msgsubtype) {
        this.msgsubtype = msgsubtype;
    }

    public int getSendTag() {
        return sendTag;
    }

    public void setSendTag(int sendTag) {
        this.sendTag = sendTag;
    }

    public String getTrancationId() {
        return trancationId;
    }

    public void setTrancationId(String trancationId) {
        this.trancationId = trancationId;
    }

    public long getSenderid() {
        // A senderid of 0 falls back to the uid inherited from NewsItem; any non-zero senderid is
        // returned as is.
        return senderid == 0 ? getUid() : senderid;
    }

    public void setSenderid(long senderid) {
        this.senderid = senderid;
    }
}
