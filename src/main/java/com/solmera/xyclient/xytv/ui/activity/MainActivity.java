/*
 * Runs the app's main screen: a bottom bar of four tabs, where the home tab shows a swipeable
 * pager of four content fragments and the other three tabs show fragments created on first use and
 * then toggled with hide and show transactions. onCreate binds the views, builds tabs and pager in
 * initView, then starts startup work in initData: push id, IM, location, gift, bag, hot-word and
 * bar data, delayed intent routing, an update check and permission requests. It registers with
 * EventBus last. Login, logout, unread counts, update and share events from elsewhere update this
 * screen, and the download callbacks keep progress notification 1 current. curHomeTabIndex records
 * the shown tab, so tapping it again scrolls its content to the start instead of switching.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.PushManager;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.SrvConfigWrapper;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.event.AppVersionEvent;
import com.solmera.xyclient.xytv.core.event.BackEvent;
import com.solmera.xyclient.xytv.core.event.BarInitEvent;
import com.solmera.xyclient.xytv.core.event.LoginEvent;
import com.solmera.xyclient.xytv.core.event.LoginOutEvent;
import com.solmera.xyclient.xytv.core.event.ShowShareEvent;
import com.solmera.xyclient.xytv.core.event.im.ImSocketConEvent;
import com.solmera.xyclient.xytv.core.event.im.ImUnReadChangeEvent;
import com.solmera.xyclient.xytv.core.event.im.ImUserInfoUpdateEvent;
import com.solmera.xyclient.xytv.core.im.ImCore;
import com.solmera.xyclient.xytv.core.im.ImMsgCache;
import com.solmera.xyclient.xytv.core.im.db.MessageSqliteHelper;
import com.solmera.xyclient.xytv.core.im.dm.DMCore;
import com.solmera.xyclient.xytv.core.push.PushEntity;
import com.solmera.xyclient.xytv.core.statistical.StatisticalWrapper;
import com.solmera.xyclient.xytv.download.DownloadEventReceiver;
import com.solmera.xyclient.xytv.download.DownloadManager;
import com.solmera.xyclient.xytv.download.DownloadTask;
import com.solmera.xyclient.xytv.download.IHttpDownloadNotify;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.framework.fragment.BaseFragment;
import com.solmera.xyclient.xytv.framework.view.PagerSlidingTabStrip;
import com.solmera.xyclient.xytv.manager.BagManager;
import com.solmera.xyclient.xytv.manager.BarManager;
import com.solmera.xyclient.xytv.manager.GiftDataManager;
import com.solmera.xyclient.xytv.manager.HotWordsManager;
import com.solmera.xyclient.xytv.manager.MyActivityManager;
import com.solmera.xyclient.xytv.manager.RequestManager;
import com.solmera.xyclient.xytv.net.ClientNet.ClientNetStatus;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.AdBean;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.BuluoNumBean;
import com.solmera.xyclient.xytv.net.http.bean.CommonJumpItem;
import com.solmera.xyclient.xytv.net.http.bean.GiveVipConfig;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.SignConfig;
import com.solmera.xyclient.xytv.ui.adapter.SlidTabViewPagerAdapter;
import com.solmera.xyclient.xytv.ui.bean.FragmentTabItem;
import com.solmera.xyclient.xytv.ui.bean.WebIntentModel;
import com.solmera.xyclient.xytv.ui.dialog.AppComPopDialog;
import com.solmera.xyclient.xytv.ui.dialog.IdentifyingDialog;
import com.solmera.xyclient.xytv.ui.dialog.SignDialog;
import com.solmera.xyclient.xytv.ui.dialog.SignObtainDialog;
import com.solmera.xyclient.xytv.ui.dialog.VipObtainDialog;
import com.solmera.xyclient.xytv.ui.fragment.HomeAttentionFragment;
import com.solmera.xyclient.xytv.ui.fragment.HomeGameFragment;
import com.solmera.xyclient.xytv.ui.fragment.HomeHotFragment;
import com.solmera.xyclient.xytv.ui.fragment.MatchFragment;
import com.solmera.xyclient.xytv.ui.fragment.WebFragment;
import com.solmera.xyclient.xytv.ui.fragment.bar.BarFragment;
import com.solmera.xyclient.xytv.ui.fragment.usercenter.MyUserFragment;
import com.solmera.xyclient.xytv.ui.notification.DownloadNotificationBuilder;
import com.solmera.xyclient.xytv.ui.notification.NotificationManager;
import com.solmera.xyclient.xytv.ui.view.HomeBottomTabView;
import com.solmera.xyclient.xytv.ui.view.popwindow.OnPopMenuItemClickEvent;
import com.solmera.xyclient.xytv.ui.view.popwindow.PopupLiveSelector;
import com.solmera.xyclient.xytv.update.ApkUpdate;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.user.UserInfo;
import com.solmera.xyclient.xytv.utils.ACache;
import com.solmera.xyclient.xytv.utils.DensityUtils;
import com.solmera.xyclient.xytv.utils.FeedbackUtils;
import com.solmera.xyclient.xytv.utils.FileUtils;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.PermissionUtils;
import com.solmera.xyclient.xytv.utils.ShareUtils;
import com.solmera.xyclient.xytv.utils.SharedPreferenceUtil;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.Utils;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as listener for pager page changes, download events, location updates and the live selector
 * menu; the location and download registrations are undone in onDestroy.
 */
public class MainActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, IHttpDownloadNotify, TencentLocationListener, OnPopMenuItemClickEvent {
    /**
     * Intent extra holding an ad as JSON; handleIntent turns it into an Anchor and routes it
     * through the common jump handler.
     */
    public static final String EXTRA_AD = "extra_ad_key";

    /**
     * Start types passed to getStartLiveLimits; they pick the limits URL and which screen opens
     * when the request allows it.
     */
    public static final int LIVE_START_GAME = 0;
    public static final int LIVE_START_JOY = 1;

    /**
     * mLevel starts as LEVELS[DEFAULT], that is LEVELS[2] = 3, and that value is passed as the
     * request level in startLocation.
     */
    private static final int DEFAULT = 2;
    private static final int[] LEVELS = {0, 1, 3, 4};
    /**
     * Indexes into mTabItems, matching the order initView adds the tab views, and the values
     * stored in curHomeTabIndex.
     */
    private static final int TAB_HOME = 0;
    private static final int TAB_BAR = 1;
    private static final int TAB_ATTENTION = 2;
    private static final int TAB_ME = 3;
    /**
     * Pager position of the second page added in initView, the HomeHotFragment page, used by
     * toHomeHot.
     */
    private static final int TAB_HOT_POSITION = 1;

    @Bind(R.id.id_me_notice_bar)
    TextView barUnreadNumTv;

    @Bind(R.id.id_home_container_layout)
    View tab_home_containner;

    @Bind(R.id.home_bottom_layout)
    View home_bottom_containner;

    /**
     * Tab fragments are created the first time their tab is shown and kept afterwards; null means
     * that tab has not been opened yet.
     */
    private BarFragment barFragment;

