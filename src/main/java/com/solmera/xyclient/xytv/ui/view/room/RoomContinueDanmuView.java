package com.solmera.xyclient.xytv.ui.view.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;
import com.solmera.xyclient.xytv.manager.UserManager;
import com.solmera.xyclient.xytv.ui.bean.GiftPopItem;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.DensityUtils;

public class RoomContinueDanmuView extends CustomBaseViewRelative {

    private ImageView level;
    private SimpleDraweeView createHead;
    private TextView tvGiftInfo;
    private TextView tvGiftdes;
    /**
     * The owner is notified through this when an animation finishes, so it can feed the slot
     * again.
     */
    private RoomContinueGiftView.GiftCallback giftCallback;
    /**
     * This is the item on screen right now; null means the slot is free.
     */
    private GiftPopItem localAnimItem;
    private ImageView ivUserFlag;

    /**
     * These two flags are checked together at animation end to choose GONE or INVISIBLE.
     */
    private boolean isDanTwo = false;
    private boolean isOrientationLandsape = false;
    private View vInfoContainer;
    private View vHeadbg;

    public RoomContinueDanmuView(Context context) {
        super(context);
    }

    public RoomContinueDanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomContinueDanmuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RoomContinueDanmuView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public RoomContinueGiftView.GiftCallback getGiftCallback() {
        return giftCallback;
    }

    /**
     * 设置横竖屏显示状态
     *
     * @param isOrientationLandsape
     * @param isDanTwo
     */
    public void setOrientationLandsape(boolean isOrientationLandsape, boolean isDanTwo) {
        // The flags are only stored here. They take effect the next time an animation ends.
        this.isOrientationLandsape = isOrientationLandsape;
        this.isDanTwo = isDanTwo;
    }

    public void setGiftCallback(RoomContinueGiftView.GiftCallback giftCallback) {
        this.giftCallback = giftCallback;
    }

    /**
     * 初始化数据
     */
    public void clearData() {
        // This frees the slot and hides the view, so canAddToView is true again afterwards.
        clearAnimation();
        localAnimItem = null;
        setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.room_danmu_gift;
    }

    @Override
    protected void initView() {
        createHead = (SimpleDraweeView) findViewById(R.id.img_creator_icon);
        tvGiftInfo = (TextView) findViewById(R.id.txt_gift_info);
        tvGiftdes = (TextView) findViewById(R.id.txt_gift_desc);
        level = (ImageView) findViewById(R.id.id_anchor_level);
        ivUserFlag = (ImageView) findViewById(R.id.id_chat_userflag);
        vInfoContainer = findViewById(R.id.gift_info_container);
        vHeadbg = findViewById(R.id.id_head_bg);
    }

    private void updateData() {
        // The views are filled only when an item is set; otherwise they stay as they are.
        if (localAnimItem != null) {
            setVisibility(View.VISIBLE);
            ImageLoader.loadImg(createHead, localAnimItem.getHeadurl());
            ImageLoader.loadVipLevelImg(level, localAnimItem.getVipLevel());
            // The concatenation forces the nickname into a String before it is set on the
            // TextView.
            tvGiftInfo.setText("" + localAnimItem.getSenderNickName());
            tvGiftdes.setText(localAnimItem.getChat());

            // Messages from the local user get their own container background and header colour.
            if (LocalUserInfo.getInstance().isMy(localAnimItem.getUid())) {
                vInfoContainer.setBackgroundResource(R.drawable.shape_danmu_gift_self_bg);
                vHeadbg.setBackgroundColor(getResources().getColor(R.color.room_self_dm_color));
            } else {
                vHeadbg.setBackgroundColor(getResources().getColor(R.color.continue_gift_bg));
                vInfoContainer.setBackgroundResource(R.drawable.shape_danmu_gift_bg);
            }

            // Badge priority is super admin first, then admin, then anchor. Anyone else gets a
            // VIP-level image loaded into the same ImageView.
            if (UserManager.isSuperAdmin(localAnimItem.getIsSuperAdmin())) {
                ivUserFlag.setImageResource(R.drawable.superadmin_icon);
                ivUserFlag.setVisibility(VISIBLE);
            } else {
                if (localAnimItem.isAdmin()) {
                    ivUserFlag.setVisibility(View.VISIBLE);
                    ivUserFlag.setImageResource(R.drawable.room_admin);
                } else if (localAnimItem.isAnchor()) {
                    ivUserFlag.setVisibility(View.VISIBLE);
                    ivUserFlag.setImageResource(R.drawable.room_liver);
                } else {
                    ImageLoader.getInstance().loadLevelImg(ivUserFlag, localAnimItem.getVipLevel());
                }
            }
        }
    }

    /**
     * 是否可以加入此礼物
     *
     * @param giftPopItem
     * @return
     */
    public boolean canAddToView(GiftPopItem giftPopItem) {
        // The argument is ignored; the answer depends only on whether an item is currently
        // showing.
        return localAnimItem == null;
    }

    /**
     * 显示礼物动画
     *
     * @param giftPopItem
     * @param index
     */
    public void addPopGiftItem(GiftPopItem giftPopItem, int index) {
        // The item must be assigned before updateData, because updateData does nothing while
        // localAnimItem is null.
        localAnimItem = giftPopItem;
        updateData();
        Animation localAnimation2 = AnimationUtils.loadAnimation(getContext(), R.anim.anim_danmu_show);
        // fillAfter keeps the view at the animation's final state after it stops.
        localAnimation2.setFillAfter(true);
        // The duration is derived from the index through DensityUtils.getDuration, so different
        // positions can animate at different speeds.
        localAnimation2.setDuration(DensityUtils.getDuration(getContext(), index));
        localAnimation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The slot is freed before the callback runs, so the owner sees canAddToView as
                // true when it looks for a place for the next item.
                localAnimItem = null;
                // Example: with landscape and isDanTwo both true, the view becomes GONE and gives
                // up its layout space. In every other case it becomes INVISIBLE and keeps its
                // space.
                setVisibility((isOrientationLandsape && isDanTwo) ? GONE : View.INVISIBLE);
                if (giftCallback != null) {
                    giftCallback.OnGiftAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Any running animation is dropped first, so the new item starts its show animation from
        // the beginning.
        clearAnimation();
        startAnimation(localAnimation2);
    }

    public GiftPopItem getLocalAnimItem() {
        return localAnimItem;
    }


}
