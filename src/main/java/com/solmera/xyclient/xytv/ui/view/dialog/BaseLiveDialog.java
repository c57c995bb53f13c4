/*
 * Hosts the UI of a live or playback room in a full-screen Dialog owned by a BaseRoomActivity.
 * Building it inflates the room content into a horizontal pager behind an empty page, may wrap
 * that in a three-page vertical pager for swiping between rooms, and wires the chat, join and
 * audience lists. While the dialog sits between onCreate and onStop it is registered on EventBus,
 * and each IM event for the current anchor becomes a chat line, a gift animation, a notice strip
 * or a counter update. One main-looper Handler drives audience-list polling, the join-message
 * queue, chat auto-scroll and hiding the top banner; clearData and dismiss remove those runnables.
 * Subclasses fill empty hooks such as showChatinput, closeActivity, addFullScreenItem and
 * showAnchorDialog.
 */
package com.solmera.xyclient.xytv.ui.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.callback.RecyclerItemClickListener;
import com.solmera.xyclient.xytv.callback.UserInfoCallBack;
import com.solmera.xyclient.xytv.config.SrvConfigWrapper;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.daomanager.UserInfoGreenDaoManager;
import com.solmera.xyclient.xytv.core.event.ClickUserEvent;
import com.solmera.xyclient.xytv.core.event.LightUpEvent;
import com.solmera.xyclient.xytv.core.event.OrientationChangedEvent;
import com.solmera.xyclient.xytv.core.event.RemindResultEvent;
import com.solmera.xyclient.xytv.core.event.UpdateExpEvent;
import com.solmera.xyclient.xytv.core.event.UpdateFromPayEvent;
import com.solmera.xyclient.xytv.core.event.im.ImBanliComeEvent;
import com.solmera.xyclient.xytv.core.event.im.ImBroadcastEvent;
import com.solmera.xyclient.xytv.core.event.im.ImHotComeEvent;
import com.solmera.xyclient.xytv.core.event.im.ImLovedEvent;
import com.solmera.xyclient.xytv.core.event.im.ImRoomMutedEvent;
import com.solmera.xyclient.xytv.core.event.im.ImRoomMyLoginEvent;
import com.solmera.xyclient.xytv.core.event.im.ImRoomOnlineNumberEvent;
import com.solmera.xyclient.xytv.core.event.im.ImRoomRMEvent;
import com.solmera.xyclient.xytv.core.event.im.ImRoomSaidEvent;
import com.solmera.xyclient.xytv.core.event.im.ImRoomSayFeedbackEvent;
import com.solmera.xyclient.xytv.core.event.im.ImRoomUserListEvent;
import com.solmera.xyclient.xytv.core.event.im.ImSendErrEvent;
import com.solmera.xyclient.xytv.core.event.im.ImUnReadChangeEvent;
import com.solmera.xyclient.xytv.core.im.ImCore;
import com.solmera.xyclient.xytv.core.im.ImJsonTools;
import com.solmera.xyclient.xytv.core.im.ImMsgCache;
import com.solmera.xyclient.xytv.core.im.bean.ImAnnounced;
import com.solmera.xyclient.xytv.core.im.bean.ImBroadcasted;
import com.solmera.xyclient.xytv.core.im.bean.ImConst;
import com.solmera.xyclient.xytv.core.im.bean.ImHotComing;
import com.solmera.xyclient.xytv.core.im.bean.ImLove;
import com.solmera.xyclient.xytv.core.im.bean.ImLoved;
import com.solmera.xyclient.xytv.core.im.bean.ImRoomGetUDS;
import com.solmera.xyclient.xytv.core.im.bean.ImRoomUserItem;
import com.solmera.xyclient.xytv.core.im.bean.ImUserLogin;
import com.solmera.xyclient.xytv.core.im.room.RoomCore;
import com.solmera.xyclient.xytv.core.statistical.StatisticalWrapper;
import com.solmera.xyclient.xytv.framework.view.KeyboardListenRelativeLayout;
import com.solmera.xyclient.xytv.framework.view.NoScrollVerticalViewPager;
import com.solmera.xyclient.xytv.framework.view.NoScrollViewPager;
import com.solmera.xyclient.xytv.manager.LightUpManager;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.GiftSendResult;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.ui.activity.room.BaseRoomActivity;
import com.solmera.xyclient.xytv.ui.adapter.BaseViewPagerAdapter;
import com.solmera.xyclient.xytv.ui.adapter.RoomChatMsgAdapter;
import com.solmera.xyclient.xytv.ui.adapter.RoomusersAdapter;
import com.solmera.xyclient.xytv.ui.bean.ChatItem;
import com.solmera.xyclient.xytv.ui.bean.GiftPopItem;
import com.solmera.xyclient.xytv.ui.bean.NewsItem;
import com.solmera.xyclient.xytv.ui.bean.ShareItem;
import com.solmera.xyclient.xytv.ui.dialog.AppComPopDialog;
import com.solmera.xyclient.xytv.ui.dialog.MessageDialog;
import com.solmera.xyclient.xytv.ui.dialog.RoomRankListDialog;
import com.solmera.xyclient.xytv.ui.view.common.ComTopFloatView;
import com.solmera.xyclient.xytv.ui.view.popwindow.OnPopMenuItemClickEvent;
import com.solmera.xyclient.xytv.ui.view.popwindow.RoomArrowWindow;
import com.solmera.xyclient.xytv.ui.view.room.AddValueNoticeView;
import com.solmera.xyclient.xytv.ui.view.room.BottomBtnContainer;
import com.solmera.xyclient.xytv.ui.view.room.PeriscopeView;
import com.solmera.xyclient.xytv.ui.view.room.RoomChatView;
import com.solmera.xyclient.xytv.ui.view.room.RoomDanmuGiftContainerView;
import com.solmera.xyclient.xytv.ui.view.room.RoomLoadingView;
import com.solmera.xyclient.xytv.ui.view.room.RoomNoticeView;
import com.solmera.xyclient.xytv.ui.view.room.RoomRedbagsView;
import com.solmera.xyclient.xytv.ui.view.room.RoomRmbUserEnterView;
import com.solmera.xyclient.xytv.ui.view.room.RoomSmallGiftContainerView;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.user.UserInfo;
import com.solmera.xyclient.xytv.utils.InputUtils;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.ShareUtils;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.TimeUtils;
import com.solmera.xyclient.xytv.utils.Utils;
import com.solmera.xyclient.xytv.utils.XYAnimationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements several listener interfaces so the dialog itself receives chat-row taps, private-chat
 * close, the close button, the IME send action, the barrage switch and share popup taps.
 */