    private BaseFragment fragmentsMe, fragmentAttention;
    private FragmentManager fragmentManager;
    /**
     * Tab views indexed by the TAB_ constants; showTabItem sets alpha 1 on the selected one and 0
     * on the other three.
     */
    private List<HomeBottomTabView> mTabItems = new ArrayList<>();
    /**
     * Starts at -1, which matches no tab, so the first showTabItem call always runs the full
     * switch path instead of the repeat-tap path.
     */
    private int curHomeTabIndex = -1;
    /**
     * Time of the last back press that showed the exit hint; a second press within 2000 ms of it
     * exits the process.
     */
    private long exitTime = 0L;
    /**
     * Set once the update dialog has been shown, so further AppVersionEvents do not show it again
     * for this activity instance.
     */
    private boolean isUpdateShowed = false;
    /**
     * True while a start-live limits request is in flight, so repeated menu taps send no second
     * request; both callbacks of getStartLiveLimits clear it.
     */
    private boolean isGettingLimits = false;

    @Bind(R.id.id_verison_guide_img)
    ImageView mGuideView;

    /** 首页tab  */
    @Bind(R.id.id_home_top_slidtab)
    PagerSlidingTabStrip mHomeSlidingTabStrip;
    @Bind(R.id.id_tag_iv)
    ImageView tagIv;
    @Bind(R.id.id_home_viewpager)
    ViewPager mHomeViewpager;
    /**
     * Adapter for the home pager; its count and items are read by setColumnSelIndex and by the
     * first-login page choice.
     */
    private SlidTabViewPagerAdapter mHomeSlidTabAdapter;


    /**
     * Kept so stopLocation can remove this activity's location updates after a fix or in
     * onDestroy.
     */
    private TencentLocationManager mLocationManager;
    private int mLevel = LEVELS[DEFAULT];

    /**
     * Last fix as "lat|lng" and address parts joined by '|'; both stay empty until the first
     * successful fix and are sent to LocalUserInfo again after login.
     */
    private String jwl = "";
    private String addr = "";
    /**
     * Step of the bar-tab guide: at 1 a tap shows the second image and moves to 2, at 2 a tap
     * hides the guide and resets to 1.
     */
    private int barCount = 1;

