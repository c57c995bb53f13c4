/*
 * Wires eleven views of the ranking page to the fragment's fields, and clears them all on unbind.
 * Each view is looked up by id and must exist. A missing view, or one of the wrong type, makes
 * bind fail with the field named in the message. The three podium badges also get click listeners
 * that call on1thClick, on2thClick or on3thClick on the fragment.
 */
package com.solmera.xyclient.xytv.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.framework.view.PagerSlidingTabStrip;
import com.solmera.xyclient.xytv.framework.view.StickyNavLayout;
import com.solmera.xyclient.xytv.ui.view.rank.RankListBigView;
import com.solmera.xyclient.xytv.ui.view.rank.RankListSmallView;

public class RankListFragment$$ViewBinder<T extends RankListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_indicator, "field 'mPagerSlidingTabStrip'");
    target.mPagerSlidingTabStrip = (PagerSlidingTabStrip) finder.castView(view, R.id.id_stickynavlayout_indicator, "field 'mPagerSlidingTabStrip'");
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_viewpager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.id_stickynavlayout_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.id_ranklist_sticky_layout, "field 'mStickyNavLayout'");
    target.mStickyNavLayout = (StickyNavLayout) finder.castView(view, R.id.id_ranklist_sticky_layout, "field 'mStickyNavLayout'");
    view = finder.findRequiredView(source, R.id.id_top, "field 'topView'");
    // topView is stored as a plain View, so it needs no cast; RankListFragment.updateData checks
    // it for null to tell whether the views are still bound.
    target.topView = view;
    view = finder.findRequiredView(source, R.id.id_rank_list_head_2th_small, "field 'm2thView' and method 'on2thClick'");
    target.m2thView = (RankListSmallView) finder.castView(view, R.id.id_rank_list_head_2th_small, "field 'm2thView'");
    // The listener calls back through the captured target. DebouncingOnClickListener ignores
    // further taps on any debounced view until the main thread has handled the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.on2thClick();
      }
    });
    view = finder.findRequiredView(source, R.id.id_rank_list_2th_tv, "field 'm2thTv'");
    target.m2thTv = (TextView) finder.castView(view, R.id.id_rank_list_2th_tv, "field 'm2thTv'");
    view = finder.findRequiredView(source, R.id.id_rank_list_head_1th_big, "field 'm1thView' and method 'on1thClick'");
    target.m1thView = (RankListBigView) finder.castView(view, R.id.id_rank_list_head_1th_big, "field 'm1thView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.on1thClick();
      }
    });
    view = finder.findRequiredView(source, R.id.id_rank_list_1th_tv, "field 'm1thTv'");
    target.m1thTv = (TextView) finder.castView(view, R.id.id_rank_list_1th_tv, "field 'm1thTv'");
    view = finder.findRequiredView(source, R.id.id_rank_list_head_3th_small, "field 'm3thView' and method 'on3thClick'");
    target.m3thView = (RankListSmallView) finder.castView(view, R.id.id_rank_list_head_3th_small, "field 'm3thView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.on3thClick();
      }
    });
    view = finder.findRequiredView(source, R.id.id_rank_list_3th_tv, "field 'm3thTv'");
    target.m3thTv = (TextView) finder.castView(view, R.id.id_rank_list_3th_tv, "field 'm3thTv'");
    // mBgImg is the header image that RankListFragment fills with the first-ranked user's picture.
    view = finder.findRequiredView(source, R.id.id_rank_list_head, "field 'mBgImg'");
    target.mBgImg = (SimpleDraweeView) finder.castView(view, R.id.id_rank_list_head, "field 'mBgImg'");
  }

  @Override
  public void unbind(T target) {
    // Clearing these lets late responses in RankListFragment see topView as null; the click
    // listeners set in bind stay on the views.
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
  }
}
