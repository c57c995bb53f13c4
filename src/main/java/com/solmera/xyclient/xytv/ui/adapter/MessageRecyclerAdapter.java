/*
 * Shows the message list held in the shared IM message cache singleton and reads that list
 * directly on every count, type and bind call instead of keeping its own copy. Each item's view
 * type comes from its message type and show place: notice, room notice when from is 1, system, or
 * normal chat. updateListView sorts the cache list in place by descending sort value and then
 * refreshes. The item listener is handed to holders when they are created, so it must be set
 * before rows are first built.
 */
package com.solmera.xyclient.xytv.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.im.ImMsgCache;
import com.solmera.xyclient.xytv.ui.bean.NewsItem;
import com.solmera.xyclient.xytv.ui.viewholder.BaseRecyclerViewHolder;
import com.solmera.xyclient.xytv.ui.viewholder.MsgNormalViewHolder;
import com.solmera.xyclient.xytv.ui.viewholder.MsgNoticeViewHolder;
import com.solmera.xyclient.xytv.ui.viewholder.MsgSysViewHolder;

import java.util.Collections;
import java.util.Comparator;

public class MessageRecyclerAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder<NewsItem>> {

	private static final int VIEW_TYPE_NOTICE = 0;
	private static final int VIEW_TYPE_NOTICE_ROOM = 1;
	private static final int VIEW_TYPE_NORMAL = 2;
	private static final int VIEW_TYPE_SYS = 3;

	/**
	 * 1 selects the room-specific notice layout; any other value uses the standard notice layout.
	 */
	private int from =0;
	public MessageRecyclerAdapter(int from){
		this.from =from;
	}
	@Override
	public int getItemViewType(int position) {
		// position indexes the shared list directly, so it must be in range; an empty cache yields
		// the normal type.
		if(ImMsgCache.getInstance().getAllNewsList().size() > 0) {
			NewsItem bean = ImMsgCache.getInstance().getAllNewsList().get(position);
			// msgtype 2 with showplace 0 is a notice and msgtype 4 is a system message; everything
			// else is shown as a normal chat.
			if (bean.getMsgtype() == 2 && bean.getShowplace() == 0) {
				if(from == 1)
					return VIEW_TYPE_NOTICE_ROOM;
				else
					return VIEW_TYPE_NOTICE;
			} else if (bean.getMsgtype() == 4){
				return VIEW_TYPE_SYS;
			}
		}

		return VIEW_TYPE_NORMAL ;
	}

    @Override
    public int getItemCount() {
        return ImMsgCache.getInstance().getAllNewsList().size();
    }

    public NewsItem getItem(int position){
        // Out-of-range positions give null, and that null is what onBindViewHolder passes to the
        // holder.
        return position >= 0 && position < ImMsgCache.getInstance().getAllNewsList().size()?ImMsgCache.getInstance().getAllNewsList().get(position):null;
    }

    @Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list is re-sorted.
		return position;
	}

	@Override
	public BaseRecyclerViewHolder<NewsItem> onCreateViewHolder(ViewGroup parent, int viewType) {

		BaseRecyclerViewHolder<NewsItem> holder ;
		switch (viewType) {
		case VIEW_TYPE_NOTICE:// 房间公告
			holder =  new  MsgNoticeViewHolder(parent , R.layout.message_noticeitem_view,mOnItemListner);
			break;
		case VIEW_TYPE_NORMAL:// 普通消息
			holder =  new  MsgNormalViewHolder(parent , R.layout.message_chatitem_view,mOnItemListner);
			break;
		case VIEW_TYPE_NOTICE_ROOM:// 聊天房间的房间公告
			holder =  new  MsgNoticeViewHolder(parent , R.layout.message_noticeroomitem_view,mOnItemListner);
			break;
		case VIEW_TYPE_SYS:// 系统通知
			holder =  new  MsgSysViewHolder(parent , R.layout.layout_sys_chat,mOnItemListner);
			break;

		// Reached only for a view type outside the four constants; it gives an empty layout whose
		// bind does nothing.
		default:
			holder =  new BaseRecyclerViewHolder<NewsItem>(parent , R.layout.layout_empty) {
				@Override
				public void onBindItemData(NewsItem data) {
				}
			};
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(BaseRecyclerViewHolder<NewsItem> items,
			int position) {
		items.onBindItemData(getItem(position));
	}

	private Comparator<NewsItem> comparator = new Comparator<NewsItem>() {
		@Override
		public int compare(NewsItem obj1, NewsItem obj2) {
			// A higher sort value comes first. Collections.sort is stable, so items with equal
			// values keep their relative order.
			return obj1.getSortValue() > obj2.getSortValue() ? -1 : obj1.getSortValue() < obj2.getSortValue() ? 1 : 0 ;
		}
	};

	public void updateListView(){
		Collections.sort(ImMsgCache.getInstance().getAllNewsList(), comparator);
		notifyDataSetChanged();
	}

	/**
	 * Each holder receives this reference when it is created; setting a new listener later does
	 * not reach holders that already exist.
	 */
	private OnItemListener mOnItemListner;

	public void setOnItemListner(OnItemListener mOnItemListner) {
		this.mOnItemListner = mOnItemListner;
	}

	public interface OnItemListener {
		void onLongClick(View view, NewsItem itemBean);
		void onItemClick(NewsItem itemBean);
		void onClickDelete(NewsItem msgBean);
	}

}
