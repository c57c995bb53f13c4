/*
 * ButterKnife binder for PlayBackListActivity. bind looks up the tab strip and the ViewPager by id
 * and casts them to their field types, throwing with the quoted field name if either is missing or
 * of the wrong class. unbind nulls both fields.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.framework.view.PagerSlidingTabStrip;

public class PlayBackListActivity$$ViewBinder<T extends PlayBackListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_playbacklist_top_slidtab, "field 'mPagerSlidingTabStrip'");
    target.mPagerSlidingTabStrip = (PagerSlidingTabStrip) finder.castView(view, R.id.id_playbacklist_top_slidtab, "field 'mPagerSlidingTabStrip'");
    view = finder.findRequiredView(source, R.id.id_playbacklist_viewpager, "field 'mViewpager'");
    target.mViewpager = (ViewPager) finder.castView(view, R.id.id_playbacklist_viewpager, "field 'mViewpager'");
  }

  @Override public void unbind(T target) {
    target.mPagerSlidingTabStrip = null;
    target.mViewpager = null;
  }
}
