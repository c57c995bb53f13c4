/*
 * Keeps one WebSocket to the IM server alive, with all timers and incoming-message work on a
 * dedicated HandlerThread. login needs both a server URL and a login query string. If either is
 * missing, or after three counted reconnects since the last token response, it fetches a token or
 * a server list over HTTP, and those callbacks call back into login through reLogin. A reconnect
 * message is re-armed every ten seconds until onOpen, logout or an already-connected login cancels
 * it. Incoming text frames are parsed on the handler thread and offered first to RoomCore, then to
 * DMCore.
 */
package com.solmera.xyclient.xytv.core.im;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.solmera.xyclient.xytv.config.SrvConfigWrapper;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.event.LoginOutEvent;
import com.solmera.xyclient.xytv.core.event.im.ImSocketConEvent;
import com.solmera.xyclient.xytv.core.im.bean.ImMsgHead;
import com.solmera.xyclient.xytv.core.im.dm.DMCore;
import com.solmera.xyclient.xytv.core.im.room.RoomCore;
import com.solmera.xyclient.xytv.manager.TokenManager;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.callback.HttpTextResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.Imtoken;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.StringUtils;

import de.tavendo.autobahn.WebSocket;
import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketConnectionHandler;
import de.tavendo.autobahn.WebSocketException;
import de.tavendo.autobahn.WebSocketOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 与后台的长连接socket类
 */
public class BaseSocket {
    private static final String TAG = "BaseSocket";

    /**
     * Message codes for the handler below; each code has at most one pending message, because
     * every post is preceded by removeMessages.
     */
    private static final int MSG_WHAT_KEEYALIVE = 1;
    private static final int MSG_WHAT_RECONNECT = 2;
    private static final int MSG_WHAT_NEW_MESSAGE = 3;

    private static final int MAX_RETRY_COUNT = 3; // 获取IMToken前的最大重连次数
    private final Handler handle;
    /**
     * Counts connect attempts started through reLogin. It is reset by any successful token
     * response and by logout; once it reaches MAX_RETRY_COUNT, login fetches a fresh token instead
     * of connecting.
     */
    private int retrySinceGetIMTokenCount = 0;
    private final WebSocket mSocket = new WebSocketConnection();
    /**
     * Reused for every incoming frame, so each parse overwrites the previous contents; only
     * handler-thread code uses this instance, and onClose parses into its own object.
     */
    private final ImMsgHead imMsgHead = new ImMsgHead();
    /**
     * Last server address and login query string; reLogin reuses them, and logout sets both to
     * empty strings so the next login starts again from a token fetch.
     */
    private String curUrl = null;
    private String curParam = null;

    /**
     * 用当前地址和参数重连
     */
    public void reLogin() {
        // Passing true makes this attempt count toward MAX_RETRY_COUNT.
        login(curUrl, curParam, true);
    }

