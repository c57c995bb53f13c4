/*
 * Shows a room's rankings as tabs of RoomRankFragment pages in a ViewPager with a sliding tab
 * strip, choosing the tabs from the type in the launching intent. parseIntent must set the user id
 * and type before initView builds the fragments from them. The activity then registers with
 * EventBus so that it closes when an anchor is chosen, and unregisters on destroy.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.event.ChooseAnchorEvent;
import com.solmera.xyclient.xytv.core.intent.RoomRankIntent;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.framework.view.PagerSlidingTabStrip;
import com.solmera.xyclient.xytv.ui.adapter.SlidTabViewPagerAdapter;
import com.solmera.xyclient.xytv.ui.bean.FragmentTabItem;
import com.solmera.xyclient.xytv.ui.fragment.RoomRankFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/*
* 直播间排行榜详情页面
* */
public class RoomRankListActivity extends BaseFragmentActivity {
    @Bind(R.id.id_roomrank_indicator)
    PagerSlidingTabStrip mPagerSlidingTabStrip;
    @Bind(R.id.id_roomrank_viewpager)
    ViewPager mViewPager;
    @Bind(R.id.id_roomrank_content)
    LinearLayout mContentView;

    private String userId;
    /**
     * A value of 1 gives three tabs (group, anchor, contribution) and 2 gives two (receive,
     * contribute); any other value, including the default 0, leaves the pager with no pages.
     */
    private int rankType=0;

    private List<FragmentTabItem> mFragmentList;
    /**
     * The receive and contribute fragments use RoomRankFragment type codes 0 and 1 for every rank
     * type; the code-2 group fragment exists only when rankType is 1.
     */
    private Fragment RankReceiveFragment;
    private Fragment RankContributeFragment;
    private Fragment RankGroupReceiveFragment;
    @Override
    protected void parseIntent() {
        // Without a JSON parameter, userId stays null and rankType stays 0.
        String JsonString = getIntentJsonParam();
        if (JsonString != null) {
            RoomRankIntent roomRankIntent = JSON.parseObject(JsonString, RoomRankIntent.class);
            userId = roomRankIntent.getUid();
            rankType=roomRankIntent.getType();
            Log.i(TAG,"userid== "+userId+",rankType== "+rankType);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSystemBarMode = BaseFragmentActivity.SystemBarMode.NONE;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roomranklist);
        ButterKnife.bind(this);
        initView();
        initData();
        // Registration comes after the views and tabs exist and is paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }
    @Override
    protected void initView() {
        super.initView();
        setWindowTitle(getText(R.string.room_rank_title).toString());
        vContentView=mContentView;
        RankReceiveFragment = new RoomRankFragment(0,userId);
        RankContributeFragment = new RoomRankFragment(1,userId);
        mFragmentList=new ArrayList<>();
        if(rankType==1){
            RankGroupReceiveFragment = new RoomRankFragment(2,userId);
            mFragmentList.add(new FragmentTabItem(getText(R.string.room_rank_subtitle_group).toString(), RankGroupReceiveFragment));
            mFragmentList.add(new FragmentTabItem(getText(R.string.room_rank_subtitle_anchor).toString(), RankReceiveFragment));
            mFragmentList.add(new FragmentTabItem(getText(R.string.room_rank_subtitle_gx).toString(), RankContributeFragment));
            // The offscreen limit matches the tab count, so every page stays alive once created.
            mViewPager.setOffscreenPageLimit(3);
        }else if(rankType==2) {
            mFragmentList.add(new FragmentTabItem(getText(R.string.room_rank_subtitle_receive).toString(), RankReceiveFragment));
            mFragmentList.add(new FragmentTabItem(getText(R.string.room_rank_subtitle_contribute).toString(), RankContributeFragment));
            mViewPager.setOffscreenPageLimit(2);
        }
        mViewPager.setAdapter(new SlidTabViewPagerAdapter(getSupportFragmentManager(), mFragmentList));
        // The strip is given the pager after the adapter is set, so it can build one tab per page.
        mPagerSlidingTabStrip.setViewPager(mViewPager);
    }

    /***
     * 选中主播后关闭排行榜页面
     * @param ev
     */
    public void onEventMainThread(ChooseAnchorEvent ev) {
        if(null!=ev) {
           this.finish();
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
        EventBus.getDefault().unregister(this);
    }

}
