/*
 * Base for the list's view holders: the main constructor inflates the row layout, routes row
 * clicks to this holder and reports them to an item-click listener held weakly. Subclasses must
 * implement onBindItemData and may override the position-aware bind, the anchor-aware bind and
 * onRefreshItemData, which do nothing here.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solmera.xyclient.xytv.net.http.bean.Anchor;

import java.lang.ref.WeakReference;

/**
 * RecycylerView ViewHolder 基类，所有自定义的ViewHolder类需继承该类
 *
 */
public abstract class BaseRecycylerViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * getClass() resolves to the concrete subclass, so each holder logs under its own full class
     * name.
     */
    protected String TAG = getClass().getName();
    protected WeakReference<ListViewItemClickListener> mListenerWeakRef;

    public BaseRecycylerViewHolder(Context context, ViewGroup root, int layoutRes, ListViewItemClickListener lis) {
        // attachToRoot is false because RecyclerView adds the row view itself; the parent is
        // passed so the row's layout params are created for it.
        super(LayoutInflater.from(context).inflate(layoutRes, root, false));
        this.itemView.setOnClickListener(this);
        // A weak reference lets the listener be garbage-collected while recycled holders still
        // exist.
        mListenerWeakRef = new WeakReference<>(lis);
    }

    /**
     * viewHolder绑定数据
     *
     * @param t 数据集对应的Item类型
     */
    public abstract void onBindItemData(T t);

    @Override
    public void onClick(View v) {
        // Both checks are needed: the View-only constructor never sets the reference, and the
        // listener may already have been collected. getAdapterPosition can be -1
        // (RecyclerView.NO_POSITION) while a layout is pending.
        if (mListenerWeakRef != null && mListenerWeakRef.get() != null) {
            mListenerWeakRef.get().OnItemClickListener(v, getAdapterPosition(), null);
        }
    }

    /**
     * Registers no click listener and keeps no listener reference, so holders built this way
     * report no clicks.
     */
    public BaseRecycylerViewHolder(View itemView) {
        super(itemView);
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

}
