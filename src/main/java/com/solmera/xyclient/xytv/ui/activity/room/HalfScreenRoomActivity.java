/*
 * Runs the half-screen live room: a video player fragment on top, four tab fragments (chat,
 * detail, rank, playback) below, and a MagicView overlay for gifts, notices, danmu, hot words and
 * chat input. Room data comes first from the intent, then from the room-detail request that
 * initData starts, and updateAnchor pushes it to the views and fragments. IM events arrive through
 * EventBus on the main thread and become chat lines through addChat, hot-value updates, banners or
 * playback changes. The shared mAnchor field is read by most handlers. Rotation, keyboard height
 * and a side navigation bar drive layout changes, and a gift popup sends gifts over HTTP with an
 * optional combo series.
 */
package com.solmera.xyclient.xytv.ui.activity.room;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.callback.UserInfoCallBack;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.daomanager.UserInfoGreenDaoManager;
import com.solmera.xyclient.xytv.core.event.ClickUserEvent;
import com.solmera.xyclient.xytv.core.event.CloseActivityEvent;
import com.solmera.xyclient.xytv.core.event.GiftClickEvent;
import com.solmera.xyclient.xytv.core.event.GiftListEvent;
import com.solmera.xyclient.xytv.core.event.LoginOutEvent;
import com.solmera.xyclient.xytv.core.event.OrientationChangedEvent;
import com.solmera.xyclient.xytv.core.event.ReToLiveRoomEvent;
import com.solmera.xyclient.xytv.core.event.UpdateFromPayEvent;
import com.solmera.xyclient.xytv.core.event.UserManageEvent;
import com.solmera.xyclient.xytv.core.event.UserStatusEvent;
import com.solmera.xyclient.xytv.core.event.im.ImBagUpdateEvent;
import com.solmera.xyclient.xytv.core.event.im.ImBroadcastEvent;
import com.solmera.xyclient.xytv.core.event.im.ImHotComeEvent;
import com.solmera.xyclient.xytv.core.event.im.ImLiveOfflineEvent;
import com.solmera.xyclient.xytv.core.event.im.ImRoomMutedEvent;
import com.solmera.xyclient.xytv.core.event.im.ImRoomOnlineNumberEvent;
import com.solmera.xyclient.xytv.core.event.im.ImRoomRMEvent;
import com.solmera.xyclient.xytv.core.event.im.ImRoomSaidEvent;
import com.solmera.xyclient.xytv.core.event.im.ImRoomSayFeedbackEvent;
import com.solmera.xyclient.xytv.core.event.im.ImSocketConEvent;
import com.solmera.xyclient.xytv.core.im.ImCore;
import com.solmera.xyclient.xytv.core.im.ImJsonTools;
import com.solmera.xyclient.xytv.core.im.bean.ImAnnounced;
import com.solmera.xyclient.xytv.core.im.bean.ImBroadcast;
import com.solmera.xyclient.xytv.core.im.bean.ImBroadcastData;
import com.solmera.xyclient.xytv.core.im.bean.ImBroadcasted;
import com.solmera.xyclient.xytv.core.im.bean.ImConst;
import com.solmera.xyclient.xytv.core.im.bean.ImHotComing;
import com.solmera.xyclient.xytv.core.im.bean.ImRoomJoin;
import com.solmera.xyclient.xytv.core.im.bean.ImUserLogin;
import com.solmera.xyclient.xytv.core.im.room.RoomCore;
import com.solmera.xyclient.xytv.core.room.RedPacketTool;
import com.solmera.xyclient.xytv.core.room.RingListenerTool;
import com.solmera.xyclient.xytv.core.room.RoomCacheData;
import com.solmera.xyclient.xytv.core.statistical.StatisticalWrapper;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.framework.view.CircleIndicator;
import com.solmera.xyclient.xytv.framework.view.CustomGridLayoutManager;
import com.solmera.xyclient.xytv.framework.view.PagerSlidingTabStrip;
import com.solmera.xyclient.xytv.manager.BagManager;
import com.solmera.xyclient.xytv.manager.GiftDataManager;
import com.solmera.xyclient.xytv.manager.HotWordsManager;
import com.solmera.xyclient.xytv.manager.MedalManager;
import com.solmera.xyclient.xytv.manager.RequestManager;
import com.solmera.xyclient.xytv.manager.UserManager;
import com.solmera.xyclient.xytv.net.ClientNet.ClientNetStatus;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.BagSendResult;
import com.solmera.xyclient.xytv.net.http.bean.Fireworks;
import com.solmera.xyclient.xytv.net.http.bean.GiftItem;
import com.solmera.xyclient.xytv.net.http.bean.GiftSendResult;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.presenter.BagPresenter;
import com.solmera.xyclient.xytv.presenter.PlayCompanionPresenter;
import com.solmera.xyclient.xytv.presenter.UserPopPresenter;
import com.solmera.xyclient.xytv.ui.adapter.BaseViewPagerAdapter;
import com.solmera.xyclient.xytv.ui.adapter.GiftItemListAdapter;
import com.solmera.xyclient.xytv.ui.adapter.SlidTabViewPagerAdapter;
import com.solmera.xyclient.xytv.ui.bean.ChatItem;
import com.solmera.xyclient.xytv.ui.bean.FragmentTabItem;
import com.solmera.xyclient.xytv.ui.bean.GiftPopItem;
import com.solmera.xyclient.xytv.ui.bean.NewsItem;
import com.solmera.xyclient.xytv.ui.bean.WebIntentModel;
import com.solmera.xyclient.xytv.ui.dialog.AppComPopDialog;
import com.solmera.xyclient.xytv.ui.dialog.BasePopupWindow;
import com.solmera.xyclient.xytv.ui.dialog.LoveConfessionDialog;
import com.solmera.xyclient.xytv.ui.dialog.MessageDialog;
import com.solmera.xyclient.xytv.ui.fragment.room.HalfScreenRoomChatFragment;
import com.solmera.xyclient.xytv.ui.fragment.room.HalfScreenRoomDetailFragment;
import com.solmera.xyclient.xytv.ui.fragment.room.HalfScreenRoomPlayFragment;
import com.solmera.xyclient.xytv.ui.fragment.room.HalfScreenRoomPlaybackFragment;
import com.solmera.xyclient.xytv.ui.fragment.room.HalfScreenRoomRankFragment;
import com.solmera.xyclient.xytv.ui.transformer.DefaultTransformer;
import com.solmera.xyclient.xytv.ui.view.CornerTextView;
import com.solmera.xyclient.xytv.ui.view.danmu.DanmuBean;
import com.solmera.xyclient.xytv.ui.view.room.AddValueNoticeView;
import com.solmera.xyclient.xytv.ui.view.room.LiveStatusNoticeView;
import com.solmera.xyclient.xytv.ui.view.room.MagicView;
import com.solmera.xyclient.xytv.ui.view.room.RoomGiftContinuesView;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.user.UserInfo;
import com.solmera.xyclient.xytv.utils.ColorUtils;
import com.solmera.xyclient.xytv.utils.CustomOrientationListener;
import com.solmera.xyclient.xytv.utils.DensityUtils;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.TimeUtils;
import com.solmera.xyclient.xytv.utils.ToastUtils;
import com.solmera.xyclient.xytv.utils.Utils;
import com.solmera.xyclient.xytv.utils.keyboard.KeyboardHeightObserver;
import com.solmera.xyclient.xytv.utils.keyboard.KeyboardHeightProvider;
import com.solmera.xyclient.xytv.view.BagView;
import com.solmera.xyclient.xytv.view.PlayCompanionView;
import com.solmera.xyclient.xytv.view.UserPopView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the player, combo-gift, keyboard, message-dialog, user-popup, bag, play-companion and
 * retry callbacks, so one object owns all room UI; the presenters get this activity back through
 * getViewActivity and reach rootView and mAnchor through getRootView and getAnchor.
 */
