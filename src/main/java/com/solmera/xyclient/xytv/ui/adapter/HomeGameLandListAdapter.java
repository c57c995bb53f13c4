/*
 * Recycler adapter that draws game list items with a single holder and layout, and leaves data
 * storage and binding to the base adapter.
 */
package com.solmera.xyclient.xytv.ui.adapter;

import android.view.ViewGroup;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.net.http.bean.GameListItem;
import com.solmera.xyclient.xytv.ui.viewholder.BaseRecyclerViewHolder;
import com.solmera.xyclient.xytv.ui.viewholder.HomeGameLandListViewHolder;

public class HomeGameLandListAdapter extends BaseRecyclerViewAdapter<GameListItem>{

	public HomeGameLandListAdapter() {
		super();
	}

	@Override
	public BaseRecyclerViewHolder<GameListItem> onCreateViewHolder(ViewGroup parent, int viewType) {
		// Every view type gets the same holder and layout.
		return new HomeGameLandListViewHolder(parent , R.layout.home_game_land_list_item);
	}

}
