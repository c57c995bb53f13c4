/*
 * Connects MainActivity's fields and click handlers to the views of its inflated layout. bind
 * looks up each required view by id, stores it in the activity's non-private field (cast to the
 * field's type where needed) and attaches debouncing click listeners that forward taps to the
 * activity's handler methods. unbind later nulls the stored fields.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solmera.xyclient.xytv.R;

public class MainActivity$$ViewBinder<T extends com.solmera.xyclient.xytv.ui.activity.MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are searched in; with ButterKnife.bind(activity) that is the
   * activity itself. findRequiredView throws with the quoted description when an id is absent, so
   * every id below must exist in the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // No castView call is needed here or on the next pair, because both target fields are declared
    // as plain View.
    view = finder.findRequiredView(source, R.id.id_home_container_layout, "field 'tab_home_containner'");
    target.tab_home_containner = view;
    view = finder.findRequiredView(source, R.id.home_bottom_layout, "field 'home_bottom_containner'");
    target.home_bottom_containner = view;
    // This one view backs both a field and a click handler, so it is looked up once and reused for
    // the listener that follows.
    view = finder.findRequiredView(source, R.id.id_verison_guide_img, "field 'mGuideView' and method 'onClickGuide'");
    target.mGuideView = finder.castView(view, R.id.id_verison_guide_img, "field 'mGuideView'");
    // DebouncingOnClickListener ignores clicks that arrive before the previous debounced click has
    // finished posting, so a rapid double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickGuide();
      }
    });
    view = finder.findRequiredView(source, R.id.id_home_top_slidtab, "field 'mHomeSlidingTabStrip'");
    target.mHomeSlidingTabStrip = finder.castView(view, R.id.id_home_top_slidtab, "field 'mHomeSlidingTabStrip'");
    view = finder.findRequiredView(source, R.id.id_tag_iv, "field 'tagIv'");
    target.tagIv = finder.castView(view, R.id.id_tag_iv, "field 'tagIv'");
    view = finder.findRequiredView(source, R.id.id_home_viewpager, "field 'mHomeViewpager'");
    target.mHomeViewpager = finder.castView(view, R.id.id_home_viewpager, "field 'mHomeViewpager'");
    view = finder.findRequiredView(source, R.id.id_me_notice_news, "field 'tvUnreadNewNum'");
    target.tvUnreadNewNum = finder.castView(view, R.id.id_me_notice_news, "field 'tvUnreadNewNum'");
    view = finder.findRequiredView(source, R.id.id_me_notice_bar, "field 'barUnreadNumTv'");
    target.barUnreadNumTv = finder.castView(view, R.id.id_me_notice_bar, "field 'barUnreadNumTv'");
    // Views bound only for a click are not kept on the target, so unbind has nothing to clear for
    // them and their listeners stay on the views.
    view = finder.findRequiredView(source, R.id.id_home_bottom_btn_live, "method 'onClickStartLiving'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickStartLiving();
      }
    });
    view = finder.findRequiredView(source, R.id.id_home_tab_item_home, "method 'onClickTabHome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickTabHome();
      }
    });
    view = finder.findRequiredView(source, R.id.id_home_tab_item_bar, "method 'onClickTabBar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickTabBar();
      }
    });
    view = finder.findRequiredView(source, R.id.id_home_tab_item_friends, "method 'onClickFriends'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickFriends();
      }
    });
    view = finder.findRequiredView(source, R.id.id_home_tab_me, "method 'onClickTabMe'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickTabMe();
      }
    });
    view = finder.findRequiredView(source, R.id.id_home_top_rank, "method 'onClickShowMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickShowMore();
      }
    });
    view = finder.findRequiredView(source, R.id.id_home_top_search, "method 'onClickSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSearch();
      }
    });
  }

  /**
   * Drops only the eight field references assigned in bind, so the activity stops holding those
   * views; the click listeners set in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.tab_home_containner = null;
    target.home_bottom_containner = null;
    target.mGuideView = null;
    target.mHomeSlidingTabStrip = null;
    target.tagIv = null;
    target.mHomeViewpager = null;
    target.tvUnreadNewNum = null;
    target.barUnreadNumTv = null;
  }
}
