/*
 * Shows one incoming message row in a chat list. A tap on the avatar reports the current message
 * to IClickChatHeadPhoto, and a tap on id_friend_text calls toActivity. onBindItemData loads the
 * peer's avatar and fills the text when msgsubtype is 0. It shows the check-detail line and
 * container only for msgtype 6 when the system notice is present and its type is nonzero. Both
 * listeners read chatMessage at tap time, so they follow the latest bind.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.net.http.bean.HomeHotAd;
import com.solmera.xyclient.xytv.ui.adapter.IClickChatHeadPhoto;
import com.solmera.xyclient.xytv.ui.bean.ChatMessage;
import com.solmera.xyclient.xytv.utils.LogPrint;

public class ChatFriendViewHolder extends BaseChatViewHolder {
    private SimpleDraweeView headImg;
    private TextView comText;
    private TextView endText;
    private ImageView imageView;
    private View lineView;
    private RelativeLayout checkDetailContainer;

    public ChatFriendViewHolder(ViewGroup root, final IClickChatHeadPhoto mIClickChatHeadPhoto) {
        super(root, R.layout.chat_item_friend);
        titleTv = (TextView) itemView.findViewById(R.id.talk_friend_time);
        headImg = (SimpleDraweeView) itemView.findViewById(R.id.talk_friend_img);
        headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback means avatar taps are ignored.
                if (mIClickChatHeadPhoto != null) {
                    mIClickChatHeadPhoto.onClickFriendHeadPhoto(chatMessage);
                }
            }
        });
        comText = (TextView) itemView.findViewById(R.id.talk_friend_msg);
        endText = (TextView) itemView.findViewById(R.id.talk_friend_end);
        imageView = (ImageView) itemView.findViewById(R.id.talk_friend_msg_img);
        lineView = itemView.findViewById(R.id.id_check_detail_line);
        checkDetailContainer = (RelativeLayout) itemView.findViewById(R.id.id_check_detail_container);
        itemView.findViewById(R.id.id_friend_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toActivity();
            }
        });
    }

    /*
   * 跳转
   */
    private void toActivity() {
        // Returns early when there is no message, no notice content, or a notice type of 0. These
        // are the notice conditions that hide the detail container, but msgtype is not checked
        // here.
        if(chatMessage == null){
            return;
        }
        if(chatMessage.getmImSysNoticeContent() == null){
            return;
        }
        if(chatMessage.getmImSysNoticeContent().getType() == 0){
            return;
        }
        // The notice is copied into a HomeHotAd so it can be opened through the ad route: link
        // becomes adlink, head becomes cover, uid becomes adid, and sharelink, type and param
        // carry over. The title comes from the message itself.
        HomeHotAd adItem = new HomeHotAd();
        adItem.setAdlink(chatMessage.getmImSysNoticeContent().getLink());
        adItem.setCover(chatMessage.getmImSysNoticeContent().getHead());
        adItem.setAdsharelink(chatMessage.getmImSysNoticeContent().getSharelink());
        adItem.setAdid(chatMessage.getmImSysNoticeContent().getUid());
        adItem.setType(chatMessage.getmImSysNoticeContent().getType());
        adItem.setTitle(chatMessage.getTitle());
        adItem.setParam(chatMessage.getmImSysNoticeContent().getParam());
        ToActivity.toActivityFromAd(itemView.getContext(), adItem);
    }

    @Override
    public void onBindItemData(ChatMessage chatMessage, String targetHeadUrl, boolean isNeedTitle) {
        super.onBindItemData(chatMessage, targetHeadUrl, isNeedTitle);
        if (chatMessage != null) {
            ImageLoader.loadImg(headImg, targetHeadUrl);
            // Only subtype 0 touches comText, endText and imageView; for other subtypes they keep
            // whatever state the recycled view already had.
            if (chatMessage.getMsgsubtype() == 0) {
                comText.setVisibility(View.VISIBLE);
                endText.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                comText.setText(chatMessage.getContent());
            }
            LogPrint.d("ChatFriendViewHolder",chatMessage.getmImSysNoticeContent()+" "+chatMessage.getMsgtype());

            // For example, msgtype 6 with notice type 2 shows the detail link, while msgtype 6
            // with notice type 0, or with no notice, hides it.
            if (chatMessage.getMsgtype() == 6 && chatMessage.getmImSysNoticeContent() != null && chatMessage.getmImSysNoticeContent().getType() != 0) {
                lineView.setVisibility(View.VISIBLE);
                checkDetailContainer.setVisibility(View.VISIBLE);
            } else {
                lineView.setVisibility(View.GONE);
                checkDetailContainer.setVisibility(View.GONE);
            }
        }
    }
}