    @Bind(R.id.id_me_notice_news)
    TextView tvUnreadNewNum;
    /**
     * Preference key under which the time of a successful sign-in is stored.
     */
    public final String SIGN_KEY = "sign_key";
    /**
     * Step of the main guide sequence, advanced by onClickGuide from 1 through 4.
     */
    private int giudeCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSystemBarMode = SystemBarMode.COLORED;
        super.onCreate(savedInstanceState);
        // The layout must be set and bound before initView and initData, which both use the bound
        // fields.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        initView();
        initData();
        // Registration comes after setup so no subscriber method runs before the views are bound;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * Reads the current intent. A push payload with a class name for client "Android" opens that
     * screen and returns; otherwise an ad extra is turned into a jump. Parse errors in either part
     * are logged and ignored.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            //推送的json字符串
            String pushData = intent.getStringExtra("push_data");
            LogPrint.i(TAG, "pushData =" + pushData);
            if (!StringUtils.isEmpty(pushData)) {
                try {
                    PushEntity pushEntity = JSON.parseObject(pushData, PushEntity.class);
                    // All conditions must hold; a payload with no class name, another client value
                    // or no application context falls through to the ad check below.
                    if (null != pushEntity && Utils.applicationContext != null && !StringUtils.isEmpty(pushEntity.getClassName()) && StringUtils.aEqualsb(pushEntity.getClient(), "Android")) {
                        ToActivity.startActivity(this, pushEntity.getClassName(), pushEntity.getParam(), Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Returning here skips the ad extra, so a push payload wins when both
                        // extras are present.
                        return;
                    }
                } catch (Exception e) {
                    LogPrint.e(TAG, e);
                }
            }
            //如果是广告的角标跳转
            String adJsonStr = intent.getStringExtra(EXTRA_AD);
            if (!StringUtils.isEmpty(adJsonStr)) {
                try {
                    AdBean adBean = JSON.parseObject(adJsonStr, AdBean.class);
                    // Only uid, jump type, jump URL and video id are copied from the ad into the
                    // Anchor that the jump item is built from.
                    Anchor anchor = new Anchor();
                    anchor.setUid(adBean.getUid());
                    anchor.setJump_type(adBean.getJump_type());
                    anchor.setJump_url(adBean.getJump_url());
                    anchor.setVideoid(adBean.getVideoid());
                    ToActivity.toActivityByJumpItem(this, new CommonJumpItem(anchor));
                } catch (Exception e) {
                    LogPrint.d(TAG, e);
                }
            }
        }
    }

    /**
     * Builds the bottom tab bar with theme-specific icons, the home pager and its tab strip, picks
     * the starting page and shows the home tab. It reads the bound fields, so it must run after
     * ButterKnife.bind.
     */
    @Override
    protected void initView() {
        super.initView();
        hideTopBarLeftImg();
        fragmentManager = getSupportFragmentManager();
        HomeBottomTabView tabHome = (HomeBottomTabView) findViewById(R.id.id_home_tab_item_home);
        HomeBottomTabView tabBar = (HomeBottomTabView) findViewById(R.id.id_home_tab_item_bar);
        HomeBottomTabView tabAttention = (HomeBottomTabView) findViewById(R.id.id_home_tab_item_friends);
        HomeBottomTabView tabMe = (HomeBottomTabView) findViewById(R.id.id_home_tab_item_me);
        ImageView btnLive = (ImageView) findViewById(R.id.id_home_bottom_btn_live);
        home_bottom_containner.setBackgroundResource(R.color.white);
        // themType 1 and 2 select alternative icon sets, selected text colours, live button and
        // top bar backgrounds; any other value keeps what the layout defines.
        if (1 == SrvConfigWrapper.themType) {
            tabHome.setIcon(R.drawable.bg_home_home_n1, R.drawable.bg_home_home_p1);
            tabHome.setTextColorSelect(getResources().getColor(R.color.app_base_color_christmas));
            tabBar.setIcon(R.drawable.bg_home_game_n1, R.drawable.bg_home_game_p1);
            tabBar.setTextColorSelect(getResources().getColor(R.color.app_base_color_christmas));
            tabAttention.setIcon(R.drawable.bg_home_friends_n1, R.drawable.bg_home_friends_p1);
            tabAttention.setTextColorSelect(getResources().getColor(R.color.app_base_color_christmas));
            tabMe.setIcon(R.drawable.bg_home_me_n1, R.drawable.bg_home_me_p1);
            tabMe.setTextColorSelect(getResources().getColor(R.color.app_base_color_christmas));
            btnLive.setImageResource(R.drawable.bg_btn_home_bottom_live1);
            setTopbarBg(R.drawable.bg_christmas_top);

        } else if (2 == SrvConfigWrapper.themType) {
            tabHome.setIcon(R.drawable.bg_home_home_n2, R.drawable.bg_home_home_p2);
            tabHome.setTextColorSelect(getResources().getColor(R.color.app_base_color_christmas));
            tabBar.setIcon(R.drawable.bg_home_game_n2, R.drawable.bg_home_game_p2);
            tabBar.setTextColorSelect(getResources().getColor(R.color.app_base_color_christmas));
            tabAttention.setIcon(R.drawable.bg_home_friends_n2, R.drawable.bg_home_friends_p2);
            tabAttention.setTextColorSelect(getResources().getColor(R.color.app_base_color_christmas));
            tabMe.setIcon(R.drawable.bg_home_me_n2, R.drawable.bg_home_me_p2);
            tabMe.setTextColorSelect(getResources().getColor(R.color.app_base_color_christmas));
            btnLive.setImageResource(R.drawable.bg_btn_home_bottom_live2);
            setTopbarBg(R.drawable.bg_newyear_top);
        }
        // The add order must match TAB_HOME, TAB_BAR, TAB_ATTENTION and TAB_ME, because
        // showTabItem indexes this list by those constants.
        mTabItems.add(tabHome);
        mTabItems.add(tabBar);
        mTabItems.add(tabAttention);
        mTabItems.add(tabMe);

        //home tab
        List<FragmentTabItem> mHomeFragmentList = new ArrayList<>();
        // Pager pages in positions 0 to 3; TAB_HOT_POSITION, home_default_selected and the
        // first-login choice all index into this list.
        mHomeFragmentList.add(new FragmentTabItem(getText(R.string.home_top_tab_game).toString(), new HomeGameFragment()));
        mHomeFragmentList.add(new FragmentTabItem(getText(R.string.home_top_tab_hot).toString(), new HomeHotFragment()));
        mHomeFragmentList.add(new FragmentTabItem(getText(R.string.home_top_tab_play).toString(), WebFragment.newInstance(new WebIntentModel.Builder(UrlConfig.PLAY_COMPANION).setShowInTopLayer(true).create())));
        mHomeFragmentList.add(new FragmentTabItem(getText(R.string.home_bot_tab_game).toString(), new MatchFragment()));
        //viewpager每次预加载的页数
        mHomeViewpager.setOffscreenPageLimit(mHomeFragmentList.size());
        mHomeSlidTabAdapter = new SlidTabViewPagerAdapter(getSupportFragmentManager(), null);
        mHomeViewpager.setAdapter(mHomeSlidTabAdapter);
        mHomeViewpager.addOnPageChangeListener(this);
        mHomeSlidingTabStrip.setViewPager(mHomeViewpager);
        mHomeSlidTabAdapter.setList(mHomeFragmentList);
        mHomeSlidingTabStrip.setTextColorStateListResource(R.drawable.home_topsingle_textcolor);
        // First login opens the last page (count 4 gives index 3) and clears the flag so it
        // happens once; otherwise home_default_selected 1 or 0 selects page 1 or 0, and any other
        // value leaves the pager on its initial page.
        if (LocalUserInfo.getUserInfo().getFirstlogin() == 1){
            LocalUserInfo.getUserInfo().setFirstlogin(0);
            mHomeViewpager.setCurrentItem(mHomeSlidTabAdapter.getCount()-1);
        } else if (LocalUserInfo.getUserInfo().getHome_default_selected() == 1) {
            mHomeViewpager.setCurrentItem(1);
        } else if (LocalUserInfo.getUserInfo().getHome_default_selected() == 0) {
            mHomeViewpager.setCurrentItem(0);
        }
        // The strip's right edge is only known after layout, so the tag image is placed then: left
        // margin = strip right - tab_padding + 3 dp, e.g. 600 - 24 + 6 = 582 px at density 2. The
        // listener removes itself so this runs once.
        mHomeSlidingTabStrip.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        RelativeLayout.LayoutParams tagLp = (RelativeLayout.LayoutParams) tagIv.getLayoutParams();
                        tagLp.setMargins(mHomeSlidingTabStrip.getRight() - getResources().getDimensionPixelSize(R.dimen.tab_padding) + DensityUtils.dp2px(MainActivity.this, 3),
                                tagLp.topMargin, 0, 0);
                        tagIv.setVisibility(View.VISIBLE);
                        mHomeSlidingTabStrip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
        // curHomeTabIndex is still -1 here, so the full home switch runs and the tab alphas are
        // set.
        showTabItem(0);
    }

    public void toHome() {
        showTabItem(TAB_HOME);
    }

    /**
     * Selects the hot page with init false, so its fragment is also asked to jump to its start,
     * then makes sure the home tab is shown.
     */
    public void toHomeHot() {
        setColumnSelIndex(TAB_HOT_POSITION, false);
        showTabItem(TAB_HOME);
    }

    /**
     * 跳转到首页的某个item下面
     *
     * @param index 首页的tab
     * @param init  true,只是修改PagerSlidingTabStrip的位置和viewpager的item位置,  false,会调用Fragment的刷新操作
     */
    public void setColumnSelIndex(final int index, boolean init) {
        // The requested page is capped at getCount(), and the refresh only runs for an index
        // inside 0..count-1. Example with 4 pages: index 5 passes 4 to setCurrentItem, which the
        // pager limits to its last page, and no fragment is refreshed. Exceptions from the pager
        // or the cast are caught and logged.
        try {
            if (mHomeViewpager != null) {
                mHomeViewpager.setCurrentItem(Math.min(index, mHomeSlidTabAdapter.getCount()));
                if (!init) {
                    //get selected fragment
                    if (mHomeSlidTabAdapter.getCount() > 0 && index >= 0 && index < mHomeSlidTabAdapter.getCount()) {
                        BaseFragment baseFragment = (BaseFragment) mHomeSlidTabAdapter.getItem(index);
                        if (null != baseFragment) {
                            baseFragment.jumpToStart();
                        }
                    }

                }
            }
        } catch (Exception e) {
            LogPrint.e(TAG, e);
        }
    }


    /**
     * Starts the startup work: the main guide or the activity dialogs, a 10 s push-id task,
     * download listening, IM setup, location, data managers, the user refresh and a 2 s task for
     * intents, push id, update check and permissions.
     */
    @Override
    protected void initData() {
        super.initData();
        //引导图
        String version_guide_value = ACache.get(this).getAsString("version_guide_2.0.5");
        if (version_guide_value != null && version_guide_value.trim().equals("1")) {
            showView(mGuideView, false);
            initActDialog();
        } else {
            ACache.get(this).put("version_guide_2.0.5", "1");
            ImageLoader.loadImg(mGuideView, R.drawable.img_guide1);
            showView(mGuideView, true);
        }
        //delay open getui push func
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String cid = PushManager.getInstance().getClientid(Utils.applicationContext);
                if (!StringUtils.isEmpty(cid) && StringUtils.isEmpty(Utils.push_cid) && !StringUtils.isEmpty(Utils.getIMEI(Utils.applicationContext))) {
                    Utils.push_cid = cid;
                    RestClient.getInstance().updateHeaderDID(cid + "_" + Utils.getIMEI(Utils.applicationContext));
                }
            }
        }, 1000 * 10);

        //Init the download function
        DownloadManager.getInstance().loadData();
        // This activity receives download callbacks from here on; onDestroy removes it again.
        DownloadEventReceiver.getInstance().RegisiterHttpDownloadEventListener(this);

        // Queued on handler rather than run inline, so IM initialisation and the request check
        // happen after the current onCreate pass.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ImCore.getInstance().initialize(MainActivity.this);
                RequestManager.getInstance().checkUserReqInfo();
            }
        });

        //获取位置
        startLocation();

        //used for http request gift list
        GiftDataManager.getInstance().getData();

        //获取背包礼物数据
        BagManager.getInstance().getData(false);

        //init hot words
        HotWordsManager.getInstance().getData();

        getUsersInfo();

        BarManager.INSTANCE.getData();
        // This task runs at 2 s, before the 10 s push-id task, so updateChannelId sends nothing
        // here if Utils.push_cid is still empty at that point.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                //handle intent not ASAP
                handleIntent();
                //init push cid
                updateChannelId();
                //初始化检查更新
                ApkUpdate.GetRemoteApkVerion(false);

                if (Build.VERSION.SDK_INT >= 23) {
                    PermissionUtils.checkAndRequestPermissions(MainActivity.this);
                }
            }
        }, 2000);

        // Cleared again in onDestroy.
        Utils.isMainActivityOpen = true;
    }


    /**
     * Only for a logged-in user: current_action 1 fetches the sign-in config when a push id exists
     * and daily_sign is 1, current_action 2 checks the free VIP status, and any other value shows
     * nothing.
     */
    private void initActDialog() {
        if (LocalUserInfo.isUserInfoValid()) {
            //设置用户信息
            FeedbackUtils.getInstance(this).setUserInfo(this, LocalUserInfo.getUserInfo());
            LogPrint.d(TAG, "SrvConfigWrapper.daily_sign =" + SrvConfigWrapper.daily_sign + " ,SrvConfigWrapper.current_action =" + SrvConfigWrapper.current_action);
            if (SrvConfigWrapper.current_action == 1) {
                //获取签到配置
                if (!StringUtils.isEmpty(Utils.push_cid) && SrvConfigWrapper.daily_sign == 1) {
                    initSign();
                }
            } else if (SrvConfigWrapper.current_action == 2) {
                initGiveVip();
            }
        }
    }

    /**
     * 获取赠送vip信息
     */
    private void initGiveVip() {
        // Shows the VIP dialog only when the response has errcode 0 and the returned status is 0;
        // failures are only logged.
        RestClient.getInstance().get(UrlConfig.GIVE_VIP_SELF_STATUS, null,
                new HttpHeadResponse<GiveVipConfig>(GiveVipConfig.class) {
                    @Override
                    public void onFailure(Exception exception) {
                        LogPrint.e(TAG, exception);
                    }

                    @Override
                    public void onSuccess(int statusCode, HttpHead<GiveVipConfig> basejson) {
                        if (basejson != null && basejson.getErrcode() == 0) {
                            GiveVipConfig giveVipConfig = basejson.getData();
                            if (giveVipConfig.getStatus() == 0) {
                                VipObtainDialog vipObtainDialog = new VipObtainDialog(MainActivity.this, R.style.givevip_anim_dialog);
                                vipObtainDialog.show();
                            }
                        }
                    }
                });
    }

    /**
     * 初始化签到
     */
    private void initSign() {
        // The sign dialog appears only for errcode 0, a config with a nonzero sign_day and a list
        // of at least 7 entries; every other answer is dropped without a message.
        RestClient.getInstance().post(UrlConfig.SEVEN_SIGN_CONFIG, null,
                new HttpHeadResponse<SignConfig>(SignConfig.class) {
                    @Override
                    public void onFailure(Exception exception) {
                        LogPrint.e(TAG, exception);
                    }

                    @Override
                    public void onSuccess(int statusCode, HttpHead<SignConfig> basejson) {
                        if (basejson != null && 0 == basejson.getErrcode()) {
                            SignConfig signConfig = basejson.getData();
                            if (signConfig != null && signConfig.getSign_day() != 0) {
                                if (signConfig.getList() != null && signConfig.getList().size() >= 7) {
                                    showSignDialog(signConfig);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * On success the dialog closes, the current time is saved under SIGN_KEY and a result dialog
     * shows desc; on failure desc is shown in the top float view for 2 s and the sign dialog stays
     * open.
     */
    private void showSignDialog(SignConfig signConfig) {
        final SignDialog signDialog = SignDialog.newInstance(signConfig);
        signDialog.show(getSupportFragmentManager(), "SignDialog");
        signDialog.setOnFinishSignListner(new SignDialog.OnFinishSignListner() {
            @Override
            public void onSigned(boolean isSuccessful, String desc) {
                if (isSuccessful) {
                    signDialog.dismiss();
                    //存储签到 的时间
                    SharedPreferenceUtil.commitLong(SIGN_KEY, System.currentTimeMillis());
                    SignObtainDialog.newInstance(desc).show(getSupportFragmentManager(), "SignObtainDialog");
                } else {
                    showTopFloatView(true, desc, 2000);
                }
            }
        });
    }


    /**
     * 刷新用户信息
     */
    private void getUsersInfo() {
        // Refreshes the stored user only when logged in, the response has errcode 0, the activity
        // is still valid and the returned uid is the local user's; request failures are ignored.
        if (LocalUserInfo.isUserInfoValid()) {
            Map<String, String> map1 = new HashMap<>();
            map1.put("uid", LocalUserInfo.getUserInfo().getUid());
            RestClient.getInstance().get(UrlConfig.GET_USERINFO, map1, new HttpHeadResponse<UserInfo>(UserInfo.class) {
                @Override
                public void onFailure(Exception exception) {
                }

                @Override
                public void onSuccess(int statusCode, HttpHead<UserInfo> basejson) {
                    if (null != basejson && basejson.getErrcode() == 0 && isActivityValid()) {
                        UserInfo refreshUserInfo = basejson.getData();
                        if (null != refreshUserInfo) {
                            Log.i(TAG, "onSuccess:getUserVipInfo" + refreshUserInfo.toString());
                            if (LocalUserInfo.getInstance().isMy(refreshUserInfo.getUid())) {
                                LocalUserInfo.getInstance().updateUserInfo(refreshUserInfo);
                                LocalUserInfo.getInstance().setUpdateWithoutFlag(8);

                            }
                        }
                    }
                }
            });

        }
    }

    /**
     * Requests coordinates in the GCJ-02 system every 5000 ms at level mLevel; onLocationChanged
     * stops the updates after the first successful fix, so normally one result is used.
     */
    private void startLocation() {
        // 创建定位请求
        mLocationManager = TencentLocationManager.getInstance(this);
        mLocationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
        TencentLocationRequest request = TencentLocationRequest.create().setInterval(5000).setRequestLevel(mLevel);
        mLocationManager.requestLocationUpdates(request, this);
        StatisticalWrapper.getInstance().onEvent(this, "LocationSwich", R.string.umeng_LocationSwich, R.string.umeng_LocationSwich_open);
    }

    /**
     * The View parameter is not read, so the code in this class passes null.
     */
    public void stopLocation(View view) {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int errorCode, String reason) {
        // Results other than ERROR_OK are ignored, and updates keep coming until one succeeds or
        // onDestroy stops them.
        if (errorCode == TencentLocation.ERROR_OK) {
            try {

                double latitude = tencentLocation.getLatitude();
                double longitude = tencentLocation.getLongitude();
                String nation = tencentLocation.getNation();
                String province = tencentLocation.getProvince();
                String city = tencentLocation.getCity();
                String district = tencentLocation.getDistrict();
                String town = tencentLocation.getTown();
                String village = tencentLocation.getVillage();
                String street = tencentLocation.getStreet();
                String streetNo = tencentLocation.getStreetNo();
                // Example: latitude 31.2 and longitude 121.5 give "31.2|121.5". The address joins
                // eight parts with '|', and string concatenation turns any null part into the text
                // "null".
                jwl = String.valueOf(latitude) + "|" + String.valueOf(longitude);
                addr = nation + "|" + province + "|" + city + "|" + district + "|" + town + "|" + village + "|" + street + "|" + streetNo;
                stopLocation(null);

                // City falls back to province when empty; the address is updated only if one of
                // them is non-empty, while the location strings are always updated.
                if (StringUtils.isEmpty(city)) {
                    city = province;
                }
                if (!StringUtils.isEmpty(city)) {
                    LocalUserInfo.getInstance().updateAddress(city);
                }
                LocalUserInfo.getInstance().updateLocation(addr, jwl);
            } catch (Exception e) {
                LogPrint.e(TAG, e);
            }
        }
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    @Override
    protected void onDestroy() {
        // Location updates are stopped first so no fix arrives for a destroyed activity.
        stopLocation(null);
        super.onDestroy();
        // The bound fields are null after unbind; unregistering from EventBus right after stops
        // later events that would use them.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        DownloadEventReceiver.getInstance().UnRegisiterHttpDownloadEventListener(this);
        Utils.isMainActivityOpen = false;
    }

    /**
     * The event carries the object that renders the unread count into the news badge; afterwards
     * the IM cache is asked to fill in missing user info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImUnReadChangeEvent ev) {
        if (ev != null && ev.getImReadChange() != null) {
            ev.getImReadChange().showUnreadView(tvUnreadNewNum);
        }
        ImMsgCache.getInstance().checkEmptyUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImSocketConEvent imSocketConEvent) {
        // Only flag 2 triggers a pull of the newest system messages.
        if (imSocketConEvent.getFlag() == 2) {
            DMCore.getInstance().pullNewestSysMsg();
        }

    }

    /**
     * Delivered on the posting thread rather than the main thread. The dialog is shown only when
     * the check was not started from settings, a newer version exists, a hint is needed and no
     * prompt was shown yet.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(AppVersionEvent ev) {
        if (!ApkUpdate.isReqFromSetting && ApkUpdate.isHasNew() && ApkUpdate.isNeedHint() && !isUpdateShowed && !ApkUpdate.isReqFromSetting) {
            isUpdateShowed = true;
            ApkUpdate.showUpdateAlertDialog(this, ApkUpdate.getsUpdateDes());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BackEvent event) {
        // Message 2 closes this activity and then ends the whole process with System.exit(0).
        if (event.getMsg() == 2) {
            MainActivity.this.finish();
            System.exit(0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A new intent with boolean extra "exist" set to true ends the process instead of
            // being routed.
            boolean isExit = intent.getBooleanExtra("exist", false);
            if (isExit) {
                MainActivity.this.finish();
                System.exit(0);
            }
            // A push or ad that reaches the running main screen is handled as at its start.
            setIntent(intent);
            handleIntent();
        }
    }

    /**
     * Back handling: a press more than 2000 ms after the last hint offers the download exit
     * dialog, closes the live selector, or shows the hint and records the time; a press within
     * 2000 ms finishes and exits. Example: hint at 10 000 ms, press at 11 500 ms, difference 1500,
     * exit.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bResult = false;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                //如果当前有下载任务正在进行点击返回键执行下面的代码
                if (DownloadManager.getInstance().getDownloadTaskNum(-1, 2) > 0 && NotificationManager.isNotificationExist(1)) {
                    showExitAppWhileDownloading();
                } else if (PopupLiveSelector.getInstance().isShowing()) {
                    PopupLiveSelector.getInstance().closeWindowWithAim();
                } else {
                    showTopFloatView(true, R.string.main_exit, 1800);
                    exitTime = System.currentTimeMillis();
                }
            } else {
                this.finish();
                System.exit(0);
            }
            // Every back key-down is consumed here; all other keys go to the base class.
            bResult = true;
        } else {
            bResult = super.onKeyDown(keyCode, event);
        }
        return bResult;
    }

    /**
     * Requires network and a logged-in user, else shows a hint or the login screen. On API 23 and
     * above camera and microphone must already be granted; if not, the method returns without
     * sending the statistic. On success the live selector opens with this activity as its menu
     * listener.
     */
    @OnClick(R.id.id_home_bottom_btn_live)
    public void onClickStartLiving() {
        if (ClientNetStatus.INSTANCE.isNetUnavailable()) {
            showTopFloatView(true, R.string.net_no_enable, 2000);
        } else {
            if (!LocalUserInfo.isUserInfoValid()) {
                ToActivity.toToLoginActivity(this, 2);
            } else if (Build.VERSION.SDK_INT < 23 ||
                    PermissionUtils.checkPermission(this, Manifest.permission.CAMERA) &&
                            PermissionUtils.checkPermission(this, Manifest.permission.RECORD_AUDIO)) {
                PopupLiveSelector.getInstance().show(this);
                PopupLiveSelector.getInstance().setmOnPopMenuItemClickEvent(this);
            } else {
                // camera or microphone permission missing
                return;
            }

            // Also reached after the login redirect, so this statistic counts login prompts as
            // well as selector openings.
            StatisticalWrapper.getInstance().onEvent(MainActivity.this, "Record");
        }
    }

    /**
     * Close hides the selector with its animation. The game option sends a limits request on API
     * 21 and above or opens a web page below that; the show option always sends one. The popup is
     * dismissed at once, before any request answers.
     */
    @Override
    public void OnPopMenuItemClick(View v) {
        switch (v.getId()) {
            case R.id.id_live_selector_close:
                PopupLiveSelector.getInstance().closeWindowWithAim();
                break;
            case R.id.id_live_selector_game:
                //5.0以上有截屏直播,5.0以下用网页做直播
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (!isGettingLimits) {
                        isGettingLimits = true;
                        getStartLiveLimits(LIVE_START_GAME);
                    }
                } else {
                    WebIntentModel intent = new WebIntentModel(getText(R.string.liv_selector_game_title).toString(),
                            UrlConfig.LIVE_SELECTOR_GAME, "", "", "", 0, 0, 0);
                    ToActivity.toWebActivity(MainActivity.this, intent);
                }
                PopupLiveSelector.getInstance().dismissWindow();
                break;
            case R.id.id_live_selector_show:
                if (!isGettingLimits) {
                    isGettingLimits = true;
                    getStartLiveLimits(LIVE_START_JOY);
                }
                PopupLiveSelector.getInstance().dismissWindow();
                break;
        }
    }

    /**
     * Shows progress, posts to the game or show limits URL by type, and on errcode 0 stores rz and
     * rz_live on the local user and its cache file. Either equal to 2 opens the capture or
     * recording screen; rz 1 shows the identifying dialog; any other value offers verification,
     * whose target depends on zm_identify_open.
     */
    private void getStartLiveLimits(final int type) {
        showProgress(true, getText(R.string.prepare_record_start_doing).toString());
        // url stays empty for a type other than the two start constants.
        String url = "";
        if (type == LIVE_START_GAME) {
            url = UrlConfig.SCREENCAP_LIMITS;
        } else if (type == LIVE_START_JOY) {
            url = UrlConfig.LIVE_RECORD_LIMITS;
        }
        RestClient.getInstance().post(url, null, new HttpHeadResponse<Anchor>(Anchor.class) {
            @Override
            public void onFailure(Exception exception) {
                showProgress(false, "");
                showTopFloatView(true, R.string.err_tip_net_exception, 2000);
                // The in-flight flag is cleared in both outcomes, so the menu accepts a new start
                // request after any answer.
                isGettingLimits = false;
            }

            @Override
            public void onSuccess(int statusCode, HttpHead<Anchor> basejson) {
                showProgress(false, "");
                isGettingLimits = false;
                if (basejson == null) {
                    showTopFloatView(true, R.string.err_tip_sys_exception, 2000);
                } else {
                    if (basejson.getErrcode() == 0) {
                        final Anchor anchor = basejson.getData();
                        // The current uid is copied into the anchor before it is passed to the
                        // next screen.
                        anchor.setUid(LocalUserInfo.getUserInfo().getUid());
                        LocalUserInfo.getUserInfo().setRz(anchor.getRz());
                        LocalUserInfo.getUserInfo().setRz_live(anchor.getRz_live());
                        LocalUserInfo.getInstance().cache2File();
                        if (LocalUserInfo.getUserInfo().getRz() == 2 || LocalUserInfo.getUserInfo().getRz_live() == 2) {
                            if (type == LIVE_START_GAME) {
                                ToActivity.toToScreenCapActivity(MainActivity.this, anchor);
                            } else if (type == LIVE_START_JOY) {
                                ToActivity.toRecordRoom(MainActivity.this, anchor);
                            }
                        } else {
                            if (LocalUserInfo.getUserInfo().getRz() == 1) {
                                IdentifyingDialog identifyingDialog = new IdentifyingDialog();
                                identifyingDialog.show(getSupportFragmentManager(), "IdentifyingDialog");
                            } else {
                                AppComPopDialog.Builder builder = new AppComPopDialog.Builder(MainActivity.this);
                                builder.setMessage(getText(R.string.safety_to_authorize_tip).toString());
                                builder.setPositiveButton(getText(R.string.safety_to_authorize).toString(), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (SrvConfigWrapper.zm_identify_open == 1) {
                                            ToActivity.toZMCertificationActivity(MainActivity.this, anchor, type);
                                        } else {
                                            ToActivity.toIdentificationActivity(MainActivity.this);
                                        }
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton(getText(R.string.safety_cancel_authorize).toString(), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                            }
                        }
                    } else {
                        // A nonzero errcode goes to the base class Error handler with the server
                        // message; a null message becomes the text "null".
                        Error(basejson.getErrcode(), "" + basejson.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Sends the stored push id with push_type "in" when logged in and "out" otherwise, so callers
     * run it again after login and logout; without a stored id nothing is sent. The response body
     * is ignored.
     */
    private void updateChannelId() {
        if (!StringUtils.isEmpty(Utils.push_cid)) {
            Map<String, String> map = new HashMap<>();
            map.put("channel_id", Utils.push_cid);
            if (LocalUserInfo.isUserInfoValid()) {
                map.put("push_type", "in");
            } else {
                map.put("push_type", "out");
            }

            RestClient.getInstance().post(UrlConfig.UPDATE_PUSH_CID, map, new HttpHeadResponse<String>(String.class) {
                @Override
                public void onFailure(Exception exception) {
                    LogPrint.e(TAG, exception);
                }

                @Override
                public void onSuccess(int statusCode, HttpHead<String> response) {

                }
            });
        }
    }

    @OnClick(R.id.id_home_tab_item_home)
    public void onClickTabHome() {
        showTabItem(TAB_HOME);
    }

    @OnClick(R.id.id_home_tab_item_bar)
    public void onClickTabBar() {
        showTabItem(TAB_BAR);
    }

    @OnClick(R.id.id_home_tab_item_friends)
    public void onClickFriends() {
        showTabItem(TAB_ATTENTION);
    }

    @OnClick(R.id.id_home_tab_me)
    public void onClickTabMe() {
        // A logged-out user is sent to login with a statistic event, and the shown tab does not
        // change.
        if (!LocalUserInfo.isUserInfoValid()) {
            StatisticalWrapper.getInstance().onEvent(MainActivity.this, "Login", R.string.umeng_Login, R.string.umeng_Login_my_tab);
            ToActivity.toToLoginActivity(this, 2);
        } else {
            showTabItem(TAB_ME);
        }
    }

    /**
     * Switches the bottom tabs: other tab fragments are hidden and the target is created with
     * replace into its own container on first use, or shown later. Home has no fragment and is
     * shown by making tab_home_containner visible. Tapping the current tab instead scrolls its
     * content to the start. curHomeTabIndex is set at the end in every case, repeats included.
     */
    private void showTabItem(int tabIndex) {
        switch (tabIndex) {
            case TAB_HOME:
                if (tabIndex == curHomeTabIndex) {
                    // A repeat tap on home refreshes the current pager page through
                    // setColumnSelIndex with init false.
                    setColumnSelIndex(mHomeViewpager.getCurrentItem(), false);
                    break;
                }
                showTopbar(false);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                if (barFragment != null) {
                    fragmentTransaction.hide(barFragment);
                }
                if (fragmentAttention != null) {
                    fragmentTransaction.hide(fragmentAttention);
                }

                if (fragmentsMe != null) {
                    fragmentTransaction.hide(fragmentsMe);
                }
                // commitAllowingStateLoss lets the switch go through even after state was saved,
                // for example when an event handler calls this method, at the cost of losing the
                // change if that state is restored.
                fragmentTransaction.commitAllowingStateLoss();
                mTabItems.get(TAB_HOME).setTabAlpha(1);
                mTabItems.get(TAB_BAR).setTabAlpha(0);
                mTabItems.get(TAB_ATTENTION).setTabAlpha(0);
                mTabItems.get(TAB_ME).setTabAlpha(0);
                tab_home_containner.setVisibility(View.VISIBLE);
                break;
            case TAB_BAR:
                //贴吧的引导图
                String version_guide_value = ACache.get(this).getAsString("bar_guid");
                if (version_guide_value != null && version_guide_value.trim().equals("1")) {
                    showView(mGuideView, false);
                } else {
                    ACache.get(this).put("bar_guid", "1");
                    ImageLoader.loadImg(mGuideView, R.drawable.bar_guide1);
                    showView(mGuideView, true);
                    // This replaces the listener that was bound to onClickGuide, so from then on
                    // taps on the guide view follow the bar sequence instead.
                    mGuideView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (barCount == 1) {
                                ImageLoader.loadImg(mGuideView, R.drawable.bar_guide2);
                                barCount = barCount + 1;
                            } else if (barCount == 2) {
                                mGuideView.setVisibility(View.GONE);
                                barCount = 1;
                            }
                        }
                    });
                }

                // A repeat tap on the bar tab asks the bar fragment to jump to its start.
                if (tabIndex == curHomeTabIndex) {
                    if (barFragment != null) {
                        barFragment.jumpToStart();
                    }
                    break;
                }
                showTopbar(false);
                hideTopBarLine();
                FragmentTransaction fragmentTransactionBar = fragmentManager.beginTransaction();
                if (fragmentsMe != null) {
                    fragmentTransactionBar.hide(fragmentsMe);
                }
                if (fragmentAttention != null) {
                    fragmentTransactionBar.hide(fragmentAttention);
                }

                // replace puts the new fragment into the bar container; later visits only show it,
                // so its state is kept between visits.
                if (barFragment == null) {
                    barFragment = new BarFragment();
                    fragmentTransactionBar.replace(R.id.id_fragment_home_bar_layout, barFragment);
                } else {
                    fragmentTransactionBar.show(barFragment);
                }
                fragmentTransactionBar.commitAllowingStateLoss();
                mTabItems.get(TAB_HOME).setTabAlpha(0);
                mTabItems.get(TAB_BAR).setTabAlpha(1);
                mTabItems.get(TAB_ATTENTION).setTabAlpha(0);
                mTabItems.get(TAB_ME).setTabAlpha(0);
                tab_home_containner.setVisibility(View.GONE);
                break;
            case TAB_ATTENTION:
                if (tabIndex == curHomeTabIndex) {
                    fragmentAttention.jumpToStart();
                    break;
                }
                // Unlike the home and bar tabs, the attention and me tabs set a window title and
                // show the top bar.
                setWindowTitle(R.string.attention_top_title);
                showTopbar(true);
                FragmentTransaction fragmentTransactionFri = fragmentManager.beginTransaction();
                if (barFragment != null) {
                    fragmentTransactionFri.hide(barFragment);
                }
                if (fragmentsMe != null) {
                    fragmentTransactionFri.hide(fragmentsMe);
                }

                if (fragmentAttention == null) {
                    fragmentAttention = new HomeAttentionFragment();
                    fragmentTransactionFri.replace(R.id.id_fragment_home_friends_layout, fragmentAttention);
                } else {
                    fragmentTransactionFri.show(fragmentAttention);
                }
                fragmentTransactionFri.commitAllowingStateLoss();
                mTabItems.get(TAB_HOME).setTabAlpha(0);
                mTabItems.get(TAB_BAR).setTabAlpha(0);
                mTabItems.get(TAB_ATTENTION).setTabAlpha(1);
                mTabItems.get(TAB_ME).setTabAlpha(0);
                tab_home_containner.setVisibility(View.GONE);
                break;
            case TAB_ME:
                if (tabIndex == curHomeTabIndex) {
                    fragmentsMe.jumpToStart();
                    break;
                }
                setWindowTitle(R.string.user_center_title);
                showTopbar(true);
                FragmentTransaction fragmentTransactionMe = fragmentManager.beginTransaction();
                if (barFragment != null) {
                    fragmentTransactionMe.hide(barFragment);
                }
                if (fragmentsMe == null) {
                    // The me fragment is created with the user info current at its first visit.
                    fragmentsMe = MyUserFragment.newInstance(LocalUserInfo.getUserInfo());
                    fragmentTransactionMe.replace(R.id.id_fragment_user_center_layout, fragmentsMe);
                } else {
                    fragmentTransactionMe.show(fragmentsMe);
                }
                if (fragmentAttention != null) {
                    fragmentTransactionMe.hide(fragmentAttention);
                }
                fragmentTransactionMe.commitAllowingStateLoss();
                mTabItems.get(TAB_HOME).setTabAlpha(0);
                mTabItems.get(TAB_BAR).setTabAlpha(0);
                mTabItems.get(TAB_ATTENTION).setTabAlpha(0);
                mTabItems.get(TAB_ME).setTabAlpha(1);
                tab_home_containner.setVisibility(View.GONE);
                break;
        }
        curHomeTabIndex = tabIndex;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBarNumChanged(final BuluoNumBean buluoNumBean) {
        // Only counts for the logged-in user update the badge.
        if (LocalUserInfo.getInstance().isMy(buluoNumBean.getUid())) {
            int num = buluoNumBean.getNum();
            changeBarNum(num);
        }
    }

    /**
     * 加载贴吧个数初始化事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBarInit(BarInitEvent event) {
        // Takes the count the bar manager already holds once its data has loaded.
        changeBarNum(BarManager.INSTANCE.getNum());
    }

    /**
     * Zero or below hides the badge; above 99 shows "99+". Examples: 150 gives "99+", 42 gives
     * "42".
     */
    private void changeBarNum(int num) {
        if (num <= 0) {
            barUnreadNumTv.setVisibility(View.GONE);
        } else {
            barUnreadNumTv.setVisibility(View.VISIBLE);
            String numStr = String.valueOf(num);
            if (num > 99) {
                numStr = "99+";
            }
            barUnreadNumTv.setText(numStr);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginOutEvent event) {
        if (event != null) {
            // Message 1: log out locally, return to home, restart IM around a reset message
            // database, resend the push id as "out" and hide the bar badge.
            if (event.getMsg() == 1) {
                LocalUserInfo.getInstance().logout(this);
                showTabItem(TAB_HOME);
                ImCore.getInstance().unInitialize();
                MessageSqliteHelper.init();
                ImCore.getInstance().initialize(this);
                updateChannelId();
                barUnreadNumTv.setVisibility(View.GONE);
            } else if (event.getMsg() == 2) {
                try {
                    LocalUserInfo.getInstance().logout(this);
                    ImCore.getInstance().unInitialize();
                    ///这里一定要用当前前台的activity这个去显示对话框，否则如果当前应用不再前台时，
                    //MainActivity弹出的对话框则不会显示，但是如果直接finish掉前台的活动，则可以正确显示
                    Activity currentActivity = MyActivityManager.getInstance().getCurrentActivity();

                    AppComPopDialog.Builder builder = new AppComPopDialog.Builder(currentActivity);
                    builder.setMessage(currentActivity.getText(R.string.global_kickip_tip).toString());
                    builder.setPositiveButton(currentActivity.getText(R.string.tip_ok).toString(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    AppComPopDialog appComPopDialog = builder.create();
                    // Closing the dialog in any way, not only with the OK button, leads to the
                    // login screen through KickIpDismissListener.
                    appComPopDialog.setOnDismissListener(new KickIpDismissListener());
                    appComPopDialog.show();
                } catch (Exception e) {
                    LogPrint.e(TAG, e);
                }

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowShareEvent event) {
        if (event != null) {
            //show share pop
            ShareUtils.getInstance().showShare(this, getSupportFragmentManager(), event.getItem(), true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        if (event != null) {
            initActDialog();

            showTabItem(TAB_HOME);
            if (LocalUserInfo.getUserInfo().getFirstlogin() == 1){
                LocalUserInfo.getUserInfo().setFirstlogin(0);
                mHomeViewpager.setCurrentItem(mHomeSlidTabAdapter.getCount()-1);
            } else if (LocalUserInfo.getUserInfo().getHome_default_selected() == 1) {
                mHomeViewpager.setCurrentItem(1);
            } else if (LocalUserInfo.getUserInfo().getHome_default_selected() == 0) {
                mHomeViewpager.setCurrentItem(0);
            }
            ImCore.getInstance().unInitialize();
            MessageSqliteHelper.init();
            ImCore.getInstance().initialize(this);
            updateChannelId();
            // A location found before login is sent again now that a user exists; both strings are
            // empty if no fix has arrived yet.
            LocalUserInfo.getInstance().updateLocation(addr, jwl);
            RequestManager.getInstance().checkUserReqInfo();
            //获取背包礼物数据
            BagManager.getInstance().getData(false);
            BarManager.INSTANCE.getData();
        }
    }

    /**
     * Each tap advances the main guide: step 1 shows image 2, step 2 image 3, step 3 image 4, and
     * step 4 hides it, resets to 1 and runs initActDialog, which initData skipped while the guide
     * was showing.
     */
    @OnClick(R.id.id_verison_guide_img)
    public void onClickGuide() {
        if (giudeCount == 1) {
            ImageLoader.loadImg(mGuideView, R.drawable.img_guide2);
            giudeCount = giudeCount + 1;
        } else if (giudeCount == 2) {
            ImageLoader.loadImg(mGuideView, R.drawable.img_guide3);
            giudeCount = giudeCount + 1;
        } else if (giudeCount == 3) {
            ImageLoader.loadImg(mGuideView, R.drawable.img_guide4);
            giudeCount = giudeCount + 1;
        } else if (giudeCount == 4) {
            showView(mGuideView, false);
            giudeCount = 1;
            initActDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImUserInfoUpdateEvent event) {
        // Only updates for the logged-in uid trigger a refresh.
        if (event != null && LocalUserInfo.getInstance().isMy(event.getUid())) {
            getUserInfo(event.getUid());
        }
    }

    /**
     * 刷新用户信息
     *
     * @param uid 用户id
     */
    private void getUserInfo(final String uid) {
        // Unlike getUsersInfo, this does not check the activity state or set the update flag; the
        // response is stored only if it belongs to the logged-in user, and failures are logged.
        Map<String, String> map1 = new HashMap<>();
        map1.put("uid", uid);
        RestClient.getInstance().get(UrlConfig.GET_USERINFO, map1, new HttpHeadResponse<UserInfo>(UserInfo.class) {
            @Override
            public void onFailure(Exception exception) {
                LogPrint.e(TAG, exception);
            }

            @Override
            public void onSuccess(int statusCode, HttpHead<UserInfo> basejson) {
                if (null != basejson && basejson.getErrcode() == 0) {
                    UserInfo refreshUserInfo = basejson.getData();
                    if (null != refreshUserInfo) {
                        if (LocalUserInfo.getInstance().isMy(refreshUserInfo.getUid())) {
                            LocalUserInfo.getInstance().updateUserInfo(refreshUserInfo);
                        }
                    }
                }
            }
        });
    }

    @OnClick(R.id.id_home_top_rank)
    public void onClickShowMore() {
        ToActivity.toRankTabActivity(this);
    }

    @OnClick(R.id.id_home_top_search)
    public void onClickSearch() {
        ToActivity.toSearchActivity(this);
    }

    /**
     * 首页切换viewpage
     *
     * @param position
     * @param positionOffset
     * @param positionOffsetPixels
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Static, so it holds no reference to MainActivity; it opens login from whichever activity is
     * in front when the dialog closes.
     */
    private static class KickIpDismissListener implements DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            ToActivity.toToLoginActivity(MyActivityManager.getInstance().getCurrentActivity(), 2);
        }
    }

    @Override
    public boolean IsHttpDownloadInterested(int nTaskType) {
        // Download callbacks are taken only for task types 4, 1 and 2.
        return nTaskType == 4 || nTaskType == 1 || nTaskType == 2;
    }

    private boolean mHasFinished = false;

    /**
     * Builds the notification title from the task title plus the begin text, using the default
     * begin text when no task item is found, then shows the progress notification.
     */
    @Override
    public void httpDownloadTaskBegin(int nTaskType, long nTaskId) {
        mHasFinished = false;
        String Title = new String();
        DownloadTask item = DownloadManager.getInstance().getOneDownloadingTaskItem(nTaskType, (int) nTaskId);
        if (item != null) {
            Title = item.getTitle() + getResources().getText(R.string.notifycation_download_begin).toString();
        }
        // Title starts as an empty string, so it is never null here; the empty check covers the
        // case where no task item was found.
        if (Title == null || Title.isEmpty()) {
            Title = getResources().getText(R.string.notifycation_download_begin_default).toString();
        }
        AddDownLoadingNofitycation(Title);
    }

    private DownloadNotificationBuilder downloadNotifiBuilder = null;

    /**
     * Shows notification 1 with a start state of one task at 0% and 0 KB/s; the builder is created
     * on first use and reused, and it is registered for id 1 before delivery.
     */
    public void AddDownLoadingNofitycation(String Title) {
        String contentTitle = getString(R.string.is_downloading1) + 1 + getString(R.string.is_downloading2) + "(" + 0 + "%)";
        String contentText = Html.fromHtml(getString(R.string.total_rate) + ": <font color='#fd6800'>" + 0 + "KB/s</font>").toString();
        if (null == downloadNotifiBuilder) {
            downloadNotifiBuilder = new DownloadNotificationBuilder(this);
        }

        NotificationManager.setMyNotificationBuilder(downloadNotifiBuilder, 1);
        NotificationManager.deliverNotification(this, contentTitle, contentText, Title, 1, 0);
    }

    /**
     * Acts only when the task is found with status 4. The end notification is delivered once no
     * counted tasks remain; for type 4 the notification is then cancelled and the downloaded file
     * is opened.
     */
    @Override
    public void httpDownloadEnd(int nTaskType, long nTaskId) {

        DownloadTask item = DownloadManager.getInstance().getOneDownloadingTaskItem(nTaskType, (int) nTaskId);
        String Title = null;
        if (item != null) {
            if (item.getTaskStatus() == 4) {
                Title = item.getTitle() + getResources().getText(R.string.notifycation_download_end).toString();
            } else {
                return;
            }

            if (Title.isEmpty()) {
                Title = getResources().getText(R.string.notifycation_download_end_default).toString();
            }
            if (DownloadManager.getInstance().getDownloadTaskNum(-1, 2) == 0) {
                NotificationManager.deliverNotification(this, Title, Title, Title, 1, 0);
            }
            if (nTaskType == 4) {
                if (NotificationManager.isNotificationExist(1)) {
                    NotificationManager.cancel(1);
                }
            }

            if (nTaskType == 4) {
                String path = item.getLocalCacheFilePath(false);
                // The APK MIME type lets the system package installer take the file.
                FileUtils.openFile(this, path, "application/vnd.android.package-archive");
            }
        }
    }

    /**
     * With no counted tasks the progress notification is removed; otherwise it is updated from one
     * downloading task. Example: 3 tasks and an item at 40% and 120 KB/s give a title with 3 and
     * "(40%)" and a text ending in "120KB/s".
     */
    @Override
    public void HttpDownloadEventNotify(int nTaskType, int nSubType, Object obj) {
        Log.d(TAG, "HttpDownloadEventNotify:" + nTaskType);
        int taskNum = DownloadManager.getInstance().getDownloadTaskNum(-1, 2);
        if (taskNum == 0) {
            if (!mHasFinished) {
                if (NotificationManager.isNotificationExist(1)) {
                    NotificationManager.cancel(1);
                }
            }
            return;
        }

        DownloadTask item = DownloadManager.getInstance().getOneDownloadingTaskItem();
        if (item != null) {

            String contentText = Html.fromHtml(getString(R.string.total_rate) + ": <font color='#fd6800'>" + item.getRate() + "KB/s</font>").toString();
            String contentTitle = getString(R.string.is_downloading1) + taskNum + getString(R.string.is_downloading2) + "(" + item.getDownloadPercent() + "%)";
            NotificationManager.deliverNotification(this, contentTitle, contentText, "", 1, 0);
        }
    }

    @Override
    public void httpDownloadError(int nTaskType, long nTaskId) {

    }

    /**
     * Confirming marks the download cancelled, clears notification 1, records app stop, quits the
     * download manager, finishes, tells the analytics agent the process is being killed and then
     * exits; cancelling only closes the dialog.
     */
    public void showExitAppWhileDownloading() {
        String sDes = getText(R.string.download_tip_exitapp).toString();
        String sTitle = getText(R.string.download_tip_title).toString();
        String sOK = getText(R.string.download_sweet_tip_ok).toString();
        String sCancel = getText(R.string.download_sweet_tip_cancel).toString();
        AppComPopDialog.Builder builder = new AppComPopDialog.Builder(MainActivity.this);
        builder.setMessage(sDes);
        builder.setTitle(sTitle);
        builder.setPositiveButton(sOK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                DownloadManager.isyiyiApkCanceld = true;
                if (NotificationManager.isNotificationExist(1)) {
                    NotificationManager.cancel(1);
                }
                StatisticalWrapper.statisticalAppStop();
                DownloadManager.getInstance().Quit();
                MainActivity.this.finish();
                // Must come before System.exit, which ends the process at once.
                MobclickAgent.onKillProcess(MainActivity.this);
                System.exit(0);
            }
        });
        builder.setNegativeButton(sCancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
