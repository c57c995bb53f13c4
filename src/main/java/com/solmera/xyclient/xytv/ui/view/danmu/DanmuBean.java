/*
 * Carries one danmaku's text and its background color; a parsed color that differs from the
 * default gets its alpha set to 148 and keeps its red, green and blue.
 */
package com.solmera.xyclient.xytv.ui.view.danmu;

import android.graphics.Color;

import com.solmera.xyclient.xytv.utils.ColorUtils;

public class DanmuBean {
    private int bgColor;
    private static final int DEFAULT_COLOR = Color.parseColor("#66000000");      // 默认弹幕的背景色
    public String content;  // 弹幕内容

    public DanmuBean(String content) {
        this(content, null);
    }

    public DanmuBean(String content, String color) {
        this.content = content;

        bgColor = ColorUtils.str2color(color, DEFAULT_COLOR);

        if (isColorDamunu()){
            bgColor = Color.argb(148, Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor));
        }
    }

    public String getContent() {
        return content;
    }

    /**
     * A supplied color that parses to exactly DEFAULT_COLOR counts as not colored and keeps the
     * default alpha.
     */
    public boolean isColorDamunu() {
        return bgColor != DEFAULT_COLOR;
    }

    public int getBgColor() {
        return bgColor;
    }
}
