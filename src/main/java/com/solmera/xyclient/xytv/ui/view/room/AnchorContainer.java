/*
 * Only supplies the room_anchor layout id to its base class. initView and updateView are empty, so
 * the view holds no fields and changes nothing after construction.
 */
package com.solmera.xyclient.xytv.ui.view.room;

import android.content.Context;
import android.util.AttributeSet;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;

/**
 * 主播视频plugin停靠Container
 */

public class AnchorContainer extends CustomBaseViewRelative {
    public AnchorContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnchorContainer(Context context) {
        super(context);
    }

    public AnchorContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AnchorContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.room_anchor;
    }

    @Override
    protected void initView() {

    }

    /**
     * Does nothing, so calling it at any time has no effect.
     */
    public void updateView() {

    }
}
