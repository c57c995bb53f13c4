/*
 * Feeds room chat messages to a RecyclerView, keeping a bounded list and choosing the row holder
 * by the mode set at construction: half-screen, full-screen, join notice or floating chat, each
 * with its own layout. Every row reports view type 1, so the mode alone decides the holder. Any
 * other mode falls back to the base adapter.
 */
package com.solmera.xyclient.xytv.ui.adapter;

import android.view.ViewGroup;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.ui.bean.ChatItem;
import com.solmera.xyclient.xytv.ui.viewholder.BaseRecyclerViewHolder;
import com.solmera.xyclient.xytv.ui.viewholder.RoomChatMsgViewHolder;
import com.solmera.xyclient.xytv.ui.viewholder.RoomJoinMsgViewHolder;

public class RoomChatMsgAdapter extends BaseRecyclerViewAdapter<ChatItem>	//房间聊天消息的Adapter
{
    
    private int adapterType;//全屏 半屏 弹幕
    public static final int TYPE_FULLSCREEN_CHAT = 0;
    public static final int TYPE_HALFSCREEN_CHAT = 1;
    public static final int TYPE_JOIN = 2;
	public static final int TYPE_FLOAT_CHAT = 3;

    public RoomChatMsgAdapter(int type)
    {
       this.adapterType = type;
    }
    
	/**
	 * Works as a sliding window: when the list already holds maxNum items, the oldest is dropped
	 * before appending. For example, with maxNum 50 and 50 items, index 0 is removed and the size
	 * stays 50. Passing false lets callers add a batch and notify once.
	 */
	public void addData(ChatItem data, int maxNum,boolean notifychangeNow)
	{
        if(mDataList.size()>=maxNum){
            mDataList.remove(0);
        }
        mDataList.add(data);

		if(notifychangeNow)
			notifyDataSetChanged();
	}

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public BaseRecyclerViewHolder<ChatItem> onCreateViewHolder(ViewGroup viewGroup,
            int viewType) {
        // One holder kind serves every row, so the mode given to the constructor cannot change per
        // item.
        if(adapterType == TYPE_HALFSCREEN_CHAT){
            return new RoomChatMsgViewHolder(viewGroup, R.layout.item_game_roomchat,TYPE_HALFSCREEN_CHAT);
        }else if(adapterType == TYPE_FULLSCREEN_CHAT){
            return new RoomChatMsgViewHolder(viewGroup, R.layout.item_roomchat,TYPE_FULLSCREEN_CHAT);
        }else if(adapterType == TYPE_JOIN){
            return new RoomJoinMsgViewHolder(viewGroup, R.layout.item_roomjoin);
        } else if(adapterType == TYPE_FLOAT_CHAT) {
			return new RoomChatMsgViewHolder(viewGroup, R.layout.item_float_chat, TYPE_FLOAT_CHAT);
		}else{
            return super.onCreateViewHolder(viewGroup, viewType);
        }
    }
}
