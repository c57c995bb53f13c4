/*
 * Fills RoomRankListActivity's tab strip, pager and content layout fields from the views found by
 * id, and clears them on unbind.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.framework.view.PagerSlidingTabStrip;

public class RoomRankListActivity$$ViewBinder<T extends com.solmera.xyclient.xytv.ui.activity.RoomRankListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails with the quoted field name when its id is missing, so the layout must
   * contain all three ids; castView converts each view to its field type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_roomrank_indicator, "field 'mPagerSlidingTabStrip'");
    target.mPagerSlidingTabStrip = finder.castView(view, R.id.id_roomrank_indicator, "field 'mPagerSlidingTabStrip'");
    view = finder.findRequiredView(source, R.id.id_roomrank_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.id_roomrank_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.id_roomrank_content, "field 'mContentView'");
    target.mContentView = finder.castView(view, R.id.id_roomrank_content, "field 'mContentView'");
  }

  /**
   * After this the activity's view fields are null, which any code running later must allow for.
   */
  @Override public void unbind(T target) {
    target.mPagerSlidingTabStrip = null;
    target.mViewPager = null;
    target.mContentView = null;
  }
}
