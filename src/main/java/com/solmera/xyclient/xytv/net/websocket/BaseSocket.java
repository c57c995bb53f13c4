/*
 * Keeps one WebSocket connection to the IM server alive, sending keep-alive pings and retrying the
 * login. login() first fetches whatever it still lacks over HTTP: the token-derived query string
 * (getImToken) and the server address (getImAddrList). Those callbacks store curParam and curUrl
 * and call back into reLogin(). Connection events and every incoming text message are posted on
 * the default EventBus as ImSocketConEvent and ImMsgComingEvent. One Handler carries two
 * self-rescheduling timers, a 30-second keep-alive and a 10-second reconnect, so every timer
 * callback runs on that Handler's thread.
 */
package com.solmera.xyclient.xytv.net.websocket;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.config.SrvConfigWrapper;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.event.im.ImMsgComingEvent;
import com.solmera.xyclient.xytv.core.event.im.ImSocketConEvent;
import com.solmera.xyclient.xytv.core.im.ImJsonTools;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.Imtoken;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;
import de.tavendo.autobahn.WebSocket;
import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketConnectionHandler;
import de.tavendo.autobahn.WebSocketException;
import de.tavendo.autobahn.WebSocketOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class BaseSocket {
	private static final String TAG = "BaseSocket";
	
	private String wsAddr = "";
	
	public static final int MSG_WHAT_KEEYALIVE = 1;
	public static final int MSG_WHAT_RECONNECT = 2;
	
	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs the BaseSocket. Each case runs its action and then re-arms the same timer, so the
	 * cycle continues until something removes the message.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_WHAT_KEEYALIVE: {
				keepAlive();
				sendKeepAliveMessage();
			}
				break;
			case MSG_WHAT_RECONNECT: {
				reLogin();
				sendReconnectMessage();
			}
				break;
			}

			super.handleMessage(msg);
		}
	};
	/**
	 * Both timers read and write this one connection, as do login, logout and send.
	 */
	private WebSocket mSocket = new WebSocketConnection();
	/**
	 * Turns socket callbacks into EventBus events and drives both timers from the connection
	 * state.
	 */
	private class LiveRoomWebSocketConnectionHandler extends WebSocketConnectionHandler {
        @Override
        public void onBinaryMessage(byte[] payload) {
            super.onBinaryMessage(payload);
        }

        @Override
        public void onClose(int code, String reason) {
            // Type 1 marks a closed connection. Keep-alives stop, and a reconnect is scheduled
            // only while curParam is non-empty; logout sets it to "", so closing after logout does
            // not retry.
            super.onClose(code, reason);
            Log.d("BaseSocket", "onClose:" + reason);
            EventBus.getDefault().post(new ImSocketConEvent(1, code, reason));
            removeKeepAliveMessage();
            if (!StringUtils.isEmpty(curParam)) {
                sendReconnectMessage();
            }
        }

        @Override
        public void onOpen() {
            super.onOpen();
            Log.d("BaseSocket", "onOpen");
            // A pending retry is cancelled because the connection is up. Type 2 marks an open
            // connection, and the keep-alive cycle starts from here.
            handle.removeMessages(MSG_WHAT_RECONNECT);
            EventBus.getDefault().post(new ImSocketConEvent(2, 0, ""));
            sendKeepAliveMessage();
        }

        /**
         * Because login enables raw text receiving, text frames arrive here as bytes rather than
         * through onTextMessage. They are decoded with the platform default charset and posted
         * with type 3.
         */
        @Override
        public void onRawTextMessage(byte[] payload) {
        	super.onRawTextMessage(payload);
        	
        	if (null != payload) {
				String value = new String(payload);

				Log.d("BaseSocket", "onRawTextMessage:" + value);
				String json = value;
				EventBus.getDefault().post(new ImMsgComingEvent(3, 0, json));
			}
        }

        @Override
        public void onTextMessage(String payload) {
            super.onTextMessage(payload);
            Log.d("BaseSocket", "onTextMessage:" + payload);

            String json = payload;
            EventBus.getDefault().post(new ImMsgComingEvent(3, 0, json));
        }
	}
	
	/**
	 * The address and query string of the last login. reLogin and the timer reuse them; logout
	 * resets both to "".
	 */
	private String curUrl = null;
	private String curParam = null;
	public boolean reLogin() {
		return login(curUrl, curParam);
	}
	
	/**
	 * Returns true straight away, before the response arrives. A failed request is ignored, so the
	 * retry comes only from the reconnect timer that login has already scheduled.
	 */
	private boolean getImToken() {
        Log.d(TAG, "getRemoteWsAddr");
        Map<String, String> params = new HashMap<String, String>();
        params.put("room_uid", "0");
        RestClient.getInstance().post(UrlConfig.LIVE_IMTOKEN, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    HttpHead basehead = JSON.parseObject(responseString, HttpHead.class);
                    if (null != basehead && 0 == basehead.getErrcode()) {
                        final Imtoken imtoken = JSON.parseObject(String.valueOf(basehead.getData()), Imtoken.class);
                        if (null != imtoken) {
                            // The login query string is built from the token's time, the local
                            // user's uid, "0" and the token itself.
                            curParam = ImJsonTools.genLoginParam("" + imtoken.getTime(), "" + LocalUserInfo.getUserInfo().getUid(), "0", "" + imtoken.getToken());
                            if (!StringUtils.isEmpty(imtoken.getImlist())) {
                                List<String> addrList = JSON.parseArray(imtoken.getImlist(), String.class);
                                if (null != addrList && addrList.size() > 0) {
                                    // Only the first address in imlist is used. If imlist is
                                    // empty, any earlier curUrl is kept, and the address-list
                                    // request runs only when that is empty too.
                                    curUrl = addrList.get(0);
                                }
                            }

                            if (StringUtils.isEmpty(curUrl)) {
                                getImAddrList();
                            } else {
                                reLogin();
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

        return true;
    }

    /**
     * Expects the body to be a JSON array of address strings and takes the first one. It then
     * fetches a token if none is stored yet, otherwise it connects. The two fetchers call each
     * other until both values are set.
     */
    private boolean getImAddrList() {
        Log.d(TAG, "getRemoteWsAddr");
        Map<String, String> params = new HashMap<String, String>();
        params.put("room_uid", "0");

        RestClient.getInstance().post(UrlConfig.WSADDR_REQ_URL, params,  new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    List<String> addrList = JSON.parseArray(responseString, String.class);
                    if (null != addrList && addrList.size() > 0) {
                        curUrl = addrList.get(0);
                        if (StringUtils.isEmpty(curParam)) {
                            getImToken();
                        } else {
                            reLogin();
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

        return true;
    }
	
	public boolean login(String url, String param) {
		Log.d(TAG, "login");
		// The retry is armed before anything can fail, so a lost HTTP response or a connect error
		// is retried 10 seconds later.
		sendReconnectMessage();
		if (StringUtils.isEmpty(param)) {
        	return getImToken();
        }
		
		if (StringUtils.isEmpty(url)) {
        	return getImAddrList();
        }
		
		RestClient.getInstance().setAgent(SrvConfigWrapper.proxyip, SrvConfigWrapper.port);
		
		curUrl = url;
		curParam = param;
		// The values are stored before this check, so a later reLogin uses the newest url and
		// param even when no new connection is made.
		if (mSocket.isConnected()) {
			Log.w(TAG, "is connected,return");
			handle.removeMessages(MSG_WHAT_RECONNECT);
			return false;
		}
		
		if (!url.toLowerCase().startsWith("ws://")) {
			url = "ws://" + url;
		}
		
		Log.w(TAG, "start connect ws srv, url:" + url);
		
		final WebSocketOptions options = new WebSocketOptions();
		options.setReceiveTextMessagesRaw(true);
		// Both limits are 4 * 1024 * 1024 = 4194304 bytes.
		options.setMaxMessagePayloadSize(4*1024*1024);
		options.setMaxFramePayloadSize(4*1024*1024);
		
		try {
            Log.d(TAG, "login url:" + url);
			mSocket.connect(new StringBuilder(url).append("?").append(param).toString(),new LiveRoomWebSocketConnectionHandler(), options);
			return true;
		} catch (WebSocketException e) {
			e.printStackTrace();
			Log.d(TAG, "login WebSocketException:" + e.toString());
		} catch (Exception e) {
			Log.e(TAG, "login exception:" + e.toString());
		}

		return false;
	}

	public void logout() {
		Log.d(TAG, "logout");
		// The fields are cleared before disconnect, so onClose sees an empty curParam and does not
		// schedule a reconnect.
		curUrl = "";
		curParam = "";
		handle.removeMessages(MSG_WHAT_RECONNECT);
		mSocket.disconnect();
		removeKeepAliveMessage();
	}
	
	public boolean isConnected() {
		return (null != mSocket) && (mSocket.isConnected());
	}
	
	/**
	 * Sends only while connected. It re-arms the 30-second timer itself, and handleMessage arms it
	 * again; the removeMessages call keeps a single message pending.
	 */
	public void keepAlive() {
		if (isConnected()) {
			mSocket.sendTextMessage("P");
			sendKeepAliveMessage();
			Log.d(TAG, "send keep alive");
		}
	}

	/**
	 * 发送聊天消息
	 * 
	 * @param MsgBody
	 *            消息体
	 * @return 0 已发送，1 未连接，2 消息体为空
	 */
	public int send(String MsgBody) {
		if (!isConnected()) {
			return 1;
		}

		if (StringUtils.isEmpty(MsgBody)) {
			return 2;
		}

		try {
			mSocket.sendTextMessage(MsgBody);
			// Each sent message pushes the keep-alive back by 30 seconds, so pings go out only
			// after 30 seconds with nothing sent.
			sendKeepAliveMessage();
		} catch (Exception e) {
			Log.e(TAG, "sendChatMsg exception:" + e.toString());
			// A send failure is reported as 1, the same code as not being connected.
			return 1;
		}

		Log.d(TAG, "sendChatMsg:" + MsgBody);
		return 0;
	}

	/**
	 * Removing first keeps at most one pending message of each kind, however often these are
	 * called.
	 */
	private void sendReconnectMessage() {
		handle.removeMessages(MSG_WHAT_RECONNECT);
		handle.sendEmptyMessageDelayed(MSG_WHAT_RECONNECT, 10 * 1000);
	}
	
	private void sendKeepAliveMessage() {
		handle.removeMessages(MSG_WHAT_KEEYALIVE);
		handle.sendEmptyMessageDelayed(MSG_WHAT_KEEYALIVE, 30 * 1000);
	}
	
	private void removeKeepAliveMessage() {
		handle.removeMessages(MSG_WHAT_KEEYALIVE);
	}
}
