/*
 * Shows the chat thread held in the shared ImChatCache singleton. The adapter keeps no list of its
 * own, so the count, items and types are read from that cache on each call, and callers must
 * notify the adapter after changing the cache. Each message becomes one of three holders: the
 * local user's bubble, the other party's bubble, or a tip line. The head-photo and retry handlers
 * are passed to holders when they are created, so they should be set first. The other party's
 * avatar URL is passed on each bind.
 */
package com.solmera.xyclient.xytv.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;

import com.solmera.xyclient.xytv.core.im.ImChatCache;
import com.solmera.xyclient.xytv.ui.bean.ChatMessage;
import com.solmera.xyclient.xytv.ui.viewholder.BaseChatViewHolder;
import com.solmera.xyclient.xytv.ui.viewholder.ChatFriendViewHolder;
import com.solmera.xyclient.xytv.ui.viewholder.ChatMeViewHolder;
import com.solmera.xyclient.xytv.ui.viewholder.ChatTipViewHolder;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.StringUtils;

public class ChatRecyclerAdapter extends RecyclerView.Adapter<BaseChatViewHolder> {

    private String targetHeadUrl;
    private static final int VIEW_TYPE_CHAT_ME   = 0;
    private static final int VIEW_TYPE_CHAT_FRIEND = 1;
    private static final int VIEW_TYPE_TIP = 2;

    private IClickChatHeadPhoto mIClickChatHeadPhoto;
    private OnRetryListener mOnRetryListener;

    public void setTargetHeadUrl(String targetUrl) {
        this.targetHeadUrl = targetUrl;
    }


    @Override
    public BaseChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any value other than the two chat types, including VIEW_TYPE_TIP, yields a tip holder.
        return viewType == VIEW_TYPE_CHAT_ME?
                new ChatMeViewHolder(parent, mIClickChatHeadPhoto, mOnRetryListener) :  viewType == VIEW_TYPE_CHAT_FRIEND ?
                new ChatFriendViewHolder(parent, mIClickChatHeadPhoto) : new ChatTipViewHolder(parent);
    }


    /**
     * A time header goes above the first message always, never when either timestamp is 0, and
     * otherwise when the two messages fall in different 300-second blocks of createAt divided by
     * 1000. With createAt in milliseconds, 1,190,000 and 1,210,000 fall in blocks 3 and 4, so a
     * header is shown although the messages are only 20 seconds apart.
     */
    private boolean needTitle(int position) {
        boolean needTitle = false;

        if (position == 0) {
            needTitle = true;
        } else if (position < 0) {
            needTitle = false;
        } else {
            // getItem does no bounds check, so position must lie within the cache list.
            ChatMessage currentEntity = getItem(position);
            ChatMessage previousEntity = getItem(position - 1);

            if (currentEntity != null && previousEntity != null) {
                long currentTitle = currentEntity.getCreateAt();
                long previousTitle = previousEntity.getCreateAt();

                if (0 == previousTitle || 0 == currentTitle) {
                    needTitle = false;
                } else {
                    // 按5分钟分段显示时间标题
                    needTitle = (currentTitle / 1000 / 300) != (previousTitle / 1000 / 300);
                }
            }
        }

        return needTitle;
    }


    @Override
    public void onBindViewHolder(BaseChatViewHolder viewHolder, int position) {
        viewHolder.onBindItemData(getItem(position), targetHeadUrl, needTitle(position));
    }

    @Override
    public int getItemCount() {
        return ImChatCache.getInstance().getmList().size();
    }

    @Override
    public int getItemViewType(int position) {
        Log.d("ChatRecyclerAdapter","position:"+position);
        int viewType;
        // Only subtype 0 counts as a chat message, and it is the user's own when the sender id
        // equals the logged-in user's uid. Other subtypes and out-of-range positions render as
        // tips.
        if ((position >= 0 && position < ImChatCache.getInstance().getmList().size()) &&
                ImChatCache.getInstance().getmList().get(position).getMsgsubtype() == 0) {
            viewType = StringUtils.aEqualsb(ImChatCache.getInstance().getmList().get(position).getSenderid(), LocalUserInfo
                    .getUserInfo().getUid()) ? VIEW_TYPE_CHAT_ME : VIEW_TYPE_CHAT_FRIEND;



        } else {
            viewType = VIEW_TYPE_TIP;
        }


        return viewType;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when messages are inserted before a row.
        return position;
    }

    public ChatMessage getItem(int index) {
        return ImChatCache.getInstance().getmList().get(index);
    }

    /**
     * Subtype 1 makes getItemViewType render the message as a tip line. No sender is set.
     */
    public static ChatMessage genTipChatMsgItem(String msg) {
        ChatMessage chatItem = new ChatMessage();
        chatItem.setContent(msg);
        chatItem.setMsgsubtype(1);
        return chatItem;
    }

    public void setmIClickChatHeadPhoto(IClickChatHeadPhoto mIClickChatHeadPhoto) {
        this.mIClickChatHeadPhoto = mIClickChatHeadPhoto;
    }

    public void setOnRetryListener(ChatRecyclerAdapter.OnRetryListener onRetryListener) {
        mOnRetryListener = onRetryListener;
    }

    public interface OnRetryListener {
        void onRetry(ChatMessage item);
    }
}
