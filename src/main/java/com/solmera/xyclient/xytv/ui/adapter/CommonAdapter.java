package com.solmera.xyclient.xytv.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solmera.xyclient.xytv.ui.viewholder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/GridView adapter with one row layout. Subclasses fill a row in convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDataList = new ArrayList<>();
    protected final int mItemLayoutId;

    public CommonAdapter(Context context, int itemLayoutId) {
        this.mContext = context;
        this.mItemLayoutId = itemLayoutId;
    }

    /**
     * With isClearAll the list is replaced by the new one. Otherwise, with needCompare the whole
     * list is replaced as soon as one new item is not in it yet, and without it only the unseen
     * items are appended. Nothing is notified when nothing changed.
     */
    public void addData(List<T> list, boolean isClearAll, boolean needCompare) {
        boolean isChange = false;
        if (isClearAll) {
            mDataList.clear();
            if (list != null) {
                mDataList.addAll(list);
            }
            isChange = true;
        } else if (list != null) {
            if (needCompare) {
                for (T item : list) {
                    if (!mDataList.contains(item)) {
                        mDataList.clear();
                        mDataList.addAll(list);
                        isChange = true;
                        break;
                    }
                }
            } else {
                for (T item : list) {
                    if (!mDataList.contains(item)) {
                        mDataList.add(item);
                        isChange = true;
                    }
                }
            }
        }
        if (isChange) {
            notifyDataSetChanged();
        }
    }

    public void clearAllData() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
        convert(viewHolder, getItem(position), position);
        return viewHolder.getConvertView();
    }

    public abstract void convert(ViewHolder helper, T item, int position);
}
