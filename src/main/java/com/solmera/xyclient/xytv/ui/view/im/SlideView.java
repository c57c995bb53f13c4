/*
 * A horizontal LinearLayout whose first child is measured to the full row width, with the delete
 * button, appended after inflation, laid out just past it. Opening the row scrolls the whole
 * layout by up to mDeleteWidth. onInterceptTouchEvent takes a horizontal drag away from the
 * children, onTouchEvent follows the finger within 0..mDeleteWidth, and on release the Scroller,
 * driven by computeScroll, settles the row open or closed.
 */
package com.solmera.xyclient.xytv.ui.view.im;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.solmera.xyclient.xytv.R;

/**
 * Row that slides left to show a delete button behind its right edge. The row content comes from
 * the layout and keeps the full width; the delete button is added after it. Tapping the button
 * closes the row and reports the delete.
 */
public class SlideView extends LinearLayout {

    /**
     * Converted to pixels in the constructor. The same width sizes the button and bounds the
     * scroll: at density 2 it is 160 px.
     */
    private static final int DELETE_WIDTH_DP = 80;

    private final Scroller mScroller;
    private final int mTouchSlop;
    private int mDeleteWidth;
    private ImageView mDeleteView;

    /**
     * mDownX and mDownY anchor the slop test to where the gesture began; mLastX is the previous x,
     * used to scroll by each move's difference.
     */
    private float mDownX, mDownY, mLastX;
    private boolean mSliding = false;

    private OnClickDeleteListner mOnClickDeleteListner;

    public SlideView(Context context) {
        this(context, null);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDeleteWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DELETE_WIDTH_DP,
                getResources().getDisplayMetrics());
    }

    /**
     * Runs only after inflation from XML, so the button is always the last child and the inflated
     * content must come first.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mDeleteView = new ImageView(getContext());
        mDeleteView.setScaleType(ImageView.ScaleType.CENTER);
        mDeleteView.setImageResource(R.drawable.del_icon_new);
        mDeleteView.setBackgroundColor(Color.rgb(0xFF, 0x3B, 0x30));
        mDeleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first puts the row back at rest before the listener, which may remove or
                // rebind the row, is told.
                scrollToStart();
                if (mOnClickDeleteListner != null) {
                    mOnClickDeleteListner.onClickDelete();
                }
            }
        });
        addView(mDeleteView, new LayoutParams(mDeleteWidth, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // LinearLayout's measure would share the width among the children. Re-measuring gives the
        // content the whole width and the button exactly mDeleteWidth, both at the row's height.
        // Example: a 360 px row gets content of 360 px and a button of 160 px.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The content takes the row's full width; the delete button lies beyond it.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (getChildCount() > 1) {
            View content = getChildAt(0);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            mDeleteView.measure(MeasureSpec.makeMeasureSpec(mDeleteWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places the children edge to edge from x 0, ignoring padding and margins, so the button
        // sits beyond the visible width and is revealed only by scrolling. Example: content
        // 0..360, button 360..520.
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, 0, left + child.getMeasuredWidth(), b - t);
            left += child.getMeasuredWidth();
        }
    }

    public void setOnClickDeleteListner(OnClickDeleteListner listener) {
        mOnClickDeleteListner = listener;
    }

    /**
     * Closes the row at once.
     */
    public void scrollToStart() {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        scrollTo(0, 0);
    }

    /**
     * The duration is 3 ms per pixel of travel: snapping from 100 to 160 takes 180 ms, and
     * snapping from 60 to 0 takes 180 ms too.
     */
    private void smoothScrollTo(int destX) {
        int scrollX = getScrollX();
        mScroller.startScroll(scrollX, 0, destX - scrollX, 0, Math.abs(destX - scrollX) * 3);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Called while drawing. Each frame applies the Scroller's current x and asks for another
        // draw until computeScrollOffset reports the scroll finished.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN is recorded but not intercepted, so the children still get the tap and the
                // delete button stays clickable.
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mSliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // A mostly horizontal drag slides the row instead of reaching the content.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mSliding = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on DOWN keeps the row receiving the gesture when no child handles
                // the touch.
                mDownX = mLastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises scrollX. Example: scrollX 40, last x 300, new x
                // 280 gives 60; anything outside 0..160 is clamped.
                int newScrollX = (int) (getScrollX() + mLastX - event.getX());
                newScrollX = Math.max(0, Math.min(mDeleteWidth, newScrollX));
                scrollTo(newScrollX, 0);
                mLastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps open past half the button, closed otherwise.
                smoothScrollTo(getScrollX() > mDeleteWidth / 2 ? mDeleteWidth : 0);
                mSliding = false;
                break;
        }
        // Every event is consumed, so touches on the row never reach the parent once the row is
        // handling them.
        return true;
    }

    public interface OnClickDeleteListner {
        void onClickDelete();
    }
}
