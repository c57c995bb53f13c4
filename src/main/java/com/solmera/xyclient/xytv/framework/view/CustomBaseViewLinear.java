package com.solmera.xyclient.xytv.framework.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Base of the custom LinearLayouts: inflates getLayoutResourceId() into itself, then calls initView().
 */
public abstract class CustomBaseViewLinear extends LinearLayout {

    public CustomBaseViewLinear(Context context) {
        super(context);
        init(context);
    }

    public CustomBaseViewLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomBaseViewLinear(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomBaseViewLinear(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        int layoutId = getLayoutResourceId();
        // A view without a layout of its own returns an id <= 0.
        if (layoutId > 0) {
            LayoutInflater.from(context).inflate(layoutId, this, true);
        }
        initView();
    }

    /**
     * @return the layout inflated into this view
     */
    protected abstract int getLayoutResourceId();

    /**
     * Binds the child views; runs once the layout is inflated.
     */
    protected abstract void initView();

    @SuppressWarnings("unchecked")
    protected <T extends View> T bindView(int id) {
        return (T) findViewById(id);
    }

    protected void showView(View view, boolean show) {
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
