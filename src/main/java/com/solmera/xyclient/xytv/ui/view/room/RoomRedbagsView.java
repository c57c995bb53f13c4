/*
 * Shows room announcements (lottery wins, special real gifts and fireworks red-bag notices) as a
 * banner that slides across the screen one item at a time. addAnnoucedItem starts a slide at once,
 * or queues the item when one is already showing or display is blocked. When a slide ends,
 * startAnim takes the oldest queued item or hides the view. updateView fills the sender header and
 * picks the text, background and icon from the item's tag and gift id. hide blocks display and
 * drops one queued item every six seconds until resume unblocks the queue; clear and onDestory
 * stop the animation and empty the queue.
 */
package com.solmera.xyclient.xytv.ui.view.room;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.SrvConfigWrapper;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.event.ClickUserEvent;
import com.solmera.xyclient.xytv.core.event.ReToLiveRoomEvent;
import com.solmera.xyclient.xytv.core.im.bean.ImAnnounced;
import com.solmera.xyclient.xytv.framework.view.CustomBaseViewRelative;
import com.solmera.xyclient.xytv.manager.GiftDataManager;
import com.solmera.xyclient.xytv.manager.UserManager;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.utils.DensityUtils;
import com.solmera.xyclient.xytv.utils.HtmlTextUtils;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 房间tips
 */
public class RoomRedbagsView extends CustomBaseViewRelative implements View.OnClickListener {

    public RoomRedbagsView(Context context) {
        super(context);
    }

    public RoomRedbagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomRedbagsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RoomRedbagsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private SimpleDraweeView createHead;
    private ImageView ivUserFlag;
    private SimpleDraweeView ivGetRedbags;
    private TextView tvGiftInfo;
    private TextView tvGiftdes;
    private ImageView level;

