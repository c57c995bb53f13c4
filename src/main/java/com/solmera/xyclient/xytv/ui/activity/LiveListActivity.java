/*
 * Shows one tab per game, built from a JSON array of game items passed in the intent. Each tab
 * holds a VideoPlayListFragment created from that game's id and the value 5. The pager starts on
 * the item flagged as selected. ButterKnife binds the tab strip and pager in onCreate before
 * initView uses them, and onDestroy unbinds them.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.intent.GameTagIntent;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.framework.view.PagerSlidingTabStrip;
import com.solmera.xyclient.xytv.net.http.bean.GameListItem;
import com.solmera.xyclient.xytv.ui.adapter.SlidTabViewPagerAdapter;
import com.solmera.xyclient.xytv.ui.bean.FragmentTabItem;
import com.solmera.xyclient.xytv.ui.fragment.VideoPlayListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示同一个分类游戏的直播列表 直播间。
 */
public class LiveListActivity extends BaseFragmentActivity {
	@Bind(R.id.id_livelist_top_slidtab)
	PagerSlidingTabStrip mPagerSlidingTabStrip;
	@Bind(R.id.id_livelist_viewpager)
	ViewPager mViewpager;

	/**
	 * Starts as an empty list, so initView's size check works when the intent has no JSON.
	 */
	private List<GameListItem> gameList = new ArrayList<>();

	@Override
	protected void parseIntent() {
		String JsonString = getIntentJsonParam();
		if (JsonString != null) {
			gameList = JSON.parseArray(JsonString, GameListItem.class);
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_livelist);
		ButterKnife.bind(this);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		List<FragmentTabItem> mFragmentList = new ArrayList<FragmentTabItem>();
		// With no games, no adapter is set and the tab strip stays unattached.
		if (gameList.size() > 0) {
			int selindex = 0;
			for (int i = 0; i < gameList.size(); i++) {
				Fragment listFragment = VideoPlayListFragment.newInstance(new GameTagIntent(gameList.get(i).getGame_id(),
						5));
				mFragmentList.add(new FragmentTabItem(gameList.get(i).getGame_name(), listFragment));
				if (gameList.get(i).isSelected()) {
					// If several items are flagged, the last one wins; if none is flagged, the
					// first tab (0) is shown.
					selindex = i;
				}
			}
			// The offscreen limit equals the tab count, so every game's fragment stays alive while
			// the user swipes between tabs.
			mViewpager.setOffscreenPageLimit(mFragmentList.size());
			SlidTabViewPagerAdapter mSlidTabViewPagerAdapter = new SlidTabViewPagerAdapter(getSupportFragmentManager(), null);
			mSlidTabViewPagerAdapter.setList(mFragmentList);
			mViewpager.setAdapter(mSlidTabViewPagerAdapter);
			mPagerSlidingTabStrip.setViewPager(mViewpager);
			mPagerSlidingTabStrip.setTextColorStateListResource(R.drawable.home_topsingle_textcolor);
			mPagerSlidingTabStrip.setIndicatorColorResource(R.color.app_base_color);
			// selindex is always below the count, so min never changes it: with 3 games, selindex
			// is at most 2.
			mViewpager.setCurrentItem(Math.min(selindex, mSlidTabViewPagerAdapter.getCount()));
		}
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
	}

	@OnClick(R.id.id_livelist_top_back)
	public void closeSelf(View view) {
		finish();
	}
}
