/*
 * Drives the live room overlay: it finds the room views, builds a popup gift panel paged into
 * grids, schedules follow and share guide tips, and tracks the backpack reminder through a bag
 * presenter. The chosen gift lives in RoomCacheData's current gift id. GiftClickEvent sets it,
 * refreshGiftView reads it, and doSendGift posts it to the server with a count and a click id,
 * then copies the returned balance and experience into LocalUserInfo. Main-thread EventBus
 * handlers feed in gift lists, bag updates, daily goal progress, room notices and anchor choice.
 * init must run before the rest, because they use the views it finds; dismiss cancels pending tips
 * and clears the presenter.
 */
package com.solmera.xyclient.xytv.ui.view.dialog;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.SrvConfigWrapper;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.event.ChooseAnchorEvent;
import com.solmera.xyclient.xytv.core.event.GiftClickEvent;
import com.solmera.xyclient.xytv.core.event.GiftListEvent;
import com.solmera.xyclient.xytv.core.event.LoginOutEvent;
import com.solmera.xyclient.xytv.core.event.im.ImBagUpdateEvent;
import com.solmera.xyclient.xytv.core.event.im.ImPhpBroadcastedEvent;
import com.solmera.xyclient.xytv.core.im.ImCore;
import com.solmera.xyclient.xytv.core.im.ImJsonTools;
import com.solmera.xyclient.xytv.core.im.bean.ImBroadcasted;
import com.solmera.xyclient.xytv.core.im.bean.ImRoomJoin;
import com.solmera.xyclient.xytv.core.im.room.RoomCore;
import com.solmera.xyclient.xytv.core.room.RoomCacheData;
import com.solmera.xyclient.xytv.core.room.UserTagTool;
import com.solmera.xyclient.xytv.core.statistical.StatisticalWrapper;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.framework.view.CircleIndicator;
import com.solmera.xyclient.xytv.framework.view.CustomGridLayoutManager;
import com.solmera.xyclient.xytv.manager.BagManager;
import com.solmera.xyclient.xytv.manager.GiftDataManager;
import com.solmera.xyclient.xytv.manager.UserManager;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.BagSendResult;
import com.solmera.xyclient.xytv.net.http.bean.GiftItem;
import com.solmera.xyclient.xytv.net.http.bean.GiftSendResult;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.presenter.FullRoomBagPresenter;
import com.solmera.xyclient.xytv.ui.activity.room.BaseRoomActivity;
import com.solmera.xyclient.xytv.ui.adapter.BaseViewPagerAdapter;
import com.solmera.xyclient.xytv.ui.adapter.GiftItemListAdapter;
import com.solmera.xyclient.xytv.ui.bean.DayProgressBean;
import com.solmera.xyclient.xytv.ui.dialog.BasePopupWindow;
import com.solmera.xyclient.xytv.ui.dialog.LoveConfessionDialog;
import com.solmera.xyclient.xytv.ui.dialog.RoomRankListDialog;
import com.solmera.xyclient.xytv.ui.transformer.DefaultTransformer;
import com.solmera.xyclient.xytv.ui.view.room.MarqueeTextView;
import com.solmera.xyclient.xytv.ui.view.room.RoomAnchorRank;
import com.solmera.xyclient.xytv.ui.view.room.RoomDailyGoalView;
import com.solmera.xyclient.xytv.ui.view.room.RoomGiftContinuesView;
import com.solmera.xyclient.xytv.ui.view.room.RoomRingContainerView;
import com.solmera.xyclient.xytv.ui.view.room.RoomTipView;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.DensityUtils;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.view.BagView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播房间界面
 */
