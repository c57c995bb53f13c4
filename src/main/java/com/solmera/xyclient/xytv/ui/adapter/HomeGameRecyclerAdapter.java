/*
 * Shows home game columns as sections and uses each column's section type as the view type, so the
 * section holder can build the matching layout.
 */
package com.solmera.xyclient.xytv.ui.adapter;

import android.view.ViewGroup;

import com.solmera.xyclient.xytv.net.http.bean.HomeGameColumn;
import com.solmera.xyclient.xytv.ui.viewholder.BaseRecyclerViewHolder;
import com.solmera.xyclient.xytv.ui.viewholder.HomeGameSectionHolder;

public class HomeGameRecyclerAdapter extends BaseRecyclerViewAdapter<HomeGameColumn>{


    public HomeGameRecyclerAdapter(){
        super();
        
    }

    @Override
    public BaseRecyclerViewHolder<HomeGameColumn> onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type, which here is a section type, goes straight to the holder.
        return new HomeGameSectionHolder(parent , viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or an out-of-range position falls back to the base view type.
        if(position >= 0 && null != mDataList && position < mDataList.size()){
            return mDataList.get(position).getSections_type();
        }
        return super.getItemViewType(position);
    }

}
