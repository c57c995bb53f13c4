/*
 * Decodes one chat message sent as a positional JSON array: content and sender uid in slots 0 and
 * 1, then optional user name, danmu flag, forward data, admin flag and room uid. Forward data goes
 * through ImForwardData to give vip level and superAdmin. parse accepts arrays of at least two
 * elements and leaves the decoded values on this object for the getters.
 */
package com.solmera.xyclient.xytv.core.im.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;

/**
 * 用户发送的聊天信息
 */
public class ImChatSaid {

    private String content;
    private String uid;
    private boolean isAdmin;//是否是房管
    private String username;
    /**
     * Slot 3 as an int, or 0 when the slot is absent.
     */
    private int isshowdanmu;
    private int viplevel;
    private int superAdmin = 0;
    private String roomUid;

    /**
     * Returns true for an array of two or more elements, and false for null or empty input, a
     * shorter array, or a JSONException. isAdmin is reset before the input checks, viplevel and
     * superAdmin only once the input is non-empty, and content, uid, username and roomUid are
     * overwritten only by a decode that reaches them.
     */
    public boolean parse(String value)
    {
        boolean blresult=false;
        isAdmin=false;

        if(value == null || value.isEmpty())
            return false;

        try {
            viplevel=0;
            superAdmin=0;
            JSONArray jsonObjarr= JSON.parseArray(value);
            // The null check guards the size call if fastjson yields no array.
            if(jsonObjarr!=null && jsonObjarr.size()>=2) {
                content=jsonObjarr.getString(0);
                uid=jsonObjarr.getString(1);
                // A missing slot 2 gives a null username, not "".
                username=jsonObjarr.size() > 2 ? jsonObjarr.getString(2) : null;
                isshowdanmu=jsonObjarr.size() > 3 ? jsonObjarr.getIntValue(3) : 0;
                // An explicit JSON null in slot 4 skips decoding, leaving viplevel and superAdmin
                // at 0.
                if(jsonObjarr.size() > 4 && jsonObjarr.get(4) != null){
                    String forwarddata=jsonObjarr.getString(4);
                    ImForwardData forwardData=new ImForwardData();
                    if(forwardData.parse(forwarddata)){
                        viplevel=forwardData.getLevel();
                        superAdmin = forwardData.getSuperAdmin();
                    }
                }
                if(jsonObjarr.size() > 5 && jsonObjarr.get(5) != null){
                    // Only the integer 1 counts as admin.
                    isAdmin=jsonObjarr.getIntValue(5)==1;
                }
                if(jsonObjarr.size() > 6 ){
                    // roomUid is assigned only when slot 6 exists.
                    roomUid=jsonObjarr.getString(6);
                }
                blresult=true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return blresult;
    }

    public int getSuperAdmin() {
        return superAdmin;
    }

    public void setSuperAdmin(int superAdmin) {
        this.superAdmin = superAdmin;
    }


    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }


    public String getUid() {
        return uid;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }


    public String getUsername() {
        return username;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    public int getIsshowdanmu() {
        return isshowdanmu;
    }
    public void setIsshowdanmu(int isshowdanmu) {
        this.isshowdanmu = isshowdanmu;
    }
    public int getViplevel() {
        return viplevel;
    }
    public void setViplevel(int viplevel) {
        this.viplevel = viplevel;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public String getRoomUid() {
        return roomUid;
    }

    public void setRoomUid(String roomUid) {
        this.roomUid = roomUid;
    }

    @Override
    public String toString() {
        // Output is labelled UserChatMsg and covers content, uid, username, isshowdanmu and
        // viplevel only.
        return "UserChatMsg [content=" + content + ", uid=" + uid
                + ", username=" + username + ", isshowdanmu=" + isshowdanmu
                + ", viplevel=" + viplevel + "]";
    }

}
