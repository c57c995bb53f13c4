/*
 * Supplies the com_roundbg_progress layout to BaseProgressBar and binds its message text view.
 * This class defines nothing beyond those two overrides and its constructors.
 */
package com.solmera.xyclient.xytv.ui.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;

/**
 * 圆形背景的进度条；
 */

public class ComRoundProgressBar extends BaseProgressBar {


    public ComRoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComRoundProgressBar(Context context) {
        super(context);
    }

    public ComRoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ComRoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.com_roundbg_progress;
    }

    @Override
    protected void initView() {
        // tvMsg is not declared here, so this assigns the inherited field, pointing it at this
        // layout's message view.
        tvMsg = (TextView) findViewById(R.id.id_progress_msg);
    }
}
