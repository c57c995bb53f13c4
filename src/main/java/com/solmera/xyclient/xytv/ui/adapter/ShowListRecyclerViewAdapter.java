/*
 * Shows a flat list of show items in which every row uses one layout, picked by the type given to
 * the constructor rather than by position. setDataList replaces the backing list and refreshes the
 * view. getItem, getItemCount and onBindViewHolder all read that same list, and each holder is
 * built with the adapter's click listener.
 */
package com.solmera.xyclient.xytv.ui.adapter;

import android.view.ViewGroup;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.net.http.bean.Show.ShowItem;
import com.solmera.xyclient.xytv.ui.bean.BaseRecyclerViewItem;
import com.solmera.xyclient.xytv.ui.viewholder.BaseRecyclerViewHolder;
import com.solmera.xyclient.xytv.ui.viewholder.ListViewItemClickListener;
import com.solmera.xyclient.xytv.ui.viewholder.ShowMoreItemViewHolder;
import com.solmera.xyclient.xytv.ui.viewholder.ShowRankItemViewHolder;
import com.solmera.xyclient.xytv.ui.viewholder.ShowRecommendItemViewHolder;
import com.solmera.xyclient.xytv.ui.viewholder.ShowReplayItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示列表
 */
public class ShowListRecyclerViewAdapter extends BaseRecyclerViewAdapter<BaseRecyclerViewItem> {
    private ListViewItemClickListener mListViewItemClickListener;
    private final String TAG = "ShowListRecyclerViewAdapter";
    /**
     * Picks the holder class for all rows: 3 gives rank rows, 4 recommend, 5 more and 9 replay.
     * Any other value goes to the base adapter's holder.
     */
    private int type;//展示列表视图类型
    private List<ShowItem> mDataList;

    public ShowListRecyclerViewAdapter(int type) {
        super();
        this.type=type;
        mDataList = new ArrayList<ShowItem>();
    }

    /**
     * Clears the list before adding, so each call replaces the contents rather than appending. A
     * null list throws in addAll.
     */
    public void setDataList(List list) {
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public BaseRecyclerViewItem getItem(int postion) {

        // Positions outside the list, such as header or footer slots, are answered by the base
        // adapter.
        if (mDataList != null && postion >= 0 && postion < mDataList.size()) {
            return mDataList.get(postion);
        } else {
            return super.getItem(postion);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the base adapter's value is returned. Layout choice does not depend on it, because
        // onCreateViewHolder switches on the constructor type.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder<BaseRecyclerViewItem> holder, int position) {
        // The base bind runs first, then the holder gets the item together with its position.
        super.onBindViewHolder(holder, position);
        if (holder != null && mDataList != null) {
            holder.onBindItemData(mDataList.get(position), position);
        }
    }

    @Override
    public BaseRecyclerViewHolder<BaseRecyclerViewItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder<BaseRecyclerViewItem> holder = null;
        // Switches on the field, not on viewType, so every row shares one layout. For example,
        // type 4 gives ShowRecommendItemViewHolder with item_show_recommend for each position.
        switch(type) {
            case 3:
                holder = new ShowRankItemViewHolder(parent.getContext(), parent, R.layout.item_show_rank, mListViewItemClickListener);
                break;
            case 4:
                holder = new ShowRecommendItemViewHolder(parent.getContext(), parent, R.layout.item_show_recommend, mListViewItemClickListener);
                break;
            case 5:
                holder = new ShowMoreItemViewHolder(parent.getContext(), parent, R.layout.item_show_more, mListViewItemClickListener);
                break;
            case 9:
                holder = new ShowReplayItemViewHolder(parent.getContext(), parent, R.layout.item_show_replay, mListViewItemClickListener);
                break;
            default:
                holder = super.onCreateViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

}
