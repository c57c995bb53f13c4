/*
 * An ImageView whose whole drawable-to-view transform lives in mMatrix. fitImage rebuilds that
 * matrix whenever the drawable or the view size changes, and resets the zoom. Pinches multiply it
 * by a factor that is clamped so mSaveScale stays between 1 and MAX_SCALE. One-finger drags
 * translate it while the image is zoomed. After every change fixTranslation pulls the image back
 * over the view and updates onLeftSide and onRightSide.
 */
package com.solmera.xyclient.xytv.framework.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that zooms with two fingers and pans while zoomed. The image starts fitted to the
 * view. onLeftSide / onRightSide tell whether the zoomed image's left / right edge is at the
 * view's edge, so ImageShowViewPager knows when a drag may turn the page.
 */
public class TouchImageView extends ImageView {

    /**
     * Upper bound for mSaveScale, three times the fitted size.
     */
    private static final float MAX_SCALE = 3f;

    public boolean onLeftSide = false;
    public boolean onRightSide = false;

    /**
     * Holds fit scale, zoom and pan together; every change is made by posting onto it and then
     * applying it with setImageMatrix.
     */
    private final Matrix mMatrix = new Matrix();
    /**
     * Pointer position at the previous pan step, so each move translates by the difference.
     */
    private final PointF mLast = new PointF();
    private ScaleGestureDetector mScaleDetector;

    /** Zoom relative to the fitted image: 1 is fitted. */
    private float mSaveScale = 1f;
    /**
     * True while a one-finger pan may run; a second finger clears it so the pan does not jump when
     * the pointers change.
     */
    private boolean mDragging = false;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float target = mSaveScale * factor;
                // Clamps the factor so the zoom lands exactly on the bound: at 2.5 a factor of 1.5
                // would give 3.75, so the factor becomes 1.2 and the zoom ends at 3; at 1.2 a
                // factor of 0.5 becomes about 0.833, ending at 1.
                if (target > MAX_SCALE) {
                    factor = MAX_SCALE / mSaveScale;
                } else if (target < 1f) {
                    factor = 1f / mSaveScale;
                }
                mSaveScale *= factor;
                // Scales around the gesture's focus point, so the spot between the fingers stays
                // under them.
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Scaling about an off-centre point can shift the image off the view, so the
                // position is corrected before the matrix is applied.
                fixTranslation();
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    /**
     * @return true while the image is not zoomed, so the pager may take every drag
     */
    public boolean pagerCanScroll() {
        return mSaveScale <= 1f;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * Scales the image to fit the view, centred, and resets the zoom.
     */
    private void fitImage() {
        Drawable d = getDrawable();
        // Skipped before layout (zero size) and for drawables without an intrinsic size;
        // setImageDrawable can run from the ImageView constructor before mMatrix is assigned,
        // hence the null check.
        if (mMatrix == null || d == null || getWidth() == 0 || getHeight() == 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        // The smaller ratio fits the whole image: a 1000x500 image in a 500x500 view scales by 0.5
        // to 500x250 and is moved down 125 px to centre it.
        float scale = Math.min(getWidth() / dw, getHeight() / dh);
        mMatrix.reset();
        mMatrix.postScale(scale, scale);
        mMatrix.postTranslate((getWidth() - dw * scale) / 2f, (getHeight() - dh * scale) / 2f);
        mSaveScale = 1f;
        onLeftSide = false;
        onRightSide = false;
        setImageMatrix(mMatrix);
    }

    private RectF getImageRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        // Maps the drawable's intrinsic bounds through the matrix to get where the image lies on
        // screen.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(rect);
        return rect;
    }

    /**
     * Keeps the image over the view: centred on an axis where it is smaller than the view, edges
     * not pulled inside where it is larger. Updates onLeftSide / onRightSide.
     */
    private void fixTranslation() {
        RectF rect = getImageRect();
        if (rect == null) {
            return;
        }
        float dx = 0, dy = 0;
        int w = getWidth();
        int h = getHeight();
        // For a 600 px wide image in a 500 px view at left 20, dx is -20 so the left edge meets
        // the view's edge; at right 480, dx is 20 instead.
        if (rect.width() <= w) {
            dx = (w - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < w) {
            dx = w - rect.right;
        }
        if (rect.height() <= h) {
            dy = (h - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < h) {
            dy = h - rect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
        rect.offset(dx, dy);
        // The 1 px tolerance absorbs float rounding after the translation.
        onLeftSide = rect.left >= -1f;
        onRightSide = rect.right <= w + 1f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        PointF curr = new PointF(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLast.set(curr);
                mDragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only with one finger, no pinch in progress and the image zoomed, so a
                // fitted image never moves.
                if (mDragging && !mScaleDetector.isInProgress() && mSaveScale > 1f) {
                    mMatrix.postTranslate(curr.x - mLast.x, curr.y - mLast.y);
                    fixTranslation();
                    mLast.set(curr);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mDragging = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // After any finger lifts, panning stays off until a fresh ACTION_DOWN.
                mDragging = false;
                mLast.set(curr);
                break;
        }
        // Applied on every event and every event is consumed, so the view receives the whole
        // gesture.
        setImageMatrix(mMatrix);
        return true;
    }
}
