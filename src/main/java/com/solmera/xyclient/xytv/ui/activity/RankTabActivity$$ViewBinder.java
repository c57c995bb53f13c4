/*
 * Attaches RankTabActivity's tab strip and pager to its fields and makes the back button call
 * closeSelf through a debounced click listener. The back button has no field, so unbind clears
 * only the two fields bound here.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmera.xyclient.xytv.R;

public class RankTabActivity$$ViewBinder<T extends RankTabActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_rank_top_slidtab, "field 'mPagerSlidingTabStrip'");
    target.mPagerSlidingTabStrip = finder.castView(view, R.id.id_rank_top_slidtab, "field 'mPagerSlidingTabStrip'");
    view = finder.findRequiredView(source, R.id.id_rank_viewpager, "field 'mViewpager'");
    target.mViewpager = finder.castView(view, R.id.id_rank_viewpager, "field 'mViewpager'");
    // A missing back button makes bind fail with a message naming closeSelf.
    view = finder.findRequiredView(source, R.id.id_rank_top_back, "method 'closeSelf'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.closeSelf(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mPagerSlidingTabStrip = null;
    target.mViewpager = null;
  }
}
