/*
 * Lists RankItem receivers in a RecyclerView with a single holder kind. The type from construction
 * is passed to every RoomReceiveCellViewHolder, and each item's position is stamped onto it before
 * the base bind.
 */
package com.solmera.xyclient.xytv.ui.adapter;

import android.view.ViewGroup;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.net.http.bean.RankItem;
import com.solmera.xyclient.xytv.ui.viewholder.BaseRecyclerViewHolder;
import com.solmera.xyclient.xytv.ui.viewholder.RoomReceiveCellViewHolder;

public class RoomReceiveCellAdapter extends
		BaseRecyclerViewAdapter<RankItem> {

    private int adapterType;

    public RoomReceiveCellAdapter(int type){
        this.adapterType = type;
    }

	@Override
	public void onBindViewHolder(BaseRecyclerViewHolder<RankItem> arg0, int position) {
		// Reads mDataList directly and writes the index into the item, so the item always carries
		// the position of its latest bind.
		RankItem item =  mDataList.get(position);
		item.setPosition(position);
		super.onBindViewHolder(arg0,position);

	}

    @Override
    public BaseRecyclerViewHolder<RankItem> onCreateViewHolder(ViewGroup viewGroup,
            int viewType) {
        // viewType is ignored, so the constructor type alone shapes every cell.
        return new RoomReceiveCellViewHolder(viewGroup,adapterType,R.layout.room_recevie_cell_layout);
    }
}
