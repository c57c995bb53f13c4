/*
 * Shows a centered horizontal row of small round dots, one per page of an attached ViewPager, and
 * lights the dot of the current page. setViewPager swaps the page-change listener and rebuilds the
 * dots from the adapter's count at that moment. After that, page selections only recolor the
 * existing dots through onPageSelected.
 */
package com.solmera.xyclient.xytv.framework.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of dots, one per page of a ViewPager; the dot of the current page is highlighted.
 */
public class CircleIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private static final int DOT_SIZE_DP = 6;
    private static final int DOT_MARGIN_DP = 3;
    /**
     * Fully opaque white marks the current page; COLOR_NORMAL is the same white with a lower alpha
     * byte, so the other dots look dimmer.
     */
    private static final int COLOR_SELECTED = 0xFFFFFFFF;
    private static final int COLOR_NORMAL = 0x66FFFFFF;

    private ViewPager mViewPager;

    public CircleIndicator(Context context) {
        super(context);
        init();
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Detaches from any previous pager before attaching, so an old pager stops recoloring these
     * dots; passing null just clears the row.
     */
    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        if (mViewPager != null) {
            mViewPager.addOnPageChangeListener(this);
        }
        createDots();
    }

    private void createDots() {
        removeAllViews();
        if (mViewPager == null) {
            return;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        // A pager without an adapter counts as zero pages and so gets no dots.
        int count = adapter != null ? adapter.getCount() : 0;
        // A single page needs no indicator.
        if (count <= 1) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: at density 1.5 the 6 dp dot
        // gives 9.5, cast to 9, and the 3 dp margin gives 5.0, cast to 5.
        int size = (int) (DOT_SIZE_DP * density + 0.5f);
        int margin = (int) (DOT_MARGIN_DP * density + 0.5f);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            addView(dot, lp);
        }
        // The new dots have no background until this call, so without it nothing would show before
        // the first page change.
        updateDots(mViewPager.getCurrentItem());
    }

    /**
     * Gives every child a fresh oval drawable in the selected or normal color; an index outside
     * the child range leaves all dots dimmed.
     */
    private void updateDots(int selected) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == selected ? COLOR_SELECTED : COLOR_NORMAL);
            getChildAt(i).setBackgroundDrawable(shape);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateDots(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
