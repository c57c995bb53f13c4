/*
 * Fallback holder that binds nothing and ignores item clicks, so its row shows the inflated layout
 * unchanged. Because it implements ListViewItemClickListener with a no-op, it can also be passed
 * where a listener is required.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solmera.xyclient.xytv.ui.bean.BaseRecyclerViewItem;

/**
 * 默认的ViewHolder
 *
 */
public class DefaultViewHolder extends BaseRecyclerViewHolder<BaseRecyclerViewItem> implements ListViewItemClickListener {

    public DefaultViewHolder(View itemView) {
        super(itemView);
    }

    public DefaultViewHolder(Context context, ViewGroup root, int layoutRes, ListViewItemClickListener lis) {
        super(context, root, layoutRes, lis);
    }

    @Override
    public void OnItemClickListener(View view, int pos, Object o) {

    }

    @Override
    public void onBindItemData(BaseRecyclerViewItem baseItem) {

    }
}
