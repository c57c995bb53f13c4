/*
 * A WebFragment whose WebView sits inside a PullToRefreshWebView2 wrapper. getContentView builds
 * the wrapper and exposes its inner WebView as webView. It must run before InitWebView, which
 * passes the wrapper to the JavaScript bridge object and would otherwise hit an uninitialized
 * lateinit field. Pulling down reloads the page, and the indicator stops when the page finishes or
 * after 20 seconds.
 */
package com.solmera.xyclient.xytv.ui.fragment

import android.os.Bundle
import android.view.View
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.extras.PullToRefreshWebView2
import com.solmera.xyclient.xytv.R
import com.solmera.xyclient.xytv.ui.bean.WebIntentModel
import com.solmera.xyclient.xytv.utils.Utils

open class PullToRefreshWebFragment : WebFragment(), PullToRefreshBase.OnRefreshListener2<android.webkit.WebView> {


    private lateinit var mPullToRefreshWebView2: PullToRefreshWebView2

    override fun getResourceId(): Int {
        return R.layout.fragment_web_canrefresh
    }

    override fun getContentView(): View {
        mPullToRefreshWebView2 = mRoot.findViewById(R.id.id_scrollview) as PullToRefreshWebView2
        Utils.initIndicator(mPullToRefreshWebView2)
        mPullToRefreshWebView2.setOnRefreshListener(this)
        // Only pulling from the top starts a refresh, so onPullUpToRefresh never has work to do.
        mPullToRefreshWebView2.setMode(PullToRefreshBase.Mode.PULL_FROM_START)
        webView = mPullToRefreshWebView2.refreshableView

        return mPullToRefreshWebView2
    }

    override fun InitWebView() {
        super.InitWebView()
        inJavaScriptLocalObj.setPullToRefreshWebView2(mPullToRefreshWebView2)
    }

    override fun onPageFinished(view: android.webkit.WebView?, url: String?) {
        super.onPageFinished(view, url)
        mPullToRefreshWebView2.onRefreshComplete()
    }
    override fun onPullDownToRefresh(refreshView: PullToRefreshBase<android.webkit.WebView>?) {
        reLoad()
        // Fallback that stops the indicator after 20000 ms if onPageFinished never arrives.
        handle.postDelayed(Runnable {
            run {
                mPullToRefreshWebView2.onRefreshComplete()
            }
        }, 20000)
    }

    override fun onPullUpToRefresh(refreshView: PullToRefreshBase<android.webkit.WebView>) {
    }

    companion object {
        fun newInstance(webIntentModel: WebIntentModel): PullToRefreshWebFragment {
            val webFragment = PullToRefreshWebFragment()
            val args = Bundle()
            // Stores the model in the arguments Bundle under the "xy_web" key; arguments are kept
            // when the system recreates the fragment.
            args.putSerializable("xy_web", webIntentModel)
            webFragment.arguments = args
            return webFragment
        }

        fun newInstance(url: String): PullToRefreshWebFragment {
            // Wraps a bare URL in a default WebIntentModel built with its Builder.
            val model = WebIntentModel.Builder(url).create()
            return newInstance(model)
        }
    }
}
