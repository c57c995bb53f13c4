/*
 * Shows an entering user's name, an optional level icon and two colour lines that fade out. Every
 * public updateView overload funnels into the four-argument form. It passes -1 as the level when
 * none is given, and repeats one colour for both lines when only one is given.
 */
package com.solmera.xyclient.xytv.ui.view.room;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;

/**
 * RoomUserEnterInfoView
 *
 * 进入房间用户昵称
 */
public class RoomUserEnterInfoView extends CustomBaseViewRelative {

    private View mTopLine;
    private View mBottomLine;

    private TextView mUsernameText;
    private ImageView mLevelIv;

    public RoomUserEnterInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RoomUserEnterInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomUserEnterInfoView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.layout_user_enter_info;
    }

    /**
     * Binds the two line views, the name text and the level icon from the layout that
     * getLayoutResourceId returns.
     */
    @Override
    protected void initView() {
        mTopLine = findViewById(R.id.level_top_line);
        mBottomLine = findViewById(R.id.level_bottom_line);

        mUsernameText = (TextView) findViewById(R.id.id_user_name);
        mLevelIv = (ImageView) findViewById(R.id.id_user_level);
    }

    /**
     * One colour and no level: both lines use color and the level icon is hidden.
     */
    public void updateView(@ColorInt int color, String name) {
        updateView(name, -1, color, color);
    }

    public void updateView(@ColorInt int topColor, @ColorInt int bottomColor, String name) {
        updateView(name, -1, topColor, bottomColor);
    }

    public void updateView(String name, int level, @ColorInt int color) {
        updateView(name, level, color, color);
    }

    /**
     * A level of -1 hides the icon; any other value shows it and hands it to ImageLoader. A null
     * name keeps the current text.
     */
    public void updateView(String name, int level, @ColorInt int topColor, @ColorInt int bottomColor) {
        if (level != -1) {
            showView(mLevelIv, true);
            ImageLoader.getInstance().loadLevelImg(mLevelIv, level);
        } else {
            showView(mLevelIv, false);
        }

        if (name != null) {
            mUsernameText.setText(name);
        }

        // Each line gets a left-to-right gradient from the colour to the same RGB at zero alpha.
        // Example: 0xFFFF0000 runs to 0x00FF0000, so the red fades out toward the right.
        int[] colors = new int[2];
        colors[0] = topColor;
        colors[1] = Color.argb(0, Color.red(colors[0]), Color.green(colors[0]), Color.blue(colors[0]));
        GradientDrawable topGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        topGradientDrawable.setShape(GradientDrawable.RECTANGLE);
        topGradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        mTopLine.setBackgroundDrawable(topGradientDrawable);
        // Equal colours share one drawable instance between both lines instead of building a
        // second identical one.
        if (topColor == bottomColor) {
            mBottomLine.setBackgroundDrawable(topGradientDrawable);
        } else {
            int[] colorsBottom = new int[2];
            colorsBottom[0] = bottomColor;
            colorsBottom[1] = Color.argb(0, Color.red(colorsBottom[0]), Color.green(colorsBottom[0]), Color.blue(colorsBottom[0]));
            GradientDrawable bottomGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colorsBottom);
            bottomGradientDrawable.setShape(GradientDrawable.RECTANGLE);
            bottomGradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            mBottomLine.setBackgroundDrawable(bottomGradientDrawable);
        }
    }

}
