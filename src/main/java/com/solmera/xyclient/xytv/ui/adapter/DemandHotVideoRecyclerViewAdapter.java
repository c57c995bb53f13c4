/*
 * Lists on-demand video cells page by page. Before a new page is appended, entries whose user uid
 * already appeared in the previous page are removed from it. The adapter remembers the last page
 * it accepted so it can make that comparison.
 */
package com.solmera.xyclient.xytv.ui.adapter;

import android.view.ViewGroup;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.net.http.bean.CommonJumpItem;
import com.solmera.xyclient.xytv.ui.viewholder.BaseRecyclerViewHolder;
import com.solmera.xyclient.xytv.ui.viewholder.PlayBackRoomCellViewHolder;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DemandHotVideoRecyclerViewAdapter extends BaseRecyclerViewAdapter<CommonJumpItem> {

    /*** 保留上次取得的List */
    private List<CommonJumpItem> mTempItemList = new ArrayList<CommonJumpItem>();

    @Override
    public BaseRecyclerViewHolder<CommonJumpItem> onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new PlayBackRoomCellViewHolder(viewGroup, R.layout.demand_video_cell_layout);
    }

    @Override
    public void setDataList(List<CommonJumpItem> list, boolean isRemoveOld) {
        if (isRemoveOld) {
            mDataList.clear();
        }
        // A null list still clears the rows when isRemoveOld is set, then refreshes.
        if (list == null) {
            notifyDataSetChanged();
        } else {
            if (!isRemoveOld) {
                // Removes entries from the caller's list in place, and j-- rechecks the slot the
                // next entry shifts into. Previous uids [a,b] with incoming [b,c,a] leaves [c].
                // Only the previous page is compared, not the whole list.
                for (int i = 0; i < mTempItemList.size(); i++) {
                    for (int j = 0; j < list.size(); j++) {
                        if (StringUtils.aEqualsb(mTempItemList.get(i).getUserInfo().getUid(), list.get(j).getUserInfo().getUid())) {
                            list.remove(j--);
                        }
                    }
                }
            }
            // Keeps a reference to the filtered incoming list, not a copy.
            mTempItemList = list;
            mDataList.addAll(list);
            notifyDataSetChanged();
        }
    }


    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder<CommonJumpItem> viewHolder, int position) {
        // Binds by direct index and does not attach the click listener as the base bind does.
        viewHolder.onBindItemData(mDataList.get(position));
    }

}
