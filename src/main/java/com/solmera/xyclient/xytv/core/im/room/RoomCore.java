/*
 * Turns incoming room instant-messaging packets into EventBus events. recvMsg reads the message
 * key and picks a branch by a case-insensitive name match. Each branch parses the data string into
 * a reused bean, a fresh bean or a fastjson object, posts the result for subscribers, and reports
 * whether the key was claimed. One shared instance, reached through getInstance, holds the reused
 * beans and the isRoomChatConnect flag, which most room branches set to true. Keys that match no
 * fixed name fall to a last branch, which handles replies to requests this client sent, as
 * identified by hasKey.
 */
package com.solmera.xyclient.xytv.core.im.room;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solmera.xyclient.xytv.core.event.im.ImBagUpdateEvent;
import com.solmera.xyclient.xytv.core.event.im.ImBanliComeEvent;
import com.solmera.xyclient.xytv.core.event.im.ImBroadcastEvent;
import com.solmera.xyclient.xytv.core.event.im.ImHostBroadcastEvent;
import com.solmera.xyclient.xytv.core.event.im.ImHotComeEvent;
import com.solmera.xyclient.xytv.core.event.im.ImKaiheiUpdateEvent;
import com.solmera.xyclient.xytv.core.event.im.ImLiveOfflineEvent;
import com.solmera.xyclient.xytv.core.event.im.ImLovedEvent;
import com.solmera.xyclient.xytv.core.event.im.ImPhpBroadcastedEvent;
import com.solmera.xyclient.xytv.core.event.im.ImRoomMutedEvent;
import com.solmera.xyclient.xytv.core.event.im.ImRoomMyLoginEvent;
import com.solmera.xyclient.xytv.core.event.im.ImRoomOnlineNumberEvent;
import com.solmera.xyclient.xytv.core.event.im.ImRoomRMEvent;
import com.solmera.xyclient.xytv.core.event.im.ImRoomSaidEvent;
import com.solmera.xyclient.xytv.core.event.im.ImRoomSayFeedbackEvent;
import com.solmera.xyclient.xytv.core.event.im.ImRoomUserListEvent;
import com.solmera.xyclient.xytv.core.event.im.ImUserInfoUpdateEvent;
import com.solmera.xyclient.xytv.core.im.BaseCore;
import com.solmera.xyclient.xytv.core.im.bean.ImAnnounced;
import com.solmera.xyclient.xytv.core.im.bean.ImBanliComing;
import com.solmera.xyclient.xytv.core.im.bean.ImBroadcast;
import com.solmera.xyclient.xytv.core.im.bean.ImBroadcasted;
import com.solmera.xyclient.xytv.core.im.bean.ImChatSaid;
import com.solmera.xyclient.xytv.core.im.bean.ImFeedback;
import com.solmera.xyclient.xytv.core.im.bean.ImGiftSend;
import com.solmera.xyclient.xytv.core.im.bean.ImHotComing;
import com.solmera.xyclient.xytv.core.im.bean.ImLiveOffline;
import com.solmera.xyclient.xytv.core.im.bean.ImLoved;
import com.solmera.xyclient.xytv.core.im.bean.ImMsgHead;
import com.solmera.xyclient.xytv.core.im.bean.ImMuted;
import com.solmera.xyclient.xytv.core.im.bean.ImRoomUserItem;
import com.solmera.xyclient.xytv.core.im.bean.ImRoomWebItem;
import com.solmera.xyclient.xytv.core.im.bean.ImUserLogin;
import com.solmera.xyclient.xytv.manager.GiftDataManager;
import com.solmera.xyclient.xytv.net.http.bean.GiftItem;
import com.solmera.xyclient.xytv.net.http.bean.KaiheiRecord;
import com.solmera.xyclient.xytv.ui.bean.GiftPopItem;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RoomCore extends BaseCore {

    /**
     * Returns the single instance held by LazyHolder, which the JVM creates when the holder class
     * is first initialized, on the first call here.
     */
    public static RoomCore getInstance() {
        synchronized (RoomCore.class) {
            return LazyHolder.sInstance;
        }
    }

    private static class LazyHolder {
        private static final RoomCore sInstance = new RoomCore();
    }

    /**
     * Reused for every room.said message: parse refills it, and this same object is wrapped in
     * each ImRoomSaidEvent posted for that key.
     */
    private final ImChatSaid mUserChatMsg = new ImChatSaid();

    /**
     * Shared by room.gived and room.gived2; its fields are read right after parse to build a
     * GiftPopItem, so the posted event carries copies of the getter results rather than this bean.
     */
    private final ImGiftSend mGiftSend = new ImGiftSend();

    /**
     * Reused for every room.loved message and wrapped as is in each ImLovedEvent.
     */
    private final ImLoved mImLoved = new ImLoved();

    /**
     * Reused only by room.broadcasted; room.php_broadcasted builds a fresh ImBroadcasted through
     * fastjson instead.
     */
    private final ImBroadcasted mImBroadcasted = new ImBroadcasted();

    /**
     * Code here only ever assigns true; announcements, offline notices, say feedback, user-info
     * and bag updates, kaihei records and join replies leave it unchanged.
     */
    public boolean isRoomChatConnect = false;

    @Override
    public boolean recvMsg(ImMsgHead msg) {
        // Stays false unless a branch claims the key, so an unknown key, or an own-request key
        // with neither handled prefix, returns false.
        boolean bRet = false;
        if (!StringUtils.isEmpty(msg.getKey())) {
            // compareToIgnoreCase returns 0 when the key equals the name ignoring case, so
            // "ROOM.SAID" is handled here as well.
            if (msg.getKey().compareToIgnoreCase("room.said") == 0) { //房间聊天
                bRet = true ;
                isRoomChatConnect = true ;
                if (mUserChatMsg.parse(msg.getData())) {
                    EventBus.getDefault().post(new ImRoomSaidEvent(mUserChatMsg));
                }
            } else if (msg.getKey().compareToIgnoreCase("room.gived") == 0) { //房间送礼
                bRet = true ;
                isRoomChatConnect = true ;
                if (mGiftSend.parse(msg.getData())) {
                    // The numeric gift id is turned into a string to look up the gift's cover
                    // data; this key passes an empty string where room.gived2 passes the to-anchor
                    // value.
                    GiftItem gi = GiftDataManager.getInstance().getCoverById("" + mGiftSend.getGiftid());
                    EventBus.getDefault().post(new GiftPopItem(gi, mGiftSend.getUid(), mGiftSend.getSendername(), mGiftSend.getHeadurl(), mGiftSend.getViplevel(), mGiftSend.getClick_id(), mGiftSend.getChat(), mGiftSend.isAdmin(), "",mGiftSend.getSuperAdmin(), mGiftSend.getGiftnum(), mGiftSend.getCombo(), mGiftSend.getRoom_uid(), mGiftSend.getColor()));
                }
            } else if (msg.getKey().compareToIgnoreCase("broadcast.announced") == 0) { //公告
                bRet = true ;
                ImAnnounced announced = new ImAnnounced();
                if (announced.parse(msg.getData())) {
                    EventBus.getDefault().post(announced);
                }
            }else if (msg.getKey().compareToIgnoreCase("room.gived2") == 0) { //房间送礼
                bRet = true ;
                isRoomChatConnect = true ;
                if (mGiftSend.parse(msg.getData())) {
                    GiftItem gi = GiftDataManager.getInstance().getCoverById("" + mGiftSend.getGiftid());
                    // Same as room.gived except that getToAnchor() fills the slot that room.gived
                    // leaves empty.
                    EventBus.getDefault().post(new GiftPopItem(gi, mGiftSend.getUid(), mGiftSend.getSendername(), mGiftSend.getHeadurl(), mGiftSend.getViplevel(), mGiftSend.getClick_id(), mGiftSend.getChat(), mGiftSend.isAdmin(), mGiftSend.getToAnchor(), mGiftSend.getSuperAdmin(), mGiftSend.getGiftnum(), mGiftSend.getCombo(), mGiftSend.getRoom_uid(), mGiftSend.getColor()));
                }
            } else if (msg.getKey().compareToIgnoreCase("room.loved") == 0) { //房间点赞
                bRet = true ;
                isRoomChatConnect = true ;
                if (mImLoved.parse(msg.getData())) {
                    EventBus.getDefault().post(new ImLovedEvent(mImLoved));
                }
            } else if (msg.getKey().compareToIgnoreCase("room.joined") == 0) { //登入
                bRet = true ;
                isRoomChatConnect = true ;
                // A fresh bean is built for each join, and it is posted only when parse succeeds
                // and a nickname is present.
                ImUserLogin userLogin = new ImUserLogin();
                if (userLogin.parse(msg.getData())) {
                    if (userLogin.getNickname() != null)
                        EventBus.getDefault().post(userLogin);
                }
            } else if (msg.getKey().compareToIgnoreCase("room.php_broadcasted") == 0) { //房间广播
                bRet = true ;
                isRoomChatConnect = true ;
                // The new object from fastjson is posted only when parsing produced one.
                ImBroadcasted broadcasted = JSON.parseObject(msg.getData(), ImBroadcasted.class);
                if (broadcasted != null) {
                    EventBus.getDefault().post(new ImPhpBroadcastedEvent(broadcasted));
                }
            } else if (msg.getKey().compareToIgnoreCase("room.setNuts") == 0) { //房间实时更新坚果
                bRet = true ;
                isRoomChatConnect = true ;
                ImBanliComing imBanliComing = JSON.parseObject(msg.getData(), ImBanliComing.class);
                if (imBanliComing != null) {
                    // Only the room uid and the value reach subscribers, not the parsed bean.
                    EventBus.getDefault().post(new ImBanliComeEvent(imBanliComing.getRoom_uid(), imBanliComing.getValue()));
                }
            } else if (msg.getKey().compareToIgnoreCase("roomhot.updated") == 0) { //房间实时更新热度
                bRet = true ;
                isRoomChatConnect = true ;
                ImHotComing imHotComing = JSON.parseObject(msg.getData(), ImHotComing.class);
                if (imHotComing != null) {
                    EventBus.getDefault().post(new ImHotComeEvent(imHotComing));
                }
            } else if (msg.getKey().compareToIgnoreCase("room.renqiChange") == 0) { //在线人数变化
                bRet = true ;
                isRoomChatConnect = true ;
                // The data is the bare count as text, so "1520" gives 1520; the event is posted
                // with no further checks.
                int renqi = StringUtils.toInt(msg.getData());
                EventBus.getDefault().post(new ImRoomOnlineNumberEvent(renqi));
            } else if (msg.getKey().compareToIgnoreCase("room.liveoffline") == 0) { //实时更新房间下播信息
                bRet = true ;
                // Only non-empty data is parsed, and the result is posted as is.
                if (!StringUtils.isEmpty(msg.getData())) {
                    ImLiveOffline off = JSON.parseObject(msg.getData(), ImLiveOffline.class);
                    EventBus.getDefault().post(new ImLiveOfflineEvent(off));
                }
            } else if (msg.getKey().compareToIgnoreCase("room.host_broadcasted") == 0) { //主播广播
                bRet = true ;
                isRoomChatConnect = true ;
                ImBroadcast imBMsg = JSON.parseObject(msg.getData(), ImBroadcast.class);
                // The wrapper must carry an inner data object, and only that inner object goes
                // into the event.
                if (imBMsg != null && imBMsg.getData() != null) {
                    EventBus.getDefault().post(new ImHostBroadcastEvent(imBMsg.getData()));
                }
            } else if (msg.getKey().compareToIgnoreCase("room.setRM") == 0) { //房间设置更新
                bRet = true ;
                isRoomChatConnect = true ;
                ImRoomWebItem imBMsg = JSON.parseObject(msg.getData(), ImRoomWebItem.class);
                // The parsed item is posted only when its B field is set.
                if (imBMsg != null && imBMsg.getB() != null) {
                    EventBus.getDefault().post(new ImRoomRMEvent(imBMsg));
                }
            } else if (msg.getKey().compareToIgnoreCase("room.say_res") == 0) { //房间聊天反馈
                bRet = true ;
                ImFeedback imBMsg = JSON.parseObject(msg.getData(), ImFeedback.class);
                // Only failures reach subscribers: a reply with code 0, or one with an empty
                // message, is dropped. For example, code 0 with "ok" posts nothing, while code 1
                // with a message posts an event.
                if (imBMsg != null && !StringUtils.isEmpty(imBMsg.getMessage()) && imBMsg.getCode() != 0) {
                    EventBus.getDefault().post(new ImRoomSayFeedbackEvent(imBMsg));
                }
            } else if (msg.getKey().compareToIgnoreCase("room.broadcasted") == 0) { //房间广播
                bRet = true ;
                isRoomChatConnect = true ;
                // Refills the shared bean, so every ImBroadcastEvent for this key wraps the same
                // object.
                if (mImBroadcasted.parse(msg.getData())) {
                    EventBus.getDefault().post(new ImBroadcastEvent(mImBroadcasted));
                }
            } else if (msg.getKey().compareToIgnoreCase("room.muted") == 0) { //禁言
                bRet = true ;
                isRoomChatConnect = true ;
                // A fresh ImMuted is made per message, unlike the reused chat and gift beans.
                ImMuted muted = new ImMuted();
                if (muted.parse(msg.getData())) {
                    EventBus.getDefault().post(new ImRoomMutedEvent(muted));
                }
            } else if (msg.getKey().compareToIgnoreCase("broadcast.userinfo_updated") == 0) { //用户信息更新
                bRet = true ;
                 // Only the uid field is read from the JSON, and subscribers receive just that
                 // uid.
                 JSONObject data = JSON.parseObject(msg.getData());
                 if(data!=null ){
                     ImUserInfoUpdateEvent imUserInfoUpdateEvent = new ImUserInfoUpdateEvent();
                     imUserInfoUpdateEvent.setUid(data.getString("uid"));
                     EventBus.getDefault().post(imUserInfoUpdateEvent);
                 }
            } else if (msg.getKey().compareToIgnoreCase("broadcast.giftbag_updated") == 0) { //更新背包信息
                bRet = true ;
                JSONObject data = JSON.parseObject(msg.getData());
                // The bag event is posted only when the update names the logged-in user, compared
                // through StringUtils.aEqualsb with LocalUserInfo's uid; updates for other users
                // post nothing but still count as handled.
                if(data!=null && StringUtils.aEqualsb(data.getString("uid"),LocalUserInfo.getUserInfo().getUid())){
                    EventBus.getDefault().post(new ImBagUpdateEvent(true));
                }
            }else if (msg.getKey().compareToIgnoreCase("kaihei.broadcasted") == 0) { //开黑信息
                bRet = true ;
                // The record is posted with whatever parseObject returns.
                KaiheiRecord kaiheiRecord = JSON.parseObject(msg.getData(),KaiheiRecord.class);
                EventBus.getDefault().post(new ImKaiheiUpdateEvent(kaiheiRecord));
            } else { // 房间用户列表
                // hasKey, inherited from BaseCore, decides whether the key is one this client
                // issued; keys it rejects fall through and return false.
                if (this.hasKey(msg.getKey())) { //判断是我发出的
                    if (msg.getKey().startsWith("getuds_")) {
                        List<ImRoomUserItem> items = null;
                        bRet = true;
                        isRoomChatConnect = true ;
                        // The page number is the text after the last underscore, so "getuds_2"
                        // gives page 2 and "getuds_a_3" gives 3. With empty data, items stays null
                        // and the event is still posted.
                        int page = StringUtils.toInt(msg.getKey().substring(msg.getKey().lastIndexOf("_") + 1));
                        if (!StringUtils.isEmpty(msg.getData())) {
                            items = JSON.parseArray(msg.getData(), ImRoomUserItem.class);
                        }
                        EventBus.getDefault().post(new ImRoomUserListEvent(page, items));
                    } else if (msg.getKey().startsWith("join")) {
                        bRet = true ;
                        EventBus.getDefault().post(new ImRoomMyLoginEvent());
                    }
                }
            }
        }

        // True means a branch recognised the key, even when its data failed to parse and nothing
        // was posted.
        return bRet;
    }

}
