/*
 * Two-page horizontal pager: page 0 is a left side panel and page 1 the default page, each sized
 * to this view and both held in the scroll content's first child. initViews adds the pages, and a
 * global layout listener re-adds them at the view's size whenever width versus height flips, then
 * scrolls past page 0 and makes the view visible. onInterceptTouchEvent takes over a gesture only
 * once it is clearly horizontal, and onTouchEvent on release either snaps back or moves to the
 * other page when the drag exceeds a third of the width. The current page lives in the static
 * nOpenType, which menuSlideToNextPage, onLayout and the listener all write.
 */
package com.solmera.xyclient.xytv.ui.view.room;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

public class RoomHorizontalScrollView extends HorizontalScrollView {


    /**
     * In menuSlideToNextPage LEFT scrolls to page 0 and DEFAULT to page 1.
     */
    public static final int PAGE_OPEN_TYPE_LEFT	 	     = 1;
    public static final int PAGE_OPEN_TYPE_DEFAULT       = 2; //初始时为左侧菜单关闭状态，所以默认为app开启

    /**
     * Only two direction states exist, undecided and horizontal; a vertical gesture just stays
     * undecided.
     */
    private static final int SCROLL_UNKOWN = 0;
    private static final int SCROLL_HORIZONTA = 2;

    private static final String TAG = "RoomHorizontalScrollV";
    /**
     * Static, so the page state is shared by every instance; each new view resets it.
     */
    public static int nOpenType = PAGE_OPEN_TYPE_DEFAULT;
    private View[] children;
    private ViewGroup parent;
    /**
     * Scroll offset that reaches page 1, equal to the width of page 0.
     */
    private int scrollToViewPos;
    /**
     * off left view
     */
    private View vLeftEmptyView;
    /**
     * Set the first time onTouchEvent reveals the left empty view, so that reveal happens once per
     * view.
     */
    private boolean isShowingLeft=false;

    /**
     * Lets the owner claim a touch at raw screen coordinates; returning true stops this view from
     * intercepting it.
     */
    public interface RoomHorizontalScrollListener{
        public boolean iseatTouch(int x , int y);
    }

    private RoomHorizontalScrollListener mRoomHorizontalScrollListener;

    public RoomHorizontalScrollListener getmRoomHorizontalScrollListener() {
        return mRoomHorizontalScrollListener;
    }

    public void setmRoomHorizontalScrollListener(RoomHorizontalScrollListener mRoomHorizontalScrollListener) {
        this.mRoomHorizontalScrollListener = mRoomHorizontalScrollListener;
    }

    public RoomHorizontalScrollView(Context context) {
        super(context);
        init();
    }

    public RoomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoomHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RoomHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The view starts INVISIBLE and is shown only after the layout listener has scrolled to page
     * 1.
     */
    private void init() {
        setHorizontalScrollBarEnabled(false);
        setHorizontalFadingEdgeEnabled(false);
        setVerticalFadingEdgeEnabled(false);
        setVisibility(INVISIBLE);
        isShowingLeft=false;
        nOpenType = PAGE_OPEN_TYPE_DEFAULT;
    }


    /**
     * This view's first child must be a ViewGroup; pages are appended to it hidden and become
     * visible in the layout listener.
     */
    public void initViews(View[] children,View vLeftEmptyView) {
        this.vLeftEmptyView=vLeftEmptyView;
        this.children=children;
        parent = (ViewGroup)getChildAt(0);
        for(int i=0;i<children.length;i++)
        {
            children[i].setVisibility(INVISIBLE);
            parent.addView(children[i]);
        }
        // set on global layout listener,for jude screen orientation change,and invoke onLayout again
        ViewTreeObserver.OnGlobalLayoutListener onGlLayoutistener = new MenuOnGlobalLayoutListener(parent,children);
        // The listener stays registered, so it runs on every layout pass but acts only when the
        // orientation flips.
        getViewTreeObserver().addOnGlobalLayoutListener(onGlLayoutistener);
    }


    /** for left menu listener */
    public class MenuOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private ViewGroup parent;
        private View[] children;
        /**
         * Starting UNDEFINED makes the first layout pass always rebuild the pages.
         */
        private int preOrientation = Configuration.ORIENTATION_UNDEFINED;
        public MenuOnGlobalLayoutListener(ViewGroup parent,View[] children)
        {
            this.parent=parent;
            this.children=children;
        }

