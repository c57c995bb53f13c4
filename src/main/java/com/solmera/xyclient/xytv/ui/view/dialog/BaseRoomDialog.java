/*
 * Runs the room overlay of a live-room dialog. It fits the chat and award layouts to the
 * orientation, shows fireworks countdowns, award notices, full-screen gift animations and the gift
 * popup, and reacts to user-status and user-management events from EventBus. Voice chat runs
 * through the chat view's speech callbacks, which lazily create a recognizer, gather its partial
 * texts and send them as one chat message. curSpeechStatus, which the speech switch toggles
 * between 4 and 0, decides whether showing or hiding the chat input also moves the keyboard and
 * top bars. startShowEndDialog, clearData and dismiss each stop both animation queues and clear
 * the red-packet helper, and dismiss also destroys the recognizer.
 */
package com.solmera.xyclient.xytv.ui.view.dialog;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.banlianim.Animation.AnimManager;
import com.solmera.xyclient.xytv.config.SrvConfigWrapper;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.event.UserManageEvent;
import com.solmera.xyclient.xytv.core.event.UserStatusEvent;
import com.solmera.xyclient.xytv.core.im.ImJsonTools;
import com.solmera.xyclient.xytv.core.im.bean.ImAnnounced;
import com.solmera.xyclient.xytv.core.im.bean.ImBroadcast;
import com.solmera.xyclient.xytv.core.im.bean.ImBroadcastData;
import com.solmera.xyclient.xytv.core.im.bean.ImUserLogin;
import com.solmera.xyclient.xytv.core.im.room.RoomCore;
import com.solmera.xyclient.xytv.core.room.RedPacketTool;
import com.solmera.xyclient.xytv.core.statistical.StatisticalWrapper;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.manager.LightUpManager;
import com.solmera.xyclient.xytv.manager.UserManager;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.BubbleBean;
import com.solmera.xyclient.xytv.net.http.bean.Fireworks;
import com.solmera.xyclient.xytv.presenter.UserPopPresenter;
import com.solmera.xyclient.xytv.ui.activity.room.BaseRoomActivity;
import com.solmera.xyclient.xytv.ui.bean.AwardItem;
import com.solmera.xyclient.xytv.ui.bean.GiftPopItem;
import com.solmera.xyclient.xytv.ui.dialog.RoomAdminListDialog;
import com.solmera.xyclient.xytv.ui.view.room.RoomAwardView;
import com.solmera.xyclient.xytv.ui.view.room.RoomBubbleView;
import com.solmera.xyclient.xytv.ui.view.room.RoomChatView;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.user.UserInfo;
import com.solmera.xyclient.xytv.utils.InputUtils;
import com.solmera.xyclient.xytv.utils.JsonParser;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.TimeUtils;
import com.solmera.xyclient.xytv.view.UserPopView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the chat view's speech listener, the view side of UserPopPresenter and the
 * InitListener for recognizer creation, so callbacks from all three land on this instance.
 */
