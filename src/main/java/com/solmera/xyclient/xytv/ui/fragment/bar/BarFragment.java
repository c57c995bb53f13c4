package com.solmera.xyclient.xytv.ui.fragment.bar;

import android.os.Bundle;

import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.ui.bean.WebIntentModel;
import com.solmera.xyclient.xytv.ui.fragment.WebFragment;

/**
 * MainActivity's Bar tab: the bars' web page. Bars and posts open from it through the page's
 * JavaScript bridge.
 */
public class BarFragment extends WebFragment {

    public BarFragment() {
        super();
        Bundle args = new Bundle();
        args.putSerializable("xy_web", new WebIntentModel.Builder(UrlConfig.BAR_HOME).create());
        setArguments(args);
    }

    /**
     * Tapping the selected tab again scrolls the page to the top and reloads it.
     */
    @Override
    public void jumpToStart() {
        super.jumpToStart();
        if (webView != null) {
            webView.scrollTo(0, 0);
            reLoad();
        }
    }
}
