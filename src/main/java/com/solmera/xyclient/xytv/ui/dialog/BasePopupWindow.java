/*
 * Wraps PopupWindow so that one constructor call sets the content view, size, focusability, an
 * optional animation and a solid background color. Both constructors store their arguments and
 * then run initSet, which passes them to the PopupWindow setters.
 */
package com.solmera.xyclient.xytv.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

public class BasePopupWindow extends PopupWindow {

    private View mContentView;

    private int mHeight;

    private int mWidth;

    private int mAnimationStyle;

    /**
     * 初始化
     */
    public BasePopupWindow(int height, int width, View contentView, int animationStyle) {
        this.mHeight = height;
        this.mWidth = width;
        this.mContentView = contentView;
        this.mAnimationStyle = animationStyle;
        // Passing 0 as the color gives a ColorDrawable of value 0, which is a fully transparent
        // background.
        initSet(0);
    }

    public BasePopupWindow(int height, int width, View contentView, int animationStyle, int backgroundColor) {
        this.mHeight = height;
        this.mWidth = width;
        this.mContentView = contentView;
        this.mAnimationStyle = animationStyle;
        initSet(backgroundColor);
    }

    private void initSet(int backgroundColor) {
        setContentView(mContentView);
        setWidth(mWidth);
        setHeight(mHeight);
        setFocusable(true);
        // An animation style of 0 counts as none and leaves the window's default animation in
        // place.
        if (mAnimationStyle != 0) {//动画
            setAnimationStyle(mAnimationStyle);
        }
        ColorDrawable dw = new ColorDrawable(backgroundColor);
        setBackgroundDrawable(dw);
    }
}
