/*
 * Follows the same WS_ header pattern with its own separately created OkHttpRestClient, so its
 * headers are kept apart from NGBGetClient's; GETs go out as given and POST parameters are first
 * passed through RequestManager.encryptReqData.
 */
package com.solmera.xyclient.xytv.net.http;

import com.solmera.xyclient.xytv.manager.RequestManager;
import com.solmera.xyclient.xytv.manager.TokenManager;
import com.solmera.xyclient.xytv.net.callback.HttpTextResponse;

import java.util.Map;

/**
 * Same header scheme as NGBGetClient, on its own OkHttpRestClient, but sends WS_URL_TYPE "3".
 */
public class NGBPushClient {

    private static final String HTTP_HEADER_KEY_WS_URL = "WS_URL";
    private static final String HTTP_HEADER_KEY_WS_URL_TYPE = "WS_URL_TYPE";
    private static final String HTTP_HEADER_KEY_WS_RETIP_NUM = "WS_RETIP_NUM";

    private volatile static NGBPushClient instance;
    private static OkHttpRestClient mClient;

    private NGBPushClient() {

    }

    public static NGBPushClient getInstance() {
        // Checked both outside and inside the lock, so concurrent first calls build only one
        // client; all three headers are added before instance is published.
        if (instance == null) {
            synchronized (NGBPushClient.class) {
                if (instance == null) {
                    mClient = new OkHttpRestClient();
                    mClient.addHeader(HTTP_HEADER_KEY_WS_URL,
                            TokenManager.getInstance().getAccessToken());
                    mClient.addHeader(HTTP_HEADER_KEY_WS_URL_TYPE, "3");
                    mClient.addHeader(HTTP_HEADER_KEY_WS_RETIP_NUM, "1");
                    instance = new NGBPushClient();
                }
            }
        }
        return instance;
    }

    public void updateHeader(String accessToken) {
        if (mClient != null) {
            // Does nothing until getInstance has created the client, so an early token change is
            // lost; creation reads the token from TokenManager instead.
            mClient.addHeader(HTTP_HEADER_KEY_WS_URL, accessToken);
        }
    }

    /**
     * Delegates with a null parameter map, leaving null handling to OkHttpRestClient.
     */
    public void get(String url, HttpTextResponse responseHandler) {
        get(url, null, responseHandler);
    }

    public void get(String url, Map<String, String> pMap, HttpTextResponse responseHandler) {
        mClient.getAsyn(url, pMap, responseHandler);
    }

    public void post(String url, Map<String, String> pMap, HttpTextResponse responseHandler) {
        Map<String, String> map = RequestManager.getInstance().encryptReqData(url, pMap);
        mClient.postAsyn(url, map, responseHandler);
    }

    public void cancel(Object tag) {
        mClient.cancel(tag);
    }
}
