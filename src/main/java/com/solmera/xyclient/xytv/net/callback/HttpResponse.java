/*
 * Base for all request callbacks: subclasses fix the result type T and implement onSuccess and
 * onFailure, while each instance also carries mutable per-request state (base URL, parameter map,
 * POST flag, retry and wait counters) that request code sets and reads as the call is queued or
 * retried.
 */
package com.solmera.xyclient.xytv.net.callback;

import android.support.annotation.Nullable;

import java.util.Map;

/**
 * 用于声明 fastjosn 转换的类型
 */

public abstract class HttpResponse<T> {

    /**
     * These limits are only declared here; nothing in this class compares the counters against
     * them.
     */
    public static final int MAX_TRY_COUNT = 2;
    public static final int MAX_WAIT_COUNT = 10;

    private String baseUrl; // 如果使用后台查询api，该baseUrl为别名
    private Map<String, String> paramMap; // 如果使用后台查询api，该map中为请求数据

    /**
     * Both counters start at zero and only ever increase; nothing here resets them.
     */
    private int waitRefreshCount = 0;
    private int requestCount = 0;

    private boolean post;

    /**
     * Package-private, so only classes in this package can extend HttpResponse directly.
     */
    HttpResponse() {
    }

    /**
     * 成功回调
     * @param statusCode httpcode
     * @param t  结果
     */
    public abstract void onSuccess(int statusCode, T t);

    /**
     * 异常回调
     * @param e 异常
     */
    public abstract void onFailure(Exception e);

    /**
     * 增加当前请求在 waitList 中的等待次数
     */
    public void increaseWaitCount() {
        waitRefreshCount++;
    }

    /**
     * 获取当前请求在 waitList 中的等待次数
     */
    public int getWaitRefreshCount() {
        return waitRefreshCount;
    }

    /**
     * 获取当前请求已经再请求的次数
     */
    public int getRequestCount() {
        return requestCount;
    }

    /**
     * 标记当前请求已经再请求的次数
     */
    public void increaseRequestCount() {
        requestCount++;
    }

    /**
     * 当前请求是 post
     */
    public boolean isPost() {
        return post;
    }

    /**
     * 标记当前请求是 post
     */
    public void setPost(boolean post) {
        this.post = post;
    }

    /**
     * baseUrl
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * 设置baseUrl
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * 获取请求Map，无Token，该map可能为null，如果为null请自行处理
     */
    public Map<String, String> getParamMap() {
        return paramMap;
    }

    /**
     * 设置请求map，无Token
     * @param paramMap
     */
    public void setParamMap(Map<String, String> paramMap) {
        this.paramMap = paramMap;
    }

    /**
     * Returns null unless a subclass overrides it.
     */
    @Nullable
    public Object getTag() {
        return null;
    }

}
