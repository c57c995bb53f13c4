/*
 * Turns a ChatItem into one styled line of room chat. The line starts with up to three icons: real
 * VIP, level, and one role flag. After them come the nickname and the message, each colored and
 * sometimes bolded according to the chat type. The constructor picks the palette once from the
 * orientation through updateColor, and getChatText reads those color fields on every call. Each
 * icon takes a "1 " pair in the text: the image span covers the "1" and the space separates it
 * from the next item, so every later offset moves by two per icon.
 */
package com.solmera.xyclient.xytv.core.room;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.manager.UserManager;
import com.solmera.xyclient.xytv.ui.bean.ChatItem;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.CenteredImageSpan;
import com.solmera.xyclient.xytv.utils.StringUtils;

public class ChatUITool {

    private final Context context;
    /**
     * Color for message content and for the opening text of a join line; like the other colors it
     * is set only by updateColor.
     */
    private int chatColor;
    /**
     * colorSelf and colorOther color the nickname of the local user and of other users; colorSys
     * is the starting color of both the head and tail runs.
     */
    private int colorSelf = 0;
    private int colorOther;
    private int colorSys;

    public ChatUITool(Context context, int curOrientation) {
        this.context = context;
        updateColor(curOrientation);
    }

    /**
     * Portrait uses the half_chat palette, and undefined or square uses the room_chat palette. Any
     * other orientation value leaves all four fields as they were, which right after construction
     * means their default of 0.
     */
    private void updateColor(int curOrientation) {
        if (curOrientation == Configuration.ORIENTATION_PORTRAIT) {
            this.chatColor = context.getResources().getColor(R.color.app_font_t2_color);
            this.colorSelf = context.getResources().getColor(R.color.half_chat_color_self);
            this.colorOther = context.getResources().getColor(R.color.half_chat_color_other);
            this.colorSys = context.getResources().getColor(R.color.half_chat_color_system);
        } else if (curOrientation == Configuration.ORIENTATION_UNDEFINED
                || curOrientation == Configuration.ORIENTATION_SQUARE) {
            this.chatColor = context.getResources().getColor(R.color.white);
            this.colorSelf = context.getResources().getColor(R.color.room_chat_title_self_color);
            this.colorOther = context.getResources().getColor(R.color.room_chat_title_other_color);
            this.colorSys = context.getResources().getColor(R.color.room_chat_text_sys_color);
        }
    }

