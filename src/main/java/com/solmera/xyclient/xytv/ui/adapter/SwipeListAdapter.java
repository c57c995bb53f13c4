/*
 * Lists Anchor users in a ListView. Each row is a UserListCellItemView drawn as an attention,
 * blacklist or room-manager cell according to the type from construction. addData has three modes:
 * clear and fill, refresh that replaces the whole list only when the new data holds an anchor not
 * already present, and append of unseen anchors only. It calls notifyDataSetChanged only when the
 * list changed. hasRefresh records whether the last load replaced the list.
 */
package com.solmera.xyclient.xytv.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.ui.view.UserListCellItemView;

import java.util.ArrayList;
import java.util.List;

public class SwipeListAdapter extends BaseAdapter {     //通用的大头像的Adapter


	private boolean hasRefresh = false; // 刷新
	private List<Anchor> mDataList;
	private Context context;
	private int type;


	public SwipeListAdapter(Context context,int type) {
	    this.context = context;
		this.type= type;
		mDataList = new ArrayList<Anchor>();
	}

	public List<Anchor> getmDataList() {
		return mDataList;
	}

	/**
	 * Stores the caller's list itself, so later addData calls change that same list.
	 */
	public void setDataList(List<Anchor> list) {
		mDataList = list;
		notifyDataSetChanged();
	}

	/**
	 * Duplicates are judged by List.contains, which uses Anchor.equals. For example, with list
	 * [a,b], a refresh with [a,b] changes nothing and leaves hasRefresh as it was, while a refresh
	 * with [a,c] replaces the list with [a,c].
	 */
	public void addData(List<Anchor> newDataList, boolean isClaerAll, boolean isRefresh) {
		boolean isNotify = false;
		if (isClaerAll) {
			mDataList.clear();
			if (newDataList != null) {
				mDataList.addAll(newDataList);
			}
			setHasRefresh(true);
			isNotify = true;
		} else if (isRefresh && newDataList != null) {
			// 刷新 只有出现新数据时才整体替换列表
			for (Anchor t : newDataList) {
				if (!mDataList.contains(t)) {
					mDataList.clear();
					mDataList.addAll(newDataList);
					isNotify = true;
					setHasRefresh(true);
					break;
				}
			}
		} else if (newDataList != null) {
			// Appending resets hasRefresh even when no new anchor arrives.
			setHasRefresh(false);
			for (Anchor t : newDataList) {
				if (!mDataList.contains(t)) {
					mDataList.add(t);
					isNotify = true;
				}
			}
		}
		if (isNotify) {

			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}
	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_user_common_listcell_layout, null);
			holder = new ViewHolder();
			holder.mUserListCellItemView = (UserListCellItemView) convertView.findViewById(R.id.id_attention_cell_container);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Anchor anchor = (Anchor) getItem(position);
		if (anchor != null) {
			// Type 0 draws attention cells, 1 blacklist cells and 2 room-manager cells. Any other
			// type leaves a recycled cell showing its previous content.
			if(type==0) {
				holder.mUserListCellItemView.updateMyAttentionView(anchor);
			}else if(type==1){
				holder.mUserListCellItemView.updateMyBlacklistView(anchor);
			}else if(type==2){
				holder.mUserListCellItemView.updateMyRoomManagerView(anchor);
			}
		}
		return convertView;
	}


	public boolean isHasRefresh() {
		return hasRefresh;
	}

	public void setHasRefresh(boolean hasRefresh) {
		this.hasRefresh = hasRefresh;
	}

	private class ViewHolder {
		UserListCellItemView mUserListCellItemView;
	}
}
