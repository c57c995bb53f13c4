/*
 * Turns a system announcement, delivered as a positional JSON array, into fields that are read
 * back through getters. parse first resets every field except roomUid and needs at least five
 * elements; it reads the target room, target user, index, content and jump data, then uses the tag
 * in slot 5 to choose one branch. "gift" builds a Fireworks, "real_gift" builds a GiftPopItem
 * whose gift name and unit come from GiftDataManager, and "hb" or "lottery_winning" fill the
 * sender and value, plus lottery gift details. Slot 8 is then decoded by ImForwardData for vip
 * level and superAdmin whatever the tag, and isValid checks who the parsed message is addressed
 * to.
 */
package com.solmera.xyclient.xytv.core.im.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.solmera.xyclient.xytv.manager.GiftDataManager;
import com.solmera.xyclient.xytv.net.http.bean.Fireworks;
import com.solmera.xyclient.xytv.net.http.bean.GiftItem;
import com.solmera.xyclient.xytv.net.http.bean.Sender;
import com.solmera.xyclient.xytv.ui.bean.GiftPopItem;
import com.solmera.xyclient.xytv.utils.StringUtils;

/**
 *直播平台系统通知消息
 */
public class ImAnnounced {


    /**
     * 系统消息的数据索引
     * 0: to_room_uid 目标房间uid
     * 1: to_user_uid 目标用户uid
     * 2:flagid
     * 3: content  文件内容
     * 4: data 跳转标识
     * 5: push_type  跳转消息类型
     * 6：sender_id，发布人uid
     * 7：sender_nickname,发布人昵称
     * 8: uid_forward_data  vip等级等信息
     * 9：sender_head，发送人头像
     *10：room_uid房间id
     *11：to_anchor_uid礼物是发送给谁的
     *12 :礼物id
     *13 : 主播头像 / 中奖信息
     *14 :gid 飞屏的礼物id
     *17 :要飞屏的礼物id
     *18 :start_time
     *19 :end_time
     */

    //系统发送红包的消息标示
    public static final String TAG_HB="hb";
    //系统发送的礼物消息
    public static final  String TAG_GIFT="gift";
    //系统发送礼物真正的消息
    public static final  String TAG_GIFT_REAL="real_gift";
    //抽奖中中奖通知
    public static final  String TAG_LOTTERY_WINNING="lottery_winning";

    /**
     * Slot 0. A JSON null here leaves this null, which isValid treats as "not addressed to a
     * room".
     */
    private String toRoomuid;
    /**
     * Slot 1. A null value here marks a room-wide message in isValid.
     */
    private String toUserUid;
    /**
     * Slot 2, read as an int; it is -1 after a reset and stays -1 only if parsing stops before
     * this slot.
     */
    private int index;
    private String content;
    /**
     * Slot 4, the jump descriptor that parse scans to fill roomUid and jumpType.
     */
    private String data;
    /**
     * Set only for the "gift" tag when the array has at least 20 elements; otherwise null after
     * parse.
     */
    private Fireworks fireworks;
    /**
     * Set only for the "real_gift" tag when the array has at least 17 elements; otherwise null
     * after parse.
     */
    private GiftPopItem giftItem;
    private int viplevel=0;
    private int superAdmin=0;//1:管理员

    /**
     * Receiver uid from slot 11, filled by the "gift" and "real_gift" branches.
     */
    private String sendto="";
    /**
     * Reset to true on each parse and set false by any of the three tag branches, so it stays true
     * only for untagged or other tags.
     */
    private boolean showfeiping;
    private String giftName;
    private String giftUrl;
    private String giftMsg;//抽中什么礼物
    //跳转room_uid
    private String roomUid;
    /**
     * Parsed from the text between "|" and ":" in a room_uid jump; it stays 10 when there is no
     * "|" or that text is not an integer.
     */
    private int jumpType=10;//0 网页 10 默认
    private String uid;
    private String nickname;
    /**
     * Slot 10 turned into a decimal string by the "hb" and "lottery_winning" branches; a JSON null
     * there becomes "0".
     */
    private String value;
    private String headurl;
    private String tag;