public class RoomLiveDialog extends BaseRoomDialog implements RoomGiftContinuesView.ContinuesGiftSendCallback,
        BagView<BaseFragmentActivity> {

    /**
     * Delay before the follow guide tip may appear beside the follow button: 10 × 1000 = 10000 ms.
     */
    private static final int FOLLOW_TIP_DELAY_MILLIS = 10 * 1000;
    /**
     * Delay before the share guide tip: 3 × 60 × 1000 = 180000 ms, i.e. three minutes.
     */
    private static final int SHARE_TIP_DELAY_MILLIS = 3 * 60 * 1000;

    /**
     * Created anew each time the send button is pressed with gift 55 selected, and kept so that
     * clearData can clear it.
     */
    private LoveConfessionDialog loveConfessionDialog;
    private RelativeLayout mGiftContent;
    private CircleIndicator giftIndicator;
    private ViewPager giftItemViewPager;
    /**
     * One adapter per gift page, in page order; the GiftClickEvent handler walks it to redraw
     * pages. It is null after dismiss, which makes that handler return early.
     */
    private List<GiftItemListAdapter> giftItemAdapterList;
    private View vGiftSend;
    private MarqueeTextView tvGiftDescribe;
    private TextView tvGiftMyMoney;
    private View vConsume;
    private View vLeaveView;
    private TextView tvNotcie;
    private TextView tvAnchorName;
    private SimpleDraweeView mHead;
    private RoomAnchorRank mRoomAnchorRank;
    private RoomGiftContinuesView roomGiftContinuesView;
    private RoomDailyGoalView roomDailyGoalView;
    private RoomRingContainerView mRingContainerView;
    private RoomTipView mRoomTipView;
    private RelativeLayout mGiftTipContainer;
    private SimpleDraweeView mGiftTipIcon;
    private LinearLayout mGroupSendContainer;//房间暗语发送容器
    /**
     * Only one of the 99, 520 and 1314 boxes stays checked, because onCheckedChanged unchecks this
     * one when another box is pressed.
     */
    private CheckBox lastChecked = null;//上一次被点击的多次送礼
    /**
     * Zero means a single send; for a continuous gift it holds the millisecond timestamp from
     * getClickId, which every sendGift(int) repeat reuses until resetMutipleStatus zeroes it.
     */
    private long giftSendClickId = 0;//点击事件
    /**
     * Set from the checked box's label and reset to 1 on uncheck; the count send button reads it.
     */
    private int sendCount;//多次送礼发送数量
    private ImageView switchLandIv;

    private Runnable mFollowTipRunable;
    private Runnable mShareTipRunable;
    /**
     * Both codes are 0 while no tip is added; otherwise they hold the id that RoomTipView.addView
     * returned, used to remove that tip once the user acts on it.
     */
    private int mFollowTipCode = 0;//顶部连接返回码
    private int mShareTipCode = 0;//分享按钮返回码
    private ImageView bagRemindIv;

    /**
     * Columns per grid row in landscape and portrait, with 8 gifts per ViewPager page, so a
     * landscape page is one row of 8 and a portrait page is two rows of 4.
     */
    private static final int GIFT_LAND_COLUNMNUM = 8;
    private static final int GIFT_PORT_COLUNMNUM = 4;
    private static final int GIFT_PAGESIZE = 8;
    private FullRoomBagPresenter bagPresenter;

    public RoomLiveDialog(BaseRoomActivity context, int layoutResId, int themeResId) {
        super(context, layoutResId, themeResId, 0);
    }

    @Override
    protected void init(int layoutResId) {
        // Base init runs first because fields used below, such as mBottomBtnContainer,
        // vAnchorMoneyContainer, vMainContent, handle and mShareBtn, belong to the base dialog.
        super.init(layoutResId);
        //房间相关
        tvOnlineNum = (TextView) findViewById(R.id.id_room_live_detail);//在线人数
        mHead = (SimpleDraweeView) findViewById(R.id.id_home_hot_head);
        tvAnchorName = (TextView) findViewById(R.id.id_room_live_anchorname);
        tvRoomAttention = (TextView) findViewById(R.id.id_room_live_attention);
        switchLandIv = (ImageView) findViewById(R.id.id_switch_land);
        switchLandIv.setOnClickListener(this);
        mBottomBtnContainer.updateBottomView(false);
        addDailyGoalView();//添加日目标
        addHotGiftView();
        tvRoomAttention.setOnClickListener(this);
        mRoomAnchorRank = (RoomAnchorRank) findViewById(R.id.id_room_anchor_rank);
        tvNotcie = (TextView) findViewById(R.id.id_room_notice);
        vLeaveView = findViewById(R.id.id_view_leave);//暂离view
        View screenShortView = findViewById(R.id.id_room_btn_screenshots);
        // The screenshot button from the shared layout is hidden in this dialog.
        screenShortView.setVisibility(View.GONE);

        //礼物相关
        View giftView = getLayoutInflater().inflate(R.layout.room_giftcontainer, null);
        // The gift panel is inflated on its own and shown in mPopupGiftWindow rather than in the
        // dialog's layout, so every gift view below is looked up on giftView.
        giftItemViewPager = (ViewPager) giftView.findViewById(R.id.id_giftlist_viewpagger);
        mGiftContent = (RelativeLayout) giftView.findViewById(R.id.id_gift_content);
        vGiftSend = giftView.findViewById(R.id.id_room_gift_send);
        vGiftSend.setOnClickListener(this);
        View vRecharge = giftView.findViewById(R.id.id_room_recharge);
        vRecharge.setOnClickListener(this);
        roomGiftContinuesView = (RoomGiftContinuesView) giftView.findViewById(R.id.id_room_continues);
        // Repeat sends from the continues view come back to this dialog through sendGift(int).
        roomGiftContinuesView.setContinuesGiftSendCallback(this);

        tvGiftMyMoney = (TextView) giftView.findViewById(R.id.id_room_gift_my_money);
        mGiftTipContainer = (RelativeLayout) giftView.findViewById(R.id.id_gift_tip_container);
        mGroupSendContainer = (LinearLayout) giftView.findViewById(R.id.id_gift_group_send_container);
        tvGiftDescribe = (MarqueeTextView) giftView.findViewById(R.id.id_gift_describe);
        CheckBox cBoxCount99 = (CheckBox) giftView.findViewById(R.id.id_send_count_99);
        CheckBox cBoxCount520 = (CheckBox) giftView.findViewById(R.id.id_send_count_520);
        CheckBox cBoxCount1314 = (CheckBox) giftView.findViewById(R.id.id_send_count_1314);
        // All three count boxes share onCheckedChanged, which keeps them mutually exclusive and
        // sets sendCount.
        cBoxCount99.setOnCheckedChangeListener(this);
        cBoxCount520.setOnCheckedChangeListener(this);
        cBoxCount1314.setOnCheckedChangeListener(this);
        Button tvSendCount = (Button) giftView.findViewById(R.id.id_send_count_send);
        tvSendCount.setOnClickListener(this);
        mGiftTipIcon = (SimpleDraweeView) giftView.findViewById(R.id.id_gift_tip_icon);

        giftIndicator = (CircleIndicator) giftView.findViewById(R.id.id_giftlist_indicator);
        giftExperienceBar = (ProgressBar) giftView.findViewById(R.id.id_gift_experience);
        vConsume = giftView.findViewById(R.id.id_gift_comsume);

        mRoomAnchorRank.setOnClickListener(this);

        // A full-height popup that wraps the gift panel. It takes focus and closes on an outside
        // touch, and its dismiss listener restores the bottom bar and resets the multi-send state.
        mPopupGiftWindow = new BasePopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.FILL_PARENT, giftView, R.style.anim_giftview);
        mPopupGiftWindow.setFocusable(true);
        mPopupGiftWindow.setTouchable(true);
        mPopupGiftWindow.setOutsideTouchable(true);
        mPopupGiftWindow.setOnDismissListener(new DialogOnDismiss(R.layout.room_giftcontainer));

        // Shows the cached balance at once; doSendGift refreshes it after each successful send.
        updateGiftMoney();

        mRoomTipView = (RoomTipView) findViewById(R.id.room_tip_view);
        mRoomTipView.setOnTipItemClickEvent(new RoomTipView.OnTipItemClickEvent() {
            @Override
            public void onTipItemClick(View v, RoomTipView.ActionType mActionType) {
                // Tip clicks are routed by the id of the anchored view. An image click on the
                // follow tip follows the anchor, and one on the share tip opens sharing; a close
                // hides the whole tip view. Each case records a statistics event.
                switch (v.getId()) {
                    case R.id.id_room_live_attention:
                        if (mActionType == RoomTipView.ActionType.IMAGE_CLICK) {
                            StatisticalWrapper.getInstance().onEvent(mContext.getApplicationContext(),
                                    "FollowGuideClick", R.string.umeng_Guide_click_count,
                                    R.string.umeng_FollowGuideClick);
                            addAttention();
                        } else if (mActionType == RoomTipView.ActionType.CLOSE) {
                            mRoomTipView.setVisibility(View.GONE);
                            StatisticalWrapper.getInstance().onEvent(mContext.getApplicationContext(),
                                    "FollowGuideClose", R.string.umeng_Guide_click_count,
                                    R.string.umeng_FollowGuideClose);
                        }
                        break;
                    case R.id.id_room_btn_share:
                        if (mActionType == RoomTipView.ActionType.IMAGE_CLICK) {
                            StatisticalWrapper.getInstance().onEvent(mContext.getApplicationContext(),
                                    "ShareGuideClick", R.string.umeng_Guide_click_count,
                                    R.string.umeng_ShareGuideClick);
                            RoomLiveDialog.this.onClickShare();
                        } else if (mActionType == RoomTipView.ActionType.CLOSE) {
                            mRoomTipView.setVisibility(View.GONE);
                            StatisticalWrapper.getInstance().onEvent(mContext.getApplicationContext(),
                                    "ShareGuideClose", R.string.umeng_Guide_click_count,
                                    R.string.umeng_ShareGuideClose);
                        }
                        break;
                }
            }
        });
        mRoomTipView.setOnTipCloseEvent(new RoomTipView.OnTipCloseEvent() {
            @Override
            public void onTipClose() {
                mRoomTipView.setVisibility(View.GONE);
            }
        });
        // Scheduled once per instance and only when the server config enables guides; dismiss
        // removes the runnable and nulls the field.
        if (mFollowTipRunable == null && SrvConfigWrapper.showguid) {
            mFollowTipRunable = new Runnable() {
                @Override
                public void run() {
                    // The tip is added only if the follow button is still shown when the delay
                    // ends; getUserStatus hides that button for a followed anchor.
                    if (tvRoomAttention.isShown()) {
                        if (!mRoomTipView.isShown()) {
                            mRoomTipView.setVisibility(View.VISIBLE);
                        }
                        mFollowTipCode = mRoomTipView.addView(tvRoomAttention, RoomTipView.RelativePosition.DOWN,
                                R.drawable.follow_notice_ico);
                        StatisticalWrapper.getInstance().onEvent(mContext.getApplicationContext(),
                                "FollowGuideShow", R.string.umeng_Guide_show_count,
                                R.string.umeng_FollowGuideShow);
                    }
                }
            };
            // Removing first keeps no more than one pending copy in the handler queue.
            handle.removeCallbacks(mFollowTipRunable);
            handle.postDelayed(mFollowTipRunable, FOLLOW_TIP_DELAY_MILLIS);
        }
        if (mShareTipRunable == null && SrvConfigWrapper.showguid) {
            mShareTipRunable = new Runnable() {
                @Override
                public void run() {
                    // The share tip is added only when the follow button is not shown and no pop
                    // menu item has been clicked.
                    if (!tvRoomAttention.isShown() && !isPopMenuItemClicked) {
                        if (!mRoomTipView.isShown()) {
                            mRoomTipView.setVisibility(View.VISIBLE);
                        }
                        mShareTipCode = mRoomTipView.addView(mShareBtn, RoomTipView.RelativePosition.UP,
                                R.drawable.share_notice_ico);
                        StatisticalWrapper.getInstance().onEvent(mContext.getApplicationContext(),
                                "ShareGuideShow", R.string.umeng_Guide_show_count,
                                R.string.umeng_ShareGuideShow);
                    }
                }
            };
            handle.removeCallbacks(mShareTipRunable);
            handle.postDelayed(mShareTipRunable, SHARE_TIP_DELAY_MILLIS);
        }

        // The reminder dot lives in the bottom button bar, and bagDataChanged toggles it.
        bagRemindIv = (ImageView) mBottomBtnContainer.findViewById(R.id.id_full_bag_remind);
        bagPresenter = new FullRoomBagPresenter(this);
        bagPresenter.init(false);
        // Applies the flag BagManager already holds, so the dot matches state that was set before
        // this dialog existed.
        bagDataChanged(BagManager.getInstance().isNeedUpdate());

    }

    @OnClick(R.id.id_room_btn_bag)
    public void onClickShowBag() {
        // Without a logged-in user, the login screen opens and the room activity closes instead of
        // the bag showing. The hot gift, follow and recharge actions follow the same pattern.
        if (LocalUserInfo.isUserInfoValid()) {
            // Paired with roomBottomPopWindowDismiss, which DialogOnDismiss calls when the bag
            // popup closes.
            roomBottomPopWindowShow();
            bagPresenter.clickShowBag();
        } else { // 未登录
            StatisticalWrapper.getInstance().onEvent(mContext, "Login", R.string.umeng_Login,
                    R.string.umeng_Login_live_send_bag_full);
            ToActivity.toToLoginActivity(mContext, 2);
            closeActivity();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImBagUpdateEvent event) {
        if (event != null) {
            bagDataChanged(event.isNeedUpdate());
        }
    }

    /**
     * Syncs the reminder flag into BagManager, the anchor's giftbag_remind_status (1 or 0) and the
     * dot, and reloads bag data only when an update is needed. bagRemindIv must already be set.
     */
    private void bagDataChanged(boolean isNeedUpdate) {
        BagManager.getInstance().setNeedUpdate(isNeedUpdate);
        if (mAnchor != null) {
            mAnchor.setGiftbag_remind_status(isNeedUpdate ? 1 : 0);
        }
        if (isNeedUpdate) {
            bagRemindIv.setVisibility(View.VISIBLE);

        } else {
            bagRemindIv.setVisibility(View.GONE);
        }
        if (isNeedUpdate && bagPresenter != null) {
            bagPresenter.updateBagData();
        }
    }

    private void addDailyGoalView() {
        roomDailyGoalView = new RoomDailyGoalView(mContext);
        roomDailyGoalView.setId(R.id.dayprogress_layout);
        vAnchorMoneyContainer.addView(roomDailyGoalView);
        // The layout params are read after addView because addView gives the view default params
        // from its parent. The cast expects a RelativeLayout parent, and the goal view is placed
        // below the money container with a 78 dp top margin.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) roomDailyGoalView.getLayoutParams();
        lp.addRule(RelativeLayout.BELOW, R.id.id_room_money_container);
        lp.setMargins(0, DensityUtils.dp2px(mContext, 78), 0, 0);
    }

    private void addHotGiftView() {
        mRingContainerView = new RoomRingContainerView(mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, so the ring sits in the bottom-right corner, 70 dp above the
        // bottom.
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        lp.setMargins(0, 0, 0, DensityUtils.dp2px(mContext, 70));
        // Inserted at child index 16 of vMainContent, which fixes its drawing order among the
        // siblings.
        vMainContent.addView(mRingContainerView, 16, lp);
        mRingContainerView.setOnClickRingListener(new RoomRingContainerView.OnClickRingListener() {
            @Override
            public void onClick() {
                if (LocalUserInfo.isUserInfoValid()) {
                    // Sends a room message with the anchor's uid and a fresh transaction id. A
                    // return code of 0 starts the ring animation, and any other code shows the
                    // failure notice for 1000 ms.
                    ImRoomJoin roomJoin = new ImRoomJoin(mAnchor.getUid());
                    String data = JSON.toJSONString(roomJoin);
                    String tranId = ImCore.genChatTranscationId("room.send_hot_gift");
                    data = ImJsonTools.genRoomHotGift(data, tranId);
                    int code = RoomCore.getInstance().sendMsg(data, tranId);
                    if (code == 0) {
                        mRingContainerView.startAnimator();
                    } else {
                        showTopFloatView(true, R.string.hot_gift_send_fail, 1000);
                    }
                } else {
                    StatisticalWrapper.getInstance().onEvent(getContext(),"Login",R.string.umeng_Login,
                            R.string.umeng_Login_live_hot_gift);
                    ToActivity.toToLoginActivity(getContext(), 2);
                    closeActivity();
                }
            }
        });

    }

    @Override
    public void onClickShare() {
        super.onClickShare();
        // Removes the share tip whichever route led to sharing, so it doesn't stay pinned to the
        // button.
        if (mShareTipCode != 0) {
            mRoomTipView.removeView(mShareTipCode);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        super.onCheckedChanged(buttonView, isChecked);
        if (buttonView.getId() == R.id.id_send_count_99 || buttonView.getId() == R.id.id_send_count_520 ||
                buttonView.getId() == R.id.id_send_count_1314) {
            // Unchecking the old box re-enters this method with isChecked false. For example,
            // checking 520 while 99 is checked briefly sets sendCount to 1, then to 520 below, and
            // lastChecked ends on the 520 box.
            if ((lastChecked != null) && (lastChecked != buttonView)) {
                lastChecked.setChecked(false);
            }
            if (isChecked) {
                // The box label must be a plain integer, because it is parsed as the count.
                sendCount = Integer.parseInt(buttonView.getText().toString());
            } else {
                sendCount = 1;
            }
            lastChecked = (CheckBox) buttonView;
        }
    }


    @Override
    public void updateAnchor(Anchor anchor, boolean isOpen) {
        super.updateAnchor(anchor, isOpen);
        if (null != mAnchor) {
            // The follow button is hidden when the logged-in user is the anchor.
            if (LocalUserInfo.getInstance().isMy(mAnchor.getUid())) {
                showView(tvRoomAttention, false);
            }
            ImageLoader.loadImg(mHead, mAnchor.getHead());
            // Identified anchors have their nickname passed through UserTagTool; others show the
            // plain nickname.
            if (anchor.isIdentified()) {
                tvAnchorName.setText(UserTagTool.generateText(mContext, anchor.getNickname(), null));
            } else {
                tvAnchorName.setText(anchor.getNickname());
            }
            // isOpen true does the full refresh: follow status and experience from the server,
            // heat, gift panel, bubbles, and the bag reminder from giftbag_remind_status.
            // Otherwise it only refreshes local experience and resets the ring view.
            if (isOpen) {
                getUserStatus();
                updateHot(anchor.getHotvalue());
                updateGiftView(isOrientationLandsape);
                updateRoomTypeView();
                updateBubble(vAnchorMoneyContainer, R.id.id_room_money_container);
                bagDataChanged(mAnchor.getGiftbag_remind_status() == 1);
            } else {
                if (LocalUserInfo.isUserInfoValid()) {
                    updateExperience(LocalUserInfo.getUserInfo().getBefore_noble_exp(),
                            LocalUserInfo.getUserInfo().getNoble_exp(), LocalUserInfo.getUserInfo().getAfter_noble_exp());
                }
                if (mRingContainerView != null) {
                    mRingContainerView.init();
                }
            }
        }
    }

    private void updateRoomTypeView() {
        if (null != mAnchor) {
            refreshGiftView();
            showView(mAddValueNoticeView, true);
        }
    }

    @OnClick({R.id.id_room_live_describe_container, R.id.id_home_hot_head})
    public void onClickAnchorHead(View vAnchor) {
        // The anchor viewing their own room gets the admin list, and other users get the anchor
        // card; the keyboard is hidden in both cases.
        if (LocalUserInfo.getInstance().isMy(mAnchor.getUid())) {//主播
            showAdminlistDialog();
        } else {
            showAnchorDialog(mAnchor);
        }
        keyboardVisibleChanged(false);
    }

    @Override
    public void clearData() {
        super.clearData();
        showView(vLeaveView, false);
        if (null != mRingContainerView) {
            mRingContainerView.clearData();
        }
        if (loveConfessionDialog != null) {
            loveConfessionDialog.clear();
        }
        // Empty text hides the notice view.
        updateRoomNotice("");
        if (null != roomDailyGoalView) {
            roomDailyGoalView.clear();
        }
    }

    @Override
    public void updateLiveStatus(int status) {
        super.updateLiveStatus(status);
        // Status 100 shows the leave overlay; 101 hides it and shows the room_liver_join notice
        // for 1000 ms. Any other value reaches only the base.
        if (status == 100) {
            showView(vLeaveView, true);
        } else if (status == 101) {
            showTopFloatView(true, R.string.room_liver_join, 1000);
            showView(vLeaveView, false);
        }
    }

    @Override
    public void onClickShowGift() {
        super.onClickShowGift();
        // The grid and tip are refreshed only for a logged-in user with a known anchor; the base
        // call handles the rest.
        if (LocalUserInfo.isUserInfoValid() && mAnchor != null) {//判断登录状态
            refreshGiftView();
        }
    }

    @Override
    protected void getGiftData(int where) {
        super.getGiftData(where);
        // Requests the gift list only when nothing is cached. The GiftListEvent handler below
        // rebuilds the pager.
        if (!GiftDataManager.getInstance().hasGiftCache()) {
            GiftDataManager.getInstance().getData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GiftListEvent ev) {
        // Rebuilds the pages from the gift cache on each GiftListEvent; this returns early once
        // dismiss has nulled the pager.
        initGiftItemListViewpager();
    }

    @Override
    protected void updateGiftView(boolean isLandsape) {
        super.updateGiftView(isLandsape);
        if (null != mGiftContent) {
            ViewGroup.LayoutParams lp = mGiftContent.getLayoutParams();
            // The height is chosen by the field isOrientationLandsape, from the landscape or
            // portrait dimension, and the width fills the parent.
            if (isOrientationLandsape) {
                lp.height = (int) mContext.getResources().getDimension(R.dimen.room_giftanchor_list_land_height);
            } else {
                lp.height = (int) mContext.getResources().getDimension(R.dimen.room_giftanchor_list_port_height);
            }
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mGiftContent.setLayoutParams(lp);
            // Errors while rebuilding or refreshing are caught and logged, so the caller still
            // finishes.
            try {
                initGiftItemListViewpager();
                refreshGiftView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void refreshGiftView() {
        if (null != mAnchor) {
            giftItemViewPager.setVisibility(View.VISIBLE);
            giftIndicator.setViewPager(giftItemViewPager);
            vConsume.setVisibility(View.VISIBLE);
            // The description tip shows only for a cached gift that canAddGiftItem accepts; for
            // example, a selected gift with full_screen 0 leaves the tip invisible.
            GiftItem currSelectedItem = GiftDataManager.getInstance().getCoverById(RoomCacheData.getInstance().getCurSelGiftId());
            if (!StringUtils.isEmpty(mAnchor.getUid()) && (null != currSelectedItem) &&
                    canAddGiftItem(currSelectedItem)) {
                mGiftTipContainer.setVisibility(View.VISIBLE);
                setGiftDescribe(currSelectedItem);
                setGiftGroupSend(RoomCacheData.getInstance().getCurSelGiftId());
            } else {
                mGiftTipContainer.setVisibility(View.INVISIBLE);
            }
            if (StringUtils.isEmpty(RoomCacheData.getInstance().getCurSelGiftId())) {
                vGiftSend.setEnabled(false);
            } else {
                vGiftSend.setEnabled(true);
            }
        }
    }

    private void setGiftDescribe(GiftItem item) {
        // Forced focus plus MARQUEE ellipsize makes the description scroll. A null item or an
        // empty description hides the tip container instead.
        tvGiftDescribe.setForceFocuse(true);
        tvGiftDescribe.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        if ((item != null) && !StringUtils.isEmpty(item.getDescribe())) {
            tvGiftDescribe.setBackgroundColor(mContext.getResources().getColor(R.color.room_show_gift_container_bg));
            tvGiftDescribe.setText(item.getDescribe());
            ImageLoader.loadImg(mGiftTipIcon, item.getIcon());
            mGiftTipContainer.setVisibility(View.VISIBLE);
        } else {
            mGiftTipContainer.setVisibility(View.INVISIBLE);
        }
    }

    private void toGiftSendViewByAnchor(Anchor anchor) {
        // Reached from ChooseAnchorEvent. It calls super.onClickShowGift directly, skipping this
        // class's override, since refreshGiftView has just run.
        if ((anchor != null) && !StringUtils.isEmpty(anchor.getUid()) && LocalUserInfo.isUserInfoValid()) {
            refreshGiftView();
            super.onClickShowGift();
        }
    }

    /**
     * 判断能否添加大礼物
     */
    private boolean canAddGiftItem(GiftItem gift) {
        // True only for gifts with full_screen 1 that have either an empty room_uid or this
        // anchor's uid; a full_screen gift bound to another room gives false. mAnchor must be
        // non-null.
        if (gift.getFull_screen() == 1) {
            if (StringUtils.isEmpty(gift.getRoom_uid()) || StringUtils.aEqualsb(mAnchor.getUid(), gift.getRoom_uid())) {
                return true;
            }
        }
        return false;
    }

    private void initGiftItemListViewpager() {
        if (giftItemViewPager == null) {
            return;
        }
        int colunmNum;//横向gridView的格子数
        if (isOrientationLandsape) {
            colunmNum = GIFT_LAND_COLUNMNUM;
        } else {
            colunmNum = GIFT_PORT_COLUNMNUM;
        }
        if (GiftDataManager.getInstance().hasGiftCache()) {
            // Gifts for this anchor; an empty list leaves the previous pages in place.
            List<GiftItem> allGiftList = GiftDataManager.getInstance().getGiftList(false, mAnchor.getUid());
            if (allGiftList.size() > 0) {
                List<View> viewList = new ArrayList<>();
                if (giftItemAdapterList == null) {
                    giftItemAdapterList = new ArrayList<>();
                }
                giftItemAdapterList.clear();
                // Ceiling division. For example, 19 gifts give 19 / 8 = 2, plus 1 for the
                // remainder of 3, so 3 pages; 16 gifts give exactly 2.
                int viewPageSize = allGiftList.size() / GIFT_PAGESIZE + ((allGiftList.size() % GIFT_PAGESIZE > 0) ? 1 : 0);
                for (int i = 0; i < viewPageSize; i++) {
                    View gift = getLayoutInflater().inflate(R.layout.room_giftgridview, null, false);
                    RecyclerView subGiftRecyclerView = (RecyclerView) gift.findViewById(R.id.id_gift_sublist);
                    CustomGridLayoutManager lm = new CustomGridLayoutManager(mContext, colunmNum);
                    lm.setOrientation(CustomGridLayoutManager.VERTICAL);
                    subGiftRecyclerView.setLayoutManager(lm);
                    subGiftRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    GiftItemListAdapter subGiftListAdapter = new GiftItemListAdapter();
                    List<GiftItem> subGiftList;
                    // The last page is padded with blank GiftItem objects up to 8, so every grid
                    // has 8 cells; with 19 gifts, page 3 holds 3 real items and 5 blank ones.
                    if (i == (viewPageSize - 1)) {
                        subGiftList = allGiftList.subList(i * GIFT_PAGESIZE, allGiftList.size());
                        for (int j = subGiftList.size(); j < GIFT_PAGESIZE; j++) {
                            GiftItem item = new GiftItem();
                            subGiftList.add(item);
                        }
                    } else {
                        // Every other page takes a full slice; page index 1, for example, covers
                        // gifts 8 to 15.
                        subGiftList = allGiftList.subList(i * GIFT_PAGESIZE, (i + 1) * GIFT_PAGESIZE);
                    }
                    subGiftListAdapter.setDataList(subGiftList);
                    subGiftRecyclerView.setAdapter(subGiftListAdapter);
                    viewList.add(gift);
                    giftItemAdapterList.add(subGiftListAdapter);
                }
                giftItemViewPager.setPageTransformer(true, new DefaultTransformer());
                giftItemViewPager.setAdapter(new BaseViewPagerAdapter(viewList));
                // Keeps every page in memory, not only the neighbours of the current one.
                giftItemViewPager.setOffscreenPageLimit(viewList.size());
            }
        }
    }

    @Override
    public void dismiss() {
        // Nulling the adapter list and the pager makes later GiftClickEvent and
        // initGiftItemListViewpager calls return early.
        if (giftItemAdapterList != null) giftItemAdapterList.clear();
        giftItemAdapterList = null;
        if (null != roomGiftContinuesView) {
            roomGiftContinuesView.hideGiftContinuesView();
        }
        if (null != giftItemViewPager) {
            giftItemViewPager.setAdapter(null);
        }
        giftItemViewPager = null;
        if (null != roomGiftContinuesView) {
            roomGiftContinuesView.hideGiftContinuesView();
        }
        // Pending tip runnables are removed so they can't run against a closed dialog; nulling
        // them lets a later init schedule them again.
        if (null != mFollowTipRunable) {
            handle.removeCallbacks(mFollowTipRunable);
            mFollowTipRunable = null;
        }
        if (null != mShareTipRunable) {
            handle.removeCallbacks(mShareTipRunable);
            mShareTipRunable = null;
        }
        // bagPresenter is used without a null check, so dismiss expects init to have run.
        bagPresenter.clear();
        super.dismiss();
    }


    private void sendGift(String msg) {
        // Nothing happens without a selected gift. A gift whose continuous field is "1" gets a
        // fresh timestamp click id and shows the continues view, so repeats through sendGift(int)
        // share that id; other gifts send once with click id 0. This first request always carries
        // a count of 1.
        if (!StringUtils.isEmpty(RoomCacheData.getInstance().getCurSelGiftId())) {
            if (!LocalUserInfo.isUserInfoValid()) {
                ToActivity.toToLoginActivity(mContext, 2);
                closeActivity();
                return;
            }
            GiftItem item;
            giftSendClickId = 0;
            item = GiftDataManager.getInstance().getCoverById(RoomCacheData.getInstance().getCurSelGiftId());
            if (item != null) {
                if (item.getContinuous().equals("1")) {
                    giftSendClickId = getClickId();
                    showContinuesSendView();
                    showView(roomGiftContinuesView, true);
                } else {
                    giftSendClickId = 0;
                }
                doSendGift(1, giftSendClickId, msg);
            }
        }
    }

    /**
     * 显示连发动画
     */
    private void showContinuesSendView() {
        roomGiftContinuesView.showGiftContinuesView();
    }

    @Override
    public void sendGift(int num) {
        // Callback from RoomGiftContinuesView. It uses the click id stored by the last continuous
        // send, or 0 after resetMutipleStatus.
        doSendGift(num, giftSendClickId, null);
    }

    private void doSendGift(int sendNum, long sendClickId, @Nullable String msg) {
        // While IM is disconnected, nothing is posted and handleImErr(1) runs instead.
        if (!ImCore.getInstance().isConnected()) {
            handleImErr(1);
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The anchor uid is sent as both anchor_uid and room_uid, and the extra message is added
        // only when it is non-empty, as from LoveConfessionDialog.
        params.put("anchor_uid", mAnchor.getUid());
        params.put("room_uid", mAnchor.getUid());
        params.put("gid", String.valueOf(RoomCacheData.getInstance().getCurSelGiftId()));
        params.put("click_id", String.valueOf(sendClickId));
        params.put("gift_num", String.valueOf(sendNum));
        if (!StringUtils.isEmpty(msg)) {
            params.put("gift_additional_msg", msg);
        }
        RestClient.getInstance().post(UrlConfig.LIVEROOM_GIFTSEND, params, new HttpHeadResponse<GiftSendResult>(GiftSendResult.class) {
            @Override
            public Object getTag() {
                return RoomLiveDialog.this.hashCode();
            }

            @Override
            public void onFailure(Exception e) {
                showTopFloatView(true, R.string.room_gift_send_err, 1500);
            }

            @Override
            public void onSuccess(int status, HttpHead<GiftSendResult> basejson) {
                // On errcode 0, the balance, noble experience and VIP level from the reply go into
                // LocalUserInfo, which is saved to file before the bar and balance refresh.
                // Errcode 11 opens the no-money dialog, and any other code goes to handleError and
                // shows the server message for 1500 ms.
                if (basejson.getErrcode() == 0) {
                    GiftSendResult data = basejson.getData();
                    if (null != data) {
                        LocalUserInfo.getUserInfo().setMoney(StringUtils.toInt(data.getMoney()));
                        LocalUserInfo.getUserInfo().setNoble_exp(data.getNoble_exp());
                        LocalUserInfo.getUserInfo().setBefore_noble_exp(data.getBefore_noble_exp());
                        LocalUserInfo.getUserInfo().setAfter_noble_exp(data.getAfter_noble_exp());
                        LocalUserInfo.getUserInfo().setViplevel(data.getViplevel());
                        LocalUserInfo.getInstance().cache2File();
                        updateExperience(data.getBefore_noble_exp(), data.getNoble_exp(), data.getAfter_noble_exp());
                        updateGiftMoney();
                        // The continues counter is updated only while giftSendClickId is non-zero,
                        // i.e. while a continuous series is active.
                        if (giftSendClickId > 0) {
                            roomGiftContinuesView.updateSendNum(data.getSend_gift_num());
                        }
                        // A reply asking to refresh the daily target fires one progress event on
                        // the goal view.
                        if (data.isNeedRefreshSmallTarget() && roomDailyGoalView != null) {
                            roomDailyGoalView.dayProgressEvent(1);
                        }
                    }
                } else if (11 == basejson.getErrcode()) {
                    showNoMoneyDialog(R.string.room_giftsend_nomoney);
                } else {
                    LocalUserInfo.getInstance().handleError(mContext, basejson.getErrcode());
                    showTopFloatView(true, basejson.getMsg() + "", 1500);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DayProgressBean event) {
        if (event != null && roomDailyGoalView != null) {
            roomDailyGoalView.updateView(event.getTarget_finish_state());
        }
    }

    @Override
    protected void showMorePopWindow() {
        super.showMorePopWindow();
        mContext.fullsrceenChanged(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GiftClickEvent ev) {
        // Send is enabled before any early return, so even a repeat tap on the selected gift
        // leaves it enabled.
        vGiftSend.setEnabled(true);
        String preSelectedGiftId = RoomCacheData.getInstance().getCurSelGiftId();
        // A null event, an empty id or a dismissed dialog (null adapter list) also stops here,
        // leaving the selection unchanged.
        if (ev == null || giftItemAdapterList == null || StringUtils.isEmpty(ev.getGiftId()) ||
                (!StringUtils.isEmpty(preSelectedGiftId) && preSelectedGiftId.equals(ev.getGiftId()))) { //当前选中的礼物和之前选中的为同一个
            return;
        }
        setGiftGroupSend(ev.getGiftId());
        RoomCacheData.getInstance().setCurSelGiftId(ev.getGiftId());
        setGiftDescribe(GiftDataManager.getInstance().getCoverById(RoomCacheData.getInstance().getCurSelGiftId()));
        // preSelectedGiftId is captured before the id is replaced, so the posted task can give
        // each adapter both the old and the new id and redraw only the pages whose isNeedUpdate
        // returns true.
        handle.post(new Runnable() {
            @Override
            public void run() {
                //多次送礼点击礼物item视为取消
                if (roomGiftContinuesView.getVisibility() == View.VISIBLE) {
                    resetMutipleStatus();
                }
                // Checked again because dismiss may null the list before the posted task runs.
                if (giftItemAdapterList == null) {
                    return;
                }
                for (int i = 0; i < giftItemAdapterList.size(); i++) {
                    if (giftItemAdapterList.get(i).isNeedUpdate(RoomCacheData.getInstance().getCurSelGiftId(), preSelectedGiftId)) {
                        giftItemAdapterList.get(i).notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void setGiftGroupSend(String giftId) {
        if (!StringUtils.isEmpty(giftId)) {
            // For the listed gift ids, the group-send row with the 99, 520 and 1314 counts is
            // hidden, and every other id shows it. An empty id leaves the row as it is.
            if (StringUtils.aEqualsb(giftId, 9004) || StringUtils.aEqualsb(giftId, 9007)
                    || StringUtils.aEqualsb(giftId, 45) || StringUtils.aEqualsb(giftId, 50)
                    || StringUtils.aEqualsb(giftId, 55) || StringUtils.aEqualsb(giftId, 57)
                    || StringUtils.aEqualsb(giftId, 150)) {
                showView(mGroupSendContainer, false);
            } else {
                showView(mGroupSendContainer, true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChooseAnchorEvent ev) {
        if (ev != null && ev.getAnchor() != null) {
            toGiftSendViewByAnchor(ev.getAnchor());
        }
    }

    private void addAttention() {
        if (LocalUserInfo.isUserInfoValid()) {
            // Disabling the button blocks repeat taps while UserManager follows the anchor.
            tvRoomAttention.setEnabled(false);
            UserManager.getInstance().setAttention(mAnchor);
        } else {
            StatisticalWrapper.getInstance().onEvent(mContext.getApplicationContext(),"Login",R.string.umeng_Login,
                    R.string.umeng_Login_live_top_attention);
            ToActivity.toToLoginActivity(mContext, 2);
            closeActivity();
        }
    }

    @Override
    public void onClick(View v) {
        // The base handles its own ids first; this override adds the ones registered in init.
        super.onClick(v);
        if (v.getId() == R.id.id_room_anchor_rank) {
            // A new rank dialog is created on each tap and kept in mRankDialog.
            mRankDialog = new RoomRankListDialog();
            mRankDialog.setData(mAnchor.getUid(), 2);
            mRankDialog.setStyle(0, R.style.com_anim_dialog);
            mRankDialog.show(mContext.getSupportFragmentManager(), "rankdialog");
        } else if (v.getId() == R.id.id_room_gift_send) {
            // With gift 55 selected, the gift popup closes and LoveConfessionDialog collects a
            // message, then calls sendGift(msg); other gifts send without a message.
            if (StringUtils.aEqualsb(RoomCacheData.getInstance().getCurSelGiftId(), 55)) {//表白礼物
                mPopupGiftWindow.dismiss();
                loveConfessionDialog = new LoveConfessionDialog();
                loveConfessionDialog.setData(mAnchor.getHead(), mAnchor.getNickname());
                loveConfessionDialog.show(mContext.getSupportFragmentManager(), "loveConfessionDialog");
                loveConfessionDialog.setSender(new LoveConfessionDialog.Sender() {
                    @Override
                    public void send(String msg) {
                        sendGift(msg);
                    }
                });
            } else {
                sendGift(null);
            }
        } else if (v.getId() == R.id.id_room_live_attention) {
            // Tapping follow directly also removes the follow tip if one was added.
            if (mFollowTipCode != 0) {
                mRoomTipView.removeView(mFollowTipCode);
            }
            addAttention();
        } else if (v.getId() == R.id.id_room_recharge) {//充值
            if (LocalUserInfo.isUserInfoValid()) {
                ToActivity.toRechargeActicity(mContext);
            } else {
                ToActivity.toToLoginActivity(mContext, 2);
                StatisticalWrapper.getInstance().onEvent(mContext,"Login",R.string.umeng_Login,
                        R.string.umeng_Login_live_recharge);
                closeActivity();
            }
        } else if (v.getId() == R.id.id_send_count_send) {
            // The count button always takes a new click id and sends sendCount in a single
            // request, without the continues view.
            doSendGift(sendCount, getClickId(), null);
        } else if (v.getId() == R.id.id_switch_land) {
            mContext.fullsrceenChanged(false);
        }
    }

    private void getUserStatus() {
        Map<String, String> params = new HashMap<>();
        params.put("room_uid", mAnchor.getUid());
        RestClient.getInstance().post(UrlConfig.LIVE_USER_INFO, params, new HttpHeadResponse<Anchor>(Anchor.class) {
            @Override
            public Object getTag() {
                return RoomLiveDialog.this.hashCode();
            }

            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onSuccess(int status, HttpHead<Anchor> basejson) {
                // Only is_follow is copied into mAnchor. The follow button is hidden when it is 1,
                // experience is refreshed from the reply, and failures are ignored.
                if (basejson != null && basejson.getErrcode() == 0 && tvRoomAttention != null) {
                    Anchor follow = basejson.getData();
                    mAnchor.setIs_follow(follow.getIs_follow());
                    tvRoomAttention.setVisibility(mAnchor.getIs_follow() == 1 ? View.GONE : View.VISIBLE);
                    updateExperience(follow.getBefore_noble_exp(), follow.getNoble_exp(), follow.getAfter_noble_exp());
                }
            }
        });
    }

    @Override
    protected void updateGiftMoney() {
        // Called from init after tvGiftMyMoney is found, and after each successful gift send.
        if (tvGiftMyMoney != null) {
            tvGiftMyMoney.setText(String.valueOf(LocalUserInfo.getUserInfo().getMoney()));
        }
    }

    @Override
    public PopupWindow.OnDismissListener getBagDismissListener() {
        // The bag popup uses the same listener class, keyed by the bag layout id, so it restores
        // the bottom bar without resetting the multi-send state.
        return new DialogOnDismiss(R.layout.layout_full_bag_container);
    }

    @Override
    public ViewGroup getRootView() {
        return mRootView;
    }

    @Override
    public void onBagConsumed(BagSendResult bagSendResult) {
        // Bag sends update experience as gift sends do, and need_refresh_small_target 1 advances
        // the daily goal once.
        updateExperience(bagSendResult.getBefore_noble_exp(), bagSendResult.getNoble_exp(),
                bagSendResult.getAfter_noble_exp());
        if (bagSendResult.getNeed_refresh_small_target() == 1 && roomDailyGoalView != null) {
            roomDailyGoalView.dayProgressEvent(1);
        }
    }

    @Override
    public void updateExperience(int before, int mExperience, int after) {
        super.updateExperience(before, mExperience, after);
        // Forwards to the presenter so that the bag popup shows the same experience; the presenter
        // is null until init creates it.
        if (bagPresenter != null) {
            bagPresenter.updateExperience(before, mExperience, after);
        }
    }

    private void resetMutipleStatus() {//恢复多次送礼初始状态
        if (roomGiftContinuesView != null) {
            // Zeroing the click id ends the continuous series, so later sendGift(int) calls and
            // the success handler see 0.
            giftSendClickId = 0;
            roomGiftContinuesView.hideGiftContinuesView();
        }
    }

    @Override
    public void startShowEndDialog() {
        try {
            // isShowEnd is set before the continues view is hidden and the base runs; any
            // exception is logged rather than thrown.
            isShowEnd = true;
            if (roomGiftContinuesView != null) {
                roomGiftContinuesView.hideGiftContinuesView();
            }
            super.startShowEndDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void closeActivity() {
        if (mContext != null) {
            mContext.closeActivity(4, mAnchor, getContext(), "");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back closes the whole room activity rather than only this dialog; other keys go to the
        // base.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            closeActivity();
            return (true);
        } else {
            return (super.onKeyDown(keyCode, event));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginOutEvent event) {
        // Only a message value of 2 closes the room; other values are ignored.
        if (event.getMsg() == 2) {
            closeActivity();
        }
    }

    private long getClickId() {
        // The current time in milliseconds, so taps in different milliseconds get different ids.
        Date date = new Date();
        return date.getTime();
    }

    @Override
    public void updateMoney(int money) {
        super.updateMoney(money);
        // The anchor rank view mirrors the money value passed to the base.
        if (mRoomAnchorRank != null) {
            mRoomAnchorRank.updateAnchorRankMoney(money);
        }
    }

    private void updateRoomNotice(String msg) {
        if (tvNotcie != null) {
            if (StringUtils.isEmpty(msg)) {
                tvNotcie.setVisibility(View.GONE);
            } else {
                tvNotcie.setText(msg);
                tvNotcie.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void updateHot(int hot) {
        super.updateHot(hot);
        if (null != tvHot) {
            // Reads hotValue after the base call. Zero or less hides the heat label and the
            // add-value notice; a positive value shows both, formatted through room_hot_cur, and
            // is copied into mAnchor.
            if (hotValue <= 0) {
                showView(tvHot, false);
                showView(mAddValueNoticeView, false);
            } else {
                showView(tvHot, true);
                showView(mAddValueNoticeView, true);
                tvHot.setText(String.format(mContext.getText(R.string.room_hot_cur).toString(), hotValue));
            }
            if (null != mAnchor) {
                mAnchor.setHotvalue(hotValue);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImPhpBroadcastedEvent iv) {
        ImBroadcasted imBroadcast = iv.getImBroadcasted();
        // Only broadcasts for this anchor's room are handled, and only type 1000 sets the notice,
        // where empty content hides it.
        if (imBroadcast != null && imBroadcast.getData() != null && StringUtils.aEqualsb(mAnchor.getUid(), imBroadcast.getRoom_uid())) {
            if (imBroadcast.getData().getType() == 1000) {
                updateRoomNotice(imBroadcast.getData().getContent());
            }
        }
    }

    @Override
    public void orientationChanged(boolean isLandsape) {
        super.orientationChanged(isLandsape);
        updateHeartPosition();
    }

    /**
     * A shared dismiss listener keyed by layout id: the gift popup and the bag popup both restore
     * the bottom bar, and only the gift popup also resets the multi-send state.
     */
    private class DialogOnDismiss implements PopupWindow.OnDismissListener {
        private final int id;

        private DialogOnDismiss(int id) {
            this.id = id;
        }

        @Override
        public void onDismiss() {
            if (id == R.layout.room_giftcontainer || id == R.layout.layout_full_bag_container) {
                roomBottomPopWindowDismiss();
            }
            if (id == R.layout.room_giftcontainer) {
                resetMutipleStatus();
            }
        }
    }
}
