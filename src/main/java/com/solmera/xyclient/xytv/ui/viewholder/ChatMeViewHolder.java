/*
 * Renders a chat row for a message the local user sent. The constructor finds the row's views in
 * the chat_item_me layout and wires the avatar and both retry views to the callbacks passed in.
 * onBindItemData then fills in the text and picks which send-state indicator to show. The retry
 * callbacks read the message from the inherited chatMessage field at click time, not from a value
 * captured when the listener was made. A recycled row therefore reports whatever message that
 * field holds when it is tapped.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.ui.adapter.ChatRecyclerAdapter;
import com.solmera.xyclient.xytv.ui.adapter.IClickChatHeadPhoto;
import com.solmera.xyclient.xytv.ui.bean.ChatMessage;
import com.solmera.xyclient.xytv.user.LocalUserInfo;

public class ChatMeViewHolder extends BaseChatViewHolder {
    private TextView toText;
    private TextView endText;
    private ImageView imageView;
    private SimpleDraweeView headImg;
    private ImageView retry; // 失败重发
    private ImageView retryTip; // 失败重发提示
    private ProgressBar sending;// 发送中

    public ChatMeViewHolder(ViewGroup root, final IClickChatHeadPhoto mIClickChatHeadPhoto, final ChatRecyclerAdapter.OnRetryListener mOnRetryListener) {
        super(root, R.layout.chat_item_me);
        // titleTv is an inherited field; this holder only supplies the view it points at within
        // this layout.
        titleTv = (TextView) itemView.findViewById(R.id.talk_me_time_text);
        headImg = (SimpleDraweeView) itemView.findViewById(R.id.talk_me_listview_item_user_photo);
        headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback makes avatar taps do nothing rather than fail.
                if (mIClickChatHeadPhoto != null) mIClickChatHeadPhoto.onClickMeHeadPhoto();
            }
        });
        toText = (TextView) itemView.findViewById(R.id.talk_me_content_text);
        endText = (TextView) itemView.findViewById(R.id.talk_me_content_text_end);
        imageView = (ImageView) itemView.findViewById(R.id.talk_me_content_text_img);
        retry = (ImageView) itemView.findViewById(R.id.talk_me_retry);
        retryTip = (ImageView) itemView.findViewById(R.id.talk_me_retry_tip);
        sending = (ProgressBar) itemView.findViewById(R.id.talk_me_sending);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRetryListener != null) {
                    // The retry button and the retry tip both call the same onRetry with the same
                    // message.
                    mOnRetryListener.onRetry(chatMessage);
                }
            }
        });
        retryTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRetryListener != null) {
                    mOnRetryListener.onRetry(chatMessage);
                }
            }
        });
    }

    @Override
    public void onBindItemData(ChatMessage chatMessage, String targetHeadUrl, boolean isNeedTitle) {
        super.onBindItemData(chatMessage, targetHeadUrl, isNeedTitle);
        // Own-message rows always show the signed-in user's avatar from LocalUserInfo; in this
        // method targetHeadUrl goes only to the base class.
        ImageLoader.loadImg(headImg, LocalUserInfo.getUserInfo().getHead());
        // subtype 0: plain text message
        if (chatMessage.getMsgsubtype() == 0) {
            toText.setVisibility(View.VISIBLE);
            endText.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            toText.setText(chatMessage.getContent());
            // LinkMovementMethod lets link spans in the content react to taps instead of staying
            // plain text.
            toText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // send tag: 1 sent, 0 failed, 3 blocked, 2 sending
        if (chatMessage.getSendTag() == 1) {
            retry.setVisibility(View.GONE);
            retryTip.setVisibility(View.GONE);
            sending.setVisibility(View.GONE);
        } else if (chatMessage.getSendTag() == 0) {
            // A failed message shows both the retry button and the tip, while a blocked one (tag
            // 3) shows only the tip. Because the tip also calls onRetry, tapping it calls onRetry
            // even for a blocked message.
            retry.setVisibility(View.VISIBLE);
            retryTip.setVisibility(View.VISIBLE);
            sending.setVisibility(View.GONE);
        } else if (chatMessage.getSendTag() == 3) {
            retry.setVisibility(View.GONE);
            retryTip.setVisibility(View.VISIBLE);
            sending.setVisibility(View.GONE);
        } else if (chatMessage.getSendTag() == 2) {
            retry.setVisibility(View.GONE);
            retryTip.setVisibility(View.GONE);
            sending.setVisibility(View.VISIBLE);
        }
    }
}
