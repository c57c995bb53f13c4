/*
 * Ranking list rows for places after the top three: every row uses one view type, and the
 * displayed rank is written onto each item when it binds.
 */
package com.solmera.xyclient.xytv.ui.adapter;

import android.view.ViewGroup;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.net.http.bean.RankItem;
import com.solmera.xyclient.xytv.ui.viewholder.BaseRecyclerViewHolder;
import com.solmera.xyclient.xytv.ui.viewholder.RankViewHolder;

import java.util.List;

public class RankGxRecyclerViewAdapter extends BaseRecyclerViewAdapter<RankItem> {

	public static final int VIEW_TYPE_1TH = 0;
	public static final int VIEW_TYPE_2TH = 1;
	public static final int VIEW_TYPE_3TH = 2;

	private List<RankItem> mItemList;

	@Override
	public int getItemViewType(int position) {

		// Every position reports the third type, so this adapter only ever creates RankViewHolder
		// rows.
		return VIEW_TYPE_3TH;

	}

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder<RankItem> holder,
    		int position) {
    	// Rank is position plus 4, so row 0 shows rank 4; the item is updated before the base bind
    	// reads it.
    	getItem(position).setPosition(position+4);
    	super.onBindViewHolder(holder, position);
    }
    
	@Override
	public BaseRecyclerViewHolder<RankItem> onCreateViewHolder(
			ViewGroup parent, int viewType) {	
		switch (viewType) {
		case VIEW_TYPE_3TH:// 排名3th
			return new  RankViewHolder(parent , R.layout.rank_gx_3th);
		default :
			return super.onCreateViewHolder(parent,  viewType);
		}
	}


}
