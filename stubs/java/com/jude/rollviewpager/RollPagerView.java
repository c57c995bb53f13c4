/*
 * Stand-in for RollViewPager's RollPagerView: a FrameLayout holding a ViewPager and an optional
 * hint view at the bottom. With a LoopPagerAdapter it pages on endlessly and, while attached and
 * holding two or more items, turns the page every play delay.
 */
package com.jude.rollviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.jude.rollviewpager.adapter.LoopPagerAdapter;

public class RollPagerView extends FrameLayout {
    private final ViewPager viewPager;
    private HintView hintView;
    private PagerAdapter adapter;
    private int playDelay = 3000;
    private boolean attached;

    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getCount() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount());
            }
            schedulePlay();
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollPagerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView != null) {
                    hintView.setCurrent(position % Math.max(1, realCount()));
                }
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        onDataChanged();
    }

    public void setPlayDelay(int delay) {
        playDelay = delay;
        schedulePlay();
    }

    public void setHintView(HintView hintView) {
        if (this.hintView instanceof View) {
            removeView((View) this.hintView);
        }
        this.hintView = hintView;
        if (hintView instanceof View) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            int pad = (int) (8 * getResources().getDisplayMetrics().density);
            ((View) hintView).setPadding(pad, pad, pad, pad);
            addView((View) hintView, lp);
            hintView.initView(realCount(), Gravity.CENTER);
        }
    }

    /** Called by LoopPagerAdapter when its items change: back to the first item, hints rebuilt. */
    public void onDataChanged() {
        int real = realCount();
        if (adapter instanceof LoopPagerAdapter && real > 1) {
            viewPager.setCurrentItem(real * (adapter.getCount() / real / 2), false);
        } else if (adapter != null && adapter.getCount() > 0) {
            viewPager.setCurrentItem(0, false);
        }
        if (hintView != null) {
            hintView.initView(real, Gravity.CENTER);
        }
        schedulePlay();
    }

    private int realCount() {
        if (adapter instanceof LoopPagerAdapter) {
            return ((LoopPagerAdapter) adapter).getRealCount();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    private void schedulePlay() {
        removeCallbacks(playTask);
        if (attached && playDelay > 0 && adapter != null && realCount() > 1) {
            postDelayed(playTask, playDelay);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        schedulePlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        removeCallbacks(playTask);
        super.onDetachedFromWindow();
    }
}
