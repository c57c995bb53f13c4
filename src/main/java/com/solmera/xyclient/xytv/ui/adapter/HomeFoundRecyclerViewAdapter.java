/*
 * Backs a RecyclerView whose rows are HomeFoundColumn entries, with each entry's integer type
 * choosing its view holder. Type 20 builds a grid holder, type 21 a rank holder, and any other
 * type goes to the base adapter. setDataList replaces or extends the whole column list.
 * addFindLatestData merges a batch of anchors into the first type-20 column, or creates that
 * column when the list is empty. Both mutators create the list on first use and then redraw
 * everything with notifyDataSetChanged.
 */
package com.solmera.xyclient.xytv.ui.adapter;

import android.view.ViewGroup;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.HomeFoundColumn;
import com.solmera.xyclient.xytv.ui.bean.BaseRecyclerViewItem;
import com.solmera.xyclient.xytv.ui.viewholder.BaseRecyclerViewHolder;
import com.solmera.xyclient.xytv.ui.viewholder.ListViewItemClickListener;
import com.solmera.xyclient.xytv.ui.viewholder.HomeFoundGridViewHolder;
import com.solmera.xyclient.xytv.ui.viewholder.HomeFoundRankViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeFoundRecyclerViewAdapter extends BaseRecyclerViewAdapter<BaseRecyclerViewItem> {
    private ListViewItemClickListener mListViewItemClickListener;
    private final String TAG =  HomeFoundRecyclerViewAdapter.class.getSimpleName();

    private List<HomeFoundColumn> mColumnItemList;

    /**
     * The raw list is appended as it is, so its elements must be HomeFoundColumn objects. It must
     * also be non-null, because ArrayList.addAll dereferences it. With isClaerAll false, the new
     * columns go after the existing ones.
     */
    public void setDataList(List columnItemList,boolean isClaerAll) {
        if (mColumnItemList == null) {
            mColumnItemList = new ArrayList<>();
        }

        if(isClaerAll){
            mColumnItemList.clear();
        }
        mColumnItemList.addAll(columnItemList);
        notifyDataSetChanged();
    }

    public void addFindLatestData(List<Anchor> anchorList){
        if(anchorList != null){
            if (mColumnItemList == null) {
                mColumnItemList = new ArrayList<>();
            }

            // With columns present, anchors go only to the first type-20 column, and the loop
            // stops there. With types [21, 20, 20], the anchors join index 1. If no type-20 column
            // exists, the batch is not stored anywhere.
            if(mColumnItemList.size() > 0){
                // 追加到第一个发现栏目
                for (HomeFoundColumn homeFoundColumn:mColumnItemList) {
                    if(homeFoundColumn != null && homeFoundColumn.getType() == 20){
                        List<Anchor> anchorList1 = homeFoundColumn.getData();
                        // A column with no data list takes the incoming list in place of a merge.
                        if(anchorList1 == null){
                            homeFoundColumn.setData(anchorList);
                        }
                        else{
                            anchorList1.addAll(anchorList);
                        }
                        break;
                    }
                }
            }
            else{
                // On an empty adapter, a fresh type-20 column holding the anchors is created, so
                // the grid row appears.
                HomeFoundColumn homeFoundColumn = new HomeFoundColumn();
                homeFoundColumn.setType(20);
                homeFoundColumn.setData(anchorList);
                mColumnItemList.add(homeFoundColumn);
            }

            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return (mColumnItemList == null) ? 0 : mColumnItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's view type is the column's own type code, which onCreateViewHolder turns into a
        // holder. Positions beyond the list defer to the base adapter.
        return (mColumnItemList != null && position < mColumnItemList.size()) ? mColumnItemList.get(position).getType() : super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder<BaseRecyclerViewItem> holder, int position) {
        // The position is expected to lie below getItemCount, which reports the same list's size.
        if(holder != null && mColumnItemList != null){
            holder.onBindItemData(mColumnItemList.get(position));
        }
    }

    @Override
    public BaseRecyclerViewHolder<BaseRecyclerViewItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        // These type codes must match the values stored by addFindLatestData (20) and those
        // carried by the column data.
        if(viewType == 20){
            return new HomeFoundGridViewHolder(parent.getContext(),parent,R.layout.home_found_griditem_layout,mListViewItemClickListener);
        }
        else if(viewType == 21){
            return new HomeFoundRankViewHolder(parent.getContext(),parent, R.layout.home_found_rank_layout_v2,mListViewItemClickListener);
        }

        return super.onCreateViewHolder(parent, viewType);
    }

}
