/*
 * Runs the full-screen live room: it plays an anchor's stream in the bound texture view and lays a
 * RoomLiveDialog over it. FullRoomPlayerPresenter drives playback and calls back through the
 * FullRoomPlayerView methods (preparePlay, showEndDialog and the getters). Room details reach
 * loginReturn, which either shows the end dialog or lets updateRoomByDetail choose between
 * playing, login, buying a ticket and VIP charge. The outcomes of those screens come back through
 * onActivityResult or EventBus events. Vertical swipes call switchRoom, which asks the server for
 * the neighbouring room and reloads in place through a ReToLiveRoomEvent. While a swipe or switch
 * is pending, an offline notice is parked in offLiveUid and the end dialog waits until scrolling
 * is idle.
 */
package com.solmera.xyclient.xytv.ui.activity.room;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.event.BackEvent;
import com.solmera.xyclient.xytv.core.event.ChargeResultEvent;
import com.solmera.xyclient.xytv.core.event.CheckPasswdEvent;
import com.solmera.xyclient.xytv.core.event.CloseActivityEvent;
import com.solmera.xyclient.xytv.core.event.ReToLiveRoomEvent;
import com.solmera.xyclient.xytv.core.event.UpdateFromPayEvent;
import com.solmera.xyclient.xytv.core.event.im.ImLiveOfflineEvent;
import com.solmera.xyclient.xytv.core.intent.TologinIntent;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.RoomTicket;
import com.solmera.xyclient.xytv.presenter.FullRoomPlayerPresenter;
import com.solmera.xyclient.xytv.ui.activity.ChargeDialogActivity;
import com.solmera.xyclient.xytv.ui.activity.user.ToLoginActivity;
import com.solmera.xyclient.xytv.ui.view.dialog.BaseEndDialog;
import com.solmera.xyclient.xytv.ui.view.dialog.BaseLiveDialog;
import com.solmera.xyclient.xytv.ui.view.dialog.LiveEndDialog;
import com.solmera.xyclient.xytv.ui.view.dialog.RoomLiveDialog;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.XYAnimationUtils;
import com.solmera.xyclient.xytv.view.FullRoomPlayerView;
import com.ksyun.media.player.KSYTextureView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 加载房间需要播放视频的动态控件事件处理页面
 *
 * 处理加载房间需要播放视频的动态控件点击处理、主播状态判断等
 *
 */
public class LiveRoomActivity extends BaseRoomActivity implements FullRoomPlayerView {


