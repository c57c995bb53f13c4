/*
 * Lists notices stored in the shared IM chat cache singleton and reads that list on each count and
 * bind call instead of holding a copy. updateListView sorts the list in place, newest creation
 * time first, and then refreshes. The delete listener is handed to each notice holder when it is
 * created, so it must be set before rows are first built.
 */
package com.solmera.xyclient.xytv.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.solmera.xyclient.xytv.core.im.ImChatCache;
import com.solmera.xyclient.xytv.ui.bean.NewsItem;
import com.solmera.xyclient.xytv.ui.viewholder.BaseRecyclerViewHolder;
import com.solmera.xyclient.xytv.ui.viewholder.NoticeViewHolder;

import java.util.Collections;
import java.util.Comparator;

public class NoticeRecyclerAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder<NewsItem>> {

    @Override
    public BaseRecyclerViewHolder<NewsItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type, so every row uses the notice holder.
        return new NoticeViewHolder(parent , mOnClickDeleteListner);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder<NewsItem> holder, int position) {
        holder.onBindItemData(getItem(position));
    }

    /**
     * 按创建时间倒序排列
     */
    Comparator<NewsItem> comparator = new Comparator<NewsItem>() {

        @Override
        public int compare(NewsItem s1, NewsItem s2) {
            // For example, an item created at 200 sorts before one created at 100; equal times
            // keep their order because the sort is stable.
            return s1.getCreateAt() > s2.getCreateAt() ? -1 : s1.getCreateAt() < s2.getCreateAt() ? 1 : 0;
        }
    };

    @Override
    public int getItemCount() {
        return ImChatCache.getInstance().getmList().size();
    }

    public void updateListView(){
        Collections.sort(ImChatCache.getInstance().getmList(), comparator);
        notifyDataSetChanged();
    }

    @Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list is re-sorted.
		return position;
	}

    public NewsItem getItem(int position){
        return position >= 0 && position < ImChatCache.getInstance().getmList().size()?ImChatCache.getInstance().getmList().get(position):null;
    }

	public interface OnClickDeleteListner {
		public void onClickDelete(NewsItem msgBean, int position);
	}

	private OnClickDeleteListner mOnClickDeleteListner;


	public void setOnClickDeleteListner(
			OnClickDeleteListner mOnClickDeleteListner) {
		this.mOnClickDeleteListner = mOnClickDeleteListner;
	}

}
