/*
 * Feeds a RecyclerView of gift cells from its own copy of a gift list. setDataList replaces that
 * copy's contents and redraws. Every in-range position reports one view type, and
 * onCreateViewHolder answers that type with a GiftCellViewHolder built on the room_giftcell
 * layout. onBindViewHolder then fills that holder with the gift at its position. isNeedUpdate
 * tells whether either of two gift ids is on this adapter's list.
 */
package com.solmera.xyclient.xytv.ui.adapter;

import android.util.Log;
import android.view.ViewGroup;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.net.http.bean.GiftItem;
import com.solmera.xyclient.xytv.ui.bean.BaseRecyclerViewItem;
import com.solmera.xyclient.xytv.ui.viewholder.BaseRecyclerViewHolder;
import com.solmera.xyclient.xytv.ui.viewholder.ListViewItemClickListener;
import com.solmera.xyclient.xytv.ui.viewholder.GiftCellViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：礼物adapter
 */
public class GiftListAdapter extends BaseRecyclerViewAdapter<BaseRecyclerViewItem> {
    private ListViewItemClickListener mListViewItemClickListener;
    private final String TAG = GiftListAdapter.class.getSimpleName();

    private final int VIEW_TYPE_DEFAULT = 1;

    private List<GiftItem> mDataList;

    /**
     * The list is created on first use and then cleared and refilled each time, so the adapter
     * never shares the caller's list object.
     */
    public void setDataList(List list) {
        if (mDataList == null) {
            mDataList = new ArrayList<GiftItem>();
        }

        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns true as soon as one held gift's gid equals curId or preId. For gids [g1,g2], curId
     * g3 and preId g2 give true; an empty or unset list gives false.
     */
    public boolean isNeedUpdate(String curId, String preId) {
        if (mDataList != null) {
            for (int i = 0; i < mDataList.size(); ++i) {
                GiftItem tmpItem = mDataList.get(i);
                if (tmpItem.getGid().equals(curId) || tmpItem.getGid().equals(preId)) {
                    return true;
                }
            }
        }

        return false;
    }


    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public BaseRecyclerViewItem getItem(int postion) {
        // Missing or out-of-range positions fall back to the base class result.
        if (null != mDataList && postion >= 0 && postion < mDataList.size()) {
            return mDataList.get(postion);
        }

        return super.getItem(postion);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end of the list fall back to the base class view type.
        if (mDataList != null && position < mDataList.size()) {
            return VIEW_TYPE_DEFAULT;
        }

        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder<BaseRecyclerViewItem> holder, int position) {
        if (holder != null && null != mDataList) {

            holder.onBindItemData(mDataList.get(position));
        }
    }

    @Override
    public BaseRecyclerViewHolder<BaseRecyclerViewItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d(TAG, "onCreateViewHolder, viewType:" + viewType);
        // Only VIEW_TYPE_DEFAULT yields a holder here.
        if (viewType == VIEW_TYPE_DEFAULT) {
            return new GiftCellViewHolder(parent.getContext(), parent, R.layout.room_giftcell, mListViewItemClickListener);
        }

        return null;
    }

}
