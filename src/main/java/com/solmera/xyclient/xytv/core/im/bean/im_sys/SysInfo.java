package com.solmera.xyclient.xytv.core.im.bean.im_sys;

import com.alibaba.fastjson.annotation.JSONField;
import com.solmera.xyclient.xytv.ui.bean.ChatMessage;

import java.util.ArrayList;
import java.util.List;

public class SysInfo {
    @JSONField(name = "current")
    private List<ImSysItem> sysItemList;
    @JSONField(name = "server_meta")
    private ServerMeta serverMeta;
    @JSONField(name = "user_meta")
    private UserMeta userMeta;

    private List<ChatMessage> chatMessageList;

    public List<ImSysItem> getSysItemList() {
        return sysItemList;
    }

    public void setSysItemList(List<ImSysItem> sysItemList) {
        this.sysItemList = sysItemList;
    }

    public ServerMeta getServerMeta() {
        return serverMeta;
    }

    public void setServerMeta(ServerMeta serverMeta) {
        this.serverMeta = serverMeta;
    }

    public UserMeta getUserMeta() {
        return userMeta;
    }

    public void setUserMeta(UserMeta userMeta) {
        this.userMeta = userMeta;
    }

    public int getUnreadNum(){
        if (userMeta != null) {
            return userMeta.getUnread_num();
        }
        return 0;
    }

    public void parse(){
        if (sysItemList != null && sysItemList.size() >0) {
            if (chatMessageList == null) {
                chatMessageList = new ArrayList<ChatMessage>();
            }
            for (ImSysItem mImSysItem : sysItemList){
                if (mImSysItem != null) {
                    mImSysItem.parseChatMessage();
                    ChatMessage cMessage = mImSysItem.getChatMessage();
                    cMessage.setUnreadnum(getUnreadNum());
                    chatMessageList.add(cMessage);
                }
            }
        }
    }

    public List<ChatMessage> getChatMessageList() {
        return chatMessageList;
    }

    public boolean isChatMessageAvailable(){
        return chatMessageList != null && chatMessageList.size() >0;
    }

    @Override
    public String toString() {
        return "SysInfo{" +
                "sysItemList=" + sysItemList +
                ", serverMeta=" + serverMeta +
                ", userMeta=" + userMeta +
                '}';
    }
}
