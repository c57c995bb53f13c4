package com.solmera.xyclient.xytv.ui.adapter;

import android.view.ViewGroup;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.ui.bean.GameRoomRankListBean;
import com.solmera.xyclient.xytv.ui.viewholder.BaseRecyclerViewHolder;
import com.solmera.xyclient.xytv.ui.viewholder.GameRoomRankListCellViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Rank list adapter that keeps the last page it was given, by reference.
 */
public class GameRoomRankListRecyclerViewAdapter extends BaseRecyclerViewAdapter<GameRoomRankListBean.Rank> {

    /*** 保留上次取得的List */
    private List<GameRoomRankListBean.Rank> mTempItemList = new ArrayList<GameRoomRankListBean.Rank>();

    @Override
    public BaseRecyclerViewHolder<GameRoomRankListBean.Rank> onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new GameRoomRankListCellViewHolder(viewGroup, R.layout.fragment_game_room_rank_list_item);
    }

    /** Binds each row with its place in the data; the list's header rows come before it. */
    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder<GameRoomRankListBean.Rank> viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        viewHolder.onBindItemData(getItem(position), position);
    }

    /**
     * A null list only refreshes. On append, the first N incoming entries are checked, where N is
     * the previous page's size, or the incoming size if that is smaller. If any of them is null, nothing is added and the remembered page
     * stays as it was.
     */
    @Override
    public void setDataList(List<GameRoomRankListBean.Rank> list, boolean isRemoveOld) {
        if (isRemoveOld) {
            mDataList.clear();
        }
        if (list == null) {
            notifyDataSetChanged();
        } else {
            if (!isRemoveOld) {
                for (int i = 0; i < mTempItemList.size() && i < list.size(); i++) {
                    if (list.get(i) == null) {
                        notifyDataSetChanged();
                        return;
                    }
                }
            }
            mTempItemList = list;
            mDataList.addAll(list);
            notifyDataSetChanged();
        }
    }
}
