/*
 * Hosts an H5 page in a WebView and bridges it to native Alipay and WeChat payment. The page calls
 * purchase, which posts an order to the server; PayAction then hands the returned request string
 * either to the Alipay SDK on a worker thread or to the WeChat API. Both channels report their
 * outcome to MyHandler on the main looper. On success it refreshes the user info and daily task
 * progress before the result code reaches the page through payResult's javascript call. The intent
 * model decides whether the page loads directly or first goes through an open-connect request that
 * builds a signed auth URL. EventBus subscriptions reload the page on login, edit-info and
 * pay-update events, and finish reports a result code back to the caller.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.event.AddPostSuccessEvent;
import com.solmera.xyclient.xytv.core.event.EditInfoEvent;
import com.solmera.xyclient.xytv.core.event.LoginEvent;
import com.solmera.xyclient.xytv.core.event.UpdateFromPayEvent;
import com.solmera.xyclient.xytv.core.event.WXPayResultEvent;
import com.solmera.xyclient.xytv.core.statistical.StatisticalWrapper;
import com.solmera.xyclient.xytv.framework.callback.WeakHandler;
import com.solmera.xyclient.xytv.manager.TokenManager;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.OpenConnectItem;
import com.solmera.xyclient.xytv.ui.bean.DayProgressBean;
import com.solmera.xyclient.xytv.ui.bean.OrderItem;
import com.solmera.xyclient.xytv.ui.bean.PayResult;
import com.solmera.xyclient.xytv.ui.bean.WXorderItem;
import com.solmera.xyclient.xytv.ui.bean.WebIntentModel;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.user.UserInfo;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.MD5;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.ToastUtils;
import com.solmera.xyclient.xytv.utils.Utils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebActivity extends BaseWebActivity {
    /**
     * onResume uses this to skip the first resume after creation, so only later resumes, such as
     * returning from WeChat, are checked for a missing payment callback.
     */
    private boolean nonFirstResume = false;//用于过滤非首次onResume
    private IWXAPI wxApi;
    /**
     * Stays empty until a WXPayResultEvent arrives, and is assigned only in that handler; onResume
     * treats empty as "WeChat sent no callback".
     */
    private String wxResultStatus = "";
    /**
     * Set only by MyHandler on a successful payment. It suppresses reloads from EditInfoEvent 5
     * and UpdateFromPayEvent 1, and is returned to the VIP caller in finish.
     */
    private boolean isPaySuccess = false;//标记支付成功
    private boolean webForRoomRecharge = false;//来自房间 充值 产生的webActivity
    private boolean isFromVip = false;//开通vip 产生的webactivity
    /**
     * Set by purchase for a known channel, then read by onResume's cancel check and passed to
     * PayAction when the order succeeds.
     */
    private String payType = "";//PAY_TYPE_WX表示微信支付、PAY_TYPE_ALI表示支付宝支付

    /**
     * Message.what values for MyHandler: Alipay messages carry PayTask's raw result string, WeChat
     * messages carry a status already mapped to a PAY_* code.
     */
    private static final int SDK_PAY_ALI_FLAG = 1;
    private static final int SDK_PAY_WX_FLAG = 3;

    private static final String PAY_TYPE_ALI = "pay_type_ali";
    private static final String PAY_TYPE_WX = "pay_type_wx";
    /**
     * The PAY_* strings are the codes handed to the page through payResult; PAY_SUCCESS is also
     * compared against the Alipay status and the mapped WeChat status.
     */
    private static final String PAY_SUCCESS = "9000";
    private static final String PAY_CANCEL = "6001";
    private static final String PAY_INSURE = "8000";
    private static final String PAY_NET_ERR = "6002";
    private static final String PAY_ERROR = "4000";
    private static final String PAY_OUTTIME = "3000";
    /**
     * Server errcodes in these two values are forwarded to the page unchanged, while other
     * non-zero errcodes collapse to PAY_ERROR or PAY_OUTTIME.
     */
    private static final String PAY_ERROR_MAINTENANCE = "310";
    private static final String PAY_ERROR_DISABLED = "320";

    /**
     * Reaches the activity only through WeakHandler's reference argument; it runs on the main
     * looper because initData builds it with Looper.getMainLooper().
     */
    private static class MyHandler extends WeakHandler<WebActivity>{

        public MyHandler(Looper looper, WebActivity reference) {
            super(looper, reference);
        }

        @Override
        public void handleMessage(WebActivity reference, Message msg) {
            String resultStatus;
            switch (msg.what) {
            case SDK_PAY_ALI_FLAG: {
                // PayResult parses the raw string returned by PayTask.pay so its status field can
                // be compared against PAY_SUCCESS.
                PayResult payResult = new PayResult((String) msg.obj);
                // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                resultStatus = payResult.getResultStatus();
                // On success the page is not told right away: getUserInfo sends the status only
                // after the profile refresh, while the progress request and the stat event run
                // alongside. Any other status goes straight to the page.
                if (StringUtils.aEqualsb(resultStatus, PAY_SUCCESS)) {
                    reference.isPaySuccess = true;//标记支付成功
                    reference.getUserInfo(resultStatus);
                    //日常任务进度 发布事件
                    reference.dayProgressEvent();
                    //成功时候埋点上传
                    StatisticalWrapper.getInstance().onEvent(reference, "APPPay");//app充值
                } else {
                    reference.payResult(resultStatus);
                }
                break;
            }
            case SDK_PAY_WX_FLAG: {
                // Already a PAY_* string, mapped from the WeChat errCode in
                // onEventMainThread(WXPayResultEvent).
                resultStatus = (String) msg.obj;
                if (StringUtils.aEqualsb(resultStatus, PAY_SUCCESS)) {//成功
                    reference.isPaySuccess = true;
                    reference.getUserInfo(resultStatus);
                    //日常任务进度 发布事件
                    reference.dayProgressEvent();
                    //成功时候埋点上传
                    StatisticalWrapper.getInstance().onEvent(reference, "APPPay");//app充值
                }else{
                    reference.payResult(resultStatus);
                }
                break;
            }
        }
        }
    }

    /**
     * Created in initData and used by PayAction and the WeChat event, so payments must not start
     * before initData has run.
     */
    public MyHandler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 切记setContentView(R.layout.activity_web)一定要放在initView方法前，否则会出现无法初始化控件
        setContentView(getLayoutId());
        // IWXAPI 是第三方app和微信通信的openapi接口
        // 初始化微信api SDK
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WEIXIN_APP_ID");
        // 将该app注册到微信
        wxApi.unregisterApp();
        wxApi.registerApp("YOUR_WEIXIN_APP_ID");

        // initView and initData both act only when CurIntentObject is non-null. initData also
        // creates mHandler, so this order must stay before any payment callback can arrive.
        initView();
        initData();
        //注册eventbus
        EventBus.getDefault().register(this);
    }

    @Override
    protected void parseIntent() {
        // When the JSON extra is absent, CurIntentObject is left as it was; if it is null, no
        // title is set and no page is loaded.
        String JsonString = getIntentJsonParam();
        Log.i(TAG, "JsonString:" + JsonString);
        if (JsonString != null) {
            CurIntentObject = JSON.parseObject(JsonString, WebIntentModel.class);
            Log.i(TAG, "IntetParam:" + CurIntentObject.toString());
        }
        // Both flags default to false and only choose the result code in finish; the extra keys
        // must match the sender's spelling exactly.
        webForRoomRecharge = getIntent().getBooleanExtra("recahrge_for_charge", false);
        isFromVip = getIntent().getBooleanExtra("param_vip", false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0)
    public void freshEvent(AddPostSuccessEvent event){
        if (event != null && event.getNeedFreshUrl() != null){
            String url = event.getNeedFreshUrl();
            // Assumes the intent model's URL is non-null whenever the model exists.
            if (this.CurIntentObject!=null && this.CurIntentObject.getUrl().startsWith(url)){//是当前界面的后台请求,需要刷新webview
                reLoad();
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Without an intent model the share button, title and WebView binding are all skipped.
        if (this.CurIntentObject != null){
            showRightShareBtn(null);
            setWindowTitle(this.CurIntentObject.getPagetitle());
            initWeb();
            InitWebView();
        }
    }

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    /**
     * Binds webView and vContentView to the same view; this must run before InitWebView, which is
     * called right after it in initView.
     */
    protected void initWeb() {
        webView = (WebView) findViewById(R.id.id_web_webview);
        vContentView = webView;
    }

    @Override
    protected void initData() {
        super.initData();
        mHandler = new MyHandler(Looper.getMainLooper(), this);
        if (CurIntentObject != null) {
            // Type 1 must get an open-connect code first. isOk stays false until the server
            // answers with errcode 0, while every other type loads its URL immediately.
            if (CurIntentObject.getType() == 1){//需要先请求openconnect
                showProgress(true, R.string.web_is_opennect);
                isOk = false;
                handleReqBeforeLoadWeb();
            }else{//直接加载url
                webView.loadUrl(this.CurIntentObject.getUrl());
            }
        }
    }

    /**
     * 加载webview之前的网络请求操作
     */
    private void handleReqBeforeLoadWeb(){
        // Only type 1 yields a URL; for any other type url stays empty and no request is sent.
        String url = "";
        Map<String, String> params = new HashMap<>();
        if (CurIntentObject.getType() == 1){
            url = UrlConfig.OPEN_CONNECT;
            // The uid travels as "state" and the page's own auth redirect as "redirect_uri".
            params.put("state", "" + LocalUserInfo.getUserInfo().getUid());
            params.put("redirect_uri", this.CurIntentObject.getAuth_redirect_uri());
        }

        if (!StringUtils.isEmpty(url)){
            RestClient.getInstance().get(url, params, new HttpHeadResponse<OpenConnectItem>(OpenConnectItem.class) {
                @Override
                public void onFailure(Exception exception) {
                    // A network failure reports code -1000 to the base error handling, whose
                    // message text comes from getFeedBackShowMsg.
                    Error(-1000, "");
                }

                @Override
                public void onSuccess(int statusCode, HttpHead<OpenConnectItem> basehead) {
                    // CurIntentObject is checked again because this callback runs after the
                    // request completes.
                    if (basehead != null && CurIntentObject != null) {
                        if (basehead.getErrcode() == 0){
                            isOk = true;
                            OpenConnectItem result = basehead.getData();
                            if (result != null){
                                // access_token is the MD5 of "code=<code>&token=<access
                                // token>&security=<decrypted user key>". With code c1, token t1
                                // and key k1, the hashed text is "code=c1&token=t1&security=k1",
                                // so the order of the three pairs changes the hash.
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append("code=").append(result.getCode());
                                stringBuilder.append("&token=").append(TokenManager.getInstance().getAccessToken());
                                stringBuilder.append("&security=").append(TokenManager.getInstance().getDecryptUserKey());
                                String authCode = MD5.md5(stringBuilder.toString());

                                StringBuilder urlBuilder = new StringBuilder();
                                urlBuilder.append(UrlConfig.OPEN_AUTH).append("?");
                                urlBuilder.append("access_token=").append(authCode).append("&");
                                urlBuilder.append("openid=").append(LocalUserInfo.getUserInfo().getUid()).append("&");
                                // Only redirect_uri is Uri.encode'd, because it is itself a URL
                                // nested as a query value; the hash and uid are appended raw.
                                urlBuilder.append("redirect_uri=").append(Uri.encode(CurIntentObject.getAuth_redirect_uri()));

                                String url = urlBuilder.toString();
                                Log.i(TAG, "url:"+UrlConfig.OPEN_AUTH);
                                // The return skips updateView on this path only. A non-zero
                                // errcode, null data or a null head all fall through to
                                // updateView, and errcode 0 with null data sets isOk yet loads
                                // nothing.
                                loadUrl(url);
                                return;
                            }
                        }else{
                            showTopFloatView(true, basehead.getMsg(), 2000);
                        }
                    }

                    updateView();
                }
            });
        }
    }

    @Override
    protected String getFeedBackShowMsg(int errCode) {
        // Type 1 pages get the open-connect error text; all others, including a null model, get
        // the generic loading error.
        if (CurIntentObject != null){
            if (CurIntentObject.getType() == 1){
                return getText(R.string.web_openconnect_err).toString();
            }
        }
        return getText(R.string.web_loading_err).toString();
    }

    @Override
    public void onResume() {
        super.onResume();
        //微信支付返回时没有收到回调，视为取消并通知H5
        if (StringUtils.aEqualsb(payType, PAY_TYPE_WX) && nonFirstResume && StringUtils.isEmpty(wxResultStatus)){
            payResult(PAY_CANCEL);
        }
        nonFirstResume = true;
    }

    @Override
    public void onClickLeft() {
        // When goBack reports false, the activity closes instead.
        if (!goBack(true)){
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key gets the same handling as the left button and is consumed on ACTION_DOWN,
        // so the default back handling never runs for it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!goBack(true)){
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 下单并发起支付
     * @param service_type 充值类型
     * @param channel 充值通道，alipayapp是支付宝，weixinapp是微信
     * @param money 充值金额
     * @param num vip充值的月份
     */
    public void purchase(String service_type, String channel, String money, String num){
        // Channel "weixinapp" selects the WeChat order URL and "alipayapp" the Alipay one. Any
        // other channel leaves url empty and payType unchanged.
        Map<String, String> params = new HashMap<String, String>();
        Log.i(TAG, "purchase service_type=" + service_type + " ,channel=" + channel + " ,money=" + money + " ,num=" + num);
        String url = "";
        if (StringUtils.aEqualsb(channel, "weixinapp")){//微信
            payType = PAY_TYPE_WX;
            url = UrlConfig.PAY_WX_ORDER_URL;
        }else if (StringUtils.aEqualsb(channel, "alipayapp")){//支付宝
            payType = PAY_TYPE_ALI;
            url = UrlConfig.PAY_ALI_ORDER_URL;
        }

        // For an unknown channel the page gets PAY_ERROR_DISABLED and no order request is made.
        if (StringUtils.isEmpty(url)){//无效充值通道通知h5
            payResult(PAY_ERROR_DISABLED);
        }else{
            params.put("service_type", service_type);
            params.put("channel_name", channel);
            params.put("pay_money", money);
            // The device id and the TalkingData id are sent with every order.
            params.put("device_id", Utils.getIMEI(getApplicationContext()));
            params.put("tdid", TalkingDataAppCpa.getDeviceId(this));
            //表示vip充值的月份参数
            params.put("vip_buy_months", num);

            RestClient.getInstance().post(url,  params, new HttpHeadResponse<OrderItem>(OrderItem.class) {
                @Override
                public void onFailure(Exception exception) {
                    payResult(PAY_NET_ERR);
                }

                @Override
                public void onSuccess(int statusCode, HttpHead<OrderItem> basejson) {
                    try {
                        if (basejson != null) {
                            LogPrint.i(TAG, "basejson:" + basejson.toString());
                            // PayAction receives the payType field as it stands when this callback
                            // runs, not as a value captured at the moment of the call.
                            if (basejson.getErrcode() == 0) {
                                OrderItem orderItem = basejson.getData();
                                PayAction(orderItem, payType);
                            } else {
                                // handleError runs first; then errcode 99 maps to PAY_OUTTIME, the
                                // two forwarded codes pass through as text, and anything else
                                // becomes PAY_ERROR.
                                LocalUserInfo.getInstance().handleError(WebActivity.this, basejson.getErrcode());

                                if (basejson.getErrcode() == 99) {
                                    payResult(PAY_OUTTIME);//超时的情况发给h5
                                } else if (StringUtils.aEqualsb(basejson.getErrcode(),
                                    PAY_ERROR_MAINTENANCE) || StringUtils.aEqualsb(basejson.getErrcode(), PAY_ERROR_DISABLED)) {
                                    payResult("" + basejson.getErrcode());
                                } else {
                                    payResult(PAY_ERROR);
                                }
                            }
                        } else {
                            payResult(PAY_ERROR);
                        }

                    } catch (Exception e) {
                        // Any exception while reading the response or starting payment is reported
                        // to the page as PAY_ERROR.
                        Log.w(TAG, "e:" + e.toString());
                        payResult(PAY_ERROR);
                    }
                }
            });
        }
    }

    /**
     * Returns true when getPackageInfo finds the package; NameNotFoundException means it is not
     * installed.
     */
    private boolean isApkInstalled(String packagename) {
        PackageManager packageManager = getPackageManager();
        boolean installed = false;
        try {
            packageManager.getPackageInfo(packagename, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    @Override
    protected void PayAction(final OrderItem orderItem, String payType) {
        updateView();

        if (StringUtils.aEqualsb(payType, PAY_TYPE_ALI)) {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // PayTask.pay blocks until Alipay returns, so it runs on a new thread and
                    // posts its result to mHandler for handling on the main looper.
                    PayTask alipay = new PayTask(WebActivity.this);
                    // 调用pay接口，获取支付结果
                    // 第二个参数是指是否循环检测支付宝支付结果，false不循环，true循环检测
                    String result = alipay.pay(orderItem.getRequest_string(), true);

                    Message msg = new Message();
                    msg.what = SDK_PAY_ALI_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else if (StringUtils.aEqualsb(payType, PAY_TYPE_WX)) {
            String wxName = "com.tencent.mm";
            // Without WeChat installed the page gets PAY_ERROR and a toast is shown; no request is
            // sent.
            if (!isApkInstalled(wxName)) {
                Log.i(TAG, "isApkInstalled:未安装微信");
                payResult(PAY_ERROR);
                ToastUtils.ShowToast(R.string.wechat_no_install,2000);
                return;
            }
            // For WeChat, request_string is a JSON object parsed into WXorderItem, whereas the
            // Alipay branch passes request_string to PayTask as-is.
            WXorderItem wxOrderItem = JSON.parseObject(orderItem.getRequest_string(), WXorderItem.class);
            Log.i(TAG, "wxOrderItem:" + wxOrderItem.toString());

            PayReq request = new PayReq();
            request.appId = wxOrderItem.getAppid();
            request.partnerId = wxOrderItem.getPartnerid();
            request.prepayId = wxOrderItem.getPrepayid();
            // The package value is the fixed "Sign=WXPay", and the timestamp is converted to a
            // String as PayReq expects.
            request.packageValue = "Sign=WXPay";
            request.nonceStr = wxOrderItem.getNoncestr();
            request.timeStamp = String.valueOf(wxOrderItem.getTimestamp());
            request.sign = wxOrderItem.getSign();
            // The outcome returns later through onEventMainThread(WXPayResultEvent), or, when none
            // arrives, through onResume's cancel check.
            wxApi.sendReq(request);
        }

    }

    /**
     * 接收微信支付回调
     * 注意 拿不到用户id号，因此支付成功需要getuserinfo来确保现在界面是我的界面
     * @param data
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WXPayResultEvent data){
        if (data != null){
            Log.i(TAG, "event.getErrCode():" + data.getErrCode());
            // Errcodes 0, -1 and -2 map to success, error and cancel, and -1 also opens the WeChat
            // app. Any other code leaves wxResultStatus as it was, so the message carries the
            // previous value, which is empty on a first payment.
            switch (data.getErrCode()) {
                case 0://成功
                    wxResultStatus = PAY_SUCCESS;
                    break;
                case -1://一般错误
                    wxResultStatus = PAY_ERROR;
                    wxApi.openWXApp();
                    break;
                case -2://用户取消
                    wxResultStatus = PAY_CANCEL;
                    break;
                default:
                    break;
            }

            // The result is routed through mHandler so both channels share the success and failure
            // handling in handleMessage.
            Message msg = new Message();
            msg.what = SDK_PAY_WX_FLAG;
            msg.obj = wxResultStatus;
            mHandler.sendMessage(msg);
        }
    }

    //通知h5充值结果
    //通过webView.post在主线程执行js，可以从子线程调用
    private void payResult(final String result){
        // The result is pasted unquoted into the call, so "6001" becomes banliApp2Web_pay(6001), a
        // numeric literal. Because it is posted through webView.post, it can be called from any
        // thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:banliApp2Web_pay("+result+")");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and clearing pending messages stops bus events and queued pay results from
        // reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
    }


    /**
     * 支付成功后刷新用户信息并通知h5
     *
     * @param resultStatus 传给h5的支付结果
     */
    private void getUserInfo(final String resultStatus) {
        Map<String, String> params = new HashMap<String, String>();
        // The refresh always asks for the locally stored uid.
        params.put("uid", LocalUserInfo.getUserInfo().getUid());

        RestClient.getInstance().get(UrlConfig.GET_USERINFO, params,
                new HttpHeadResponse<UserInfo>(UserInfo.class) {
                    @Override
                    public void onFailure(Exception exception) {
                        // A failed refresh reports PAY_NET_ERR to the page even though the payment
                        // itself already succeeded.
                        payResult(PAY_NET_ERR);
                    }

                    @Override
                    public void onSuccess(int statusCode, HttpHead<UserInfo> basejson) {
                        if (basejson != null) {
                            if (basejson.getErrcode() == 0) {
                                UserInfo refreshUserInfo = basejson.getData();
                                if (refreshUserInfo != null) {
                                    Log.i(TAG, "onSuccess:getUserVipInfo" + refreshUserInfo.toString());
                                    //部分情况下需要防止 支付过程中 用户退出
                                    if (LocalUserInfo.getInstance().isMy(refreshUserInfo.getUid())) {
                                        LocalUserInfo.getInstance().updateUserInfo(refreshUserInfo);
                                        //用户数值更新
                                        EventBus.getDefault().post(new UpdateFromPayEvent(2));
                                        //请求webview刷新
                                        EventBus.getDefault().post(new UpdateFromPayEvent(1));
                                        payResult(resultStatus);
                                    }

                                }
                            } else {

                                LocalUserInfo.getInstance().handleError(WebActivity.this, basejson.getErrcode());

                                // Errcode 99 maps to PAY_OUTTIME; other errcodes, like a null head
                                // below, map to PAY_INSURE.
                                if (basejson.getErrcode() == 99) {
                                    payResult(PAY_OUTTIME);
                                } else {
                                    payResult(PAY_INSURE);
                                }
                            }
                        } else {
                            payResult(PAY_INSURE);
                        }
                    }
                });
    }

    /**
     * 请求日常任务进度并发布事件
     */
    private void dayProgressEvent() {
        Map<String, String> map = new HashMap<>();
        // Asks for the "pay_times" target. A failure is ignored, and success posts the
        // DayProgressBean on the bus for other subscribers.
        map.put("target_name", "pay_times");
        RestClient.getInstance().post(UrlConfig.GET_TARGET_FINISH_STATE, map, new HttpHeadResponse<DayProgressBean>(DayProgressBean.class) {
            @Override
            public void onFailure(Exception exception) {
            }

            @Override
            public void onSuccess(int statusCode, HttpHead<DayProgressBean> basejson) {
                if (basejson != null) {
                    if (basejson.getErrcode() == 0) {
                        DayProgressBean dayProgressBean = basejson.getData();
                        if (dayProgressBean != null) {
                            EventBus.getDefault().post(dayProgressBean);
                        }
                    }
                }
            }
        });
    }

    /**
     * 编辑信息事件时刷新webview
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EditInfoEvent event){
        // Message 6 always reloads, while message 5 reloads only if no payment has succeeded in
        // this activity.
        if (event != null && (event.getMsg() == 6 || (event.getMsg() == 5 && !isPaySuccess))){
            reLoad();
        }
    }

    //用户信息发生变更时需要进行webview刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateFromPayEvent event) {
        if (event != null){
            // Only type 1 reloads, and never after a successful payment here.
            if (1 == event.getUpdateType() && !isPaySuccess) {
                reLoad();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        if (event != null){
            // Every login event reloads the page.
            reLoad();
        }
    }

    @Override
    public void finish() {
        // Room recharge wins when both flags are set and returns 2001 with no data. The VIP flow
        // returns 2002 carrying isPaySuccess, and otherwise no result is set.
        if (this.webForRoomRecharge){
            this.setResult(2001);
        }else if (this.isFromVip){
            Intent intent = new Intent();
            intent.putExtra("param_vip_result", isPaySuccess);
            this.setResult(2002, intent);
        }

        super.finish();
    }
}