    /**
     * Returns true once the array has five or more elements, even if a tag branch is skipped for
     * being too short; it returns false for null or empty input, short arrays, or a JSONException.
     * A null or empty msg returns before the reset, so the previous state is kept.
     */
    public boolean parse(String msg)
    {
        boolean blresult=false;
        if(msg == null ||msg.isEmpty())
            return blresult;

        try {
            toRoomuid="";
            toUserUid="";
            content="";
            sendto="";
            giftUrl="";
            uid="";
            nickname="";
            value="";
            data="";
            index=-1;
            viplevel=0;
            headurl="";
            superAdmin = 0;
            giftName="";
            giftMsg = "";
            tag="";
            fireworks=null;
            giftItem=null;
            jumpType=10;
            showfeiping=true;

            // fastjson reports malformed text as a JSONException, which is caught below after the
            // fields have already been reset.
            JSONArray jsonArr=JSON.parseArray(msg);
            if(jsonArr.size()>=5) {
                toRoomuid = jsonArr.getString(0);
                toUserUid = jsonArr.getString(1);
                index = jsonArr.getIntValue(2);
                content = jsonArr.getString(3);
                data = jsonArr.getString(4);
                // The jump target defaults to the target room and is replaced only by a room_uid
                // jump in data.
                roomUid=toRoomuid;
                //如果是跳转
                if(!StringUtils.isEmpty(data)){
                    // Expected form is "room_uid|type:uid". For "room_uid|3:12345", ':' is at
                    // index 10, so roomUid becomes "12345" and the text at index 9 gives jumpType
                    // 3. With no ':', end is -1 and roomUid becomes the whole data string.
                    if(data.startsWith("room_uid")){
                        int end=data.indexOf(":");
                        roomUid=data.substring(end+1);
                        if(data.contains("|")){
                            try {
                                // A parse failure is caught here, so a bad type only leaves
                                // jumpType at 10 and does not fail the whole message.
                                jumpType=Integer.parseInt(data.substring(data.indexOf("|")+1,end));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }else if(data.startsWith("http")){
                        // A data value starting with "http" is a web jump; any other non-empty
                        // data leaves jumpType at 10.
                        jumpType=0;
                    }
                }
                // A missing slot 5 gives an empty tag, which matches none of the branches below.
                tag=jsonArr.size()>5?jsonArr.getString(5):"";
                // The size check ensures index 19 exists before slots 14 and 17 to 19 are read; a
                // shorter "gift" array falls through to the later branches.
                if(jsonArr.size()>19&&StringUtils.aEqualsb(tag,TAG_GIFT)){
                    showfeiping=false;
                    fireworks=new Fireworks();
                    fireworks.setGid(jsonArr.getIntValue(14));
                    // Slot 17 is read as an int and stored as a string; a JSON null becomes "0".
                    fireworks.setYh_id(jsonArr.getIntValue(17)+"");
                    fireworks.setYh_start_time(jsonArr.getLong(18));
                    fireworks.setRoom_uid(jsonArr.getString(10));
                    fireworks.setYh_end_time(jsonArr.getLong(19));
                    Sender sender=new Sender();
                    sender.setHead(jsonArr.getString(9));
                    sender.setNickname(jsonArr.getString(7));
                    sender.setUid(jsonArr.getString(6));
                    fireworks.setSender(sender);

                    // The sender fields are also copied onto this object so that the getters work
                    // without reading fireworks.
                    sendto=jsonArr.getString(11);
                    uid=jsonArr.getString(6);
                    nickname=jsonArr.getString(7);
                    headurl=jsonArr.getString(9);
                }else if(jsonArr.size()>16&&StringUtils.aEqualsb(tag,TAG_GIFT_REAL)){
                    showfeiping=false;
                    giftItem =new GiftPopItem();
                    String forwarddata=jsonArr.getString(8);
                    ImForwardData forwardData=new ImForwardData();
                    // vip level and superAdmin are copied onto the popup item only when the
                    // forward data decodes; otherwise the item keeps its own defaults.
                    if(forwardData.parse(forwarddata)){
                        viplevel=forwardData.getLevel();
                        superAdmin = forwardData.getSuperAdmin();
                        giftItem.setVipLevel(viplevel);
                        giftItem.setIsSuperAdmin(superAdmin);
                    }

                    // Each real gift is shown as a single gift with combo 1.
                    giftItem.setCombo(1);
                    giftItem.setGiftnum(1);
                    giftItem.setToAnchor(jsonArr.getString(11));
                    giftItem.setAnchorNickName(jsonArr.getString(11));
                    giftItem.setAnchorHeadUrl(jsonArr.getString(13));
                    giftItem.setUid(jsonArr.getString(6));
                    giftItem.setSenderNickName(jsonArr.getString(7));
                    giftItem.setHeadurl(jsonArr.getString(9));
                    giftItem.setContent(content);
                    // Only the gid is certain; name and unit are added only when GiftDataManager
                    // already knows that gid.
                    GiftItem gift=new GiftItem();
                    gift.setGid(jsonArr.getString(14));
                    GiftItem giftRemote= GiftDataManager.getInstance().getCoverById(jsonArr.getString(14));
                    if(giftRemote!=null){
                        gift.setGname(giftRemote.getGname());
                        gift.setUnit(giftRemote.getUnit());
                    }
                    giftItem.setGiftItem(gift);
                    // Uses roomUid, which may already have been replaced by a room_uid jump in
                    // data.
                    giftItem.setRoom_uid(roomUid);


                    sendto=jsonArr.getString(11);
                    uid=jsonArr.getString(6);
                    nickname=jsonArr.getString(7);
                    headurl=jsonArr.getString(9);
                }else if((StringUtils.aEqualsb(tag,TAG_HB)||StringUtils.aEqualsb(tag,TAG_LOTTERY_WINNING))&&jsonArr.size()>10){
                    showfeiping=false;
                    value=jsonArr.getIntValue(10)+"";
                    uid=jsonArr.getString(6);
                    nickname=jsonArr.getString(7);
                    headurl=jsonArr.getString(9);

                    // The lottery gift fields need at least 14 elements for slots 12 and 13;
                    // otherwise giftName, giftUrl and giftMsg stay empty.
                    if(StringUtils.aEqualsb(tag,TAG_LOTTERY_WINNING)&&jsonArr.size()>13){
                        String giftid = jsonArr.getString(12);
                        giftMsg = jsonArr.getString(13);

                            //根据giftid来获取对应的礼物信息
                            GiftItem giftItem = GiftDataManager.getInstance().getCoverById(giftid);
                            // When the gift id is unknown, giftName and giftUrl keep the empty
                            // strings from the reset.
                            if (giftItem != null) {
                                giftName = giftItem.getGname();
                                giftUrl = giftItem.getIcon();
                            }

                    }

                }
                // Runs for every tag, so viplevel and superAdmin always come from slot 8 when it
                // exists, including after the real_gift branch already read it.
                if(jsonArr.size()>8){
                    String forwarddata=jsonArr.getString(8);
                    ImForwardData forwardData=new ImForwardData();
                    if(forwardData.parse(forwarddata)){
                        viplevel=forwardData.getLevel();
                        superAdmin = forwardData.getSuperAdmin();
                    }
                }
                // Reached even when no tag branch matched; only the five-element minimum decides
                // success here.
                blresult=true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return blresult;
    }

    public String getGiftMsg() {
        return giftMsg;
    }

    public void setGiftMsg(String giftMsg) {
        this.giftMsg = giftMsg;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public String getGiftName() {
        // A null name is returned as "" so callers can display it directly.
        return giftName == null ? "" : giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public String getSendto() {
        // Returns "" rather than null.
        return sendto == null ? "" : sendto;
    }

    public void setSendto(String sendto) {
        this.sendto = sendto;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getValue() {
        // Returns "" rather than null.
        return value == null ? "" : value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getViplevel() {
        return viplevel;
    }

    public void setViplevel(int viplevel) {
        this.viplevel = viplevel;
    }

    public int getSuperAdmin() {
        return superAdmin;
    }

    public void setSuperAdmin(int superAdmin) {
        this.superAdmin = superAdmin;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isShowfeiping() {
        return showfeiping;
    }

    public void setShowfeiping(boolean showfeiping) {
        this.showfeiping = showfeiping;
    }

    public Fireworks getFireworks() {
        return fireworks;
    }

    public void setFireworks(Fireworks fireworks) {
        this.fireworks = fireworks;
    }

    public String getToRoomuid() {
        return toRoomuid;
    }

    public void setToRoomuid(String toRoomuid) {
        this.toRoomuid = toRoomuid;
    }

    public String getToUserUid() {
        return toUserUid;
    }

    public void setToUserUid(String toUserUid) {
        this.toUserUid = toUserUid;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public GiftPopItem getGiftItem() {
        return giftItem;
    }

    public String getRoomUid(){
        return roomUid;
    }
    /**
     * True in two cases: toRoomuid is null and toUserUid matches uid, or toUserUid is null and
     * toRoomuid matches uid or is "0". For example, toRoomuid "0" with toUserUid null is valid for
     * any uid, and both fields set is never valid.
     */
    public boolean isValid(String uid) {
        return ( (toRoomuid==null && StringUtils.aEqualsb(toUserUid,uid )) ||
                 ((StringUtils.aEqualsb(toRoomuid,uid )||StringUtils.aEqualsb(toRoomuid,"0")) && toUserUid==null));
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    @Override
    public String toString() {
        return "ImAnnounced{" +
                "toRoomuid='" + toRoomuid + '\'' +
                ", toUserUid='" + toUserUid + '\'' +
                ", index=" + index +
                ", content='" + content + '\'' +
                ", data='" + data + '\'' +
                ", fireworks=" + fireworks +
                ", giftItem=" + giftItem +
                ", viplevel=" + viplevel +
                ", superAdmin=" + superAdmin +
                ", sendto='" + sendto + '\'' +
                ", showfeiping=" + showfeiping +
                ", giftName='" + giftName + '\'' +
                ", giftUrl='" + giftUrl + '\'' +
                ", giftMsg='" + giftMsg + '\'' +
                ", roomUid='" + roomUid + '\'' +
                ", jumpType=" + jumpType +
                ", uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", value='" + value + '\'' +
                ", headurl='" + headurl + '\'' +
                ", tag='" + tag + '\'' +
                '}';
    }
}