    /**
     * Works in three phases. First it counts icons into defaultSpace, then it builds resultTxt and
     * the head/tail offsets for the chat type, then it lays image, color and bold spans over those
     * offsets. The head is the nickname run, or the whole line for broadcast, hot-gift and
     * fallback types; the tail is the content after it and is styled only when tailend is set.
     */
    public CharSequence getChatText(ChatItem chatItem) {
        Drawable realVIPDrawable = null;
        String defaultSpace = "";
        // A positive real VIP level adds an icon, and the icon variant depends on whether that VIP
        // level is still valid.
        if (chatItem.getReal_vip_level() > 0) {
            int theImageResId;
            if (chatItem.isVIPValid()) {//真实VIP等级是否还在活动时间内 //活动中VIP
                theImageResId = ImageLoader.getInstance().getRealVipUsingResId(chatItem.getReal_vip_level());
            } else {//用过的VIP等级图标
                theImageResId = ImageLoader.getInstance().getRealVipUsedResId(chatItem.getReal_vip_level());
            }
            realVIPDrawable = context.getResources().getDrawable(theImageResId);
            defaultSpace += "1 ";
            realVIPDrawable.setBounds(0, 0, realVIPDrawable.getIntrinsicWidth(), realVIPDrawable.getIntrinsicHeight());
        }
        Drawable levelDrawable = null;
        // The level icon is added only for a non-empty uid that StringUtils.aEqualsb does not
        // match against 0.
        if (!StringUtils.isEmpty(chatItem.getUid()) && !StringUtils.aEqualsb(0, chatItem.getUid())) {
            int levelResId = ImageLoader.getInstance().getLevelImagResId(chatItem.getVip_level());
            levelDrawable = context.getResources().getDrawable(levelResId);
        }
        if (levelDrawable != null) {
            defaultSpace += "1 ";
            levelDrawable.setBounds(0, 0, levelDrawable.getIntrinsicWidth(), levelDrawable.getIntrinsicHeight());
        }
        // At most one role flag is shown: super admin wins over anchor, and anchor wins over
        // admin. Its bounds are set later, just before its span is applied.
        Drawable flagdrawable = null;
        if (UserManager.isSuperAdmin(chatItem.getIsSuperAdmin())) {//超管的标志
            defaultSpace += "1 ";
            flagdrawable = context.getResources().getDrawable(R.drawable.superadmin_icon);
        } else if (StringUtils.aEqualsb(chatItem.getUid(), chatItem.getAnchorID())) {//房主的标志
            defaultSpace += "1 ";
            flagdrawable = context.getResources().getDrawable(R.drawable.room_liver);
        } else if (chatItem.isAdmin()) {//管理员的标志
            defaultSpace += "1 ";
            flagdrawable = context.getResources().getDrawable(R.drawable.room_admin);
        }
        Drawable hearticon = null;
        String resultTxt;
        int headcolor = colorSys;
        int tailcolor = colorSys;
        // With VIP, level and admin icons, defaultSpace is "1 1 1 ", so the nickname starts at
        // index 6.
        int headstart = defaultSpace.length();
        int headend;
        int tailend = 0;//不为0表示有小尾巴.
        String joinStartText = null;
        boolean isMy = LocalUserInfo.getInstance().isMy(chatItem.getUid());
        if (chatItem.getChattype() == ChatItem.CHAT_TYPE_CHAT) {//普通消息 xxxx: yyyyy
            resultTxt = defaultSpace + chatItem.getNickname() + ": " + chatItem.getChatContent();
            // A color of 0 means no color was sent, so the nickname uses the self or other color
            // and the content uses chatColor; otherwise the sent color covers both.
            if (chatItem.getColor() == 0) {
                headcolor = isMy ? colorSelf : colorOther;
                tailcolor = chatColor;
            } else {
                headcolor = chatItem.getColor();
                tailcolor = headcolor;
            }
            // Example: icons "1 1 " give headstart 4, and nickname "Ann" gives headend 8, covering
            // "Ann:". The tail then starts at 9, past the space after the colon.
            headend = chatItem.getNickname().length() + headstart + 1;//:+1
            tailend = resultTxt.length();
        }
        else if(chatItem.getChattype() == ChatItem.CHAT_TYPE_REDBAGS){
            //红包消息
            resultTxt = defaultSpace + chatItem.getNickname() + ": " + chatItem.getChatContent();
            headcolor = isMy? colorSelf:colorOther;
            tailcolor = colorOther;
            headend = chatItem.getNickname().length() + headstart + 1;//:+1
            tailend = resultTxt.length();
        }
        else if (chatItem.getChattype() == ChatItem.CHAT_TYPE_GIFT) {
            resultTxt = defaultSpace + chatItem.getNickname()+" "+chatItem.getChatContent();
            headcolor = isMy ? colorSelf : colorOther;
            tailcolor = colorOther;
            // There is no colon here, so headend stops at the end of the nickname and the tail
            // skips the single space.
            headend = headstart + chatItem.getNickname().length();
            tailend = resultTxt.length();
        } else if (chatItem.getChattype() == ChatItem.CHAT_TYPE_BROADCAST) {
            // Nickname and content are joined with no separator, and the head run reaches the end
            // of the line. tailend stays 0, so no tail span is set and the line is bolded in
            // colorSys below.
            resultTxt = defaultSpace + chatItem.getNickname() + chatItem.getChatContent();
            headend = resultTxt.length();
        } else if (chatItem.getChattype() == ChatItem.CHAT_TYPE_HOT_GIFT) {
            resultTxt = defaultSpace + chatItem.getNickname() + chatItem.getChatContent();
            // Same layout as broadcast, but the bold head run uses colorOther.
            headcolor = colorOther;
            headend = resultTxt.length();
        } else if (chatItem.getChattype() == ChatItem.CHAT_TYPE_CLICK_HEART) {//昵称后带心形图标
            if (isMy) {
                hearticon = context.getResources().getDrawable(chatItem.getMyHeartID());
            } else {
                hearticon = context.getResources().getDrawable(chatItem.getOtherHeartID());
            }
            // " 1" reserves index headend+1 for the heart image, so the tail starts at headend+2.
            resultTxt = defaultSpace + chatItem.getNickname() + " 1" + chatItem.getChatContent();
            headcolor = isMy ? colorSelf : colorOther;
            tailcolor = context.getResources().getColor(R.color.room_chat_click_heart);
            headend = headstart + chatItem.getNickname().length();
            tailend = resultTxt.length();
        } else if (chatItem.getChattype() == ChatItem.CHAT_TYPE_JOINRM) {//用户加入
            joinStartText = context.getResources().getString(R.string.half_room_user_joined_start);
            // The join text and a space come before the icons, so headstart moves past them;
            // imageStartIndex is shifted the same way further down.
            headstart = defaultSpace.length() + joinStartText.length() + 1;//+1是空格的位置
            resultTxt = joinStartText+" "+defaultSpace + chatItem.getNickname() + " "+context.getResources().getString(R.string.half_room_user_joined_end);
            headcolor = isMy ? colorSelf : colorSys;
            tailcolor = chatColor;
            headend = headstart + chatItem.getNickname().length();
            tailend = resultTxt.length();
        } else {
            // Remaining types show only the content after the icons, and the head run covers all
            // of it in colorSys.
            resultTxt = defaultSpace + chatItem.getChatContent();
            headend = resultTxt.length();
        }

        // imageStartIndex steps over the icon slots two characters at a time, in the same order
        // the icons were counted above.
        int imageStartIndex = 0;
        SpannableString spannableString = new SpannableString(resultTxt);
        if (chatItem.getChattype()== ChatItem.CHAT_TYPE_JOINRM && joinStartText != null) {//加入时的开头文字
            spannableString.setSpan(new ForegroundColorSpan(chatColor), 0, joinStartText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD),0, joinStartText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            imageStartIndex = joinStartText.length() +1;
        }
        if (realVIPDrawable != null) {
            spannableString.setSpan(new CenteredImageSpan(realVIPDrawable), imageStartIndex, imageStartIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            imageStartIndex += 2;
        }
        if (levelDrawable != null) {
            spannableString.setSpan(new CenteredImageSpan(levelDrawable), imageStartIndex, imageStartIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            imageStartIndex += 2;
        }
        if (flagdrawable != null) {
            flagdrawable.setBounds(0, 0, flagdrawable.getIntrinsicWidth(), flagdrawable.getIntrinsicHeight());
            spannableString.setSpan(new CenteredImageSpan(flagdrawable), imageStartIndex, imageStartIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (chatItem.getChattype() == ChatItem.CHAT_TYPE_CLICK_HEART && hearticon != null) {
            // The heart is sized to a fixed square taken from a dimension resource, not to its
            // intrinsic size.
            hearticon.setBounds(0, 0, context.getResources().getDimensionPixelSize(R.dimen.common_list_margin_12), context.getResources().getDimensionPixelSize(R.dimen.common_list_margin_12));
            spannableString.setSpan(new CenteredImageSpan(hearticon), headend + 1, headend + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spannableString.setSpan(new ForegroundColorSpan(headcolor), headstart, headend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Only these whole-line types get a bold head; the tail gets its own bold span below.
        if (chatItem.getChattype() == ChatItem.CHAT_TYPE_SYSMSG || chatItem.getChattype() == ChatItem.CHAT_TYPE_BROADCAST || chatItem.getChattype() == ChatItem.CHAT_TYPE_HOT_GIFT) {
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), headstart, headend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // The tail starts one past headend to skip the separator space, or two past it for the
        // heart type to skip both the space and the heart image.
        if (tailend > 0) {
            if (chatItem.getChattype() != ChatItem.CHAT_TYPE_CLICK_HEART) {
                spannableString.setSpan(new ForegroundColorSpan(tailcolor), headend + 1, tailend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), headend + 1, tailend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                spannableString.setSpan(new ForegroundColorSpan(tailcolor), headend + 2, tailend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), headend + 2, tailend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }

        }
        return spannableString;
    }
}
