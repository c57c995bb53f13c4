/*
 * Hosts a WebView page described by a WebIntentModel argument, and reloads it when login,
 * profile-edit or payment events arrive on EventBus. setFragmentVisible loads the page lazily when
 * no data is present: a top-layer page loads once it is visible, and any other page loads on
 * resume. A type 1 model first asks the server for an open-connect code. Its MD5 hash, combined
 * with the access token and the user key, becomes the access_token of an authorization URL that is
 * then loaded. Other types load their URL directly.
 */
package com.solmera.xyclient.xytv.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.event.EditInfoEvent;
import com.solmera.xyclient.xytv.core.event.LoginEvent;
import com.solmera.xyclient.xytv.core.event.UpdateFromPayEvent;
import com.solmera.xyclient.xytv.manager.TokenManager;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.OpenConnectItem;
import com.solmera.xyclient.xytv.ui.bean.WebIntentModel;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.MD5;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebFragment extends BaseWebFragment {

    public static WebFragment newInstance(WebIntentModel webIntentModel) {
        WebFragment webViewFragment = new WebFragment();
        Bundle args = new Bundle();
        args.putSerializable("xy_web", webIntentModel);
        webViewFragment.setArguments(args);
        return webViewFragment;
    }

    /**
     * Wraps a bare URL in a default WebIntentModel built from it.
     */
    public static WebFragment newInstance(String strUrl) {
        WebIntentModel webIntentModel = new WebIntentModel.Builder(strUrl).create();
        return newInstance(webIntentModel);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Stored under the key that both newInstance overloads write.
            curIntentObject = (WebIntentModel) args.getSerializable("xy_web");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, using the layout that getResourceId returns (fragment_web
        // here).
        mRoot = inflater.inflate(getResourceId(), null);
        initView();
        // Paired with unregister in onDestroy. EventBus rejects a second register of the same
        // subscriber, so this registers only once per instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mRoot;
    }

    @Override
    protected int getResourceId() {
        return R.layout.fragment_web;
    }

    @Override
    public void setFragmentVisible(boolean fromResume, boolean isVisibleToUser) {
        super.setFragmentVisible(fromResume, isVisibleToUser);
        if ((curIntentObject != null && curIntentObject.isShowInTopLayer())) {
            if (isVisibleToUser && !hasData()) {
                initData();
            }
        } else {
            if (fromResume && !hasData()) {
                initData();
            }
        }
    }

    @Override
    public void refreshData() {
        reLoad();
    }

    @Override
    protected void initView() {
        super.initView();
        // A WebView left over from an earlier initView is destroyed before getContentView looks up
        // the current one in mRoot.
        if (webView != null) {
            webView.destroy();
        }
        vContentView = getContentView();
        showView(vContentView, false);
        InitWebView();
    }

    @Override
    protected View getContentView() {
        webView = (WebView) mRoot.findViewById(R.id.id_web_webview);
        return webView;
    }

    @Override
    protected void initData() {
        super.initData();
        if (curIntentObject != null) {
            // Type 1 marks the page as not ready and shows progress until the open-connect reply
            // arrives.
            if (curIntentObject.getType() == 1) {
                showProgress(true, R.string.web_is_opennect);
                isOk = false;
                handleReqBeforeLoadWeb();
            } else {
                if (webView != null) {
                    webView.loadUrl(curIntentObject.getUrl());
                }
            }
        }
    }

    private void handleReqBeforeLoadWeb() {
        String url = "";
        Map<String, String> map = new HashMap<>();
        if (curIntentObject.getType() == 1) {
            url = UrlConfig.OPEN_CONNECT;
            // The user id is sent as the state value, and the model's redirect URI goes along with
            // it.
            map.put("state", LocalUserInfo.getUserInfo().getUid() + "");
            map.put("redirect_uri", curIntentObject.getAuth_redirect_uri());
        }
        if (!StringUtils.isEmpty(url)) {
            RestClient.getInstance().get(url, map,
                    new HttpHeadResponse<OpenConnectItem>(OpenConnectItem.class) {

                        @Override
                        public void onFailure(Exception exception) {
                            // A failed request reports code -1000 with an empty message.
                            WebFragment.this.error(-1000, "");
                        }

                        @Override
                        public void onSuccess(int statusCode, HttpHead<OpenConnectItem> basehead) {
                            if (basehead != null && curIntentObject != null) {
                                if (basehead.getErrcode() == 0) {
                                    OpenConnectItem result = basehead.getData();
                                    if (result != null) {
                                        // The MD5 is taken over code, token and security joined in
                                        // that order, and the result is sent as access_token.
                                        String encrpty = MD5.md5("code=" + result.getCode()
                                                + "&token=" + TokenManager.getInstance().getAccessToken()
                                                + "&security=" + TokenManager.getInstance().getDecryptUserKey());
                                        // Only the redirect URI is encoded here, and the user id
                                        // is sent again as openid.
                                        String url = UrlConfig.OPEN_AUTH + "?access_token="
                                                + encrpty + "&openid=" + LocalUserInfo.getUserInfo().getUid() +
                                                "&redirect_uri=" + Uri.encode(curIntentObject.getAuth_redirect_uri());
                                        loadUrl(url);
                                        // Skips updateView, which is reached only when the reply
                                        // is null, the data is null, or a server error was shown
                                        // for 2000.
                                        return;
                                    }
                                } else {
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
        // The message depends only on the model type, not on errCode.
        return curIntentObject != null && curIntentObject.getType() == 1 ? getText(R.string.web_openconnect_err)
                .toString() : getText(R.string.web_loading_err).toString();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        if (event != null) {
            // Any login event reloads the page through refreshData.
            refreshData();
        }
    }

    @Override
    protected void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        ViewGroup.LayoutParams params = webView.getLayoutParams();
        // Sizes the WebView to the root's current width and height once a page has finished
        // loading.
        params.width = mRoot.getWidth();
        params.height = mRoot.getHeight();
        webView.setLayoutParams(params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EditInfoEvent event) {
        // Only messages 5 and 6 trigger a reload.
        if (event != null && (event.getMsg() == 6 || event.getMsg() == 5)) {
            reLoad();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateFromPayEvent event) {
        // Only update type 2 triggers a reload.
        if (event != null && 2 == event.getUpdateType()) {
            reLoad();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus register done in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
