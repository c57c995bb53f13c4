/*
 * Shows a room ranking of RankItem entries as a contributor list, a single-anchor receive list or
 * a group receive list. The adapter type fixed at construction maps to an item view type, and that
 * maps to a holder and layout. Before each bind, the entry's position is written into the item
 * itself.
 */
package com.solmera.xyclient.xytv.ui.adapter;

import android.view.ViewGroup;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.net.http.bean.RankItem;
import com.solmera.xyclient.xytv.ui.viewholder.BaseRecyclerViewHolder;
import com.solmera.xyclient.xytv.ui.viewholder.RoomContributorViewHolder;
import com.solmera.xyclient.xytv.ui.viewholder.RoomReceiveViewHolder;

public class RoomRankRecyclerAdapter extends
		BaseRecyclerViewAdapter<RankItem> {


    /**
     * Adapter types are chosen at construction. The item types 11 to 14 are view-type values
     * matched in onCreateViewHolder.
     */
    public static final int ADAPTER_TYPE_CONTRIBUTOR = 2;
    public static final int ADAPTER_TYPE_RECEIVE = 1;
	public static final int ADAPTER_TYPE_RECEIVE_GROUP = 3;

    public static final int ITEM_TYPE_CONTRIBUTOR_OTHER = 12;
    public static final int ITEM_TYPE_CONTRIBUTOR_TOPTHREE = 11;
    public static final int ITEM_TYPE_RECEIVE_ANCHOR = 13;
	public static final int ITEM_TYPE_RECEIVE_GROUP = 14;
    

    private int adapterType;

    public RoomRankRecyclerAdapter(int type){
        this.adapterType = type;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the data, or an adapter type other than these three, defer to the base
        // view type.
        if(position < mDataList.size()){
           if(this.adapterType == ADAPTER_TYPE_CONTRIBUTOR){
               return ITEM_TYPE_CONTRIBUTOR_OTHER;
           }else if(this.adapterType == ADAPTER_TYPE_RECEIVE){
               return ITEM_TYPE_RECEIVE_ANCHOR;
           }else if(this.adapterType == ADAPTER_TYPE_RECEIVE_GROUP){
				return ITEM_TYPE_RECEIVE_GROUP;
			}
        }

        return super.getItemViewType(position);
    }

	@Override
	public void onBindViewHolder(BaseRecyclerViewHolder<RankItem> arg0, int position) {
		RankItem item =  getItem(position);
		// The position is stored on the item before the base bind, so the item always carries the
		// index from its latest bind.
		item.setPosition(position);
		super.onBindViewHolder(arg0,position);
	}


	@Override
    public BaseRecyclerViewHolder<RankItem> onCreateViewHolder(ViewGroup viewGroup,
            int viewType) {

        BaseRecyclerViewHolder<RankItem> holder;
        // Both receive item types share RoomReceiveViewHolder and its layout, differ only in the
        // type passed, and are given this adapter. Any other view type, including
        // ITEM_TYPE_CONTRIBUTOR_TOPTHREE, is created by the base adapter.
        switch (viewType)
        {
        case ITEM_TYPE_CONTRIBUTOR_OTHER:
            holder = new RoomContributorViewHolder(viewGroup,
                    ITEM_TYPE_CONTRIBUTOR_OTHER,R.layout.room_rank_contribute_item);
            break;
        case ITEM_TYPE_RECEIVE_ANCHOR:
            holder = new RoomReceiveViewHolder(viewGroup,
                    ITEM_TYPE_RECEIVE_ANCHOR,R.layout.room_rank_receive_item,this);
            break;
        case ITEM_TYPE_RECEIVE_GROUP:
			holder = new RoomReceiveViewHolder(viewGroup,
					ITEM_TYPE_RECEIVE_GROUP,R.layout.room_rank_receive_item,this);
            break;

        default:
             holder = super.onCreateViewHolder(viewGroup, viewType);
        }

        return holder;
    }
}
