/*
 * Shows a room join message as text led by up to two inline icons, the user's VIP level icon and
 * one role flag. Binding prepends a placeholder for each icon and then lays an ImageSpan over it.
 * Taps go to the base class's item listener if it is still held.
 */
package com.solmera.xyclient.xytv.ui.viewholder;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.manager.UserManager;
import com.solmera.xyclient.xytv.ui.bean.ChatItem;
import com.solmera.xyclient.xytv.utils.StringUtils;

public class RoomJoinMsgViewHolder extends BaseRecyclerViewHolder<ChatItem> {

    @Bind(R.id.id_chat_msg_tv)
    TextView ivChatMsg;

    public RoomJoinMsgViewHolder(ViewGroup parentView, int type) {
        super(parentView, type);
        ButterKnife.bind(this, itemView);
    }

    @OnClick(R.id.id_chat_msg_tv)
    public void onClickJoin(View view) {
        if(mListenerWeakRef != null && mListenerWeakRef.get() != null) {
            mListenerWeakRef.get().onItemClickListener(view, getAdapterPosition(), item);
        }
    }

    @Override
    public void onBindItemData(ChatItem chatItem) {
        super.onBindItemData(chatItem);
        if (chatItem != null) {
            // Binding clears the text and returns when the uid is empty or equals 0, so a recycled
            // view does not keep its old text.
            if(StringUtils.isEmpty(chatItem.getUid()) || StringUtils.aEqualsb(chatItem.getUid(), 0)){
                ivChatMsg.setText("");
                return;
            }

            String content = chatItem.getChatContent();

            // The level drawable comes from the resource id that ImageLoader maps from the VIP
            // level.
            int levelResID = ImageLoader.getInstance().getLevelImagResId(chatItem.getVip_level());
            Drawable levelDrawble = ivChatMsg.getResources().getDrawable(levelResID);

            // each icon replaces a "1" placeholder followed by a space
            if(levelDrawble != null){
                content = "1 " + content;
                // An ImageSpan sizes and draws its drawable by its bounds, so the bounds are set
                // to the intrinsic size before the span is made.
                levelDrawble.setBounds(0 ,0, levelDrawble.getIntrinsicWidth(), levelDrawble.getIntrinsicHeight());
            }

            Drawable flagdrawable = null;
            // At most one flag is used, in order of priority: super admin, then the room's anchor
            // (uid equal to anchor id), then admin.
            if (UserManager.isSuperAdmin(chatItem.getIsSuperAdmin())) {
                content = "1 " + content;
                flagdrawable = ivChatMsg.getResources().getDrawable(R.drawable.superadmin_icon);

            } else if (StringUtils.aEqualsb(chatItem.getUid(), chatItem.getAnchorID())) {
                content = "1 " + content;
                flagdrawable = ivChatMsg.getResources().getDrawable(R.drawable.room_liver);
            } else if (chatItem.isAdmin()) {
                content = "1 " + content;
                flagdrawable = ivChatMsg.getResources().getDrawable(R.drawable.room_admin);
            }

            // Placeholders are prepended, so the flag's text lands before the level's, but both
            // are "1 " and spans are laid by index: with content "hi" and both icons, the string
            // is "1 1 hi", the level icon covers index 0 and the flag index 2. With no level
            // drawable the flag covers index 0.
            int spanIndex =0;
            SpannableString localSpannableString = new SpannableString(content);
            if(levelDrawble != null){
                // ALIGN_BASELINE puts the icon's bottom on the text baseline, and
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
                localSpannableString.setSpan(new ImageSpan(levelDrawble, DynamicDrawableSpan.ALIGN_BASELINE), spanIndex, spanIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanIndex = spanIndex + 2;
            }

            if (flagdrawable != null) {
                flagdrawable.setBounds(0 ,0, flagdrawable.getIntrinsicWidth(), flagdrawable.getIntrinsicHeight());
                localSpannableString.setSpan(new ImageSpan(flagdrawable, DynamicDrawableSpan.ALIGN_BASELINE), spanIndex, spanIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            ivChatMsg.setText(localSpannableString);
        }
    }
}