    /**
     * Created in onCreate after the view is bound; every play, stop and refresh goes through it,
     * and it is unsubscribed in both prepareExit and onDestroy.
     */
    private FullRoomPlayerPresenter playerPresenter;
    /**
     * LIVEMODE:请求直播模式,源自startActivityForResult()
     */
    private static final int LIVEMODE_REQUEST_CODE = 200;
    /**
     * Result codes read by onActivityResult under LIVEMODE_REQUEST_CODE; the VIP screen's result
     * is matched as the literal 2003 instead.
     */
    public static final int CHARGE_RESULT_CODE = 2000;
    public static final int SWITCH_RESULT_CODE = 2001;
    public static final int LOCK_RESULT_CODE = 2002;
    /**
     * Extra keys that pass the ticket price and room uid to ChargeDialogActivity.
     */
    public static final String TICKET_COST_KEY = "ticketCost";
    public static final String ROOM_UID_KEY = "roomUid";
    /**
     * Boolean extras telling ToLoginActivity why login was asked for; of these, only
     * LOGIN_FOR_CAHRGE is set in this class.
     */
    public static final String LOGIN_FOR_LOCK = "login_for_lock";
    public static final String LOGIN_FOR_SWITCH = "login_for_switch";
    public static final String LOGIN_FOR_CAHRGE = "login_for_charge";
    /**
     * Direction values; the switchRoom success branch compares against "up" and "down" to pick
     * which neighbouring cover to copy.
     */
    public static final String SCROLL_DIRCTION_UP = "up";
    public static final String SCROLL_DIRCTION_DOWN = "down";
    public static final String ANCHOR_NICK_NAME = "anchor_nick_name";
    /**
     * Last direction given to switchRoom, kept so a SWITCH_RESULT_CODE result can repeat the same
     * switch.
     */
    private String switchDirection;
    /**
     * 当前滑动页的状态,0为空闲状态，1、2为滑动状态，选中的页不滑动时为0
     */
    private int scrollState = 0;
    /**
     * 页面是否左右切换后，未请求新数据前，此时主要记录屏蔽状态，不屏蔽上下切换则会出现边界问题
     */
    private boolean pagerSwitchedDataNotSwitched = false;
    /**
     * Filled by ButterKnife.bind in onCreate and nulled by unbind in onDestroy; orientationChanged
     * returns early while it is null.
     */
    @Bind(R.id.id_liveroom_player)
    KSYTextureView mXYVideoView;
    /**
     * Uid of a room whose offline notice arrived mid-swipe or mid-switch. The end dialog is shown
     * later only if scrollState is 0 and this still equals mAnchor's uid. loginReturn resets it on
     * a successful reload.
     */
    private String offLiveUid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout is set and bound first so mXYVideoView exists for subscribe,
        // and initData runs last so anything it starts can already reach the presenter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liveroom);
        ButterKnife.bind(this);
        initView();
        playerPresenter = new FullRoomPlayerPresenter(this);
        playerPresenter.subscribe(mXYVideoView);
        initData();
    }


    @Override
    protected void parseIntent() {
        super.parseIntent();
        // Asks any open half-screen room to close, using the same class-name match that this
        // class's CloseActivityEvent handler applies to itself.
        EventBus.getDefault().post(new CloseActivityEvent(HalfScreenRoomActivity.class.getName()));
    }

    @Override
    protected void initView() {
        super.initView();
        initRoomLiveDialog();
    }

    /**
     * Builds a fresh dialog on every call, including from resumeDialog, and stores it in the
     * shared mBaseLiveDialog before showing it.
     */
    private void initRoomLiveDialog() {
        mBaseLiveDialog = new RoomLiveDialog(this, R.layout.room_live, R.style.dialog_mask);
        mBaseLiveDialog.updateAnchor(mAnchor, false);
        mBaseLiveDialog.setOnRoomSwitchListener(new BaseLiveDialog.OnRoomSwitchListener() {
            @Override
            public void onSwitch(String direction) {
                // Set before the request so that an offline notice arriving before the server
                // replies is parked in offLiveUid; both switchRoom callbacks clear it.
                pagerSwitchedDataNotSwitched = true;
                switchRoom(direction);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogPrint.d(TAG, "OnRoomSwitch state:" + state);
                scrollState = state;
                // Example: room A goes offline during a swipe, so offLiveUid is A; when the pager
                // settles to state 0 with no switch pending and mAnchor still A, the end dialog
                // appears.
                if (scrollState == 0) {
                    if (!pagerSwitchedDataNotSwitched && StringUtils.aEqualsb(offLiveUid, mAnchor.getUid())) {
                        showEndDialog(mAnchor);
                    }
                }
            }
        });
        mBaseLiveDialog.show();
    }

    /**
     * Called from loginReturn only when the room is live. The checks run in order: charge room
     * (login, then ticket, then play), then VIP room without valid VIP (VIP charge), else play.
     */
    private void updateRoomByDetail() {
        // 根据登录返回信息更新用户vip信息
        if (mAnchor.getUserVipInfo() != null) {
            LocalUserInfo.getInstance().updateVipInfo(
                    mAnchor.getUserVipInfo().getReal_vip_level(),
                    mAnchor.getUserVipInfo().getReal_vip_is_expired());
        }
        if (mAnchor.isChargeRoom()) {
            // A user who is not logged in is sent to login; its answer returns to onActivityResult
            // under LIVEMODE_REQUEST_CODE.
            if (!LocalUserInfo.isUserInfoValid()) {
                Intent intent = new Intent(this, ToLoginActivity.class);
                intent.putExtra("json_param", JSON.toJSONString(new TologinIntent(2)));
                intent.putExtra(LOGIN_FOR_CAHRGE, true);
                startActivityForResult(intent, LIVEMODE_REQUEST_CODE);
            } else {
                // A tag of 0 is the state before the ticket is bought; the success branch of the
                // ChargeResultEvent handler sets it to 1, so a later pass through here plays
                // instead.
                if (mAnchor.getBuy_ticket_tag() == 0) {
                    // Playback stops while the charge dialog is open. Its outcome arrives as a
                    // ChargeResultEvent, not as an activity result, because it is started without
                    // a request code.
                    stopPlay();
                    Intent i = new Intent(this, ChargeDialogActivity.class);
                    i.putExtra(TICKET_COST_KEY, mAnchor.getRoom_ticket_price());
                    i.putExtra(ROOM_UID_KEY, mAnchor.getUid());
                    startActivity(i);
                } else {
                    // 动态UI
                    startVideo();
                }
            }
        } else if (mAnchor.isVIPRoom() && mAnchor.getUserVipInfo().isVIPValid() == false) {
            // 如果加载的房间为VIP房间，并且用户VIP未激活时,跳转到开通VIP页面
            stopPlay();
            // The VIP charge screen's answer comes back as result code 2003 in onActivityResult.
            ToActivity.toVipChargeActivityForResult(this, LIVEMODE_REQUEST_CODE);
        } else {
            // 否则直接播放视频
            startVideo();
        }
    }


    /**
     * Only LIVEMODE_REQUEST_CODE is handled. CHARGE and LOCK reload the room detail if the user is
     * now logged in, or else finish. SWITCH repeats the last switch. 2003 refreshes the stream URL
     * when param_vip_result is true, or else finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 请求直播模式登录，返回界面
        if (requestCode == LIVEMODE_REQUEST_CODE) {
            if (resultCode == CHARGE_RESULT_CODE) {
                if (LocalUserInfo.isUserInfoValid()) {
                    Map<String, String> params = new HashMap<>();
                    params.put("room_uid", "" + mAnchor.getUid());
                    loginRoom(roomDetialUrl, params);
                } else {
                    finish();
                }
            } else if (resultCode == SWITCH_RESULT_CODE) {
                switchRoom(switchDirection);
            } else if (resultCode == LOCK_RESULT_CODE) {
                if (LocalUserInfo.isUserInfoValid()) {
                    Map<String, String> params = new HashMap<>();
                    params.put("room_uid", "" + mAnchor.getUid());
                    loginRoom(roomDetialUrl, params);
                } else {
                    finish();
                }
            } else if (resultCode == 2003) {
                // 对更新VIP信息的请求处理
                // 如果用户VIP等级更新返回需要播放视频的标识,则播放视频
                // 否则销毁当前页面
                if (data != null && data.getBooleanExtra("param_vip_result", false)) {
                    // Only the live URL is refreshed; the room detail is not requested again.
                    playerPresenter.refreshLiveUrl();
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Events for other rooms are ignored. Code 0 updates the cached wallet and noble experience
     * and then replays. Code 1 shows a reconnect tip. Code 2 closes the room. Any other code is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChargeResultEvent event) {
        if (event == null) {
            return;
        }
        if (!StringUtils.aEqualsb(mAnchor.getUid(), event.getRoomUid())) {
            return;
        }
        switch (event.getResultCode()) {
            case 0:
                // 成功,直接播放视频
                RoomTicket roomTicket = event.getRoomTicket();
                if (roomTicket != null) {
                    // Marks this anchor's ticket as bought so a later updateRoomByDetail goes
                    // straight to startVideo.
                    mAnchor.setBuy_ticket_tag(1);
                    LocalUserInfo.getUserInfo().setMoney(roomTicket.getMoney());
                    LocalUserInfo.getUserInfo().setNoble_exp(roomTicket.getNoble_exp());
                    LocalUserInfo.getUserInfo().setBefore_noble_exp(roomTicket.getBefore_noble_exp());
                    LocalUserInfo.getUserInfo().setAfter_noble_exp(roomTicket.getAfter_noble_exp());
                    LocalUserInfo.getUserInfo().setViplevel(roomTicket.getViplevel());
                    // Writes the updated user info to the file cache so the new balance and level
                    // persist.
                    LocalUserInfo.getInstance().cache2File();
                    if (mBaseLiveDialog != null && mBaseLiveDialog.isShowing()) {
                        mBaseLiveDialog.updateExperience(roomTicket.getBefore_noble_exp(), roomTicket.getNoble_exp(), roomTicket.getAfter_noble_exp());
                    }
                    // 银豆数更新
                    EventBus.getDefault().post(new UpdateFromPayEvent(2));
                }
                // Runs on code 0 even when no ticket came with the event.
                rePlay();
                break;
            case 1:
                // 网络异常重试
                showTopReconnectTip(event.getMsg());
                break;
            case 2:
                // 网络异常返回
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same result codes as ChargeResultEvent: 2 closes the room, 0 replays, 1 shows a
     * retry tip. Events for other rooms are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CheckPasswdEvent event) {
        if (event == null) {
            return;
        }
        if (!StringUtils.aEqualsb(mAnchor.getUid(), event.getRoomUid())) {
            return;
        }
        if (event.getResultCode() == 2) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        } else if (event.getResultCode() == 0) {
            // 成功,直接播放视频
            rePlay();
        } else if (event.getResultCode() == 1) {
            //重试
            showTopReconnectTip(event.getMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BackEvent event) {
        // Only message 1 closes the room; other values do nothing.
        if (event.getMsg() == 1) {
            finish();
        }
    }

    private void stopPlay() {
        playerPresenter.stopPlay();
    }

    private void rePlay() {
        playerPresenter.rePlay();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseActivityEvent event) {
        // Matches the exact runtime class name, so an event naming another room activity leaves
        // this one open.
        if (event != null && this.getClass().getName().equals(event.getClassName())) {
            finish();
        }
    }

    /**
     * showEndDialog removes this runnable from the handler queue and clears it.
     */
    private Runnable runnableReconnect;

    /**
     * A new intent for a different uid switches rooms inside this activity; one for the current
     * uid changes nothing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogPrint.d(TAG, "onNewIntent:" + intent);
        setIntent(intent);// 必须保留，因为getIntent()是获取启动界面时的那个Intent对象
        String JsonString = getIntentJsonParam();
        if (JsonString != null) {
            Anchor anchor = JSON.parseObject(JsonString, Anchor.class);
            if (anchor != null && !StringUtils.aEqualsb(anchor.getUid(), mAnchor.getUid())) {
                // "unknow" is not one of the values canSwitchBaseOnFrom accepts, so swiping to
                // other rooms is refused after entering this way.
                from = "unknow";
                onEventMainThread(new ReToLiveRoomEvent(anchor.getUid(), 2));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReToLiveRoomEvent event) {
        // Ignores missing events, a missing anchor and empty uids.
        if (event == null || mAnchor == null || StringUtils.isEmpty(event.getRoomuid())) {
            return;
        }
        // For the same room, only the dialog's root view is refreshed.
        if (StringUtils.aEqualsb(event.getRoomuid(), mAnchor.getUid()) && mBaseLiveDialog != null) {
            mBaseLiveDialog.updateRootView();
        } else {
            // Type 2 reloads in place. It leaves the old chat room, puts the new uid on the same
            // mAnchor object, resets the dialog to loading, clears the player, shows the cover
            // placeholder and re-runs the base data load. Type 3 hands off to the half-screen room
            // and finishes. Other types are ignored.
            if (event.getRoomType() == 2) {
                leaveChatRoom(mAnchor.getUid());
                // mAnchor is changed in place, so a cover that switchRoom just copied from the
                // neighbour is what the placeholder shows below.
                mAnchor.setUid(event.getRoomuid());
                if (mBaseLiveDialog != null) {
                    mBaseLiveDialog.clearData();
                    mBaseLiveDialog.updateAnchor(mAnchor, false);
                    mBaseLiveDialog.showLoadingView();
                }
                playerPresenter.clear();
                showView(vPlaceHolderView, true);
                ImageLoader.loadImg(this, vPlaceHolderView, mAnchor.getCover(), getResources()
                        .getInteger(R.integer.fastbulu_radius30));
                super.initData();
            } else if (event.getRoomType() == 3) {
                leaveChatRoom(mAnchor.getUid());
                Anchor anchor = new Anchor();
                anchor.setUid(event.getRoomuid());
                ToActivity.toHalfScrennRoom(this, anchor);
                finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImLiveOfflineEvent event) {
        // Handles offline notices for the current room only when they carry data. The viewer count
        // and share URL are stored on mAnchor before the end dialog is shown or deferred.
        LogPrint.i(TAG, "ImLiveOfflineEvent:" + mAnchor.toString(), true);
        if (event != null && event.getmLiveOffline() != null
                && StringUtils.aEqualsb(event.getmLiveOffline().getRoom_uid(), mAnchor.getUid())) {
            if (event.getmLiveOffline().getData() != null) {
                mAnchor.setLast_online_nums(event.getmLiveOffline().getData().getViewers());
                mAnchor.setLiveshareurl(event.getmLiveOffline().getData().getShare_url());
                // Example: a notice arrives during a swipe (scrollState 1), so it is parked;
                // onPageScrollStateChanged(0) or a switchRoom callback later shows it if the uid
                // still matches.
                if (pagerSwitchedDataNotSwitched || scrollState != 0) {
                    offLiveUid = mAnchor.getUid();
                } else {
                    showEndDialog(mAnchor);
                }
            }
        }
    }

    private void startVideo() {
        playerPresenter.startVideo();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("ddd", "onConfigurationChanged, isOrientationLandsape:" + isOrientationLandsape
                + " newConfig.orientation:" + newConfig.orientation);
        // The landscape flag comes from the new configuration. Passing true marks the change as
        // system-originated, so the dialog is not told about it here.
        isOrientationLandsape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        orientationChanged(true);
    }

    @Override
    protected void orientationChanged(boolean isfromsys) {
        super.orientationChanged(isfromsys);
        Log.d("ddd", "isfromsys" + isfromsys + "orientation" + this.getRequestedOrientation());
        if (this.mXYVideoView == null) {
            return;
        }
        // Only changes that did not come from the system are forwarded to the live dialog.
        if (!isfromsys && this.mBaseLiveDialog != null) {
            this.mBaseLiveDialog.orientationChanged(isOrientationLandsape);
        }
    }

    /**
     * Called by the presenter when the stream is ready. It drops the loading view, fades out the
     * cover placeholder over 150 ms, and brings back the live dialog while dismissing the end
     * dialog.
     */
    @Override
    public void preparePlay() {
        if (this.mBaseLiveDialog != null) {
            this.mBaseLiveDialog.destoryLoadingView();
        }
        XYAnimationUtils.startAnimation(this, vPlaceHolderView, R.anim.anim_alpha_hide, 150, false);
        resumeDialog();
    }


    private void resumeDialog() {
        // Recreates and shows the live dialog when it is missing or hidden.
        if (mBaseLiveDialog == null || !mBaseLiveDialog.isShowing()) {
            initRoomLiveDialog();
        }
        if (this.mBaseEndDialog != null && this.mBaseEndDialog.isShowing()) {
            this.mBaseEndDialog.dismiss();
        }
    }

    /**
     * No-argument form for the presenter, always for the current anchor.
     */
    @Override
    public void showEndDialog() {
        showEndDialog(mAnchor);
    }

    /**
     * Shows the tip for 2000 ms on the live dialog when it is showing, otherwise on the activity's
     * own float view; nothing is shown while the dialog is null.
     */
    private void showTopReconnectTip(String tip) {
        if (mBaseLiveDialog != null) {
            if (mBaseLiveDialog.isShowing()) {
                mBaseLiveDialog.showTopFloatView(true, tip, 2000);
            } else {
                showTopFloatView(true, tip, 2000);
            }
        }
    }

    /**
     * Turns off vertical switching, creates the end dialog once and reuses it, and cancels any
     * pending reconnect. The base class then shows the dialog, and playback is stopped last.
     */
    @Override
    protected void showEndDialog(Anchor anchor) {
        // 结束时禁止上下滑动切换房间
        if (mBaseLiveDialog != null) {
            mBaseLiveDialog.setVerticalScrollable(false);
        }
        // 创建结束展示相关对话框
        if (mBaseEndDialog == null) {
            mBaseEndDialog = new LiveEndDialog(this, R.layout.room_end);
        }
        if (runnableReconnect != null) {
            handler.removeCallbacks(runnableReconnect);
        }
        runnableReconnect = null;
        super.showEndDialog(anchor);
        playerPresenter.stopPlay();
    }

    @Override
    protected void prepareExit() {
        super.prepareExit();
        // The presenter is released here and again in onDestroy, whichever runs first.
        playerPresenter.unSubscribe();
    }

    @Override
    protected void onDestroy() {
        playerPresenter.unSubscribe();
        super.onDestroy();
        // Unbinding after super.onDestroy sets mXYVideoView to null.
        ButterKnife.unbind(this);
    }

    /**
     * Acts only on error code 0 with a bound view and a non-empty play URL. It forces portrait if
     * the activity was landscape and tells the dialog. It clears the parked offline uid, then
     * plays or gates the room when live_status is 1, else shows the end dialog.
     */
    @Override
    protected void loginReturn(int errCode, Anchor anchor) {
        super.loginReturn(errCode, anchor);
        if (errCode == 0 && mXYVideoView != null && !StringUtils.isEmpty(mAnchor.getVideoplay_url())) {
            if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                isOrientationLandsape = false;
                if (mBaseLiveDialog != null) {
                    mBaseLiveDialog.orientationChanged(isOrientationLandsape);
                }
            }
            offLiveUid = null;
            if (mAnchor.getLive_status() == 1) {
                updateRoomByDetail();
            } else {
                showEndDialog(mAnchor);
            }
        }
    }

    @Override
    public boolean canSwitchBaseOnFrom() {
        // Swiping is allowed only for entries from "hot", "follow" or the empty string; null or
        // "unknow" returns false.
        return from != null && (from.equals("hot") || from.equals("follow") || from.equals(""));
    }

    /**
     * Posts the current uid, the entry source as type, and the direction, tagging the request with
     * this activity's hash code.
     */
    private void switchRoom(final String direction) {
        this.switchDirection = direction;
        // direction 类型：up 向上滑动切换; 类型：down 向下滑动切换 默认无
        Map<String, String> params1 = new HashMap<>();
        params1.put("room_uid", mAnchor.getUid());
        params1.put("type", from);
        params1.put("direction", direction);
        LogPrint.i(TAG, "map1 =" + params1.toString());
        RestClient.getInstance().post(UrlConfig.SWITCH_ROOM, params1, new HttpHeadResponse<Anchor>(
                Anchor.class) {
            @Override
            public Object getTag() {
                return LiveRoomActivity.this.hashCode();
            }

            @Override
            public void onFailure(Exception exception) {
                pagerSwitchedDataNotSwitched = false;
                // On failure mAnchor is unchanged, so a notice parked for the current room is
                // shown now if the pager is idle.
                if (scrollState == 0 && StringUtils.aEqualsb(offLiveUid, mAnchor.getUid())) {
                    showEndDialog(mAnchor);
                }
            }

            @Override
            public void onSuccess(int statusCode, HttpHead<Anchor> basejson) {
                LogPrint.i(TAG, "switchRoom onSuccess:" + basejson);
                if (basejson.getErrcode() == 0) {
                    Anchor anchor = basejson.getData();
                    if (anchor != null) {
                        // The play URL and the neighbour's cover are copied before the reload so
                        // the placeholder shows the new room's cover at once.
                        mAnchor.setVideoplay_url(anchor.getVideoplay_url());
                        if (direction.equals("up")) {
                            mAnchor.setCover(mAnchor.getUp_room_cover());
                        } else if (direction.equals("down")) {
                            mAnchor.setCover(mAnchor.getDown_room_cover());
                        }
                        // After this, mAnchor holds the new uid, so the check below no longer
                        // matches a notice parked for the old room, and no end dialog is shown for
                        // it.
                        onEventMainThread(new ReToLiveRoomEvent(anchor.getUid(), 2));
                    }
                } else {
                    // A non-zero error code is passed to LocalUserInfo.handleError, and the
                    // current room stays as it is.
                    LocalUserInfo.getInstance().handleError(LiveRoomActivity.this, basejson.getErrcode());
                }
                pagerSwitchedDataNotSwitched = false;
                if (scrollState == 0 && StringUtils.aEqualsb(offLiveUid, mAnchor.getUid())) {
                    showEndDialog(mAnchor);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the presenter resume foreground playback; onPause below sends it to the background.
        playerPresenter.runInForeground();
    }

    @Override
    protected void onPause() {
        super.onPause();
        playerPresenter.runInBackground();
    }

    @Override
    public void loginRoom() {
        Map<String, String> params1 = new HashMap<>();
        params1.put("room_uid", "" + mAnchor.getUid());
        loginRoom(roomDetialUrl, params1);
    }

    @Override
    public BaseFragmentActivity getViewActivity() {
        return this;
    }

    @Override
    public Anchor getAnchor() {
        return mAnchor;
    }

    @Override
    public BaseEndDialog getEndDialog() {
        return mBaseEndDialog;
    }

    @Override
    public BaseLiveDialog getLiveDialog() {
        return mBaseLiveDialog;
    }

}
