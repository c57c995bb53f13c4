/*
 * Lists the room managers of a game room using the rank-list row layout. Pages are appended after
 * dropping any entry whose uid was in the previous page. Replacing the list still records the new
 * page for the next comparison.
 */
package com.solmera.xyclient.xytv.ui.adapter;

import android.view.ViewGroup;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.ui.bean.GameRoomRoomManagerListBean;
import com.solmera.xyclient.xytv.ui.viewholder.BaseRecyclerViewHolder;
import com.solmera.xyclient.xytv.ui.viewholder.GameRoomRoomManagerListCellViewHolder;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GameRoomRoomManagerListAdapter extends BaseRecyclerViewAdapter<GameRoomRoomManagerListBean.RankEntity> {

    /*** 保留上次取得的List */
    private List<GameRoomRoomManagerListBean.RankEntity> mTempItemRankEntity = new ArrayList<GameRoomRoomManagerListBean.RankEntity>();

    @Override
    public BaseRecyclerViewHolder<GameRoomRoomManagerListBean.RankEntity> onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new GameRoomRoomManagerListCellViewHolder(viewGroup, R.layout.fragment_game_room_rank_list_item);
    }

    @Override
    public void setDataList(List<GameRoomRoomManagerListBean.RankEntity> rankEntityList, boolean isRemoveOld) {
        if (isRemoveOld) {
            mDataList.clear();
        }
        // With a null list the old rows stay unless isRemoveOld cleared them, and the remembered
        // page is unchanged.
        if (rankEntityList == null) {
            notifyDataSetChanged();
        } else {
            if (!isRemoveOld) {
                // Each previous uid is matched against the incoming list, and matches are removed
                // in place from the caller's list. Stepping j back stops the shifted entry from
                // being skipped. Previous [u1,u2] with incoming [u2,u3,u2] leaves [u3].
                for (int i = 0; i < mTempItemRankEntity.size(); i++) {
                    for (int j = 0; j < rankEntityList.size(); j++) {
                        if (StringUtils.aEqualsb(mTempItemRankEntity.get(i).getUid(), rankEntityList.get(j).getUid())) {
                            rankEntityList.remove(j);
                            j--;
                        }
                    }
                }
            }
            // Stores the caller's list itself, so later edits to that list change what the next
            // page is compared against.
            mTempItemRankEntity = rankEntityList;
            mDataList.addAll(rankEntityList);
            notifyDataSetChanged();
        }
    }


}
