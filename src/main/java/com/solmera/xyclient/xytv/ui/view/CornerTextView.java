/*
 * Paints a rounded rectangle the size of the view before letting TextView draw, so the text sits
 * on top of it. The paint and the rectangle are reused across draws.
 */
package com.solmera.xyclient.xytv.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn on a translucent dark pill (corners of half the height).
 */
public class CornerTextView extends TextView {

    /**
     * ARGB: black with alpha 0x66, about 40% opaque.
     */
    private static final int BG_COLOR = 0x66000000;

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public CornerTextView(Context context) {
        super(context);
        init();
    }

    public CornerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CornerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setColor(BG_COLOR);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        // Half the height makes the ends semicircles: a view 40 px tall gets a 20 px radius.
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(mRect, radius, radius, mBgPaint);
        super.onDraw(canvas);
    }
}
