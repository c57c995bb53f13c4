/*
 * Draws a vote result bar: a pill-shaped outline, a fill whose length is percent of the width, a
 * title on the left and a percentage label on the right. Colors, titles and the starting percent
 * come from styled attributes in init, and the setters redraw through invalidate only when a value
 * changes. Checked state switches the stroke and fill paints to fillCheckColor and the shown title
 * to titleCheckedText; unchecked uses fillColor and titleText.
 */
package com.solmera.xyclient.xytv.ui.view.room;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.utils.DensityUtils;

import java.text.DecimalFormat;

/**
 * 投票选项百分比
 */
public class RoomVoteProgressBar extends View {
    /**
     * 颜色
     */
    private int fillColor;
    private int backgroundColor;
    /**
     * Outline and fill color while checked; fillColor is used while unchecked.
     */
    private int fillCheckColor;
    /**
     * 默认尺寸
     */
    private static final float DEFAULT_STROKE_WIDTH = 2;
    private static final int DEFAULT_SIZE = 16;
    /**
     * 百分比
     */
    private float percent;
    /**
     * 标题
     */
    private String titleText;
    private int textSize;
    // 文字左边之间的距离
    private int textMargin;
    // 文字右边之间的距离
    private int percentMargin;
    /**
     * 百分比
     */
    private String progressText;
    /**
     * 当前是否选择状态
     */
    private boolean isChecked = false;
    private String titleCheckedText;
    /**
     * The title onDraw renders, set to titleCheckedText while checked and to titleText otherwise.
     */
    private String titleShowText;
    /**
     * paint
     */
    private Paint backgroundPaint;
    private Paint fillPaint;
    private Paint textPaint;
    private Paint strokePaint;
    /**
     * 颜色
     */
    private static final int TEXT_COLOR = Color.WHITE;
    /**
     * Reused by drawTitle and drawProgress to measure text without allocating on each draw.
     */
    private final Rect mTitleBound = new Rect();
    private final Rect mProgressBound = new Rect();

    private final RectF rectF = new RectF();
    private boolean isFirst = true;

    public RoomVoteProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoomVoteProgressBar(Context context) {
        super(context);
        init(context, null);
    }

    public RoomVoteProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RoomVoteProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Without a Context this returns before sizes, colors, titles and paints are set; without an
     * AttributeSet the styled attributes fall back to their defaults.
     */
    private void init(Context context, AttributeSet attrs) {
        if (context == null) {
            return;
        }
        // Text size and both margins are converted from sp and dp to pixels for the current screen
        // density.
        textSize = DensityUtils.sp2px(getContext(), DEFAULT_SIZE);
        textMargin = DensityUtils.dp2px(getContext(), 20);
        percentMargin = DensityUtils.dp2px(getContext(), 10);
        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.RoomVoteProgressBar);
            percent = a.getFloat(R.styleable.RoomVoteProgressBar_percent, 0.0f);
            fillColor = a.getColor(R.styleable.RoomVoteProgressBar_fillColor, context.getResources().getColor(R.color.app_base_color));
            backgroundColor = a.getColor(R.styleable.RoomVoteProgressBar_backgroundColor, context.getResources().getColor(R.color.transparent));
            fillCheckColor = a.getColor(R.styleable.RoomVoteProgressBar_fillCheckColor, context.getResources().getColor(R.color.vote_item_checked_color));

            titleText = a.getString(R.styleable.RoomVoteProgressBar_titleText);
            titleCheckedText = a.getString(R.styleable.RoomVoteProgressBar_titleCheckedText);
            // Missing attributes become empty strings, so the equals calls in the setters and the
            // text measuring in drawTitle get a non-null string.
            if (titleText == null) {
                titleText = "";
            }
            if (titleCheckedText == null) {
                titleCheckedText = "";
            }
            progressText = a.getString(R.styleable.RoomVoteProgressBar_progressText);
            if (progressText == null) {
                progressText = "";
            }
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
        titleShowText = titleText;

