/*
 * Analytics entry point plus a few server-side statistics calls. A lazily created singleton hands
 * out a UMengEventImpl, whose overrides send events through MobclickAgent. The base methods here
 * do nothing, so events are recorded only through that subclass. The static helpers post to the
 * app's own endpoints through RestClient. The share callback also updates the cached user's noble
 * experience and pushes a room broadcast.
 */
package com.solmera.xyclient.xytv.core.statistical;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.event.UpdateExpEvent;
import com.solmera.xyclient.xytv.core.im.ImJsonTools;
import com.solmera.xyclient.xytv.core.im.bean.ImBroadcast;
import com.solmera.xyclient.xytv.core.im.bean.ImBroadcastData;
import com.solmera.xyclient.xytv.core.im.room.RoomCore;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.GiftSendResult;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.ui.bean.ShareItem;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class StatisticalWrapper {
    /**
     * One-shot guard for statisticalAppAwake. Once it is set, further calls in the same process
     * send nothing.
     */
    public static boolean isReqed = false;
    public static void initStatisticalConfig(Context con) {
        // Turns off automatic activity duration tracking and selects the normal scenario type.
        // Call this once before any event is sent.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(con, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    private static StatisticalWrapper instance = null;
    public static StatisticalWrapper getInstance() {
        // Created on first use and reused afterwards. The returned object is always the
        // UMengEventImpl subclass, so the empty bodies below are overridden.
        if (instance == null)
            instance = new UMengEventImpl();
        return instance;
    }
    /**
     * Context上下文 String eventId事件Id
     *
     */
    public void onEvent(Context context, String eventId) {
    }

    /**
     * Context上下文 String eventId事件Id , HashMap<String,String>自定义参数（k-v值）
     */
    public void onEvent(Context context, String eventId, HashMap<String, String> map) {
    }

    public void onEventValue(Context context, String eventName, Map<String, String> value, int label) {
    }

    /**
     * 具体参数见官方文档
     */
    public void onEvent(Context con, String eventId, String eventTypeId, String eventTypeValue) {
    }

    /**
     * Resolves both string resources and delegates to the four-string overload, passing the
     * application context. For example, two resource ids become their texts, and the subclass
     * turns them into a single-entry parameter map.
     */
    public void onEvent(Context con, String eventId, int typeId, int typeValueId) {
        onEvent(con.getApplicationContext(), eventId, con.getText(typeId).toString(), con.getText(typeValueId).toString());
    }

    public void onEvent(Context con, String eventId, int typeId, String typeValue) {
        // Unlike the overload above, this passes the caller's own context, not the application
        // context.
        onEvent(con, eventId, con.getText(typeId).toString(), typeValue);
    }

    public void onEvent(Context con, String eventId, String eventLabel) {
    }

    public void onEvent(Object con, String eventId, String eventLabel) {
    }

    public void onEventBegin(Context con, String eventId) {
    }

    public void onEventEnd(Context con, String eventId) {
    }

    public void onEventBegin(Context con, String eventId, String eventLabel) {
    }

    public void onEventEnd(Context con, String eventId, String eventLabel) {
    }

    /**
     * Reports a share of the given room to the server, then announces it in that room as a type-2
     * broadcast.
     */
    public static void statisticalShare(final Context context, final ShareItem shareItem) {
        Map<String, String> map = new HashMap<>();
        map.put("room_uid", "" + shareItem.getRoomUid());
        RestClient.getInstance().post(UrlConfig.SHARE_CALLBACK, map, new HttpHeadResponse<GiftSendResult>(GiftSendResult.class) {

            @Override public void onFailure(Exception e) {
                // When the request fails, the plain share text is still broadcast, so the room
                // sees the share without an experience figure.
                ImBroadcastData mdata = new ImBroadcastData(2,
                        context.getText(R.string.room_broadcast_share).toString());
                ImBroadcast imBroadcast = new ImBroadcast(shareItem.getRoomUid(), mdata);
                RoomCore.getInstance().sendMsg(ImJsonTools.genRoomBroadcast(JSON.toJSONString(imBroadcast)));
            }

            @Override public void onSuccess(int statsCode, HttpHead<GiftSendResult> basejson) {
                if (basejson != null) {
                    String strExp = "";
                    // Errcode 0 with data updates the locally cached experience and vip level,
                    // persists them with cache2File, and notifies listeners through
                    // UpdateExpEvent. The message then carries the added experience from
                    // getNoble_exp_add.
                    if (basejson.getErrcode() == 0) {
                        GiftSendResult giftData = basejson.getData();
                        if (giftData != null) {
                            LocalUserInfo.getUserInfo().setNoble_exp(giftData.getNoble_exp());
                            LocalUserInfo.getUserInfo().setBefore_noble_exp(giftData.getBefore_noble_exp());
                            LocalUserInfo.getUserInfo().setAfter_noble_exp(giftData.getAfter_noble_exp());
                            LocalUserInfo.getUserInfo().setViplevel(giftData.getViplevel());
                            LocalUserInfo.getInstance().cache2File();
                            EventBus.getDefault()
                                    .post(new UpdateExpEvent(giftData.getBefore_noble_exp(), giftData.getNoble_exp(),
                                            giftData.getAfter_noble_exp()));
                            strExp = String.format(
                                    context.getText(R.string.room_broadcast_share_exp).toString(),
                                    giftData.getNoble_exp_add());
                        }
                    } else if (basejson.getErrcode() == 336) {
                        strExp = context.getText(R.string.room_broadcast_share).toString();
                    }
                    if (!StringUtils.isEmpty(strExp)) {
                        ImBroadcastData mdata =
                                new ImBroadcastData(2, strExp);
                        ImBroadcast imBroadcast = new ImBroadcast(shareItem.getRoomUid(), mdata);
                        RoomCore.getInstance().sendMsg(ImJsonTools.genRoomBroadcast(JSON.toJSONString(imBroadcast)));
                    }
                }
            }
        });
    }

    public static void statisticalAppAwake(){
        // The flag is set before the request is sent. A failed request is therefore not sent again
        // in this process.
        if(!isReqed) {
            isReqed = true;
            RestClient.getInstance().post(UrlConfig.APP_AWAKE, null, new HttpHeadResponse<String>(String.class) {
                @Override
                public void onFailure(Exception e) {

                }

                @Override
                public void onSuccess(int statsCode, HttpHead<String> basejson) {

                }
            });
        }
    }

    public static void statisticalAppStop(){
        // This has no guard, so each call posts another stop notification. Both callbacks ignore
        // the result.
        RestClient.getInstance().post(UrlConfig.APP_STOP, null, new HttpHeadResponse<String>(String.class) {
            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onSuccess(int statsCode, HttpHead<String> basejson) {

            }
        });
    }
}
