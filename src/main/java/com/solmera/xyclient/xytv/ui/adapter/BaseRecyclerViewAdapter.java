/*
 * Base RecyclerView adapter that owns one list of T items and one click listener, which it hands
 * to every holder on bind. Subclasses supply their own holder; the default holder inflates a
 * placeholder layout and binds nothing. The list changes through setDataList, addData and clear,
 * which refresh the whole list rather than single rows.
 */
package com.solmera.xyclient.xytv.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.callback.RecyclerItemClickListener;
import com.solmera.xyclient.xytv.ui.viewholder.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder<T>> {

    protected List<T> mDataList = new ArrayList<T>();

    protected RecyclerItemClickListener<T> mListViewItemClickListener;

    public void setRecyclerItemClickListener(RecyclerItemClickListener<T> listener) {
        mListViewItemClickListener = listener;
    }

    /**
     * Returns the live backing list, not a copy, so changes made through it send no notification.
     */
    public List<T> getmDataList() {
        return mDataList;
    }

    public T getItem(int index) {
        // An out-of-range index gives null instead of throwing, so holders may be bound with null
        // data.
        return (index >= 0 && index < mDataList.size()) ? mDataList.get(index) : null;
    }

    @Override
    public BaseRecyclerViewHolder<T> onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new BaseRecyclerViewHolder<T>(viewGroup, R.layout.com_default_layout) {
            @Override
            public void onBindItemData(T data) {
            }
        };
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder<T> viewHolder, int position) {
        // The listener is attached again on each bind so that recycled holders pick up the current
        // one.
        viewHolder.setRecyclerItemClickListener(mListViewItemClickListener);
        viewHolder.onBindItemData(getItem(position));
    }


    @Override
    public int getItemCount() {
        return mDataList.size();
    }


    /**
     * Copies the given items. A null list simply empties the adapter.
     */
    public void setDataList(List<T> list) {
        mDataList.clear();
        if (list != null) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }


    public void setDataList(List<T> list, boolean isRemoveOld) {
        // Unlike the one-argument form, a null list leaves the data untouched and sends no
        // refresh.
        if (list == null) {
            return;
        }
        if (isRemoveOld) {
            mDataList.clear();
        }
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * isScrollTop replaces the list outright. Otherwise, with needCompare the whole list is
     * replaced as soon as any incoming item is missing by equals: current [A,B] with incoming
     * [B,C] gives [B,C], while incoming [A] changes nothing. Without needCompare only missing
     * items are appended, so [B,C] gives [A,B,C]. A refresh is sent only if the list changed.
     */
    public void addData(List<T> list, boolean isScrollTop, boolean needCompare) {
        boolean isChange = false;

        if (isScrollTop) {
            mDataList.clear();
            if (list != null) {
                mDataList.addAll(list);
            }
            isChange = true;
        } else {
            if (list != null) {
                if (needCompare) {
                    // 有任一新项时整体替换
                    for (T fr : list) {
                        if (!mDataList.contains(fr)) {
                            mDataList.clear();
                            mDataList.addAll(list);
                            isChange = true;
                            break;
                        }
                    }

                } else {
                    for (T fr : list) {
                        if (!mDataList.contains(fr)) {
                            mDataList.add(fr);
                            isChange = true;
                        }
                    }
                }
            }
        }

        if (isChange) {
            notifyDataSetChanged();
        }
    }


    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

}