        // The outline shares fillColor with the fill; setChecked and setFillColor recolor both
        // paints together.
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(fillColor);
        strokePaint.setStrokeWidth(DEFAULT_STROKE_WIDTH);
        strokePaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setAntiAlias(true);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(TEXT_COLOR);

    }

    public String getTitleCheckedText() {
        return titleCheckedText;
    }

    /**
     * A new checked title is shown at once only while checked; otherwise it is stored for the next
     * setChecked(true).
     */
    public void setTitleCheckedText(String titleCheckedText) {
        if (!this.titleCheckedText.equals(titleCheckedText)) {
            this.titleCheckedText = titleCheckedText;
            if (isChecked()) {
                titleShowText = this.titleCheckedText;
                invalidate();
            }
        }
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        if (!this.titleText.equals(titleText)) {
            this.titleText = titleText;
            if (!isChecked()) {
                titleShowText = this.titleText;
                invalidate();
            }
        }
    }

    /**
     * Sets both titles from one string, prefixing the plain title with a full-width space and the
     * checked title with a check mark and a space, so Yes gives the checked title "✓ Yes". The
     * shown title follows the current checked state.
     */
    public void setTitleWithCheckedText(String titleText) {
        if (!this.titleText.equals(titleText)) {
            this.titleText = "　"+titleText;
            this.titleCheckedText = "✓ "+titleText;
            if (isChecked) {
                titleShowText = titleCheckedText;
            } else {
                titleShowText = this.titleText;
            }
            invalidate();
        }
    }

    public String getProgressText() {
        return progressText;
    }

    /**
     * drawProgress recomputes progressText from percent, so a value set here is replaced at the
     * next draw.
     */
    public void setProgressText(String progressText) {
        this.progressText = progressText;
    }

    /**
     * While checked, the paints keep fillCheckColor; the new color is stored and applied when
     * setChecked(false) runs.
     */
    public void setFillColor(int fillColor) {
        if (this.fillColor != fillColor) {
            this.fillColor = fillColor;
            if (!isChecked) {
                strokePaint.setColor(fillColor);
                fillPaint.setColor(fillColor);
            }
            invalidate();
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    /**
     * Recolors stroke and fill and switches the shown title in the same step, so the color and
     * title change together.
     */
    public void setChecked(boolean checked) {
        if (this.isChecked != checked) {
            this.isChecked = checked;
            if (checked) {
                strokePaint.setColor(fillCheckColor);
                fillPaint.setColor(fillCheckColor);
                titleShowText = titleCheckedText;
            } else {
                strokePaint.setColor(fillColor);
                fillPaint.setColor(fillColor);
                titleShowText = titleText;
            }
            invalidate();
        }
    }

    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        if (this.backgroundColor != backgroundColor) {
            this.backgroundColor = backgroundColor;
            backgroundPaint.setColor(backgroundColor);
            invalidate();
        }
    }
    public int getFillColor() {
        return fillColor;
    }
    public int getBackgroundColor() {
        return backgroundColor;
    }
    public float getPercent() {
        return percent;
    }
    /**
     * Clamps to the range 0 to 1 before comparing, so 1.3 is stored as 1 and -0.2 as 0; if the
     * clamped value is unchanged, no redraw happens.
     */
    public void setPercent(float percent) {
        float temp = Math.max(0, Math.min(1, percent));
        if (this.percent != temp) {
            this.percent = temp;
            invalidate();
        }
    }

    /**
     * The baseline sits at half the view height plus half the measured text height, which roughly
     * centers the glyphs vertically. With a height of 80 and bounds 30 high, the baseline is at
     * 55; integer division drops any half pixel.
     */
    private void drawTitle(Canvas canvas) {
         textPaint.getTextBounds(titleShowText, 0, titleShowText.length(), mTitleBound);
        canvas.drawText(titleShowText, textMargin, getHeight() / 2 + mTitleBound.height() / 2, textPaint);
    }

    /**
     * Formats percent times 100 with at most one decimal, so 0.4567 gives "45.7%" and 0.5 gives
     * "50%". It then right-aligns the label percentMargin from the right edge, using its measured
     * width.
     */
    private void drawProgress(Canvas canvas) {
        DecimalFormat df = new DecimalFormat("#.#");
        progressText = df.format((percent*100f))+"%";
        textPaint.getTextBounds(progressText, 0, progressText.length(), mProgressBound);
        canvas.drawText(progressText, getWidth() - mProgressBound.width() - percentMargin, getHeight() / 2 + mProgressBound.height() / 2, textPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float percent = this.percent;
        canvas.save();

        // Sizes exclude padding, while the shapes are still drawn from the canvas origin.
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

        final float loadedProgressWidth = (percent) * width;
        final float halfHeight = height / 2f;
        rectF.left = 0;
        rectF.top = 0;
        rectF.right = width;
        rectF.bottom = height;
        // The outline rectangle is inset by half the stroke width on each side, so the 2px stroke,
        // which is centered on its path, stays inside the bar.
        RectF strokentRectF = new RectF();
        strokentRectF.left = DEFAULT_STROKE_WIDTH/2;
        strokentRectF.top = DEFAULT_STROKE_WIDTH/2;
        strokentRectF.right = rectF.right - DEFAULT_STROKE_WIDTH/2;
        strokentRectF.bottom = rectF.bottom - DEFAULT_STROKE_WIDTH/2;
        canvas.drawRoundRect(strokentRectF, halfHeight, halfHeight, strokePaint);

        if (loadedProgressWidth > 0) {
            final float doubleHeightOffset = halfHeight * 2;
            try {
                // A fill no longer than the bar height is drawn inside the left round end: the
                // canvas is clipped to that end's circle, and a circle of the same radius is drawn
                // with its right edge at the fill width. For height 40 and fill width 10, the
                // circle is centered at x = -10, leaving a thin crescent inside the left cap.
                if (loadedProgressWidth <= doubleHeightOffset) {
                    rectF.right = width;
                    Path mPath = new Path();
                    //添加一个圆
                    mPath.addCircle(halfHeight, halfHeight, halfHeight, Path.Direction.CCW);
                    //依这个圆剪切画布
                    canvas.clipPath(mPath);
                    canvas.drawCircle(loadedProgressWidth - halfHeight, height / 2f, halfHeight, fillPaint);
                } else {
                    // Longer fills are a rounded rectangle from 0 to the fill width; width 400 at
                    // 0.5 gives a right edge of 200.
                    rectF.right = loadedProgressWidth;
                    canvas.drawRoundRect(rectF, halfHeight, halfHeight, fillPaint);
                }
            } catch (Throwable e) {
                canvas.restore();
                throw e;
            }
        }

        // Restoring here removes the circular clip, so the title and percentage are not cut off by
        // it.
        canvas.restore();
        canvas.save();
        drawTitle(canvas);
        drawProgress(canvas);
        canvas.restore();
    }


}
