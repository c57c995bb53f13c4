/*
 * Hosts a WebView inside a dialog and switches between the page and a BaseProgressBar that shows
 * loading or error text. Subclasses assign context, webView, mBaseProgressBar and CurIntentObject,
 * then call InitWebView. InitWebView configures the settings, attaches the JavaScript bridge and
 * installs clients that forward page events to onPageStarted, onPageError and onPageFinished.
 * Those hooks share errCode and isOk: a page start clears both, an error records a nonzero code,
 * and a finish or progress of 60 or more sets isOk from errCode and calls updateView. onStop tears
 * down the WebView and the bridge.
 */
package com.solmera.xyclient.xytv.ui.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.InJavaScriptLocalObj;
import com.solmera.xyclient.xytv.ui.activity.room.BaseRoomActivity;
import com.solmera.xyclient.xytv.ui.bean.WebIntentModel;
import com.solmera.xyclient.xytv.ui.view.common.BaseProgressBar;
import com.solmera.xyclient.xytv.utils.StringUtils;

public class BaseWebDialog extends Dialog {

    /**
     * Nothing in this class assigns it, yet showProgress(int) and InitWebView dereference it, so a
     * subclass has to set it before any page event.
     */
    protected BaseRoomActivity context;

    protected WebView webView = null;

    protected BaseProgressBar mBaseProgressBar;

    protected InJavaScriptLocalObj inJavaScriptLocalObj;

    protected WebIntentModel CurIntentObject = new WebIntentModel();

    /**
     * True only when the latest load reached finish or 60% progress with errCode still 0;
     * onPageStarted and onStop reset it.
     */
    protected boolean isOk;

    /**
     * A value of 0 means no error in the current load; onPageError stores a nonzero code and only
     * onPageStarted clears it.
     */
    private int errCode = 0;

    public BaseWebDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * On success it hides the bar and shows the page. On failure it hides the page and shows the
     * error text, then cancels the spinner that showProgress just started, so the message stays on
     * screen without animation.
     */
    private void updateView() {
        if (isOk) {
            showProgress(false, "");
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
            }
        } else {
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
            showProgress(true, R.string.web_loading_err);
            mBaseProgressBar.cancelLoadingDrawable();
        }
    }

    protected void onPageFinished(WebView view, String url) {
        // An error reported earlier in the same load keeps isOk false, so a page that finished but
        // failed shows the error text.
        isOk = 0 == errCode;
        updateView();
    }

    protected void onPageStarted(WebView view, String url, Bitmap favicon) {
        isOk = false;
        errCode = 0;
        showProgress(true, R.string.web_loading_loading);
    }

    protected void onPageError(WebView view, int errorCode, String description, String failingUrl) {
        // Host lookup failures get their own code and every other WebViewClient error shares a
        // second one; either nonzero value makes the load count as failed.
        switch (errorCode) {
            case WebViewClient.ERROR_HOST_LOOKUP:
                errCode = -1001;
                break;
            default:
                errCode = -2001;
                break;
        }
    }

    private void showProgress(boolean show, int resId) {
        showProgress(show, context.getText(resId).toString());
    }

    private void showProgress(boolean show, String msg) {
        if (mBaseProgressBar != null) {
            if (StringUtils.isEmpty(msg)) {
                mBaseProgressBar.showProgressMsg(false);//不显示文字
            } else {
                mBaseProgressBar.setProgressMsg(msg);
                mBaseProgressBar.showProgressMsg(true);
            }
            mBaseProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
            autoLoadingDrawable();
        }
    }

    /**
     * Ties the animation to visibility: it runs while the bar is shown and is cancelled otherwise.
     */
    private void autoLoadingDrawable() {
        if (mBaseProgressBar != null && mBaseProgressBar.getVisibility() != View.VISIBLE) {
            mBaseProgressBar.cancelLoadingDrawable();
        } else if (mBaseProgressBar != null && mBaseProgressBar.getVisibility() == View.VISIBLE) {
            mBaseProgressBar.startLoadingDrawable();
        }
    }


    protected void InitWebView() {
        if (webView != null) {
            WebSettings set = webView.getSettings();
            /** 是否启用javascript */
            set.setJavaScriptEnabled(true);
            /** 是否启用位置访问 */
            set.setGeolocationEnabled(true);
            /** 是否允许javascript自动打开新的窗口 */
            set.setJavaScriptCanOpenWindowsAutomatically(true);
            /** 是否允许多窗口（针对window.open()），默认为false */
            set.setSupportMultipleWindows(true);
            set.setSavePassword(true);
            // 是否支持内容提供（设为true表示支持）
            set.setAllowContentAccess(true);
            // 是否启动文件访问（设为true表示支持）
            set.setAllowFileAccess(true);
            // 表明WebView不进行缓存的读入，所有的资源都是从网上加载和下载。
            set.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // Appends a fixed token to the platform's default user agent rather than replacing it.
            set.setUserAgentString(set.getUserAgentString() + " banlitv");
            set.setBlockNetworkImage(false);
            set.setDomStorageEnabled(true);
            // 设置混合模式
            if(android.os.Build.VERSION.SDK_INT>=21) {
                set.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            // The bridge is created once and reused if InitWebView runs again; exposeTo below runs
            // every time with the current URL.
            if (inJavaScriptLocalObj == null) {
                inJavaScriptLocalObj = new InJavaScriptLocalObj(context, context.getSupportFragmentManager(), webView);
                inJavaScriptLocalObj.setUrl(CurIntentObject.getUrl());
            }

            inJavaScriptLocalObj.exposeTo(CurIntentObject.getUrl());

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String str) {
                    // http and https links load inside the WebView once the bridge is exposed to
                    // the new URL, because returning false lets the WebView handle them. The two
                    // listed scheme prefixes and empty URLs are swallowed. Any other scheme goes
                    // to the system as ACTION_VIEW, and a missing handler is ignored.
                    if (str.startsWith("http") || str.startsWith("https")) {
                        inJavaScriptLocalObj.exposeTo(str);
                        return false;
                    } else if (str.startsWith("tmall") || str.startsWith("taobao") || StringUtils.isEmpty(str)) {

                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW,  Uri.parse(str));
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                        }
                    }
                    return true;
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    BaseWebDialog.this.onPageError(view, errorCode, description, failingUrl);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    BaseWebDialog.this.onPageFinished(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Page starts that skip shouldOverrideUrlLoading, such as the first loadUrl,
                    // still get the bridge exposed to their URL here.
                    inJavaScriptLocalObj.exposeTo(url);
                    BaseWebDialog.this.onPageStarted(view, url, favicon);
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Shows the page before onPageFinished once progress reaches 60 of 100. For
                    // example, at 60 with errCode 0 the bar hides and the WebView becomes visible.
                    if (newProgress >= 60) {
                        isOk = 0 == errCode;
                        updateView();
                    }
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                }

            });
        }
    }

    @Override
    protected void onStop() {
        // Blanks the page and clears history before destroy, then releases the bridge and resets
        // isOk, all before the superclass stop.
        if (webView != null) {
            webView.stopLoading();
            webView.loadData("", "text/html", "utf-8");
            webView.clearHistory();
        }
        if(webView !=null){
            webView.destroy();
        }
        if (inJavaScriptLocalObj != null) {
            inJavaScriptLocalObj.onDestroy();
        }
        isOk = false;
        super.onStop();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }



}
