/*
 * Connects web pages shown in a WebView to the app. Pages call the @JavascriptInterface methods to
 * read user, locale, channel and device data, to share, copy, close the screen, open screens,
 * update cached user data and send HTTP requests. The app answers by loading javascript: URLs back
 * into the same WebView. These calls arrive off the main thread, so any work on views or
 * activities is posted to the main-looper handler. The owner calls exposeTo before each page load,
 * so the bridge reaches only pages under UrlConfig.BASE, and calls onDestroy when the screen goes
 * away.
 */
package com.solmera.xyclient.xytv.core;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.app.FragmentManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.extras.PullToRefreshWebView2;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.event.UpdateExpEvent;
import com.solmera.xyclient.xytv.core.event.UpdateFromPayEvent;
import com.solmera.xyclient.xytv.core.intent.Web2AppHttpReqItem;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.net.callback.HttpTextResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.ui.activity.BaseWebActivity;
import com.solmera.xyclient.xytv.ui.activity.WebActivity;
import com.solmera.xyclient.xytv.ui.bean.DayProgressBean;
import com.solmera.xyclient.xytv.ui.bean.ShareItem;
import com.solmera.xyclient.xytv.ui.bean.StoreDataParse;
import com.solmera.xyclient.xytv.update.ApkUpdate;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.ShareUtils;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.ToastUtils;
import com.solmera.xyclient.xytv.utils.Utils;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class InJavaScriptLocalObj implements SensorEventListener {

	private Context context = null;
	private FragmentManager fragmentManager = null;
	private WebView webView = null;
	private BaseWebActivity baseWebActivity;
	private PullToRefreshWebView2 mPullToRefreshWebView2;
	private String url;

	private SensorManager sensorManager = null;
	private Vibrator vibrator = null;
	private boolean isInEatPayEvent = false;

	/**
	 * JavaScript interface methods run on a WebView background thread, so every method that
	 * touches an activity or view posts a Runnable here instead.
	 */
	public Handler handle = new Handler(Looper.getMainLooper());

	private long commID;

	public InJavaScriptLocalObj(Context context, FragmentManager fm, WebView wv) {
		this.context = context;
		this.fragmentManager = fm;
		this.webView = wv;
	}

	public void setBaseWebActivity(BaseWebActivity baseWebActivity) {
		this.baseWebActivity = baseWebActivity;
	}

	public void setPullToRefreshWebView2(
			PullToRefreshWebView2 mPullToRefreshWebView2) {
		this.mPullToRefreshWebView2 = mPullToRefreshWebView2;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	public boolean isInEatPayEvent() {
		return isInEatPayEvent;
	}

	public void setInEatPayEvent(boolean isInEatPayEvent) {
		this.isInEatPayEvent = isInEatPayEvent;
	}

	public long getCommID() {
		return commID;
	}

	public void setCommID(long commID) {
		this.commID = commID;
	}

	/**
	 * Unregisters the shake listener, then drops queued Runnables before the references are
	 * cleared, so posted work cannot run against a finished screen; handle is null afterwards.
	 */
	public void onDestroy(){
		if(sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
		context = null;
		fragmentManager = null;
		baseWebActivity = null;
		webView = null;
		mPullToRefreshWebView2 = null;
		if (handle != null){
			handle.removeCallbacksAndMessages(null);
			handle = null;
		}

	}

	@JavascriptInterface
	public String banliWeb2App_LoginCheck(String strJsonParam) {
		// The argument is not read and an empty string is always returned.
		return "";
	}

	/**
	 * 获取当前用户信息
	 */
	@JavascriptInterface
	public String banliWeb2App_getCurUserInfo() {
		return LocalUserInfo.getInstance().getUserInfoJson();
	}

	/**
	 * 分享
	 * 
	 * @param strJsonShareData
	 */
	@JavascriptInterface
	public void banliWeb2App_share(String strJsonShareData) {
		// Nothing is shown when the payload does not parse as share data; each field maps onto a
		// ShareItem marked as coming from H5.
		StoreDataParse p = new StoreDataParse(1, strJsonShareData);
		if (p.isValid()) {
			StoreDataParse.Web2AppShare shareData = p.getWeb2app_shareItem();

			ShareItem item = new ShareItem();
			item.setDescription(shareData.share_content);
			item.setImageurl(shareData.img_url);
			item.setShareUrl(shareData.share_link);
			item.setTitle(shareData.share_title);
			item.setFromH5(true);

			ShareUtils.getInstance().showShare(context, fragmentManager, item,
					true);
		}
	}

	/**
	 * 设置右上角是否显示分享按钮
	 * 
	 * @param strJsonShareData
	 */
	@JavascriptInterface
	public void banliWeb2App_needShare(String strJsonShareData) {
		// item stays null when the payload is invalid, and that null is still handed to
		// showRightShareBtn.
		ShareItem item = null;
		StoreDataParse p = new StoreDataParse(1, strJsonShareData);
		if (p.isValid()) {
			StoreDataParse.Web2AppShare shareData = p.getWeb2app_shareItem();

			item = new ShareItem();
			item.setDescription(shareData.share_content);
			item.setImageurl(shareData.img_url);
			item.setShareUrl(shareData.share_link);
			item.setTitle(shareData.share_title);
			item.setFromH5(true);
		}
		if (baseWebActivity != null) {
			baseWebActivity.showRightShareBtn(item);
		}
	}

	/**
	 * h5内获取语言代码
	 */
	@JavascriptInterface
	public String banliWeb2AppGetLocale() {
		// Only the language part of the default locale is returned, for example "zh" or "en", with
		// no country.
		Locale locale = Locale.getDefault();
		return "" + locale.getLanguage();
	}

	/**
	 * 摇一摇事件
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();
		float[] values = event.values;
		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			// Any accelerometer event whose absolute reading on one axis exceeds 17 calls the
			// page's xyApp2Web_shakeOK. It also vibrates for 500 ms when vibration was enabled in
			// banliWeb2App_openShake, so one long shake can fire several times.
			if ((Math.abs(values[0]) > 17 || Math.abs(values[1]) > 17 || Math
					.abs(values[2]) > 17)) {
				webView.loadUrl("javascript:xyApp2Web_shakeOK()");
				if (vibrator != null) {
					vibrator.vibrate(500);
				}

			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	
	@JavascriptInterface
	public String banliWeb2App_getChannel() {
		return Utils.getChannelName();
	}
	
	@JavascriptInterface
	public String banliWeb2App_getAppVer(){
		return ApkUpdate.versionName;
	}
	
	@JavascriptInterface
	public void banliWeb2App_close(){
		final WebActivity ctx = ((WebActivity)this.context);
		// Finishing must happen on the main thread; context is cast to BaseFragmentActivity, so
		// the bridge must have been built with one.
		handle.post(new Runnable() {
			@Override
			public void run() {
				((BaseFragmentActivity)context).finish();
			}
		});
	}
	
	@JavascriptInterface
	public String banliWeb2App_getImei(){
		return Utils.getIMEI(context);
	}

	@JavascriptInterface
	public void banliWeb2App_openActivity(final String activity, final String intent) {
		if (!StringUtils.isEmpty(activity)) {
			handle.post(new Runnable() {
				@Override
				public void run() {
					// The check runs on the main thread against the page shown now, not the one
					// that made the call; a null webView means onDestroy already ran.
					if (webView == null || !isAppUrl(webView.getUrl())) {
						return;
					}
					// New-task is the default flag, the login screen gets clear-top instead, and
					// the stored url is passed along to ToActivity.
					int flag = Intent.FLAG_ACTIVITY_NEW_TASK;
					if(StringUtils.aEqualsb(activity,"com.solmera.xyclient.xytv.ui.activity.user.ToLoginActivity")){
						flag = Intent.FLAG_ACTIVITY_CLEAR_TOP;
					}
					ToActivity.startActivity(context, activity, intent,url,flag);
				}
			});
		}
	}
	
	@JavascriptInterface
	public void banliWeb2App_showToast(final String text){
		if(!StringUtils.isEmpty(text)){
			// Shown as the activity's top float view for 1500 ms, not as a system toast.
			handle.post(new Runnable() {
				@Override
				public void run() {
					((BaseFragmentActivity)context).showTopFloatView(true, ""+text, 1500);
				}
			});
		}
	}
	
	@JavascriptInterface
	public void banliWeb2App_httpreq(final String url, final String param) {
		if(!StringUtils.isEmpty(url)){
			handle.post(new Runnable() {
				@Override
				public void run() {
					// Both the page shown now and the request target must be under UrlConfig.BASE;
					// otherwise the call is dropped and the page gets no reply.
					if (webView == null || !isAppUrl(webView.getUrl()) || !isAppUrl(url)) {
						return;
					}
					try {
						final Web2AppHttpReqItem item = JSON.parseObject(param, Web2AppHttpReqItem.class);
						// A request that needs login is not sent while the local user is invalid;
						// the login screen opens instead and the page gets no reply.
						if(item.isNeedlogin() && !LocalUserInfo.isUserInfoValid()){
							ToActivity.toToLoginActivity(context, 2);
							return;
						}
						// Replies go back through httpReqRetrun tagged with the string form of the
						// item's callback tag. Every failure is reported with errcode -1000 and
						// msg "time out", whatever its cause.
						RestClient.getInstance().post(url, item.getReqMap(), new HttpTextResponse(true) {
							@Override
							public void onFailure(Exception arg3) {
								HttpHead<String> errBean = new HttpHead<String>();
								errBean.setData("");
								errBean.setMsg("time out");
								errBean.setErrcode(-1000);
								InJavaScriptLocalObj.this.httpReqRetrun("" + item.isCallback_tag(), JSON.toJSONString(errBean));
							}

							@Override
							public void onSuccess(int arg0, String arg2) {
								InJavaScriptLocalObj.this.httpReqRetrun("" + item.isCallback_tag(), arg2);
							}
						});
					} catch (Exception e1) {
						e1.printStackTrace();
						// Any exception while parsing or sending gets the same -1000 code, but
						// with msg "param error" and an empty tag, because the item may not exist.
						HttpHead<String> errBean = new HttpHead<String>();
						errBean.setData("");
						errBean.setMsg("param error");
						errBean.setErrcode(-1000);
						InJavaScriptLocalObj.this.httpReqRetrun("", JSON.toJSONString(errBean));
					}

				}
			});
		}
	}

	/**
	 * Gives this bridge to the page about to load only if it is a page of the app's own server;
	 * another site's page gets none. The page already shown keeps what it has until it is left.
	 */
	public void exposeTo(String pageUrl) {
		if (isAppUrl(pageUrl)) {
			webView.addJavascriptInterface(this, "javascriptinterface");
		} else {
			webView.removeJavascriptInterface("javascriptinterface");
		}
	}

	/** Only pages of the app's own server may open screens or send requests through the app. */
	private static boolean isAppUrl(String pageUrl) {
		// The trailing slash is required, so a URL that only shares BASE as a prefix but continues
		// the host name does not match; an empty BASE matches nothing.
		return pageUrl != null && !StringUtils.isEmpty(UrlConfig.BASE) && pageUrl.startsWith(UrlConfig.BASE + "/");
	}

	/**
	 * Calls the page's banliApp2Web_httprtn with the tag and the JSON text; nothing is sent once
	 * onDestroy has cleared webView.
	 */
	protected void httpReqRetrun(String nTag, String strJsonData) {
		if(webView != null){
			// response text is passed as an escaped JS string literal
			webView.loadUrl("javascript:banliApp2Web_httprtn('" + nTag + "',"
					+ JSONObject.quote(strJsonData) + ")");
		}
	}
	
	/**
	 * Passes the four strings straight to WebActivity.purchase, so context must be a WebActivity.
	 */
	@JavascriptInterface
	public void banliWeb2App_purchase(String service_type,String channel,String rmb,String num){
		    ((WebActivity)context).purchase(service_type, channel, rmb, num);
	}
	
	@JavascriptInterface
	public void banliWeb2App_copy(final String strContent) {
		// Null or empty text is ignored, and the success toast appears only when the clipboard
		// service was obtained.
		if (strContent != null && !strContent.isEmpty()) {
			ClipboardManager cmb = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("simple text", strContent);
			if (cmb != null) {
				cmb.setPrimaryClip(clip);
				ToastUtils.ShowToast(context.getString(R.string.copy_success));
			}
		}
	}
	
	@JavascriptInterface
	public void banliWeb2App_openShake(final String ifOpenShake,
			final String ifOpenVibration) {
		// Only "1" turns shake on. Any other value, null included, unregisters the listener and
		// drops the sensor manager. The vibrator is fetched only when the second flag is also "1".
		if (ifOpenShake != null && ifOpenShake.equals("1")) {
			sensorManager = (SensorManager) context
					.getSystemService(Context.SENSOR_SERVICE);
			if (ifOpenVibration != null && ifOpenVibration.equals("1")) {
				vibrator = (Vibrator) context
						.getSystemService(Context.VIBRATOR_SERVICE);
			}

			if (sensorManager != null) {
				sensorManager.registerListener(this,
						sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
						SensorManager.SENSOR_DELAY_NORMAL);
			}

		} else {
			if(sensorManager != null) {
				sensorManager.unregisterListener(this);
				sensorManager = null;
			}
		}

	}

	@JavascriptInterface
	public void banliWeb2App_getdayliGoals(String strContent) {
		if (strContent != null && !strContent.isEmpty()) {
			// The coin balance is written to LocalUserInfo before UpdateFromPayEvent is posted, so
			// subscribers reading user info see the new value. Experience fields and
			// UpdateExpEvent follow only when the bean says they changed. Then the bean itself is
			// posted, and the user info is saved to file last.
			DayProgressBean data = new DayProgressBean(strContent);
			if (data.isValid()) {
				LocalUserInfo.getUserInfo().setMoney(data.getUpdateCoinData());
				EventBus.getDefault().post(
						new UpdateFromPayEvent(2));
				if(data.needUpdateExp()){
					LocalUserInfo.getUserInfo().setNoble_exp(data.getNoble_exp());
					LocalUserInfo.getUserInfo().setBefore_noble_exp(data.getBefore_noble_exp());
					LocalUserInfo.getUserInfo().setAfter_noble_exp(data.getAfter_noble_exp());
					EventBus.getDefault().post(
							new UpdateExpEvent(data.getBefore_noble_exp(),data.getNoble_exp(),data.getAfter_noble_exp()));
				}
				EventBus.getDefault().post(data);
				LocalUserInfo.getInstance().cache2File();
			}
		}
	}


	@JavascriptInterface
	public void banliWeb2App_isReadyForPullDownResponse(
			boolean isReadyForPullDown) {
		// Passes the page's answer to the pull-to-refresh view's ready flag; it is ignored when no
		// view was set.
		if (mPullToRefreshWebView2 != null) {
			mPullToRefreshWebView2.getmIsReadyForPullDown().set(
					isReadyForPullDown);
		}
	}

	@JavascriptInterface
	public void banliWeb2App_updateUserVipInfo(String strJsonVipData) {
		try {
			// getInt throws when a key is missing or not numeric. If real_vip_is_expired fails,
			// real_vip_level is already set, but no event is posted and nothing is saved.
			JSONObject obj = new JSONObject(strJsonVipData);
			LocalUserInfo.getUserInfo().setReal_vip_level(obj.getInt("real_vip_level"));
			LocalUserInfo.getUserInfo().setReal_vip_is_expired(obj.getInt("real_vip_is_expired"));
			EventBus.getDefault().post(
					new UpdateFromPayEvent(2));
			LocalUserInfo.getInstance().cache2File();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
