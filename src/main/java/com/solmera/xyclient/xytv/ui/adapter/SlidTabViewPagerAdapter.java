package com.solmera.xyclient.xytv.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solmera.xyclient.xytv.ui.bean.FragmentTabItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter for tab strips: one page per FragmentTabItem, the item's title as the tab text.
 */
public class SlidTabViewPagerAdapter extends FragmentPagerAdapter {

    private List<FragmentTabItem> mList = new ArrayList<>();

    public SlidTabViewPagerAdapter(FragmentManager fm, List<FragmentTabItem> list) {
        super(fm);
        if (list != null) {
            mList.addAll(list);
        }
    }

    /**
     * Replaces the pages and notifies the pager (a null list empties it).
     */
    public void setList(List<FragmentTabItem> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mList.get(position).getTitle();
    }
}