public class BaseLiveDialog extends Dialog implements RecyclerItemClickListener<ChatItem>,
        MessageDialog.OnMessageDialogCloseListener, View.OnClickListener, TextView.OnEditorActionListener,
        CompoundButton.OnCheckedChangeListener, OnPopMenuItemClickEvent {

    /**
     * 15000 ms: the period of mGetUDsRunnable, and also the delay before polling resumes once the
     * audience list stops scrolling.
     */
    private final static long TIMER_GETUDS = 15 * 1000;//15s获取一次在线列表

    /**
     * These values select the slide-animation pair in showViewWithAnim. Any other value makes that
     * method do nothing.
     */
    public final static int DIRECTION_LEFT = 0;
    public final static int DIRECTION_RIGHT = 1;
    public final static int DIRECTION_TOP = 2;
    private final static int DIRECTION_BOTTOM = 3;
    /**
     * The first term of canSwitchRoom. Because it is true, the result depends only on mode and on
     * the anchor's charge-room flag.
     */
    private static final boolean SUPPORT_GESTURE = true;

    protected EditText edChatInput;

    /**
     * Taken from the runtime class, so log lines from subclasses carry the subclass name.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * The owning activity. dismiss sets it to null, which is why asynchronous callbacks below
     * check it before touching UI or resources.
     */
    public BaseRoomActivity mContext;

    /**
     * Runs every delayed runnable in this class on the UI thread, so they may touch views
     * directly.
     */
    public final Handler handle = new Handler(Looper.getMainLooper());
    private AppComPopDialog appComPopDialog;

    public final static int MODE_LIVE = 0;
    public final static int MODE_RECORD = 1;
    /**
     * Either MODE_LIVE or MODE_RECORD. The constructor sets it before init, because init passes it
     * to the bottom button container and several handlers branch on it.
     */
    public int mode = MODE_LIVE;
    /**
     * The current room's anchor, set by updateAnchor. Many handlers call mAnchor.getUid() with no
     * null check, so updateAnchor must run before IM events or taps arrive.
     */
    protected Anchor mAnchor = null;


    /////////////////////////  在线用户列表相关
    private boolean isRefresh = false;
    /**
     * Holds the most recently received page of the audience list, not the accumulated list.
     * Load-more uses it to decide whether to advance the page number.
     */
    private List<ImRoomUserItem> userList;
    private RoomusersAdapter mRoomusersAdapter;
    private RoomChatMsgAdapter mJoinMsgAdapter;
    private RoomChatMsgAdapter mRoomChatMsgAdapter;
    private RecyclerView mUserRecyclerView;//观众列表
    private RecyclerView mJoinUserListView;//进入消息列表
    private RecyclerView mChatMsgListView;//聊天消息列表
    private RoomNoticeView roomNoticeView;//房间系统通知通告
    private RoomRedbagsView roomRedbagsView;
    private PeriscopeView mHeartView;//点赞view

    private Runnable mGetUDsRunnable;
    /**
     * The page number of the next load-more request. It rises only when the last page was
     * non-empty, and returns to 0 on a first-page result or in clearData.
     */
    private int roomPageIndex = 0;
    protected KeyboardListenRelativeLayout mRootView;
    private ComTopFloatView mComTopFloatView;

    protected AddValueNoticeView mAddValueNoticeView;

    protected TextView tvOnlineNum;
    protected TextView tvRoomAttention;
    private TextView tvRoomMoney;
    protected TextView tvHot;

    protected BottomBtnContainer mBottomBtnContainer;
    protected View vClose;

    private ImageView ivSelfLevel;

    protected View mTopContainer;
    protected ImageView mShareBtn;
    protected ViewGroup vMainContent;
    protected PopupWindow mPopupGiftWindow;

    protected RelativeLayout vAnchorMoneyContainer;

    protected ProgressBar giftExperienceBar;
    protected RoomArrowWindow bottomPopWindow;
    protected RoomRmbUserEnterView roomRmbUserEnterView;

    /**
     * Written only by updateHot and reset to 0 by clearData. Subclasses read it.
     */
    protected int hotValue = 0;

    /**
     * While true, new chat lines do not auto-scroll the list. It is cleared when the list settles,
     * which also schedules a delayed scroll to the end.
     */
    private boolean isDragged = false; //是否是拖拽的弹幕列表

    protected boolean isOrientationLandsape = false;

    protected RoomChatView mRoomChatView;
    private RoomLoadingView mRoomLoadingView;
    private RoomSmallGiftContainerView mRoomContinueGiftContainerView;//小礼物 连击 管理类
    private RoomDanmuGiftContainerView mRoomDanmuGiftContainerView;//大礼物 弹幕 管理类
    private MessageDialog mChatDialog;

    /**
     * The horizontal pager pages: index 0 is an empty view and index 1 is vMainContent.
     */
    private List<View> list;
    private NoScrollViewPager vRoomContentPager;
    private NoScrollVerticalViewPager verticalViewPager;

    /**
     * The up and down cover images on either side of the content in the vertical pager. They exist
     * only when initRootView builds that pager.
     */
    private SimpleDraweeView upView;
    private SimpleDraweeView downView;
    /**
     * Non-null only when the vertical room-switch pager was built. updateRootView checks for its
     * three pages before recentering.
     */
    private BaseViewPagerAdapter baseViewPagerAdapter;
    private boolean isKeyboardVisible = false;

    /**
     * The drawable id returned by the last local heart. It is copied into click-heart chat items
     * so they show the heart the user actually produced.
     */
    private int myHeartID = R.drawable.heart_blue;
    /**
     * Makes updateHeartPosition run on the first window focus gain only, when the view widths are
     * measured.
     */
    private boolean isUpdated = false;
    /**
     * Time of the last like that was actually sent, used for the 300 ms throttle in onClickBgView.
     */
    private long intervalTime = 0;

    /**
     * Computed once in updateHeartPosition and used as the heart view's width. Zero means not yet
     * computed.
     */
    private int rightMargin = 0;
    protected boolean isShowEnd = false;
    protected RoomRankListDialog mRankDialog = null;
    /**
     * Set on the first share-platform tap and never reset here, so subclasses can tell whether the
     * user picked any share target.
     */
    protected boolean isPopMenuItemClicked = false;

    private CheckBox cbBarrageSwitch;//弹幕开关
    /**
     * Pending join messages ordered by priority and drained two at a time by
     * runnableUpdateJoinList.
     */
    private List<ChatItem> joinRoomList = null;
    private Runnable runnableUpdateJoinList = null;
    private Runnable topFloatHideRunable;
    /**
     * A single shared scroll-to-end runnable, created lazily, so each new request replaces the
     * pending one.
     */
    private Runnable selelcetdRunable = null;
    /**
     * Follows the barrage checkbox. When true, sendChatMsg sends text over HTTP as a paid barrage
     * instead of an IM room message.
     */
    private boolean isSendDanmu = false;

    private OnRoomSwitchListener onRoomSwitchListener;


    /**
     * Calls init inside the constructor, so all views exist as soon as the dialog is built, before
     * Dialog.onCreate runs. The dialog closes on back but not on outside touches.
     */
    public BaseLiveDialog(BaseRoomActivity context, int layoutID, int themeResId, int mode) {
        super(context, themeResId);
        mContext = context;
        this.mode = mode;
        this.setOwnerActivity(context);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
        rightMargin = 0;
        isSendDanmu = false;
        init(layoutID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Resolves the string resource and forwards to the String overload. It does nothing once
     * dismiss has cleared mContext.
     */
    protected void showTopFloatView(boolean show, int textResId, int delaytime) {
        if (mContext != null) {
            showTopFloatView(show, mContext.getText(textResId).toString(), delaytime);
        }
    }

    /**
     * Undoes both steps of onCreate. Events posted after this are not delivered to this dialog.
     */
    @Override
    protected void onStop() {
        super.onStop();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateExpEvent event) {
        updateExperience(event.getBefore_noble_exp(), event.getNoble_exp(), event.getAfter_noble_exp());
    }

    /**
     * Maps the local user's experience onto a 0–100 bar spanning the current level range. Example:
     * before=100, exp=150, after=300 gives length 200, offset 50 and progress max(1, 5000/200) =
     * 25. Integer division truncates, and the max keeps a just-reached level visible as 1.
     */
    public void updateExperience(int before_noble_exp, int noble_exp, int after_noble_exp) {
        if (giftExperienceBar != null) {
            int progress = 0;
            int length = after_noble_exp - before_noble_exp;
            int offset = noble_exp - before_noble_exp;
            if (length > 0) {
                progress = Math.max(1, (offset * 100) / length);
                if (progress >= 0) {
                    giftExperienceBar.setProgress(progress);
                    showView(giftExperienceBar, true);
                }
            } else if (noble_exp >= after_noble_exp) {
                progress = 100;
                giftExperienceBar.setProgress(progress);
                showView(giftExperienceBar, true);
            }
            if (progress < 0) {
                showView(giftExperienceBar, false);
            }
        }
    }

    /**
     * Stores the anchor, then refreshes the level badge, online count and money, both of which
     * also write back into mAnchor. With isFromDetail, each notice string becomes a system chat
     * line and the swipe pages are reloaded for the new neighbours.
     */
    public void updateAnchor(Anchor anchor, boolean isFromDetail) {
        this.mAnchor = anchor;
        ImageLoader.loadVipLevelImg(ivSelfLevel, mAnchor.getViplevel());
        updateAnchorOnline(anchor.getOnline_nums());
        updateMoney(anchor.getMoney());
        if (isFromDetail) {
            if (mAnchor.getNotice() != null) {
                for (int i = 0; i < mAnchor.getNotice().size(); i++) {
                    // Has an empty uid, so addChatMsg adds it at once without a user-info lookup.
                    ChatItem chatItem = new ChatItem(mAnchor.getNotice().get(i), "", null, 0, false,
                            ChatItem.CHAT_TYPE_SYSMSG, 0);
                    addChatMsg(chatItem);
                }
            }
            updateRootView();
        }
    }

    /**
     * When switching is allowed, it reloads the neighbour covers, returns the vertical pager to
     * the content page without animation and refreshes it, then re-enables vertical swipes.
     * Otherwise it locks vertical swipes. The horizontal pager is reset to the content page as
     * well.
     */
    public void updateRootView() {
        if (canSwitchRoom()) {
            ImageLoader.loadImg(upView, mAnchor.getUp_room_cover());
            ImageLoader.loadImg(downView, mAnchor.getDown_room_cover());
            if (verticalViewPager != null && baseViewPagerAdapter != null
                    && baseViewPagerAdapter.getCount() == 3) {
                verticalViewPager.setCurrentItem(1, false);
                baseViewPagerAdapter.notifyDataSetChanged();
                verticalViewPager.setScrollble(true);
            }
            if (vRoomContentPager != null && list != null && list.size() == 2) {
                vRoomContentPager.setCurrentItem(1, false);
            }
        } else {
            if (verticalViewPager != null) {
                verticalViewPager.setScrollble(false);
            }
        }
    }

    /**
     * Example: a live, non-charge room gives true, while a playback room or a charge room gives
     * false. It dereferences mAnchor, so it needs updateAnchor to have run.
     */
    protected boolean canSwitchRoom() {
        return SUPPORT_GESTURE && mode == MODE_LIVE && !mAnchor.isChargeRoom();
    }

    public void setVerticalScrollable(boolean scrollable) {
        if (verticalViewPager != null) {
            verticalViewPager.setScrollble(scrollable);
        }
    }

    /**
     * Closes any share popup and moves the premium-user entry banner to the portrait or landscape
     * bottom margin. The margin is chosen from the isOrientationLandsape field rather than the
     * argument, so callers set that field first. The loading view and danmu container are told
     * about the change, and other subscribers are notified.
     */
    public void orientationChanged(boolean isLand) {
        if (bottomPopWindow != null && bottomPopWindow.isShowing()) {
            bottomPopWindow.dismiss();
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) roomRmbUserEnterView.getLayoutParams();
        int marginBottom = (int) mContext.getResources().getDimension(R.dimen.room_dar_view_port_marginb);
        if (isOrientationLandsape) {
            marginBottom = (int) mContext.getResources().getDimension(R.dimen.room_dar_view_land_marginb);
        }
        lp.setMargins(0, 0, 0, marginBottom);
        roomRmbUserEnterView.setLayoutParams(lp);
        if (mRoomLoadingView != null && mRoomLoadingView.getVisibility() == View.VISIBLE) {
            mRoomLoadingView.fullsrceenChanged();
        }
        mRoomDanmuGiftContainerView.setOrientationLandsape(isOrientationLandsape);
        //横竖屏切换通知
        EventBus.getDefault().post(new OrientationChangedEvent(isLand));
    }

    /**
     * Writes the count into the room_onlines format string, which must accept one integer
     * argument, and caches it in mAnchor so later reads agree.
     */
    private void updateAnchorOnline(int onlines) {
        if (tvOnlineNum != null) {
            tvOnlineNum.setText(String.format(mContext.getText(R.string.room_onlines).toString(),
                    onlines));
        }
        if (mAnchor != null) {
            mAnchor.setOnline_nums(onlines);
        }
    }

    /**
     * The label is the contribute_money text followed by the number. The amount is also cached in
     * mAnchor.
     */
    public void updateMoney(int money) {
        if (tvRoomMoney != null) {
            tvRoomMoney.setText(mContext.getText(R.string.contribute_money).toString() + money);
        }
        if (mAnchor != null) {
            mAnchor.setMoney(money);
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.id_room_btn_more)
    public void onClickMore() {
        showMorePopWindow();
    }

    /**
     * Opens the contribution ranking for this anchor's uid as a fragment dialog. The reference is
     * kept so startShowEndDialog can dismiss it.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.id_room_money)
    public void onClickRoomMoney() {
        StatisticalWrapper.getInstance().onEvent(getContext(), "DevoteInPlayer");
        mRankDialog = new RoomRankListDialog();
        mRankDialog.setData(mAnchor.getUid(), 0);
        mRankDialog.setStyle(0, R.style.com_anim_dialog);
        mRankDialog.show(mContext.getSupportFragmentManager(), "rankdialog");
    }

    /**
     * Builds a new arrow popup on each tap and places it centred over a button of width
     * room_share_width, 10 px above it. Example: button left edge 500, popup width 400, share
     * width 100 gives x = 500 - (200 - 50) = 350.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.id_room_btn_share)
    public void onClickShare() {
        bottomPopWindow = new RoomArrowWindow(mContext, R.layout.room_share);
        bottomPopWindow.setmOnPopMenuItemClickEvent(this);
        int height = bottomPopWindow.getHeight();
        int width = bottomPopWindow.getWidth();
        int shareWidth = mContext.getResources().getDimensionPixelSize(R.dimen.room_share_width);
        int[] arrayOfInt = new int[2];
        findViewById(R.id.id_room_btn_share).getLocationOnScreen(arrayOfInt);
        bottomPopWindow.showAtLocation(findViewById(R.id.id_room_btn_share), Gravity.NO_GRAVITY,
                arrayOfInt[0] - (width / 2 - shareWidth / 2), arrayOfInt[1] - height - 10);
    }

    /**
     * Builds the share payload, using the cover image or the head image when the cover is empty,
     * and passes it with the platform key that matches the tapped button. Ids that match no case
     * share nothing.
     */
    @Override
    public void OnPopMenuItemClick(View v) {
        if (!isPopMenuItemClicked) {
            isPopMenuItemClicked = true;
        }
        ShareItem shareItem = new ShareItem(mAnchor.getUid(), StringUtils.isEmpty(mAnchor.getCover()) ?
                mAnchor.getHead() : mAnchor.getCover(), mAnchor.getLiveshareurl(),
                mAnchor.getSharetitle(), mAnchor.getSharedes());
        switch (v.getId()) {
            case R.id.btn_wechat:
                ShareUtils.getInstance().showShareByPlatform(mContext, shareItem, "Wechat", false);
                break;
            case R.id.btn_friendcircle:
                ShareUtils.getInstance().showShareByPlatform(mContext, shareItem, "WechatMoments", false);
                break;
            case R.id.btn_qq:
                ShareUtils.getInstance().showShareByPlatform(mContext, shareItem, "QQ", false);
                break;
            case R.id.btn_sina:
                ShareUtils.getInstance().showShareByPlatform(mContext, shareItem, "SinaWeibo", false);
                break;
        }
    }

    /**
     * A user who is not logged in is sent to login and the room is closed through the
     * closeActivity hook. Otherwise the input is shown through keyboardVisibleChanged, which does
     * nothing if it is already showing.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.id_room_btn_chat)
    public void onClickChat() {
        if (!LocalUserInfo.isUserInfoValid()) {
            StatisticalWrapper.getInstance().onEvent(mContext, "Login",
                    R.string.umeng_Login, R.string.umeng_Login_live_chat);
            ToActivity.toToLoginActivity(mContext, 2);
            closeActivity();
        } else {
            keyboardVisibleChanged(true);
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.id_room_btn_dm)
    public void onClickDM() {
        StatisticalWrapper.getInstance().onEvent(mContext, "MessageIcon",
                R.string.umeng_MessageIcon, R.string.umeng_MessageIcon_room_bottom);
        openChatDialog(0, null);
    }

    /**
     * Uses the same login gate as onClickChat. A fresh MessageDialog is built on every call, with
     * this dialog as its close listener so the soft keyboard hides when it closes. The reference
     * is kept for startShowEndDialog.
     */
    public void openChatDialog(int to, NewsItem item) {
        if (!LocalUserInfo.isUserInfoValid()) {
            StatisticalWrapper.getInstance().onEvent(mContext, "Login",
                    R.string.umeng_Login, R.string.umeng_Login_live_pchat);
            ToActivity.toToLoginActivity(mContext, 2);
            closeActivity();
        } else {
            mChatDialog = new MessageDialog();
            mChatDialog.setmOnMessageDialogCloseListener(this);
            mChatDialog.setTo(to);
            mChatDialog.setNewsItem(item);
            mChatDialog.setStyle(0, R.style.RoomPrivateChatDialog);
            mChatDialog.show(mContext.getSupportFragmentManager(), "chatdialog");
        }
    }

    /**
     * A background tap always hides the chat input. In live mode with a logged-in user it also
     * draws a local heart and sends a love message. Example: taps at 1000 ms and 1200 ms send one
     * like, because 200 is not above 300 and intervalTime moves only when a like is sent.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.top_container)
    public void onClickBgView() {
        keyboardVisibleChanged(false);
        if (mode == MODE_LIVE && mAnchor != null && LocalUserInfo.isUserInfoValid()) {
            if (mHeartView != null) {
                if (System.currentTimeMillis() - intervalTime > 300) {
                    myHeartID = mHeartView.addMyHeart();
                    // Each like gets its own transaction id, generated with the "love" prefix.
                    String transcationId = ImCore.genChatTranscationId("love");
                    ImLove immLove = new ImLove(mAnchor.getUid());
                    RoomCore.getInstance().sendMsg(ImJsonTools.genRoomLove(
                            JSON.toJSONString(immLove), transcationId));
                    intervalTime = System.currentTimeMillis();
                }
            }
        }
    }

    /**
     * Only the send action from edChatInput is consumed. Returning false for anything else lets
     * the framework apply its default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean consumed = false;
        if (actionId == EditorInfo.IME_ACTION_SEND && edChatInput.getId() == v.getId()) {
            onSendChatMsg();
            consumed = true;
        }
        return consumed;
    }

    /**
     * Blank text is ignored. When connected, barrage mode goes to HTTP and normal mode sends an IM
     * room message; a result of 0 clears the input and any other code shows its error text. When
     * not connected it starts a re-login and shows the text for code 1, leaving the typed text for
     * a retry.
     */
    protected void sendChatMsg(String chatMsg) {
        if (StringUtils.isEmpty(chatMsg) || edChatInput == null) {
            return;
        }
        if (ImCore.getInstance().isConnected()) {
            if (isSendDanmu) {
                sendBarrage(chatMsg);
            } else {
                int result = RoomCore.getInstance().sendMsg(
                        ImJsonTools.genRoomSay(chatMsg, 1, mAnchor.getUid() + ""));
                if (result == 0) {
                    edChatInput.setText("");
                } else {
                    handleImErr(result);
                }
            }
        } else {
            ImCore.getInstance().reLogin();
            handleImErr(1);
        }
    }

    @OnClick(R.id.send_chat_btn)
    public void onSendChatMsg() {
        String content = edChatInput.getText().toString();
        sendChatMsg(StringUtils.languageFilter(content));
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateFromPayEvent ev) {
        if (2 == ev.getUpdateType()) {
            updateGiftMoney();
        }
    }

    protected void updateGiftMoney() {
    }

    /**
     * Posts room uid and text to the paid barrage endpoint. The request is tagged with this
     * dialog's hashCode, so clearData and dismiss can cancel it through RestClient.cancel.
     */
    private void sendBarrage(final String msg) {
        Map<String, String> tmp = new HashMap<>();
        tmp.put("room_uid", "" + mAnchor.getUid());
        tmp.put("msg", msg);
        RestClient.getInstance().post(UrlConfig.LIVE_GIFT_CHAT, tmp, new HttpHeadResponse<GiftSendResult>
                (GiftSendResult.class) {

            @Override
            public Object getTag() {
                return BaseLiveDialog.this.hashCode();
            }

            @Override
            public void onFailure(Exception error) {
                showTopFloatView(true, R.string.err_tip_net_exception, 2000);
            }

            @Override
            public void onSuccess(int statusCode, HttpHead<GiftSendResult> basejson) {
                if (basejson == null) {
                    showTopFloatView(true, R.string.err_tip_sys_exception, 2000);
                } else {
                    if (basejson.getErrcode() == 0) {
                        if (edChatInput != null) {
                            edChatInput.setText("");
                        }
                        final GiftSendResult giftData = basejson.getData();
                        if (giftData != null) {
                            // The balance arrives as a string and is parsed with StringUtils.toInt
                            // before it is stored.
                            LocalUserInfo.getUserInfo().setMoney(StringUtils.toInt(giftData.getMoney()));
                            LocalUserInfo.getUserInfo().setNoble_exp(giftData.getNoble_exp());
                            LocalUserInfo.getUserInfo().setBefore_noble_exp(giftData.getBefore_noble_exp());
                            LocalUserInfo.getUserInfo().setAfter_noble_exp(giftData.getAfter_noble_exp());
                            LocalUserInfo.getUserInfo().setViplevel(giftData.getViplevel());
                            // Saves only after every field has been set, so the cached file holds
                            // one consistent snapshot. The on-screen balance and bar are then
                            // refreshed.
                            LocalUserInfo.getInstance().cache2File();
                            updateGiftMoney();
                            updateExperience(giftData.getBefore_noble_exp(), giftData.getNoble_exp(), giftData.getAfter_noble_exp());
                        }
                    } else if (11 == basejson.getErrcode()) {
                        showNoMoneyDialog(R.string.room_giftsend_nomoney);
                    } else {
                        LocalUserInfo.getInstance().handleError(mContext, basejson.getErrcode());
                        showTopFloatView(true, basejson.getMsg(), 2000);
                    }
                }
            }
        });
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImSendErrEvent event) {
        handleImErr(event.getErr());
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClickUserEvent event) {
        if (event != null && event.getAnchor() != null) {
            showAnchorDialog(event.getAnchor());
        }
    }

    /**
     * Code 0 means success and shows nothing. Any other code is turned into text by ImConst and
     * shown for 1.5 s.
     */
    public void handleImErr(int err) {
        if (err != 0) {
            showTopFloatView(true, ImConst.getErrDes(mContext, err), 1500);
        }
    }

    /**
     * Acts only on a real change, so repeated keyboard callbacks or taps do not run the show or
     * hide hooks twice.
     */
    protected void keyboardVisibleChanged(boolean isVisible) {
        if (isKeyboardVisible != isVisible) {
            isKeyboardVisible = isVisible;
            if (isKeyboardVisible) {
                showChatinput();
            } else {
                hideChatInput();
            }
        }
    }

    /**
     * An empty hook. Subclasses lay out the input bar here.
     */
    protected void showChatinput() {

    }

    /**
     * Called by MessageDialog when it closes. It hides the soft keyboard that may still be
     * attached to edChatInput.
     */
    @Override
    public void OnMessageDialog() {
        if (edChatInput != null) {
            InputUtils.hideSoftInputWindow(getContext(), edChatInput);
        }
    }

    /**
     * An empty hook, called when the keyboard closes and when the end screen starts.
     */
    public void hideChatInput() {

    }

    /**
     * Skips a null view or one already at the requested visibility. The direction and target
     * visibility choose the show or hide animation, which XYAnimationUtils runs over 150 ms and
     * which ends at the given visibility.
     */
    protected void showViewWithAnim(View view, int direction, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            int animResId = -1;
            if (direction == DIRECTION_LEFT) {
                if (visibility == View.VISIBLE) {
                    animResId = R.anim.anim_translate_alpha_left_show;
                } else {
                    animResId = R.anim.anim_translate_alpha_left_hide;
                }
            } else if (direction == DIRECTION_RIGHT) {
                if (visibility == View.VISIBLE) {
                    animResId = R.anim.anim_translate_alpha_right_show;
                } else {
                    animResId = R.anim.anim_translate_alpha_right_hide;
                }
            } else if (direction == DIRECTION_TOP) {
                if (visibility == View.VISIBLE) {
                    animResId = R.anim.anim_translate_alpha_top_show;
                } else {
                    animResId = R.anim.anim_translate_alpha_top_hide;
                }
            } else if (direction == DIRECTION_BOTTOM) {
                if (visibility == View.VISIBLE) {
                    animResId = R.anim.anim_translate_alpha_bottom_show;
                } else {
                    animResId = R.anim.anim_translate_alpha_bottom_hide;
                }
            }
            if (animResId != -1) {
                XYAnimationUtils.startAnimation(mContext, view, animResId, 150L, visibility);
            }
        }
    }

    /**
     * Hides the loading overlay, stops it and removes it from the root layout. Failures are
     * logged, and the field is cleared so showLoadingView can create a new one.
     */
    public void destoryLoadingView() {
        try {
            if (mRoomLoadingView != null) {
                mRoomLoadingView.setVisibility(View.GONE);
                mRoomLoadingView.hide();
                mRootView.removeView(mRoomLoadingView);
            }
            mRoomLoadingView = null;
        } catch (Exception e) {
            LogPrint.e(TAG, e);
        }
    }

    /**
     * Creates the overlay only if none exists and inserts it at child index 1 of the root layout,
     * full size. Because it sits at a fixed index, it covers the first child and lies below later
     * children.
     */
    public void showLoadingView() {
        try {
            if (mRoomLoadingView == null && mContext != null) {
                mRoomLoadingView = new RoomLoadingView(mContext);
                RelativeLayout.LayoutParams layoutParams = new
                        RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                mRootView.addView(mRoomLoadingView, 1, layoutParams);
                mRoomLoadingView.start();
            }
        } catch (Exception e) {
            LogPrint.e(TAG, e);
        }
    }

    /**
     * Every lookup in this class, and ButterKnife binding, searches vMainContent only. Views in
     * the outer room layout are therefore fetched from vRoomRootView directly in init.
     */
    @Override
    public View findViewById(int id) {
        return vMainContent.findViewById(id);
    }

    /**
     * Adapters are created first because the lists below attach them. vMainContent is then
     * inflated and placed on page 1 of a horizontal pager behind an empty page, and initRootView
     * may wrap everything in the vertical switch pager. An OutOfMemoryError during this work is
     * caught and printed, so fields after the failing step stay unset.
     */
    protected void init(final int layoutResId) {
        try {
            initAdapter();
            //用于切换room的
            vMainContent = (ViewGroup) LayoutInflater.from(mContext).inflate(layoutResId, null);
            View vEmptyView = LayoutInflater.from(mContext).inflate(R.layout.room_empty, null);
            View vRoomRootView = LayoutInflater.from(mContext).inflate(R.layout.room, null);
            vClose = vRoomRootView.findViewById(R.id.id_room_close);
            if (vClose != null) {
                vClose.setOnClickListener(this);
            }
            vRoomContentPager = (NoScrollViewPager) vRoomRootView.findViewById(R.id.id_room_viewpager);
            list = new ArrayList<>();
            list.add(vEmptyView);
            list.add(vMainContent);
            vRoomContentPager.setAdapter(new BaseViewPagerAdapter(list));
            // list.size() - 1 is 1, so the room content page shows first rather than the empty
            // page.
            vRoomContentPager.setCurrentItem(list.size() - 1);
            View rootView = initRootView(vRoomRootView);
            setContentView(rootView);
            mRootView = (KeyboardListenRelativeLayout) findViewById(R.id.room_view);
            mRootView.setDrawingCacheEnabled(true);
            mRootView.setOnClickListener(this);
            // Keeps the display on while the room is on screen.
            mRootView.setKeepScreenOn(true);
            // State -3 maps to visible and -2 to hidden, and other states are ignored.
            // keyboardVisibleChanged then runs only on a real change.
            mRootView.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout
                    .IOnKeyboardStateChangedListener() {

                @Override
                public void onKeyboardStateChanged(int state) {
                    switch (state) {
                        case -3:// 键盘弹出
                            keyboardVisibleChanged(true);
                            break;
                        case -2:// 键盘收起
                            keyboardVisibleChanged(false);
                            break;
                        default:
                            break;
                    }
                }
            });
            // Must follow the lookup of mRootView, because the overlay is added to it.
            showLoadingView();
            roomNoticeView = (RoomNoticeView) findViewById(R.id.id_room_sysnotice);
            mComTopFloatView = (ComTopFloatView) findViewById(R.id.id_topfloat_container);
            mRoomContinueGiftContainerView = (RoomSmallGiftContainerView) findViewById(R.id
                    .continue_gift_container);
            mRoomDanmuGiftContainerView = (RoomDanmuGiftContainerView) findViewById(R.id
                    .danmu_gift_container);
            ivSelfLevel = (ImageView) findViewById(R.id.id_anchor_level);
            roomRmbUserEnterView = (RoomRmbUserEnterView) findViewById(R.id
                    .rmb_user_enter_container);
            mBottomBtnContainer = (BottomBtnContainer) findViewById(
                    R.id.id_room_bottom_container);
            // Gives the bottom buttons the mode and the current total of unread private messages.
            mBottomBtnContainer.updateView(mode, ImMsgCache.getInstance().getTotalunreadNum());
            mTopContainer = findViewById(R.id.id_room_topcontainer);
            mChatMsgListView = (RecyclerView) findViewById(R.id.id_room_chatlist);
            LinearLayoutManager chatMsgLinearManager = new LinearLayoutManager(mContext);
            chatMsgLinearManager.setOrientation(LinearLayoutManager.VERTICAL);
            mChatMsgListView.setLayoutManager(chatMsgLinearManager);
            mChatMsgListView.setItemAnimator(new DefaultItemAnimator());
            mRoomChatMsgAdapter.setRecyclerItemClickListener(this);
            mChatMsgListView.setAdapter(mRoomChatMsgAdapter);
            // Dragging the chat list locks the vertical pager so the gesture does not switch
            // rooms. When a drag settles, swiping is re-enabled if the room allows switching, and
            // a scroll back to the newest line is scheduled 4 s later.
            mChatMsgListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE: {// 停止滚动
                            if (isDragged) {
                                if (canSwitchRoom()) {
                                    setVerticalScrollable(true);
                                }
                                autoSelectToEnd(4000);
                                isDragged = false;
                            }
                            break;
                        }
                        case RecyclerView.SCROLL_STATE_DRAGGING: {// 拖拽
                            isDragged = true;
                            setVerticalScrollable(false);
                            break;
                        }
                        default:
                            break;
                    }
                }
            });

            mJoinUserListView = (RecyclerView) findViewById(R.id.id_room_joinlist);
            LinearLayoutManager joinUserLinearManager = new LinearLayoutManager(mContext);
            joinUserLinearManager.setOrientation(LinearLayoutManager.VERTICAL);
            mJoinUserListView.setLayoutManager(joinUserLinearManager);
            mJoinUserListView.setItemAnimator(new DefaultItemAnimator());
            mJoinMsgAdapter.setRecyclerItemClickListener(this);
            mJoinUserListView.setAdapter(mJoinMsgAdapter);

            mHeartView = (PeriscopeView) findViewById(R.id.id_room_heart_view);
            mUserRecyclerView = (RecyclerView) findViewById(R.id.id_room_userlist);
            final LinearLayoutManager userLinearManager = new LinearLayoutManager(mContext);
            userLinearManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // Builds a minimal Anchor from the tapped audience entry, with the noble level parsed
            // to int, and opens the profile hook.
            mRoomusersAdapter.setRecyclerItemClickListener(new RecyclerItemClickListener<ImRoomUserItem>() {
                @Override
                public void onItemClickListener(View view, int position, ImRoomUserItem userItem) {
                    if (userItem != null) {
                        Anchor anchor = new Anchor();
                        anchor.setHead(userItem.getFace());
                        anchor.setNickname(userItem.getNickname());
                        anchor.setUid(userItem.getUid());
                        anchor.setViplevel(StringUtils.toInt(userItem.getNoble_level()));
                        showAnchorDialog(anchor);
                    }
                }
            });
            mUserRecyclerView.setLayoutManager(userLinearManager);
            mUserRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mUserRecyclerView.setAdapter(mRoomusersAdapter);
            // Dragging the audience list pauses polling, and settling resumes it after 15 s. In
            // onScrolled, reaching the last item requests the next page. Example: 20 items with
            // last visible index 19 gives 19 + 1 == 20, so a page is requested unless one is
            // already in flight.
            mUserRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE: {// 停止滚动
                            if (handle != null && mGetUDsRunnable != null) {
                                handle.postDelayed(mGetUDsRunnable, TIMER_GETUDS);
                            }
                            break;
                        }
                        case RecyclerView.SCROLL_STATE_DRAGGING: {// 拖拽
                            if (handle != null && mGetUDsRunnable != null) {
                                handle.removeCallbacks(mGetUDsRunnable);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int lastVisibleItemPosition = userLinearManager.findLastVisibleItemPosition();
                    int itemCount = userLinearManager.getItemCount();
                    if (lastVisibleItemPosition + 1 == itemCount) {
                        if (itemCount != 0) {  //加载更多
                            if (!isRefresh) {
                                isRefresh = true;
                                // The page number moves forward only when the last received page
                                // had entries. After an empty page the same index is requested
                                // again.
                                if (userList != null && userList.size() != 0) {
                                    roomPageIndex += 1;
                                }
                                getRoomUserList(roomPageIndex);
                            }
                        }
                    }
                }
            });
            // Removes and then re-posts itself before doing anything else, so exactly one copy
            // stays pending and polling continues every 15 s. Page 0 is fetched only while the
            // audience list is visible.
            mGetUDsRunnable = new Runnable() {
                @Override
                public void run() {
                    handle.removeCallbacks(mGetUDsRunnable);
                    handle.postDelayed(mGetUDsRunnable, TIMER_GETUDS);
                    if (mUserRecyclerView.getVisibility() == View.VISIBLE) {
                        getRoomUserList(0);
                    }
                }
            };
            tvRoomMoney = (TextView) findViewById(R.id.id_room_money);
            tvHot = (TextView) findViewById(R.id.id_room_hot);
            mAddValueNoticeView = (AddValueNoticeView) findViewById(R.id.id_room_hot_notice_view);
            vAnchorMoneyContainer = (RelativeLayout) findViewById(R.id.id_live_anchor_moneycontainer);
            mRoomChatView = (RoomChatView) findViewById(R.id.id_room_chat_container);
            edChatInput = (EditText) findViewById(R.id.edittext_chat);
            edChatInput.setOnEditorActionListener(this);
            cbBarrageSwitch = (CheckBox) findViewById(R.id.switch_barrage);
            cbBarrageSwitch.setOnCheckedChangeListener(this);
            mShareBtn = (ImageView) findViewById(R.id.id_room_btn_share);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * The join and chat lists use separate RoomChatMsgAdapter instances. dismiss clears and nulls
     * all three adapters.
     */
    private void initAdapter() {
        mRoomusersAdapter = new RoomusersAdapter();
        mRoomChatMsgAdapter = new RoomChatMsgAdapter(0);
        mJoinMsgAdapter = new RoomChatMsgAdapter(2);
    }

    /**
     * The transaction id is derived from the page number and passed both inside the IM payload and
     * to sendMsg. The result is handled as an ImRoomUserListEvent carrying the page number.
     */
    private void getRoomUserList(int page) {
        String transactionID = ImCore.genRoomGetUDSTranscationID(page);
        ImRoomGetUDS obj = new ImRoomGetUDS(mAnchor.getUid(), page);
        RoomCore.getInstance().sendMsg(ImJsonTools.genRoomUIDS(JSON.toJSONString(obj),
                transactionID), transactionID);
    }

    /**
     * Page 0 replaces the list, resets the page number and scrolls to the start. Other pages are
     * passed with the first-page flag false and keep the current index. Clearing isRefresh allows
     * the next load-more request.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImRoomUserListEvent event) {
        if (mRoomusersAdapter != null) {
            userList = event.getUserlist();
            boolean isFirstPage = (event.getPage() == 0);
            mRoomusersAdapter.setDataList(userList, isFirstPage);
            roomPageIndex = isFirstPage ? 0 : roomPageIndex;
            if (isFirstPage) {
                mUserRecyclerView.scrollToPosition(0);
            }
            isRefresh = false;
        }
    }

    /**
     * After this client joins the room, the first audience fetch starts after 20 ms and then
     * repeats on the runnable's 15 s cycle.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImRoomMyLoginEvent event) {
        if (handle != null && mGetUDsRunnable != null) {
            handle.postDelayed(mGetUDsRunnable, 20);
        }
    }

    /**
     * Runs only when the activity allows switching. It builds two cover views with placeholder
     * images and places them above and below the content in a vertical pager that starts on page
     * 1. Landing on page 0 reports "up" and page 2 reports "down". Otherwise the content view is
     * returned unchanged and verticalViewPager stays null.
     */
    private View initRootView(View contentView) {
        View result = contentView;
        if (mContext.canSwitchBaseOnFrom()) {
            GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(mContext.getResources());
            GenericDraweeHierarchy upHierarchy = builder.setFadeDuration(300)
                    .setPlaceholderImage(mContext.getResources().getDrawable(R.drawable.cover_default), ScalingUtils
                            .ScaleType.FIT_XY)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP)
                    .build();
            GenericDraweeHierarchy downHierarchy = builder.setFadeDuration(300)
                    .setPlaceholderImage(mContext.getResources().getDrawable(R.drawable.cover_default), ScalingUtils
                            .ScaleType.FIT_XY)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP)
                    .build();
            upView = new SimpleDraweeView(mContext, upHierarchy);
            upView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                    .MATCH_PARENT));
            // mAnchor is normally still null during construction, so the cover loads with null
            // here and the real covers come from updateRootView.
            ImageLoader.loadImg(upView, mAnchor == null ? null : mAnchor.getUp_room_cover());
            downView = new SimpleDraweeView(mContext, downHierarchy);
            downView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                    .MATCH_PARENT));
            ImageLoader.loadImg(downView, mAnchor == null ? null : mAnchor.getDown_room_cover());
            result = LayoutInflater.from(mContext).inflate(R.layout.layout_live_room_scroll_vertical, null);
            verticalViewPager = (NoScrollVerticalViewPager) result.findViewById(R.id.vertical_viewpager);
            verticalViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
            List<View> viewList = new ArrayList<>();
            viewList.add(upView);
            viewList.add(contentView);
            viewList.add(downView);
            baseViewPagerAdapter = new BaseViewPagerAdapter(viewList);
            verticalViewPager.setAdapter(baseViewPagerAdapter);
            verticalViewPager.setCurrentItem(1, false);
            verticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (position == 0) {
                        if (onRoomSwitchListener != null) {
                            onRoomSwitchListener.onSwitch("up");
                        }
                    } else if (position == 2) {
                        if (onRoomSwitchListener != null) {
                            onRoomSwitchListener.onSwitch("down");
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    if (onRoomSwitchListener != null) {
                        onRoomSwitchListener.onPageScrollStateChanged(state);
                    }
                }
            });
        }
        return result;
    }

    /**
     * View widths are known only after layout, so the heart area is sized on the first focus gain
     * and isUpdated blocks later recalculation.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !isUpdated) {
            updateHeartPosition();
            isUpdated = true;
        }
    }

    /**
     * The width is twice the distance from the right edge to the gift button's centre plus
     * padding. Example: gift width 80, padding 10, live mode with a visible more-button of 40
     * gives offset 50 and width (40 + 50 + 10) * 2 = 200. The area sits above the bottom bar,
     * aligned right.
     */
    protected void updateHeartPosition() {
        if (mHeartView != null) {
            if (rightMargin == 0) {
                ImageView vGift = mBottomBtnContainer.getIvGift();
                View vCloseView = findViewById(R.id.id_room_btn_more);
                int offset = 0;
                if (vCloseView != null && vCloseView.getVisibility() == View.VISIBLE) {
                    if (mode == MODE_LIVE) {
                        offset = getContext().getResources().getDimensionPixelSize(R.dimen.room_more_size) +
                                getContext().getResources().getDimensionPixelSize(R.dimen.common_list_padding);
                    }
                }
                rightMargin = (vGift.getWidth() / 2 + offset + getContext().getResources()
                        .getDimensionPixelSize(R.dimen.common_list_padding)) * 2;
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                    (rightMargin, getContext().getResources().getDimensionPixelSize(R.dimen.room_heart_view_height));
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ABOVE, R.id.id_room_bottom_container);
            params.setMargins(0, 0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.common_list_margin_n10));
            mHeartView.setLayoutParams(params);
        }
    }

    /**
     * 聊天对象列表点击
     */
    @Override
    public void onItemClickListener(View view, int position, ChatItem chatItem) {
        keyboardVisibleChanged(false);
        if (chatItem != null && chatItem.isUidValid()) {
            Anchor anchor = new Anchor();
            anchor.setHead("");
            anchor.setNickname(chatItem.getNickname());
            anchor.setUid(chatItem.getUid());
            showAnchorDialog(anchor);
        }
    }

    /**
     * Cancels this dialog's HTTP requests, empties lists, gift containers and notices, stops
     * polling and join draining, and resets counters. Unlike dismiss it keeps adapters, listeners
     * and mContext, so the dialog stays usable afterwards.
     */
    public void clearData() {
        //停止所有网络请求连接
        RestClient.getInstance().cancel(this.hashCode());
        if (tvHot != null) {
            showView(tvHot, false);
        }
        hotValue = 0;
        if (mHeartView != null) {
            mHeartView.resetMyHeart();
        }
        if (mRoomContinueGiftContainerView != null) {
            mRoomContinueGiftContainerView.clearData();
        }
        if (mRoomDanmuGiftContainerView != null) {
            mRoomDanmuGiftContainerView.clearData();
        }
        if (mRoomusersAdapter != null) {
            mRoomusersAdapter.setDataList(null, true);
        }
        if (mJoinMsgAdapter != null) {
            mJoinMsgAdapter.addData(null, true, true);
        }
        if (mRoomChatMsgAdapter != null) {
            mRoomChatMsgAdapter.addData(null, true, true);
        }
        if (roomRmbUserEnterView != null) {
            roomRmbUserEnterView.clearData();
        }
        if (roomRedbagsView != null) {
            roomRedbagsView.clear();
        }
        if (roomNoticeView != null) {
            roomNoticeView.clear();
        }
        if (mGetUDsRunnable != null) {
            handle.removeCallbacks(mGetUDsRunnable);
        }
        if (runnableUpdateJoinList != null) {
            handle.removeCallbacks(runnableUpdateJoinList);
        }
        if (joinRoomList != null) {
            joinRoomList.clear();
        }
        roomPageIndex = 0;
        LightUpManager.getInstance().clear();
    }

    /**
     * Marks the end screen, hides input and clears room data, then closes any share popup,
     * no-money dialog, rank list and private chat. Dismissal errors are caught so the references
     * are still released afterwards.
     */
    public void startShowEndDialog() {
        isShowEnd = true;
        hideChatInput();
        clearData();
        if (bottomPopWindow != null && bottomPopWindow.isShowing()) {
            bottomPopWindow.dismiss();
        }
        bottomPopWindow = null;
        try {
            if (appComPopDialog != null && appComPopDialog.isShowing()) {
                appComPopDialog.dismiss();
            }
            appComPopDialog = null;
            if (mRankDialog != null && mRankDialog.isVisible()) {
                mRankDialog.dismiss();
            }

            if (mChatDialog != null && mChatDialog.isVisible()) {
                mChatDialog.dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        mRankDialog = null;
        mChatDialog = null;
    }

    //点击聊天列表或者头像，打开资料对话框
    protected void showAnchorDialog(Anchor anchor) {
    }

    /**
     * Updates the contribution total only when the event is for the room shown now.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImBanliComeEvent event) {
        if (mAnchor != null && event != null && StringUtils.aEqualsb(mAnchor.getUid(), event.getRoom_uid())) {
            updateMoney(event.getValue());
        }
    }

    /**
     * The hot value and the "+diff" notice apply only to the current room. The chat line for flag
     * 1 depends only on the flag and a non-empty uid, not on the room comparison. A missing anchor
     * or payload hides the hot label.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImHotComeEvent event) {
        if (mAnchor != null && event != null && event.getHotComing() != null) {
            ImHotComing imHotComing = event.getHotComing();
            if (StringUtils.aEqualsb(mAnchor.getUid(), imHotComing.getRoom_uid())) {
                updateHot((int) imHotComing.getValue());
                if (imHotComing.getDiff() > 0) {
                    mAddValueNoticeView.addHotValueNotice(imHotComing.getDiff());
                }
            }
            if (imHotComing.getFlag() == 1 && !StringUtils.isEmpty(imHotComing.getUid())) {
                addHotGiftChatMsg(imHotComing);
            }
        } else {
            showView(tvHot, false);
        }
    }

    /**
     * Looks up the sender's profile and carries the event in the callback tag. Type 0 and type 1
     * pick different format strings filled with diff. Any other type leaves the content empty,
     * which addChatMsg drops. A failed lookup adds nothing.
     */
    private synchronized void addHotGiftChatMsg(ImHotComing imHotComing) {
        if (imHotComing != null) {
            try {
                UserInfoGreenDaoManager.getInstance().addUserInfoCallBack(imHotComing.getUid(),
                        new UserInfoCallBack<ImHotComing>(imHotComing) {

                            @Override
                            public void onSuccess(UserInfo userInfo) {
                                if (mContext != null && mRoomChatMsgAdapter != null) {
                                    String content = "";
                                    ImHotComing hotComing = getTag();
                                    if (hotComing.getType() == 0) {
                                        content = String.format(mContext.getResources().getString(R.string.hot_gift_msg),
                                                hotComing.getDiff());
                                    } else if (hotComing.getType() == 1) {
                                        content = String.format(mContext.getResources().getString(R.string.crit_hot_gift_msg),
                                                hotComing.getDiff());
                                    }
                                    addChatMsg(new ChatItem(content, userInfo.getUid(), userInfo.getNickname(),
                                            userInfo.getViplevel(), false, ChatItem.CHAT_TYPE_HOT_GIFT,
                                            userInfo.getIs_manager()));
                                }
                            }

                            @Override
                            public void onFailure() {
                                //do nothing
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only stores the value. Nothing on screen changes here.
     */
    public void updateHot(int value) {
        hotValue = value;
    }

    /**
     * The feedback code and message are turned into text by ImCore.getErr and shown for 1.5 s.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImRoomSayFeedbackEvent event) {
        if (event != null) {
            String msg = ImCore.getErr(event.getFeedback().getCode(), event.getFeedback().getMessage());
            showTopFloatView(true, msg, 1500);
        }
    }

    /**
     * A null id returns false. Otherwise it compares with the current anchor uid.
     */
    private boolean isAnchor(String userId) {
        return userId != null && userId.equals(mAnchor.getUid());
    }

    /**
     * With no named recipient, the anchor's nickname fills the redbag chat template.
     */
    private String getRedbagsDes(String sendto) {
        String s = StringUtils.isEmpty(sendto) ? mAnchor.getNickname() : sendto;
        return String.format(mContext.getText(R.string.room_redbag_chat).toString(), s);
    }


    /**
     * Handles gifts for the current room only. If the local user sent it with a higher VIP level,
     * that level is saved. A chat line is built only when the gift has a unit. Text attached to
     * the gift goes to the danmu container and replaces the chat content. Otherwise the gift goes
     * to a full-screen animation or, when the hook returns false, to the small combo container.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GiftPopItem giftPopItem) {
        if (giftPopItem != null && StringUtils.aEqualsb(giftPopItem.getRoom_uid(), mAnchor.getUid())) {
            if (LocalUserInfo.isUserInfoValid() && LocalUserInfo.getInstance().isMy(giftPopItem.getUid()) &&
                    giftPopItem.getVipLevel() > LocalUserInfo.getUserInfo().getViplevel()) {
                LocalUserInfo.getUserInfo().setViplevel(giftPopItem.getVipLevel());
                LocalUserInfo.getInstance().cache2File();
            }
            String content = "";
            String giftDes = "";
            String sendto = "";
            if (giftPopItem.getGiftItem() != null && !StringUtils.isEmpty(giftPopItem.getGiftItem().getUnit())) {
                String GiftUnit = giftPopItem.getGiftItem().getUnit();
                sendto = giftPopItem.getToAnchor();
                if (StringUtils.isEmpty(sendto)) {
                    content = mContext.getText(R.string.room_gift_head_a).toString() +
                            GiftUnit + giftPopItem.getGiftItem().getGname();
                    // '#' in the template becomes the gift count, raised to at least 1. Example: a
                    // count of 0 becomes "1" and a count of 3 becomes "3".
                    content = content.replace("#", String.valueOf(Math.max(1, giftPopItem.getGiftnum())));
                    giftDes = mContext.getText(R.string.room_gift_head_a1).toString();
                } else {
                    //TO au: xxx
                    content = String.format(mContext.getText(R.string.room_gift_head_to).toString(), sendto)
                            + GiftUnit + giftPopItem.getGiftItem().getGname();
                    content = content.replace("#", String.valueOf(Math.max(1, giftPopItem.getGiftnum())));
                    // TO au:
                    giftDes = String.format(mContext.getText(R.string.room_gift_head_to1).toString(), sendto);
                }
            }
            // Marks whether the sender is the anchor, for the containers that draw the item.
            giftPopItem.setAnchor(isAnchor(giftPopItem.getUid()));
            // 弹幕
            if (!StringUtils.isEmpty(giftPopItem.getChat())) {
                mRoomDanmuGiftContainerView.addGiftItem(giftPopItem);
                content = giftPopItem.getChat();
            } else if (giftPopItem.getGiftItem() != null) {
                giftPopItem.setGiftdes(giftDes + giftPopItem.getGiftItem().getGname());
                giftPopItem.setAnchorNickName(mAnchor.getNickname());
                // 回播时不显示 id 为 150 的礼物
                if (!StringUtils.aEqualsb(giftPopItem.getGiftItem().getGid(),
                        150) || mode != MODE_RECORD) {
                    // 动画
                    if (!addFullScreenItem(giftPopItem)) {
                        // Used for the small combo container. When the gift has a named recipient
                        // the gift name is dropped, because the prefix already names the target.
                        giftPopItem.setGiftdes(giftDes + (StringUtils.isEmpty(sendto) ?
                                giftPopItem.getGiftItem().getGname() : ""));
                        mRoomContinueGiftContainerView.setVisibility(View.VISIBLE);
                        mRoomContinueGiftContainerView.addGiftItem(giftPopItem);
                    }
                }
            }

            // An empty content, meaning no unit and no attached text, produces no chat line. A
            // gift produces a gift-type line and attached text a chat-type line.
            if (!StringUtils.isEmpty(content)) {
                if (StringUtils.isEmpty(giftPopItem.getChat())) {
                    addChatMsg(new ChatItem(content, giftPopItem.getUid(), giftPopItem.getSenderNickName(),
                            giftPopItem.getVipLevel(), giftPopItem.isAdmin(), ChatItem.CHAT_TYPE_GIFT,
                            giftPopItem.getIsSuperAdmin()));
                } else {
                    addChatMsg(new ChatItem(content, giftPopItem.getUid(), giftPopItem.getSenderNickName(),
                            giftPopItem.getVipLevel(), giftPopItem.isAdmin(), ChatItem.CHAT_TYPE_CHAT,
                            giftPopItem.getIsSuperAdmin()));
                }
            }
        }
    }

    /**
     * Refreshes the unread badge from the shared message cache.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImUnReadChangeEvent ev) {
        if (mBottomBtnContainer != null) {
            mBottomBtnContainer.updateView(mode, ImMsgCache.getInstance().getTotalunreadNum());
        }
    }

    /**
     * Takes the sender's room uid as the anchor id and passes false, so addChatMsg keeps that id
     * instead of the current anchor's. The same local VIP upgrade rule as for gifts applies.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImRoomSaidEvent event) {
        if (event != null && event.getmIMChatSaid() != null) {
            if (LocalUserInfo.isUserInfoValid() && LocalUserInfo.getInstance().isMy(event.getmIMChatSaid().getUid())
                    && event.getmIMChatSaid().getViplevel() > LocalUserInfo.getUserInfo().getViplevel()) {
                LocalUserInfo.getUserInfo().setViplevel(event.getmIMChatSaid().getViplevel());
                LocalUserInfo.getInstance().cache2File();
            }
            ChatItem chatItem = new ChatItem(event.getmIMChatSaid().getContent(), event.getmIMChatSaid().getUid(),
                    event.getmIMChatSaid().getUsername(), event.getmIMChatSaid().getViplevel(),
                    event.getmIMChatSaid().isAdmin(), ChatItem.CHAT_TYPE_CHAT, event.getmIMChatSaid().getSuperAdmin());
            chatItem.setAnchorID(event.getmIMChatSaid().getRoomUid());
            addChatMsg(chatItem, false);
        }
    }

    //点赞
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImLovedEvent event) {
        // Only likes for this room count. The local user's own likes draw no random heart, because
        // onClickBgView already drew one when the user tapped.
        if (mHeartView != null && StringUtils.aEqualsb(mAnchor.getUid(), event.getImLoved().getRoom_uid())) {
            if (!LocalUserInfo.getInstance().isMy(event.getImLoved().getUid())) {
                mHeartView.addRandomHeart();
            }
            LightUpManager.getInstance().addLightUp(event.getImLoved(), mAnchor.getUid());
        }
    }

    /**
     * Adds a click-heart chat line that shows both the random heart id from the heart view and the
     * local user's last heart id.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LightUpEvent event) {
        if (event != null && event.getImLoved() != null && mRoomChatMsgAdapter != null) {
            ImLoved imLoved = event.getImLoved();
            ChatItem item = new ChatItem(mContext.getString(R.string.room_user_click_heart), imLoved.getUid(),
                    imLoved.getNickname(), imLoved.getmForwardData().getLevel(), false,
                    ChatItem.CHAT_TYPE_CLICK_HEART, imLoved.getmForwardData().getSuperAdmin());
            item.setOtherHeartID(mHeartView.getRanHeartId());
            item.setMyHeartID(myHeartID);
            addChatMsg(item);
        }
    }

    /**
     * The local user's own entry is skipped in playback mode. When the premium-entry banner does
     * not take the user (addNewUser returns false), a plain join line is queued instead.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImUserLogin event) {
        if (event != null &&
                !(mode == MODE_RECORD && LocalUserInfo.getInstance().isMy(event.getUid()))) {
            LightUpManager.getInstance().addOrUpdateJoin(event.getUid(), mAnchor.getUid());
            //rmb
            if (!roomRmbUserEnterView.addNewUser(event, LocalUserInfo.getInstance().isMy(event.getUid()))) {
                String formatCon = String.format(mContext.getText(R.string.room_user_joined).toString(),
                        event.getNickname());
                addJoinMsg(formatCon, event.getUid(), event.getNickname(), event.getVip_level(),
                        event.isAdmin(), event.getSuperAdmin());
            }
        }
    }

    /**
     * Applies only to this room with a target user present. Granting the role adds a system line.
     * If the target is the local user, the admin bit in mAnchor's user flag is set or cleared to
     * match the event.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImRoomRMEvent event) {
        if (event != null && event.getImRoomWebItem() != null && event.getImRoomWebItem().getB() != null &&
                StringUtils.aEqualsb(event.getImRoomWebItem().getRoom_uid(), mAnchor.getUid())) {
            if (event.getImRoomWebItem().isValue()) {
                String formatCon = String.format(mContext.getText(R.string.room_user_setrm).toString(),
                        event.getImRoomWebItem().getB().getNickname());
                addChatMsg(new ChatItem(formatCon, event.getImRoomWebItem().getB().getUid(),
                        event.getImRoomWebItem().getB().getNickname(), event.getImRoomWebItem().getB().getNoble_level(),
                        true, ChatItem.CHAT_TYPE_SYSMSG, 0));
            }
            if (LocalUserInfo.getInstance().isMy(event.getImRoomWebItem().getB().getUid())) {
                mAnchor.setUserflag(Utils.updateAdminFlag(mAnchor.getUserflag(), event.getImRoomWebItem().isValue()));
            }
        }
    }

    /**
     * Puts the pushed online count on the label and caches it in mAnchor.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImRoomOnlineNumberEvent event) {
        if (event != null) {
            LogPrint.i(TAG, "ImRoomOnlineNumberEvent = " + event.getRenqi());
            updateAnchorOnline(event.getRenqi());
        }
    }

    /**
     * Adds a system line for mutes in the current room only.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImRoomMutedEvent event) {
        if (event != null
                && event.getImMuted() != null
                && mAnchor != null && StringUtils.aEqualsb(event.getImMuted().getRoomId(), mAnchor.getUid())) {
            String formatCon = String.format(mContext.getText(R.string.room_user_muted).toString(),
                    event.getImMuted().getUsername());
            addChatMsg(new ChatItem(formatCon, event.getImMuted().getUid(),
                    event.getImMuted().getUsername(), event.getImMuted().getViplevel(), event.getImMuted().isAdmin(),
                    ChatItem.CHAT_TYPE_SYSMSG, event.getImMuted().getSuperAdmin()));
        }
    }

    /**
     * An empty hook, called for fireworks in this room and for lottery wins that are not on the
     * combo blacklist.
     */
    protected void handleImAnnouncedEvent(ImAnnounced event) {
        //do nothing
    }

    /**
     * A user who is not logged in is sent to login and the room closes. Events failing isValid for
     * this room are ignored. The tag then decides the handling: gift fireworks, real gifts,
     * lottery wins or redbags each become a chat line or a danmu strip item. Any other tag with
     * the floating flag goes to the notice view.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImAnnounced event) {
        if (event != null && mAnchor != null) {
            if (!LocalUserInfo.isUserInfoValid()) {
                ToActivity.toToLoginActivity(mContext, 2);
                closeActivity();
                return;
            }
            //验证事件是否属于当前房间
            if (!event.isValid(mAnchor.getUid())) {
                return;
            }
            String toRoomUid = event.getRoomUid();
            boolean istoCurRoom = StringUtils.aEqualsb(toRoomUid, mAnchor.getUid());
            if (StringUtils.aEqualsb(event.getTag(), "gift")) {
                if (event.getFireworks() != null) {
                    // Only fireworks whose start time is still in the future are shown. Fireworks
                    // for other rooms go to the strip.
                    if (event.getFireworks().getYh_start_time() > TimeUtils.gettime()) {
                        if (StringUtils.aEqualsb(event.getFireworks().getRoom_uid(), mAnchor.getUid())) {
                            handleImAnnouncedEvent(event);
                            String des = getRedbagsDes(event.getSendto());
                            addChatMsg(new ChatItem(des, event.getUid(), event.getNickname(), event
                                    .getViplevel(), false, ChatItem.CHAT_TYPE_REDBAGS, event.getSuperAdmin()));
                        } else {
                            addAnnoucedItem(event);
                        }
                    }
                }
            } else if (StringUtils.aEqualsb(event.getTag(), "real_gift")) {
                if (event.getGiftItem() != null) {
                    if (StringUtils.aEqualsb(mAnchor.getUid(), toRoomUid)) {
                        // A real gift for this room is handled exactly like a GiftPopItem event.
                        onEventMainThread(event.getGiftItem());
                    } else {
                        // For other rooms, only these listed gift ids appear on the announcement
                        // strip.
                        if (StringUtils.aEqualsb(event.getGiftItem().getGiftItem().getGid(), 9007) ||
                                StringUtils.aEqualsb(event.getGiftItem().getGiftItem().getGid(), 50) ||
                                StringUtils.aEqualsb(event.getGiftItem().getGiftItem().getGid(), 55) ||
                                StringUtils.aEqualsb(event.getGiftItem().getGiftItem().getGid(), 57) ||
                                StringUtils.aEqualsb(event.getGiftItem().getGiftItem().getGid(), 150)) {
                            addAnnoucedItem(event);
                        }
                    }
                }
            } else if (StringUtils.aEqualsb(event.getTag(), "lottery_winning")) {
                boolean isShowDanmu = false;
                //中奖
                if (istoCurRoom) {
                    // A blacklisted win value uses the strip instead of the subclass hook. A win
                    // in this room always adds a chat line.
                    if (SrvConfigWrapper.isIsWinComboBlackList(event.getValue())) {
                        isShowDanmu = true;
                    } else {
                        handleImAnnouncedEvent(event);
                    }
                    String des = String.format(mContext.getText(R.string.room_lottery_format).toString(),
                            event.getGiftName());
                    // The name placeholders are filled after formatting: '*' becomes the nickname
                    // and '#' becomes the value.
                    des = des.replace("*", event.getNickname());
                    des = des.replace("#", event.getValue());
                    addChatMsg(new ChatItem(des, event.getUid(), event.getNickname(),
                            event.getViplevel(), false, ChatItem.CHAT_TYPE_SYSMSG, event.getSuperAdmin()));
                } else {
                    isShowDanmu = true;
                }
                if (isShowDanmu) {
                    addAnnoucedItem(event);
                }
            } else if (StringUtils.aEqualsb(event.getTag(), "hb")) {
                //红包
                String des = mContext.getText(R.string.room_hb_format).toString();
                des = des.replace("*", event.getNickname());
                des = des.replace("#", event.getValue());
                addChatMsg(new ChatItem(des, event.getUid(), event.getNickname(),
                        event.getViplevel(), false, ChatItem.CHAT_TYPE_SYSMSG, event.getSuperAdmin()));
            } else if (event.isShowfeiping() && roomNoticeView != null) {
                // In playback mode the notice gets jump type 10 before it is shown.
                if (mode == MODE_RECORD) {
                    event.setJumpType(10);
                }
                roomNoticeView.addAnnoucedItem(event);
            }
        }
    }

    /**
     * Types 1 and 2 produce the same broadcast line, and only for this room. Other types are
     * ignored.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImBroadcastEvent event) {
        if (event != null && event.getImBroadcasted() != null) {
            ImBroadcasted imBroadcasted = event.getImBroadcasted();
            if (StringUtils.aEqualsb(imBroadcasted.getImBroadcastData().getType(), 1) &&
                    StringUtils.aEqualsb(mAnchor.getUid(), imBroadcasted.getRoom_uid())) {
                addChatMsg(new ChatItem(imBroadcasted.getImBroadcastData().getContent(), imBroadcasted.getUid(),
                        imBroadcasted.getUserName(), imBroadcasted.getViplevel(),
                        event.getImBroadcasted().isAdmin(), ChatItem.CHAT_TYPE_BROADCAST, event.getImBroadcasted().getSuperAdmin()));
            } else if (StringUtils.aEqualsb(imBroadcasted.getImBroadcastData().getType(),
                    2) &&
                    StringUtils.aEqualsb(mAnchor.getUid(), imBroadcasted.getRoom_uid())) {
                addChatMsg(new ChatItem(imBroadcasted.getImBroadcastData().getContent(), imBroadcasted.getUid(),
                        imBroadcasted.getUserName(), imBroadcasted.getViplevel(),
                        event.getImBroadcasted().isAdmin(), ChatItem.CHAT_TYPE_BROADCAST, event.getImBroadcasted().getSuperAdmin()));
            }
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RemindResultEvent event) {
        // A remind value of 1 shows the "added" text and any other value the "cancelled" text, for
        // 1 s.
        if (event != null) {
            showTopFloatView(true, event.getRemind() == 1 ? R.string.add_remind : R.string.cancel_remind, 1000);
        }
    }

    /**
     * Cancels tagged requests, detaches every listener, stops all runnables, empties and drops the
     * adapters, and finally nulls mContext. Afterwards, callbacks that check mContext or the
     * adapters return early, so the dialog cannot be shown again.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        RestClient.getInstance().cancel(this.hashCode());
        if (mUserRecyclerView != null) {
            mUserRecyclerView.clearOnScrollListeners();
        }
        if (mChatMsgListView != null) {
            mChatMsgListView.clearOnScrollListeners();
        }
        if (mGetUDsRunnable != null) {
            handle.removeCallbacks(mGetUDsRunnable);
        }
        mGetUDsRunnable = null;
        if (userList != null) {
            userList.clear();
        }
        userList = null;
        if (roomNoticeView != null) {
            roomNoticeView.onDestory();
        }
        roomNoticeView = null;
        if (handle != null && topFloatHideRunable != null) {
            handle.removeCallbacks(topFloatHideRunable);
        }
        topFloatHideRunable = null;
        if (mRoomusersAdapter != null) {
            mRoomusersAdapter.setDataList(null, true);
        }
        mRoomusersAdapter = null;
        if (runnableUpdateJoinList != null && handle != null) {
            handle.removeCallbacks(runnableUpdateJoinList);
        }
        runnableUpdateJoinList = null;
        if (mRoomChatMsgAdapter != null) {
            mRoomChatMsgAdapter.clear();
        }
        mRoomChatMsgAdapter = null;
        if (mJoinMsgAdapter != null) {
            mJoinMsgAdapter.clear();
        }
        mJoinMsgAdapter = null;
        if (handle != null && selelcetdRunable != null) {
            handle.removeCallbacks(selelcetdRunable);
        }
        onRoomSwitchListener = null;
        if (edChatInput != null) {
            edChatInput.setOnEditorActionListener(null);
        }
        if (cbBarrageSwitch != null) {
            cbBarrageSwitch.setOnCheckedChangeListener(null);
        }
        if (verticalViewPager != null) {
            verticalViewPager.setOnPageChangeListener(null);
        }
        if (mRootView != null) {
            mRootView.setOnKeyboardStateChangedListener(null);
        }
        mComTopFloatView = null;
        mUserRecyclerView = null;
        mHeartView = null;
        mPopupGiftWindow = null;
        mRoomContinueGiftContainerView = null;
        mRoomDanmuGiftContainerView = null;
        mContext = null;
    }

    /**
     * Both the close button and the root layout send clicks here. Only the close button acts.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_room_close) {
            closeActivity();
        }
    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, @Nullable Menu menu, int deviceId) {
    }

    //////////////聊天相关

    private void addChatMsg(ChatItem chatItem) {
        addChatMsg(chatItem, true);
    }

    /**
     * Drops lines with empty content or after dismiss. A line with no uid, or uid "0", is added at
     * once. Otherwise the sender's profile is looked up: success copies the real-VIP fields onto
     * the line and failure still adds it unchanged. Both callbacks check mContext so they do
     * nothing after dismiss.
     */
    private void addChatMsg(final ChatItem chatItem, final boolean setAnchorId) {
        if (mRoomChatMsgAdapter != null && !StringUtils.isEmpty(chatItem.getChatContent())) {
            if (setAnchorId) {
                chatItem.setAnchorID(mAnchor.getUid());
            }
            if (StringUtils.isEmpty(chatItem.getUid()) || StringUtils.aEqualsb(chatItem.getUid(), 0)) {
                addChat(chatItem);
                return;
            }
            try {
                UserInfoGreenDaoManager.getInstance().addUserInfoCallBack(chatItem.getUid(), new UserInfoCallBack<ChatItem>(chatItem) {

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        if (mContext != null) {
                            final ChatItem queryChatItem = getTag();
                            queryChatItem.setReal_vip_is_expired(userInfo.getReal_vip_is_expired());
                            queryChatItem.setReal_vip_level(userInfo.getReal_vip_level());
                            addChat(queryChatItem);
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (mContext != null) {
                            final ChatItem queryChatItem = getTag();
                            addChat(queryChatItem);
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends through the chat adapter and scrolls to the newest line after 100 ms, unless the
     * user is dragging the list.
     */
    private void addChat(ChatItem chatItem) {
        mRoomChatMsgAdapter.addData(chatItem, 20, true);
        if (!isDragged) {
            autoSelectToEnd(100);
        }
    }

    /**
     * Builds a join-type line stamped with the current anchor and queues it.
     */
    private void addJoinMsg(String chatContent, String uid, String nickname, int vip_level, boolean isAdmin, int isSuperAdmin) {
        if (mJoinMsgAdapter != null) {
            ChatItem item = new ChatItem(chatContent, uid, nickname, vip_level,
                    isAdmin, ChatItem.CHAT_TYPE_JOINRM, isSuperAdmin);
            item.setAnchorID(mAnchor.getUid());
            addJoinItem(item);
        }
    }

    /**
     * Queues join lines by priority. Admins go to the front. Others go before the first entry with
     * a strictly lower VIP level, so equal levels keep arrival order. Example: levels [5, 3, 1]
     * plus a 4 gives [5, 4, 3, 1]. At 50 or more entries the tail entry is dropped.
     */
    private void addJoinItem(final ChatItem item) {
        if (runnableUpdateJoinList == null) {
            runnableUpdateJoinList = new Runnable() {
                @Override
                public void run() {
                    // Each run shows two queued lines if there are at least two, otherwise one,
                    // and removes them from the front. It re-posts itself after 350 ms while
                    // entries remain.
                    if (joinRoomList != null) {
                        int size = joinRoomList.size();
                        if (size > 1) {
                            mJoinMsgAdapter.addData(joinRoomList.subList(0, 2), true, true);
                            joinRoomList.remove(0);
                            joinRoomList.remove(0);
                        } else if (size > 0) {
                            mJoinMsgAdapter.addData(joinRoomList.get(0), 2, true);
                            joinRoomList.remove(0);
                        }
                        if (joinRoomList.size() > 0) {
                            handle.postDelayed(runnableUpdateJoinList, 350);
                        }
                    }
                }
            };
        }
        if (joinRoomList == null) {
            joinRoomList = new ArrayList<>();
        }
        if (joinRoomList.size() == 0) {
            joinRoomList.add(item);
        } else {
            if (!item.isAdmin()) {
                boolean inserted = false;
                for (int i = 0; i < joinRoomList.size(); i++) {
                    if (joinRoomList.get(i).getVip_level() < item.getVip_level()) {
                        Log.d(TAG, "bigger level to front:" + item.getNickname());
                        joinRoomList.add(i, item);
                        inserted = true;
                        break;
                    }
                }
                if (joinRoomList.size() >= 50) {
                    joinRoomList.remove(joinRoomList.size() - 1);
                }
                if (!inserted) {
                    joinRoomList.add(item);
                }
            } else {
                ///admin
                Log.d(TAG, "admin to front:" + item.getNickname());
                joinRoomList.add(0, item);
            }
        }
        // A size of 1 means the queue was empty before this call, so draining starts after 150 ms.
        // When it already held entries, the running loop picks up the new one.
        if (joinRoomList.size() == 1) {
            handle.removeCallbacks(runnableUpdateJoinList);//只发送最后一条的延时信息
            handle.postDelayed(runnableUpdateJoinList, 150);
        }
    }

    /**
     * Removing the pending copy before posting means the latest request sets the timing. Example:
     * a new chat line at 100 ms replaces the 4 s scroll scheduled after a drag.
     */
    private void autoSelectToEnd(int delay) {
        if (selelcetdRunable == null) {
            selelcetdRunable = new Runnable() {
                @Override
                public final void run() {
                    if (mRoomChatMsgAdapter != null && mChatMsgListView != null) {
                        mChatMsgListView.smoothScrollToPosition(mRoomChatMsgAdapter.getItemCount());
                    }
                }
            };
        }
        if (handle != null) {
            handle.removeCallbacks(selelcetdRunable);
            handle.postDelayed(selelcetdRunable, delay);
        }
    }

    /**
     * The barrage hint shows only when the switch is on and the room charges for barrage (flag 1).
     * isSendDanmu follows the switch either way.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.switch_barrage) {
            if (isChecked && mAnchor.getRoom_danmu_charge() == 1) {
                edChatInput.setHint(R.string.chat_hint_sendbarrage);
            } else {
                edChatInput.setHint(R.string.chat_hint);
            }
            isSendDanmu = isChecked;
        }
    }

    /**
     * Shows only when a message is non-empty, while a hide request works with any message. If the
     * banner is visible, the text is replaced and the hide timer restarts. Example: two 1500 ms
     * messages 500 ms apart hide 1500 ms after the second. Otherwise the banner slides in over 400
     * ms and hides after the delay.
     */
    public void showTopFloatView(boolean show, String msg, int delaytime) {
        Log.d(TAG, "showTopFloatView, msg:" + msg);
        if (!show || !StringUtils.isEmpty(msg)) {
            if (topFloatHideRunable == null) {
                topFloatHideRunable = new Runnable() {
                    @Override
                    public void run() {
                        if (topFloatHideRunable != null) {
                            handle.removeCallbacks(topFloatHideRunable);
                        }
                        XYAnimationUtils.startAnimation(mContext, mComTopFloatView, R.anim.anim_translate_alpha_top_hide,
                                400, View.GONE);
                    }
                };
            }
            if (show) {
                mComTopFloatView.setMessage(msg);
                if (mComTopFloatView.getVisibility() == View.VISIBLE) {
                    handle.removeCallbacks(topFloatHideRunable);
                    handle.postDelayed(topFloatHideRunable, delaytime);
                } else {
                    XYAnimationUtils.startAnimation(mContext, mComTopFloatView, R.anim.anim_translate_alpha_top_show,
                            400, View.VISIBLE);
                    handle.postDelayed(topFloatHideRunable, delaytime);
                }
            } else {
                if (mComTopFloatView.getVisibility() == View.VISIBLE) {
                    handle.removeCallbacks(topFloatHideRunable);
                    XYAnimationUtils.startAnimation(mContext, mComTopFloatView,
                            R.anim.anim_translate_alpha_top_hide, 400, View.GONE);
                }
            }
        }
    }

    /**
     * Built once and then reused, so the message from the first resId stays until
     * startShowEndDialog clears the reference. Recharge sends users who are not logged in to login
     * and closes the room, and logged-in users to the recharge screen.
     */
    protected void showNoMoneyDialog(int resId) {
        if (mContext != null) {
            if (appComPopDialog == null) {
                AppComPopDialog.Builder builder = new AppComPopDialog.Builder(mContext);
                builder.setMessage(mContext.getText(resId).toString());
                builder.setTitle("");
                builder.setPositiveButton(
                        mContext.getText(R.string.room_giftsend_chongz).toString(),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (mContext != null) {
                                    if (!LocalUserInfo.isUserInfoValid()) {
                                        ToActivity.toToLoginActivity(mContext, 2);
                                        StatisticalWrapper.getInstance().onEvent(mContext, "Login",
                                                R.string.umeng_Login, R.string.umeng_Login_live_recharge);
                                        closeActivity();
                                    } else {
                                        ToActivity.toRechargeActicity(mContext);
                                    }
                                }
                            }
                        });
                builder.setNegativeButton(mContext.getText(R.string.tip_cancel).toString(),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                appComPopDialog = builder.create();
            }
            if (!appComPopDialog.isShowing()) {
                appComPopDialog.show();
            }
        }
    }

    /**
     * Uses the strip view from the layout, or creates one above the interaction container inside
     * the root layout on first use. initData runs before every item, with the current room uid and
     * the playback flag.
     */
    private void addAnnoucedItem(ImAnnounced event) {
        if (roomRedbagsView == null) {
            roomRedbagsView = (RoomRedbagsView) findViewById(R.id.id_room_redbagsdanmu);
        }
        if (roomRedbagsView == null) {
            roomRedbagsView = new RoomRedbagsView(vMainContent.getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ABOVE, R.id.interaction_container);
            roomRedbagsView.setLayoutParams(params);
            roomRedbagsView.setId(R.id.id_room_redbagsdanmu);
            ((RelativeLayout) findViewById(R.id.room_view)).addView(roomRedbagsView);
        }
        roomRedbagsView.initData(mAnchor.getUid(), mode == MODE_RECORD);
        roomRedbagsView.addAnnoucedItem(event);
    }

    protected void closeActivity() {

    }

    /**
     * Returns false here, so the base class always routes non-text gifts to the small combo
     * container.
     */
    protected boolean addFullScreenItem(GiftPopItem giftPopItem) {
        return false;
    }

    protected void showMorePopWindow() {

    }

    public void updateRecordPing(boolean better) {
    }

    /**
     * Hiding uses GONE, so the view also gives up its layout space. Null views are ignored.
     */
    protected void showView(View view, boolean show) {
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnRoomSwitchListener(OnRoomSwitchListener onRoomSwitchListener) {
        this.onRoomSwitchListener = onRoomSwitchListener;
    }

    public void updateLiveStatus(int event) {
    }

    /**
     * Receives "up" or "down" when the vertical pager lands on a cover page, plus every pager
     * scroll-state change. dismiss clears the listener.
     */
    public interface OnRoomSwitchListener {
        void onSwitch(String direction);

        void onPageScrollStateChanged(int state);
    }
}
