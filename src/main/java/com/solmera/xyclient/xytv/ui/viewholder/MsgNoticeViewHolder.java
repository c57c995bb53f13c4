/*
 * Shows one notice message row with a divider below it. Click and long-press are forwarded to the
 * adapter's listener with whichever item is bound when the event fires. onBindItemData updates the
 * message view and decides the divider from the shared ImMsgCache list, not from this adapter's
 * data.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.im.ImMsgCache;
import com.solmera.xyclient.xytv.ui.adapter.MessageRecyclerAdapter;
import com.solmera.xyclient.xytv.ui.bean.NewsItem;
import com.solmera.xyclient.xytv.ui.view.im.IMMsgItemView;

/**
 * 消息提醒类型
 * */
public class MsgNoticeViewHolder extends BaseRecyclerViewHolder<NewsItem> {

    private IMMsgItemView msgItemView;
    private View bottomLine;

    public MsgNoticeViewHolder(ViewGroup root, int res, final MessageRecyclerAdapter.OnItemListener onItemListner) {
        super(root, res);
        this.bottomLine = itemView.findViewById(R.id.id_msg_item_bottom_line);
        this.msgItemView = (IMMsgItemView) itemView.findViewById(R.id.id_msgview);

        msgItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemListner != null) {
                    onItemListner.onItemClick(item);
                }
            }
        });
        msgItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemListner != null) {
                    onItemListner.onLongClick(itemView,item);
                }
                // Returning false leaves the long press unconsumed, so the framework can still
                // deliver a click when the press is released, unlike the normal message row.
                return false;
            }
        });
    }

    @Override
    public void onBindItemData(NewsItem newsItem) {
        super.onBindItemData(newsItem);
        msgItemView.updateView(newsItem);
        // The divider hides only when the cache holds exactly one news item; with 0 or 3 items it
        // stays visible.
        if (ImMsgCache.getInstance().getAllNewsList().size() == 1) {
            bottomLine.setVisibility(View.GONE);
        } else {
            bottomLine.setVisibility(View.VISIBLE);
        }
    }
}
