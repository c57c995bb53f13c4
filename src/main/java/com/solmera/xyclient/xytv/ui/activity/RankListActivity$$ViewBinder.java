/*
 * Attaches RankListActivity's header, tab and pager views to its fields and clicks. bind looks up
 * each id in source, checks the view against the field's declared type and stores it in target. It
 * also gives the first-, second- and third-place header views debounced click listeners that call
 * the matching on…Click method, and unbind sets every field it filled back to null. The activity
 * calls bind right after setContentView and unbind in onDestroy, so the fields can be used only
 * between those two calls.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmera.xyclient.xytv.R;

public class RankListActivity$$ViewBinder<T extends RankListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each value is stored in target before the next
    // findRequiredView overwrites it.
    View view;
    // findRequiredView fails on a missing id, naming the field in the quoted description; castView
    // fails if the view is not of the field's type.
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_indicator, "field 'mPagerSlidingTabStrip'");
    target.mPagerSlidingTabStrip = finder.castView(view, R.id.id_stickynavlayout_indicator, "field 'mPagerSlidingTabStrip'");
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.id_stickynavlayout_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.id_ranklist_sticky_layout, "field 'mStickyNavLayout'");
    target.mStickyNavLayout = finder.castView(view, R.id.id_ranklist_sticky_layout, "field 'mStickyNavLayout'");
    // topView is declared as a plain View, so it is stored without a cast step.
    view = finder.findRequiredView(source, R.id.id_top, "field 'topView'");
    target.topView = view;
    // The description names both the field and the click method because this one view serves both.
    view = finder.findRequiredView(source, R.id.id_rank_list_head_2th_small, "field 'm2thView' and method 'on2thClick'");
    target.m2thView = finder.castView(view, R.id.id_rank_list_head_2th_small, "field 'm2thView'");
    // The listener holds the final target and ignores rapid repeated taps; the called method
    // decides which ranking list the tap reads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.on2thClick();
      }
    });
    view = finder.findRequiredView(source, R.id.id_rank_list_2th_tv, "field 'm2thTv'");
    target.m2thTv = finder.castView(view, R.id.id_rank_list_2th_tv, "field 'm2thTv'");
    view = finder.findRequiredView(source, R.id.id_rank_list_head_1th_big, "field 'm1thView' and method 'on1thClick'");
    target.m1thView = finder.castView(view, R.id.id_rank_list_head_1th_big, "field 'm1thView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.on1thClick();
      }
    });
    view = finder.findRequiredView(source, R.id.id_rank_list_1th_tv, "field 'm1thTv'");
    target.m1thTv = finder.castView(view, R.id.id_rank_list_1th_tv, "field 'm1thTv'");
    view = finder.findRequiredView(source, R.id.id_rank_list_head_3th_small, "field 'm3thView' and method 'on3thClick'");
    target.m3thView = finder.castView(view, R.id.id_rank_list_head_3th_small, "field 'm3thView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.on3thClick();
      }
    });
    view = finder.findRequiredView(source, R.id.id_rank_list_3th_tv, "field 'm3thTv'");
    target.m3thTv = finder.castView(view, R.id.id_rank_list_3th_tv, "field 'm3thTv'");
    view = finder.findRequiredView(source, R.id.id_rank_list_head, "field 'mBgImg'");
    target.mBgImg = finder.castView(view, R.id.id_rank_list_head, "field 'mBgImg'");
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_topview, "field 'mTopContentView'");
    target.mTopContentView = finder.castView(view, R.id.id_stickynavlayout_topview, "field 'mTopContentView'");
  }

  @Override
  public void unbind(T target) {
    target.mPagerSlidingTabStrip = null;
    target.mViewPager = null;
    target.mStickyNavLayout = null;
    target.topView = null;
    target.m2thView = null;
    target.m2thTv = null;
    target.m1thView = null;
    target.m1thTv = null;
    target.m3thView = null;
    target.m3thTv = null;
    target.mBgImg = null;
    target.mTopContentView = null;
  }
}
