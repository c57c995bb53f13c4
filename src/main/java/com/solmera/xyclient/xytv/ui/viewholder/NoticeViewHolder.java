/*
 * Shows one notice row whose layout holds a swipe view offering delete and a message view that
 * draws the bound NewsItem. Delete taps go back to the adapter's listener with the item and its
 * adapter position. Taps on the message copy the notice content into a HomeHotAd and hand it to
 * ToActivity for navigation. Both handlers read the item field from the base class, so they act on
 * whatever item was bound last.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.net.http.bean.HomeHotAd;
import com.solmera.xyclient.xytv.ui.adapter.NoticeRecyclerAdapter;
import com.solmera.xyclient.xytv.ui.bean.NewsItem;
import com.solmera.xyclient.xytv.ui.view.im.IMMsgItemView;
import com.solmera.xyclient.xytv.ui.view.im.SlideView;

public class NoticeViewHolder extends BaseRecyclerViewHolder<NewsItem> {

    private SlideView slideView;
    private IMMsgItemView imMsgItemView;

    public NoticeViewHolder(ViewGroup parentView, NoticeRecyclerAdapter.OnClickDeleteListner onClickDeleteListner) {
        super(parentView, R.layout.message_chatitem_view);
        slideView = (SlideView) itemView.findViewById(R.id.id_slide_view);
        imMsgItemView = (IMMsgItemView) itemView.findViewById(R.id.id_msgview);
        slideView.setOnClickDeleteListner(new SlideView.OnClickDeleteListner() {
            @Override
            public void onClickDelete() {
                if (onClickDeleteListner != null) {
                    // The position is read at tap time rather than at bind time, so it reflects
                    // moves made since the row was bound.
                    onClickDeleteListner.onClickDelete(item, getAdapterPosition());
                }
            }
        });
        imMsgItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItem();
            }
        });
    }

    /**
     * The notice's target opens only when there is a bound item, it has notice content, and that
     * content's type is not 0; if any check fails the tap does nothing.
     */
    private void onClickItem() {
        if (item == null) {
            return;
        }
        if (item.getmImSysNoticeContent() == null) {
            return;
        }
        if (item.getmImSysNoticeContent().getType() == 0) {
            return;
        }
        HomeHotAd adItem = new HomeHotAd();
        adItem.setAdlink(item.getmImSysNoticeContent().getLink());
        adItem.setCover(item.getmImSysNoticeContent().getHead());
        adItem.setAdsharelink(item.getmImSysNoticeContent().getSharelink());
        adItem.setAdid(item.getmImSysNoticeContent().getUid());
        adItem.setType(item.getmImSysNoticeContent().getType());
        // The title comes from the NewsItem itself, not from the notice content like the other
        // fields.
        adItem.setTitle(item.getTitle());
        adItem.setParam(item.getmImSysNoticeContent().getParam());
        ToActivity.toActivityFromAd(itemView.getContext(), adItem);
    }

    @Override
    public void onBindItemData(NewsItem newsItem) {
        super.onBindItemData(newsItem);
        if (newsItem != null) {
            imMsgItemView.updateView(newsItem);
        }
    }
}
