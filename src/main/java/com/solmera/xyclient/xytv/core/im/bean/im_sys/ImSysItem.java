package com.solmera.xyclient.xytv.core.im.bean.im_sys;

import com.solmera.xyclient.xytv.core.im.bean.ImSysNoticeContent;
import com.solmera.xyclient.xytv.ui.bean.ChatMessage;

public class ImSysItem {
    private int index;
    private int jump_type;
    private String content;
    private String jump_url;
    private String jump_info;
    private long expired_at;
    private long created_at;

    private ChatMessage chatMessage;


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getJump_type() {
        return jump_type;
    }

    public void setJump_type(int jump_type) {
        this.jump_type = jump_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getJump_info() {
        return jump_info;
    }

    public void setJump_info(String jump_info) {
        this.jump_info = jump_info;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public long getExpired_at() {
        return expired_at;
    }

    public void setExpired_at(long expired_at) {
        this.expired_at = expired_at;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public void parseChatMessage(){
        chatMessage = new ChatMessage();
        chatMessage.setType(4);
        //系统消息的固定发送者uid
        chatMessage.setUid(10086);
        chatMessage.setContent(content);
        chatMessage.setIndex(index);
        chatMessage.setCreateAt(created_at);
        //默认都显示在消息列表
        chatMessage.setShowplace(0);
        //系统消息的shareType=4 并带上jump_url
        if(jump_url != null) {
            ImSysNoticeContent mImSysNoticeContent = new ImSysNoticeContent();
            mImSysNoticeContent.setLink(jump_url);
            mImSysNoticeContent.setType(4);
            chatMessage.setmImSysNoticeContent(mImSysNoticeContent);
        }
    }

    public ChatMessage getChatMessage() {
        return chatMessage;
    }
}
