package com.solmera.xyclient.xytv.ui.activity;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.ui.bean.WebIntentModel;

/**
 * Feedback screen (FeedbackUtils.startFeedbackActivity): the feedback web page, titled like the
 * settings' suggestions row.
 */
public class FeedbackAcitivity extends WebActivity {

    @Override
    protected void parseIntent() {
        super.parseIntent();
        CurIntentObject = new WebIntentModel(getText(R.string.settings_suggestions).toString(),
                UrlConfig.URL_FAQ, "", "", "", 0, 0, 0);
    }
}
