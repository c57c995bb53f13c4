/*
 * Holds the session's uid, access token, refresh token (rToken), expiry and user key, writes them
 * to both SharedPreferences and ACache, and keeps the access token refreshed. The constructor
 * loads stored values through initData. accessToken exchanges an auth code for tokens, and
 * refreshToken trades rToken for new ones through either an async post or postSync. Each
 * successful exchange goes through refreshData, which pushes the access token to LocalUserInfo and
 * RestClient and stores the values. sendRefreshMsg then schedules the next refresh on the
 * main-thread handler shortly before expiry. notifyDone tells an optional OnTokenListener when an
 * attempt ends, and clearData wipes the session.
 */
package com.solmera.xyclient.xytv.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.ui.bean.TokenBean;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.ACache;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.MD5;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.TripleDES;
import com.solmera.xyclient.xytv.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class TokenManager {
    private static final String TAG = "TokenManager";
    private static final String TOKEN_PREF_NAME = "token_pref";
    private static final String UID_KEY = "token_uid_key";
    private static final String TIME_KEY = "token_expire_second_key";
    private static final String USERKEY_KEY = "token_userkey_key";
    private static final String RTOKEN_KEY = "rtoken_key";
    /**
     * This value is in milliseconds despite its name: sendRefreshMsg subtracts these 20000 ms from
     * the expiry delay.
     */
    private static final int EXPIRE_SECOND_OFFSET = 20 * 1000;
    private static final int REFRESH_WHAT = 1;
    private static final String SECRET_KEY = "abcdef012345ghijklmn6789";
    private static final String IV = "76543210";

    private String uid;
    private String accessToken;
    /**
     * Null means there is no session: refreshToken then returns at once and isTokenValid reports
     * false. The field is volatile so writes made in network callbacks are visible to other
     * threads.
     */
    private volatile String rToken;
    /**
     * Held in seconds as given by getExpirein; sendRefreshMsg multiplies it by 1000.
     */
    private int expireSecond;
    private String userKey;
    private String decryptUserKey;
    private SharedPreferences mSharedPreferences;
    /**
     * Checked only when a scheduled message fires, so stopRefreshToken leaves a request that is
     * already in flight running.
     */
    private boolean isStopRefresh = false;
    private OnTokenListener onTokenListener;
    /**
     * Starts true and turns false once a refresh attempt ends, whether by success, failure or
     * having no rToken. accessToken never changes it.
     */
    private boolean isInInit = true;
    private boolean isRefreshing = false;
    /**
     * Runs on the main looper, so every scheduled refresh is an async refreshToken call made on
     * the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == REFRESH_WHAT) {
                if (!isStopRefresh)
                    refreshToken(true);
            }
        }
    };

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
        RestClient.getInstance().updateHeader(uid);
        putString(UID_KEY, uid);
    }

    /**
     * Utils.applicationContext must already be set when getInstance is first called, because the
     * preferences are opened here.
     */
    public TokenManager() {
        mSharedPreferences = Utils.applicationContext.getSharedPreferences(TOKEN_PREF_NAME, Context.MODE_PRIVATE);
        initData();
    }

    public static TokenManager getInstance() {
        return LazyHolder.sInstance;
    }

    /**
     * Preferences are read first and ACache only when they hold no value, so either store alone
     * can restore the session.
     */
    private String getString(String key) {
        String result = mSharedPreferences.getString(key, null);
        if (result == null) {
            result = ACache.get(Utils.applicationContext).getAsString(key);
        }
        return result;
    }

    /**
     * A stored 0 counts as missing and also falls back to ACache. A non-numeric cached string
     * makes parseInt throw NumberFormatException.
     */
    private int getInt(String key) {
        int result = mSharedPreferences.getInt(key, 0);
        if (result == 0) {
            String resultStr = ACache.get(Utils.applicationContext).getAsString(key);
            result = (resultStr == null) ? 0 : Integer.parseInt(resultStr);
        }
        return result;
    }

    /**
     * Writes both stores, and commit writes the preferences synchronously. A null value makes
     * Android remove the preference key while ACache stores "", so getString may later return "".
     */
    private void putString(String key, String content) {
        mSharedPreferences.edit().putString(key, content).commit();
        ACache.get(Utils.applicationContext).put(key, content == null ? "" : content);
    }

    private void removeString(String key) {
        mSharedPreferences.edit().putString(key, null).commit();
        ACache.get(Utils.applicationContext).remove(key);
    }

    private void putInt(String key, int content) {
        mSharedPreferences.edit().putInt(key, content).commit();
        ACache.get(Utils.applicationContext).put(key, String.valueOf(content));
    }

    public void initData() { //从本地读取uid、rtoken有效期 rtoken
        uid = getString(UID_KEY);
        RestClient.getInstance().updateHeader(uid);
        userKey = getString(USERKEY_KEY);
        rToken = getString(RTOKEN_KEY);
        expireSecond = getInt(TIME_KEY);
        if (userKey != null) {
            decryptUserKey = TripleDES.decrypt(userKey, SECRET_KEY, IV);
        }
    }


    //使用自己的authCode换取accessToken
    public void accessToken(String uid, String authcode, String userKey) {
        // Persists uid and userKey before the request, so they are kept even if the exchange
        // fails. notifyDone runs on failure and on any response, but a refresh is scheduled only
        // when a TokenBean parses.
        setUid(uid);
        this.userKey = userKey;

        decryptUserKey = TripleDES.decrypt(userKey, SECRET_KEY, IV);
        LogPrint.d(TAG, "accessToken userKey updated");

        putString(USERKEY_KEY, userKey);
        RestClient restClient = RestClient.getInstance();

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("authcode", authcode);
        // For example, uid 42 and authcode abc sign "uid=42&authcode=abc&" followed by the
        // decrypted user key, hashed with MD5.encrypt.
        String tempEncrypt = "uid=" + uid + "&authcode=" + authcode + "&" + decryptUserKey;
        String encrypt = MD5.encrypt(tempEncrypt);
        LogPrint.d(TAG, "accessToken sign:" + encrypt);

        paramsMap.put("sign", encrypt);
        restClient.post(UrlConfig.AUTH_ACCESS_TOKEN, paramsMap, new HttpHeadResponse<String>(String.class) {
            @Override
            public void onFailure(Exception exception) {
                LogPrint.e(TAG, "accessToken onFailure:" + exception);
                notifyDone();
            }

            @Override
            public void onSuccess(int stateCode, HttpHead<String> basejson) {
                LogPrint.d(TAG, "accessToken onSuccess:" + basejson);
                if (basejson != null && basejson.getErrcode() == 0) {
                    TokenBean tokenBean = JSON.parseObject(basejson.getData(), TokenBean.class);
                    if (tokenBean != null) {
                        refreshData(tokenBean);
                        sendRefreshMsg();
                    }
                }
                notifyDone();
            }
        });
    }

    public boolean isRefreshing() {
        return isRefreshing;
    }

    //刷新token
    public synchronized void refreshToken(boolean isAsync) {
        // synchronized serializes calls from the handler and from synchronous callers. With
        // isAsync set, the method returns once the post is queued and the result arrives later in
        // refreshSuccess or refreshFail. The sync path handles the result before returning.
        isRefreshing = true;
        String currentThreadName = Thread.currentThread().toString();
        LogPrint.d(TAG, currentThreadName);
        if (rToken == null) {
            isRefreshing = false;
            isInInit = false;
            notifyDone();
            return;
        }
        // Cancels any pending scheduled refresh, and only a successful result schedules the next
        // one. After a failed or rejected refresh, the periodic cycle stays stopped until
        // startRefreshToken or accessToken starts it again.
        handler.removeMessages(REFRESH_WHAT);
        RestClient restClient = RestClient.getInstance();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("rtoken", rToken);
        String tempsignStr = "uid=" + uid + "&rtoken=" + rToken + "&" + decryptUserKey;
        String encrypt = MD5.encrypt(tempsignStr);
        LogPrint.d(TAG, "url:" + UrlConfig.AUTH_REFRESH_TOKEN + "  refreshToken");

        paramsMap.put("sign", encrypt);
        if (isAsync) {
            restClient.post(UrlConfig.AUTH_REFRESH_TOKEN, paramsMap, new HttpHeadResponse<String>(String.class) {
                @Override
                public void onFailure(Exception exception) {
                    LogPrint.e(TAG, "refreshToken onFailure:" + exception);
                    refreshFail();
                }

                @Override
                public void onSuccess(int stateCode, HttpHead<String> basejson) {
                    LogPrint.d(TAG, "refreshToken onSuccess:" + basejson);

                    refreshSuccess(basejson);
                }
            });
        } else {
            HttpHead<String> basejson = restClient.postSync(UrlConfig.AUTH_REFRESH_TOKEN, paramsMap, String.class);
            if (basejson == null) {
                refreshFail();
            } else {
                refreshSuccess(basejson);
            }
        }
    }

    /**
     * There are three outcomes. A parsed TokenBean is stored and the next refresh is scheduled. A
     * response that is not errcode 0 or won't parse ends the attempt without scheduling. A null
     * response starts another async refresh without notifying the listener.
     */
    private void refreshSuccess(HttpHead<String> basejson) {
        TokenBean tokenBean = null;
        try {
            if (basejson != null && basejson.getErrcode() == 0) {
                tokenBean = JSON.parseObject(basejson.getData(), TokenBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tokenBean != null) {
            refreshData(tokenBean);
            sendRefreshMsg();
            isInInit = false;
            notifyDone();
        } else if (basejson != null) {
            isInInit = false;
            notifyDone();
        } else {
            refreshToken(true);
        }
        isRefreshing = false;
    }

    private void refreshFail() {
        isInInit = false;
        notifyDone();
        isRefreshing = false;
    }

    //开启刷新token
    public void startRefreshToken() {
        LogPrint.d(TAG, "startRefreshToken");
        if (StringUtils.isEmpty(uid)) {
            uid = getString(UID_KEY);
        }
        isStopRefresh = false;
        // A refresh is sent at once only if none is pending, so repeated calls don't stack
        // messages.
        boolean hasMsg = handler.hasMessages(REFRESH_WHAT);
        LogPrint.d(TAG, "hasMessages:" + hasMsg);
        if (!hasMsg) {
            handler.sendEmptyMessage(REFRESH_WHAT);
        }

        //登录时直接从本地get的uid，此时还未更新LocalUserInfo（已更新到内存的话就不用更了）
        boolean isEmpty = StringUtils.isEmpty(LocalUserInfo.getUserInfo().getUid());
        if (isEmpty && !StringUtils.isEmpty(uid)) {
            LogPrint.d(TAG, "fix LocalUserInfo :" + uid);
            LocalUserInfo.getInstance().login(uid);
        }
    }

    //结束刷新token
    public void stopRefreshToken() {
        LogPrint.d(TAG, "stopRefreshToken");
        isStopRefresh = true;
    }

    //更新tokenBean数据，并更新本地数据
    private void refreshData(@NonNull TokenBean tokenBeans) {
        // Only the refresh token and expiry are persisted, not the access token, so after a
        // restart the access token is null until the next refresh succeeds.
        accessToken = tokenBeans.getAccesstoken();
        rToken = tokenBeans.getRefreshtoken();
        expireSecond = tokenBeans.getExpirein();
        LocalUserInfo.getInstance().updateToken(accessToken);
        RestClient.getInstance().updateToken(accessToken);
        putString(RTOKEN_KEY, tokenBeans.getRefreshtoken()); //refreshToken保存本地
        putInt(TIME_KEY, tokenBeans.getExpirein());
        LogPrint.d(TAG, "refreshData over.");
    }

    public void clearData() {
        LogPrint.d(TAG, "clearData");
        // uid becomes "" rather than null. With rToken null, later refreshToken calls only notify
        // the listener.
        uid = "";
        RestClient.getInstance().updateHeader(uid);
        accessToken = null;
        rToken = null;
        userKey = null;
        decryptUserKey = null;
        isStopRefresh = false;
        handler.removeMessages(REFRESH_WHAT);
        RestClient.getInstance().updateToken(null);
        removeString(UID_KEY);
        removeString(USERKEY_KEY);
        removeString(RTOKEN_KEY);
        putInt(TIME_KEY, 0); //保存expire 本地
    }

    private void sendRefreshMsg() {
        handler.removeMessages(REFRESH_WHAT);
        // For example, an expireSecond of 7200 gives 7200000 − 20000 = 7180000 ms. An expiry of 20
        // s or less gives a delay of zero or below, which Handler treats as immediate.
        handler.sendEmptyMessageDelayed(REFRESH_WHAT, expireSecond * 1000 - EXPIRE_SECOND_OFFSET);//提前20秒刷新
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getDecryptUserKey() {
        return decryptUserKey;
    }

    /**
     * Reports only that a refresh token is held, not whether the access token has expired.
     */
    public synchronized boolean isTokenValid() {
        return rToken != null;
    }

    public boolean isInInit() {
        return isInInit;
    }

    public void setOnTokenListener(OnTokenListener onTokenListener) {
        this.onTokenListener = onTokenListener;
    }

    public void unRegisterOnTokenListener() {
        this.onTokenListener = null;
    }

    private void notifyDone() {
        if (onTokenListener != null) {
            LogPrint.d(TAG, onTokenListener.getClass().getSimpleName() + " notifyDone");
            onTokenListener.onInitDone();
        }
    }

    public interface OnTokenListener {
        void onInitDone();
    }


    private static class LazyHolder {
        private static final TokenManager sInstance = new TokenManager();
    }
}