    /**
     * Same view that updateView looks up by id_redbags_container; its background switches between
     * the lottery shape and the red-bag shape.
     */
    private View vContainer;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.room_redbags_gift;
    }

    @Override
    protected void initView() {
        // Starts hidden; the view becomes visible only when a slide animation starts.
        this.setVisibility(GONE);
        createHead = (SimpleDraweeView) findViewById(R.id.img_creator_icon);
        // Only the avatar gets a click listener here; updateView sets or removes the container's
        // listener for each item.
        createHead.setOnClickListener(this);
        tvGiftInfo = (TextView) findViewById(R.id.txt_gift_info);
        tvGiftdes = (TextView) findViewById(R.id.txt_gift_desc);
        level = (ImageView) findViewById(R.id.id_anchor_level);
        ivUserFlag = (ImageView) findViewById(R.id.id_chat_userflag);
        ivGetRedbags = (SimpleDraweeView) findViewById(R.id.id_redbags_flag);
        vContainer = findViewById(R.id.id_redbags_container);
        // While the current room id is empty, onClick ignores container clicks until initData
        // supplies one.
        curRoom_uid = "";
        isAnchorSelf = false;
    }

    /**
     * Set only by fireworks items from another room, and kept until the next such item; onClick
     * jumps to it.
     */
    private String toRoom_uid; //跳转房间id
    private String curRoom_uid; //当前主播房间id
    private boolean isAnchorSelf = false; //自己是否是主播
    /**
     * Uid of the sender of the item last passed to updateView; while it is empty, avatar clicks do
     * nothing.
     */
    private String senderId = ""; //发送礼物id

    /**
     * Should be called with the watched room before fireworks items arrive, because updateView
     * compares their room uid with curRoom_uid to decide whether the banner is clickable.
     */
    public void initData(String uid, boolean isAnchorSelf) {
        curRoom_uid = uid;
        this.isAnchorSelf = isAnchorSelf;
    }

    /**
     * Every item sets the header fields (avatar, VIP level, nickname, user flag and senderId); the
     * rest depends on the tag. Lottery wins and the listed real gifts use the lottery background
     * and have container clicks removed, while items with fireworks data use the red-bag look. A
     * real gift with another id, or an untagged item without fireworks data, leaves the
     * description, background and icon as the previous item set them.
     */
    private void updateView(ImAnnounced anno) {
        ImageLoader.loadImg(createHead, anno.getHeadurl());
        ImageLoader.loadVipLevelImg(level, anno.getViplevel());
        tvGiftInfo.setText(anno.getNickname());
        // Super admins get a fixed badge; everyone else gets a level image chosen from the VIP
        // level.
        if (UserManager.isSuperAdmin(anno.getSuperAdmin())) {
            ivUserFlag.setImageResource(R.drawable.superadmin_icon);
            ivUserFlag.setVisibility(VISIBLE);
        } else {
            ImageLoader.getInstance().loadLevelImg(ivUserFlag, anno.getViplevel());
        }
        senderId = anno.getUid();

        if (StringUtils.aEqualsb(anno.getTag(), "lottery_winning")) { //抽奖中奖
            // The resource string is formatted with the prize value, then each '*' is replaced by
            // the gift name, and the result becomes red-highlighted HTML.
            String des = String.format(getResources().getText(R.string.award_content_to_danmu).toString(), anno.getValue());
            des = des.replace("*", anno.getGiftName());
            des = HtmlTextUtils.getFormatHtml(des, getResources().getColor(R.color.red), true);
            tvGiftdes.setText(Html.fromHtml(des));
            tvGiftdes.setTextColor(getResources().getColor(R.color.room_lottery_title_color));
            vContainer.setBackgroundResource(R.drawable.shape_lottery_bg);
            ImageLoader.loadImg(ivGetRedbags, anno.getGiftUrl());
            findViewById(R.id.id_redbags_container).setOnClickListener(null);
        } else if (StringUtils.aEqualsb(anno.getTag(), "real_gift")) { //实物礼物
            // Gift ids 9007, 50, 57 and 150 follow one pattern: a resource string formatted with
            // the anchor's nickname, red HTML highlighting, the lottery background and the gift's
            // cover icon from GiftDataManager.
            if (StringUtils.aEqualsb(anno.getGiftItem().getGiftItem().getGid(), 9007)) { //火箭礼物
                String des = String.format(getResources().getText(R.string.rocket_danmu_msg).toString(), anno.getGiftItem().getAnchorNickName());
                des = HtmlTextUtils.getFormatHtml(des, getResources().getColor(R.color.red), true);
                tvGiftdes.setText(Html.fromHtml(des));
                tvGiftdes.setTextColor(getResources().getColor(R.color.room_lottery_title_color));
                vContainer.setBackgroundResource(R.drawable.shape_lottery_bg);
                ImageLoader.loadImg(ivGetRedbags, GiftDataManager.getInstance().getCoverById(anno.getGiftItem().getGiftItem().getGid()).getIcon());
                findViewById(R.id.id_redbags_container).setOnClickListener(null);
            } else if (StringUtils.aEqualsb(anno.getGiftItem().getGiftItem().getGid(), 50)) { //圣诞节礼物
                String des = String.format(getResources().getText(R.string.christmas_gift_danmu_cheer).toString(), anno.getGiftItem().getAnchorNickName());
                des = HtmlTextUtils.getFormatHtml(des, getResources().getColor(R.color.red), true);
                tvGiftdes.setText(Html.fromHtml(des));
                tvGiftdes.setTextColor(getResources().getColor(R.color.room_lottery_title_color));
                vContainer.setBackgroundResource(R.drawable.shape_lottery_bg);
                ImageLoader.loadImg(ivGetRedbags, GiftDataManager.getInstance().getCoverById(anno.getGiftItem().getGiftItem().getGid()).getIcon());
                findViewById(R.id.id_redbags_container).setOnClickListener(null);
            } else if (StringUtils.aEqualsb(anno.getGiftItem().getGiftItem().getGid(), 55)) { //告白气球
                // Unlike the other gifts, this one replaces the header with a sentence naming both
                // sender and anchor, and shows the gift's own content as plain text without HTML.
                String info = String.format(getResources().getText(R.string.confession_announce_msg).toString(), anno.getNickname(), anno.getGiftItem().getAnchorNickName());
                tvGiftInfo.setText(info);
                tvGiftdes.setText(anno.getGiftItem().getContent());
                tvGiftdes.setTextColor(getResources().getColor(R.color.room_lottery_title_color));
                vContainer.setBackgroundResource(R.drawable.shape_lottery_bg);
                ImageLoader.loadImg(ivGetRedbags, GiftDataManager.getInstance().getCoverById(anno.getGiftItem().getGiftItem().getGid()).getIcon());
                findViewById(R.id.id_redbags_container).setOnClickListener(null);
            } else if (StringUtils.aEqualsb(anno.getGiftItem().getGiftItem().getGid(), 57)) { //烟花
                String des = String.format(getResources().getText(R.string.fireworks_danmu_msg).toString(), anno.getGiftItem().getAnchorNickName());
                des = HtmlTextUtils.getFormatHtml(des, getResources().getColor(R.color.red), true);
                tvGiftdes.setText(Html.fromHtml(des));
                tvGiftdes.setTextColor(getResources().getColor(R.color.room_lottery_title_color));
                vContainer.setBackgroundResource(R.drawable.shape_lottery_bg);
                ImageLoader.loadImg(ivGetRedbags, GiftDataManager.getInstance().getCoverById(anno.getGiftItem().getGiftItem().getGid()).getIcon());
                findViewById(R.id.id_redbags_container).setOnClickListener(null);
            } else if (StringUtils.aEqualsb(anno.getGiftItem().getGiftItem().getGid(), 150)) { //圣诞节情满平安夜
                String des = String.format(getResources().getText(R.string.qm_danmu_msg).toString(), anno.getGiftItem().getAnchorNickName());
                des = HtmlTextUtils.getFormatHtml(des, getResources().getColor(R.color.red), true);
                tvGiftdes.setText(Html.fromHtml(des));
                tvGiftdes.setTextColor(getResources().getColor(R.color.room_lottery_title_color));
                vContainer.setBackgroundResource(R.drawable.shape_lottery_bg);
                ImageLoader.loadImg(ivGetRedbags, GiftDataManager.getInstance().getCoverById(anno.getGiftItem().getGiftItem().getGid()).getIcon());
                findViewById(R.id.id_redbags_container).setOnClickListener(null);
            }
        } else {
            // Fireworks items announce a red bag sent to getSendto(); the description is white,
            // with the recipient highlighted.
            if (anno.getFireworks() != null) {
                vContainer.setBackgroundResource(R.drawable.shape_redbags_gift_bg);
                tvGiftdes.setTextColor(getResources().getColor(R.color.white));
                String des = String.format(getResources().getText(R.string.room_gift_danmu_des).toString(), anno.getSendto());
                des = HtmlTextUtils.getFormatHtml(des, getResources().getColor(R.color.room_chat_title_other_color));
                tvGiftdes.setText(Html.fromHtml(des));
                // A click would jump to the fireworks room, so the listener is removed when that
                // room is the current one or the viewer is the anchor; otherwise the target is
                // stored for onClick.
                if (StringUtils.aEqualsb(anno.getFireworks().getRoom_uid(), curRoom_uid) || isAnchorSelf) { //当前房间或自己是主播
                    findViewById(R.id.id_redbags_container).setOnClickListener(null);
                } else {
                    toRoom_uid = anno.getFireworks().getRoom_uid();
                    findViewById(R.id.id_redbags_container).setOnClickListener(this);
                }
                ImageLoader.loadImg(ivGetRedbags, R.drawable.icon_redbags);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // These checks repeat the ones in updateView, because toRoom_uid can be left over from an
        // earlier item.
        if (view.getId() == R.id.id_redbags_container) {
            if (StringUtils.isEmpty(toRoom_uid) || StringUtils.isEmpty(curRoom_uid) || isAnchorSelf ||
                    StringUtils.aEqualsb(toRoom_uid, curRoom_uid)) { //跳转房间id等于当前主播id
                return;
            }
            try {
                // Listeners are removed before cancel because cancelling an Animator also calls
                // onAnimationEnd, which would run endShowAnim and start the next queued item; the
                // queue is then emptied so nothing resumes after the jump.
                clearAnimation();
                if (danmu != null) {
                    danmu.removeAllListeners();
                    danmu.cancel();
                }
                this.setVisibility(GONE);
                if (imAnnouncedList != null) {
                    imAnnouncedList.clear();
                }
                hasItemShowing = false;
                // currItem is the item whose slide was running when the banner was tapped.
                EventBus.getDefault().post(new ReToLiveRoomEvent(toRoom_uid, currItem.getJumpType()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view.getId() == R.id.img_creator_icon) {
            // Only the uid is filled into the Anchor; receivers of ClickUserEvent get no other
            // user data from here.
            if (!StringUtils.isEmpty(senderId)) {
                Anchor anchor = new Anchor();
                anchor.setUid(senderId);
                EventBus.getDefault().post(new ClickUserEvent(anchor));
            }
        }
    }

    /**
     * Item whose slide started most recently; onClick reads its jump type.
     */
    private ImAnnounced currItem;

    /**
     * FIFO queue of items waiting to slide; it is created lazily because onDestory sets it to
     * null.
     */
    private List<ImAnnounced> imAnnouncedList;
    /**
     * True from the moment a slide starts until it ends or is stopped; while it is true, new items
     * are queued.
     */
    private boolean hasItemShowing = false;

    /**
     * Example: three items arrive while the view is idle; the first slides at once, and the other
     * two, added once that slide has started, follow in arrival order as each slide ends.
     */
    public void addAnnoucedItem(ImAnnounced anno) {
        if (imAnnouncedList == null) {
            imAnnouncedList = new ArrayList<>();
        }
        if (blockShowAnim || hasItemShowing) {
            imAnnouncedList.add(anno);
            return;
        }
        startShowAnim(anno);
    }

    private ObjectAnimator danmu;

    /**
     * The view's x runs linearly from one screen width to minus one screen width, so the banner
     * enters at the right edge and leaves fully past the left edge; the duration is derived from
     * SrvConfigWrapper.imaxtime_android. updateView runs after start, so the content is filled in
     * as the slide begins.
     */
    private void startShowAnim(ImAnnounced anno) {
        currItem = anno;
        int duration = DensityUtils.getDuration(getContext(), SrvConfigWrapper.imaxtime_android);
        int windowWidth = DensityUtils.getScreenWidth(getContext());
        danmu = ObjectAnimator.ofFloat(this, "x", windowWidth, -windowWidth);
        danmu.setDuration(DensityUtils.getDuration(getContext(), duration));
        danmu.setInterpolator(new LinearInterpolator());
        danmu.setRepeatCount(0);
        danmu.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                hasItemShowing = true;
                RoomRedbagsView.this.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Ending chains to the next queued item; every cancel in this class is preceded by
                // removeAllListeners, so this callback does not fire when a slide is stopped.
                endShowAnim();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        danmu.start();
        updateView(anno);
    }

    /**
     * Set by hide and cleared by resume; while it is set, new items are queued and a finished
     * slide does not start the next one.
     */
    private boolean blockShowAnim = false;

    private void endShowAnim() {
        if (blockShowAnim) {
            return;
        }
        startAnim();
    }

    /**
     * Clears the showing flag, then slides the oldest queued item, or hides the view when the
     * queue is empty or null.
     */
    private void startAnim() {
        hasItemShowing = false;
        if (imAnnouncedList != null && imAnnouncedList.size() > 0) {
            ImAnnounced anno = imAnnouncedList.get(0);
            imAnnouncedList.remove(0);
            startShowAnim(anno);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Stops the slide and the six-second drop task and discards the queue; a later addAnnoucedItem
     * creates a new list.
     */
    public void onDestory() {
        if (danmu != null) {
            danmu.removeAllListeners();
            danmu.cancel();
        }
        if (removeRunable != null) {
            removeCallbacks(removeRunable);
        }
        if (imAnnouncedList != null) {
            imAnnouncedList.clear();
        }
        imAnnouncedList = null;
    }

    /**
     * Unlike hide, this leaves blockShowAnim and any pending drop task unchanged, so a blocked
     * view stays blocked.
     */
    public void clear() {
        if (danmu != null) {
            danmu.removeAllListeners();
            danmu.cancel();
        }
        hasItemShowing = false;
        if (imAnnouncedList != null) {
            imAnnouncedList.clear();
        }
        setVisibility(View.GONE);
    }

    /**
     * 暂时先移除
     */
    public void hide() {
        // Setting the block first means items added from now on are queued instead of shown.
        blockShowAnim = true;
        if (danmu != null) {
            danmu.removeAllListeners();
            danmu.cancel();
        }

        hasItemShowing = false;

        setVisibility(View.GONE);

        // Starts dropping queued items so the backlog shrinks while the view is hidden.
        removeItemOneByOne();
    }

    private Runnable removeRunable;

    /**
     * Runs every six seconds while hidden, removing the oldest queued item each time and
     * rescheduling itself until resume or onDestory removes the callback. Example: with three
     * items queued, a twenty-second hide drops them at 6, 12 and 18 seconds, so resume finds an
     * empty queue and keeps the view hidden. Items added during the hide are dropped in turn too.
     */
    private void removeItemOneByOne() {
        if (removeRunable == null) {
            removeRunable = new Runnable() {
                @Override
                public void run() {
                    if (imAnnouncedList != null && imAnnouncedList.size() > 0) {
                        imAnnouncedList.remove(0);
                    }
                    removeItemOneByOne();
                }
            };
        }
        // Removing first keeps a single pending copy when hide is called again.
        removeCallbacks(removeRunable);
        postDelayed(removeRunable, 6 * 1000);
    }


    /**
     * Does nothing unless hide blocked display; otherwise it cancels the drop task and restarts
     * the queue from its oldest remaining item.
     */
    public void resume() {
        if (blockShowAnim) {
            blockShowAnim = false;
            if (removeRunable != null) {
                this.removeCallbacks(removeRunable);
            }
            startAnim();
        }
    }
}
