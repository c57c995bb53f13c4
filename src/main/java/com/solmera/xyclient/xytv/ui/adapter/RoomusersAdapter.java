/*
 * Holds the users present in a room. The base list setter is replaced by one that removes stored
 * entries sharing a uid with each incoming user before appending that user, so a user sent again
 * moves to the end instead of appearing twice.
 */
package com.solmera.xyclient.xytv.ui.adapter;

import android.view.ViewGroup;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.im.bean.ImRoomUserItem;
import com.solmera.xyclient.xytv.ui.viewholder.BaseRecyclerViewHolder;
import com.solmera.xyclient.xytv.ui.viewholder.RoomUserCellViewHolder;

import java.util.List;

public class RoomusersAdapter extends
		BaseRecyclerViewAdapter<ImRoomUserItem> {//房间内用户的adapter
	
	@Override
    public void setDataList(List<ImRoomUserItem> list,boolean clearAll){
	    //防止重复

		if(clearAll)
			mDataList.clear();
	    // With a null list, the clear still applies when requested, but no notify is sent.
	    if(list != null){
			for(int j = 0; j < list.size(); j++)
			{
				ImRoomUserItem newItem = list.get(j);
				// Entries are matched by uid equality. For example, stored [A,B] with incoming [A]
				// ends as [B,A], and with incoming [B] ends as [A,B].
				for(int i = 0; i < mDataList.size(); i++){
					ImRoomUserItem curItem = mDataList.get(i);
					if(curItem.getUid().equals(newItem.getUid()))
						mDataList.remove(i);
				}


				mDataList.add(newItem);
			}

	        notifyDataSetChanged();
	    }
	}

    @Override
    public BaseRecyclerViewHolder<ImRoomUserItem> onCreateViewHolder(ViewGroup viewGroup,
            int viewType) {
        return new RoomUserCellViewHolder(viewGroup, R.layout.room_usercell);
    }
    
}
