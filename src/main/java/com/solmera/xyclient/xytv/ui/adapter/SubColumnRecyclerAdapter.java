/*
 * Shows second-level columns, where each column's own type picks its row layout. setDataList
 * splits the incoming list: type-2 columns are held apart as the slider and all the others become
 * rows. An anchor is kept next to the rows and handed to each holder at bind time instead of the
 * position. hasData counts the slider as data even when there are no rows.
 */
package com.solmera.xyclient.xytv.ui.adapter;

import android.view.ViewGroup;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.Show.ShowSubColumn;
import com.solmera.xyclient.xytv.ui.bean.BaseRecyclerViewItem;
import com.solmera.xyclient.xytv.ui.viewholder.BaseRecyclerViewHolder;
import com.solmera.xyclient.xytv.ui.viewholder.ListViewItemClickListener;
import com.solmera.xyclient.xytv.ui.viewholder.ShowBigAdViewHolder;
import com.solmera.xyclient.xytv.ui.viewholder.ShowButtonItemViewHolder;
import com.solmera.xyclient.xytv.ui.viewholder.ShowImagesViewHolder;
import com.solmera.xyclient.xytv.ui.viewholder.ShowIntroduceViewHolder;
import com.solmera.xyclient.xytv.ui.viewholder.ShowListViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级栏目适配器
 */
public class SubColumnRecyclerAdapter extends BaseRecyclerViewAdapter<BaseRecyclerViewItem> {
    private ListViewItemClickListener mListViewItemClickListener;
    private final String TAG = "SubColumnRecyclerAdapter";
    private List<ShowSubColumn> mDataList;
    /**
     * Holds a type-2 column, which is never shown as a row. If the input has several, the loop
     * keeps the last one, and each setDataList call resets it to null first.
     */
    private ShowSubColumn mSliderColumnItem;
    /**
     * Keeps its previous value when setDataList is given a null anchor.
     */
    private Anchor mAnchor;
    /**
     * Not read by the adapter itself; it only stores the flag for callers through the getter and
     * setter.
     */
    private boolean hasRefresh = false;

    public SubColumnRecyclerAdapter() {
        super();
        mDataList = new ArrayList<ShowSubColumn>();
    }

    /**
     * Example: columns with types [2, 3, 6] give slider = the type-2 column and rows = [3, 6], so
     * getItemCount returns 2. A null list leaves no rows and no slider.
     */
    public void setDataList(List<ShowSubColumn> list, Anchor anchor) {
        mDataList.clear();
        mSliderColumnItem = null;
        if(list != null) {
            for(int i = 0; i < list.size(); i++) {
                // 类型 2 为轮播栏目，单独保存
                if(list.get(i).getType() == 2) {
                    mSliderColumnItem = list.get(i);
                } else {
                    mDataList.add(list.get(i));
                }
            }
        }
        // A null anchor keeps the previous one, so earlier rows and later rows can be bound with
        // the same anchor.
        if(anchor != null) {
            mAnchor = anchor;
        }
        notifyDataSetChanged();
    }

    public ShowSubColumn getColumnSlider() {
        return mSliderColumnItem;
    }

    /**
     * A list holding only a type-2 column makes this true while getItemCount is 0.
     */
    public boolean hasData() {
        if(mSliderColumnItem != null) {
            return true;
        } else if(mDataList != null) {
            return mDataList.size() > 0;
        }
        return false;
    }

    @Override
    public BaseRecyclerViewItem getItem(int postion) {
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
        // The view type is the column's own type, which onCreateViewHolder switches on. Type 2
        // never appears here because setDataList filters it out.
        if (position >= 0 && mDataList != null && position < mDataList.size()) {
            return mDataList.get(position).getType();
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder<BaseRecyclerViewItem> holder, int position) {
        // Unlike ShowListRecyclerViewAdapter, the base bind is not called. The holder receives the
        // anchor in place of the position.
        if (holder != null && mDataList != null) {
            holder.onBindItemData(mDataList.get(position), mAnchor);
        }
    }

    public boolean isHasRefresh() {
        return hasRefresh;
    }

    public void setHasRefresh(boolean hasRefresh) {
        this.hasRefresh = hasRefresh;
    }

    @Override
    public BaseRecyclerViewHolder<BaseRecyclerViewItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder<BaseRecyclerViewItem> holder = null;

        // Types 3, 4, 5 and 9 all share ShowListViewHolder, which is given the viewType. These are
        // the same codes ShowListRecyclerViewAdapter takes as its list type. Unknown types fall
        // back to the base holder.
        switch(viewType) {
            case 3:
            case 4:
            case 5:
            case 9:
                holder = new ShowListViewHolder(parent.getContext(), parent, R.layout.show_column_layout, viewType, mListViewItemClickListener);
                break;
            case 6:
                holder = new ShowIntroduceViewHolder(parent.getContext(), parent, R.layout.item_show_introduce, mListViewItemClickListener);
                break;
            case 1:
                holder = new ShowImagesViewHolder(parent.getContext(), parent, R.layout.item_show_images , mListViewItemClickListener);
                break;
            case 7:
                holder = new ShowButtonItemViewHolder(parent.getContext(), parent, R.layout.item_show_button, mListViewItemClickListener);
                break;
            case 8:
                holder = new ShowBigAdViewHolder(parent.getContext(), parent, R.layout.item_show_big_ad, mListViewItemClickListener);
                break;
            default:
                holder = super.onCreateViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

}
