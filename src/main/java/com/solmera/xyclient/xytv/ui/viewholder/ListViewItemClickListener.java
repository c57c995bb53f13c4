package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.View;

/**
 * Listview
 * Item的点击事件监听
 */
public interface ListViewItemClickListener {

    /**
     * Listview
     * 点击事件监听
     *
     * @param view       点击的View
     * @param position   Item的位置
     * @param itemData   Item的Bean类实例
     */
    public void OnItemClickListener(View view, int position, Object itemData);
}
