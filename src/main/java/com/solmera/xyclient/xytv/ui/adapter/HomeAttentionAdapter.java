/*
 * Shows one row per section code, where the code is also the row's view type. Code 0 is shown with
 * HomeAttentionListHolder and code 1 with HomeAttentionFindHolder; any other code is left to the
 * base adapter.
 */
package com.solmera.xyclient.xytv.ui.adapter;

import android.view.ViewGroup;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.ui.bean.BaseRecyclerViewItem;
import com.solmera.xyclient.xytv.ui.bean.HomeAttentionBean;
import com.solmera.xyclient.xytv.ui.viewholder.BaseRecyclerViewHolder;
import com.solmera.xyclient.xytv.ui.viewholder.ListViewItemClickListener;
import com.solmera.xyclient.xytv.ui.viewholder.HomeAttentionFindHolder;
import com.solmera.xyclient.xytv.ui.viewholder.HomeAttentionListHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Home attention & find Adapter
 */

public class HomeAttentionAdapter extends BaseRecyclerViewAdapter<BaseRecyclerViewItem> {
    private ListViewItemClickListener mListViewItemClickListener;

    private List<HomeAttentionBean> dataList;
    private final String TAG = "HomeAttentionAdapter";

    public HomeAttentionAdapter(){

    }

    /**
     * Inserts or updates by code: the first bean with a matching code gets the new data, otherwise
     * a bean is appended. Rows keep the order their codes first arrived in. For example, calls
     * (1,"x"), (0,"y"), (1,"z") leave [code 1 "z", code 0 "y"].
     */
    public void setDataList(int homeAttentionCode, String data){
        if (dataList == null){
            dataList = new ArrayList<>();
        }
        boolean isContain = false;
        for (HomeAttentionBean homeAttentionBean : dataList){
            if (homeAttentionBean.getHomeAttentionCode() == homeAttentionCode){
                homeAttentionBean.setData(data);
                isContain = true;
                break;
            }
        }
        if (!isContain){
            dataList.add(new HomeAttentionBean(homeAttentionCode, data));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The section code becomes the view type, so the order in which codes arrive decides which
        // holder appears at which position.
        return (position >= 0 && dataList != null && position < dataList.size()) ? dataList.get(position).getHomeAttentionCode() : super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder<BaseRecyclerViewItem> holder, int position) {
        if (holder != null && dataList != null){
            holder.onBindItemData(dataList.get(position));
        }
    }

    @Override
    public BaseRecyclerViewHolder<BaseRecyclerViewItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case 0:
                return new HomeAttentionListHolder(parent.getContext(), parent, R.layout.layout_home_attention_list, mListViewItemClickListener);
            case 1:
                return new HomeAttentionFindHolder(parent.getContext(), parent, R.layout.layout_home_attention_find_list, mListViewItemClickListener);
        }
        return super.onCreateViewHolder(parent, viewType);
    }
}
