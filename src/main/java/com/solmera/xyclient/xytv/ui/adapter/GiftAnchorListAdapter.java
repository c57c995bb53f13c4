/*
 * Shows a list of Anchor entries in the gift panel, each using a GiftAnchorCellViewHolder on
 * room_giftanchorcell. setDataList replaces the whole list each time. isNeedUpdate tells a caller
 * whether a change involving two uids touches any anchor on display.
 */
package com.solmera.xyclient.xytv.ui.adapter;

import android.util.Log;
import android.view.ViewGroup;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.ui.bean.BaseRecyclerViewItem;
import com.solmera.xyclient.xytv.ui.viewholder.BaseRecyclerViewHolder;
import com.solmera.xyclient.xytv.ui.viewholder.ListViewItemClickListener;
import com.solmera.xyclient.xytv.ui.viewholder.GiftAnchorCellViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GiftAnchorListAdapter extends BaseRecyclerViewAdapter<BaseRecyclerViewItem> {
    private ListViewItemClickListener mListViewItemClickListener;

    private final String TAG = "GiftListAdapter";
    private final int VIEW_TYPE_DEFAULT = 0x01;
    private List<Anchor> mDataList;

    public GiftAnchorListAdapter(){

    }

    /**
     * Replaces the contents rather than appending. dataList must be non-null, because addAll is
     * called on it directly.
     */
    public void setDataList(List dataList){
        if (null == mDataList){
            mDataList = new ArrayList<>();
        }
        mDataList.clear();
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }
    
    /**
     * Scans the list in order and returns at the first match on either uid. For example, with uids
     * [a, b], preUid c and curUid b, it returns true at index 1. It returns false when the list is
     * empty or was never set.
     */
    public boolean isNeedUpdate(String preUid, String curUid){
    	if (mDataList != null){
            for (int i=0;i<mDataList.size();i++){
                if (mDataList.get(i).getUid().equals(preUid) || mDataList.get(i).getUid().equals(curUid)){
                    return true;
                }
            }
        }
    	return false;
    }

    public int getCount(){
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public BaseRecyclerViewItem getItem(int postion) {
        // Positions outside 0..size-1 fall back to the base adapter instead of indexing the list.
        return (mDataList != null && postion >=0 && postion < mDataList.size()) ? mDataList.get(postion) : super.getItem(postion);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position in range gets VIEW_TYPE_DEFAULT. Only other positions go to the base
        // class, which is also the only case onCreateViewHolder passes to super.
        return (mDataList != null && position < mDataList.size()) ? VIEW_TYPE_DEFAULT :super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder<BaseRecyclerViewItem> holder, int position) {
        if (holder != null && mDataList != null){
            holder.onBindItemData(mDataList.get(position));
        }
    }

    @Override
    public BaseRecyclerViewHolder<BaseRecyclerViewItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d(TAG, "onCreateViewHolder, viewType:"+viewType);
        return viewType == VIEW_TYPE_DEFAULT ? new GiftAnchorCellViewHolder(parent.getContext(), parent, R.layout.room_giftanchorcell, mListViewItemClickListener) : super.onCreateViewHolder(parent, viewType);
    }
}
