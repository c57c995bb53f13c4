/*
 * Singleton entry point to the IM layer, owning the single BaseSocket. initialize loads the local
 * message cache when user info is valid, posts the unread count, and then starts connecting;
 * unInitialize logs out and clears that cache, then posts the count again. sendMsg forwards to the
 * socket and starts a reconnect when the send reports it is not connected. Also produces
 * transaction ids and maps server error codes to localized text.
 */
package com.solmera.xyclient.xytv.core.im;

import android.content.Context;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.event.im.ImUnReadChangeEvent;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.Utils;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * 聊天核心
 */
public class ImCore {
    private BaseSocket mBaseSocket = new BaseSocket();
    /**
     * Seeded with the current time in milliseconds on first use, then incremented on every call,
     * so ids keep increasing within a process run.
     */
    public static long sTranscationIndex = 0;
    public static int sChattingUID = 0; // 正在和谁聊天

    private static class LazyHolder {
        private static final ImCore sInstance = new ImCore();
    }

    public static ImCore getInstance() {
        synchronized (ImCore.class) {
            return LazyHolder.sInstance;
        }
    }

    public void initialize(Context mContext) {
        if (LocalUserInfo.isUserInfoValid()) {
            ImMsgCache.getInstance().login(mContext);
        }
        EventBus.getDefault().post(new ImUnReadChangeEvent(ImMsgCache.getInstance().getTotalunreadNum()));
        login();
    }

    public void unInitialize() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        logout();
        ImMsgCache.getInstance().logout();
        EventBus.getDefault().post(new ImUnReadChangeEvent(ImMsgCache.getInstance().getTotalunreadNum()));
    }

    /**
     * 建立连接
     */
    public void login() {
        // Empty url and param make BaseSocket fetch a token and server address before it connects.
        mBaseSocket.login("", "", false);
    }

    /**
     * 重连
     */
    public void reLogin() {
        mBaseSocket.reLogin();
    }

    public void logout() {
        mBaseSocket.logout();
    }

    public boolean isConnected() {
        return mBaseSocket != null ? mBaseSocket.isConnected() : false;
    }

    /**
     * 发起未读消息同步
     */
    public void queryUnreadMsg() {
        String json = ImJsonTools.genUnreadQuery();
        sendMsg(json);
    }

    /**
     * 通过BaseSocket发送，未连接时发起重连
     */
    public int sendMsg(String msg) {
        int ret = mBaseSocket.send(msg);
        // Code 1 also covers send exceptions; code 2 (empty message) does not trigger a reconnect.
        if (ret == 1) {
            reLogin();
        }
        return ret;
    }

    public static String genChatTranscationId(String head) {
        // If the first call happens at time T ms, it returns head followed by T+1, and the next
        // call returns T+2; a null head yields just the number.
        if (sTranscationIndex == 0) {
            Date now = new Date();
            sTranscationIndex = now.getTime();
        }

        sTranscationIndex++;
        return (head == null ? "" : head) + sTranscationIndex;
    }

    /**
     * Built from the server index alone, so every request for the same index uses the same id.
     */
    public static String genRoomGetUDSTranscationID(int serverIndex) {
        return "getuds_" + serverIndex;
    }

    /**
     * 拿到错误描述，如果是未知错误，就返回调用者传入的默认描述
     */
    public static String getErr(int err_code, String defaultDes) {
        // Returns defaultDes when there is no application context or the code is not one of those
        // listed.
        String ret = defaultDes;
        if (Utils.applicationContext != null) {
            switch (err_code) {
            case 1012:
                ret = Utils.applicationContext.getText(R.string.err_des_1012).toString();
                break;
            case 1013:
                ret = Utils.applicationContext.getText(R.string.err_des_1013).toString();
                break;
            case 1014:
                ret = Utils.applicationContext.getText(R.string.err_des_1014).toString();
                break;
            case 2003:
                ret = Utils.applicationContext.getText(R.string.err_des_2003).toString();
                break;
            case 9001:
                ret = Utils.applicationContext.getText(R.string.err_des_9001).toString();
                break;
            case 9003:
                ret = Utils.applicationContext.getText(R.string.err_des_9003).toString();
                break;
            case 9008:
                ret = Utils.applicationContext.getText(R.string.err_des_9008).toString();
                break;
            case 9009:
                ret = Utils.applicationContext.getText(R.string.err_des_9009).toString();
                break;
            case 9010:
                ret = Utils.applicationContext.getText(R.string.err_des_9010).toString();
                break;
            case 9011:
                ret = Utils.applicationContext.getText(R.string.err_des_9011).toString();
                break;
            default:
                break;
            }
        }
        return ret;
    }
}
