/*
 * Holds the one in-memory profile of the signed-in user and keeps it in step with a JSON copy kept
 * in two stores, SPUtils and ACache, read by getUserCacheString and written by setUserCacheString.
 * Token validity comes from TokenManager, not from the profile: getLocalUserInfo reloads the cache
 * whenever the token is not valid, and cache2File and logout only write the cache while it is
 * valid. Server profiles arrive through updateUserInfo, which copies them field by field onto the
 * existing object instead of replacing it. A bitmask, updateFlag, records which parts of the
 * profile are marked; loadUserInfo sets every bit, login sets only the attention bit, and logout
 * clears it.
 */
package com.solmera.xyclient.xytv.user;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.event.FollowChangeEvent;
import com.solmera.xyclient.xytv.core.event.LoginOutEvent;
import com.solmera.xyclient.xytv.manager.RequestManager;
import com.solmera.xyclient.xytv.manager.TokenManager;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.ui.activity.MainActivity;
import com.solmera.xyclient.xytv.utils.ACache;
import com.solmera.xyclient.xytv.utils.FeedbackUtils;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.SPUtils;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LocalUserInfo {
    /**
     * Starts null and is created on first use by getLocalUserInfo, loadUserInfo, login or
     * updateUserInfo.
     */
    private UserInfo userInfo;

    /**
     * Bit flags combined in updateFlag; 65535 sets the low 16 bits, so it covers 1, 2, 4 and 8 and
     * any other bit up to 32768.
     */
    public static final int UPDATE_FLAG_ALL = 65535;
    public static final int UPDATE_FLAG_USERINFO = 1;
    public static final int UPDATE_FLAG_MONEY_SCORE = 2;
    public static final int UPDATE_FLAG_SEEN_HISTORY = 4;
    public static final int UPDATE_FLAG_MY_ATTENTION = 8;
    /**
     * Current set of flag bits; for example 0 | 2 | 8 = 10 means the money/score and attention
     * bits are set.
     */
    private int updateFlag = 0;

    public static final String TAG = "LocalUserInfo";
    /**
     * Key used in both stores for the cached profile JSON.
     */
    public static final String ACCOUNT_KEY = "accountinfo";

    /**
     * The JVM initializes LazyHolder only when this method first reads it, so the single instance
     * is built lazily and once.
     */
    public static LocalUserInfo getInstance() {
        return LazyHolder.sInstance;
    }

    private static class LazyHolder {
        private static final LocalUserInfo sInstance = new LocalUserInfo();
    }

    /**
     * 判断传入的用户名是不是我们自己的
     *
     * @param uid 用户uid
     * @return 是否为自己的uid
     */
    public boolean isMy(String uid) {
        // An empty uid returns false even when TokenManager also has no uid, so two blank ids
        // never count as a match.
        return !StringUtils.isEmpty(uid) && StringUtils.aEqualsb(uid, TokenManager.getInstance().getUid());
    }

    /**
     * 获取本地用户信息
     *
     * @return 本地用户信息，这里不会返回null
     */
    private synchronized UserInfo getLocalUserInfo() {
        // Synchronized, so concurrent callers run these steps one at a time; a logged-in user
        // keeps the in-memory object, edits included, and only a state without a valid token
        // re-reads the cache.
        if (!isUserInfoValid()) {//如果用户uid，token不存在（没登陆），则先load
            loadUserInfo();
        }
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        // The cached JSON may lack uid or token, so empty values are filled from TokenManager;
        // values that are already set are left alone.
        if (StringUtils.isEmpty(userInfo.getUid())) {
            userInfo.setUid(TokenManager.getInstance().getUid());
        }
        if (StringUtils.isEmpty(userInfo.getToken())) {
            userInfo.setToken(TokenManager.getInstance().getAccessToken());
        }
        return userInfo;
    }

    /**
     * 获取本地User json
     */
    public String getUserInfoJson() {
        // Serializes the non-null object from getLocalUserInfo, so the result is a JSON object
        // even when nobody is logged in.
        return JSON.toJSONString(getLocalUserInfo());
    }

    /**
     * 读cache
     */
    public static String getUserCacheString(Context context) {
        // Starts as "" so a null context gives an empty string rather than null.
        String jsondata = "";
        if (context != null) {
            jsondata = SPUtils.get(context, ACCOUNT_KEY);
            // SPUtils is read first; on a miss the ACache copy is used and written back into
            // SPUtils, so the next read needs no fallback.
            if (StringUtils.isEmpty(jsondata)) {
                jsondata = ACache.get(context).getAsString(ACCOUNT_KEY);
                if (!StringUtils.isEmpty(jsondata)) {
                    SPUtils.put(context, ACCOUNT_KEY, jsondata);
                }
            }
        }
        return jsondata;
    }

    /**
     * 写入cache
     */
    public static void setUserCacheString(Context context, String cache) {
        // The context argument only gates the call; ACache is always opened with
        // Utils.applicationContext.
        if (context != null) {
            SPUtils.put(context, ACCOUNT_KEY, cache);
            // Removes the old entry before putting the new one, so both stores end up with the
            // same string, including "" on logout.
            ACache.get(Utils.applicationContext).remove(ACCOUNT_KEY);
            ACache.get(Utils.applicationContext).put(ACCOUNT_KEY, cache);
        }
    }

    /**
     * Replaces the profile with the parsed cache JSON and sets every flag bit; with an empty cache
     * the current object is kept. If parsing throws, userInfo keeps its prior value, and the null
     * check after the try still guarantees an object.
     */
    public void loadUserInfo() {
        String suserInfo = getUserCacheString(Utils.applicationContext);
        try {
            if (!StringUtils.isEmpty(suserInfo)) {
                userInfo = JSON.parseObject(suserInfo, UserInfo.class);
                updateFlag = LocalUserInfo.UPDATE_FLAG_ALL;
            } else {
                Log.d(TAG, "没有用户登录信息");
            }
        } catch (Exception e) {
        }
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
    }

    /**
     * Decided by TokenManager alone; the profile fields are not inspected.
     */
    public static boolean isUserInfoValid() {
        return TokenManager.getInstance().isTokenValid();
    }

    /**
     * Changes only memory; nothing reaches the cache until cache2File runs, and a null profile is
     * left untouched.
     */
    public void updateToken(String token) {
        if (userInfo != null) {
            userInfo.setToken(token);
        }
    }

    public void handleError(Context context, int errcode) {
        // 99、50002：需要重新登录；50003、50004：交给RequestManager处理
        if (errcode == 99 || errcode == 50002) {
            // Order matters: logout clears cache and token first, listeners then get
            // LoginOutEvent, and only then is the login screen opened.
            logout(context);
            EventBus.getDefault().post(new LoginOutEvent(1));
            ToActivity.toToLoginActivity(context, 2);
            // Closes the calling screen unless it is MainActivity or not an Activity at all, for
            // example an application Context.
            if (context instanceof Activity && !(context instanceof MainActivity)) {
                ((Activity) context).finish();
            }
        } else if (errcode == 50003 || errcode == 50004) {
            RequestManager.getInstance().handleSrvErr((errcode));
        }
    }

    public void login(String uid) {
        initUserInfo(uid);
    }

    /**
     * Starts a new profile holding only the uid, overwriting any earlier one, and replaces
     * updateFlag with just the attention bit, so 15 becomes 8.
     */
    private void initUserInfo(String uid) {
        try {
            userInfo = new UserInfo();
            userInfo.setUid(uid);
            updateFlag = UPDATE_FLAG_MY_ATTENTION;
            String value = JSON.toJSONString(userInfo);
            // Written here without the token check that cache2File applies.
            LocalUserInfo.setUserCacheString(Utils.applicationContext, value);

            if (LocalUserInfo.isUserInfoValid()) {
                // Hands the profile to FeedbackUtils only when TokenManager already reports a
                // valid token.
                FeedbackUtils.getInstance(Utils.applicationContext).setUserInfo(Utils.applicationContext, userInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从json更新用户信息
     */
    public boolean updateUserInfo(String info) {
        // Empty input returns false without parsing; JSON errors are logged and also give false.
        boolean result = false;
        try {
            if (!StringUtils.isEmpty(info)) {
                UserInfo tmpUserInfo = JSON.parseObject(info, UserInfo.class);
                result = updateUserInfo(tmpUserInfo);
            }
        } catch (Exception e) {
            LogPrint.e(TAG, e);
        }
        return result;
    }

    /**
     * 更新用户信息
     */
    public boolean updateUserInfo(UserInfo tmpUserInfo) {
        // Copies onto the existing object, so holders of the reference see the change; only
        // matching uids are applied, and with no profile yet one is made with the incoming uid so
        // the match succeeds. Fields not copied, such as token, imtoken, security and location,
        // keep their values.
        boolean result = false;

        if (tmpUserInfo != null) {
            if (userInfo == null) {
                userInfo = new UserInfo();
                userInfo.setUid(tmpUserInfo.getUid());
            }
            if (StringUtils.aEqualsb(tmpUserInfo.getUid(), userInfo.getUid())) {
                userInfo.setUid(tmpUserInfo.getUid());
                userInfo.setUsernum(tmpUserInfo.getUsernum());
                userInfo.setHead(tmpUserInfo.getHead());
                userInfo.setHead_640(tmpUserInfo.getHead_640());
                userInfo.setNickname(tmpUserInfo.getNickname());
                userInfo.setSign(tmpUserInfo.getSign());
                userInfo.setPhone(tmpUserInfo.getPhone());
                userInfo.setThird(tmpUserInfo.getThird());
                userInfo.setEmail(tmpUserInfo.getEmail());
                userInfo.setMoney(tmpUserInfo.getMoney());
                userInfo.setViplevel(tmpUserInfo.getViplevel());
                userInfo.setSex(tmpUserInfo.getSex());
                // Negative counts are clamped, so fans of -3 is stored as 0.
                userInfo.setFans(Math.max(0, tmpUserInfo.getFans()));
                // Compares the raw incoming count before clamping: a stored 0 and an incoming -1
                // posts FollowChangeEvent although 0 is stored again.
                if (userInfo.getFollow() != tmpUserInfo.getFollow()) {
                    EventBus.getDefault().post(new FollowChangeEvent(2));
                }
                userInfo.setFollow(Math.max(0, tmpUserInfo.getFollow()));
                userInfo.setAddress(tmpUserInfo.getAddress());
                userInfo.setIs_manager(tmpUserInfo.getIs_manager());
                userInfo.setRz(tmpUserInfo.getRz());
                userInfo.setRz_live(tmpUserInfo.getRz_live());
                userInfo.setBirthday(tmpUserInfo.getBirthday());
                userInfo.setHometown(tmpUserInfo.getHometown());
                userInfo.setAfter_noble_exp(tmpUserInfo.getAfter_noble_exp());
                userInfo.setBefore_noble_exp(tmpUserInfo.getBefore_noble_exp());
                userInfo.setNoble_exp(tmpUserInfo.getNoble_exp());
                userInfo.setMedal_id(tmpUserInfo.getMedal_id());
                //更新主播标示位
                userInfo.setAnchor(tmpUserInfo.getAnchor());
                userInfo.setReal_vip_exp(tmpUserInfo.getReal_vip_exp());
                userInfo.setReal_vip_expire_time(tmpUserInfo.getReal_vip_expire_time());
                userInfo.setReal_vip_is_expired(tmpUserInfo.getReal_vip_is_expired());
                userInfo.setReal_vip_level(tmpUserInfo.getReal_vip_level());
                userInfo.setHome_default_selected(tmpUserInfo.getHome_default_selected());
                //更新缓存
                cache2File();
                result = true;
            }
        }
        return result;
    }

    /**
     * 更新viplevel和isexpired，并写入缓存
     */
    public void updateVipInfo(int viplevel, int isexpired) {
        // Does nothing without a profile; otherwise sets both VIP fields and persists through
        // cache2File, which itself needs a valid token.
        if (userInfo != null) {
            userInfo.setReal_vip_level(viplevel);
            userInfo.setReal_vip_is_expired(isexpired);
            cache2File();
        }
    }

    /**
     * 更新地址信息
     *
     * @param city 地址，北京市，上海市,苏州市
     */
    public void updateAddress(String city) {
        if (LocalUserInfo.isUserInfoValid()) {
            // Sets the address in memory only; it reaches the cache with the next cache2File call.
            getLocalUserInfo().setAddress(city);
        }
    }

    /**
     * 更新地址、经纬度到服务器
     *
     * @param jwl  经纬度
     */
    public void updateLocation(String addr, String jwl) {
        // Sends only with a valid token and two non-empty values; the outcome is not used, since
        // both callbacks are empty.
        if (LocalUserInfo.isUserInfoValid() && !StringUtils.isEmpty(addr) && !StringUtils.isEmpty(jwl)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("location", "" + addr);
            map.put("bl", "" + jwl);
            RestClient.getInstance().post(UrlConfig.OPEN_UPLOAD_LOCATION, map, new HttpHeadResponse<String>(String.class) {
                @Override
                public void onFailure(Exception error) {

                }

                @Override
                public void onSuccess(int msgcode, HttpHead<String> msghead) {

                }
            });
        }
    }

    public void cache2File() {
        // Skips the write when there is no valid token, so a logged-out state never rewrites the
        // cache with this object.
        if (userInfo != null && LocalUserInfo.isUserInfoValid()) {
            String value = JSON.toJSONString(userInfo);
            LocalUserInfo.setUserCacheString(Utils.applicationContext, value);
        }
    }

    public static UserInfo getUserInfo() {
        // Never returns null, since getLocalUserInfo always builds an object.
        return LocalUserInfo.getInstance().getLocalUserInfo();
    }

    public void logout(Context context) {
        Log.d(TAG, "logout");
        // The check runs before TokenManager.clearData, so it sees the token as it stood at
        // logout.
        if (LocalUserInfo.isUserInfoValid()) {
            LocalUserInfo.setUserCacheString(Utils.applicationContext, "");
        }
        // A fresh empty profile rather than null, so later getters need no null checks.
        userInfo = new UserInfo();
        updateFlag = 0;
        TokenManager.getInstance().clearData();
    }

    public int getUpdateFlag() {
        return updateFlag;
    }

    // 删除属性
    public void setUpdateWithoutFlag(int Flag) {
        // Clears the given bits: 15 with Flag 2 gives 15 & ~2 = 13.
        updateFlag &= ~Flag;
    }

    // 添加属性
    public void setUpdateWithFlag(int Flag) {
        // Sets the given bits: 8 with Flag 1 gives 8 | 1 = 9.
        updateFlag |= Flag;
    }
}
