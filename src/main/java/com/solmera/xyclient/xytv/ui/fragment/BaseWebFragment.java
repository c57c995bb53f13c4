/*
 * Base for fragments that show a page in a WebView. A subclass assigns webView and calls
 * InitWebView, which sets up the WebView, creates the JavaScript bridge object and installs
 * clients whose callbacks feed the protected onPageStarted, onPageError and onPageFinished hooks.
 * Those hooks share errCode and isOk. A navigation start resets both, a load error maps the
 * WebView code into errCode, and page finish or progress of 80 sets isOk from errCode and reports
 * it through error(). hasData returns isOk, and getData simply reloads the current page.
 */
package com.solmera.xyclient.xytv.ui.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.InJavaScriptLocalObj;
import com.solmera.xyclient.xytv.framework.fragment.BaseFragment;
import com.solmera.xyclient.xytv.ui.bean.WebIntentModel;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.StringUtils;

public abstract class BaseWebFragment extends BaseFragment {
    /**
     * Assigned by the subclass. Every method here checks it for null, and InitWebView does nothing
     * until it is set.
     */
    protected WebView webView = null; //WebView组件
    /**
     * Created empty in the constructor, so InitWebView can read its URL even if the subclass never
     * fills it.
     */
    protected WebIntentModel curIntentObject;
    protected InJavaScriptLocalObj inJavaScriptLocalObj;
    /**
     * 0 means no error in the current navigation, -1001 means a host lookup failure and -2001
     * means any other WebView error. It is reset to 0 on each page start, reload and loadUrl.
     */
    private int errCode = 0;
    /**
     * True only after a load finished, or reached 80 percent progress, with errCode still 0.
     * hasData returns it.
     */
    protected boolean isOk;

    public BaseWebFragment() {
        super();
        curIntentObject = new WebIntentModel();
    }

    @Override
    public void onDestroy() {
        // The page is stopped, blanked and its history cleared before destroy, so no load is still
        // running when the WebView is destroyed.
        if (webView != null) {
            webView.stopLoading();
            webView.loadData("", "text/html", "utf-8");
            webView.clearHistory();
        }

        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }

        // The bridge object is torn down after the WebView it was created with.
        if (inJavaScriptLocalObj != null) {
            inJavaScriptLocalObj.onDestroy();
        }

        // Cleared so that hasData reports no data for this instance after destruction.
        isOk = false;
        super.onDestroy();
    }

    protected void onPageFinished(WebView view, String url) {
        // Because onPageStarted resets errCode, only an error received during this navigation
        // marks the page as failed. For example, a host lookup failure leaves errCode at -1001, so
        // isOk is false and error(-1001, null) is reported.
        isOk = (errCode == 0);
        LogPrint.d("WebFragment", "onPageFinished url =" + url + " ,isOk =" + isOk);
        showProgress(false, "");
        error(errCode, null);
    }

    protected void onPageStarted(WebView view, String url, Bitmap favicon) {
        isOk = false;
        errCode = 0;
        LogPrint.d("WebFragment", "onPageStarted url =" + url);
        showProgress(true, R.string.web_loading_loading);
    }

    /**
     * Called from the WebViewClient's onReceivedError. error() receives the raw WebView code here,
     * while errCode keeps the mapped value that onPageFinished reports later.
     */
    protected void onPageError(WebView view, int errorCode,
                               String description, String failingUrl) {
        isOk = false;
        switch (errorCode) {
            case WebViewClient.ERROR_HOST_LOOKUP:
                errCode = -1001;
                break;
            default:
                errCode = -2001;
                break;
        }
        error(errorCode, description);
        LogPrint.d("WebFragment", "onPageError errorCode =" + errorCode + " ,failingUrl =" + failingUrl + " ,errCode =" + errCode);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void InitWebView() {
        // Requires webView to be assigned and the fragment to be attached, since getActivity() is
        // dereferenced below.
        if (webView != null) {

            final WebSettings ws = webView.getSettings();
            ws.setJavaScriptEnabled(true);
            ws.setGeolocationEnabled(true);
            ws.setJavaScriptCanOpenWindowsAutomatically(true);
            ws.setSupportMultipleWindows(true);
            ws.setSavePassword(true);
            ws.setAllowContentAccess(true);
            ws.setAllowFileAccess(true);
            ws.setCacheMode(WebSettings.LOAD_NO_CACHE); //no cache.
            ws.setUserAgentString(ws.getUserAgentString() + " banlitv");
            ws.setBlockNetworkImage(false);
            ws.setDomStorageEnabled(true); //打开本地缓存提供JS调用,至关重要

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            // Calling InitWebView again replaces the bridge, so the previous one is destroyed
            // first.
            if (inJavaScriptLocalObj != null) {
                inJavaScriptLocalObj.onDestroy();
            }

            inJavaScriptLocalObj = new InJavaScriptLocalObj(getActivity(),
                    getActivity().getSupportFragmentManager(),
                    webView);
            inJavaScriptLocalObj.setUrl(curIntentObject.getUrl());
            // The bridge is exposed to the initial URL here, and again to each http(s) URL from
            // shouldOverrideUrlLoading and onPageStarted.
            inJavaScriptLocalObj.exposeTo(curIntentObject.getUrl());

            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);
            webView.setWebViewClient(new WebViewClient() {
                // Returning false lets the WebView load http and https URLs itself. Any other
                // scheme returns true, so the WebView does not load it. Such a URL is either
                // ignored (the two skipped prefixes) or handed to an external activity through
                // ACTION_VIEW, and a missing handler is only logged.
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    boolean override = true;
                    LogPrint.d("WebFragment", "shouldOverrideUrlLoading url =" + errCode);
                    if (!(url.startsWith("http") || url.startsWith("https"))) {
                        if (url.startsWith("tmall") || url.startsWith("taobao")) {
                            // 淘宝、天猫链接不做跳转
                        } else if (!StringUtils.isEmpty(url)) {
                            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                LogPrint.d("WebFragment", "no activity for url =" + url);
                            }
                        }
                    } else {
                        override = false;
                        inJavaScriptLocalObj.exposeTo(url);
                    }
                    return override;
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    onPageError(view, errorCode, description, failingUrl);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    BaseWebFragment.this.onPageFinished(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    inJavaScriptLocalObj.exposeTo(url);
                    BaseWebFragment.this.onPageStarted(view, url, favicon);
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {
                // Once progress reaches 80 the page counts as shown, so isOk and error() are
                // updated before onPageFinished. This can run several times for one load.
                public void onProgressChanged(WebView view, int progress) {
                    //TODO 进度加载完毕则显示
                    if (progress >= 80) {
                        isOk = (errCode == 0);
                        error(errCode, null);
                    }
                }

                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                }
            });
        }
    }

    protected abstract @LayoutRes
    int getResourceId();

    protected abstract View getContentView();

    /**
     * The error state is reset before reloading so that an earlier failure does not carry over.
     * Nothing happens when webView is null.
     */
    protected void reLoad() {
        isOk = false;
        errCode = 0;
        if (webView != null) {
            showProgress(true, R.string.web_loading_loading);
            webView.reload();
            LogPrint.d("WebFragment", "reLoad errCode =" + errCode);
        }
    }

    /**
     * Does the same reset as reLoad, then loads the given URL.
     */
    protected void loadUrl(final String url) {
        isOk = false;
        errCode = 0;
        if (webView != null) {
            showProgress(true, R.string.web_loading_loading);
            webView.loadUrl(url);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void getData(int page) {
        reLoad();
    }

    @Override
    protected boolean hasData() {
        return isOk;
    }
}
