/*
 * Lazily builds one NGBGetClient around a newly created OkHttpRestClient, a separate object from
 * the shared one RestClient uses, then sends GET requests as given and POST requests after their
 * parameters pass through RequestManager.encryptReqData. The WS_URL header is read from
 * TokenManager once, when the singleton is created; updateHeader must be called to change it
 * afterwards.
 */
package com.solmera.xyclient.xytv.net.http;

import com.solmera.xyclient.xytv.manager.RequestManager;
import com.solmera.xyclient.xytv.manager.TokenManager;
import com.solmera.xyclient.xytv.net.callback.HttpTextResponse;

import java.util.Map;

/**
 * Singleton that adds its WS_ headers to its own OkHttpRestClient the first time it is created.
 */
public class NGBGetClient {

    private static final String HTTP_HEADER_KEY_WS_URL = "WS_URL";
    private static final String HTTP_HEADER_KEY_WS_URL_TYPE = "WS_URL_TYPE";
    private static final String HTTP_HEADER_KEY_WS_RETIP_NUM = "WS_RETIP_NUM";

    private volatile static NGBGetClient instance;
    private static OkHttpRestClient mClient;

    private NGBGetClient(){
    }

    public static NGBGetClient getInstance() {
        // Double-checked locking: instance is volatile and mClient is assigned and configured
        // before instance is published, so any caller that sees instance non-null also sees the
        // finished client.
        if (instance == null) {
            synchronized (NGBGetClient.class) {
                if (instance == null) {
                    mClient = new OkHttpRestClient();
                    mClient.addHeader(HTTP_HEADER_KEY_WS_URL,
                            TokenManager.getInstance().getAccessToken());
                    mClient.addHeader(HTTP_HEADER_KEY_WS_URL_TYPE, "1");
                    mClient.addHeader(HTTP_HEADER_KEY_WS_RETIP_NUM, "1");
                    instance = new NGBGetClient();
                }
            }
        }
        return instance;
    }

    public void updateHeader(String accessToken) {
        // Before getInstance has run, mClient is null and the new token is dropped, not kept for
        // later.
        if (mClient != null) {
            mClient.addHeader(HTTP_HEADER_KEY_WS_URL, accessToken);
        }
    }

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
