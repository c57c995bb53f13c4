/*
 * Singleton front end over the shared OkHttpRestClient: construction sets locale, device and
 * version headers once, the update methods add user, token, device-ID and network headers later,
 * and every request method forwards to the client, with POST parameters always passed through
 * RequestManager.encryptReqData first. Callers pick the overload by handler type: HttpHeadResponse
 * for a parsed HttpHead, HttpTextResponse for the raw string, or a loopj AsyncHttpResponseHandler,
 * while postSync blocks and returns the parsed HttpHead itself.
 */
package com.solmera.xyclient.xytv.net.http;

import android.app.Application;
import android.os.Build;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.manager.RequestManager;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.callback.HttpTextResponse;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.update.ApkUpdate;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RestClient {
    private static final String TAG = "RestClient";

    private static final String HTTP_HEADER_KEY_CHANNEL = "App-Source";
    private static final String HTTP_HEADER_KEY_VERSION = "Version";
    private static final String HTTP_HEADER_KEY_PLATFORM = "Platform";
    private static final String HTTP_HEADER_KEY_USERID = "User-Uid";
    private static final String HTTP_HEADER_KEY_DID = "Device-ID";
    private static final String HTTP_HEADER_KEY_LOCALE = "Locale";
    private static final String HTTP_HEADER_KEY_USER_TOKEN = "User-Token";
    private static final String HTTP_HEADER_KEY_API = "API-Version";
    private static final String HTTP_HEADER_VALUE_API_VERSION = "2.0";
    private static final String HTTP_HEADER_KEY_APP_LEVEL_VERSION = "APP-LEVEL-VERSION";
    private static final String HTTP_HEADER_VALUE_APP_LEVEL_VERSION = "2";
    private static final String HTTP_HEADER_KEY_USER_MPHONE_BRAND = "USER-MPHONE-BRAND"; //手机品牌
    private static final String HTTP_HEADER_KEY_USER_MPHONE_MODELS = "USER-MPHONE-MODELS"; //手机型号
    private static final String HTTP_HEADER_KEY_USER_MPHONE_OS_VER = "USER-MPHONE-OS-VER"; //系统版本
    private static final String HTTP_HEADER_KEY_USER_NETWORK_TYPE = "USER-NETWORK-TYPE"; //网络类型

    private volatile static RestClient instance;
    private static OkHttpRestClient mClient;

    private RestClient() {
        init();
    }

    public static RestClient getInstance() {
        if (instance == null) {
            synchronized (RestClient.class) {
                if (instance == null) {
                    instance = new RestClient();
                }
            }
        }
        return instance;
    }

    /**
     * Runs once, from the private constructor; null Build fields are mapped to an empty string
     * first, because string concatenation with null would send the text null.
     */
    private void init() {
        mClient = OkHttpRestClient.getInstance();

        Locale localLocale = Locale.getDefault();

        Map<String,String> headerMap = new HashMap<>();
        headerMap.put(HTTP_HEADER_KEY_LOCALE, "" + localLocale.getLanguage());
        headerMap.put(HTTP_HEADER_KEY_CHANNEL, "android_pp");
        headerMap.put(HTTP_HEADER_KEY_VERSION, ApkUpdate.versionName);
        headerMap.put(HTTP_HEADER_KEY_PLATFORM, "Android");
        headerMap.put(HTTP_HEADER_KEY_API, HTTP_HEADER_VALUE_API_VERSION);
        headerMap.put(HTTP_HEADER_KEY_APP_LEVEL_VERSION, HTTP_HEADER_VALUE_APP_LEVEL_VERSION);
        headerMap.put(HTTP_HEADER_KEY_USER_MPHONE_BRAND, Build.BRAND==null?"":"" + Build.BRAND);
        headerMap.put(HTTP_HEADER_KEY_USER_MPHONE_MODELS, Build.MODEL==null?"":"" + Build.MODEL);
        headerMap.put(HTTP_HEADER_KEY_USER_MPHONE_OS_VER, Build.VERSION.RELEASE==null?"":"" + Build.VERSION.RELEASE);
        mClient.setHeader(headerMap);
    }

    /**
     * Loads the certificate from the app's assets; if opening it throws IOException, the error is
     * only logged and setCertificates is never called.
     */
    public void initCer(Application context) {
        try {
            mClient.setCertificates(context.getAssets().open("banli.crt"));
        } catch (IOException e) {
            LogPrint.d(TAG, e + e.getMessage());
        }
    }

    public void setAgent(String ip, int port) {
        // 只有预发布渠道打包才能使用代理
        if (StringUtils.aEqualsb("yufabu", "android_pp")) {
            // A proxy is set only for a non-empty ip and a positive port; otherwise the call does
            // nothing.
            if (!StringUtils.isEmpty(ip) && port > 0) {
                mClient.setAgent(ip, port);
            }
        }
    }

    /**
     * The ID is Base64-encoded with NO_WRAP so the header value has no line breaks, and null
     * becomes an empty string. Every call also fires the open-app report through initEQQ, so
     * repeated calls report repeatedly.
     */
    public void updateHeaderDID(String deviceID) {
        String did = deviceID == null ? "" : deviceID;
        mClient.addHeader(HTTP_HEADER_KEY_DID, Base64.encodeToString(did.getBytes(), Base64.NO_WRAP));
        // 上报浏览器标识
        initEQQ();
    }

    /**
     * 更新网络类型，含非可打印ASCII字符时转为unicode
     */
    public void updateHeaderNetType(String netType) {
        // Scans up to the first character outside 32..126, then converts the whole string once and
        // stops; for example "WIFI" is sent unchanged, while a value containing é (code 233) is
        // sent as converted by string2Unicode. A null netType throws at length().
        int strLen = netType.length();
        int idx = 0;
        char chr;

        for (; idx < strLen; idx++) {
            chr = netType.charAt(idx);

            if (chr > 31 && chr < 127) {
                continue;
            }

            netType = StringUtils.string2Unicode(netType);
            break;
        }

        mClient.addHeader(HTTP_HEADER_KEY_USER_NETWORK_TYPE, netType);
    }

    /**
     * 上报浏览器标识
     */
    private void initEQQ(){
        // Both callbacks are empty, so the result and any failure of this report are ignored.
        getInstance().post(UrlConfig.EQQ_OPENAPP, null, new HttpHeadResponse<String>(String.class) {
            @Override
            public void onFailure(Exception e) {}

            @Override
            public void onSuccess(int statusCode, HttpHead<String> response) {}});
    }

    /**
     * Re-adds the channel and version headers along with the user ID; a null uid is sent as the
     * text null because of the string concatenation.
     */
    public void updateHeader(String uid) {
        mClient.addHeader(HTTP_HEADER_KEY_USERID, "" + uid);
        mClient.addHeader(HTTP_HEADER_KEY_CHANNEL, "android_pp");
        mClient.addHeader(HTTP_HEADER_KEY_VERSION, ApkUpdate.versionName);
    }

    public void updateToken(String token) {
        mClient.addHeader(HTTP_HEADER_KEY_USER_TOKEN, token == null ? "" : token);
    }

    public <E> void get(String url, HttpHeadResponse<E> responseHandler) {
        get(url, null, responseHandler);
    }

    public <E> void get(String url, Map<String, String> pMap, HttpHeadResponse<E> responseHandler) {
        mClient.getAsyn(url, pMap, responseHandler);
    }

    public <E> void post(String url, Map<String, String> pMap, HttpHeadResponse<E> responseHandler) {
        Map<String, String> map = RequestManager.getInstance().encryptReqData(url, pMap);
        mClient.postAsyn(url, map, responseHandler);
    }

    /**
     * 同步 post 请求，出错时返回 null
     */
    public <E> HttpHead<E> postSync(String url, Map<String, String> pMap, final Class<E> clazz) {
        // Any exception, whether from encryption, the network call or JSON parsing, is swallowed
        // and leaves entity null, so callers must treat null as failure and get no cause. The
        // TypeReference is given clazz so fastjson can resolve E, which is erased at runtime.
        HttpHead<E> entity = null;
        try {
            Map<String, String> map = RequestManager.getInstance().encryptReqData(url, pMap);
            String result = mClient.postAsString(url, map);
            entity = JSON.parseObject(result, new TypeReference<HttpHead<E>>(clazz) {});
        } catch (Exception e) {
        }
        return entity;
    }

    public void get(String url, Map<String, String> pMap, HttpTextResponse responseHandler) {
        mClient.getAsyn(url, pMap, responseHandler);
    }

    public void post(String url, Map<String, String> pMap, HttpTextResponse responseHandler) {
        Map<String, String> map = RequestManager.getInstance().encryptReqData(url, pMap);
        mClient.postAsyn(url, map, responseHandler);
    }

    /**
     * Like the generic post, for a loopj handler that reads the raw response text.
     */
    public void post(String url, Map<String, String> pMap, AsyncHttpResponseHandler responseHandler) {
        Map<String, String> map = RequestManager.getInstance().encryptReqData(url, pMap);
        mClient.postAsyn(url, map, responseHandler);
    }

    public void cancel(Object tag) {
        mClient.cancel(tag);
    }
}
