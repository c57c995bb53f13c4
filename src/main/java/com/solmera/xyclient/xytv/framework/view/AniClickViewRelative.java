/*
 * Does the same animated hit test as the linear variant, but as a RelativeLayout, and it uses its
 * own bounds check that counts the right and bottom edges as inside. On each ACTION_DOWN it reads
 * the container and click views from the callback and undoes the container's current animation
 * matrix on the touch point. It then tests the point against the container's hit rect, trimmed to
 * the click view's visible width. It calls performClick on a hit and always hands the event on to
 * RelativeLayout afterwards.
 */
package com.solmera.xyclient.xytv.framework.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

public class AniClickViewRelative extends RelativeLayout {
    /**
     * Must be set before touches matter; it is read fresh on every touch-down, so the views it
     * returns may change between presses.
     */
    private AnimClickViewCallback mAnimClickViewCallback;

    public AniClickViewRelative(Context context) {
        super(context);
    }

    public AniClickViewRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AniClickViewRelative(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AniClickViewRelative(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public AnimClickViewCallback getmAnimClickViewCallback() {
        return mAnimClickViewCallback;
    }

    public void setmAnimClickViewCallback(AnimClickViewCallback mAnimClickViewCallback) {
        this.mAnimClickViewCallback = mAnimClickViewCallback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mAnimClickViewCallback != null) {
            // Other actions skip the test entirely, so moves and releases never fire the callback.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    float x = event.getX();
                    float y = event.getY();
                    final View vClickView = mAnimClickViewCallback.getClickView();
                    final View vContainerView = mAnimClickViewCallback.getContainerView();
                    if (vClickView != null && vContainerView != null && containPoint(vContainerView, vClickView, x, y)) {
                        mAnimClickViewCallback.performClick();
                    }
                    break;
            }
        }

        // The callback never consumes the touch; this layout's own result is whatever
        // RelativeLayout returns.
        return super.onTouchEvent(event);
    }

    private boolean containPoint(View vContainerView, View vClickView, float x, float y) {
        boolean contain = false;

        Transformation trans = new Transformation();
        // getTransformation at the container's drawing time yields the matrix currently being
        // drawn; with no animation it stays identity.
        Animation anim = vContainerView.getAnimation();
        if (anim != null) {
            anim.getTransformation(vContainerView.getDrawingTime(), trans);
        }

        Matrix matrix = trans.getMatrix();
        int dx = vContainerView.getLeft();
        int dy = vContainerView.getTop();
        // Example: container left 100 with a 20 px translate, touch x=150 gives 50, inverse maps
        // to 30, and adding 100 back gives 130. When invert fails the point stays offset by left
        // and top.
        x = x - dx;
        y = y - dy;

        /** 得到反向转换的matrix **/
        Matrix mat = new Matrix();
        boolean outcome = matrix.invert(mat);

        /** 将matrix作用于point **/
        if (outcome) {
            float[] pointsSrc = {x, y};
            float[] pointsDst = {0, 0};
            mat.mapPoints(pointsDst, pointsSrc);
            x =(int) (pointsDst[0]+dx);
            y=(int)(pointsDst[1]+dy);
        }

        if (vClickView == null) {
            return false;
        } else {
            // 取得可视区域
            Rect rectClickView = new Rect();
            vClickView.getLocalVisibleRect(rectClickView);
            Rect rect = new Rect();
            vContainerView.getHitRect(rect);
            // The hit test keeps the container's left, top and bottom but takes its right edge
            // from the click view's visible rect, offset by the container's left.
            rect.right = rect.left + rectClickView.right;
            // Uses the inclusive check below rather than Rect.contains, so a rect 0..100 accepts
            // x=100 here.
            contain=contains(rect,(int) (x), (int) y);
        }
        return contain;
    }

    /**
     * Returns false for an empty or inverted rect first; otherwise all four edges count as inside,
     * unlike Rect.contains, which excludes right and bottom.
     */
    public boolean contains(Rect rcReact,int left, int top) {
        return rcReact.left < rcReact.right && rcReact.top < rcReact.bottom // check
                // for
                // empty
                // first
                && left >= rcReact.left && left <= rcReact.right && top >= rcReact.top
                && top <= rcReact.bottom;
    }

    public interface AnimClickViewCallback {
        View getClickView();

        View getContainerView();

        void performClick();
    }
}
