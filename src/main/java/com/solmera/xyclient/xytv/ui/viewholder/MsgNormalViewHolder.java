/*
 * Shows one normal message row whose content view sits inside a SlideView that has a delete
 * action. The constructor registers the click, long-press and delete listeners once, and each
 * reads the holder's current item when the event fires, so after rebinding they report the newly
 * bound message to the adapter's OnItemListener. A null listener turns all three events into
 * no-ops.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.ui.adapter.MessageRecyclerAdapter;
import com.solmera.xyclient.xytv.ui.bean.NewsItem;
import com.solmera.xyclient.xytv.ui.view.im.IMMsgItemView;
import com.solmera.xyclient.xytv.ui.view.im.SlideView;

/**
 * 消息普通类型
 * */
public class MsgNormalViewHolder extends BaseRecyclerViewHolder<NewsItem> {

    private SlideView slideView;
    private IMMsgItemView msgItemView;

    public MsgNormalViewHolder(ViewGroup root, int res, final MessageRecyclerAdapter.OnItemListener onItemListner) {
        super(root, res);
        this.slideView = (SlideView) itemView.findViewById(R.id.id_slide_view);
        // The message view is searched under slideView, so the layout must nest id_msgview inside
        // id_slide_view.
        this.msgItemView = (IMMsgItemView) slideView.findViewById(R.id.id_msgview);

        //点击
        msgItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemListner != null) {
                    onItemListner.onItemClick(item);
                }
            }
        });
        //长按
        msgItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemListner != null) {
                    onItemListner.onLongClick(itemView,item);
                }
                // Returning true consumes the long press, so releasing it does not also fire the
                // click listener.
                return true;
            }
        });
        //删除
        slideView.setOnClickDeleteListner(new SlideView.OnClickDeleteListner() {
            @Override
            public void onClickDelete() {
                if (onItemListner != null) {
                    onItemListner.onClickDelete(item);
                }
            }
        });
    }

    @Override
    public void onBindItemData(NewsItem newsItem) {
        super.onBindItemData(newsItem);
        msgItemView.updateView(newsItem);
        // Runs on every bind after the content update, so a reused row starts at the slide view's
        // start position rather than where the previous item left it.
        slideView.scrollToStart();
    }

}
