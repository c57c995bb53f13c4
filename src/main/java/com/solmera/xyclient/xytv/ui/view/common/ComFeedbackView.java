/*
 * Feedback panel with an optional image and an optional message, inflated from com_feedback_view.
 * updateView sets both parts and hides whichever one is absent.
 */
package com.solmera.xyclient.xytv.ui.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;
import com.solmera.xyclient.xytv.utils.StringUtils;

public class ComFeedbackView extends CustomBaseViewRelative {
    private ImageView iLogo;
    private TextView tvMsg;

    public ComFeedbackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComFeedbackView(Context context) {
        super(context);
    }

    public ComFeedbackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ComFeedbackView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.com_feedback_view;
    }

    @Override
    protected void initView() {
        iLogo = (ImageView) findViewById(R.id.id_feedback_logo);
        tvMsg = (TextView) findViewById(R.id.id_feedback_msg);
    }


    /**
     * A resId of zero or below hides the logo, and an empty msg (as StringUtils.isEmpty judges it)
     * hides the text. For example, updateView(0, "No data") shows only the message. Both parts are
     * reset on every call, so content from an earlier call is hidden or replaced.
     */
    public void updateView(int resId, String msg) {
        if (resId <= 0) {
            iLogo.setVisibility(GONE);
        } else {
            iLogo.setImageResource(resId);
            iLogo.setVisibility(VISIBLE);
        }

        if (StringUtils.isEmpty(msg)) {
            tvMsg.setVisibility(GONE);
        } else {
            tvMsg.setText(msg);
            tvMsg.setVisibility(VISIBLE);
        }

    }


}
