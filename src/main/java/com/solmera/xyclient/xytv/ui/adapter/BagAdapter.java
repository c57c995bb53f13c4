/*
 * Adapts a list of BagItem rows for a RecyclerView, giving every row a BagViewHolder built with
 * the half-room flag passed to the constructor. Rows are found by gid, so a change of selection
 * redraws only the affected cells.
 */
package com.solmera.xyclient.xytv.ui.adapter;

import android.view.ViewGroup;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.net.http.bean.BagItem;
import com.solmera.xyclient.xytv.ui.viewholder.BagViewHolder;
import com.solmera.xyclient.xytv.ui.viewholder.BaseRecyclerViewHolder;
import com.solmera.xyclient.xytv.utils.StringUtils;

public class BagAdapter extends BaseRecyclerViewAdapter<BagItem>
{

	private boolean isHalfRoom = false;

	public BagAdapter(boolean isHalfRoom)
	{
		this.isHalfRoom = isHalfRoom;
	}

	/**
	 * Redraws every row whose gid equals either the new or the previous selection, scanning the
	 * whole list, so the old highlight is cleared and the new one is drawn in the same pass.
	 */
	public void notifyBagClick(String selectGiftId, String preSelectedId)
	{
		for (int i = 0; i < mDataList.size(); i++)
		{
			String currGid = mDataList.get(i).getGid();
			if (StringUtils.aEqualsb(currGid, selectGiftId) || StringUtils.aEqualsb(currGid, preSelectedId))
			{
				notifyItemChanged(i);
			}
		}
	}

	/**
	 * Stops at the first gid match, so any later row with the same gid keeps its old view.
	 */
	public void notifyItem(String gid)
	{
		for (int i = 0; i < mDataList.size(); i++)
		{
			String currGid = mDataList.get(i).getGid();
			if (StringUtils.aEqualsb(currGid, gid))
			{
				notifyItemChanged(i);
				break;
			}
		}
	}

	@Override
	public int getItemViewType(int position)
	{
		// A single view type, so every row shares one holder layout.
		return 0;
	}

	@Override
	public BaseRecyclerViewHolder<BagItem> onCreateViewHolder(ViewGroup viewGroup, int viewType)
	{
		return new BagViewHolder(viewGroup, R.layout.layout_item_bag, isHalfRoom);
	}
}
