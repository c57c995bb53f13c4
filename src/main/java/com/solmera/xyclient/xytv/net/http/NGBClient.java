/*
 * Wraps one shared AsyncHttpClient behind a lazily created singleton. The first getInstance call
 * builds the client with the user token, two fixed flag headers, and retry, timeout and connection
 * limits; later calls reuse it. The map-based get and post pass their parameters through
 * RequestManager.encryptReqData before sending. The JSON posts send a prepared entity as
 * application/json. getInstance must run before any other method, because all of them use the
 * static client.
 */
package com.solmera.xyclient.xytv.net.http;

import android.content.Context;

import com.solmera.xyclient.xytv.core.RequestManager;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.user.UserInfo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

import java.util.Map;

public class NGBClient {
	private static AsyncHttpClient mClient = null;
	/**
	 * Declared volatile so the double-checked lock in getInstance publishes a fully built
	 * instance.
	 */
	private static volatile NGBClient instance = null;
	private static final String HTTP_HEADER_KEY_WS_URL = "WS_URL";// 表示token，用于代表用户身份
	private static final String HTTP_HEADER_KEY_WS_URL_TYPE = "WS_URL_TYPE";// 对ws操作的指示位
	private static final String HTTP_HEADER_KEY_WS_RETIP_NUM = "WS_RETIP_NUM";

	private NGBClient() {
		super();
	}

	public static NGBClient getInstance() {
		if (instance == null) {
			synchronized (NGBClient.class) {
				// The second check inside the lock stops two racing threads from both building a
				// client.
				if (instance == null) {
					mClient = new AsyncHttpClient();
					// The token is read once, at creation; only updateHeader changes this header
					// afterwards.
					UserInfo user = LocalUserInfo.getUserInfo();
					mClient.addHeader(HTTP_HEADER_KEY_WS_URL,
							user.getToken());
					mClient.addHeader(HTTP_HEADER_KEY_WS_URL_TYPE, "1");
					mClient.addHeader(HTTP_HEADER_KEY_WS_RETIP_NUM, "1");
					// 最多重试5次，重试间隔10秒
					mClient.setMaxRetriesAndTimeout(5, 10 * 1000);
					// 超时时间
					mClient.setResponseTimeout(10 * 1000);
					mClient.setConnectTimeout(10 * 1000);
					// 设置最大并发连接
					mClient.setMaxConnections(15);
					mClient.setTimeout(10 * 1000);
					instance = new NGBClient();

				}
			}
		}

		return instance;
	}

	/**
	 * 更新协议头中的WS_URL参数
	 * 
	 * @param url
	 */
	public void updateHeader(String url) {
		if (mClient != null) {
			// Changes the header on the shared client, so every request sent after this call, from
			// any caller, carries the new value.
			mClient.addHeader(HTTP_HEADER_KEY_WS_URL, url);
		}
	}

	/**
	 * get请求,无参数
	 * 
	 * @param url
	 * @param responseHandler
	 */
	public void get(String url, AsyncHttpResponseHandler responseHandler) {
		mClient.get(url, responseHandler);
	}

	/**
	 * get请求,参数
	 * 
	 * @param url
	 * @param pMap
	 *            请求参数
	 * @param responseHandler
	 */
	public void get(String url, Map<String, String> pMap,
			AsyncHttpResponseHandler responseHandler) {
		// The return value is not used here, so only changes made to pMap itself reach the
		// request.
		RequestManager.getInstance().encryptReqData(url, pMap);
		RequestParams params = new RequestParams(pMap);
		mClient.get(url, params, responseHandler);
	}

	/**
	 * post请求
	 * 
	 * @param url
	 * @param pMap
	 *            请求参数
	 * @param responseHandler
	 */
	public void post(String url, Map<String, String> pMap,
			AsyncHttpResponseHandler responseHandler) {

		// 添加验签参数
		Map<String, String> dataMap = RequestManager.getInstance()
				.encryptReqData(url, pMap);
		// Falls back to the raw parameters when encryptReqData returns null.
		if (dataMap == null) {
			dataMap = pMap;
		}

		RequestParams rpm = new RequestParams(dataMap);
		rpm.setContentEncoding("utf-8");
		mClient.post(url, rpm, responseHandler);
	}

	/**
	 * json格式的post请求
	 * 
	 * @param context
	 * @param url
	 *            请求路径
	 * @param entity
	 *            请求体
	 * @param responseHandler
	 */
	public void postJson(final Context context, final String url,
			final HttpEntity entity,
			final AsyncHttpResponseHandler responseHandler) {
		mClient.post(context, url, entity, "application/json",
				responseHandler);
	}

	/**
	 * json数据的post请求，但没有返回
	 * 
	 * @param context
	 * @param url
	 * @param entity
	 */
	public void postJsonWithOutResult(final Context context, final String url,
			final HttpEntity entity) {
		// The empty handler discards both success and failure results.
		mClient.post(context, url, entity, "application/json",
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, String arg2) {
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							String arg2, Throwable arg3) {
					}
				});
	}

	public void clearAllrequest() {
		// Passing true also allows requests that are already running to be interrupted.
		mClient.cancelAllRequests(true);
	}

}
