/*
 * Wires LiveListActivity to its layout: it finds the tab strip and the view pager by id, casts
 * them and stores them in the activity's fields. It also sends clicks on the back view to
 * closeSelf through a debouncing listener. unbind clears only the two fields and leaves the click
 * listener attached to the view.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.framework.view.PagerSlidingTabStrip;

public class LiveListActivity$$ViewBinder<T extends LiveListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_livelist_top_slidtab, "field 'mPagerSlidingTabStrip'");
    target.mPagerSlidingTabStrip = finder.castView(view, R.id.id_livelist_top_slidtab, "field 'mPagerSlidingTabStrip'");
    view = finder.findRequiredView(source, R.id.id_livelist_viewpager, "field 'mViewpager'");
    target.mViewpager = finder.castView(view, R.id.id_livelist_viewpager, "field 'mViewpager'");
    view = finder.findRequiredView(source, R.id.id_livelist_top_back, "method 'closeSelf'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.closeSelf(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mPagerSlidingTabStrip = null;
    target.mViewpager = null;
  }
}