public class HalfScreenRoomActivity extends BaseFragmentActivity implements HalfScreenRoomPlayFragment.OnPlayInfoListener,
        RoomGiftContinuesView.ContinuesGiftSendCallback, KeyboardHeightObserver, MessageDialog.OnMessageDialogCloseListener,
        UserPopView<HalfScreenRoomActivity>, BagView<HalfScreenRoomActivity>, PlayCompanionView<HalfScreenRoomActivity>, LiveStatusNoticeView.OnRetrieveVideoListener {

    /**
     * Request code for the VIP charge screen; onActivityResult pairs it with result code 2003 to
     * choose between refreshing the stream and finishing the room.
     */
    private static final int VIP_CHARGE_REQUEST_CODE = 203;

    /**
     * Root layout; the gift and bag popups are shown over it, and in landscape with a side
     * navigation bar it is narrowed and shifted by updateViewByNavi.
     */
    @Bind(R.id.id_game_room_root)
    RelativeLayout rootView;
    /**
     * Container of the tab strip and pager; it is hidden in landscape so the video can fill the
     * screen.
     */
    @Bind(R.id.id_play_container_layout)
    RelativeLayout tabContainer;
    /**
     * Holds the player fragment; its enabled flag also works as a tap guard while the landscape
     * toolbar animations run, see hideOrShowTool.
     */
    @Bind(R.id.id_play_container)
    RelativeLayout videoContainer;
    @Bind(R.id.id_game_back)
    TextView backBtn;
    @Bind(R.id.id_game_report)
    ImageView reportBtn;
    /**
     * Portrait-only audience count; it is hidden in landscape and toggled with the other portrait
     * tools.
     */
    @Bind(R.id.tv_audience_num)
    CornerTextView audienceNumTv;
    /**
     * Tab strip for the four room tabs; the pager below it is the one whose scroll offset moves
     * magicView in portrait.
     */
    @Bind(R.id.id_play_top_slidtab)
    PagerSlidingTabStrip gameRoomTabStrip;
    @Bind(R.id.id_play_viewpager)
    ViewPager gameRoomViewPager;
    /**
     * Overlay hosting gift banners, notices, the danmu switch state, the chat input and the
     * hot-word list; most event handlers end up either here or in the chat fragment.
     */
    @Bind(R.id.id_magic_view)
    MagicView magicView;
    @Bind(R.id.id_game_tool_container)
    RelativeLayout rightToolContainer;
    @Bind(R.id.id_game_effect)
    ImageView effectBtn;
    @Bind(R.id.id_danmu_switch)
    ImageView danmuSwitchBtn;
    @Bind(R.id.id_game_switch_orientation)
    ImageView switchOrientationBtn;
    /**
     * Shows loading, network error, absent-anchor, success and failure states over the player; its
     * retry action calls onRetrieve.
     */
    @Bind(R.id.id_live_status)
    LiveStatusNoticeView liveStatusNoticeView;
    /**
     * Floats hot-value increases; updateHot makes it visible whenever the hot value is written.
     */
    @Bind(R.id.id_room_hot_notice_view)
    AddValueNoticeView mAddValueNoticeView;
    @Bind(R.id.id_room_hot)
    TextView tvHot;
    /**
     * Fireworks container handed to RedPacketTool together with tvYanhuaTime; its position is
     * switched per orientation in updateRedPacketPosition.
     */
    @Bind(R.id.yanhua_container)
    RelativeLayout vYanhuaContainer;
    @Bind(R.id.yanhua_time)
    TextView tvYanhuaTime;

    /**
     * Top bar used in both orientations: in landscape it slides up by toolHeight to hide, in
     * portrait it is simply shown or hidden.
     */
    @Bind(R.id.id_half_top_land)
    RelativeLayout topToolContainer;
    /**
     * Landscape follow heart; it is disabled while a follow request runs and its image follows
     * mAnchor's is_follow value.
     */
    @Bind(R.id.id_half_attention_land)
    ImageView attentionLandBtn;
    @Bind(R.id.id_half_effect_land)
    ImageView effectLandBtn;
    @Bind(R.id.id_half_gift_land)
    ImageView giftLandBtn;
    @Bind(R.id.id_half_bag_land)
    ImageView bagLandBtn;
    /**
     * Bag remind dot; visible only in landscape and only while BagManager reports pending bag
     * data.
     */
    @Bind(R.id.id_half_bag_remind)
    ImageView bagLandRemindIv;

    /**
     * Landscape bar behind the chat input: translationY 0 means shown, toolHeight means slid out
     * of view.
     */
    @Bind(R.id.id_half_bottom_land)
    View bottomToolBg;

    /**
     * Auto-hide delay for the toolbars, 10,000 ms, used by hideToolDelay.
     */
    private static final int TOOL_SHOW_MILLIS = 10 * 1000;
    /**
     * Gifts per popup page; with 4 columns in portrait that is two rows, with 8 columns in
     * landscape one row.
     */
    private static final int GIFT_PAGE_SIZE = 8;
    private static final int GIFT_PORT_COLUMN_NUM = 4;
    private static final int GIFT_LAND_COLUMN_NUM = 8;
    /**
     * Created on the first handleRedbags call, because it needs mAnchor, the shared handler and
     * the bound fireworks views.
     */
    private RedPacketTool redPacketTool;

    private HalfScreenRoomChatFragment chatFragment;
    private HalfScreenRoomDetailFragment detailFragment;
    private HalfScreenRoomPlaybackFragment playbackFragment;
    private HalfScreenRoomRankFragment rankFragment;
    /**
     * Player fragment, added in initView before the tab fragments; it also receives danmu copies
     * of chat lines in landscape.
     */
    private HalfScreenRoomPlayFragment playFragment;
    private Anchor mAnchor;
    /**
     * Danmu switch state, starting open; it drives both the player's danmu layer and magicView.
     */
    private boolean danmuOpen = true;
    private boolean isShowEffect = true;
    private UserPopPresenter userPopPresenter;
    private RingListenerTool ringListenerTool;
    private CustomOrientationListener orientationListener;
    /**
     * True when the last configuration change reported landscape; it starts false and is only
     * changed in onConfigurationChanged.
     */
    private boolean isLand = false;
    private PopupWindow mPopupGiftWindow;
    /**
     * One adapter per gift page, rebuilt by initGiftItemListViewpager; GiftClickEvent uses them to
     * refresh only the pages whose selection changed.
     */
    private List<GiftItemListAdapter> giftItemAdapterList;
    private RelativeLayout mGiftContent;
    private ViewPager giftItemViewPager;
    private TextView tvGiftMyMoney;
    private CircleIndicator giftIndicator;
    private View vConsume;
    private View vGiftSend;
    /**
     * No-money dialog, built once on the first showNoMoneyDialog call and reused afterwards.
     */
    private AppComPopDialog appComPopDialog;
    private PlayCompanionPresenter playCompanionPresenter;
    private BagPresenter bagPresenter;
    /**
     * Combo view inside the gift popup; it calls sendGift(int) for each repeated send while a
     * continuous gift series runs.
     */
    private RoomGiftContinuesView roomGiftContinuesView;
    /**
     * Id of the running gift combo: epoch milliseconds of the first tap for continuous gifts, 0
     * otherwise; resetMultipleStatus sets it back to 0.
     */
    private long giftSendClickId = 0;
    /**
     * Selected tab index; 0 is the chat tab, the only tab on which magicView stays on screen in
     * portrait.
     */
    private int currTabPosition = 0;
    /**
     * Distance from the status bar to the top of the tab pager, measured once in getPagerPosition;
     * 0 means not measured yet.
     */
    private int noticePortMarginTop;
    /**
     * Checked once in initView; it gates every navigation-bar adjustment made in landscape.
     */
    private boolean hasNavigationBar = false;

    /**
     * Set when magicView turns out taller than the activity; after that, returning to portrait no
     * longer shows the system UI.
     */
    public boolean allWaysHideSystemUI = false;
    /**
     * Time of the last follow-broadcast attempt, used to limit room broadcasts to one per 6 s
     * window.
     */
    private long lastSendShareBdTime = 0;
    /**
     * Toolbar state last requested through hideOrShowTool; a tap on the player inverts it.
     */
    private boolean isToolShown = true;
    /**
     * True while rootView has been narrowed to the screen width, and possibly shifted, to keep
     * clear of a side navigation bar in landscape.
     */
    private boolean isRootShrunken = false;
    /**
     * Horizontal shift currently applied to rootView while shrunken: 0 or the navigation bar
     * height.
     */
    private int currTranslationX = 0;
    /**
     * Reports keyboard height changes to this activity only between onResume and onPause, when it
     * is set as observer.
     */
    private KeyboardHeightProvider keyboardHeightProvider;
    /**
     * Mirrors the last keyboard height report, true for any height above 0; while true
     * hideOrShowTool does nothing.
     */
    private boolean isKeyboardVisible = false;
    private LoveConfessionDialog loveConfessionDialog;
    /**
     * Single auto-hide task, created on first use by hideToolDelay and removed before each toolbar
     * change.
     */
    private Runnable showToolRunable;
    /**
     * Screen width in pixels, taken in initView; used for the portrait 16:9 video size and for
     * parking magicView off screen.
     */
    private int screenWidth;
    /**
     * Toolbar height in pixels; it is both the slide distance of the landscape bars and the value
     * given to magicView.
     */
    private int toolHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on for as long as this room window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mSystemBarMode = SystemBarMode.NONE;
        // The layout and ButterKnife binding must come before initView, which reads the bound
        // views; initTool then creates the presenters before initData starts the network requests.
        setContentView(R.layout.activity_game_room);
        ButterKnife.bind(this);
        initView();
        initTool();
        initData();
        // EventBus delivery to this activity starts only here, after views, presenters and the
        // first requests are in place.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void parseIntent() {
        super.parseIntent();
        // Asks any LiveRoomActivity to close; this class's own CloseActivityEvent handler finishes
        // only when the name equals its own class, so it ignores this post.
        EventBus.getDefault().post(new CloseActivityEvent(LiveRoomActivity.class.getName()));
        String JsonString = getIntentJsonParam();
        // initView reads mAnchor and mAnchor.getUid() directly, so mAnchor has to be set by the
        // time it runs.
        if (JsonString != null) {
            mAnchor = JSON.parseObject(JsonString, Anchor.class);
        }
        // Falls back to an empty Anchor when the intent has no JSON or parsing yields null, so the
        // rest of the class can dereference mAnchor without checks.
        if (mAnchor == null) {
            mAnchor = new Anchor();
        }
        // Passes false, so only the audience count is applied; the full refresh follows when
        // loginReturn receives the room detail.
        updateAnchor(mAnchor, false);
    }

    @Override
    protected void initView() {
        super.initView();
        // Read once; the same value is the landscape slide distance and magicView's tool height.
        toolHeight = getResources().getDimensionPixelSize(R.dimen.half_room_tool_height);
        keyboardHeightProvider = new KeyboardHeightProvider(this);
        // Starting the keyboard height provider is deferred with post on the root view, so it runs
        // after the current onCreate pass instead of inside it.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                keyboardHeightProvider.start();
            }
        });
        // Offline devices see the network error state straight away; otherwise the loading state
        // stays until onVideoStart or an error replaces it.
        if (ClientNetStatus.INSTANCE.isNetUnavailable()) {
            liveStatusNoticeView.updateView(LiveStatusNoticeView.LiveStatus.ERROR_NET);
        } else {
            showPlayInitMsg();
        }

        screenWidth = DensityUtils.getScreenWidth(this);

        hasNavigationBar = DensityUtils.checkDeviceHasNavigationBar(this);
        // Applies the portrait size because isLand is still false at this point.
        updateVideoSize(isLand);

        // One-shot layout check: when magicView measures taller than the activity's usable height,
        // the system UI is hidden for good and magicView recomputes its bottom. The listener
        // removes itself after the first layout pass, using the older method name before Jelly
        // Bean.
        magicView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (magicView.getHeight() > DensityUtils.getActivityHeight(HalfScreenRoomActivity.this)) {
                    allWaysHideSystemUI = true;
                    hideSystemUI();
                    magicView.updateBottom();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    magicView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    magicView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        // magicView gets the tool height before the anchor so its layout and its anchor data are
        // both set before the first show.
        magicView.setToolHeight(toolHeight);
        magicView.updateAnchor(mAnchor);
        // A time of 0 selects the showTopFloatView overloads without a duration, so the float uses
        // its default length.
        magicView.setMagicListener(new MagicView.MagicListener() {
            @Override
            public void onShowMsg(int resId, int time) {
                if (time == 0) {
                    showTopFloatView(true, resId);
                } else {
                    showTopFloatView(true, resId, time);
                }
            }

            @Override
            public void onShowMsg(String msg, int time) {
                if (time == 0) {
                    showTopFloatView(true, msg);
                } else {
                    showTopFloatView(true, msg, time);
                }
            }

            @Override
            public void onShowPlayCompanion() {
                playCompanionPresenter.showPlayCompanion();
            }
        });

        // commitNow attaches the player synchronously, so playFragment is in place before the tabs
        // are built and before any later updateAnchor call reaches it.
        playFragment = HalfScreenRoomPlayFragment.newInstance(mAnchor);
        playFragment.setOnPlayInfoListener(this);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.id_play_container, playFragment);
        transaction.commitNow();

        // Tab order matters: chat is index 0, which onPageScrolled and updateViewByOrientation
        // treat as the only tab that keeps magicView visible.
        List<FragmentTabItem> mGameFragmentList = new ArrayList<>();

        chatFragment = HalfScreenRoomChatFragment.newInstance();
        detailFragment = HalfScreenRoomDetailFragment.newInstance(mAnchor);
        playbackFragment = HalfScreenRoomPlaybackFragment.newInstance(mAnchor.getUid());
        rankFragment = HalfScreenRoomRankFragment.newInstance(mAnchor.getUid());

        mGameFragmentList.add(new FragmentTabItem(getText(R.string.game_room_tab_chat).toString(), chatFragment));
        mGameFragmentList.add(new FragmentTabItem(getText(R.string.game_room_tab_detail).toString(), detailFragment));
        mGameFragmentList.add(new FragmentTabItem(getText(R.string.game_room_tab_rank).toString(), rankFragment));
        mGameFragmentList.add(new FragmentTabItem(getText(R.string.game_room_tab_playback).toString(), playbackFragment));

        // Keeps all four tab fragments alive off screen, so updateAnchor can push data to detail,
        // rank and playback even while another tab is showing.
        gameRoomViewPager.setOffscreenPageLimit(mGameFragmentList.size());
        SlidTabViewPagerAdapter gameRoomSlidTabAdapter = new SlidTabViewPagerAdapter(getSupportFragmentManager(), null);
        gameRoomViewPager.setAdapter(gameRoomSlidTabAdapter);

        gameRoomTabStrip.setViewPager(gameRoomViewPager);
        gameRoomSlidTabAdapter.setList(mGameFragmentList);
        gameRoomTabStrip.setTextColorStateListResource(R.drawable.game_tab_textcolor);
        gameRoomTabStrip.setIndicatorColorResource(R.color.app_base_color);

        // In portrait magicView, which carries the chat input, slides with the chat page:
        // scrolling away from tab 0 moves it left by the scroll offset, for example 540 px halfway
        // across a 1080 px screen, and any other tab parks it a full screen width to the left.
        gameRoomViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (!isLand) {
                    if (position == 0) {
                        magicView.setTranslationX(-positionOffsetPixels);
                    } else {
                        magicView.setTranslationX(-screenWidth);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Remembered so that returning to portrait can restore magicView's position for
                // the current tab.
                currTabPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The gift popup content is inflated once without a parent and reused for every showing;
        // its send, VIP and recharge buttons route to onClick.
        View giftView = getLayoutInflater().inflate(R.layout.game_room_gift_container, null);

        giftItemViewPager = (ViewPager) giftView.findViewById(R.id.id_giftlist_viewpagger);
        mGiftContent = (RelativeLayout) giftView.findViewById(R.id.id_gift_content);
        vGiftSend = giftView.findViewById(R.id.id_room_gift_send);
        vGiftSend.setOnClickListener(this);
        giftView.findViewById(R.id.id_open_vip).setOnClickListener(this);
        giftView.findViewById(R.id.id_gift_recharge).setOnClickListener(this);
        roomGiftContinuesView = (RoomGiftContinuesView) giftView.findViewById(R.id.id_room_continues);
        // The combo view reports repeated sends back through the ContinuesGiftSendCallback this
        // activity implements.
        roomGiftContinuesView.initStyle(true);
        roomGiftContinuesView.setContinuesGiftSendCallback(this);

        tvGiftMyMoney = (TextView) giftView.findViewById(R.id.id_money_left);
        giftIndicator = (CircleIndicator) giftView.findViewById(R.id.id_giftlist_indicator);
        vConsume = giftView.findViewById(R.id.id_gift_comsume);
        // Full-height popup; it is focusable and outside-touchable so a touch outside closes it,
        // and its dismiss listener carries the gift layout id so closing it also ends a running
        // combo.
        mPopupGiftWindow = new BasePopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, giftView, R.style.anim_giftview);
        mPopupGiftWindow.setFocusable(true);
        mPopupGiftWindow.setTouchable(true);
        mPopupGiftWindow.setOutsideTouchable(true);
        mPopupGiftWindow.setOnDismissListener(new DialogOnDismiss(R.layout.room_giftcontainer));

        // Sizes the popup and builds the gift pages for the current orientation, then shows the
        // cached balance.
        updateGiftView(isLand);
        updateGiftMoney();

        // Arms the first auto-hide so the toolbars disappear 10 s after entering the room.
        hideToolDelay();
        liveStatusNoticeView.setOnRetrieveVideoListener(this);
    }

    private void initTool() {
        // The sensor callback acts only while isLand is true, so it rotates between orientations
        // it reports while in landscape; with a navigation bar the root is then placed again for
        // the new side.
        orientationListener = new CustomOrientationListener(getApplicationContext()) {
            @Override
            public void onLandStateChanged(int screenOrientation) {
                if (isLand) {
                    changeOrientation(screenOrientation);
                    if (hasNavigationBar) {
                        updateViewByNavi(true);
                    }
                }
            }
        };
        // Presenters take this activity as their view; bagPresenter is initialised before
        // bagDataChanged below, which may ask it to reload bag data.
        userPopPresenter = new UserPopPresenter(this);
        ringListenerTool = new RingListenerTool();
        // Registered here and unregistered in onDestroy.
        ringListenerTool.registerReceiver(this);
        bagPresenter = new BagPresenter(this);
        bagPresenter.init(true);
        //推送更新数据提示
        bagDataChanged(BagManager.getInstance().isNeedUpdate());
        playCompanionPresenter = new PlayCompanionPresenter(this);
        // Subscribed here and unsubscribed in onDestroy.
        playCompanionPresenter.subscribe();
    }

    private void showPlayInitMsg() {
        liveStatusNoticeView.updateView(LiveStatusNoticeView.LiveStatus.LOADING);
    }

    /**
     * Central refresh. With isFromDetail false only the audience count is applied. With true, as
     * after a successful room detail, it applies hot value, bag and companion flags, VIP state,
     * playback start, red packets, follow state, notices, the local user's own entrance and the
     * tab fragment data, all from the given anchor.
     */
    private void updateAnchor(Anchor anchor, boolean isFromDetail) {
        mAnchor = anchor;
        updateAnchorOnline(anchor.getOnline_nums());
        if (isFromDetail) {
            updateHot(anchor.getHotvalue());
            if (magicView != null) {
                magicView.updateAnchor(mAnchor);
                // The detail reply carries the bag remind status as 1 for pending; any other value
                // clears the remind.
                bagDataChanged(mAnchor.getGiftbag_remind_status() == 1);
                kaiheiDataChanged(mAnchor.getKaihei());
            }

            // Playback starts only when the anchor is live and the VIP check did not send the user
            // to the charge screen; openVipDialog has already stopped the player in that case.
            boolean showVipDialog = false;
            if (mAnchor.getUserVipInfo() != null) {
                //直接更新VIP信息
                LocalUserInfo.getInstance().updateVipInfo(
                        mAnchor.getUserVipInfo().getReal_vip_level(), mAnchor.getUserVipInfo().getReal_vip_is_expired());
                // openVipDialog reads getUserVipInfo() without a check, which the surrounding null
                // test covers.
                showVipDialog = openVipDialog();
            }
            if (mAnchor.isLive()) {
                if (!showVipDialog) {
                    playFragment.updateAnchor(mAnchor, true);
                }
            } else {
                // Not live: the absent state is shown and the player is not started.
                liveStatusNoticeView.updateView(LiveStatusNoticeView.LiveStatus.ANCHOR_ABSENT);
            }
            // Fireworks from the detail reply go through the same RedPacketTool path as those from
            // IM announcements.
            handleRedbags(mAnchor.getFireworks());
            // Follow state comes from a separate request; its reply only sets is_follow and the
            // landscape heart.
            getUserStatus();
            if (mAnchor.getNotice() != null) {
                // Each notice string becomes a system chat line with no uid, added straight to the
                // chat fragment without the landscape danmu copy that addChat would make.
                for (int i = 0; i < mAnchor.getNotice().size(); i++) {
                    if (chatFragment != null) {
                        chatFragment.addChatMsg(new ChatItem(mAnchor.getNotice().get(i), "", null, 0, false, ChatItem.CHAT_TYPE_SYSMSG, 0));
                    }
                }
            }
            // Adds the local user's own entrance locally: a join animation in magicView, marked as
            // the local user, and a join chat line built from the cached user info.
            if (LocalUserInfo.isUserInfoValid()) {
                ImUserLogin imUserLogin = new ImUserLogin();
                UserInfo userInfo = LocalUserInfo.getUserInfo();
                if (userInfo != null) {
                    imUserLogin.setUid(userInfo.getUid());
                    imUserLogin.setNickname(userInfo.getNickname());
                    imUserLogin.setVip_level(userInfo.getViplevel());
                    imUserLogin.setMedalId(userInfo.getMedal_id());
                    if (magicView != null) {
                        magicView.addNewUser(imUserLogin, true);
                    }
                    addChat(new ChatItem("", imUserLogin.getUid(), imUserLogin.getNickname(), imUserLogin.getVip_level(), imUserLogin.isAdmin(), ChatItem.CHAT_TYPE_JOINRM, imUserLogin.getSuperAdmin()));
                }
            }

            //更新详细信息
            if (detailFragment != null) {
                detailFragment.updateAnchor(mAnchor);
            }
            if (playbackFragment != null) {
                // The playback and rank tabs are refreshed with the anchor uid, which matters
                // after an in-place room switch.
                playbackFragment.updateView(mAnchor.getUid());
            }
            if (rankFragment != null) {
                rankFragment.updateView(mAnchor.getUid());
            }
        }
    }

    /**
     * Posts the room uid to the live user info endpoint. getTag returns this activity's hashCode
     * so onDestroy's cancel(hashCode()) can drop the request. On errcode 0 the follow flag is
     * copied into mAnchor and the heart shows followed for 1, not followed otherwise; failures are
     * ignored.
     */
    private void getUserStatus() {

        Map<String, String> map1 = new HashMap<String, String>();
        map1.put("room_uid", mAnchor.getUid());
        RestClient.getInstance().post(UrlConfig.LIVE_USER_INFO, map1, new HttpHeadResponse<Anchor>(Anchor.class) {
            @Override
            public Object getTag() {
                return HalfScreenRoomActivity.this.hashCode();
            }

            @Override
            public void onFailure(Exception arg3) {
            }

            @Override
            public void onSuccess(int arg0, HttpHead<Anchor> baseJson) {
                if (baseJson != null) {
                    if (baseJson.getErrcode() == 0) {
                        Anchor anchorInfo = baseJson.getData();
                        // A null data object leaves the stored follow flag as it was, but the
                        // heart is still redrawn from it.
                        if (anchorInfo != null) {
                            mAnchor.setIs_follow(anchorInfo.getIs_follow());
                        }
                        if (attentionLandBtn != null) {
                            attentionLandBtn.setImageResource(mAnchor.getIs_follow() == 1 ? R.drawable.ico_half_love : R.drawable.ico_half_not_love);
                        }
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImHotComeEvent event) {
        if (mAnchor != null) {
            if (event != null && event.getHotComing() != null) {
                ImHotComing imHotComing = event.getHotComing();
                if (StringUtils.aEqualsb(mAnchor.getUid(), imHotComing.getRoom_uid())) {
                    // getValue is narrowed to int for the display and for mAnchor's hotvalue.
                    updateHot((int) imHotComing.getValue());
                    if (imHotComing.getDiff() > 0) {
                        mAddValueNoticeView.addHotValueNotice(imHotComing.getDiff());
                    }
                }
                if (imHotComing.getFlag() == 1 && !StringUtils.isEmpty(imHotComing.getUid())) {
                    addHotGiftChatMsg(imHotComing);
                }
            }
        }
    }

    /**
     * Looks up the sender through the user info cache; the callback carries the event as its tag
     * so the text is built from the right event. Type 0 and type 1 choose different templates
     * formatted with diff; any other type leaves the text empty yet still adds the item.
     * Exceptions from the lookup are only logged.
     */
    private synchronized void addHotGiftChatMsg(final ImHotComing imHotComing) {
        if (imHotComing != null) {
            try {
                UserInfoGreenDaoManager.getInstance().addUserInfoCallBack(imHotComing.getUid(), new UserInfoCallBack<ImHotComing>(imHotComing) {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        // The callback checks isActivityValid before touching resources or the
                        // chat fragment.
                        if (isActivityValid()) {
                            String content = "";
                            ImHotComing hotComing = getTag();
                            if (hotComing.getType() == 0) {
                                content = String.format(getResources().getString(R.string.hot_gift_msg), hotComing.getDiff());
                            } else if (hotComing.getType() == 1) {
                                content = String.format(getResources().getString(R.string.crit_hot_gift_msg), hotComing.getDiff());
                            }
                            addChat(new ChatItem(content, userInfo.getUid(), userInfo.getNickname(), userInfo.getViplevel(), false, ChatItem.CHAT_TYPE_HOT_GIFT, userInfo.getIs_manager()));
                        }
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            } catch (Exception e) {
                LogPrint.d(TAG, e.getMessage());
            }
        }
    }

    /**
     * Shows the hot notice view, writes the formatted hot text and keeps mAnchor's hotvalue in
     * step; clear() calls it with 0 when switching rooms.
     */
    private void updateHot(int value) {
        if (tvHot != null) {
            showView(mAddValueNoticeView, true);
            tvHot.setText(String.format(getString(R.string.room_hot_cur_land), value));
            if (mAnchor != null) {
                mAnchor.setHotvalue(value);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImRoomOnlineNumberEvent event) {
        if (event != null) {
            // getRenqi is the count shown as the audience number.
            updateAnchorOnline(event.getRenqi());
        }
    }

    /**
     * The view update and the mAnchor update are guarded separately, so either one is applied even
     * when the other target is missing.
     */
    private void updateAnchorOnline(int online) {
        if (audienceNumTv != null) {
            audienceNumTv.setText(String.format(getString(R.string.room_audience_num), online));
        }
        if (mAnchor != null) {
            mAnchor.setOnline_nums(online);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImUserLogin event) {
        if (event != null && !isLand && magicView != null) {
            magicView.addNewUser(event, LocalUserInfo.getInstance().isMy(event.getUid()));
            addChat(new ChatItem("", event.getUid(), event.getNickname(), event.getVip_level(), event.isAdmin(), ChatItem.CHAT_TYPE_JOINRM, event.getSuperAdmin()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImBroadcastEvent event) {
        if (event != null && event.getImBroadcasted() != null) {

            ImBroadcasted imBroadcasted = event.getImBroadcasted();
            if (StringUtils.aEqualsb(mAnchor.getUid(), imBroadcasted.getRoom_uid())
                    && (StringUtils.aEqualsb(imBroadcasted.getImBroadcastData().getType(), 1)
                    || StringUtils.aEqualsb(imBroadcasted.getImBroadcastData().getType(), 2))) {
                addChat(new ChatItem(imBroadcasted.getImBroadcastData().getContent(), imBroadcasted.getUid(),
                        imBroadcasted.getUserName(), imBroadcasted.getViplevel(), event.getImBroadcasted().isAdmin(), ChatItem.CHAT_TYPE_BROADCAST, event.getImBroadcasted().getSuperAdmin()));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImAnnounced event) {
        if (event != null && mAnchor != null) {
            if (!LocalUserInfo.isUserInfoValid()) {
                ToActivity.toToLoginActivity(this, 2);
                closeActivity();
            } else if (event.isValid(mAnchor.getUid())) {
                String toRoomUid = event.getRoomUid();
                boolean isToCurRoom = StringUtils.aEqualsb(toRoomUid, mAnchor.getUid());
                if (StringUtils.aEqualsb(event.getTag(), "gift")) {
                    // Only fireworks whose start time still lies ahead are handled; ones already
                    // started are dropped.
                    if (event.getFireworks() != null && event.getFireworks().getYh_start_time() > TimeUtils.gettime()) {
                        if (isToCurRoom) {
                            handleImAnnouncedEvent(event);
                            // The red-bag chat line names the recipient, falling back to the
                            // anchor's nickname when sendto is empty.
                            String des = getRedbagsDes(event.getSendto());
                            addChat(new ChatItem(des, event.getUid(), event.getNickname(), event.getViplevel(), false, ChatItem.CHAT_TYPE_REDBAGS, event.getSuperAdmin()));
                        } else {
                            // Fireworks for another room only produce a banner in magicView.
                            addAnnouncedItem(event);
                        }
                    }
                } else if (StringUtils.aEqualsb(event.getTag(), "real_gift")) {
                    if (event.getGiftItem() != null) {
                        if (isToCurRoom) {
                            // Real gifts for this room reuse the GiftPopItem handler, so they
                            // render like gifts from the IM stream.
                            onEventMainThread(event.getGiftItem());
                        } else {
                            // Real gifts in other rooms raise a banner only for gift ids 9007, 50,
                            // 55, 57 and 150; other ids are ignored.
                            if (StringUtils.aEqualsb(event.getGiftItem().getGiftItem().getGid(), 9007) ||
                                    StringUtils.aEqualsb(event.getGiftItem().getGiftItem().getGid(), 50) ||
                                    StringUtils.aEqualsb(event.getGiftItem().getGiftItem().getGid(), 55) ||
                                    StringUtils.aEqualsb(event.getGiftItem().getGiftItem().getGid(), 57) ||
                                    StringUtils.aEqualsb(event.getGiftItem().getGiftItem().getGid(), 150)) {
                                addAnnouncedItem(event);
                            }
                        }
                    }
                } else if (StringUtils.aEqualsb(event.getTag(), "lottery_winning")) {
                } else if (StringUtils.aEqualsb(event.getTag(), "hb")) {
                    // The template uses * for the sender nickname and # for the value; replace
                    // swaps every occurrence of each.
                    String des = getText(R.string.room_hb_format).toString();
                    des = des.replace("*", event.getNickname());
                    des = des.replace("#", event.getValue());
                    addChat(new ChatItem(des, event.getUid(), event.getNickname(), event.getViplevel(), false, ChatItem.CHAT_TYPE_SYSMSG, event.getSuperAdmin()));
                } else {
                    // Any other tag floats a notice only when the event asks for it through
                    // isShowfeiping.
                    if (event.isShowfeiping() && magicView != null) {
                        magicView.addNotice(event);
                    }
                }
            }
        }
    }

    /**
     * Uses sendTo when given, otherwise the current anchor's nickname, and formats it into the
     * red-bag chat template.
     */
    private String getRedbagsDes(String sendTo) {
        String s = StringUtils.isEmpty(sendTo) ? mAnchor.getNickname() : sendTo;
        return String.format(getText(R.string.room_redbag_chat).toString(), s);
    }

    private void addAnnouncedItem(ImAnnounced event) {
        if (magicView != null) {
            magicView.addAnnouncedItem(event);
        }
    }

    private void handleImAnnouncedEvent(ImAnnounced event) {
        if (event.getFireworks() != null) {
            handleRedbags(event.getFireworks());
        }
    }

    /**
     * The tool is built once with the shared handler and the mAnchor object current at that time;
     * room switches clear its data instead of rebuilding it.
     */
    private void handleRedbags(Fireworks fireworks) {
        if (redPacketTool == null) {
            redPacketTool = new RedPacketTool.Builder(this, mAnchor, handler, vYanhuaContainer, tvYanhuaTime).setDismissListener(new RedPacketDialogDismissListener()).create();
        }
        redPacketTool.handleRedbags(fireworks);
    }

    /**
     * The bag popup gets a listener tagged 0, so closing it restores immersive mode in landscape
     * but leaves any gift combo untouched.
     */
    @Override
    public PopupWindow.OnDismissListener getBagDismissListener() {
        return new DialogOnDismiss(0);
    }

    @Override
    public ViewGroup getRootView() {
        return rootView;
    }

    /**
     * When the server asks for the daily target refresh after a bag gift, the same target request
     * as after a normal gift is made.
     */
    @Override
    public void onBagConsumed(BagSendResult bagSendResult) {
        if (bagSendResult.getNeed_refresh_small_target() == 1) {
            dayProgressEvent();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClickUserEvent event) {
        // Only anchor clicks open a popup here, and only once the user popup presenter exists.
        if (event != null && event.getAnchor() != null && userPopPresenter != null) {
            userPopPresenter.showAnchorDialog(event.getAnchor());
        }
    }

    @Override
    public HalfScreenRoomActivity getViewActivity() {
        return this;
    }

    @Override
    public Anchor getAnchor() {
        return mAnchor;
    }

    /**
     * Private chat needs a logged-in user; otherwise a login statistic is recorded, login opens
     * and this room finishes. The dialog reports its closing through OnMessageDialog.
     */
    @Override
    public void openChatDialog(int to, NewsItem item) {
        if (!LocalUserInfo.isUserInfoValid()) {
            StatisticalWrapper.getInstance().onEvent(this, "Login", R.string.umeng_Login, R
                    .string.umeng_Login_live_pchat);
            ToActivity.toToLoginActivity(this, 2);
            closeActivity();
        } else {
            // A new dialog is created for each call and shown under the tag chatDialog.
            MessageDialog mChatDialog = new MessageDialog();

            mChatDialog.setmOnMessageDialogCloseListener(this);
            mChatDialog.setTo(to);
            mChatDialog.setNewsItem(item);
            mChatDialog.setStyle(DialogFragment.STYLE_NORMAL,
                    R.style.RoomPrivateChatDialog);
            mChatDialog.show(getSupportFragmentManager(), "chatDialog");
        }
    }

    @Override
    public void OnMessageDialog() {
        //隐藏键盘
        if (magicView != null) {
            magicView.hideSoftInputWindow();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserStatusEvent ev) {
        if (userPopPresenter != null) {
            userPopPresenter.udpateUserStatus(ev);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImRoomMutedEvent event) {
        if (event != null && event.getImMuted() != null && mAnchor != null && StringUtils.aEqualsb(event.getImMuted().getRoomId(), mAnchor.getUid())) {
            String formatCon = String.format(getText(R.string.room_user_muted).toString(), event.getImMuted().getUsername());
            addChat(new ChatItem(formatCon, event.getImMuted().getUid(), event.getImMuted().getUsername(), event.getImMuted().getViplevel(), event.getImMuted().isAdmin(), ChatItem.CHAT_TYPE_SYSMSG, event.getImMuted().getSuperAdmin()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImRoomRMEvent event) {
        if (event != null && event.getImRoomWebItem() != null && event.getImRoomWebItem().getB() != null
                && StringUtils.aEqualsb(event.getImRoomWebItem().getRoom_uid(), mAnchor.getUid())) {
            if (event.getImRoomWebItem().isValue()) {
                String formatCon = String.format(getText(R.string.room_user_setrm).toString(), event.getImRoomWebItem().getB().getNickname());
                addChat(new ChatItem(formatCon, event.getImRoomWebItem().getB().getUid(), event.getImRoomWebItem().getB().getNickname(), event.getImRoomWebItem().getB().getNoble_level(), true, ChatItem.CHAT_TYPE_SYSMSG, 0));
            }
            if (LocalUserInfo.getInstance().isMy(event.getImRoomWebItem().getB().getUid())) {
                mAnchor.setUserflag(Utils.updateAdminFlag(mAnchor.getUserflag(), event.getImRoomWebItem().isValue()));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImRoomSaidEvent event) {
        if (event != null && event.getmIMChatSaid() != null) {
            if (LocalUserInfo.isUserInfoValid() && LocalUserInfo.getInstance().isMy(event.getmIMChatSaid().getUid())
                    && event.getmIMChatSaid().getViplevel() > LocalUserInfo.getUserInfo().getViplevel()) {
                LocalUserInfo.getUserInfo().setViplevel(event.getmIMChatSaid().getViplevel());
                LocalUserInfo.getInstance().cache2File();
            }
            ChatItem chatItem = new ChatItem(event.getmIMChatSaid().getContent(), event.getmIMChatSaid().getUid(),
                    event.getmIMChatSaid().getUsername(), event.getmIMChatSaid().getViplevel(), event.getmIMChatSaid().isAdmin(), ChatItem.CHAT_TYPE_CHAT, event.getmIMChatSaid().getSuperAdmin());
            // The chat item records which room the message was said in.
            chatItem.setAnchorID(event.getmIMChatSaid().getRoomUid());
            addChat(chatItem);
        }
    }

    /**
     * Default form: no color, so the item keeps its default color.
     */
    private void addChat(ChatItem chatItem) {
        addChat(chatItem, null);
    }

    /**
     * In landscape plain chat is also copied to the player's danmu with the given color. Items
     * without a valid uid go straight to the chat fragment; others wait for a user lookup that
     * adds the real VIP level and expiry, and on lookup failure the item is added unchanged.
     */
    private void addChat(final ChatItem chatItem, final String colorStr) {
        if (isLand && chatItem.getChattype() == ChatItem.CHAT_TYPE_CHAT && playFragment != null) {
            playFragment.addDanmu(new DanmuBean(chatItem.getChatContent(), colorStr));
        }
        if (colorStr != null) {
            chatItem.setColor(ColorUtils.str2Chatcolor(colorStr));
        }

        if (!chatItem.isUidValid()) {
            if (chatFragment != null) {
                chatFragment.addChatMsg(chatItem);
            }
        } else {
            try {
                UserInfoGreenDaoManager.getInstance().addUserInfoCallBack(chatItem.getUid(), new UserInfoCallBack<ChatItem>(chatItem) {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        // Both callbacks check isActivityValid before adding, and take the item
                        // from the tag rather than the outer variable.
                        if (isActivityValid()) {
                            ChatItem queryChatItem = getTag();
                            queryChatItem.setReal_vip_is_expired(userInfo.getReal_vip_is_expired());
                            queryChatItem.setReal_vip_level(userInfo.getReal_vip_level());
                            if (chatFragment != null) {
                                chatFragment.addChatMsg(queryChatItem);
                            }
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (isActivityValid()) {
                            ChatItem queryChatItem = getTag();
                            if (chatFragment != null) {
                                chatFragment.addChatMsg(queryChatItem);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GiftPopItem giftPopItem) {
        if (giftPopItem != null) {
            if (StringUtils.aEqualsb(giftPopItem.getRoom_uid(), mAnchor.getUid())) {
                //刷新自已的VIP等级
                if (LocalUserInfo.isUserInfoValid() && LocalUserInfo.getInstance().isMy(giftPopItem.getUid())
                        && giftPopItem.getVipLevel() > LocalUserInfo.getUserInfo().getViplevel()) {
                    LocalUserInfo.getUserInfo().setViplevel(giftPopItem.getVipLevel());
                    LocalUserInfo.getInstance().cache2File();
                }
                // content stays empty when the gift has no unit, so no gift chat line is added
                // unless the gift carries chat text.
                String content = "";
                String GiftUnit;
                String giftDes = "";
                String sendTo = "";
                if (giftPopItem.getGiftItem() != null) {
                    if (!StringUtils.isEmpty(giftPopItem.getGiftItem().getUnit())) {
                        GiftUnit = giftPopItem.getGiftItem().getUnit();
                        sendTo = giftPopItem.getToAnchor();
                        if (StringUtils.isEmpty(sendTo)) {
                            content = getText(R.string.room_gift_head_a).toString() + GiftUnit + giftPopItem
                                    .getGiftItem().getGname();
                            content = content.replace("#", String.valueOf(Math.max(1, giftPopItem
                                    .getGiftnum())));
                            giftDes = getText(R.string.room_gift_head_a1).toString();
                        } else {
                            content = String.format(getText(R.string.room_gift_head_to).toString(), sendTo) + GiftUnit + giftPopItem
                                    .getGiftItem().getGname();
                            content = content.replace("#", String.valueOf(Math.max(1, giftPopItem
                                    .getGiftnum())));

                            giftDes = String.format(getText(R.string.room_gift_head_to1).toString(), sendTo);
                        }
                    }
                }
                // Flags the item when the sender is this room's anchor.
                giftPopItem.setAnchor(isAnchor(giftPopItem.getUid()));
                // A gift that carries chat text shows that text as a colored chat line instead of
                // the gift animation.
                if (!StringUtils.isEmpty(giftPopItem.getChat())) {
                    content = giftPopItem.getChat();
                } else {
                    if (giftPopItem.getGiftItem() != null) {
                        giftPopItem.setGiftdes(giftDes + giftPopItem.getGiftItem().getGname());
                        giftPopItem.setAnchorNickName(mAnchor.getNickname());
                        // magicView gets the head text and the recipient to build its gift banner.
                        magicView.addGift(giftPopItem, giftDes, sendTo);
                    }
                }
                if (!StringUtils.isEmpty(content)) {
                    if (StringUtils.isEmpty(giftPopItem.getChat())) {
                        // Plain gifts become gift-type chat lines; gifts with chat text become
                        // chat-type lines colored with the gift's color, which also makes them
                        // danmu in landscape.
                        addChat(new ChatItem(content, giftPopItem.getUid(), giftPopItem.getSenderNickName(), giftPopItem.getVipLevel(), giftPopItem.isAdmin(), ChatItem.CHAT_TYPE_GIFT, giftPopItem.getIsSuperAdmin()));
                    } else {
                        addChat(new ChatItem(content, giftPopItem.getUid(), giftPopItem.getSenderNickName(), giftPopItem.getVipLevel(), giftPopItem.isAdmin(), ChatItem.CHAT_TYPE_CHAT, giftPopItem.getIsSuperAdmin()), giftPopItem.getColor());
                    }
                }
            }
        }
    }

    /**
     * Empty ids never count as the anchor, even if mAnchor's uid is empty too.
     */
    private boolean isAnchor(String userId) {
        return !StringUtils.isEmpty(userId) && StringUtils.aEqualsb(mAnchor.getUid(), userId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserManageEvent ev) {
        if (ev != null && !StringUtils.isEmpty(ev.getUid())) {
            showTopFloatView(true, ev.getMsg());
            if (userPopPresenter != null) {
                userPopPresenter.updateUserManagerStatus(ev);
            }
            if (attentionLandBtn != null &&
                    ev.getType() == 4
                    && StringUtils.aEqualsb(ev.getUid(), mAnchor.getUid())) {
                attentionLandBtn.setEnabled(true);
                if (ev.getValue() != -1) {
                    mAnchor.setIs_follow(ev.getValue());
                    boolean isFollow = StringUtils.aEqualsb(ev.getValue(), 1);
                    attentionLandBtn.setImageResource(isFollow ? R.drawable.ico_half_love : R.drawable.ico_half_not_love);
                    if (detailFragment != null) {
                        detailFragment.updateAttantion(isFollow, 1);
                    }
                }
                // 关注主播后向房间广播
                if (ev.getValue() == 1) {
                    //6秒内不再发
                    if (TimeUtils.gettime() - lastSendShareBdTime > 6000) {
                        // The broadcast goes out through RoomCore as a type 1 room broadcast,
                        // which the ImBroadcastEvent handler shows as a chat line.
                        ImBroadcastData data = new ImBroadcastData(1, getText(R.string.room_broadcast_attention).toString());
                        ImBroadcast imBroadcast = new ImBroadcast(mAnchor.getUid(), data);
                        RoomCore.getInstance().sendMsg(ImJsonTools.genRoomBroadcast(JSON.toJSONString(imBroadcast)));
                    }
                    // Updated even when the broadcast is skipped, so follows at 0 s, 4 s and 9 s
                    // send only the first: 4 s and 9 s each fall within 6,000 ms of the previous
                    // attempt.
                    lastSendShareBdTime = TimeUtils.gettime();
                }
            }
        }
    }

    /**
     * Taps are ignored while videoContainer is disabled during landscape toolbar animations. An
     * open hot-word list is closed first; otherwise the tap toggles the toolbars.
     */
    @OnClick(R.id.id_play_container)
    public void onClickPlayer() {
        if (videoContainer.isEnabled()) {
            if (magicView.isShowHotWords()) {
                magicView.updateHotWordListView(false);
            } else {
                hideOrShowTool(!isToolShown);
            }
        }
    }

    /**
     * Short form: also moves the landscape chat bar along with the other tools.
     */
    public void hideOrShowTool(boolean showTool) {
        hideOrShowTool(showTool, false);
    }

    /**
     * Does nothing while the keyboard is up, leaving isToolShown unchanged. A pending auto-hide is
     * cancelled first. In landscape the bars slide over 300 ms by toolHeight, the top bar up, gift
     * and bag buttons sideways and, unless keepChat, the chat bar down; portrait only toggles
     * visibility. Showing re-arms the 10 s auto-hide, as keepChat does.
     */
    public void hideOrShowTool(boolean showTool, boolean keepChat) {
        if (!isKeyboardVisible) {
            LogPrint.d(TAG, "showTool:" + showTool + " isLand:" + isLand);
            isToolShown = showTool;
            if (magicView != null) {
                magicView.updateShowTool(showTool);
            }
            if (showToolRunable != null) {
                handler.removeCallbacks(showToolRunable);
            }
            if (isLand) {
                // Disabled until the top bar animation ends or is cancelled, so player taps cannot
                // start a second toggle halfway through.
                videoContainer.setEnabled(false);
                // The chat bar's current offset shows whether it must move: above 0 means hidden,
                // 0 means shown, so it is animated only when it is not already in place.
                float translateY = bottomToolBg.getTranslationY();
                if (showTool) {
                    showView(topToolContainer, true);
                    topToolContainer.animate().setInterpolator(new AccelerateInterpolator()).translationY(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationCancel(Animator animation) {
                            super.onAnimationCancel(animation);
                            videoContainer.setEnabled(true);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            videoContainer.setEnabled(true);
                        }
                    }).start();
                    giftLandBtn.animate().setInterpolator(new AccelerateInterpolator()).translationX(0).setDuration(300).start();
                    bagLandBtn.animate().setInterpolator(new AccelerateInterpolator()).translationX(0).setDuration(300).start();
                    bagLandRemindIv.animate().setInterpolator(new AccelerateInterpolator()).translationX(0).setDuration(300).start();
                    if (!keepChat && translateY > 0) {
                        bottomToolBg.animate().setInterpolator(new AccelerateInterpolator()).translationY(0).setDuration(300).start();
                        if (magicView != null) {
                            // The chat input in magicView is shown and hidden together with the
                            // chat bar behind it.
                            magicView.showChatInput();
                        }
                    }
                    hideToolDelay();
                } else {
                    topToolContainer.animate().setInterpolator(new DecelerateInterpolator()).translationY(-toolHeight).setDuration(300).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationCancel(Animator animation) {
                            super.onAnimationCancel(animation);
                            videoContainer.setEnabled(true);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            videoContainer.setEnabled(true);
                        }
                    }).start();
                    // Gift, bag and remind dot share one offset so they leave and return as a
                    // group.
                    giftLandBtn.animate().setInterpolator(new DecelerateInterpolator()).translationX(toolHeight).setDuration(300).start();
                    bagLandBtn.animate().setInterpolator(new DecelerateInterpolator()).translationX(toolHeight).setDuration(300).start();
                    bagLandRemindIv.animate().setInterpolator(new DecelerateInterpolator()).translationX(toolHeight).setDuration(300).start();
                    if (!keepChat && translateY == 0) {
                        bottomToolBg.animate().setInterpolator(new DecelerateInterpolator()).translationY(toolHeight)
                                .setDuration(300).start();
                        if (magicView != null) {
                            magicView.hideChatInput();
                        }
                    }

                }
                // With keepChat the chat bar stays put and the auto-hide is re-armed, including
                // after hiding.
                if (keepChat) {
                    hideToolDelay();
                }
            } else {
                // Portrait uses plain visibility with no animation, so the player is not disabled
                // here.
                if (showTool) {
                    showView(topToolContainer, true);
                    showView(rightToolContainer, true);
                    showView(audienceNumTv, true);
                    hideToolDelay();
                } else {
                    showView(topToolContainer, false);
                    showView(rightToolContainer, false);
                    showView(audienceNumTv, false);
                }
            }
        }
    }

    /**
     * Creates the auto-hide task once and schedules it 10 s out. It does not remove an earlier
     * posting itself; hideOrShowTool removes it before re-arming. When it fires it closes the
     * hot-word list and hides the toolbars.
     */
    private void hideToolDelay() {
        if (showToolRunable == null) {
            showToolRunable = new Runnable() {
                @Override
                public void run() {
                    if (magicView != null) {
                        magicView.updateHotWordListView(false);
                    }
                    hideOrShowTool(false);
                }
            };
        }
        handler.postDelayed(showToolRunable, TOOL_SHOW_MILLIS);
    }

    /**
     * Both effect buttons flip one flag, so the portrait and landscape icons stay in step, and
     * magicView is told the new state.
     */
    @OnClick({R.id.id_game_effect, R.id.id_half_effect_land})
    public void onClickEffect() {
        isShowEffect = !isShowEffect;
        effectBtn.setImageResource(isShowEffect ? R.drawable.ico_game_effect_show : R.drawable.ico_game_effect_hide);
        effectLandBtn.setImageResource(!isShowEffect? R.drawable.ico_game_effect_hide: R.drawable.ico_game_effect_show);

        if (isShowEffect) {
            ToastUtils.ShowToast(this, R.string.effect_open_notice);
        } else {
            ToastUtils.ShowToast(this, R.string.effect_ban_notice);
        }
        magicView.toggleEffect(isShowEffect);

    }

    /**
     * One flag drives both the player's danmu layer and magicView, with a toast for the new state.
     */
    @OnClick(R.id.id_danmu_switch)
    public void onClickSwitchDanmu() {
        danmuOpen = !danmuOpen;
        if (danmuOpen) {
            danmuSwitchBtn.setImageResource(R.drawable.ico_danmu_open);
            ToastUtils.ShowToast(this, R.string.danmu_open_notice);
        } else {
            danmuSwitchBtn.setImageResource(R.drawable.ico_danmu_ban);
            ToastUtils.ShowToast(this, R.string.danmu_ban_notice);
        }
        if (playFragment != null) {
            playFragment.hideOrShowDanmu(danmuOpen);
        }
        if (magicView != null) {
            magicView.toggleDanmu(danmuOpen);
        }
    }

    @OnClick(R.id.id_half_attention_land)
    public void onClickAttention() {
        addAttention();
    }

    /**
     * The heart is disabled while UserManager handles the follow; the UserManageEvent of type 4
     * for this anchor enables it again. Logged-out users get a login statistic, the login screen,
     * and this room closes.
     */
    private void addAttention() {
        if (LocalUserInfo.isUserInfoValid()) {
            attentionLandBtn.setEnabled(false);
            UserManager.getInstance().setAttention(mAnchor);
        } else {
            StatisticalWrapper.getInstance().onEvent(getApplicationContext(), "Login", R
                    .string.umeng_Login, R.string.umeng_Login_live_top_attention);
            ToActivity.toToLoginActivity(this, 2);
            closeActivity();
        }
    }

    @OnClick(R.id.id_game_report)
    public void onClickReport() {
        // Reports the current room's anchor uid.
        UserManager.getInstance().report(this, mAnchor.getUid());
    }

    /**
     * In landscape the hot-word list and toolbars are hidden first so they do not sit over the
     * gift popup.
     */
    @OnClick(R.id.id_half_gift_land)
    public void onClickGift() {
        if (isLand) {
            magicView.updateHotWordListView(false);
            hideOrShowTool(false);
        }
        clickGiftEvent();
    }

    /**
     * Same landscape clean-up as the gift button before the bag opens; the bag needs a logged-in
     * user.
     */
    @OnClick(R.id.id_half_bag_land)
    public void onClickBag() {
        if (isLand) {
            magicView.updateHotWordListView(false);
            hideOrShowTool(false);
        }
        if (!LocalUserInfo.isUserInfoValid()) {
            StatisticalWrapper.getInstance().onEvent(this, "Login", R.string.umeng_Login, R.string.umeng_Login_live_send_bag_half);

            ToActivity.toToLoginActivity(this, 2);
            closeActivity();
        } else {
            bagPresenter.clickShowBag();
            // With a navigation bar in landscape, the system UI is hidden again after the bag
            // opens.
            if (hasNavigationBar && isLand) {
                hideSystemUI();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImBagUpdateEvent event) {
        if (event != null) {
            bagDataChanged(event.isNeedUpdate());
        }
    }

    /**
     * Records the flag in BagManager and as remind status 1 or 0 in mAnchor, shows the dot only
     * when an update is pending in landscape, forwards it to magicView, and asks bagPresenter to
     * reload only when an update is pending. mAnchor is never null here because parseIntent sets
     * it.
     */
    private void bagDataChanged(boolean needUpdate) {
        BagManager.getInstance().setNeedUpdate(needUpdate);
        mAnchor.setGiftbag_remind_status(needUpdate ? 1 : 0);
        if (needUpdate && isLand) {
            bagLandRemindIv.setVisibility(View.VISIBLE);
        } else {
            bagLandRemindIv.setVisibility(View.GONE);
        }
        if (magicView != null) {
            magicView.updateBagRemind(needUpdate);
        }
        if (needUpdate) {
            if (bagPresenter != null) {
                bagPresenter.updateBagData();
            }
        }
    }

    /**
     * The companion presenter gets the kaihei value together with the anchor's game id.
     */
    private void kaiheiDataChanged(int kaihei) {
        playCompanionPresenter.kaiheiTagChanged(kaihei, mAnchor.getGame_id());
    }

    /**
     * Called back by the companion presenter; the icon lives in magicView.
     */
    @Override
    public void updatePlayIconStatus(int kaihei) {
        if (magicView != null) {
            magicView.updateKaihei(kaihei);
        }
    }

    /**
     * On touch down above or left of magicView while the keyboard is visible, the keyboard is
     * hidden; the event is still passed on to normal dispatch either way.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isAboveInput(ev)) {
            if (isKeyboardVisible) {
                magicView.hideSoftInputWindow();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the touch with magicView's top-left corner in window coordinates: it counts as
     * above unless it lies strictly right of and below that corner. With magicView at (0, 600), a
     * touch at y 300 is above, while one at (50, 700) is not.
     */
    private boolean isAboveInput(MotionEvent event) {

        int[] leftTop = {0, 0};
        magicView.getLocationInWindow(leftTop);
        int left = leftTop[0],
                top = leftTop[1];
        return !(event.getX() > left && event.getY() > top);
    }

    /**
     * magicView first moves its input by the keyboard height. A positive height repositions the
     * root around a side navigation bar in landscape; height 0 undoes any shrink, restoring full
     * width, no shift and hidden system UI. keyboardVisibleChanged then reports only real changes.
     */
    @Override
    public void onKeyboardHeightChanged(int height) {
        magicView.translateInput(height);
        if (height > 0) {
            if (hasNavigationBar && isLand) {
                updateViewByNavi(false);
            }
            keyboardVisibleChanged(true);
        } else {
            if (hasNavigationBar && isLand) {
                if (isRootShrunken) {
                    isRootShrunken = false;
                    hideSystemUI();
                    ViewGroup.LayoutParams lp = rootView.getLayoutParams();
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    rootView.setLayoutParams(lp);
                    rootView.setTranslationX(0);
                }
            }
            keyboardVisibleChanged(false);
        }
    }

    /**
     * Narrows rootView to the screen width and shifts it clear of a side navigation bar, using the
     * left edge of the visible frame: a left edge above 0 means shift by the bar height, 0 means
     * no shift. A negative left edge changes nothing.
     */
    private void updateViewByNavi(boolean landStateChanged) {

        Rect visibleFrame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        boolean isAtLeft = false;
        boolean isAtRight = false;
        if (visibleFrame.left > 0) {
            // On a landscape side change while already shrunken with the left edge still equal to
            // the current shift, the choice flips: with shift 0 and left 0 the root is shifted;
            // with shift 126 and left 126 it is reset to 0.
            if (landStateChanged && isRootShrunken && visibleFrame.left == currTranslationX) {
                isAtLeft = false;
                isAtRight = true;
            } else {
                isAtLeft = true;
                isAtRight = false;
            }
        } else if (visibleFrame.left == 0) {
            if (landStateChanged && isRootShrunken && visibleFrame.left == currTranslationX) {
                isAtLeft = true;
                isAtRight = false;
            } else {
                isAtLeft = false;
                isAtRight = true;
            }
        }
        if (isAtRight) {
            isRootShrunken = true;
            ViewGroup.LayoutParams lp = rootView.getLayoutParams();
            lp.width = DensityUtils.getScreenWidth(this);
            rootView.setLayoutParams(lp);
            currTranslationX = 0;
            rootView.setTranslationX(0);
        } else if (isAtLeft) {
            isRootShrunken = true;
            ViewGroup.LayoutParams lp = rootView.getLayoutParams();
            lp.width = DensityUtils.getScreenWidth(this);
            rootView.setLayoutParams(lp);
            currTranslationX = DensityUtils.getNavigationBarHeight(this);
            rootView.setTranslationX(currTranslationX);
        }
    }

    /**
     * Toggles between portrait and a landscape side through changeOrientation.
     */
    @OnClick(R.id.id_game_switch_orientation)
    public void onClickSwitchOrientation() {
        changeOrientation();
    }

    /**
     * In landscape the back button returns to portrait instead of closing.
     */
    @OnClick(R.id.id_game_back)
    public void onClickBack() {
        if (isLand) {
            changeOrientation();
        } else {
            finish();
        }
    }

    /**
     * Refreshes user request info and medals, then loads gift data, joins the IM chat room and
     * requests the room detail, whose reply drives updateAnchor(true). ReToLiveRoomEvent calls
     * this again when switching rooms.
     */
    @Override
    protected void initData() {
        super.initData();
        RequestManager.getInstance().checkUserReqInfo();
        MedalManager.getInstance().init(getApplicationContext());
        if (mAnchor != null) {
            GiftDataManager.getInstance().getData();
            joinChatRoom(mAnchor.getUid());
            loginRoom(mAnchor.getUid());
        }


    }

    /**
     * Sends the join message with a new transaction id and arms a 15 s check. The check sends the
     * join again while RoomCore reports no room chat connection and the activity is valid; each
     * resend arms a new check, so joining repeats every 15 s until connected. A pending check is
     * removed before posting, so only one is queued.
     */
    private void joinChatRoom(String roomUid) {
        String transactionId = ImCore.genChatTranscationId("join");
        ImRoomJoin roomJoin = new ImRoomJoin(roomUid);
        RoomCore.getInstance().sendMsg(ImJsonTools.genJoinRoom(JSON
                .toJSONString(roomJoin), transactionId), transactionId);
        if (connectChatRoom == null) {
            connectChatRoom = new Runnable() {
                @Override
                public void run() {
                    if (!RoomCore.getInstance().isRoomChatConnect && isActivityValid() && mAnchor != null) {

                        joinChatRoom(mAnchor.getUid());
                    } else {
                        // Once connected or closed the task is removed and not re-armed, because
                        // joinChatRoom is not called.
                        if (connectChatRoom != null && handler != null) {
                            handler.removeCallbacks(connectChatRoom);
                        }
                    }
                }
            };
        }
        if (handler != null) {
            handler.removeCallbacks(connectChatRoom);
            handler.postDelayed(connectChatRoom, 15000);
        }
    }

    /**
     * Shared retry task for joinChatRoom, created on first join and set to null in onDestroy.
     */
    private Runnable connectChatRoom;

    /**
     * Requests the room detail for roomUid. A network failure reaches loginReturn as -1000 and a
     * non-zero errcode as itself. The hashCode tag lets onDestroy cancel it.
     */
    public void loginRoom(String roomUid) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("room_uid", "" + roomUid);
        RestClient.getInstance().post(UrlConfig.LIVEROOM_ROOMDETAIL, map, new HttpHeadResponse<Anchor>(Anchor.class) {
            @Override
            public Object getTag() {
                return HalfScreenRoomActivity.this.hashCode();
            }

            @Override
            public void onFailure(Exception arg3) {
                loginReturn(-1000, null);
            }

            @Override
            public void onSuccess(int arg0, HttpHead<Anchor> baseJson) {

                if (baseJson.getErrcode() == 0) {
                    loginReturn(0, baseJson.getData());
                } else {
                    loginReturn(baseJson.getErrcode(), null);
                }
            }
        });
    }

    /**
     * Every result goes to LocalUserInfo.handleError first. Only errcode 0 with data replaces
     * mAnchor and runs the full updateAnchor; errcode 99 or 50002 shows the err_tip_login_outtime
     * message, any other result the room_getdetail_err message.
     */
    private void loginReturn(int errCode, Anchor anchor) {
        LogPrint.d(TAG, "errCode:" + errCode + ",result = " + anchor);
        LocalUserInfo.getInstance().handleError(this, errCode);
        if (errCode == 0 && anchor != null) {
            this.mAnchor = anchor;
            updateAnchor(mAnchor, true);
        } else {
            if (errCode == 99 || errCode == 50002) {
                showTopFloatView(true, R.string.err_tip_login_outtime);
            } else {
                showTopFloatView(true, R.string.room_getdetail_err);
            }
        }
    }

    /**
     * For a VIP room whose user VIP info is not valid, the player is stopped and the VIP charge
     * screen opened for a result; it returns true then, so updateAnchor does not start playback.
     * onActivityResult later refreshes the stream or finishes.
     */
    private boolean openVipDialog() {
        boolean showVipDialog = false;
        if (mAnchor.isVIPRoom() && !mAnchor.getUserVipInfo().isVIPValid()) {
            playFragment.stopPlay();
            ToActivity.toVipChargeActivityForResult(this, VIP_CHARGE_REQUEST_CODE);
            showVipDialog = true;
        }
        return showVipDialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 2003 with param_vip_result true refreshes the stream URL; result 2003 without
        // that extra finishes the room. Other results for the VIP request change nothing.
        if (requestCode == VIP_CHARGE_REQUEST_CODE && resultCode == 2003) {
            if (data != null && data.getBooleanExtra("param_vip_result", false)) {
                playFragment.refreshLiveUrl();
            } else {
                finish();
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            // Request 1 with RESULT_OK opens the enroll dialog with arguments 2 and true after 500
            // ms on the shared handler.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playCompanionPresenter.showEnrollDialog(2, true);
                }
            }, 500);
        }
    }

    /**
     * Landscape fills the container and hides the system UI. Portrait uses the full width and a
     * 16:9 height by integer math: a width of 1080 px gives 1080 * 9 / 16 = 607 px. The system UI
     * is shown again unless allWaysHideSystemUI was set.
     */
    private void updateVideoSize(final boolean isLand) {
        if (videoContainer != null) {
            if (isLand) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoContainer.setLayoutParams(lp);
                hideSystemUI();
            } else {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
                lp.width = screenWidth;
                lp.height = screenWidth * 9 / 16;
                videoContainer.setLayoutParams(lp);
                if (!allWaysHideSystemUI) {
                    showSystemUI();
                }
            }
        }
    }

    /**
     * isLand changes only here. Other screens learn of the rotation through
     * OrientationChangedEvent; then video size, overlay layout, magicView, the player, the gift
     * popup and the bag popup are switched in that order.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isLand = (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        LogPrint.d(TAG, "onConfigurationChanged: isLand:" + isLand);
        EventBus.getDefault().post(new OrientationChangedEvent(isLand));
        updateVideoSize(isLand);
        updateViewByOrientation(isLand);
        magicView.updateOrientation(isLand);
        if (playFragment != null) {
            playFragment.updateOrientation(isLand);
        }
        updateGiftView(isLand);
        bagPresenter.updateGiftView(isLand);
    }

    /**
     * Measures the pager position when the window gains focus in portrait, once the layout is in
     * place.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !isLand) {
            getPagerPosition();
        }
    }

    /**
     * Landscape goes back to portrait. From portrait the sensor's leaning picks normal or reverse
     * landscape, and the listener's real state is set to match the requested orientation.
     */
    private void changeOrientation() {
        if (isLand) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            orientationListener.setRealState(CustomOrientationListener.State.NOT_LAND);
        } else if (orientationListener.isTendLand()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            orientationListener.setRealState(CustomOrientationListener.State.LAND);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            orientationListener.setRealState(CustomOrientationListener.State.REVERSE_LAND);
        }
    }

    /**
     * Used by the sensor callback to apply the orientation it reports.
     */
    private void changeOrientation(int orientation) {
        setRequestedOrientation(orientation);
    }

    /**
     * Landscape puts magicView back at offset 0, shows the anchor title on the back button, hides
     * tabs, side tools and audience count, and shows the landscape buttons with the bag dot
     * following BagManager. Portrait restores magicView's tab offset, undoes any navigation-bar
     * shrink and reverses the visibility set. Both end by repositioning the red packet and status
     * views and showing the toolbars, which re-arms the auto-hide.
     */
    private void updateViewByOrientation(boolean isLand) {
        if (isLand) {
            magicView.setTranslationX(0);
            backBtn.setText(mAnchor.getTitle());

            showView(tabContainer, false);
            showView(rightToolContainer, false);
            showView(audienceNumTv, false);

            topToolContainer.setBackgroundResource(R.drawable.bg_play_top);
            showView(attentionLandBtn, true);
            showView(effectLandBtn, true);
            showView(danmuSwitchBtn, true);
            showView(giftLandBtn, true);
            showView(bagLandBtn, true);
            if (BagManager.getInstance().isNeedUpdate()) {
                bagLandRemindIv.setVisibility(View.VISIBLE);
            } else {
                bagLandRemindIv.setVisibility(View.GONE);
            }
            showView(bottomToolBg, true);

        } else {
            // Off the chat tab magicView stays parked one screen width to the left, matching
            // onPageScrolled.
            if (currTabPosition != 0) {
                magicView.setTranslationX(-screenWidth);
            }
            // A shrunken root only makes sense in landscape, so rotating to portrait restores full
            // width and no shift.
            if (isRootShrunken) {
                isRootShrunken = false;
                currTranslationX = 0;
                ViewGroup.LayoutParams lp = rootView.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                rootView.setLayoutParams(lp);
                rootView.setTranslationX(0);
            }
            getPagerPosition();
            // Clears any landscape slide of the top bar, since portrait hides it by visibility
            // instead.
            topToolContainer.setTranslationY(0);
            backBtn.setText("");
            showView(tabContainer, true);
            showView(rightToolContainer, true);
            showView(audienceNumTv, true);
            topToolContainer.setBackgroundColor(0);

            showView(attentionLandBtn, false);
            showView(effectLandBtn, false);
            showView(danmuSwitchBtn, false);
            showView(giftLandBtn, false);
            showView(bagLandBtn, false);
            showView(bagLandRemindIv, false);
            showView(bottomToolBg, false);
        }
        updateRedPacketPosition(isLand);
        updateLiveStatusPosition(isLand);
        hideOrShowTool(true);
    }

    /**
     * Measured once: noticePortMarginTop is the pager's window y minus the status bar height, for
     * example 780 - 72 = 708, then handed to magicView. A result of 0 counts as unmeasured and is
     * computed again on the next call.
     */
    private void getPagerPosition() {
        if (noticePortMarginTop == 0) {
            int[] pagerPoint = new int[2];
            gameRoomViewPager.getLocationInWindow(pagerPoint);
            noticePortMarginTop = pagerPoint[1] - DensityUtils.getStatusBarHeight();
            magicView.setNoticePortMarginTop(noticePortMarginTop);
        }
    }

    /**
     * Landscape removes the ALIGN_TOP rule (an anchor of 0 drops it) and uses the landscape top
     * margin; portrait aligns the fireworks view with the top of the tab container plus the
     * portrait margin.
     */
    private void updateRedPacketPosition(boolean isLand) {
        RelativeLayout.LayoutParams redPacketLp = (RelativeLayout.LayoutParams) vYanhuaContainer
                .getLayoutParams();
        if (isLand) {
            redPacketLp.addRule(RelativeLayout.ALIGN_TOP, 0);
            redPacketLp.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.half_yanhua_margin_land_top),
                    0, 0);
        } else {
            redPacketLp.addRule(RelativeLayout.ALIGN_TOP, R.id.id_play_container_layout);
            redPacketLp.setMargins(0, getResources().getDimensionPixelOffset(R.dimen
                    .half_yanhua_margin_port_top), 0, 0);
        }
    }

    /**
     * Landscape centers the status view vertically with no margins; portrait drops the centering
     * and uses a fixed top margin.
     */
    private void updateLiveStatusPosition(boolean isLand) {
        RelativeLayout.LayoutParams liveStatusLp = (RelativeLayout.LayoutParams) liveStatusNoticeView.getLayoutParams();
        if (isLand) {
            liveStatusLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            liveStatusLp.setMargins(0, 0, 0, 0);
        } else {
            liveStatusLp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            liveStatusLp.setMargins(0, getResources().getDimensionPixelOffset(R.dimen
                    .half_live_status_margin_top_port), 0, 0);
        }
    }

    /**
     * Acts only on a real change, so repeated height reports do not repeat the work. Hiding the
     * keyboard re-arms the toolbar auto-hide.
     */
    private void keyboardVisibleChanged(boolean isVisible) {
        if (isKeyboardVisible != isVisible) {
            isKeyboardVisible = isVisible;
            magicView.updateKeyboardVisibility(isKeyboardVisible);
            magicView.updateChatView(isKeyboardVisible);
            if (!isVisible) {
                hideToolDelay();
            }
        }

    }

    /**
     * Handles the gift popup buttons wired in initView after the base class's own click handling.
     * Send checks the selected gift: id 55 closes the popup and opens a LoveConfessionDialog with
     * the anchor's head and nickname, sending the gift with the typed message; any other gift is
     * sent without a message.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.id_gift_recharge:
                clickChargeEvent();
                break;
            // Opens the VIP page of the user center in the web activity.
            case R.id.id_open_vip:
                WebIntentModel intent = new WebIntentModel(getText(R
                        .string.user_center_content_vip).toString(), UrlConfig.MY_CENTERURL_VIP, "", "", "", 0, 0, 0);
                ToActivity.toWebActivity(this, intent);
                break;
            case R.id.id_room_gift_send:
                if (StringUtils.aEqualsb(RoomCacheData.getInstance().getCurSelGiftId(), 55)) {
                    mPopupGiftWindow.dismiss();
                    loveConfessionDialog = new LoveConfessionDialog();
                    loveConfessionDialog.setData(mAnchor.getHead(), mAnchor.getNickname());
                    loveConfessionDialog.show(getSupportFragmentManager(), "loveConfessionDialog");
                    loveConfessionDialog.setSender(new LoveConfessionDialog.Sender() {
                        @Override
                        public void send(String msg) {
                            sendGift(msg);
                        }
                    });
                } else {
                    sendGift(null);
                }
                break;
        }
    }

    /**
     * Recharge needs a logged-in user; otherwise login opens, a login statistic is recorded and
     * the room closes.
     */
    private void clickChargeEvent() {
        if (!LocalUserInfo.isUserInfoValid()) {
            ToActivity.toToLoginActivity(this, 2);
            StatisticalWrapper.getInstance().onEvent(this, "Login", R.string.umeng_Login, R
                    .string.umeng_Login_live_recharge);
            closeActivity();
        } else {
            ToActivity.toRechargeActicity(this);
        }
    }

    /**
     * Does nothing without a selected gift, or when the selected id has no cover in
     * GiftDataManager. Logged-out users go to login and the room closes. A gift whose continuous
     * flag is "1" starts a combo with a click id from the current time and shows the combo view;
     * other gifts use click id 0. This first send is one gift; further combo sends arrive through
     * sendGift(int).
     */
    private void sendGift(@Nullable String message) {
        if (!StringUtils.isEmpty(RoomCacheData.getInstance().getCurSelGiftId())) {
            if (!LocalUserInfo.isUserInfoValid()) {
                ToActivity.toToLoginActivity(this, 2);
                closeActivity();
            } else {
                giftSendClickId = 0;
                GiftItem item = GiftDataManager.getInstance().getCoverById(RoomCacheData.getInstance().getCurSelGiftId());
                if (item != null) {
                    if (item.getContinuous().equals("1")) {
                        giftSendClickId = getClickId();
                        showContinuesSendView();
                        showView(roomGiftContinuesView, true);
                    } else {
                        giftSendClickId = 0;
                    }
                    doSendGift(1, giftSendClickId, message);
                }
            }
        }
    }

    private void showContinuesSendView() {
        roomGiftContinuesView.showGiftContinuesView();
    }

    /**
     * Epoch milliseconds, used as a combo id that stays fixed for one series of sends.
     */
    private long getClickId() {
        Date now = new Date();
        return now.getTime();
    }

    /**
     * Ends a combo: later sendGift(int) calls carry click id 0 until a new continuous gift starts
     * another.
     */
    private void resetMultipleStatus() {
        if (roomGiftContinuesView != null) {
            giftSendClickId = 0;
            roomGiftContinuesView.hideGiftContinuesView();
        }
    }

    /**
     * Requests gift data only when no cache exists, shows the popup at the bottom and, in
     * landscape with a navigation bar, hides the system UI again. For logged-in users the pager,
     * indicator and send button are refreshed afterwards.
     */
    private void clickGiftEvent() {
        if (!LocalUserInfo.isUserInfoValid()) {
            StatisticalWrapper.getInstance().onEvent(this, "Login", R.string.umeng_Login, R.string
                    .umeng_Login_live_sendgift);
            ToActivity.toToLoginActivity(this, 2);

            closeActivity();
        } else {
            if (mPopupGiftWindow != null) {
                getGiftData();
                mPopupGiftWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                if (hasNavigationBar && isLand) {
                    hideSystemUI();
                }
            }
        }
        if (LocalUserInfo.isUserInfoValid()) {
            if (mAnchor != null) {
                refreshGiftView();
            }
        }
    }

    /**
     * Fresh gift data from the manager rebuilds the gift pages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GiftListEvent event) {
        initGiftItemListViewpager();
    }

    /**
     * Enables the send button for any click event. A non-empty gift id different from the current
     * selection becomes the new selection; the posted task ends any running combo and refreshes
     * only the pages whose adapters report a change for the new or previous id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GiftClickEvent event) {
        vGiftSend.setEnabled(true);
        final String preSelectedGiftId = RoomCacheData.getInstance().getCurSelGiftId();
        if (event != null && (giftItemAdapterList != null) && (!StringUtils.isEmpty(event.getGiftId())) &&
                (StringUtils.isEmpty(preSelectedGiftId) || !preSelectedGiftId.equals(event.getGiftId()))) {
            RoomCacheData.getInstance().setCurSelGiftId(event.getGiftId());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (roomGiftContinuesView.getVisibility() == View.VISIBLE) {
                        resetMultipleStatus();
                    }
                    for (int i = 0; i < giftItemAdapterList.size(); i++) {
                        if (giftItemAdapterList.get(i).isNeedUpdate(RoomCacheData.getInstance().getCurSelGiftId(), preSelectedGiftId)) {
                            giftItemAdapterList.get(i).notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    /**
     * Sets the popup height from the orientation's dimension and rebuilds the gift pages with the
     * matching column count; exceptions from the rebuild are printed and ignored.
     */
    private void updateGiftView(boolean isLand) {
        if (mGiftContent != null) {
            ViewGroup.LayoutParams lp = mGiftContent.getLayoutParams();
            if (isLand) {
                lp.height = (int) (getResources().getDimension(R.dimen.room_giftanchor_list_land_height));
            } else {
                lp.height = (int) (getResources().getDimension(R.dimen.room_giftanchor_list_port_height));
            }
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mGiftContent.setLayoutParams(lp);
            try {
                initGiftItemListViewpager();
                refreshGiftView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one RecyclerView page per 8 gifts, with 4 columns in portrait or 8 in landscape. The
     * page count is a ceiling division: 19 gifts give 19 / 8 = 2 plus 1 for the remainder 3, so 3
     * pages, the last holding items 16 to 18. Without a gift cache or with an empty list nothing
     * changes and the previous pages stay.
     */
    private void initGiftItemListViewpager() {
        if (giftItemViewPager != null) {
            int columnNum = isLand ? GIFT_LAND_COLUMN_NUM : GIFT_PORT_COLUMN_NUM;
            if (GiftDataManager.getInstance().hasGiftCache()) {
                List<GiftItem> giftList = GiftDataManager.getInstance().getGiftList(true, mAnchor.getUid());
                if (giftList.size() > 0) {
                    List<View> list = new ArrayList<>();
                    if (giftItemAdapterList == null) {
                        giftItemAdapterList = new ArrayList<>();
                    }
                    // Old adapters are dropped so GiftClickEvent only refreshes adapters of the
                    // pages being built now.
                    giftItemAdapterList.clear();
                    int page = giftList.size() / GIFT_PAGE_SIZE + (giftList.size() % GIFT_PAGE_SIZE > 0 ? 1 : 0);
                    for (int i = 0; i < page; i++) {
                        View gift = getLayoutInflater().inflate(R.layout.room_giftgridview, null, false);
                        RecyclerView subGiftRecyclerView = (RecyclerView) gift.findViewById(R.id.id_gift_sublist);
                        CustomGridLayoutManager lm = new CustomGridLayoutManager(this, columnNum);
                        lm.setOrientation(LinearLayoutManager.VERTICAL);
                        subGiftRecyclerView.setLayoutManager(lm);
                        subGiftRecyclerView.setItemAnimator(new DefaultItemAnimator());
                        GiftItemListAdapter subGiftListAdapter = new GiftItemListAdapter(true);
                        List<GiftItem> pageList;
                        if (i == page - 1) {
                            // In the 19-gift case this sublist covers indexes 16 to 18, and the
                            // loop below adds 5 items to reach 8.
                            pageList = giftList.subList(i * GIFT_PAGE_SIZE, giftList.size());
                            // 最后一页用空礼物补齐
                            for (int j = pageList.size(); j < GIFT_PAGE_SIZE; j++) {
                                GiftItem empty = new GiftItem();
                                pageList.add(empty);
                            }
                        } else {
                            pageList = giftList.subList(i * GIFT_PAGE_SIZE, (i + 1) * GIFT_PAGE_SIZE);
                        }
                        subGiftListAdapter.setDataList(pageList);
                        subGiftRecyclerView.setAdapter(subGiftListAdapter);
                        list.add(gift);
                        giftItemAdapterList.add(subGiftListAdapter);
                    }
                    // The offscreen limit equals the page count, so every page stays built while
                    // the popup is used.
                    giftItemViewPager.setPageTransformer(true, new DefaultTransformer());
                    giftItemViewPager.setAdapter(new BaseViewPagerAdapter(list));
                    giftItemViewPager.setOffscreenPageLimit(list.size());
                }
            }
        }
    }

    /**
     * Asks for gift data only when there is no cache; the answer arrives later as a GiftListEvent.
     */
    private void getGiftData() {
        if (!GiftDataManager.getInstance().hasGiftCache()) {
            GiftDataManager.getInstance().getData();
        }
    }

    /**
     * Both branches show the pager, attach the indicator and show the consume area; the send
     * button is enabled only while a gift is selected.
     */
    private void refreshGiftView() {
        if (mAnchor != null) {
            if (!StringUtils.isEmpty(mAnchor.getUid())) {
                giftItemViewPager.setVisibility(View.VISIBLE);
                giftIndicator.setViewPager(giftItemViewPager);

                vConsume.setVisibility(View.VISIBLE);
            } else {
                giftItemViewPager.setVisibility(View.VISIBLE);

                vConsume.setVisibility(View.VISIBLE);
                giftIndicator.setViewPager(giftItemViewPager);
            }
            if (StringUtils.isEmpty(RoomCacheData.getInstance().getCurSelGiftId())) {
                vGiftSend.setEnabled(false);
            } else {
                vGiftSend.setEnabled(true);
            }
        }
    }

    /**
     * Combo view callback: sends the current gift num times under the running combo id.
     */
    @Override
    public void sendGift(int num) {
        doSendGift(num, giftSendClickId, null);
    }

    /**
     * Refuses to send while the IM connection is down, showing the error text for code 1.
     * Otherwise it posts anchor, room, gift id, click id, count and the optional message. Errcode
     * 0 caches balance, noble experience values and VIP level from the reply, saves them and
     * refreshes the popup balance; a running combo also gets the server's count.
     */
    private void doSendGift(int num, long ClickId, @Nullable String gift_additional_msg) {
        if (!ImCore.getInstance().isConnected()) {
            showTopFloatView(true, ImConst.getErrDes(this, 1));
        } else {
            Map<String, String> map1 = new HashMap<String, String>();
            map1.put("anchor_uid", mAnchor.getUid());
            map1.put("room_uid", mAnchor.getUid());
            // The room uid is sent as both anchor_uid and room_uid.
            map1.put("gid", String.valueOf(RoomCacheData.getInstance().getCurSelGiftId()));
            map1.put("click_id", String.valueOf(ClickId));
            map1.put("gift_num", String.valueOf(num));
            if (!StringUtils.isEmpty(gift_additional_msg)) {
                map1.put("gift_additional_msg", gift_additional_msg);
            }
            RestClient.getInstance().post(UrlConfig.LIVEROOM_GIFTSEND, map1, new HttpHeadResponse<GiftSendResult>(GiftSendResult.class) {
                @Override
                public Object getTag() {
                    return HalfScreenRoomActivity.this.hashCode();
                }

                @Override
                public void onFailure(Exception arg3) {
                    showTopFloatView(true, R.string.room_gift_send_err);
                }

                @Override
                public void onSuccess(int arg0, HttpHead<GiftSendResult> baseJson) {
                    try {
                        if (baseJson.getErrcode() == 0) {
                            GiftSendResult giftData = baseJson.getData();
                            if (giftData != null) {
                                LocalUserInfo.getUserInfo().setMoney(StringUtils.toInt(giftData.getMoney()));
                                LocalUserInfo.getUserInfo().setNoble_exp(giftData.getNoble_exp());
                                LocalUserInfo.getUserInfo().setBefore_noble_exp(giftData.getBefore_noble_exp());
                                LocalUserInfo.getUserInfo().setAfter_noble_exp(giftData.getAfter_noble_exp());
                                LocalUserInfo.getUserInfo().setViplevel(giftData.getViplevel());
                                LocalUserInfo.getInstance().cache2File();
                                updateGiftMoney();
                                if (giftSendClickId > 0) {
                                    roomGiftContinuesView.updateSendNum(giftData.getSend_gift_num());
                                }
                                // The daily target request follows only when the reply asks for
                                // it.
                                if (giftData.isNeedRefreshSmallTarget()) {
                                    dayProgressEvent();
                                }
                            }
                        } else if (11 == baseJson.getErrcode()) {
                            showNoMoneyDialog(R.string.room_giftsend_nomoney);
                        } else {
                            LocalUserInfo.getInstance().handleError
                                    (HalfScreenRoomActivity.this, baseJson.getErrcode());
                            showTopFloatView(true, "" + baseJson.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Posts the send_gift_times target name to the target state endpoint; both callbacks are
     * empty, so the reply is not used here.
     */
    private void dayProgressEvent() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("target_name", "send_gift_times");
        RestClient.getInstance().post(UrlConfig.GET_TARGET_FINISH_STATE, map, new HttpHeadResponse<String>(String.class) {
            @Override
            public Object getTag() {
                return HalfScreenRoomActivity.this.hashCode();
            }

            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onSuccess(int code, HttpHead<String> httpHead) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImRoomSayFeedbackEvent event) {
        if (event != null) {
            String msg = ImCore.getErr(event.getFeedback().getCode(),
                    event.getFeedback().getMessage());
            showTopFloatView(true, msg, 1500);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginOutEvent event) {
        if (event.getMsg() == 2) {
            closeActivity();
        }
    }

    /**
     * The dialog is built on the first call only, so its message and button action come from that
     * first resId; later calls just show it again when it is not already showing. Confirm opens
     * recharge for the two handled resIds, or login when logged out.
     */
    public void showNoMoneyDialog(final int resId) {
        if (appComPopDialog == null) {
            AppComPopDialog.Builder builder = new AppComPopDialog.Builder(this);
            builder.setMessage(getText(resId).toString());
            builder.setTitle("");
            builder.setPositiveButton(getText(R.string.room_giftsend_chongz).toString(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (!LocalUserInfo.isUserInfoValid()) {
                                ToActivity.toToLoginActivity(HalfScreenRoomActivity.this, 2);
                                StatisticalWrapper.getInstance().onEvent(HalfScreenRoomActivity.this, "Login",
                                        R.string.umeng_Login, R.string.umeng_Login_live_recharge);
                                closeActivity();
                            } else if (resId == R.string.room_giftsend_nomoney) {
                                ToActivity.toRechargeActicity(HalfScreenRoomActivity.this);
                            } else if (resId == R.string.room_bet_nogameb) {
                                ToActivity.toRechargeActicity(HalfScreenRoomActivity.this);
                            }
                        }
                    });

            builder.setNegativeButton(getText(R.string.tip_cancel).toString(),
                    new DialogInterface.OnClickListener() {
                        @Override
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

    /**
     * Shows the balance cached in LocalUserInfo, which doSendGift refreshes after each successful
     * send.
     */
    public void updateGiftMoney() {
        if (tvGiftMyMoney != null) {
            tvGiftMyMoney.setText(String.format(getText(R.string.money_amount).toString(), LocalUserInfo.getUserInfo().getMoney()));
        }
    }

    /**
     * Only update type 2 refreshes the balance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateFromPayEvent ev) {
        if (2 == ev.getUpdateType()) {
            updateGiftMoney();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseActivityEvent event) {
        // Finishes only when the event names this exact class, so posts naming other screens pass
        // by.
        if (event != null && getClass().getName().equals(event.getClassName())) {
            finish();
        }
    }

    /**
     * Replaces the intent so getIntentJsonParam reads the new one. A different room uid switches
     * in place through ReToLiveRoomEvent type 3; the same uid, or JSON that parses to null,
     * changes nothing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        String JsonString = getIntentJsonParam();
        if (JsonString != null) {
            Anchor anchor = JSON.parseObject(JsonString, Anchor.class);
            if (anchor != null && !StringUtils.aEqualsb(anchor.getUid(), mAnchor.getUid())) {
                onEventMainThread(new ReToLiveRoomEvent(anchor.getUid(), 3));
            }
        }
    }

    /**
     * Type 2 leaves the chat room, opens the room through toLiveRoom and finishes. Type 3 reuses
     * this activity: it leaves the old chat room, puts the new uid on mAnchor and clears it,
     * resets red packets, player, chat and overlays, then repeats the start sequence of loading
     * state, partial updateAnchor and initData, whose detail reply brings the full refresh. Other
     * types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReToLiveRoomEvent event) {
        if (event != null && mAnchor != null && !StringUtils.isEmpty(event.getRoomuid())) {
            if (event.getRoomType() == 2) {
                // Leaving uses the uid still set on mAnchor, before it is replaced.
                leaveChatRoom(mAnchor.getUid());
                Anchor anchor = new Anchor();
                anchor.setUid(event.getRoomuid());
                ToActivity.toLiveRoom(this, anchor);
                finish();
            } else if (event.getRoomType() == 3) {
                leaveChatRoom(mAnchor.getUid());
                mAnchor.setUid(event.getRoomuid());
                mAnchor.clear();
                if (redPacketTool != null) {
                    redPacketTool.clearData();
                }
                if (playFragment != null) {
                    playFragment.clear();
                }
                if (chatFragment != null) {
                    chatFragment.clear();
                }
                clear();
                showPlayInitMsg();
                updateAnchor(mAnchor, false);
                initData();
            }
        }
    }

    /**
     * Resets the per-room overlays and puts the hot value back to 0.
     */
    private void clear() {
        if (redPacketTool != null) {
            redPacketTool.clearData();
        }
        magicView.clear();
        if (loveConfessionDialog != null) {
            loveConfessionDialog.clear();
        }
        updateHot(0);
    }

    /**
     * Flag 1 marks the room chat as disconnected, which keeps the 15 s join check retrying; flag 2
     * joins the current room again at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImSocketConEvent ev) {
        if (ev != null) {
            if (ev.getFlag() == 1) {
                RoomCore.getInstance().isRoomChatConnect = false;
            } else if (ev.getFlag() == 2) {
                joinChatRoom(mAnchor.getUid());
            }
        }
    }

    /**
     * Mirrors joinChatRoom with a leave message and a new transaction id, but arms no retry.
     */
    private void leaveChatRoom(String roomId) {
        String transactionId = ImCore.genChatTranscationId("leave");
        ImRoomJoin roomJoin = new ImRoomJoin(roomId);
        RoomCore.getInstance().sendMsg(ImJsonTools.genLeaveRoom(JSON
                .toJSONString(roomJoin), transactionId), transactionId);
    }

    /**
     * An offline notice for this room stores the final viewer count and the share URL, shows the
     * absent state and stops playback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImLiveOfflineEvent event) {
        LogPrint.i(TAG, "ImLiveOfflineEvent:" + mAnchor.toString());
        if (event != null && event.getmLiveOffline() != null) {
            if (StringUtils.aEqualsb(event.getmLiveOffline().getRoom_uid(), mAnchor.getUid())
                    && event.getmLiveOffline().getData() != null) {
                mAnchor.setLast_online_nums(event.getmLiveOffline().getData().getViewers());
                mAnchor.setLiveshareurl(event.getmLiveOffline().getData().getShare_url());
                liveStatusNoticeView.updateView(LiveStatusNoticeView.LiveStatus.ANCHOR_ABSENT);
                if (playFragment != null) {
                    playFragment.stopPlay();
                }
            }
        }
    }

    private void closeActivity() {
        finish();
    }

    /**
     * No network stops playback and shows the error state. The first switch to mobile data,
     * tracked by the shared Utils.hasNoticeNetworkChange flag, stops playback and asks the user:
     * confirming starts the video, declining shows the load failure. After that one prompt later
     * mobile switches change nothing here; other states retry through onRetrieve.
     */
    @Override
    public void onClientNetStatusChanged(int nClientNetStatus) {
        LogPrint.d(TAG, "onClientNetStatusChanged:" + nClientNetStatus);
        if (ClientNetStatus.INSTANCE.isNetUnavailable()) {
            playFragment.stopPlay();
            liveStatusNoticeView.updateView(LiveStatusNoticeView.LiveStatus.ERROR_NET);
        } else if (ClientNetStatus.INSTANCE.isMobileNet()) {
            if (!Utils.hasNoticeNetworkChange) {
                Utils.hasNoticeNetworkChange = true;
                liveStatusNoticeView.updateView(LiveStatusNoticeView.LiveStatus.LOADING);
                if (playFragment != null) {
                    playFragment.stopPlay();
                }
                AppComPopDialog.Builder builder = new AppComPopDialog.Builder(this);
                builder.setTitle(getString(R.string.mobile_net_notice_title));
                builder.setMessage(getString(R.string.mobile_net_notice_content));
                builder.setPositiveButton(getText(R.string.mobile_net_notice_positive).toString(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (playFragment != null) {
                                    playFragment.startVideo();
                                }
                            }
                        });
                builder.setNegativeButton(getText(R.string.mobile_net_notice_negative).toString(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                liveStatusNoticeView.updateView(LiveStatusNoticeView.LiveStatus.LOAD_FAIL);
                            }
                        });
                AppComPopDialog appComPopDialog = builder.create();
                appComPopDialog.show();
            }
        } else {
            onRetrieve();
        }
    }

    /**
     * Shows loading and asks the player for a fresh stream URL; used by the status view's retry
     * action and by network recovery.
     */
    @Override
    public void onRetrieve() {
        liveStatusNoticeView.updateView(LiveStatusNoticeView.LiveStatus.LOADING);
        if (playFragment != null) {
            playFragment.refreshLiveUrl();
        }
    }

    @Override
    public void onVideoStart() {
        liveStatusNoticeView.updateView(LiveStatusNoticeView.LiveStatus.LOAD_SUCCESS);
    }

    /**
     * Stops the player before showing the failure state, so a retry starts from a stopped player.
     */
    @Override
    public void onVideoError() {
        if (playFragment != null) {
            playFragment.stopPlay();
        }
        liveStatusNoticeView.updateView(LiveStatusNoticeView.LiveStatus.LOAD_FAIL);
    }

    @Override
    public void onVideoReLoad() {
        // Shows the loading state while the player loads again.
        liveStatusNoticeView.updateView(LiveStatusNoticeView.LiveStatus.LOADING);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard observer is detached while paused, so keyboard changes in that time are not
        // reported here.
        keyboardHeightProvider.setKeyboardHeightObserver(null);
        //在PAUSE停止，RESUME恢复
        orientationListener.disable();
    }

    @Override
    public void onResume() {
        super.onResume();
        keyboardHeightProvider.setKeyboardHeightObserver(this);
        orientationListener.enable();
    }

    /**
     * Cancels every request tagged with this activity's hashCode, leaves the chat room and marks
     * it disconnected, stops event delivery, then releases tools, presenters and bindings.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the getTag of every HttpHeadResponse in this class.
        RestClient.getInstance().cancel(hashCode());
        leaveChatRoom(mAnchor.getUid());
        // Cleared so a later room starts from a disconnected state.
        RoomCore.getInstance().isRoomChatConnect = false;
        EventBus.getDefault().unregister(this);
        clearDataAndView();
        connectChatRoom = null;
        if (redPacketTool != null) {
            redPacketTool.clear();
        }
        if (keyboardHeightProvider != null) {
            keyboardHeightProvider.dismiss();
            keyboardHeightProvider.clear();
        }
        if (ringListenerTool != null) {
            ringListenerTool.unregisterReceiver(this);
        }
        // Hot words are cleared in the shared manager when the room closes.
        HotWordsManager.getInstance().clear();
        magicView.unBind();
        bagPresenter.clear();
        playCompanionPresenter.unSubscribe();
        ButterKnife.unbind(this);
    }

    /**
     * Clears the overlay and the user popup presenter's state.
     */
    private void clearDataAndView() {
        magicView.clear();
        if (userPopPresenter != null) {
            userPopPresenter.clear();
        }

    }

    /**
     * In landscape back first closes an open hot-word list and hides the toolbars, otherwise it
     * returns to portrait; only portrait leaves through the default handling.
     */
    @Override
    public void onBackPressed() {
        if (isLand) {
            if (magicView.isShowHotWords()) {
                magicView.updateHotWordListView(false);
                hideOrShowTool(false, false);
            } else {
                changeOrientation();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Red packet dialogs restore immersive mode when dismissed, in either orientation.
     */
    private class RedPacketDialogDismissListener implements DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            hideSystemUI();
        }
    }

    /**
     * The id only tags which popup the listener serves: R.layout.room_giftcontainer marks the gift
     * popup, whose dismissal also ends a running combo; other values, such as the bag popup's 0,
     * do not. Both hide the system UI again in landscape with a navigation bar.
     */
    private class DialogOnDismiss implements PopupWindow.OnDismissListener {
        private final int id;

        private DialogOnDismiss(int id) {
            this.id = id;
        }

        @Override
        public void onDismiss() {
            if (hasNavigationBar && isLand) {
                hideSystemUI();
            }
            if (id == R.layout.room_giftcontainer) {
                resetMultipleStatus();
            }
        }
    }
}
