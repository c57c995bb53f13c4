/*
 * Shows one system message row that responds only to plain clicks and has no long-press or delete
 * handling. Each bind passes the new NewsItem to the message view. The click listener sends
 * whichever item is bound at that moment to the adapter's OnItemListener and does nothing when
 * that listener is null.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.ui.adapter.MessageRecyclerAdapter;
import com.solmera.xyclient.xytv.ui.bean.NewsItem;
import com.solmera.xyclient.xytv.ui.view.im.IMMsgItemView;

/**
 * 消息系统类型
 * */
public class MsgSysViewHolder extends BaseRecyclerViewHolder<NewsItem> {

    private IMMsgItemView msgItemView;

    public MsgSysViewHolder(ViewGroup root, int res, final MessageRecyclerAdapter.OnItemListener onItemListner) {
        super(root, res);
        this.msgItemView = (IMMsgItemView) itemView.findViewById(R.id.id_msgview);

        msgItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemListner != null) {
                    onItemListner.onItemClick(item);
                }
            }
        });
    }

    @Override
    public void onBindItemData(NewsItem newsItem) {
        super.onBindItemData(newsItem);
        msgItemView.updateView(newsItem);
    }
}