    /**
     * 重新取IM令牌
     */
    private void getImToken() {
        LogPrint.d(TAG, "getImToken");
        Map<String, String> map = new HashMap<String, String>();
        map.put("room_uid", "0");
        RestClient.getInstance().post(UrlConfig.LIVE_IMTOKEN, map, new HttpHeadResponse<Imtoken>(Imtoken.class) {
            @Override
            public void onFailure(Exception e) {
                LogPrint.d(TAG, "getImToken onFailure:" + e + e.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, HttpHead<Imtoken> data) {
                // Reset on any success callback, even when errcode is non-zero and nothing else is
                // updated.
                retrySinceGetIMTokenCount = 0;
                LogPrint.d(TAG, "getImToken onSuccess:" + data, true);
                // Only errcode 0 with a non-null token changes state; otherwise nothing new is
                // started here and the pending ten-second reconnect message is left to try again.
                if (data != null && data.getErrcode() == 0) {
                    Imtoken token = data.getData();
                    if (token != null) {
                        BaseSocket.this.curParam =
                            ImJsonTools.genLoginParam(token.getTime() + "", TokenManager.getInstance().getUid() + "",
                                "0", token.getToken() + "");
                        if (!StringUtils.isEmpty(token.getImlist())) {
                            List<String> imlist = JSON.parseArray(token.getImlist(), String.class);
                            if (imlist != null && imlist.size() > 0) {
                                // Only the first address in the token's list is used; a missing or
                                // empty list keeps the previously stored curUrl.
                                BaseSocket.this.curUrl = imlist.get(0);
                            }
                        }
                        // With still no address, fetch the server list first; otherwise reconnect
                        // at once with the new login string.
                        if (StringUtils.isEmpty(curUrl)) {
                            getImAddrList();
                        } else {
                            reLogin();
                        }
                    }
                }
            }
        });
    }

    /**
     * 取IM服务器地址
     */
    private void getImAddrList() {
        LogPrint.d(TAG, "getRemoteWsAddr");
        Map<String, String> map = new HashMap<String, String>();
        map.put("room_uid", "0");
        RestClient.getInstance().post(UrlConfig.WSADDR_REQ_URL, map, new HttpTextResponse() {
            @Override
            public void onFailure(Exception e) {
                LogPrint.e(TAG, "getImAddrList onFailure:" + e);
            }

            @Override
            public void onSuccess(int statusCode, String data) {
                try {
                    LogPrint.d(TAG, "getImAddrList onSuccess:" + data, true);
                    // The body is expected to be a JSON array of address strings; a parse failure
                    // is only printed, and the periodic reconnect is what retries.
                    List<String> imlist = JSON.parseArray(data, String.class);
                    if (imlist != null && imlist.size() > 0) {
                        curUrl = imlist.get(0);
                        // With an address but no login string, a token is fetched, and its
                        // callback then calls reLogin.
                        if (StringUtils.isEmpty(curParam)) {
                            getImToken();
                        } else {
                            reLogin();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 发起IM服务器登录
     */
    public void login(String url, String param, boolean fromReLogin) {
        LogPrint.d(TAG, "login");
        // Arms the ten-second reconnect first, so every path below, including the early returns
        // that only start HTTP requests, is tried again unless onOpen cancels it.
        sendReconnectMessage();
        // For example, after three reLogin connect attempts the count is 3, so a token is fetched;
        // that request's success resets the count to 0.
        if (retrySinceGetIMTokenCount >= MAX_RETRY_COUNT || StringUtils.isEmpty(param)) {
            getImToken();
            return;
        }

        if (StringUtils.isEmpty(url)) {
            getImAddrList();
            return;
        }

        // Applies the configured proxy host and port to the HTTP client on every login that
        // reaches this point.
        RestClient.getInstance().setAgent(SrvConfigWrapper.proxyip, SrvConfigWrapper.port);
        curUrl = url;
        curParam = param;

        // Already connected: url and param were still stored above, but the socket is not
        // reopened, and the reconnect loop is stopped.
        if (mSocket.isConnected()) {
            LogPrint.w(TAG, "is connected,return");
            handle.removeMessages(MSG_WHAT_RECONNECT);
        } else {
            String path = url;
            if (!url.toLowerCase().startsWith("ws://")) {
                path = "ws://" + url;
            }

            LogPrint.w(TAG, "start connect ws srv, url:" + path, true);
            WebSocketOptions wsoption = new WebSocketOptions();
            wsoption.setReceiveTextMessagesRaw(false);
            // Limits both whole messages and single frames to 4 MiB (4,194,304 bytes).
            wsoption.setMaxMessagePayloadSize(1024 * 1024 * 4);
            wsoption.setMaxFramePayloadSize(1024 * 1024 * 4);

            try {
                if (fromReLogin) {
                    // Counted before connecting, so a connect that throws still counts toward the
                    // token refresh.
                    retrySinceGetIMTokenCount++;
                }
                mSocket.connect(path + "?" + param, new LiveRoomWebSocketConnectionHandler(), wsoption);
            } catch (WebSocketException e) {
                e.printStackTrace();
                LogPrint.e(TAG, "login WebSocketException:" + e.toString(), true);
            } catch (Exception e) {
                LogPrint.e(TAG, "login exception:" + e.toString(), true);
            }
        }
    }

    /**
     * 登出
     */
    public void logout() {
        LogPrint.d(TAG, "logout");
        // With empty url and param, a later reLogin goes through getImToken rather than
        // reconnecting to the old server.
        retrySinceGetIMTokenCount = 0;
        curUrl = "";
        curParam = "";
        handle.removeMessages(MSG_WHAT_RECONNECT);
        mSocket.disconnect();
        removeKeepAliveMessage();
    }

    /**
     * 返回当前socket连接状态
     */
    public boolean isConnected() {
        return mSocket != null && mSocket.isConnected();
    }

    /**
     * 发送保活消息,刷新状态
     */
    private void keepAlive() {
        if (isConnected()) {
            mSocket.sendTextMessage("P");
            // Any outgoing frame, the "P" ping included, pushes the next keep-alive thirty seconds
            // out.
            sendKeepAliveMessage();
        }
    }

    /**
     * 发送消息，返回0成功，1未连接，2内容为空
     */
    public int send(String msgBody) {
        int ret = 0;
        if (!isConnected()) {
            ret = 1;
        } else if (StringUtils.isEmpty(msgBody)) {
            ret = 2;
        } else {
            try {
                mSocket.sendTextMessage(msgBody);
                // Sending real traffic also postpones the next ping.
                sendKeepAliveMessage();
            } catch (Exception e) {
                e.printStackTrace();
                // A send exception is reported as 1, the same as not connected, so ImCore.sendMsg
                // responds by reconnecting.
                ret = 1;
            }

            LogPrint.d(TAG, "sendChatMsg:" + msgBody);
        }
        return ret;
    }

    /**
     * 发送重连
     */
    private void sendReconnectMessage() {
        handle.removeMessages(MSG_WHAT_RECONNECT);
        // Removing first keeps exactly one reconnect pending, restarting the ten-second delay.
        handle.sendEmptyMessageDelayed(MSG_WHAT_RECONNECT, 10000);
    }
    
    /**
     * 发送保活消息
     */
    private void sendKeepAliveMessage() {
        handle.removeMessages(MSG_WHAT_KEEYALIVE);
        handle.sendEmptyMessageDelayed(MSG_WHAT_KEEYALIVE, 30000);
    }

    /**
     * 移除保活消息
     */
    private void removeKeepAliveMessage() {
        handle.removeMessages(MSG_WHAT_KEEYALIVE);
    }

    public BaseSocket() {
        // All timer ticks and message dispatch run on this one thread, so they never run at the
        // same time as each other.
        HandlerThread handlerThread = new HandlerThread("banli_im_thread");
        handlerThread.start();
        handle = new Handler(handlerThread.getLooper(), new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                case MSG_WHAT_KEEYALIVE:
                    keepAlive();
                    // Re-armed even when keepAlive skipped sending, so the thirty-second tick
                    // keeps running while disconnected until removeKeepAliveMessage is called.
                    sendKeepAliveMessage();
                    break;
                case MSG_WHAT_RECONNECT:
                    reLogin();
                    // reLogin already re-arms through login; this call restarts the ten-second
                    // delay, so retries continue until something removes the message.
                    sendReconnectMessage();
                    break;
                case MSG_WHAT_NEW_MESSAGE:
                    String text = (String)msg.obj;
                    if (text != null) {
                        try {
                            // RoomCore gets the first chance at a message; DMCore sees it only if
                            // RoomCore returns false.
                            if (imMsgHead.parse(text)) {
                                // 直播间消息
                                if (!RoomCore.getInstance().recvMsg(imMsgHead)) {
                                    // IM聊天消息
                                    DMCore.getInstance().recvMsg(imMsgHead);
                                }
                            }
                        } catch (Exception e) {
                            // Parse or handler failures are logged with the raw text, and dispatch
                            // continues with the next frame.
                            LogPrint.e(TAG, "Text: " + text + " Exception: " + e);
                        }
                    }
                    break;
                default:
                    break;
                }

                return true;
            }
        });
    }

    /**
     * 通知的回调接口
     */
    private class LiveRoomWebSocketConnectionHandler extends WebSocketConnectionHandler {
        @Override
        public void onOpen() {
            super.onOpen();
            LogPrint.d(TAG, "onOpen");
            // A successful open stops the reconnect loop, notifies subscribers through EventBus,
            // and starts the thirty-second ping cycle.
            handle.removeMessages(MSG_WHAT_RECONNECT);
            EventBus.getDefault().post(new ImSocketConEvent(2, 0, ""));

            sendKeepAliveMessage();
        }

        @Override
        public void onClose(int code, String reason) {
            super.onClose(code, reason);
            LogPrint.e(TAG, "onClose: code：" + code + "reason:" + reason, true);
            // The close reason is parsed as a message head. A null reason, a parse error or an
            // empty key leaves the reconnect and keep-alive timers as they were.
            if (reason != null) {
                EventBus.getDefault().post(new ImSocketConEvent(1, code, reason));
                ImMsgHead mImMsgHead = new ImMsgHead();
                try {
                    mImMsgHead.parse(reason);
                    if (!StringUtils.isEmpty(mImMsgHead.getKey())) {
                        // A case-insensitive "session.kick" posts a logout event instead of
                        // scheduling a reconnect; any other key reconnects after ten seconds.
                        if (mImMsgHead.getKey().compareToIgnoreCase("session.kick") == 0) {
                            // 被踢下线
                            EventBus.getDefault().post(new LoginOutEvent(2));
                        } else {
                            sendReconnectMessage();
                        }

                        removeKeepAliveMessage();
                    }
                } catch (JSONException e) {
                    LogPrint.e(TAG, "onClose Reason: " + reason + " Exception: " + e);
                }
            }
        }

        @Override
        public void onTextMessage(String payload) {
            super.onTextMessage(payload);
            // Non-keep-alive frames are passed to the handler thread, so parsing and dispatch run
            // there, in arrival order.
            if (!"Q".equals(payload)) { // 这里的Q就是保活消息
                Message message = new Message();
                message.what = MSG_WHAT_NEW_MESSAGE;
                message.obj = payload;
                handle.sendMessage(message);
            }
        }
    }

}