public class BaseRoomDialog extends BaseLiveDialog implements RoomChatView.OnSpeechListener, UserPopView<BaseFragmentActivity>
        ,InitListener {

    private LinearLayout mChatMsgContainer;
    private View vYanhuaContainer;
    private TextView tvYanhuaTime;
    private UserPopPresenter userPopPresenter;
    /**
     * Time of the last follow event for this anchor, on the TimeUtils.gettime() clock. Follow
     * broadcasts are suppressed when less than 6 * 1000 has passed since it.
     */
    private long lastSendShareBdTime = 0;
    private RoomBubbleView roomBubbleView;
    private RedPacketTool redPacketTool;

    //数据显示相关
    private RelativeLayout fullGiftContainer;
    /**
     * Created in init over the full-gift container and used for every gift except gid 150.
     */
    private AnimManager mAnimManager;
    /**
     * Created only when the first gid 150 gift arrives, over the whole root view.
     */
    private AnimManager mQMAnimManager;

    private RoomAwardView roomAwardView;
    private RoomAdminListDialog roomAdminListDialog;
    /**
     * Kept so that an open admin list can be refreshed through updateView when a management event
     * arrives.
     */
    private RoomAdminListDialog.Builder AdminDialogbuilder;

    //语音部分 begin
    private boolean isSpeechInited = false;
    /**
     * Starts at 4, and only the speech switch and onClickBgView change it. hideChatInput and
     * showChatinput touch the keyboard and top bars only while it is 4.
     */
    private int curSpeechStatus = 4;
    /**
     * A value of 0 means the music volume has not been captured yet, and updateVolume reads it
     * then.
     */
    private int curVolume = 0;
    private AudioManager mAudioManager = null;

    public BaseRoomDialog(BaseRoomActivity context, int layoutResID, int defStyle, int mode) {
        super(context, layoutResID, defStyle, mode);
    }


    @Override
    protected void init(int layoutResID) {
        super.init(layoutResID);
        // Speech is enabled only when the server config flag open_speech is 1 and creating the
        // utility throws nothing; any exception leaves it off.
        try {
            if (SrvConfigWrapper.open_speech == 1) {
                SpeechUtility.createUtility(mContext.getApplicationContext(), "appid=YOUR_APP_ID");
                isSpeechInited = true;
            }
        } catch (Exception e) {
            isSpeechInited = false;
        }

        // The speech switch is hidden when speech is off or when the dialog runs in mode 1.
        if (!isSpeechInited || mode == 1) {
            showView(findViewById(R.id.switch_speech), false);
        }
        mChatMsgContainer = (LinearLayout) findViewById(R.id.public_chat_container);
        vYanhuaContainer = findViewById(R.id.yanhua_container);
        tvYanhuaTime = (TextView) findViewById(R.id.yanhua_time);
        fullGiftContainer = (RelativeLayout) findViewById(R.id.id_full_gift_container);
        mAnimManager = new AnimManager(fullGiftContainer);
        roomAwardView = (RoomAwardView) findViewById(R.id.id_award_view);

        // From here on, the chat view's start, cancel and stop touches reach onStartSpeech,
        // onCancelSpeech and onStopSpeech; dismiss removes this link.
        mRoomChatView.setOnSpeechListener(this);
        // The presenter takes this dialog as its view, which gives it the activity and anchor
        // through getViewActivity and getAnchor.
        userPopPresenter = new UserPopPresenter(this);
    }



    /**
     * The chat list's size comes from the landscape or portrait dimens. The branch reads the
     * isOrientationLandsape field, so that field must be set before this runs, as
     * orientationChanged does.
     */
    protected void updateGiftView(boolean isLand) {
        RelativeLayout.LayoutParams lpListView = (RelativeLayout.LayoutParams) mChatMsgContainer.getLayoutParams();
        if (isOrientationLandsape) {
            lpListView.height = (int) mContext.getResources().getDimension(R.dimen.room_chatlist_height_land);
            lpListView.width = (int) mContext.getResources().getDimension(R.dimen.room_chatlist_width_land);
        } else {
            lpListView.height = (int) mContext.getResources().getDimension(R.dimen.room_chatlist_height_port);
            lpListView.width = (int) mContext.getResources().getDimension(R.dimen.room_chatlist_width_port);
        }
    }

    /**
     * Only the top margin differs between orientations. setLayoutParams is called afterwards so
     * that the changed margin takes effect.
     */
    private void updateAwardView(boolean isLand) {
        RelativeLayout.LayoutParams lpAwardView = (RelativeLayout.LayoutParams) roomAwardView.getLayoutParams();
        if (isLand) {
            lpAwardView.setMargins(0, (int) mContext.getResources().getDimension(R.dimen.award_view_land_top), 0, 0);
        } else {
            lpAwardView.setMargins(0, (int) mContext.getResources().getDimension(R.dimen.award_view_port_top), 0, 0);
        }
        roomAwardView.setLayoutParams(lpAwardView);
    }

    //竖屏聊天室时隐藏按钮区域
    @Override
    public void hideChatInput() {
        // Hides the keyboard and brings back the top bar, anchor money area, record controls, hot
        // value and add-value notice. The chat view gives way to the bottom buttons only in status
        // 4 with no gift popup showing; after the speech switch sets status 0, the chat view is
        // left as it is.
        super.hideChatInput();

        InputUtils.hideSoftInputWindow(getContext(), edChatInput);
        showViewWithAnim(mTopContainer, 2, View.VISIBLE);
        showViewWithAnim(vAnchorMoneyContainer, 0, View.VISIBLE);
        if (curSpeechStatus == 4 && (mPopupGiftWindow == null || !mPopupGiftWindow.isShowing())) {
            mRoomChatView.setVisibility(View.GONE);
            mBottomBtnContainer.setVisibility(View.VISIBLE);
        }

        //录制界面显示
        View vRightTop = findViewById(R.id.id_record_right_top);
        showViewWithAnim(vRightTop, 1, View.VISIBLE);
        // tvHot is restored only when the hot value is positive, the same condition under which
        // showChatinput hides it.
        if (hotValue > 0) {
            showViewWithAnim(tvHot, 1, View.VISIBLE);
        }
        showView(mAddValueNoticeView, true);
    }

    @Override
    public void onClickBgView() {
        super.onClickBgView();

        // A background tap leaves the chat view for the bottom buttons only outside status 4, and
        // only while the chat view itself reports status 0.
        if (curSpeechStatus != 4 && mRoomChatView.getCurSpeechStatus() == 0) {
            mRoomChatView.setVisibility(View.GONE);
            mBottomBtnContainer.setVisibility(View.VISIBLE);
            curSpeechStatus = 0;
        }
    }

    @Override
    protected void showChatinput() {
        // In status 4 the text input takes focus and the keyboard opens while the top areas are
        // hidden. In either status, the bottom buttons are swapped for the chat view.
        super.showChatinput();
        if (curSpeechStatus == 4) {
            showViewWithAnim(mTopContainer, 2, View.GONE);
            showViewWithAnim(vAnchorMoneyContainer, 0, View.GONE);
            // Making the field focusable in touch mode first lets requestFocus succeed on a touch
            // screen.
            edChatInput.setFocusableInTouchMode(true);
            edChatInput.requestFocus();
            InputUtils.showSoftInputWindow(getContext(), edChatInput);

            View vRightTop = findViewById(R.id.id_record_right_top);
            showViewWithAnim(vRightTop, 1, View.GONE);
            if (hotValue > 0) {
                showViewWithAnim(tvHot, 1, View.GONE);
            }
            showView(mAddValueNoticeView, false);
        }

        mBottomBtnContainer.setVisibility(View.GONE);
        mRoomChatView.setVisibility(View.VISIBLE);
    }

    @Override
    public void orientationChanged(boolean isLand) {
        // A repeated report of the same orientation does nothing. The field is set before
        // updateGiftView because that method reads it, and this class's layouts are adjusted
        // before super handles the change.
        if (isOrientationLandsape != isLand) {
            isOrientationLandsape = isLand;
            updateGiftView(isLand);
            updateAwardView(isLand);

            super.orientationChanged(isLand);

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Bubble view is created on the first non-empty list, given the id id_room_daily_task and
     * placed below topViewId. Later calls only refresh its items, and a null or empty list hides
     * an existing view.
     */
    protected void updateBubble(RelativeLayout parentView, int topViewId) {
        List<BubbleBean> bubbleBeanList = mAnchor.getActivity_air_bubbles();
        if (bubbleBeanList != null && bubbleBeanList.size() > 0) {
            if (roomBubbleView == null) {
                roomBubbleView = new RoomBubbleView(mContext);
                roomBubbleView.setId(R.id.id_room_daily_task);
                parentView.addView(roomBubbleView);
                // The view has layout params only after addView has assigned its defaults, so the
                // rule can only be added at this point.
                roomBubbleView.getLayoutParams().addRule(RelativeLayout.BELOW, topViewId);
            }
            roomBubbleView.updateBubble(bubbleBeanList);
        } else {
            if (roomBubbleView != null) {
                showView(roomBubbleView, false);
            }
        }
    }

    @Override
    public void updateAnchor(Anchor anchor, boolean isFromDetail) {
        // A null anchor is ignored entirely, so the close button and fireworks state keep their
        // earlier values.
        if (anchor != null) {
            super.updateAnchor(anchor, isFromDetail);

            if (vClose != null) {
                vClose.setEnabled(true);
            }
            // The fireworks countdown is hidden first. RedPacketTool, which holds this container,
            // then receives the fireworks read from mAnchor after the base update has run.
            showView(vYanhuaContainer, false);

            handleRedbags(mAnchor.getFireworks());
            // When the dialog is entered from a detail page with a valid login, the local user is
            // shown as entering: the join is recorded in LightUpManager, and an ImUserLogin built
            // from the local profile goes to the entering-user view.
            if (isFromDetail && LocalUserInfo.isUserInfoValid()) {
                //监听自己进入
                ImUserLogin imUserLogin = new ImUserLogin();
                UserInfo userInfo = LocalUserInfo.getUserInfo();
                if (userInfo != null) {
                    imUserLogin.setUid(userInfo.getUid());
                    imUserLogin.setNickname(userInfo.getNickname());
                    imUserLogin.setVip_level(userInfo.getViplevel());
                    imUserLogin.setMedalId(userInfo.getMedal_id());
                    LightUpManager.getInstance().addOrUpdateJoin(userInfo.getUid(), anchor.getUid());
                    roomRmbUserEnterView.addNewUser(imUserLogin, true);
                }
            }
        }
    }

    @Override
    protected void handleImAnnouncedEvent(ImAnnounced event) {
        super.handleImAnnouncedEvent(event);
        // Fireworks take precedence, so an announcement that carries fireworks never reaches the
        // lottery branch. For lottery_winning, the value is parsed as an int with 0 as the
        // fallback, and the award is shown in room_view next to id_room_money.
        if (event.getFireworks() != null) {
            handleRedbags(event.getFireworks());
        } else if (StringUtils.aEqualsb(event.getTag(), "lottery_winning")) {
            roomAwardView.addAnnoucedItem((RelativeLayout) findViewById(R.id.room_view), findViewById(R.id.id_room_money), new AwardItem(event.getNickname(), event.getGiftUrl(), StringUtils.toInt(event.getValue(), 0), event.getGiftMsg()));
        }
    }


    /**
     * The tool is built once, with the mAnchor object, handler and countdown views current at the
     * first call, and is reused after that; later calls pass only the new fireworks.
     */
    private void handleRedbags(Fireworks fireworks) {
        if (redPacketTool == null) {
            redPacketTool = new RedPacketTool(mContext, mAnchor, handle, vYanhuaContainer, tvYanhuaTime);
        }
        redPacketTool.handleRedbags(fireworks);
    }

    @Override
    protected void showAnchorDialog(Anchor anchor) {
        if (userPopPresenter != null) {
            userPopPresenter.showAnchorDialog(anchor);
        }
    }

    @Override
    public BaseFragmentActivity getViewActivity() {
        return mContext;
    }

    @Override
    public Anchor getAnchor() {
        return mAnchor;
    }

    /**
     * EventBus delivers this on the main thread; it is forwarded only after init has created the
     * presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserStatusEvent ev) {
        if (userPopPresenter != null) {
            userPopPresenter.udpateUserStatus(ev);
        }
    }


    /**
     * Builds a new dialog on every call and keeps both the builder and the dialog. Management
     * events can then refresh the list while it shows, and startShowEndDialog can dismiss it.
     */
    protected void showAdminlistDialog() {
        AdminDialogbuilder = new RoomAdminListDialog.Builder(mContext).setAnchor(mAnchor);
        roomAdminListDialog = AdminDialogbuilder.create();
        roomAdminListDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserManageEvent ev) {
        // Events without a uid are ignored. All others show their message for 1500 and update the
        // presenter.
        if (ev != null && !StringUtils.isEmpty(ev.getUid())) {
            showTopFloatView(true, ev.getMsg(), 1500);
            if (userPopPresenter != null) {
                userPopPresenter.updateUserManagerStatus(ev);
            }

            // Type 4 for the current anchor re-enables the follow button. A value other than -1 is
            // stored as the follow state, and a value of 1 hides the button.
            if (tvRoomAttention != null && ev.getType() == 4 && StringUtils.aEqualsb(ev.getUid(), mAnchor.getUid())) {
                tvRoomAttention.setEnabled(true);
                if (ev.getValue() != -1) {
                    mAnchor.setIs_follow(ev.getValue());
                    tvRoomAttention.setVisibility(StringUtils.aEqualsb(ev.getValue(), 1) ? View.GONE : View.VISIBLE);
                }
                // A follow (value 1) broadcasts the attention message to the room unless the
                // previous follow came less than 6000 earlier. The timestamp moves on every
                // follow, whether or not a message went out. Example: follows at 0, 4000 and 9000
                // send only at 0, because 9000 - 4000 = 5000.
                if (ev.getValue() == 1) {
                    if (TimeUtils.gettime() - lastSendShareBdTime > 6 * 1000) {
                        ImBroadcastData mdata = new ImBroadcastData(1, mContext.getText(R.string.room_broadcast_attention).toString());
                        ImBroadcast imBroadcast = new ImBroadcast(mAnchor.getUid(), mdata);
                        RoomCore.getInstance().sendMsg(ImJsonTools.genRoomBroadcast(JSON.toJSONString(imBroadcast)));
                    }
                    lastSendShareBdTime = TimeUtils.gettime();
                }
            }
            if (roomAdminListDialog != null && roomAdminListDialog.isShowing() && AdminDialogbuilder != null) {
                AdminDialogbuilder.updateView();
            }
        }
    }


    @Override
    public void startShowEndDialog() {
        // Stops both gift queues and releases the presenter state, red-packet data, admin list,
        // sheet dialog and chat runnables once the end screen starts.
        super.startShowEndDialog();
        isShowEnd = true;
        if (mAnimManager != null) {
            mAnimManager.stop();
        }
        if (mQMAnimManager != null) {
            mQMAnimManager.stop();
        }

        if(userPopPresenter != null){
            userPopPresenter.clear();
        }
        if(redPacketTool != null) {
            redPacketTool.clearData();
        }
        if(roomAdminListDialog != null && roomAdminListDialog.isShowing()){
            roomAdminListDialog.dismiss();
        }
        roomAdminListDialog = null;
        UserManager.getInstance().destorySheetDialog();

        if (mRoomChatView != null) {
            mRoomChatView.clearRunable();
        }
    }

    @Override
    public void dismiss() {
        // Repeats the animation and chat cleanup, then unhooks the speech listener, clears the
        // red-packet tool and destroys the recognizer if onStartSpeech created one.
        super.dismiss();
        if (mRoomChatView != null) {
            mRoomChatView.clearRunable();
        }
        if (mRoomChatView != null) {
            mRoomChatView.setOnSpeechListener(null);
        }
        if (redPacketTool != null) {
            redPacketTool.clear();
        }
        if (mAnimManager != null) {
            mAnimManager.stop();
        }
        if (mQMAnimManager != null) {
            mQMAnimManager.stop();
        }

        if(mIat != null){
            mIat.destroy();
        }
    }

    @OnClick(R.id.id_room_btn_gift)
    public void onClickShowGift() {
        // A visitor without a valid login is counted and sent to the login screen with argument 2,
        // and the room activity is closed.
        if (!LocalUserInfo.isUserInfoValid()) {
            StatisticalWrapper.getInstance().onEvent(mContext, "Login", R.string.umeng_Login, R.string.umeng_Login_live_sendgift);
            ToActivity.toToLoginActivity(mContext, 2);
            closeActivity();
        } else {
            // If no popup window exists, nothing happens. Otherwise gift position 1 is requested,
            // the bottom bar and chat are hidden, and the popup opens at the bottom.
            if (mPopupGiftWindow != null) {
                getGiftData(1);
                roomBottomPopWindowShow();
                mPopupGiftWindow.showAtLocation(mBottomBtnContainer, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * INVISIBLE instead of GONE keeps these views' space, so the layout around them does not shift
     * while the gift popup is open. roomBottomPopWindowDismiss reverses this.
     */
    protected void roomBottomPopWindowShow() {
        if (mBottomBtnContainer != null) {
            mBottomBtnContainer.setVisibility(View.INVISIBLE);
        }
        if (mChatMsgContainer != null) {
            mChatMsgContainer.setVisibility(View.INVISIBLE);
        }
    }

    protected void roomBottomPopWindowDismiss() {
        if (mChatMsgContainer != null) {
            mChatMsgContainer.setVisibility(View.VISIBLE);
        }
        if (mBottomBtnContainer != null) {
            mBottomBtnContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty in this class, so the position that onClickShowGift passes has no effect here.
     */
    protected void getGiftData(int position) {
    }

    @Override
    protected boolean addFullScreenItem(GiftPopItem giftPopItem) {
        // Returns whether a queue accepted the item. A null item, or one without a gift item,
        // returns false.
        boolean tag;
        if (giftPopItem != null && giftPopItem.getGiftItem() != null) {
            // gift 150 plays on its own manager over the whole root view
            if (StringUtils.aEqualsb(giftPopItem.getGiftItem().getGid(), 150)) {
                if (mQMAnimManager == null) {
                    mQMAnimManager = new AnimManager(mRootView);
                }
                tag = mQMAnimManager.add(giftPopItem);
            } else if (mAnimManager != null) {
                tag = mAnimManager.add(giftPopItem);
            } else {
                tag = super.addFullScreenItem(giftPopItem);
            }
        } else {
            tag = false;
        }
        return tag;
    }

    @Override
    public void clearData() {
        // Unlike startShowEndDialog, this leaves the presenter, admin list and chat runnables
        // alone and also empties the award view.
        super.clearData();
        if (mAnimManager != null) {
            mAnimManager.stop();
        }
        if (mQMAnimManager != null) {
            mQMAnimManager.stop();
        }
        if (redPacketTool != null) {
            redPacketTool.clearData();
        }
        if (roomAwardView != null) {
            roomAwardView.clear();
        }
    }

    @OnClick(R.id.switch_speech)
    public void onClickSpeechSwitch() {
        // The status changes before hideChatInput or showChatinput runs, because both of them read
        // it. From 4 it becomes 0, the top bars return and the chat view stays; from 0 it returns
        // to 4 and the keyboard opens. Leaving 0 is refused while the chat view reports a status
        // other than 0.
        if(mRoomChatView != null){
            if(curSpeechStatus == 4){
                mRoomChatView.updateView(false, mRootView);
                curSpeechStatus = 0;
                hideChatInput();
            }else if(mRoomChatView.getCurSpeechStatus() == 0){
                mRoomChatView.updateView(true, mRootView);
                curSpeechStatus = 4;
                showChatinput();
            }
        }
    }

    private final RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
            // Clears text left from an earlier session and lowers the music volume while the user
            // speaks.
            speechResult = "";
            updateVolume(true);
            if(mRoomChatView != null){
                mRoomChatView.updateView(1, "");
            }
        }

        @Override
        public void onError(SpeechError error) {
            // The recognizer's error description is passed to the chat view with status 3.
            String err = error.getErrorDescription();
            if(mRoomChatView != null){
                mRoomChatView.updateView(3, err);
            }
        }

        @Override
        public void onEndOfSpeech() {
            updateVolume(false);
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Every chunk is appended, and only the last chunk sends the text, resets the buffer
            // and resets the chat view. If the text is empty at that point, nothing is sent and
            // the chat view keeps its state.
            printResult(results);
            if(isLast && !StringUtils.isEmpty(speechResult)){
                sendChatMsg(speechResult);
                speechResult = "";
                if(mRoomChatView != null){
                    mRoomChatView.updateView(0, "");
                }
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte [] data) {
            if(mRoomChatView != null){
                mRoomChatView.updateVoice(volume);
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    @Override
    public void onInit(int code) {
        // A non-zero init code is formatted into the error text and shown for 1500.
        if(code != 0){
            showTopFloatView(true, String.format(mContext.getText(R.string.speech_tip_init_err).toString(), code), 1500);
        }
    }

    @Override
    public void onStartSpeech() {
        // Vertical scrolling stays off while recording; cancel and stop turn it back on only when
        // canSwitchRoom() allows it.
        LogPrint.d(TAG, "Touch: onStartSpeech");
        setVerticalScrollable(false);
        // The recognizer is created and configured once, on the first touch, with this dialog as
        // its InitListener.
        if(mIat == null){
            mIat = SpeechRecognizer.createRecognizer(mContext.getApplicationContext(), this);
            setParam();
        }
        if(mRoomChatView != null){
            mRoomChatView.updateView(1, "");
        }
        int ret = mIat.startListening(mRecognizerListener);
        // A non-zero start code is shown formatted into the error text; the chat view has already
        // been set to status 1.
        if (ret != 0) {
            showTopFloatView(true, String.format(mContext.getText(R.string.speech_tip_err).toString(), ret), 1500);
        }
    }

    @Override
    public void onCancelSpeech() {
        LogPrint.d(TAG, "Touch: onCancelSpeech");
        // Cancel resets the chat view to status 0 right away, whereas stop leaves that reset to
        // onResult when the last result arrives.
        if(mIat != null){
            mIat.cancel();
        }
        updateVolume(false);
        if(mRoomChatView != null){
            mRoomChatView.updateView(0, "");
        }
        if (canSwitchRoom()) {
            setVerticalScrollable(true);
        }
    }

    @Override
    public void onStopSpeech() {
        LogPrint.d(TAG, "Touch: onStopSpeech");
        if(mIat != null){
            mIat.stopListening();
        }
        updateVolume(false);
        if (canSwitchRoom()) {
            setVerticalScrollable(true);
        }
    }

    /**
     * The music level is read while curVolume is 0; starting sets it to a quarter and stopping
     * restores it. Example: level 12 gives 3 during speech and 12 afterwards, and level 3 drops to
     * 0 through integer division. A captured level of 0 is read again on every call.
     */
    private void updateVolume(boolean isStart){
        if(curVolume == 0){
            if(mAudioManager == null){
                mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            }
            if(mAudioManager != null){
                curVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
        }
        if(mAudioManager != null){
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, isStart ? (curVolume / 4) : curVolume, 0);
        }
    }

    /**
     * Reset at the start of speech and after a send, and appended to by printResult.
     */
    private String speechResult = "";

    /**
     * The result string is JSON, matching the result_type set in setParam, and JsonParser pulls
     * the text out of it.
     */
    private void printResult(RecognizerResult results) {
        String text = JsonParser.parseIatResult(results.getResultString());

        speechResult += text;
    }


    /**
     * Created lazily in onStartSpeech and destroyed in dismiss; setParam expects it to be
     * non-null.
     */
    private SpeechRecognizer mIat;

    /**
     * 参数设置
     */
    private void setParam() {
        // 清空参数
        mIat.setParameter("params", null);

        // 设置听写引擎
        mIat.setParameter("engine_type", "cloud");
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");

        // With lag fixed to mandarin, the else branch sets language zh_cn and accent mandarin;
        // only en_us would select English without an accent.
        String lag = "mandarin";
        if (lag.equals("en_us")) {
            // 设置语言
            mIat.setParameter("language", "en_us");
        } else {
            // 设置语言
            mIat.setParameter("language", "zh_cn");
            // 设置语言区域
            mIat.setParameter("accent", lag);
        }

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", "20000");

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter("vad_eos", "20000");

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter("asr_ptt", "1");

        // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mIat.setParameter("audio_format","wav");
        // Audio goes as WAV to the fixed path msc/iat.wav on external storage, so every session
        // uses the same file.
        mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory()+"/msc/iat.wav");
    }


}
