/*
 * Shows a list of Anchor entries, each bound through a HomeFindCellViewHolder inflated from
 * home_anchorcell_layout. setDataList either appends a page or replaces the whole list.
 */
package com.solmera.xyclient.xytv.ui.adapter;

import android.view.ViewGroup;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.ui.bean.BaseRecyclerViewItem;
import com.solmera.xyclient.xytv.ui.viewholder.BaseRecyclerViewHolder;
import com.solmera.xyclient.xytv.ui.viewholder.ListViewItemClickListener;
import com.solmera.xyclient.xytv.ui.viewholder.HomeFindCellViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FoundCellRecyclerViewAdapter extends BaseRecyclerViewAdapter<BaseRecyclerViewItem> {
    private ListViewItemClickListener mListViewItemClickListener;

    private List<Anchor> mColumnItemList;
    private final String TAG = "FoundCellRecyclerViewAdapter";

    public FoundCellRecyclerViewAdapter(int mInItemId){

    }

    /**
     * With isRefresh true the list is cleared before adding, so refreshing with a null itemList
     * leaves it empty. With isRefresh false the items are appended after the existing ones.
     */
    public void setDataList(List itemList, boolean isRefresh){
        if (mColumnItemList == null){
            mColumnItemList = new ArrayList<>();
        }
        if (isRefresh){
            mColumnItemList.clear();
        }
        if (itemList != null){
            mColumnItemList.addAll(itemList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mColumnItemList == null ? 0 :mColumnItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares one view type, and onCreateViewHolder ignores viewType.
        return 1;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder<BaseRecyclerViewItem> holder, int position) {
        if (holder != null && mColumnItemList != null){
            // The position is passed with the item, unlike the other adapters here.
            holder.onBindItemData(mColumnItemList.get(position), position);
        }
    }

    @Override
    public BaseRecyclerViewHolder<BaseRecyclerViewItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeFindCellViewHolder(parent.getContext(), parent, R.layout.home_anchorcell_layout, mListViewItemClickListener);
    }
}
