/*
 * Hosts a WebView that loads the fixed UrlConfig.PLAY_COMPANION page. onCreateView inflates the
 * layout and calls initView, which binds the WebView and hands its setup to the base class.
 * Loading is deferred: setFragmentVisible calls initData only when the fragment is resumed and
 * hasData reports false.
 */
package com.solmera.xyclient.xytv.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;

public class PlayWebFragment extends BaseWebFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_web_play, container, false);
        initView();
        return mRoot;
    }

    @Override
    protected void initView() {
        super.initView();
        webView = (WebView) mRoot.findViewById(R.id.id_webview);
        // vContentView must point at the WebView before the next line passes it to showView.
        vContentView = webView;
        showView(vContentView, false);
        InitWebView();
    }

    @Override
    protected int getResourceId() {
        return R.layout.fragment_web_play;
    }

    @Override
    protected View getContentView() {
        return webView;
    }

    @Override
    protected void initData() {
        super.initData();
        webView.loadUrl(UrlConfig.PLAY_COMPANION);
    }

    @Override
    public void setFragmentVisible(boolean isFragmentResume, boolean isVisibleToUser) {
        super.setFragmentVisible(isFragmentResume, isVisibleToUser);
        // Without this check, every resume would reload the page even after data is present.
        if (isFragmentResume && !hasData()){
            initData();
        }
    }
}
