/*
 * Dialog fragment showing a room's rankings as swipeable tabs. setData stores a user id and rank
 * type, and both are written to and read back from saved state so a re-created dialog keeps them.
 * onCreateView inflates the layout, builds the tab list that rankType selects and registers with
 * EventBus. Any ChooseAnchorEvent then dismisses the dialog, and onDestroy unregisters it.
 */
package com.solmera.xyclient.xytv.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.event.ChooseAnchorEvent;
import com.solmera.xyclient.xytv.framework.view.PagerSlidingTabStrip;
import com.solmera.xyclient.xytv.ui.adapter.SlidTabViewPagerAdapter;
import com.solmera.xyclient.xytv.ui.bean.FragmentTabItem;
import com.solmera.xyclient.xytv.ui.fragment.RoomRankFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房间榜单
 */
public class RoomRankListDialog extends DialogFragment {

    private PagerSlidingTabStrip mPagerSlidingTabStrip;

    private ViewPager mViewPager;

    /**
     * Selects the tab set: 0 gives two contribution tabs, 1 three tabs, 2 two tabs; any other
     * value gives an adapter with no tabs.
     */
    private int rankType = 0;
    private String userId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a re-created fragment has saved state; on first creation the values from setData
        // stay.
        if (savedInstanceState != null) {
            userId = savedInstanceState.getString("user_id");
            rankType = savedInstanceState.getInt("rank_type");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("user_id", userId);
        outState.putInt("rank_type", rankType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature is removed before the layout is inflated into the dialog, since window
        // features must be requested before content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_room_rank_layout, container);
        mPagerSlidingTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.id_roomrank_indicator);
        mViewPager = (ViewPager) view.findViewById(R.id.id_roomrank_viewpager);
        // initView reads rankType and userId, so setData must be called before the view is
        // created; a dialog the system re-creates reads both back from its saved state.
        initView();
        // Registration here is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        return view;
    }

    public void setData(String userId, int rankType){
        this.userId = userId;
        this.rankType = rankType;
    }

    private void initView() {
        FragmentManager fragmentManager = getChildFragmentManager();
        List<FragmentTabItem> mFragmentList = new ArrayList<FragmentTabItem>();
        // Type 0 lists the this-period contribution page, fragment type 4, before the total, type
        // 3; a limit of 2 keeps both pages alive.
        if (rankType == 0) {
            RoomRankFragment rankContributeFragment = new RoomRankFragment(3, userId);
            RoomRankFragment rankThisContributeFragment = new RoomRankFragment(4, userId);

            mFragmentList.add(new FragmentTabItem(getText(R.string.room_rank_subtitle_contribute_this).toString(), rankThisContributeFragment));
            mFragmentList.add(new FragmentTabItem(getText(R.string.room_rank_subtitle_contribute_total).toString(), rankContributeFragment));

            mViewPager.setOffscreenPageLimit(2);
        } else {
            // Both fragments are built for types 1 and 2 alike; only their order and titles differ
            // below.
            RoomRankFragment rankContributeFragment = new RoomRankFragment(1, userId);
            RoomRankFragment rankReceiveFragment = new RoomRankFragment(0, userId);
            // Type 1 orders group (2), anchor (0) and contribution (1); a limit of 3 keeps all
            // three pages alive.
            if (rankType == 1) {
                RoomRankFragment rankGroupReceiveFragment = new RoomRankFragment(2, userId);
                mFragmentList.add(new FragmentTabItem(getText(R.string.room_rank_subtitle_group).toString(), rankGroupReceiveFragment));
                mFragmentList.add(new FragmentTabItem(getText(R.string.room_rank_subtitle_anchor).toString(), rankReceiveFragment));
                mFragmentList.add(new FragmentTabItem(getText(R.string.room_rank_subtitle_gx).toString(), rankContributeFragment));

                mViewPager.setOffscreenPageLimit(3);
            } else if (rankType == 2) {
                mFragmentList.add(new FragmentTabItem(getText(R.string.room_rank_subtitle_receive).toString(), rankReceiveFragment));
                mFragmentList.add(new FragmentTabItem(getText(R.string.room_rank_subtitle_contribute).toString(), rankContributeFragment));
                mViewPager.setOffscreenPageLimit(2);
            }
        }
        // Pages use the child fragment manager, so they belong to this dialog and not to the
        // activity.
        mViewPager.setAdapter(new SlidTabViewPagerAdapter(fragmentManager, mFragmentList));
        // The tab strip is attached after the adapter is set so it can read the page titles.
        mPagerSlidingTabStrip.setViewPager(mViewPager);
    }

    /**
     * 点击主播
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChooseAnchorEvent ev) {
        // Any non-null event dismisses the dialog, whatever anchor it carries.
        if (ev != null) {
            dismiss();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
