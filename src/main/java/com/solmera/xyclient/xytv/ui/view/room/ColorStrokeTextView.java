package com.solmera.xyclient.xytv.ui.view.room;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import java.lang.reflect.Field;
import android.widget.TextView;

/**
 * TextView with an outline: the text is drawn once stroked in the stroke color, then filled in
 * its own color on top.
 */
public class ColorStrokeTextView extends TextView {

    private int strokeColor = 0xFFFFFFFF;
    private int strokeWidth = 0;

    public ColorStrokeTextView(Context context) {
        super(context);
    }

    public ColorStrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorStrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        invalidate();
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth > 0) {
            Paint paint = getPaint();
            int textColor = getCurrentTextColor();
            Paint.Style style = paint.getStyle();
            float width = paint.getStrokeWidth();

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setStrokeJoin(Paint.Join.ROUND);
            // setTextColor would request a new layout on every frame; the current text color is set directly.
            setCurTextColor(strokeColor);
            super.onDraw(canvas);

            paint.setStyle(style);
            paint.setStrokeWidth(width);
            setCurTextColor(textColor);
            paint.setColor(textColor);
        }
        super.onDraw(canvas);
    }

    private void setCurTextColor(int color) {
        try {
            Field field = TextView.class.getDeclaredField("mCurTextColor");
            field.setAccessible(true);
            field.setInt(this, color);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // The field is not accessible; the text color is left as it is.
        }
    }
}
