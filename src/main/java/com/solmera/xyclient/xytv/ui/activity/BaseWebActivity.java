/*
 * Base screen that hosts a WebView. InitWebView configures the settings, attaches the JavaScript
 * bridge and routes page events to the protected hooks onPageStarted, onPageError and
 * onPageFinished. These hooks share errCode and isOk: a load start resets both, an error sets
 * errCode, and finishing or reaching 60% progress turns errCode into isOk and hands it to Error.
 * hasData returns isOk, and getData reloads. Page file pickers go out through
 * startActivityForResult and are answered in onActivityResult. A subclass must assign webView
 * before calling InitWebView, or nothing is set up.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.InJavaScriptLocalObj;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.ui.bean.OrderItem;
import com.solmera.xyclient.xytv.ui.bean.ShareItem;
import com.solmera.xyclient.xytv.ui.bean.WebIntentModel;
import com.solmera.xyclient.xytv.utils.ShareUtils;
import com.solmera.xyclient.xytv.utils.StringUtils;

public class BaseWebActivity extends BaseFragmentActivity {
    // js和App交互插件类
    protected InJavaScriptLocalObj inJavaScriptLocalObj;
    /**
     * True only after a load finished or reached 60% progress with errCode 0. hasData returns it.
     */
    protected boolean isOk;
    /**
     * The request codes keep the two picker paths apart: 1 for the single-Uri callback below API
     * 21, and 100 for the Uri[] callback from API 21 on.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    public final static int REQUEST_SELECT_FILE = 100;
    /**
     * Pending picker callbacks. Each is answered with null before it is replaced, and cleared
     * after its result is delivered, so it is answered once.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> uploadMessage;

    protected WebView webView = null;
    /**
     * Starts as an empty WebIntentModel, so InitWebView can read a url even if a subclass never
     * replaced it.
     */
    protected WebIntentModel CurIntentObject = new WebIntentModel();
    /**
     * Share data for the top-bar share button. Null hides the button, and onClickRight then does
     * nothing extra.
     */
    protected ShareItem shareItem = null;
    /**
     * 0 while the current load has no error. onPageError sets -1001 for a host lookup failure and
     * -2001 for any other error.
     */
    private int errCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.isOk = false;

    }

    @Override
    public void finish() {
        // Stops loading and swaps in an empty page before closing, so the old page is no longer
        // loaded while the activity finishes.
        if (this.webView != null) {
            this.webView.stopLoading();
            this.webView.loadData("", "text/html",
                    "utf-8");
        }
        super.finish();

    }

    @Override
    protected void onDestroy() {

        // Clears the page and its history, then removes the child views and destroys the WebView.
        // destroy comes last because the view can't be used after it.
        if (this.webView != null) {
            this.webView.stopLoading();
            this.webView.loadData("", "text/html",
                    "utf-8");
            this.webView.clearHistory();

        }
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        if (this.inJavaScriptLocalObj != null) {
            this.inJavaScriptLocalObj.onDestroy();
        }

        isOk = false;

        super.onDestroy();
    }

    /**
     * Called when a page finishes. It turns errCode into isOk, hides the progress and passes
     * errCode to Error. Example: after a failed host lookup, isOk is false and Error gets -1001.
     */
    protected void onPageFinished(WebView view, String url) {
        isOk = (errCode == 0);
        showProgress(false, "");
        Error(errCode, null);

    }

    /**
     * Resets the error state at each page start, so an error from the previous page doesn't carry
     * over, and shows the loading text.
     */
    protected void onPageStarted(WebView view, String url, Bitmap favicon) {
        isOk = false;
        errCode = 0;
        showProgress(true,
                R.string.web_loading_loading);
    }

    /**
     * Only records the code. The result is reported later, at 60% progress or when the page
     * finishes.
     */
    protected void onPageError(WebView view, int errorCode, String description,
                               String failingUrl) {
        switch (errorCode) {
            case WebViewClient.ERROR_HOST_LOOKUP:
                errCode = -1001;

                break;
            default:
                errCode = -2001;
                break;
        }

    }

    /**
     * Stores the share data and posts the top-bar update through handler. When mComTopBar is null,
     * nothing happens and shareItem keeps its old value.
     */
    public void showRightShareBtn(final ShareItem shareItem) {

        if (mComTopBar != null) {
            this.shareItem = shareItem;
            handler.post(new Runnable() {

                @Override
                public void run() {
                    // Reads the field when the runnable runs, not the argument, so the last call
                    // made before it runs decides. Null hides the share image.
                    boolean isShow = (BaseWebActivity.this.shareItem != null);
                    mComTopBar.showRightView(true, false, isShow);
                    if (isShow) {
                        mComTopBar.setRightImage(R.drawable.title_share);
                    }

                }
            });
        }

    }

    @Override
    public void onClickRight() {
        super.onClickRight();
        if (this.shareItem != null) {
            ShareUtils.getInstance().showShare(this, getSupportFragmentManager(), shareItem, true);
        }
    }

    /**
     * 点击商品去支付
     * @param orderItem 订单
     * @param payType 支付方式
     */
    protected void PayAction(OrderItem orderItem, String payType) {

    }

    /**
     * Does nothing unless webView is set. The bridge is built once and reused on later calls, but
     * exposeTo runs with the current url on every call.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void InitWebView() {

        if (webView != null) {

            WebSettings set = webView.getSettings();

            set.setJavaScriptEnabled(true);
            // 设置在JS中可用定位
            set.setGeolocationEnabled(true);
            set.setJavaScriptCanOpenWindowsAutomatically(true);
            set.setSupportMultipleWindows(true);
            set.setSavePassword(true);
            set.setAllowContentAccess(true); // 允许内容访问
            set.setAllowFileAccess(true); // 允许访问文件
            // Every load fetches from the network instead of the cache.
            set.setCacheMode(WebSettings.LOAD_NO_CACHE);

            // 有自定义标志，用于js知道是否是在app内访问H5

            set.setUserAgentString(set.getUserAgentString() + " " + "banlitv");

            // 不阻塞网络图片加载
            set.setBlockNetworkImage(false);

            set.setDomStorageEnabled(true);

            // The mixed-content setting exists only from API 21 on.
            if (Build.VERSION.SDK_INT >= 21) {
                set.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            if (inJavaScriptLocalObj == null) {

                inJavaScriptLocalObj = new InJavaScriptLocalObj(this,
                        getSupportFragmentManager(), webView);
                inJavaScriptLocalObj.setBaseWebActivity(this);
                inJavaScriptLocalObj.setUrl(this.CurIntentObject.getUrl());
            }
            inJavaScriptLocalObj.exposeTo(this.CurIntentObject.getUrl());

            webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.d(TAG, "shouldOverrideUrlLoading:" + url);
                    // Any navigation hides the share button, so the next page must set share data
                    // again.
                    showRightShareBtn(null);

                    // 非http链接不在WebView中加载，除tmall/taobao外交给外部应用打开
                    boolean overrideLoading = !(url.startsWith("http") || url.startsWith("https"));
                    if (!overrideLoading) {
                        inJavaScriptLocalObj.exposeTo(url);
                    }

                    // An empty url fails startsWith, so it is overridden, yet the isEmpty check
                    // keeps it from being opened anywhere.
                    if (overrideLoading && !url.startsWith("tmall") && !url.startsWith("taobao")
                            && !StringUtils.isEmpty(url)) {

                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        // No app may handle the scheme. The exception is caught, so the page stays
                        // open and only a warning is logged.
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Log.w(TAG, "No activity for url:" + url, e);
                        }
                    }

                    return overrideLoading;
                }

                @Override
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // 加载错误时记录错误码
                    onPageError(view, errorCode, description, failingUrl);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    BaseWebActivity.this.onPageFinished(view, url);

                }

                @Override
                public void onPageStarted(WebView view, String url,
                                          Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    inJavaScriptLocalObj.exposeTo(url);
                    BaseWebActivity.this.onPageStarted(view, url, favicon);

                }

            });

            webView.setWebChromeClient(new WebChromeClient() {

                // 监听加载进度
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // At 60% the page already counts as loaded. Each later progress step and the
                    // finish run this again, so Error can be called several times per load.
                    if (newProgress >= 60)
                    {
                        isOk = (errCode == 0);

                        Error(errCode, null);
                    }
                }

                // openFileChooser has no @Override because WebChromeClient doesn't declare it
                // publicly. WebViews below API 21 find it by name, and the three signatures cover
                // their variants.
                @Deprecated
                public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                    openFileChooserImpl(uploadMsg);
                }

                @Deprecated
                public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                            String acceptType) {
                    openFileChooserImpl(uploadMsg);
                }

                @Deprecated
                public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                            String acceptType, String capture) {
                    openFileChooserImpl(uploadMsg);
                }

                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                    // Returning true means the callback will be answered, which onActivityResult
                    // does.
                    openFileChooserImplForLOLLIPOP(filePathCallback);
                    return true;
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);

                    if (!StringUtils.isEmpty(title)) {
                        setWindowTitle(title);
                    }
                }

            });

        }

    }

    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        // A picker still waiting gets null first, so the page isn't left with an open request when
        // a new one replaces it.
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
        mUploadMessage = uploadMsg;

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"),
                FILECHOOSER_RESULTCODE);
    }

    //处理h5上传图片功能 （兼容android5.0）
    private void openFileChooserImplForLOLLIPOP(ValueCallback<Uri[]> filePathCallback) {
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
        uploadMessage = filePathCallback;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooserIntent, REQUEST_SELECT_FILE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SDK check picks the callback to answer: uploadMessage with REQUEST_SELECT_FILE from
        // API 21 on, and mUploadMessage with FILECHOOSER_RESULTCODE below it. Any other request
        // code is ignored here.
        if (Build.VERSION.SDK_INT >= 21) {  //如果是5.0以上走这里
            if (requestCode != REQUEST_SELECT_FILE || uploadMessage == null)
                return;
            // parseResult gives null for a cancelled pick, so the page learns the pick ended
            // either way.
            uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            uploadMessage = null;
        } else {   //否则走这里
            if (requestCode != FILECHOOSER_RESULTCODE || mUploadMessage == null) {
                return;
            }
            Uri result = null;
            // A cancelled pick or missing data sends null, which still completes the request.
            if (data != null && resultCode == RESULT_OK)
                result = data.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }

    /**
     * Returns true when it stepped back in the page history, so the caller should keep the screen
     * open. It returns false when isfinish is false or there is no history.
     */
    protected boolean goBack(boolean isfinish) {
        if (isfinish) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return false;
    }

    // 注入js函数监听
    protected void addImageClickListner() {

        // Joins the src of every image under .article-con into one comma-separated string and
        // numbers each image. A click then calls the bridge's yiyiWeb2App_openImg with that string
        // and the clicked index. Only images present when this runs get the handler.
        if (webView != null) {
            webView.loadUrl("javascript:(function(){var objs = document.querySelectorAll('.article-con img');var imgurl=''; for(var i=0;i<objs.length;i++){imgurl+=objs[i].src+',';objs[i].setAttribute('data-index',i);    objs[i].onclick=function(){          window.javascriptinterface.yiyiWeb2App_openImg(imgurl, this.getAttribute('data-index'));    }  }})()");
        }

    }

    /**
     * Resets the load state before reloading, so hasData stays false until the new load succeeds.
     * loadUrl does the same for a new url.
     */
    protected void reLoad() {
        isOk = false;
        errCode = 0;
        showRightShareBtn(null);
        if (webView != null) {
            showProgress(true, R.string.web_loading_loading);
            webView.reload();
        }
    }

    protected void loadUrl(String url) {
        isOk = false;
        errCode = 0;
        showRightShareBtn(null);
        if (webView != null) {
            showProgress(true, R.string.web_loading_loading);
            webView.loadUrl(url);
        }
    }

    /**
     * page is ignored, and every request reloads the current page.
     */
    @Override
    protected void getData(int page) {
        reLoad();
    }

    /**
     * false from the start of a load until it reaches 60% or finishes with errCode 0.
     */
    @Override
    protected boolean hasData() {
        return isOk;
    }

}
