/*
 * Builds one clickable text tab per page title of a ViewPager inside a horizontally scrolling row
 * and draws an indicator line under the current tab. setViewPager wires two inputs: page-change
 * callbacks, which move the line, scroll the row and mark the selected tab; and an adapter
 * observer, which rebuilds all tabs through notifyDataSetChanged. currentPosition and
 * currentPositionOffset are shared between the scroll callbacks and onDraw, which interpolates the
 * line between neighboring tabs.
 */
package com.solmera.xyclient.xytv.framework.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable row of tabs, one per page title of a ViewPager, with an indicator line under the
 * current tab that follows the pager while it scrolls. The selected tab's text is "selected", so a
 * color state list set with setTextColorStateListResource marks it. The tabs follow the pager
 * adapter's data changes, so titles set after setViewPager show too.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewPager pager;
    /**
     * The adapter that adapterObserver is registered with, kept so the observer can be removed
     * when another pager is set.
     */
    private PagerAdapter observedAdapter;
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };
    private int tabCount;
    /**
     * The page index and the 0..1 fraction toward the next page; the pager callbacks write them
     * and onDraw reads them.
     */
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;

    private int indicatorColor = 0xFF666666;
    private int indicatorHeight;
    private int tabPadding;
    private int textSize;
    private ColorStateList tabTextColor;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport stretches the tab container to at least the strip's width, so a few
        // weighted tabs spread across it instead of bunching at the left.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        indicatorHeight = dp(2);
        tabPadding = dp(12);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        indicatorPaint.setStyle(Paint.Style.FILL);
    }

    private int dp(int value) {
        // The cast truncates: at density 1.5, 2 dp gives 3 px and 52 dp gives 78 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(this);
        }
        this.pager = pager;
        if (pager == null || pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(this);
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(adapterObserver);
        }
        observedAdapter = pager.getAdapter();
        // Registering on the new adapter only after unregistering from the old one ties rebuilds
        // to the current pager alone.
        observedAdapter.registerDataSetObserver(adapterObserver);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Rebuilds every tab and reads pager directly, so it must only be called after
        // setViewPager has accepted a pager with an adapter.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null title becomes an empty tab rather than a missing one, so tab indices stay
            // equal to page indices.
            addTextTab(i, title != null ? title.toString() : "");
        }
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0f;
        updateTabStyles();
    }

    private void addTextTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(position);
            }
        });
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        // Tabs share the width equally; when they do not fit, the strip scrolls.
        tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
    }

    private void updateTabStyles() {
        // Reads the selection from the pager itself, not from currentPosition, so mid-scroll
        // offsets never change which tab is marked.
        int selected = pager != null ? pager.getCurrentItem() : 0;
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                if (tabTextColor != null) {
                    tab.setTextColor(tabTextColor);
                }
                tab.setSelected(i == selected);
            }
        }
    }

    private void scrollToChild(int position, int offset) {
        if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        // Example: tab 2 at left 400 with offset 50 scrolls to 450 - dp(52), while the first tab
        // at rest scrolls to 0 with no adjustment; HorizontalScrollView clamps the value to its
        // scroll range.
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) {
            // Keep the previous tab partly in view.
            newScrollX -= dp(52);
        }
        scrollTo(newScrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        int height = getHeight();
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Between two tabs the line moves and stretches with the scroll offset.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        indicatorPaint.setColor(indicatorColor);
        // The line is inset by tabPadding on both sides, so it spans the tab minus its side
        // padding, and it fills the bottom indicatorHeight pixels.
        canvas.drawRect(lineLeft + tabPadding, height - indicatorHeight, lineRight - tabPadding, height, indicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPosition = position;
        currentPositionOffset = positionOffset;
        if (position < tabsContainer.getChildCount()) {
            // The pixel offset is the fraction times the current tab's width, so the row scrolls
            // in step with the swipe.
            scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
        }
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // When scrolling settles, snaps the row to the selected tab with no partial offset.
        if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
            scrollToChild(pager.getCurrentItem(), 0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Clears the offset so the line sits fully under the selected tab even before further
        // scroll callbacks arrive.
        currentPosition = position;
        currentPositionOffset = 0f;
        updateTabStyles();
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        // Redraws so the line takes the new color at once.
        this.indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    public void setTextColorStateListResource(int resId) {
        // Reapplies styles to the existing tabs; tabs built later get the color through
        // updateTabStyles in notifyDataSetChanged.
        this.tabTextColor = getResources().getColorStateList(resId);
        updateTabStyles();
    }
}
