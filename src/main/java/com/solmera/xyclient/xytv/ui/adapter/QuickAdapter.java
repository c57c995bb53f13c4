/*
 * Base for simple single-layout lists: it creates holders for layoutRes and forwards each bind to
 * the abstract onBindItemData with the row view and the item, so subclasses only fill in views.
 */
package com.solmera.xyclient.xytv.ui.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;

import com.solmera.xyclient.xytv.ui.viewholder.BaseRecyclerViewHolder;

public abstract class QuickAdapter<T> extends BaseRecyclerViewAdapter<T>{
    @LayoutRes
    private int layoutRes;

    public QuickAdapter(@LayoutRes int layoutRes){
        super();
        this.layoutRes = layoutRes;
    }

    @Override
    public BaseRecyclerViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseRecyclerViewHolder<T>(parent, layoutRes) {
            @Override
            public void onBindItemData(T data) {
                // The base holder's bind runs first, then the subclass binds onto itemView.
                super.onBindItemData(data);
                QuickAdapter.this.onBindItemData(itemView, data);
            }
        };
    }


    public abstract void onBindItemData(View view, T data);
}
