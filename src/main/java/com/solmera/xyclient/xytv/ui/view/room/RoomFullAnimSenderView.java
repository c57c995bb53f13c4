/*
 * Shows the sender of a full-screen gift animation: avatar, VIP level image, nickname, a gift
 * description and one role flag icon. updateView fills these fields from a GiftPopItem and does
 * nothing until initView has bound the views. The GiftCallback is only stored and returned here.
 */
package com.solmera.xyclient.xytv.ui.view.room;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;
import com.solmera.xyclient.xytv.manager.UserManager;
import com.solmera.xyclient.xytv.ui.bean.GiftPopItem;
import com.solmera.xyclient.xytv.utils.StringUtils;

public class RoomFullAnimSenderView extends CustomBaseViewRelative {

    /**
     * One Handler shared by every instance, created when the class loads and bound to the looper
     * of the thread that loads it.
     */
    public static Handler handler = new Handler();

    private SimpleDraweeView createHead;
    private ImageView level;
    private TextView tvGiftInfo;
    private TextView tvGiftdes;
    private ImageView ivUserFlag;
    private RoomContinueGiftView.GiftCallback giftCallback;

    public RoomFullAnimSenderView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public RoomFullAnimSenderView(Context context) {
        super(context);

    }

    public RoomFullAnimSenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RoomFullAnimSenderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public RoomContinueGiftView.GiftCallback getGiftCallback() {
        return giftCallback;
    }

    public void setGiftCallback(RoomContinueGiftView.GiftCallback giftCallback) {
        this.giftCallback = giftCallback;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.room_full_anim_user;
    }

    @Override
    protected void initView() {
        createHead = (SimpleDraweeView) findViewById(R.id.img_creator_icon);
        tvGiftInfo = (TextView) findViewById(R.id.txt_gift_info);
        tvGiftdes = (TextView) findViewById(R.id.txt_gift_desc);
        level = (ImageView) findViewById(R.id.id_anchor_level);
        ivUserFlag = (ImageView) findViewById(R.id.id_chat_userflag);
    }

    public void updateView(GiftPopItem localAnimItem) {

        // A null tvGiftdes means initView hasn't run, so this check also keeps the other unbound
        // fields from being used.
        if (localAnimItem != null && tvGiftdes != null) {
            ImageLoader.loadImg(createHead, localAnimItem.getHeadurl());
            ImageLoader.loadVipLevelImg(level,localAnimItem.getVipLevel());

            // Concatenating with an empty string turns any nickname value, null included, into its
            // string form.
            tvGiftInfo.setText(localAnimItem.getSenderNickName() + "");
            // Without a custom description the text is the localized tip, a space and the gift
            // name, e.g. the tip followed by " Rose" for a gift named Rose; this path needs
            // getGiftItem() to return an item.
            if(StringUtils.isEmpty(localAnimItem.getGiftdes())){
                tvGiftdes.setText(tvGiftdes.getContext().getText(R.string.room_continuegift_tip).toString() + " " + localAnimItem.getGiftItem().getGname());

            }else{
                tvGiftdes.setText(localAnimItem.getGiftdes());
            }
            // Only one flag is shown, by priority: super admin, then admin, then anchor, then a
            // VIP level above zero; a user who is both admin and anchor gets the admin icon.
            if (UserManager.isSuperAdmin(localAnimItem.getIsSuperAdmin())) {
                ivUserFlag.setImageResource(R.drawable.superadmin_icon);
                ivUserFlag.setVisibility(VISIBLE);

            }else if (localAnimItem.isAdmin()) {
                ivUserFlag.setVisibility(VISIBLE);
                ivUserFlag.setImageResource(R.drawable.room_admin);
            } else if(localAnimItem.isAnchor()){
                ivUserFlag.setVisibility(VISIBLE);
                ivUserFlag.setImageResource(R.drawable.room_liver);
            }else{
                // A zero or negative VIP level hides the flag entirely.
                if(localAnimItem.getVipLevel()>0) {
                    // This branch sets the level image and makes the flag visible.
                    ivUserFlag.setVisibility(VISIBLE);
                    ImageLoader.getInstance().loadLevelImg(ivUserFlag, localAnimItem.getVipLevel());
                }else{
                    ivUserFlag.setVisibility(GONE);
                }
            }

        }

    }

}
