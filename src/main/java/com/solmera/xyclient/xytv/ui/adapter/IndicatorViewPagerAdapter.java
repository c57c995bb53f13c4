/*
 * Pages through a fixed array of image resource ids, with one new IndicatorFragment for each page
 * position.
 */
package com.solmera.xyclient.xytv.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solmera.xyclient.xytv.ui.fragment.base.IndicatorFragment;

public class IndicatorViewPagerAdapter extends FragmentPagerAdapter {

    private int[] imgSourceList;

    public IndicatorViewPagerAdapter(FragmentManager fm, int[] imgSourceList) {
        super(fm);
        this.imgSourceList = imgSourceList;
    }

    @Override
    public Fragment getItem(int position) {

        // Indexes the array directly; the pager asks only for positions below getCount. The array
        // must be non-null, because getCount reads its length.
        return new IndicatorFragment(imgSourceList[position]);
    }

    @Override
    public int getCount() {
        return imgSourceList.length;
    }
}
