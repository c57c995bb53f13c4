package com.solmera.xyclient.xytv.ui.adapter;

import android.view.ViewGroup;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.net.http.bean.GiftItem;
import com.solmera.xyclient.xytv.ui.viewholder.BaseRecyclerViewHolder;
import com.solmera.xyclient.xytv.ui.viewholder.GiftItemCellViewHolder;
import com.solmera.xyclient.xytv.utils.StringUtils;

public class GiftItemListAdapter extends BaseRecyclerViewAdapter<GiftItem> {

    public GiftItemListAdapter() {
        super();
    }

    /**
     * Handed to every GiftItemCellViewHolder. The no-argument constructor leaves it false.
     */
    private boolean isGameRoom = false;

    public GiftItemListAdapter(boolean isGameRoom) {

        this.isGameRoom = isGameRoom;
    }

    /**
     * 判断列表中是否包含需要更新的item
     *
     * @param selectGiftId
     * @param preSelectedId
     * @return
     */
    public boolean isNeedUpdate(String selectGiftId, String preSelectedId) {
        // True if any gift is the new or the previous selection, so callers can skip lists holding
        // neither. The blank cells that pad the last page have no gid.
        for (int i = 0; i < mDataList.size(); i++) {
            if (StringUtils.aEqualsb(mDataList.get(i).getGid(), selectGiftId) || StringUtils.aEqualsb(mDataList.get(i).getGid(), preSelectedId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public BaseRecyclerViewHolder<GiftItem> onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new GiftItemCellViewHolder(viewGroup, R.layout.room_giftitemcell, isGameRoom);
    }
}
