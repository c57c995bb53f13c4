package com.solmera.xyclient.xytv.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solmera.xyclient.xytv.callback.RecyclerItemClickListener;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;

import java.lang.ref.WeakReference;

/**
 * RecyclerView ViewHolder 基类，所有自定义的ViewHolder类需继承该类.
 * onBindItemData keeps the bound item in `item`; a click on the row runs onItemClick, which
 * subclasses extend, and reports the row and item to the adapter's RecyclerItemClickListener.
 * Holders made with a ListViewItemClickListener report row clicks to it instead. Both listeners
 * are held weakly, so a holder never keeps its listener alive.
 */
public abstract class BaseRecyclerViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Uses the runtime subclass name, so log tags name the concrete holder.
     */
    protected String TAG = getClass().getName();

    //当前绑定的数据
    protected T item;

    //adapter 的条目点击监听
    protected WeakReference<RecyclerItemClickListener<T>> mListenerWeakRef;

    private WeakReference<ListViewItemClickListener> mListViewListenerWeakRef;

    public BaseRecyclerViewHolder(ViewGroup root, int layoutRes) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        super(LayoutInflater.from(root.getContext()).inflate(layoutRes, root, false));
        this.itemView.setOnClickListener(this);
    }

    public BaseRecyclerViewHolder(Context context, ViewGroup root, int layoutRes, ListViewItemClickListener lis) {
        super(LayoutInflater.from(context).inflate(layoutRes, root, false));
        this.itemView.setOnClickListener(this);
        mListViewListenerWeakRef = new WeakReference<>(lis);
    }

    /**
     * This path registers no click listener.
     */
    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public void setRecyclerItemClickListener(RecyclerItemClickListener<T> listener) {
        mListenerWeakRef = listener != null ? new WeakReference<>(listener) : null;
    }

    /**
     * viewHolder绑定数据
     *
     * @param t 数据集对应的Item类型
     */
    public void onBindItemData(T t) {
        this.item = t;
    }

    public void onBindItemData(T t, int pos) {
    }

    public void onBindItemData(T t, Anchor anchor) {
    }

    /**
     * @param anchor 刷新某一项
     */
    public void onRefreshItemData(Anchor anchor) {
    }

    /**
     * 条目点击: reports the row and its item to the adapter's listener.
     */
    protected void onItemClick() {
        if (mListenerWeakRef != null && mListenerWeakRef.get() != null) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while an adapter update
            // is still pending.
            mListenerWeakRef.get().onItemClickListener(itemView, getAdapterPosition(), item);
        }
    }

    @Override
    public void onClick(View v) {
        if (mListViewListenerWeakRef != null) {
            if (mListViewListenerWeakRef.get() != null) {
                mListViewListenerWeakRef.get().OnItemClickListener(v, getAdapterPosition(), null);
            }
            return;
        }
        onItemClick();
    }
}
