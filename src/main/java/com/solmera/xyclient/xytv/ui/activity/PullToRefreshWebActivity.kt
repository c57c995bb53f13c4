/*
 * Shows a web page in a plain WebView inside a SmartRefreshLayout, reusing WebActivity's loading
 * with its own layout. initWeb puts that WebView into the inherited webView field and wires a
 * pull-down gesture to reload the page.
 */
package com.solmera.xyclient.xytv.ui.activity

import android.view.View
import com.solmera.xyclient.xytv.R
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class PullToRefreshWebActivity : WebActivity() {

    private lateinit var mPullToRefreshWebView2:android.webkit.WebView
    private lateinit var refreshLayout: RefreshLayout

    override fun getLayoutId(): Int {
        return R.layout.activity_web_pull_down
    }

    override fun initWeb(){
        mPullToRefreshWebView2 = findViewById<android.webkit.WebView>(R.id.id_scrollview) as android.webkit.WebView
        this.webView = mPullToRefreshWebView2
        refreshLayout = findViewById<View>(R.id.refreshLayout) as RefreshLayout
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                reLoad()
                // The spinner stops after 2000 ms even if the page is still loading.
                refreshlayout.finishRefresh(2000)
            }
        })
        // Turns off load-more so that pulling down is the only gesture.
        refreshLayout.setEnableLoadMore(false)
    }
    override fun InitWebView() {
        super.InitWebView()
    }

    override fun onPageFinished(view: android.webkit.WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Ends the refresh as soon as the page loads, before the 2000 ms delay runs out.
        refreshLayout.finishRefresh()
    }
}
