/*
 * Decodes a room broadcast sent as a positional JSON array. Slot 0 is a JSON object string parsed
 * into ImBroadcastData, then room uid, sender uid, user name, forward data (decoded by
 * ImForwardData into vip level and superAdmin), head image and an admin flag follow in slots 1 to
 * 6. parse clears its fields before any check and accepts an array of at least two elements with a
 * non-empty slot 0. Slots from 2 onward are optional and fall back to defaults. The separate data
 * field is only reachable through its setter and getter, because parse writes imBroadcastData
 * instead.
 */
package com.solmera.xyclient.xytv.core.im.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.solmera.xyclient.xytv.utils.StringUtils;

public class ImBroadcasted {

    /**
     * Never written by parse; it holds only what setData stores.
     */
    private ImBroadcastData data;
    private String head;
    /**
     * Filled by parse from the object string in slot 0.
     */
    private ImBroadcastData imBroadcastData;

    private String room_uid;
    private String uid;
    private String userName;
    private int viplevel;
    private int superAdmin = 0;
    private boolean isAdmin;

    /**
     * Returns true after a successful decode; it returns false for null or empty input, fewer than
     * two elements, an empty slot 0, or a JSONException. head is not among the cleared fields.
     */
    public boolean parse( String value)
    {
        boolean blresult=false;
        room_uid="";
        uid="";
        userName="";
        viplevel=0;
        superAdmin = 0;
        isAdmin = false;
        // The reset runs before the null check, so even a rejected null input clears the earlier
        // values.
        imBroadcastData=null;
        if(value == null || value.isEmpty())
            return false;
        try {
            JSONArray jsonObjarr=JSON.parseArray(value);
            if(jsonObjarr.size()>=2) {

                String broadcastData=jsonObjarr.getString(0);
                // An empty slot 0 rejects the whole message, leaving the fields as cleared above.
                if(StringUtils.isEmpty(broadcastData)){
                        return false;
                }
                // A slot 0 that is not a valid JSON object raises JSONException, which the catch
                // below turns into a false result.
                imBroadcastData=JSON.parseObject(broadcastData, ImBroadcastData.class);
                room_uid=jsonObjarr.getString(1);
                // Slots 2 and 3 default to "" when absent.
                uid=jsonObjarr.size() > 2 ? jsonObjarr.getString(2) : "";
                userName=jsonObjarr.size() > 3 ? jsonObjarr.getString(3) : "";
                // The null check skips decoding when slot 4 is an explicit JSON null, and viplevel
                // and superAdmin keep their reset value 0.
                if(jsonObjarr.size() > 4 && jsonObjarr.get(4) != null){
                    String forwarddata=jsonObjarr.getString(4);
                    ImForwardData forwardData=new ImForwardData();
                    if(forwardData.parse(forwarddata)){
                        viplevel=forwardData.getLevel();
                        superAdmin = forwardData.getSuperAdmin();
                    }
                }
                // head becomes null, not "", when slot 5 is absent.
                head=jsonObjarr.size() > 5 ? jsonObjarr.getString(5) : null;
                if(jsonObjarr.size() > 6 && jsonObjarr.get(6) != null){
                    // Only the integer 1 counts as admin; any other value, or a missing or null
                    // slot 6, leaves it false.
                    isAdmin=jsonObjarr.getIntValue(6)==1;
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

    public ImBroadcastData getImBroadcastData() {
        return imBroadcastData;
    }

    public void setImBroadcastData(ImBroadcastData imBroadcastData) {
        this.imBroadcastData = imBroadcastData;
    }

    public ImBroadcastData getData() {
        return data;
    }

    public void setData(ImBroadcastData data) {
        this.data = data;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }



    public int getViplevel() {
        return viplevel;
    }

    public void setViplevel(int viplevel) {
        this.viplevel = viplevel;
    }

    public String getRoom_uid() {
        return room_uid;
    }

    public void setRoom_uid(String room_uid) {
        this.room_uid = room_uid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    @Override
    public String toString() {
        // superAdmin is not included in this text.
        return "ImBroadcasted{" +
                "imBroadcastData=" + imBroadcastData +
                ", data=" + data +
                ", room_uid='" + room_uid + '\'' +
                ", uid='" + uid + '\'' +
                ", userName='" + userName + '\'' +
                ", viplevel=" + viplevel +
                ", head='" + head + '\'' +
                ", isAdmin=" + isAdmin +
                '}';
    }
}
