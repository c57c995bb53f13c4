/*
 * Lists jump items for one game section and chooses the row holder and layout from a type code
 * fixed at construction. Type 1 uses a match holder, 3 and 7 a room list layout, 2 a live room
 * layout, 4 a joy list layout and 6 an education holder. Any other code falls back to the base
 * adapter. For type 2, the adapter's game id is written onto each item's anchor just before the
 * row binds.
 */
package com.solmera.xyclient.xytv.ui.adapter;

import android.view.ViewGroup;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.net.http.bean.CommonJumpItem;
import com.solmera.xyclient.xytv.ui.viewholder.BaseRecyclerViewHolder;
import com.solmera.xyclient.xytv.ui.viewholder.HomeGameCellEducationHolder;
import com.solmera.xyclient.xytv.ui.viewholder.HomeGameCellMatchHolder;
import com.solmera.xyclient.xytv.ui.viewholder.HomeGameCellRoomHolder;

public class HomeGameCellListAdapter extends BaseRecyclerViewAdapter<CommonJumpItem>{

	private int type ;
    /**
     * Stays 0 when the single-argument constructor is used; setGameId takes effect the next time
     * each row binds.
     */
    private int gameId = 0;

    public HomeGameCellListAdapter(int type){
		this.type = type ;
    }
    public HomeGameCellListAdapter(int type , int game_id){
        this.type = type ;
        this.gameId = game_id;
    }

	public void setGameId(int game_id){
        this.gameId = game_id;
    }

	@Override
	public void onBindViewHolder(BaseRecyclerViewHolder<CommonJumpItem> holder, int position) {
		// 直播列表：把当前游戏id写入主播信息
		if(type == 2){
			// The id is written before super.onBindViewHolder so the holder sees the current game
			// id; null items and items without an anchor are skipped.
			CommonJumpItem item = getItem(position);
			if(null != item && null != item.getAnchor()){
				item.getAnchor().setGame_id(gameId);
			}
		}
		super.onBindViewHolder(holder, position);
	}

	@Override
    public BaseRecyclerViewHolder<CommonJumpItem> onCreateViewHolder(ViewGroup parent, int viewType) {
		// type is fixed for the whole adapter, so viewType matters only in the fallback call.
		if(type == 1){
			return new HomeGameCellMatchHolder(parent , R.layout.item_game_matchlist);
		}else if(type == 3 || type == 7){
            return new HomeGameCellRoomHolder(parent , R.layout.item_game_roomlist , type);
		}else if(type == 2){
			return new HomeGameCellRoomHolder(parent , R.layout.item_game_live_roomlist, type);
		}else if (type == 4){
			return new HomeGameCellRoomHolder(parent , R.layout.item_game_joylist , type);
		}else if (type == 6) {
			return new HomeGameCellEducationHolder(parent, R.layout.item_game_educationlist);
		}
        return super.onCreateViewHolder(parent, viewType);
	}
}