        @Override
        public void onGlobalLayout() {
            final int width = getMeasuredWidth();
            final int height = getMeasuredHeight();
            // Orientation comes from this view's own size, e.g. 1080x1920 is portrait and
            // 1920x1080 landscape.
            int curOrientation = width > height ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
            if(curOrientation != preOrientation) {
                preOrientation = curOrientation;
                // Relies on the pages being the first children of parent, as initViews appended
                // them.
                parent.removeViewsInLayout(0, children.length);
                scrollToViewPos=0;
                Log.d(TAG, "parent1 start w:" + parent.getWidth() + ",h:" + parent.getHeight());
                for(int i=0;i<children.length;i++) {
                    children[i].setVisibility(VISIBLE);
                    // Each page is re-added at the view's exact width and height, so at 1920x1080
                    // page 1 starts at x=1920 and scrollToViewPos becomes 1920.
                    parent.addView(children[i], width, height);
                    if(i==0)
                    {
                        scrollToViewPos+=width;
                    }
                }
                Log.d(TAG, "parent1 end w:" + parent.getWidth() + ",h:" + parent.getHeight());
                // The scroll is posted to run after the current layout pass; scrollBy is relative
                // to the current offset and HorizontalScrollView clamps it to the content range.
                new android.os.Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        scrollBy(scrollToViewPos, 0);
                        nOpenType = PAGE_OPEN_TYPE_DEFAULT;
                        setVisibility(VISIBLE);
                        if (vLeftEmptyView != null) {
                            vLeftEmptyView.setVisibility(VISIBLE);
                        }
                    }
                });
            }
        }
    }

    //menu open and close
    private void menuSlideToNextPage(int nDirection)
    {
        // Writes the shared page state before scrolling, so every instance sees the new page at
        // once.
        nOpenType=nDirection;
        ViewGroup parent = (ViewGroup)getChildAt(0);
        {
            View ScrollView = null;

            // Any value other than the two page types leaves ScrollView null and nothing scrolls.
            if (nDirection==PAGE_OPEN_TYPE_DEFAULT) {
                ScrollView = parent.getChildAt(1);
            } else
            if (nDirection==PAGE_OPEN_TYPE_LEFT) {
                ScrollView = parent.getChildAt(0);
                // Opening the left page also shows the left empty view; returning to the default
                // page doesn't hide it here.
                vLeftEmptyView.setVisibility(VISIBLE);
            }

            if (ScrollView != null)
            {
                // Aligns the chosen page's left edge with this view's left edge.
                this.smoothScrollTo(ScrollView.getLeft(), 0);
            }
        }
    }

    protected final static int INVALID_POINTER = -1;


    protected final static int TOUCH_STATE_REST = 0;
    protected final static int TOUCH_STATE_SCROLLING = 1;

    private int mLastDownXPos=0;
    private int mLastDownYPos=0;
    private int mScrollDirect = SCROLL_UNKOWN; //0 unknown, 2 horizontal
    protected int mTouchState = TOUCH_STATE_REST;


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The base class still sees every event so its own drag tracking stays in step; its return
        // value is ignored.
        super.onInterceptTouchEvent(ev);


        final int action = ev.getAction();
        int nPosX=(int)ev.getRawX();
        int nPosY=(int)ev.getRawY();

        int MovePosX;
        int MovePosY;
        int MoveRage;
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:

                MovePosY= Math.abs(nPosY-mLastDownYPos);
                MovePosX= Math.abs(nPosX-mLastDownXPos);
                // The direction is settled once per gesture and not revisited until the next down.
                if (mScrollDirect==SCROLL_UNKOWN)
                {

                    if (MovePosY==0)
                    {
                        // A purely horizontal move needs more than 5 px to count.
                        if (MovePosX > 5)
                        {
                            mScrollDirect = SCROLL_HORIZONTA;
                            mTouchState = TOUCH_STATE_SCROLLING;
                        }
                    } else
                    {
                        // Integer division: dx 20 and dy 4 give 5, which counts as horizontal,
                        // while dx 20 and dy 6 give 3, which doesn't.
                        MoveRage=MovePosX/MovePosY;
                        if (MoveRage > 3) {
                            mScrollDirect = SCROLL_HORIZONTA;
                            mTouchState = TOUCH_STATE_SCROLLING;
                        }
                    }
                }

                break;
            case MotionEvent.ACTION_DOWN:
                mLastDownXPos=nPosX;
                mLastDownYPos=nPosY;

                mScrollDirect=SCROLL_UNKOWN;
                mTouchState = TOUCH_STATE_REST;

                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A release within 3 px of the down point counts as a tap and resets the touch
                // state; a longer one only resets the direction.
                MoveRage=Math.abs(nPosX-mLastDownXPos);
                mLastDownXPos=0;
                mLastDownYPos=0;
                if (MoveRage<=3)
                {
                    mTouchState = TOUCH_STATE_REST;
                } else {
                    mScrollDirect=SCROLL_UNKOWN;
                }

                break;

            default:
                break;
        }

        // After up or cancel the down position has just been cleared to 0, so those events are
        // never intercepted; a down at raw x 0 is treated the same way.
        if (mLastDownXPos==0)
        {
            return false;
        }
        else
        {
            if (mRoomHorizontalScrollListener!=null)
            {
                if (mRoomHorizontalScrollListener.iseatTouch(nPosX,nPosY))
                {
                    return false;
                }
            }
        }


        // True only once a horizontal drag has been recognised in this gesture.
        return mTouchState != TOUCH_STATE_REST;

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (nOpenType==PAGE_OPEN_TYPE_DEFAULT && !((ev.getRawX() - mLastDownXPos <0)) && !isShowingLeft) {  //会在ACTION_MOVE中触发，所以需在ACTION_UP验证是否左移，以免点击触发。

            // On the default page, the first event whose raw x is not left of the down position
            // reveals the left empty view before the base class scrolls.
            isShowingLeft=true;
            vLeftEmptyView.setVisibility(VISIBLE);
        }
        // The base class performs the finger-following scroll itself.
        boolean bresult = super.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:	//侧滑
            {

                // Distance is measured from the down position recorded during interception. For a
                // 1080 px wide view the threshold is 360: releasing 200 px away snaps back to the
                // current page, 400 px switches page.
                if(Math.abs(ev.getRawX()-mLastDownXPos)<getWidth()/3) //滑动距离不足三分之一时还原
                {
                    menuSlideToNextPage(nOpenType);
                    return false;
                }else
                {
                    // A rightward drag acts only on the default page and a leftward one only on
                    // the left page; other combinations request no snap.
                    if(ev.getRawX()-mLastDownXPos>0) //向右滑动
                    {
                        if(nOpenType==PAGE_OPEN_TYPE_DEFAULT) //出现左边侧滑菜单时
                        {
                            nOpenType=PAGE_OPEN_TYPE_LEFT;
                            menuSlideToNextPage(nOpenType);
                        }
                    }
                    else //向左滑动
                    {
                        if(nOpenType==PAGE_OPEN_TYPE_LEFT) //出现左边侧滑菜单时
                        {
                            nOpenType=PAGE_OPEN_TYPE_DEFAULT;
                            menuSlideToNextPage(nOpenType);
                        }
                    }
                }
                // Release events always report false from here.
                return false;
            }

            default:
                break;
        }

        return bresult;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // On a bounds change each page is laid out at the view's full size and the view is
        // scrolled by page 0's width, returning to the default page; e.g. r-l of 1080 gives
        // scrollToViewPos 1080.
        if (changed) {
            Log.d(TAG,"onLayout,changed:"+changed+",l:"+l+",t:"+t+",r:"+r+",b:"+b);
            scrollToViewPos=0;
            final int width = getMeasuredWidth();
            final int height = getMeasuredHeight();
            Log.d(TAG, "parent start w:"+width+",h:"+height);
            for(int i=0;children!=null&&i<children.length;i++) {
                children[i].layout(0, 0, r - l, b - t);
                if(i==0)
                {
                    scrollToViewPos+=r-l;
                }
            }
            Log.d(TAG, "parent end w:"+parent.getWidth()+",h:"+parent.getHeight());

            scrollBy(scrollToViewPos, 0);
            nOpenType = PAGE_OPEN_TYPE_DEFAULT;
        }
        // The base layout runs after the pages have been sized.
        super.onLayout(changed, l, t, r, b);
    }

}
