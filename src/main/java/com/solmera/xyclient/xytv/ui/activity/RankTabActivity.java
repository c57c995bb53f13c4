/*
 * Hosts the top-level ranking page, a pager with two tabs (star and rich), each holding a
 * RankListFragment built from its own RankIntent with a ranking id, a title and a unit string.
 * onCreate sets the layout, binds the views and builds the pager, and the back button finishes the
 * activity.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.intent.RankIntent;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.framework.view.PagerSlidingTabStrip;
import com.solmera.xyclient.xytv.ui.adapter.SlidTabViewPagerAdapter;
import com.solmera.xyclient.xytv.ui.bean.FragmentTabItem;
import com.solmera.xyclient.xytv.ui.fragment.RankListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜页面
 */
public class RankTabActivity extends BaseFragmentActivity {

    @Bind(R.id.id_rank_top_slidtab)
    PagerSlidingTabStrip mPagerSlidingTabStrip;

    @Bind(R.id.id_rank_viewpager)
    ViewPager mViewpager;


    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_rank_tab);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        List<FragmentTabItem> mFragmentList = new ArrayList<FragmentTabItem>();
        // Each tab uses the same title string for its RankIntent title and its tab label.
        Fragment fragmentStar = RankListFragment.newInstance(new RankIntent("star_rank", getString(R.string.rank_star_title), getString(R.string.rank_star_unit)));
        Fragment fragmentRich = RankListFragment.newInstance(new RankIntent("rich_rank", getString(R.string.rank_rich_title), getString(R.string.rank_rich_unit)));
        mFragmentList.add(new FragmentTabItem(getString(R.string.rank_star_title), fragmentStar));
        mFragmentList.add(new FragmentTabItem(getString(R.string.rank_rich_title), fragmentRich));

        // The limit equals the number of pages, so both fragments stay alive while swiping.
        mViewpager.setOffscreenPageLimit(mFragmentList.size());
        // The adapter starts with no list; the fragments arrive through setList after the pager
        // and tab strip are linked, whereas RankListActivity passes them to the constructor.
        SlidTabViewPagerAdapter mSlidTabViewPagerAdapter = new SlidTabViewPagerAdapter(getSupportFragmentManager(), null);
        mViewpager.setAdapter(mSlidTabViewPagerAdapter);
        mPagerSlidingTabStrip.setViewPager(mViewpager);
        mSlidTabViewPagerAdapter.setList(mFragmentList);

        // Tab text colors come from a state list and the indicator from the app's base color.
        mPagerSlidingTabStrip.setTextColorStateListResource(R.drawable.home_topsingle_textcolor);
        mPagerSlidingTabStrip.setIndicatorColorResource(R.color.app_base_color);
    }

    @OnClick(R.id.id_rank_top_back)
    public void closeSelf(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind nulls the two bound fields after the base class teardown.
        ButterKnife.unbind(this);
    }
}
