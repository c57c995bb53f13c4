/*
 * A vertical layout that scrolls itself, through its own scrollY, between 0 and mTopViewHeight so
 * that the top view slides out and the indicator and pager move up. onMeasure first sizes the
 * pager and computes that range. onInterceptTouchEvent decides whether a drag belongs to this
 * layout or to the inner page, and onTouchEvent turns the drag into scrollBy and the release into
 * an OverScroller fling that computeScroll plays frame by frame. Every position passes through
 * scrollTo, which clamps it, sets isTopHidden and reports progress, so that one method keeps the
 * rules for drags and flings alike.
 */
package com.solmera.xyclient.xytv.framework.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.solmera.xyclient.xytv.R;

/**
 * Vertical layout of a top view (id_stickynavlayout_topview), a tab indicator
 * (id_stickynavlayout_indicator) and a ViewPager (id_stickynavlayout_viewpager). Dragging up first
 * scrolls the top view away until the indicator sticks (topBarOffset below the top edge), then the
 * list of the current page (id_stickynavlayout_innerscrollview) scrolls. The listener gets the
 * share of the top view scrolled away, 0 to 1.
 */
public class StickyNavLayout extends LinearLayout {

    public interface onTopVeiwScrollListener {
        void scroll(float percent);
    }

    private View mTop;
    private View mNav;
    private ViewPager mViewPager;

    /**
     * Largest allowed scrollY: the top view's measured height minus mTopBarOffset, never below 0,
     * recomputed on every measure and size change; a 400 px top view with a 100 px offset gives
     * 300.
     */
    private int mTopViewHeight;
    private int mTopBarOffset;
    /**
     * Set only in scrollTo, true when scrollY equals mTopViewHeight; when that range is 0 the top
     * counts as hidden at scrollY 0.
     */
    private boolean isTopHidden = false;

    private final OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMaximumVelocity, mMinimumVelocity;

    /**
     * Y of the last handled event, shared by onInterceptTouchEvent and onTouchEvent so a drag
     * taken over from a child continues from the same point.
     */
    private float mLastY;
    private boolean mDragging;

    private onTopVeiwScrollListener mOnTopVeiwScrollListener;

    public StickyNavLayout(Context context) {
        this(context, null);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setmOnTopVeiwScrollListener(onTopVeiwScrollListener listener) {
        this.mOnTopVeiwScrollListener = listener;
    }

    /**
     * Height of a title bar laid over this view: the indicator sticks below it.
     */
    public void setTopBarOffser(int offset) {
        this.mTopBarOffset = offset;
        requestLayout();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTop = findViewById(R.id.id_stickynavlayout_topview);
        mNav = findViewById(R.id.id_stickynavlayout_indicator);
        View view = findViewById(R.id.id_stickynavlayout_viewpager);
        if (view instanceof ViewPager) {
            mViewPager = (ViewPager) view;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass measures this layout and the indicator, which the pager height below is
        // computed from.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mViewPager != null) {
            // The pager fills what is left once the top view has scrolled away.
            ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
            // With a 1000 px layout, a 100 px indicator and a 50 px offset the pager gets 850 px,
            // so at full scroll the indicator sits 50 px below the top and the pager fills the
            // rest.
            params.height = getMeasuredHeight() - (mNav != null ? mNav.getMeasuredHeight() : 0) - mTopBarOffset;
            // Measured again so the new pager height takes effect in this layout pass.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        // Must follow measuring, since it reads mTop's measured height.
        mTopViewHeight = getMaxScroll();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mTopViewHeight = getMaxScroll();
    }

    private int getMaxScroll() {
        return mTop != null ? Math.max(0, mTop.getMeasuredHeight() - mTopBarOffset) : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - mLastY;
                // Movements within the touch slop stay with the child, so taps and small jitters
                // still reach the pages.
                if (Math.abs(dy) > mTouchSlop) {
                    mDragging = true;
                    // Take the drag while the top view is showing, or when pulling down with the
                    // inner list already at its top.
                    if (!isTopHidden || (dy > 0 && innerAtTop())) {
                        // Resetting here makes the first dy in onTouchEvent exclude the slop
                        // distance, so the content does not jump.
                        mLastY = y;
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mDragging = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean innerAtTop() {
        if (mViewPager == null) {
            return true;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter == null) {
            return true;
        }
        View inner = null;
        for (int i = 0; i < mViewPager.getChildCount(); i++) {
            View page = mViewPager.getChildAt(i);
            // Picks the page whose left edge lines up with the pager's scroll position, the page
            // fully on screen; with 720 px pages and scrollX 720, the page at left 720 is chosen.
            if (page.getLeft() - mViewPager.getScrollX() == 0) {
                inner = page.findViewById(R.id.id_stickynavlayout_innerscrollview);
                break;
            }
        }
        // A list counts as at its top when it is empty, or when its first visible position is 0
        // and the child fetched is not pushed above the list's top edge.
        if (inner instanceof AbsListView) {
            AbsListView list = (AbsListView) inner;
            View first = list.getChildAt(list.getFirstVisiblePosition());
            return list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= 0);
        }
        // Other inner views use canScrollVertically(-1); with no inner view found the page counts
        // as at its top.
        return inner == null || !inner.canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Created on the first event of a gesture and recycled on up or cancel, so each gesture
        // measures its own velocity.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch during a fling stops it where it is.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastY = y;
                // Returning true on down keeps the later events of this gesture coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = y - mLastY;
                // Covers gestures that reach this method without passing the intercept check,
                // which starts dragging after the slop.
                if (!mDragging && Math.abs(dy) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // Negated so a finger moving up raises scrollY: from y 500 to 470, dy is -30
                    // and the content scrolls 30 px up; scrollBy ends in scrollTo, which clamps.
                    scrollBy(0, (int) -dy);
                    mLastY = y;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_UP:
                mDragging = false;
                // Velocity in pixels per second, capped at the system maximum.
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                int velocityY = (int) mVelocityTracker.getYVelocity();
                if (Math.abs(velocityY) > mMinimumVelocity) {
                    // Negated for the same reason as in the drag: an upward flick has negative
                    // velocity but must raise scrollY.
                    fling(-velocityY);
                }
                recycleVelocityTracker();
                break;
        }
        return super.onTouchEvent(event);
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    public void fling(int velocityY) {
        // Bounded to 0..mTopViewHeight with no overscroll; invalidate starts the redraws through
        // which computeScroll moves the content.
        mScroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, mTopViewHeight);
        invalidate();
    }

    @Override
    public void scrollTo(int x, int y) {
        // Drags and flings both end up here, so clamping once keeps every scroll inside the top
        // view's range.
        if (y < 0) {
            y = 0;
        }
        if (y > mTopViewHeight) {
            y = mTopViewHeight;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
        // Recomputed even when the position did not change, so a clamped drag still reports its
        // state.
        isTopHidden = getScrollY() == mTopViewHeight;
        // The guard avoids dividing by zero; scrollY 150 of 300 reports 0.5.
        if (mOnTopVeiwScrollListener != null && mTopViewHeight > 0) {
            mOnTopVeiwScrollListener.scroll(getScrollY() * 1.0f / mTopViewHeight);
        }
    }

    @Override
    public void computeScroll() {
        // While the fling runs, each frame applies the scroller's current Y and asks for another
        // frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            invalidate();
        }
    }
}
