/*
 * Every constructor ends in init, which inflates the subclass layout into this RelativeLayout and
 * then calls initView. Both abstract methods therefore run inside the superclass constructor,
 * before the subclass's own field initializers run. A subclass field with an explicit initializer
 * is set again after initView. The message methods act on tvMsg, and the drawable methods walk the
 * whole view tree under this view.
 */
package com.solmera.xyclient.xytv.ui.view.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmera.xyclient.xytv.utils.StringUtils;

/**
 * Base of the loading indicators: inflates getLayoutResourceId() into itself and calls initView(),
 * which binds tvMsg. The loading animation is the animated drawable (frame animation) of the
 * layout's images; the owner starts and stops it with the indicator's visibility.
 */
public abstract class BaseProgressBar extends RelativeLayout {

    //提示文字
    protected TextView tvMsg;

    public BaseProgressBar(Context context) {
        super(context);
        init(context);
    }

    public BaseProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * A layout id of 0 or less skips inflation, leaving initView to find or build the children
     * itself. Inflating with attachToRoot true adds the layout's root as a child of this view.
     */
    private void init(Context context) {
        int layoutId = getLayoutResourceId();
        if (layoutId > 0) {
            LayoutInflater.from(context).inflate(layoutId, this, true);
        }
        initView();
    }

    protected abstract int getLayoutResourceId();

    /**
     * Must assign tvMsg for setProgressMsg and showProgressMsg to have any effect; while it is
     * null both do nothing.
     */
    protected abstract void initView();

    public void setProgressMsg(String msg) {
        if (tvMsg != null) {
            tvMsg.setText(msg);
        }
    }

    /**
     * Shows the message line; it stays hidden while the message is empty.
     */
    public void showProgressMsg(boolean show) {
        if (tvMsg != null) {
            // Example: show(true) with the text "" gives GONE, so setProgressMsg must come before
            // showProgressMsg for the line to appear.
            boolean visible = show && !StringUtils.isEmpty(tvMsg.getText().toString());
            tvMsg.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void startLoadingDrawable() {
        animateDrawables(this, true);
    }

    public void cancelLoadingDrawable() {
        animateDrawables(this, false);
    }

    /**
     * Depth-first over this view and all of its descendants. It starts or stops the image of each
     * ImageView and the background of every view, so animations nested at any depth in the layout
     * are reached.
     */
    private static void animateDrawables(View view, boolean start) {
        if (view instanceof ImageView) {
            animate(((ImageView) view).getDrawable(), start);
        }
        animate(view.getBackground(), start);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                animateDrawables(group.getChildAt(i), start);
            }
        }
    }

    /**
     * A null or non-Animatable drawable fails instanceof and is skipped. The isRunning checks turn
     * a call on a drawable already in the requested state into a no-op.
     */
    private static void animate(Drawable drawable, boolean start) {
        if (drawable instanceof Animatable) {
            Animatable animatable = (Animatable) drawable;
            if (start && !animatable.isRunning()) {
                animatable.start();
            } else if (!start && animatable.isRunning()) {
                animatable.stop();
            }
        }
    }
}
