/*
 * Backs a list view of Anchor entries, drawing each row through
 * UserListCellItemView.updateMyAttentionView. Each row view is inflated once and reused, with a
 * ViewHolder kept in the view's tag so findViewById runs only on first use. addData merges a
 * fetched page into the held list in one of three ways, chosen by its flags. The hasRefresh flag
 * records whether the latest merge replaced the list or appended to it. setDataList instead swaps
 * in the caller's list object directly.
 */
package com.solmera.xyclient.xytv.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.ui.bean.BaseRecyclerViewItem;
import com.solmera.xyclient.xytv.ui.view.UserListCellItemView;

import java.util.ArrayList;
import java.util.List;

public class AttationSwipeListAdapter extends BaseAdapter {
    private final String TAG = AttationSwipeListAdapter.class.getSimpleName();

    private Context context;
    private List<Anchor> mDataList;
    private boolean hasRefresh = false;

    public AttationSwipeListAdapter(Context context) {
        this.context = context;
        mDataList = new ArrayList<Anchor>();
    }

    public List<Anchor> getmDataList() {
        return mDataList;
    }

    /**
     * Keeps the caller's list object itself, so later addData calls change that same list.
     */
    public void setDataList(List<Anchor> list) {
        mDataList = list;
        notifyDataSetChanged();
    }

    /**
     *
     * @param dataList 要增加的集合
     * @param cleared true 清除所有的数据 false增加数据
     */
    public void addData(List<Anchor> dataList,boolean cleared,boolean needCheckRepeat){
        // Replace mode drops everything, takes the new items if there are any, and marks the data
        // as refreshed. The view is notified even when dataList is null, so the list then shows
        // empty.
        if (cleared){
            mDataList.clear();
            if (dataList != null){
                mDataList.addAll(dataList);
            }
            setHasRefresh(true);
            notifyDataSetChanged();
        }else{
            //上拉刷新或加载更多
            if (needCheckRepeat && dataList != null){
                // needClear turns true at the first incoming item not already held, as judged by
                // contains and Anchor.equals. Example: with [A,B] held, an incoming [A,B] leaves
                // the list and hasRefresh untouched and sends no notify, while an incoming [A,C]
                // replaces the list with [A,C].
                boolean needClear = false;
                for (Anchor t: dataList){
                    if (mDataList.contains(t)) continue;
                    needClear = true;
                    break;
                }

                if (needClear){
                    //存在不相等的数据 则表明刷新了 需要清空之前的数据
                    mDataList.clear();
                    mDataList.addAll(dataList);
                    setHasRefresh(true);
                    notifyDataSetChanged();
                }
            }else{
                // Append mode adds only items not already held and keeps their incoming order, so
                // [A,B] held plus [B,C] incoming gives [A,B,C]. hasRefresh is cleared whenever a
                // non-null page arrives, even if nothing new is added.
                boolean hasNew = false;
                if (dataList != null){
                    setHasRefresh(false);
                    for (Anchor t: dataList){
                        if (mDataList.contains(t)) continue;
                        mDataList.add(t);
                        hasNew = true;
                    }
                }

                // Notifying only on a real change avoids redrawing the list for a page of
                // duplicates.
                if (hasNew){
                    notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row view inflates the cell layout and caches its cell view in a holder on the tag;
        // a recycled view goes straight to the cached holder.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_user_common_listcell_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.mUserListCellItemView = (UserListCellItemView) convertView.findViewById(R.id.id_attention_cell_container);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        BaseRecyclerViewItem item = (BaseRecyclerViewItem) getItem(position);
        if (null != item) {
            Anchor anchorItem = (Anchor) item;
            viewHolder.mUserListCellItemView.updateMyAttentionView(anchorItem);
        }

        return convertView;
    }

    private class ViewHolder {
        UserListCellItemView mUserListCellItemView;
    }

    public boolean isHasRefresh() {
        return hasRefresh;
    }

    public void setHasRefresh(boolean hasRefresh) {
        this.hasRefresh = hasRefresh;
    }
}
