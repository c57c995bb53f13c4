/*
 * Backs a RecyclerView of Anchor cells, and every cell uses HomeFindCellViewHolder with
 * new_live_cell_layout. addData works in one of three modes: clear and reload, replace on refresh
 * only when something is new, or append unseen anchors. The hasRefresh flag records which of these
 * happened last. A redraw is requested only when the list actually changed.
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

public class NewLiveAdapter extends BaseRecyclerViewAdapter<BaseRecyclerViewItem> {
    private ListViewItemClickListener mListViewItemClickListener;
    private final String TAG = "UserListCommonAdapter";

    private List<Anchor> mDataList;
    private boolean hasRefresh = false;

    public NewLiveAdapter() {
        // The list starts non-null, so addData can clear and add without a null check.
        mDataList = new ArrayList<>();
    }

    /**
     * Stores the caller's list reference as it is. getCount and getItemCount treat a null list as
     * empty.
     */
    public void setDataList(List DataList) {
        this.mDataList = DataList;
        notifyDataSetChanged();
    }


    /**
     * isClaerAll takes priority over isRefresh. Neither flag set means append mode.
     */
    public void addData(List dataList, boolean isClaerAll, boolean isRefresh) {
        boolean isNotify = false;
        if (isClaerAll) {
            mDataList.clear();
            if (dataList != null) {
                mDataList.addAll(dataList);
            }
            isNotify = true;
            setHasRefresh(true);
        } else if (isRefresh && dataList != null) {
            // 有新主播时才整体替换
            for (Anchor anchor : (List<Anchor>) dataList) {
                if (!mDataList.contains(anchor)) {
                    mDataList.clear();
                    mDataList.addAll(dataList);
                    isNotify = true;
                    setHasRefresh(true);
                    break;
                }
            }
        } else if (dataList != null) {
            // Append mode keeps existing order and adds only anchors not yet present. Duplicates
            // inside the batch are also skipped, because each added anchor is then found by
            // contains. Current [A] with incoming [A,B,B] becomes [A,B].
            setHasRefresh(false);
            for (Anchor anchor : (List<Anchor>) dataList) {
                if (!mDataList.contains(anchor)) {
                    mDataList.add(anchor);
                    isNotify = true;
                }
            }
        }

        // isNotify is true only on a clear or when something was added or replaced.
        if (isNotify) {
            notifyDataSetChanged();
        }
    }

    public void setListViewItemClickListener(ListViewItemClickListener listener) {
        mListViewItemClickListener = listener;
    }

    public int getCount() {
        return (mDataList == null) ? 0 : mDataList.size();
    }

    @Override
    public BaseRecyclerViewItem getItem(int postion) {
        // Out-of-range positions fall back to the base adapter's getItem.
        return (mDataList == null || postion < 0 || postion >= mDataList.size()) ? super.getItem(postion) : mDataList.get(postion);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return (mDataList == null) ? 0 : mDataList.size();
    }

    /**
     * True after a clear or after a refresh that replaced the list, false after an append.
     */
    public boolean isHasRefresh() {
        return hasRefresh;
    }

    public void setHasRefresh(boolean hasRefresh) {
        this.hasRefresh = hasRefresh;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder<BaseRecyclerViewItem> holder, int position) {
        if (holder != null && mDataList != null) {
            holder.onBindItemData(mDataList.get(position));
        }
    }

    @Override
    public BaseRecyclerViewHolder<BaseRecyclerViewItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeFindCellViewHolder(parent.getContext(), parent, R.layout.new_live_cell_layout, mListViewItemClickListener);
    }

}
