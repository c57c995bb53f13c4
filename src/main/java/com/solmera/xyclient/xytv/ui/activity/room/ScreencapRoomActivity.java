/*
 * Runs a landscape screen-capture live broadcast room. It configures a KSYScreenStreamer, starts
 * pushing to the anchor's live URL and times the capture with a chronometer. It also shows the
 * room's chat, online count and contribution total. Room data first comes from a JSON Anchor in
 * the intent and is then refreshed by a room-detail HTTP request. Chat, gifts, broadcasts and
 * presence arrive as EventBus events and pass through addChat and addChatMsg into a capped
 * RecyclerView list, filtered by three user toggles. A bound FloatWindowService mirrors those
 * filters and shows a floating panel while the activity is stopped; lifecycle callbacks drive a
 * live ping, and onDestroy tears down the service, ping, room membership and streamer.
 */
package com.solmera.xyclient.xytv.ui.activity.room;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.callback.RecyclerItemClickListener;
import com.solmera.xyclient.xytv.callback.UserInfoCallBack;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.daomanager.UserInfoGreenDaoManager;
import com.solmera.xyclient.xytv.core.event.ClickUserEvent;
import com.solmera.xyclient.xytv.core.event.UserShareEvent;
import com.solmera.xyclient.xytv.core.event.im.ImBanliComeEvent;
import com.solmera.xyclient.xytv.core.event.im.ImBroadcastEvent;
import com.solmera.xyclient.xytv.core.event.im.ImLiveOfflineEvent;
import com.solmera.xyclient.xytv.core.event.im.ImRoomOnlineNumberEvent;
import com.solmera.xyclient.xytv.core.event.im.ImRoomSaidEvent;
import com.solmera.xyclient.xytv.core.event.im.ImSocketConEvent;
import com.solmera.xyclient.xytv.core.im.ImCore;
import com.solmera.xyclient.xytv.core.im.ImJsonTools;
import com.solmera.xyclient.xytv.core.im.bean.ImAnnounced;
import com.solmera.xyclient.xytv.core.im.bean.ImBroadcast;
import com.solmera.xyclient.xytv.core.im.bean.ImBroadcastData;
import com.solmera.xyclient.xytv.core.im.bean.ImBroadcasted;
import com.solmera.xyclient.xytv.core.im.bean.ImConst;
import com.solmera.xyclient.xytv.core.im.bean.ImLivePing;
import com.solmera.xyclient.xytv.core.im.bean.ImRoomJoin;
import com.solmera.xyclient.xytv.core.im.bean.ImUserLogin;
import com.solmera.xyclient.xytv.core.im.room.RoomCore;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.manager.FloatWindowManager;
import com.solmera.xyclient.xytv.net.ClientNet.ClientNetStatus;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.service.FloatWindowService;
import com.solmera.xyclient.xytv.ui.adapter.RoomChatMsgAdapter;
import com.solmera.xyclient.xytv.ui.bean.ChatItem;
import com.solmera.xyclient.xytv.ui.bean.GiftPopItem;
import com.solmera.xyclient.xytv.ui.bean.ShareItem;
import com.solmera.xyclient.xytv.ui.dialog.AppComPopDialog;
import com.solmera.xyclient.xytv.ui.dialog.UserInfoPopDialog;
import com.solmera.xyclient.xytv.ui.view.ScreencapFloatView;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.user.UserInfo;
import com.solmera.xyclient.xytv.utils.ColorUtils;
import com.solmera.xyclient.xytv.utils.InputUtils;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.PermissionChecker;
import com.solmera.xyclient.xytv.utils.ShareUtils;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.TimeUtils;
import com.solmera.xyclient.xytv.utils.ToastUtils;
import com.ksyun.media.diversity.screenstreamer.kit.KSYScreenStreamer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the chat list's item-click listener, the edit box's editor-action listener and the
 * user-info dialog's click listener; the four dialog callbacks have empty bodies.
 */
public class ScreencapRoomActivity extends BaseFragmentActivity implements
        RecyclerItemClickListener<ChatItem>, TextView.OnEditorActionListener, UserInfoPopDialog.OnDialogClickListener {

    /**
     * Passed as the cap to the adapter's addData with every item added by addChatMsg.
     */
    public static final int MAX_CHAT_NUM = 50;
    private static final String TAG = "ScreencapRoomActivity";

    private AlphaAnimation appearAnimation;
    protected SimpleDraweeView userphoto;
    private RecyclerView chatRecyclerView;
    private RoomChatMsgAdapter mRoomChatMsgAdapter;
    private TextView gameNameText, banliNumText, onlineNumText;
    private LinearLayout gangUpLayout, filterLayout, personalLayout, shareLayout;
    private static final int PERMISSION_REQUEST_RECORD_AUDIO = 2;
    //开黑的三种状态 0:未开通  1:没申请  2:申请了，等待回复
    public static int isGangUped;
    /**
     * Built during field initialisation with initStreamerJs as its callback, so the checker can
     * re-enter stream setup. On Android M and above, initStreamerJs asks it whether the needed
     * permissions are granted before building the streamer.
     */
    private PermissionChecker mPermissionChecker = new PermissionChecker(this, this::initStreamerJs);
    private Anchor mAnchor;
    private String lastChatMsg;
    private Chronometer chronometer;
    private RelativeLayout closeLayout, backLayout;
    private RelativeLayout showEditLayout;
    private Button showSendBtn;
    private EditText showSendEdt;
    /**
     * Main-looper handler used for the 300 ms delayed stream start, the restart after an encoder
     * error and chat auto-scroll. The IM rejoin and ping loops post to the separate handler field
     * instead.
     */
    public Handler handle = new Handler(Looper.getMainLooper());

    private TextView sendText;
    private PopupWindow filterPop;
    private RelativeLayout bottomLayout;
    private ImageView gangUpImage, closeImage;
    private CheckBox giftCheck, systemCheck,chatCheck;
    private TextView gangupTv, personalTv;
    private onFilterCheckedListener listener;
    /**
     * Elapsed-realtime value at which the chronometer was last stopped. Zero means it is running
     * or was never stopped; startTiming uses it to skip the paused span and then resets it to
     * zero.
     */
    private long stoptime = 0;
    /**
     * True while the user is dragging the chat list. It suppresses the 100 ms auto-scroll that
     * addChatMsg would otherwise schedule, and it arms the 4-second scroll back when the drag
     * ends.
     */
    private boolean isDragged = false;
    /**
     * Wall-clock time of the first capture start. It stays 0 until then, and every place that
     * computes record time checks it is positive first.
     */
    private long startTime = 0;
    /**
     * Filter flags where true means that kind of message is shown. The popup's checkboxes hold the
     * inverse, so a checked box hides its kind.
     */
    private boolean sendgiftMsg = true;
    private boolean sendchatMsg = true;
    private boolean sendsysMsg = true;
    /**
     * When true, onMuteChecked mutes the stream's audio. It is toggled from both the in-room
     * button and the float panel.
     */
    private  boolean personalSelected = false;
    private boolean mRecording = false;
    //水印路径
    private String mLogoPath = "assets://ico_water_mark.png";

    /**
     * Shared by the three popup checkboxes. Each case stores the inverse of the box as its send
     * flag, paints the box red when hiding and grey when showing, and forwards the send flag to
     * the listener. Once the service is bound, that listener is the float window service. Example:
     * checking the gift box sets sendgiftMsg to false, so gift items reaching addChat's lookup
     * callback are dropped.
     */
    CompoundButton.OnCheckedChangeListener filterListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.gift_checkbox:
                    sendgiftMsg = !isChecked;
                    giftCheck.setTextColor(isChecked ? Color.parseColor("#FF5555") : Color.parseColor("#333333"));
                    if(listener!=null){
                        listener.onGiftCheckedChange(sendgiftMsg);
                    }
                    break;
                case R.id.system_checkbox:
                    sendsysMsg = !isChecked;
                    systemCheck.setTextColor(isChecked ? Color.parseColor("#FF5555") : Color.parseColor("#333333"));
                    if(listener!=null){
                        listener.onSysCheckedChange(sendsysMsg);
                    }
                    break;
                case R.id.chat_checkbox:
                    sendchatMsg = !isChecked;
                    chatCheck.setTextColor(isChecked ? Color.parseColor("#FF5555") : Color.parseColor("#333333"));
                    if(listener!=null){
                        listener.onChatCheckedChange(sendchatMsg);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    View view;
    private CountDownTimer countDownTimer;
    /**
     * Milliseconds left of the 2.5-second chat cooldown. The CountDownTimer updates it, and
     * sendChatMsg refuses to send while it is positive.
     */
    private long currChatMillisLeft = 0;
    private FloatWindowService mFloatWindowService;
    /**
     * On connect, registers the service as the filter listener, hands it the current anchor and
     * installs the float panel's callbacks. On disconnect only the service reference is cleared.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mFloatWindowService = ((FloatWindowService.FloatViewServiceBinder) iBinder).getService();
            setOnFilterCheckedListener(mFloatWindowService);
            mFloatWindowService.updateAnchor(mAnchor);
            FloatWindowManager.getInstance().setScreencapListener(new ScreencapFloatView.onSetListener() {
                @Override
                public void onShowselfCheckedChange(boolean isChecked) {
                    // isCameraUseable runs first and briefly opens the camera. Its result only
                    // blocks the toggle when the float is not marked open, so an open camera float
                    // can still be closed. Otherwise, an unusable camera just shows the permission
                    // toast.
                    if(!isCameraUseable()&&!isOpened){
                        Toast.makeText(ScreencapRoomActivity.this, String.format(ScreencapRoomActivity.this.getText(R.string.check_singlepermission_tip).toString(),
                                ScreencapRoomActivity.this.getText(R.string.camera_permission).toString()), Toast.LENGTH_LONG).show();
                    }else {
                        // The float is created or removed only when the requested state differs
                        // from its current showing state, which keeps isOpened matching the float.
                        if (isChecked&&!FloatWindowManager.getInstance().isCamreaFloatViewShowing()){
                            FloatWindowManager.getInstance().createCamreaFloatView(getApplicationContext());
                            isOpened = true;
                        }else if (!isChecked&&FloatWindowManager.getInstance().isCamreaFloatViewShowing()) {
                            FloatWindowManager.getInstance().removeCamreaFloatView();
                            isOpened = false;
                        }
                    }
                }

                @Override
                public void onPrivateCheckedChange(boolean isChecked) {
                    // Applies the float panel's private toggle here: stores the flag, mutes or
                    // unmutes the stream, and repaints the in-room icon and label red when
                    // selected.
                    personalSelected = isChecked;
                    onMuteChecked(personalSelected);
                    personalImage.setImageResource(personalSelected?R.drawable.screencap_person_image_pressed:R.drawable.screencap_person_image);
                    personalTv.setTextColor(personalSelected?Color.parseColor("#FF5555"):Color.parseColor("#5C5F83"));

                }

                @Override
                public void onShareClick(View v) {
                    // Same payload as clickShareEvent, with the cover falling back to the head
                    // image when empty. It is shown through the float share view using the
                    // application context.
                    ShareItem shareItem = new ShareItem(mAnchor.getUid(), StringUtils.isEmpty(mAnchor.getCover()) ? mAnchor.getHead() : mAnchor.getCover(),
                            mAnchor.getLiveshareurl(), mAnchor.getSharetitle(), mAnchor.getSharedes());
                    ShareUtils.getInstance().showShareFloatView(getApplicationContext(), shareItem);
                }

                @Override
                public void onChatViewCheckedChange(boolean isChecked) {
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mFloatWindowService = null;
        }
    };
    /**
     * True until the first successful stream open. At that point the one-time host broadcast with
     * data 101 is sent and the flag is cleared.
     */
    private boolean isFirstSucc = true;
    private boolean isOpened = false;
    private KSYScreenStreamer mScreenStreamer;
    /**
     * Set by handleEncodeError once each encoder kind has failed. This lets the fallback avoid
     * switching to a kind already marked as failing.
     */
    private boolean mHWEncoderUnsupported;
    private boolean mSWEncoderUnsupported;
    /**
     * Video bitrate in kbit/s chosen from the anchor's quality. It keeps its earlier value (0 at
     * first) for any quality other than 1, 2 or 3, and then no video bitrate is set.
     */
    int videoBitrate;

    @Override
    protected void parseIntent() {
        super.parseIntent();
        // Parses the intent's JSON parameter into an Anchor. If the parameter is absent or the
        // parse yields null, an empty Anchor is used, so later code always has an object. initView
        // reads mAnchor, so this must have run before it.
        String JsonString = getIntentJsonParam();
        if (null != JsonString) {
            mAnchor = JSON.parseObject(JsonString, Anchor.class);
            LogPrint.i(TAG, "parseIntent:" + mAnchor.toString());
        }

        if (null == mAnchor) {
            mAnchor = new Anchor();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initStreamerJs and the EventBus registration. The streamer's
        // start listener and the event handlers write to the chronometer and to views that
        // initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screencaproom);
        // Forces landscape when started in portrait, which matches the streamer's
        // setIsLandspace(true). The same check is repeated in onResume and after a share succeeds.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Pan mode while idle. Touching the chat field switches the window to resize mode while
        // the full edit layout is open.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setCloseIsActiveFlag(true);
        initView();
        initStreamerJs();
        initData();
        EventBus.getDefault().register(this);
        /*直播小窗口管理 */
        Intent service = new Intent(this, FloatWindowService.class);
        // The service is both started and bound, so it keeps running after an unbind. That is why
        // destroy calls both stopService and unbindService.
        startService(service);
        bindService(service, mServiceConnection, Context.BIND_AUTO_CREATE);
    }
    /**
     * Lets other screens update the static gang-up state. The gang-up button reads it at click
     * time, while its icon is chosen only once in initView.
     */
    public static void changeGangUpFlag(int type){
        isGangUped = type;
    }
    private ImageView personalImage;
    @Override
    protected void initView() {
        super.initView();
        // Half-second fade-in, reused whenever the chat list and bottom bar reappear after the
        // edit layout closes.
        appearAnimation = new AlphaAnimation(0, 1);
        appearAnimation.setDuration(500);
        chronometer = (Chronometer) findViewById(R.id.living_timer);
        sendText = (TextView) findViewById(R.id.send_msg_edit);
        userphoto = (SimpleDraweeView) findViewById(R.id.id_user_photo);
        // Loads the local user's head image only when local user info is valid; otherwise the view
        // keeps whatever the layout gives it.
        if (LocalUserInfo.isUserInfoValid()) {
            ImageLoader.loadImg(this, userphoto, LocalUserInfo.getUserInfo().getHead(), 10);
        }
        gameNameText = (TextView) findViewById(R.id.living_game_name_text);
        gameNameText.setText("正在直播：" + mAnchor.getTagname());
        banliNumText = (TextView) findViewById(R.id.living_banli_num_text);
        banliNumText.setText(getText(R.string.contribute_money).toString() + mAnchor.getMoney());

        chatRecyclerView = (RecyclerView) findViewById(R.id.id_game_chat);
        onlineNumText = (TextView) findViewById(R.id.user_num_online);
        LinearLayoutManager chatMsgLinearManager = new LinearLayoutManager(this);
        chatMsgLinearManager.setOrientation(LinearLayoutManager.VERTICAL);
        chatRecyclerView.setLayoutManager(chatMsgLinearManager);
        chatRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRoomChatMsgAdapter = new RoomChatMsgAdapter(0);
        mRoomChatMsgAdapter.setRecyclerItemClickListener(this);
        chatRecyclerView.setAdapter(mRoomChatMsgAdapter);
        // When a drag ends, the list waits 4 seconds before scrolling back to the newest message.
        // This gives the reader time before new messages pull the view down again.
        chatRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        isDragged = true;
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (isDragged) {
                            autoSelectToEnd(4000);
                            isDragged = false;
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Copies the anchor's gang-up state into the shared static flag. Any non-zero value shows
        // the active icon.
        isGangUped = mAnchor.getKaihei();
        gangUpLayout = (LinearLayout) findViewById(R.id.gang_up_layout);
        gangUpImage = (ImageView) findViewById(R.id.gang_up_image);
        if(isGangUped != 0){
            gangUpImage.setImageResource(R.drawable.screencap_gang_uping_image);
        }else {
            gangUpImage.setImageResource(R.drawable.screencap_no__gang_up_image);
        }
        gangupTv = (TextView) findViewById(R.id.gang_up_text);
        // The gang-up entry is visible only when the anchor's tag name equals the
        // wangzhe_name_text string; every other tag hides it.
        if (mAnchor.getTagname().equals(getString(R.string.wangzhe_name_text))) {
            gangUpLayout.setVisibility(View.VISIBLE);
        } else {
            gangUpLayout.setVisibility(View.GONE);
        }
        gangUpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the three states from the field comment. State 0 shows an informational
                // dialog whose two buttons just dismiss it, 1 opens the gang-up setup screen and 2
                // opens the status screen; any other value does nothing.
                if (isGangUped == 0){
                    AppComPopDialog.Builder builder = new AppComPopDialog.Builder(ScreencapRoomActivity.this);
                    builder.setMessage(R.string.to_gangup_service_text);
                    builder.setPositiveButton(ScreencapRoomActivity.this.getText(R.string.tip_ok).toString(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(ScreencapRoomActivity.this.getText(R.string.tip_cancel).toString(),new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }else if (isGangUped == 1){
                    ToActivity.toGangUpSetActivity(ScreencapRoomActivity.this);

                }else if (isGangUped == 2){
                    ToActivity.toGangUpStatusActivity(ScreencapRoomActivity.this);
                }
            }
        });
        filterLayout = (LinearLayout) findViewById(R.id.filter_layout);
        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterPop();
            }
        });
        personalLayout = (LinearLayout) findViewById(R.id.personal_layout);
        personalImage = (ImageView) findViewById(R.id.personal_image);
        personalTv = (TextView) findViewById(R.id.personal_tv);
        personalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles mute from the in-room button and tells the listener, so the float panel
                // can mirror the same state.
                personalSelected = !personalSelected;
                if(listener!=null){
                   listener.onPersonalCheckedChange(personalSelected);
                }
                onMuteChecked(personalSelected);
            }
        });
        shareLayout = (LinearLayout) findViewById(R.id.share_layout);
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickShareEvent();
            }
        });
        closeImage = (ImageView) findViewById(R.id.close_image);
        closeLayout = (RelativeLayout) findViewById(R.id.close_layout);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提示是否结束直播
                    AppComPopDialog.Builder builder = new AppComPopDialog.Builder(ScreencapRoomActivity.this);
                    builder.setMessage(ScreencapRoomActivity.this.getText(R.string.record_end_tip).toString());
                    builder.setPositiveButton(ScreencapRoomActivity.this.getText(R.string.tip_ok).toString(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Record time is the elapsed chronometer time in whole seconds,
                            // computed only once capture has started. Example: base 10,000 ms and
                            // now 70,500 ms give 60,500 / 1000 = 60 seconds. The close screen then
                            // receives the anchor with that value.
                            if (startTime > 0 && chronometer != null) {
                                mAnchor.setRecordtime((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000);
                            }
                            ToActivity.toCloseScreenCap(ScreencapRoomActivity.this, mAnchor);
                            ScreencapRoomActivity.this.finish();
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(ScreencapRoomActivity.this.getText(R.string.tip_cancel).toString(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
            }
        });
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_contener_layout);
        showEditLayout = (RelativeLayout) findViewById(R.id.edit_show_layout);
        showSendBtn = (Button) findViewById(R.id.show_send_chat);
        showSendEdt = (EditText) findViewById(R.id.show_chat_edit);
        showSendEdt.setOnEditorActionListener(this);
        // Touching the chat field opens the full edit layout, focuses it, toggles the soft
        // keyboard and hides the list and bottom bar. Any draft is carried over with the cursor at
        // the end. Returning true consumes every touch, so the small field never takes typing
        // itself.
        sendText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    showEditLayout.setVisibility(View.VISIBLE);
                    // 编辑框获取焦点
                    showSendEdt.requestFocus();
                    // 显示输入软键盘
                    // 强制显示或者关闭系统键盘
                    InputMethodManager imm = (InputMethodManager) showSendEdt.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    // 显示键盘
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    // Resize mode keeps the edit layout above the keyboard while typing;
                    // onCreate's pan mode is the idle setting.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    chatRecyclerView.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    if (sendText.getText().length() > 0) {
                        showSendEdt.setText(sendText.getText());
                        showSendEdt.setSelection(showSendEdt.getText().length());
                    }
                }
                return true;
            }
        });
        showSendEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button's background tracks whether the edit box has any text.
                if (s.length() == 0) {
                    showSendBtn.setBackgroundResource(R.drawable.bg_rect_corner_black);
                } else {
                    showSendBtn.setBackgroundResource(R.drawable.bg_rect_corner_press);
                }
            }
        });
        showSendBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty text only shows a toast. Otherwise the keyboard is hidden and the text
                // goes to sendChatMsg, which has its own duplicate and cooldown checks; the edit
                // box is then cleared and closed in either case.
                if (showSendEdt.getText().length() == 0) {
                    ToastUtils.ShowToast("请输入内容！");
                } else {
                    if (showSendEdt != null) {
                        InputUtils.hideSoftInputWindow(ScreencapRoomActivity.this, showSendEdt);
                    }
                    sendChatMsg(showSendEdt.getText() + "");
                    showSendEdt.setText("");
                    showEditLayout.setVisibility(View.GONE);
                    // The list and bottom bar fade back in only when both are hidden, which is the
                    // state the edit layout left them in.
                    if (bottomLayout.getVisibility() == View.GONE && chatRecyclerView.getVisibility() == View.GONE) {
                        chatRecyclerView.startAnimation(appearAnimation);
                        chatRecyclerView.setVisibility(View.VISIBLE);
                        bottomLayout.startAnimation(appearAnimation);
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        showSendEdt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back while the edit box is shown copies its text into the chat field as a draft
                // and closes the edit layout. Returning false leaves the key event unconsumed.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && showSendEdt.isShown()) {
                    if (!showSendEdt.getText().equals("")) {
                        sendText.setText(showSendEdt.getText());
                    }
                    showEditLayout.setVisibility(View.GONE);
                    if (bottomLayout.getVisibility() == View.GONE && chatRecyclerView.getVisibility() == View.GONE) {
                        chatRecyclerView.startAnimation(appearAnimation);
                        chatRecyclerView.setVisibility(View.VISIBLE);
                        bottomLayout.startAnimation(appearAnimation);
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });
        backLayout = (RelativeLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the edit layout only when it is showing. Non-empty text is kept as a
                // draft in the chat field and the keyboard is hidden.
                if (showEditLayout.isShown()) {
                    if (showSendEdt != null) {
                        if (showSendEdt.getText().length() > 0) {
                            sendText.setText(showSendEdt.getText());
                        }
                        InputUtils.hideSoftInputWindow(ScreencapRoomActivity.this, showSendEdt);
                    }
                    showEditLayout.setVisibility(View.GONE);
                    if (bottomLayout.getVisibility() == View.GONE && chatRecyclerView.getVisibility() == View.GONE) {
                        chatRecyclerView.startAnimation(appearAnimation);
                        chatRecyclerView.setVisibility(View.VISIBLE);
                        bottomLayout.startAnimation(appearAnimation);
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Both calls use the anchor's uid as the room id. joinChatRoom sends the IM join and arms
        // its retry check, while loginRoom fetches room detail over HTTP.
        joinChatRoom(mAnchor.getUid());
        loginRoom(mAnchor.getUid());

    }

    private void initStreamerJs() {
//        判断是否需要申请权限，此处如果不是6.0以上的手机，则不需要
        boolean isPermissionOK;
        // Only Android M and above need the runtime check. When it fails, nothing is built and
        // mScreenStreamer stays null; onPause, onDestroy, onMuteChecked and the network handler
        // all check for null before using it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isPermissionOK = mPermissionChecker.checkPermission();
        } else {
            isPermissionOK = true;
        }

        if (!isPermissionOK) {
            Toast.makeText(this,
                    "Some permissions is not approved !!!",
                    Toast.LENGTH_LONG).show();
        } else {
            mScreenStreamer = new KSYScreenStreamer(this);

            mScreenStreamer.setTargetFps(15);

            //根据画质设置视频码率(kbit/s)
            switch (mAnchor.getVideo_quality()) {
                // Quality 1, 2 and 3 map to 1000, 1200 and 1500 kbit/s.
                case 1:
                    videoBitrate = 1000;
                    break;
                case 2:
                    videoBitrate = 1200;
                    break;
                case 3:
                    videoBitrate = 1500;
                    break;
            }
            // Passes three quarters of the rate, the full rate and one quarter. Example: quality 2
            // gives 1200, so the values are 900, 1200 and 300.
            if(videoBitrate>0){
                mScreenStreamer.setVideoKBitrate(videoBitrate * 3 / 4, videoBitrate, videoBitrate / 4);
            }
            //设置音频码率
            mScreenStreamer.setAudioKBitrate(48);
            int video_resolution = 1;
            mScreenStreamer.setTargetResolution(video_resolution);
            int encode_method = 2;
            // By the encode-method comment above handleEncodeError, 2 starts in hardware mode. An
            // encoder error can later switch the method through that method.
            mScreenStreamer.setEncodeMethod(encode_method);
            int encode_type = 1;
            mScreenStreamer.setVideoCodecId(encode_type);
            int encodeScene = 2;
            mScreenStreamer.setVideoEncodeScene(encodeScene);
            int videoEncodeProfile = 2;
            mScreenStreamer.setVideoEncodeProfile(videoEncodeProfile);
            mScreenStreamer.setAudioChannels(1);
            mScreenStreamer.setIsLandspace(true);
//            判断json字段是否为空
            if (null != mAnchor.getLiveurl()) {
                // With no live URL in the anchor, no target URL is set on the streamer.
                mScreenStreamer.setUrl(mAnchor.getLiveurl());
            }
            //设置推流信息监听
            mScreenStreamer.setOnInfoListener(new ScreenCapOnInfoListener(this));
//            开始录屏时开始计时
            mScreenStreamer.setOnStartScreencapListener(startScreenCapListener);
            // Both listeners hold the activity only through a WeakReference, so the streamer does
            // not keep a finished activity reachable.
            mScreenStreamer.setOnErrorListener(new ScreenCapOnErrorListener(this));

//            延迟开始推流
            handle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 300 ms after setup on the main looper. startStream also shows the logo
                    // watermark.
                    startStream();
                }
            }, 300);
        }
    }
    private void joinChatRoom(String roomUid) {
        // Sends a join and then arms a 15-second check. If room chat is still not connected and
        // the activity is valid, the check calls joinChatRoom again, which sends another join and
        // re-arms the check. Joins therefore repeat every 15 seconds until connected, and then the
        // pending check is removed.
        String transactionId = ImCore.genChatTranscationId("join");
        ImRoomJoin roomJoin = new ImRoomJoin(roomUid);
        RoomCore.getInstance().sendMsg(ImJsonTools.genJoinRoom(JSON.toJSONString(roomJoin), transactionId), transactionId);
        // The runnable is created once and reused, so removeCallbacks below cancels any earlier
        // pending check before a new one is posted.
        if (connectChatRoom == null) {
            connectChatRoom = new Runnable() {

                @Override
                public void run() {
                    if (!RoomCore.getInstance().isRoomChatConnect && isActivityValid() && mAnchor != null) {
                        joinChatRoom(mAnchor.getUid());
                    } else if(connectChatRoom!=null&&handler!=null){
                        handler.removeCallbacks(connectChatRoom);
                    }
                }
            };
        }
        if(handler!=null) {
            handler.removeCallbacks(connectChatRoom);
            handler.postDelayed(connectChatRoom, 15 * 1000);
        }
    }

    /**
     * Formats the online_num string with the count and stores it on the anchor. The anchor later
     * handed to the close screen therefore carries the last count seen.
     */
    public void updateAnchorOnline(int onlines) {
        if (null != onlineNumText) {
            onlineNumText.setText(String.format(getText(R.string.online_num).toString(), onlines));
        }

        if (mAnchor != null) {
            mAnchor.setOnline_nums(onlines);
        }
    }

    /**
     * Always returns true at once; the outcome arrives later through loginReturn. A transport
     * failure reports -1000, and any other response reports the server errcode, with the data only
     * when that code is 0.
     */
    public boolean loginRoom(String roomUid) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("room_uid", "" + roomUid);

        RestClient.getInstance().post(UrlConfig.LIVEROOM_ROOMDETAIL, map, new HttpHeadResponse<Anchor>(Anchor.class) {

            @Override
            public void onFailure(Exception e) {
                loginReturn(-1000, null);
            }

            @Override
            public void onSuccess(int statusCode, HttpHead<Anchor> baseJson) {
                if (baseJson.getErrcode() == 0) {
                    loginReturn(0, baseJson.getData());
                } else {
                    loginReturn(baseJson.getErrcode(), null);
                }
            }
        });
        return true;
    }
    /**
     * handleError sees every code first, including 0. On success with data, mAnchor is replaced by
     * the server copy, so fields parsed from the intent are overwritten, and notices, online count
     * and money are refreshed. Codes 99 and 50002 show the login-timeout tip; any other non-zero
     * code, -1000 included, shows the room-detail error tip.
     */
    private void loginReturn(int errCode, Anchor anchor) {

        LocalUserInfo.getInstance().handleError(this, errCode);

        if (errCode == 0) {
            if (null != anchor) {
                mAnchor = anchor;
                updateMessage();
                updateAnchorOnline(anchor.getOnline_nums());
                updateMoney(anchor.getMoney());
            }
        } else if (errCode == 99 || errCode == 50002) {
            showTopFloatView(true, R.string.err_tip_login_outtime);
        } else {
            showTopFloatView(true, R.string.room_getdetail_err);
        }
    }

    /**
     * Keeps the contribution label and the anchor's money in step. Called after the detail load
     * and for each matching ImBanliComeEvent.
     */
    public void updateMoney(int money) {
        if (null != banliNumText) {
            banliNumText.setText(getApplicationContext().getText(R.string.contribute_money).toString() + money);
        }

        if (mAnchor != null) {
            mAnchor.setMoney(money);
        }
    }
    //处理在线人数事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImRoomOnlineNumberEvent event) {

        if (null != event) {
            updateAnchorOnline(event.getRenqi());
        }
    }
    //处理socket连接事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImSocketConEvent ev) {

        if (null != ev) {
            // Flag 1 marks room chat as disconnected, so the 15-second check keeps rejoining. Flag
            // 2 rejoins immediately.
            if (ev.getFlag() == 1) {
                RoomCore.getInstance().isRoomChatConnect = false;
            } else if (ev.getFlag() == 2) {
                joinChatRoom(mAnchor.getUid());
            }
        }
    }
    //处理banliComeEvent事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImBanliComeEvent event) {

        // The money update is applied only when the event's room uid matches this room's anchor
        // uid.
        if (null != mAnchor && null != event
                && StringUtils.aEqualsb(mAnchor.getUid(), event.getRoom_uid())) {
            updateMoney(event.getValue());
        }
    }

    protected void leaveChatRoom(String roomid) {
        // Sends an IM leave with its own transaction id; onDestroy calls this as part of teardown.
        String transcationId = ImCore.genChatTranscationId("leave");
        ImRoomJoin roomJoin = new ImRoomJoin(roomid);
        RoomCore.getInstance().sendMsg(ImJsonTools.genLeaveRoom(JSON.toJSONString(roomJoin), transcationId), transcationId);
    }

    private void clickShareEvent() {
        // Uses the cover image, or the head image when the cover is empty, and opens the in-app
        // share UI through the fragment manager.
        ShareItem shareItem = new ShareItem(mAnchor.getUid(), StringUtils.isEmpty(mAnchor.getCover()) ? mAnchor.getHead() : mAnchor.getCover(),
                mAnchor.getLiveshareurl(), mAnchor.getSharetitle(), mAnchor.getSharedes());
        ShareUtils.getInstance().showShare(this, getSupportFragmentManager(), shareItem, true);
    }

    //Event分享成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserShareEvent event) {
        // On share success, re-applies the same landscape request made in onCreate and onResume.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    private void showFilterPop() {
        // The popup is built once; later calls reuse it and only resync the boxes from the send
        // flags. setChecked calls filterListener only when a box's state actually changes.
        if (null == filterPop) {
            filterPop = new PopupWindow(this);
            filterPop.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
            filterPop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            view = LayoutInflater.from(this).inflate(R.layout.screencap_filter_pop, null);
            giftCheck = (CheckBox) view.findViewById(R.id.gift_checkbox);
            systemCheck = (CheckBox) view.findViewById(R.id.system_checkbox);
            chatCheck = (CheckBox) view.findViewById(R.id.chat_checkbox);
            giftCheck.setOnCheckedChangeListener(filterListener);
            systemCheck.setOnCheckedChangeListener(filterListener);
            chatCheck.setOnCheckedChangeListener(filterListener);
            filterPop.setContentView(view);
            filterPop.setOutsideTouchable(false);
            filterPop.setFocusable(true);
            filterPop.setBackgroundDrawable(new BitmapDrawable());
        }
        chatCheck.setChecked(!sendchatMsg);
        systemCheck.setChecked(!sendsysMsg);
        giftCheck.setChecked(!sendgiftMsg);
        // Measuring with zero specs, which are unspecified, gives the content's natural size
        // before the popup is first shown.
        view.measure(0, 0);
        int popupWidth = view.getMeasuredWidth();
        int popupHeight = view.getMeasuredHeight();
        int[] location = new int[2];
        // 获得筛选按钮在屏幕上的位置，弹窗显示在其正上方
        filterLayout.getLocationOnScreen(location);
        // Example: a button at x 600, width 120 and y 900 with a popup 200 wide and 150 tall gives
        // x = 600 + 60 − 100 = 560 and y = 900 − 150 = 750. The popup is centred directly above
        // the button.
        filterPop.showAtLocation(filterLayout, Gravity.NO_GRAVITY, (location[0] + filterLayout.getWidth() / 2) - popupWidth / 2, location[1] - popupHeight);

    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME send action triggers sending, by clicking the send button. Returning true
        // reports every action as handled.
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND:
                showSendBtn.performClick();
                break;
            default:
                break;
        }
        return true;
    }

    //发送聊天信息
    private void sendChatMsg(String chatMsg) {
        // Checks run in order: empty text is dropped silently, and text equal to the last message
        // gets the repeat toast. The text is then recorded as last before the cooldown check. A
        // message refused for frequency therefore still counts as last, and repeating it gets the
        // repeat toast until the timer clears it.
        if (StringUtils.isEmpty(chatMsg)) {
            return;
        }

        if (chatMsg.equals(lastChatMsg)) {
            ToastUtils.ShowToast(this, R.string.chat_err_repeat );
            return;
        }

        this.lastChatMsg = chatMsg;

        // Example: with 1,800 ms left, 1800 / 1000 gives 1 second. Below 1,000 ms the integer
        // result is 0, and max raises it to 1.
        if(currChatMillisLeft>0) {
            String msg = String.format(getResources().getString(R.string.chat_err_too_frequent),
                    (int) Math.max(currChatMillisLeft / 1000, 1));
            ToastUtils.ShowToast(this, msg);
            return;
        }

        // 开启2.5倒计时
        currChatMillisLeft = 2500;

        // One timer is built and reused, and start() restarts it on each send. onFinish also
        // clears lastChatMsg, so the same text can be sent again once 2.5 seconds have passed.
        if(countDownTimer == null) {
            countDownTimer = new CountDownTimer(2500, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    currChatMillisLeft = millisUntilFinished;
                }

                @Override
                public void onFinish() {
                    lastChatMsg = null;
                    currChatMillisLeft = 0;
                }
            };
        }

        countDownTimer.start();

        // When IM is disconnected, the message is not sent but the cooldown has already started. A
        // relogin is requested and a 1.5-second top tip is shown. A send result of 0 clears the
        // draft field and hides its keyboard.
        if (ImCore.getInstance().isConnected()) {
            int result = RoomCore.getInstance().sendMsg(ImJsonTools.genRoomSay(chatMsg, 1, "" + mAnchor.getUid()));
            if (result == 0) {
                sendText.setText("");
                if (sendText != null) {
                    InputUtils.hideSoftInputWindow(this, sendText);
                }
            }
        } else {
            ImCore.getInstance().reLogin();
            showTopFloatView(true, ImConst.getErrDes(this, 1), 1500);
        }
    }
    public void updateMessage() {
        Log.d(TAG,"uid======="+mAnchor.getUid());
        // Each notice line is added directly through addChatMsg as a system item with an empty
        // uid. Notices therefore skip both the filters and the user lookup.
        if (mAnchor.getNotice().size() > 0){
            List<String> nList = mAnchor.getNotice();
            if (null == nList || nList.size() == 0) {
                return;
            }
            for (int i = 0; i < nList.size(); i++) {
                addChatMsg(new ChatItem(nList.get(i), "", null, 0, false, ChatItem.CHAT_TYPE_SYSMSG, 0));
            }
        }
    }
    //清空聊天数据
    public void clear() {

        if (null != mRoomChatMsgAdapter) {
            mRoomChatMsgAdapter.clear();
        }
    }
    private void addChat(ChatItem chatItem) {
        addChat(chatItem, null);
    }

    /**
     * An optional color string is converted and set first. Items without a valid uid are shown at
     * once and unfiltered; the rest wait for an asynchronous user lookup.
     */
    private void addChat(ChatItem chatItem, String colorStr) {
        if (colorStr != null) {
            chatItem.setColor(ColorUtils.str2Chatcolor(colorStr));
        }
        if (!chatItem.isUidValid()) {
            addChatMsg(chatItem);
        } else {
            try {
                UserInfoGreenDaoManager.getInstance().addUserInfoCallBack(chatItem.getUid(), new UserInfoCallBack<ChatItem>(chatItem) {

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        // Results arriving after the activity is no longer valid are dropped. On
                        // success, the VIP fields are copied from the looked-up user and the
                        // filters are applied by chat type at display time. System-like types
                        // share the system flag, and types outside the listed ones are not shown.
                        if (isActivityValid()) {
                            ChatItem queryChatItem = getTag();
                            queryChatItem.setReal_vip_is_expired(userInfo.getReal_vip_is_expired());
                            queryChatItem.setReal_vip_level(userInfo.getReal_vip_level());
                            if (queryChatItem.getChattype() == ChatItem.CHAT_TYPE_CHAT) {
                                if (sendchatMsg) {
                                    addChatMsg(queryChatItem);
                                }

                            } else if (queryChatItem.getChattype() == ChatItem.CHAT_TYPE_GIFT) {
                                if (sendgiftMsg) {
                                    addChatMsg(queryChatItem);
                                }

                            } else if (queryChatItem.getChattype() == ChatItem.CHAT_TYPE_SYSMSG || queryChatItem.getChattype() == ChatItem.CHAT_TYPE_BROADCAST || queryChatItem.getChattype() == ChatItem.CHAT_TYPE_JOINRM ||queryChatItem.getChattype() == ChatItem.CHAT_TYPE_REDBAGS || queryChatItem.getChattype() == ChatItem.CHAT_TYPE_CLICK_HEART
                                    || queryChatItem.getChattype() == ChatItem.CHAT_TYPE_HOT_GIFT) {
                                if (sendsysMsg) {
                                    addChatMsg(queryChatItem);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure() {
                        // When the lookup fails, the item is shown without VIP data and without
                        // checking the filters.
                        if (isActivityValid()) {
                            ChatItem queryChatItem = getTag();
                            addChatMsg(queryChatItem);
                        }
                    }
                });
            } catch (Exception e) {
                // Exceptions from registering the lookup are printed, and the item is then not
                // shown.
                e.printStackTrace();
            }
        }
    }
    public void addChatMsg(ChatItem item) {
        // Join-room items are exempt from the empty-content rule, because ImUserLogin builds them
        // with empty content; any other item with empty content is dropped.
        if (item.getChattype() != ChatItem.CHAT_TYPE_JOINRM &&  StringUtils.isEmpty(item.getChatContent())) {
            return;
        }
        if (mRoomChatMsgAdapter != null) {
            mRoomChatMsgAdapter.addData(item, MAX_CHAT_NUM, true);
            // Auto-scroll runs after 100 ms, but only when the user is not dragging the list.
            if (!isDragged) {
                autoSelectToEnd(100);
            }
        }
    }

    //礼物聊天信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GiftPopItem giftPopItem) {

        // Handles only gifts for this room. The same handler also serves real gifts forwarded from
        // ImAnnounced, which checks the room there too.
        if (giftPopItem != null && StringUtils.aEqualsb(giftPopItem.getRoom_uid(), mAnchor.getUid())) {

            // Raises the local VIP level when the local user sent a gift carrying a higher level,
            // and saves it. The level is never lowered here.
            if (giftPopItem != null && LocalUserInfo.isUserInfoValid() && LocalUserInfo.getInstance().isMy(giftPopItem.getUid())
                    && giftPopItem.getVipLevel() > LocalUserInfo.getUserInfo().getViplevel()) { // 提升vip等级
                LocalUserInfo.getUserInfo().setViplevel(giftPopItem.getVipLevel());
                LocalUserInfo.getInstance().cache2File();
            }

            // 处理礼物
            String content = "";
            String giftDes = "";
            // Without a gift item or unit, no gift text is built, and content stays empty unless
            // the gift carries custom chat text.
            if (null != giftPopItem.getGiftItem() && !StringUtils.isEmpty(giftPopItem.getGiftItem().getUnit())) {
                String GiftUnit = giftPopItem.getGiftItem().getUnit();
                String sendTo = giftPopItem.getToAnchor();

                if (StringUtils.isEmpty(sendTo)) {
                    content = getText(R.string.room_gift_head_a).toString() + GiftUnit + giftPopItem.getGiftItem().getGname();
                    // The '#' placeholder becomes the gift count, at least 1. Example: a count of
                    // 0 or 1 gives 1, and 5 gives 5.
                    content = content.replace("#", String.valueOf(Math.max(1, giftPopItem.getGiftnum())));

                    giftDes = getText(R.string.room_gift_head_a1).toString();
                } else {
                    // With a named recipient, the header is formatted with that name before the
                    // unit and gift name are appended.
                    content = String.format(getText(R.string.room_gift_head_to).toString(), sendTo) + GiftUnit
                            + giftPopItem.getGiftItem().getGname();

                    content = content.replace("#", String.valueOf(Math.max(1, giftPopItem.getGiftnum())));
                    giftDes = String.format(getText(R.string.room_gift_head_to1).toString(), sendTo);
                }
            }

            giftPopItem.setAnchor(isAnchor(giftPopItem.getUid()));
            // Custom chat text wins and is shown as a chat item using the gift's color. Otherwise
            // the item is typed as a gift, and the gift description and anchor nickname are stored
            // on the pop item.
            if (!StringUtils.isEmpty(giftPopItem.getChat())) {// 自定义聊天信息
                content = giftPopItem.getChat();
            } else if (null != giftPopItem.getGiftItem()) {
                giftPopItem.setGiftdes(giftDes + giftPopItem.getGiftItem().getGname());
                giftPopItem.setAnchorNickName(mAnchor.getNickname());
            }

            if (!StringUtils.isEmpty(content)) {
                if (StringUtils.isEmpty(giftPopItem.getChat())) {
                    addChat(new ChatItem(content, giftPopItem.getUid(), giftPopItem.getSenderNickName(), giftPopItem.getVipLevel(), giftPopItem.isAdmin(), ChatItem.CHAT_TYPE_GIFT,giftPopItem.getIsSuperAdmin()));
                } else {
                    addChat(new ChatItem(content, giftPopItem.getUid(), giftPopItem.getSenderNickName(), giftPopItem.getVipLevel(), giftPopItem.isAdmin(), ChatItem.CHAT_TYPE_CHAT, giftPopItem.getIsSuperAdmin()), giftPopItem.getColor());
                }
            }
        }
    }
    private boolean isAnchor(String userId) {
        // An empty user id never counts as the anchor, even if the anchor uid were also empty.
        return !StringUtils.isEmpty(userId) && StringUtils.aEqualsb(mAnchor.getUid(), userId);
    }

    //全局消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImBroadcastEvent event) {

        if (event == null || event.getImBroadcasted() == null || event.getImBroadcasted() == null) {
            return;
        }

        ImBroadcasted imBroadcasted = event.getImBroadcasted();
        // Shown only when the broadcast targets this room and its data type is 1 or 2; all other
        // types are ignored.
        if (StringUtils.aEqualsb(mAnchor.getUid(), imBroadcasted.getRoom_uid())) {

            if (StringUtils.aEqualsb(imBroadcasted.getImBroadcastData().getType(), 1) || StringUtils.aEqualsb(imBroadcasted.getImBroadcastData().getType(), 2)) {
                addChat(new ChatItem(imBroadcasted.getImBroadcastData().getContent(), imBroadcasted.getUid(), imBroadcasted.getUserName(),imBroadcasted.getViplevel(),event.getImBroadcasted().isAdmin(),ChatItem.CHAT_TYPE_BROADCAST,event.getImBroadcasted().getSuperAdmin()));
            }

        }
    }
    //处理聊天信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ImRoomSaidEvent event) {
        if(event!=null&&event.getmIMChatSaid()!=null){
            // Raises and saves the local VIP level when the local user's own chat carries a higher
            // level. The chat then goes through addChat, so the chat filter applies.
            if (LocalUserInfo.isUserInfoValid() && LocalUserInfo.getInstance().isMy(event.getmIMChatSaid().getUid()) && event.getmIMChatSaid().getViplevel() > LocalUserInfo.getUserInfo().getViplevel()) { // 提升vip等级
                LocalUserInfo.getUserInfo().setViplevel(event.getmIMChatSaid().getViplevel());
                LocalUserInfo.getInstance().cache2File();
            }
            ChatItem chatItem=new ChatItem(event.getmIMChatSaid().getContent(),event.getmIMChatSaid().getUid(),event.getmIMChatSaid().getUsername(),event.getmIMChatSaid().getViplevel(),event.getmIMChatSaid().isAdmin(),ChatItem.CHAT_TYPE_CHAT,event.getmIMChatSaid().getSuperAdmin());
                    chatItem.setAnchorID(event.getmIMChatSaid().getRoomUid());
            addChat(chatItem);
        }
    }
    private String getRedbagsDes(String giftId, String sendto) {
        // Names the recipient, or the anchor's nickname when the recipient is empty.
        String s = StringUtils.isEmpty(sendto) ? mAnchor.getNickname() : sendto;
        return String.format(getText(R.string.room_redbag_chat).toString(), s);
    }
    //处理红包消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImAnnounced event) {
        if (null == event || mAnchor == null) {
            return;
        }

        // Without valid local login, the user is sent to the login screen and the room finishes,
        // even mid-stream.
        if (!LocalUserInfo.isUserInfoValid()) {
            ToActivity.toToLoginActivity(this, 2);
            finish();
            return;
        }

        if (!event.isValid(mAnchor.getUid())) {
            return;
        }

        String toRoomUid = event.getRoomUid();
        // Compares the event's target room with this room; the gift and real_gift branches require
        // a match.
        boolean isToCurRoom = StringUtils.aEqualsb(toRoomUid, mAnchor.getUid());
        if (StringUtils.aEqualsb(event.getTag(), "gift")) {
            // A fireworks line is added only when the fireworks start time is later than
            // TimeUtils.gettime().
            if (null != event.getFireworks() && event.getFireworks().getYh_start_time() > TimeUtils.gettime() && isToCurRoom) {
                String des = getRedbagsDes(String.valueOf(event.getFireworks().getGid()), event.getSendto());
                addChat(new ChatItem(des, event.getUid(), event.getNickname(), event.getViplevel(), false, ChatItem.CHAT_TYPE_REDBAGS, event.getSuperAdmin()));
            }
        } else if (StringUtils.aEqualsb(event.getTag(), "real_gift")) { //实物礼物
            if (null != event.getGiftItem() && isToCurRoom) {
                // Real gifts reuse the GiftPopItem handler, which repeats the room check and
                // builds the chat line.
                onEventMainThread(event.getGiftItem());
            }
        } else if (StringUtils.aEqualsb(event.getTag(), "lottery_winning")) {
        } else if (StringUtils.aEqualsb(event.getTag(), "hb")) { // 红包
            // '*' in the format string becomes the sender's nickname and '#' becomes the value.
            // The result is shown as a system item, subject to the system filter.
            String des = getText(R.string.room_hb_format).toString();
            des = des.replace("*", event.getNickname());
            des = des.replace("#", event.getValue());
            addChat(new ChatItem(des, event.getUid(), event.getNickname(), event.getViplevel(), false, ChatItem.CHAT_TYPE_SYSMSG, event.getSuperAdmin()));
        }
    }

    public void stopTiming() {
        // Stops the display and records the stop time only if none is pending. Repeated stops keep
        // the earliest time, so startTiming skips the whole pause.
        chronometer.stop();
        if(stoptime==0){
            stoptime = SystemClock.elapsedRealtime();
        }
    }
    private UserInfoPopDialog.Builder userInfoBuilder;
    private UserInfoPopDialog userInfoDialog;
    private void showAnchorDialog(Anchor anchor) {
        // A new builder and dialog are made on each click; the fields keep the most recent ones.
        userInfoBuilder = new UserInfoPopDialog.Builder(ScreencapRoomActivity.this).setmOnDialogClickListener(ScreencapRoomActivity.this).setAnchor(anchor, mAnchor.getUid());
        userInfoDialog = userInfoBuilder.create();
        userInfoDialog.show();
    }
    //头像点击事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClickUserEvent event) {

        if (null != event && null != event.getAnchor()) {
            showAnchorDialog(event.getAnchor());
        }
    }
    //处理关播消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ImLiveOfflineEvent event) {

        // Runs only when the offline payload has data. The tip dialog appears only for the local
        // user's own room and a non-empty tip.
        if (null != event && event.getmLiveOffline() != null&&event.getmLiveOffline().getData()!=null) {

            mAnchor.setLast_online_nums(event.getmLiveOffline().getData().getViewers());
            mAnchor.setLiveshareurl(event.getmLiveOffline().getData().getShare_url());
            if (mAnchor != null && LocalUserInfo.getInstance().isMy(event.getmLiveOffline().getRoom_uid())) {

                if (!StringUtils.isEmpty(event.getmLiveOffline().getData().getTip())) {
                    if (startTime > 0) {
                        // Captures the record time before the dialog, using the same seconds
                        // arithmetic as the close button.
                        mAnchor.setRecordtime((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000);
                    }

                    AppComPopDialog.Builder builder = new AppComPopDialog.Builder(ScreencapRoomActivity.this);
                    String content = event.getmLiveOffline().getData().getTip();
                    if (StringUtils.isEmpty(content)) {
                        content = getApplicationContext().getText(R.string.record_tick_tip).toString();
                    }
                    builder.setMessage(content);
                    builder.setPositiveButton(getApplicationContext().getText(R.string.tip_ok).toString(), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AppComPopDialog appComPopDialog = builder.create();
                    // Dismissing the dialog in any way runs TickDialog, which closes the room.
                    appComPopDialog.setOnDismissListener(new TickDialog());
                    appComPopDialog.show();
                }
            }
        }
    }
    public void startTiming() {
        // Shifts the base forward by the paused span. Example: base 1,000 and a stop at 61,000
        // show 60 s; restarting at 91,000 sets base = 91,000 − 61,000 + 1,000 = 31,000. The
        // display then resumes at 60 s.
        if (stoptime > 0) {
            chronometer.setBase(SystemClock.elapsedRealtime() - stoptime + chronometer.getBase());
            stoptime = 0;
        }
        chronometer.start();
    }
    public class TickDialog implements DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Records the final time if capture started, finishes this activity and opens the
            // close screen with the anchor.
            if (startTime > 0 && null != chronometer) {
                mAnchor.setRecordtime((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000);
            }
            ScreencapRoomActivity.this.finish();
            ToActivity.toCloseScreenCap(ScreencapRoomActivity.this, mAnchor);
            dialog.dismiss();
        }
    }
    //房间登陆消息处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImUserLogin event) {

        if (null != event) {
            // Join notices carry empty content, which addChatMsg accepts for this type. They go
            // through the lookup, so the system filter applies.
            addChat(new ChatItem("", event.getUid(), event.getNickname(), event.getVip_level(), event.isAdmin(), ChatItem.CHAT_TYPE_JOINRM, event.getSuperAdmin()));
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the audio request code gets extra handling: a denial is logged and toasted. Every
        // result is then forwarded to the permission checker.
        switch (requestCode) {
            case PERMISSION_REQUEST_RECORD_AUDIO: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Log.e(TAG, "No RECORD_AUDIO permission");
                    Toast.makeText(this,
                            "No RECORD_AUDIO permission", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }

        mPermissionChecker.onRequestPermissionsResult(requestCode,
                permissions, grantResults);
    }
    private Runnable runnableLivePing;
    /**
     * The runnable sends one ping and reposts itself every 25 seconds. sendLivePing removes any
     * pending run and posts immediately, so repeated calls keep a single chain.
     */
    private void sendLivePing() {
        if (runnableLivePing == null) {
            runnableLivePing = new Runnable() {

                @Override
                public void run() {
                    String transcationId = ImCore.genChatTranscationId("liveping");
                    ImLivePing imLivePing = new ImLivePing();
                    imLivePing.genData();
                    RoomCore.getInstance().sendMsg(ImJsonTools.genLivingPing(JSON.toJSONString(imLivePing), transcationId), transcationId);
                    handler.removeCallbacks(runnableLivePing);
                    handler.postDelayed(runnableLivePing, 25 * 1000);
                }
            };
        }
        handler.removeCallbacks(runnableLivePing);
        handler.post(runnableLivePing);
    }

    private void stopSendPing() {
        if (runnableLivePing != null) {
            // Nulling the runnable makes the next sendLivePing build a fresh one. It is called on
            // pause and on destroy.
            handler.removeCallbacks(runnableLivePing);
        }
        runnableLivePing = null;
    }
    //聊天条目点击事件
    @Override
    public void onItemClickListener(View view, int postion, ChatItem chatItem) {
        // Items without a valid user id are ignored.
        if (null == chatItem || !chatItem.isUidValid()) {
            return;
        }

        Anchor anchor = new Anchor();
        anchor.setHead("");
        anchor.setNickname(chatItem.getNickname());
        anchor.setUid(chatItem.getUid());
    }
    private Runnable connectChatRoom;

    private void autoSelectToEnd(int delay) {
        // The runnable is built once. Removing it before posting means the latest call decides the
        // delay; for example, a 100 ms request replaces a pending 4,000 ms scroll.
        if (selelcetdRunable == null) {
            selelcetdRunable = new Runnable() {

                @Override
                public final void run() {
                    if (mRoomChatMsgAdapter != null && chatRecyclerView != null) {
                        // Scrolls toward the end by passing the adapter's item count.
                        chatRecyclerView.smoothScrollToPosition(mRoomChatMsgAdapter.getItemCount());
                    }
                }
            };
        }
        if (handle != null) {
            handle.removeCallbacks(selelcetdRunable);
            handle.postDelayed(selelcetdRunable, delay);
        }
    }

    private Runnable selelcetdRunable;

    @Override
    protected void onResume() {
        super.onResume();
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
//      回到直播间时隐藏floatView
        if (null != mFloatWindowService) {
            // Hides the float panel on return, restarts the ping chain and sends the host
            // broadcast with data 101, the same one sent on the first successful open.
            mFloatWindowService.hideFloat();
        }
        sendLivePing();
        ImBroadcastData mdata = new ImBroadcastData(101, "");
        ImBroadcast imBroadcast = new ImBroadcast(null == mAnchor ? "" : mAnchor.getUid(), mdata);
            RoomCore.getInstance().sendMsg(ImJsonTools.genRoomHostBroadcast(JSON.toJSONString(imBroadcast)));

    }

    @Override
    protected void onDestroy() {
        // Teardown order: service and float first, then the chronometer and ping, the IM leave and
        // EventBus unregistration. The streamer is released last if it was built.
        super.onDestroy();
        destroy();
        stopTiming();
        stopSendPing();
        leaveChatRoom(mAnchor.getUid());
        EventBus.getDefault().unregister(this);
        if (mScreenStreamer != null) {
            mScreenStreamer.release();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        //开启悬浮窗口
        if (null != mFloatWindowService) {
            // Shows the float panel once the activity is no longer visible; onResume hides it
            // again.
            mFloatWindowService.showFloat();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the ping chain. The host broadcast with data 100 is sent only when the streamer
        // exists and its startStream call returns true.
        stopSendPing();
        if (mScreenStreamer != null && mScreenStreamer.startStream()){
            ImBroadcastData mdata = new ImBroadcastData(100, "");
            ImBroadcast imBroadcast = new ImBroadcast(null == mAnchor ? "" : mAnchor.getUid(), mdata);
            RoomCore.getInstance().sendMsg(ImJsonTools.genRoomHostBroadcast(JSON.toJSONString(imBroadcast)));
        }
    }

    @Override
    public void onClickPrivateChat(Anchor anchor) {

    }

    @Override
    public void onClickUserCenter(Anchor anchor) {

    }

    @Override
    public void onClickManage(Anchor anchor) {

    }

    @Override
    public void onClickAdminList(Anchor anchor) {

    }

    @Override
    public void destroy() {

        // unbindService throws IllegalArgumentException when the service is not bound. That
        // exception, and any error while destroying the float, is caught and logged.
        try {
            if (mFloatWindowService != null) {
                mFloatWindowService.destroyFloat();
            }

            stopService(new Intent(this, FloatWindowService.class));
            unbindService(mServiceConnection);
        } catch (Exception e) {
            LogPrint.e(TAG, e);
        }
    }
    /**
     * Probes the default camera by opening it and writing back its own parameters, then releases
     * it. Any exception counts as unusable.
     */
    public boolean isCameraUseable() {
        boolean canUse = true;
        Camera mCamera = null;
        try {

            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);

        } catch (Exception e) {
            canUse = false;
        }

        if (mCamera != null) {
            mCamera.release();
        }
        return canUse;
    }
    @Override
    public void onBackPressed() {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addCategory(Intent.CATEGORY_HOME);
        startActivity(i);
    }
    @Override
    public void onClientNetStatusChanged(int nClientNetStatus) {
        super.onClientNetStatusChanged(nClientNetStatus);
        // With no network, only a toast is shown. On mobile or Wi-Fi, the streamer's startStream
        // is called; when it returns false, a dialog offers to finish and open the close screen.
        if (ClientNetStatus.INSTANCE.isNetUnavailable()) {
            ToastUtils.ShowToast("网络错误，请检查网络！");
        } else if (ClientNetStatus.INSTANCE.isMobileNet() || ClientNetStatus.INSTANCE.isWifiNet()) {
           if (null != mScreenStreamer && !mScreenStreamer.startStream() ){
                AppComPopDialog.Builder builder = new AppComPopDialog.Builder(ScreencapRoomActivity.this);
                builder.setMessage("网络异常，请关播后重新开播！");
                builder.setPositiveButton(getText(R.string.tip_ok).toString(), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ScreencapRoomActivity.this.finish();
                        ToActivity.toCloseScreenCap(ScreencapRoomActivity.this, mAnchor);
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(getText(R.string.tip_cancel).toString(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        }
    }

    /**
     * Receives the send flags, where true means shown, plus the private-mode state. The bound
     * float window service is registered as the implementation.
     */
    public interface onFilterCheckedListener{
        void onGiftCheckedChange(boolean isChecked);
        void onSysCheckedChange(boolean isChecked);
        void onChatCheckedChange(boolean isChecked);
        void onPersonalCheckedChange(boolean isChecked);
    }
    public void setOnFilterCheckedListener(onFilterCheckedListener listener){
        this.listener = listener;
    }
    private KSYScreenStreamer.OnStartScreenCapListener startScreenCapListener = new KSYScreenStreamer.OnStartScreenCapListener() {
        @Override
        public void onStart() {
            // The first capture start fixes startTime and the chronometer base; later starts only
            // resume timing through startTiming.
            if (startTime == 0) {
                startTime = System.currentTimeMillis();
                chronometer.setBase(SystemClock.elapsedRealtime());
            }
            startTiming();
        }
    };

    // 开始RTMP推流
    private void startStream() {
        // Every start shows the watermark, including restarts after encoder errors.
        mScreenStreamer.startStream();

        // 显示logo水印
        showWaterMark();
    }

    // 停止RTMP推流
    private void stopStream() {
        mScreenStreamer.stopStream();
    }

    // 显示静态LOGO水印
    private void showWaterMark() {
        // Shows the logo from the assets path in mLogoPath.
        mScreenStreamer.showWaterMarkLogo(mLogoPath, 0.8f, 0.2f, 0.1f, 0.0f, 0.8f);
    }

    // 隐藏静态LOGO及时间水印
    private void hideWaterMark() {
        mScreenStreamer.hideWaterMarkLogo();
        mScreenStreamer.hideWaterMarkTime();
    }
    private void onMuteChecked(boolean checked) {
        // Does nothing before the streamer exists; otherwise sets the stream's audio mute to the
        // private-mode state.
        if (mScreenStreamer != null) {
            mScreenStreamer.setMuteAudio(checked);
        }
    }

    /**
     * Holds the activity weakly and does nothing once it is gone. Each known code is logged by
     * name, and two codes also show toasts.
     */
    private static class ScreenCapOnErrorListener implements KSYScreenStreamer.OnErrorListener {
        private WeakReference<ScreencapRoomActivity> capActivityWeakReference;

        public ScreenCapOnErrorListener(ScreencapRoomActivity activity) {
            capActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onError(int what, int msg1, int msg2) {
            if (capActivityWeakReference != null) {
                ScreencapRoomActivity capRoomActivity = capActivityWeakReference.get();
                if (capRoomActivity != null) {
                    switch (what) {
                        case -1009:
                            Log.d(TAG, "KSY_STREAMER_ERROR_DNS_PARSE_FAILED");
                            break;
                        case -1006:
                            Log.d(TAG, "KSY_STREAMER_ERROR_CONNECT_FAILED");
                            break;
                        case -1007:
                            Log.d(TAG, "KSY_STREAMER_ERROR_CONNECT_BREAKED");
                            break;
                        case -1010:
                            Log.d(TAG, "KSY_STREAMER_ERROR_PUBLISH_FAILED");
                            break;
                        case -2004:
                            Log.d(TAG, "KSY_STREAMER_ERROR_AV_ASYNC " + msg1 + "ms");
                            break;
                        case -1004:
                            Log.d(TAG, "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNSUPPORTED");
                            break;
                        case -1003:
                            Log.d(TAG, "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNKNOWN");
                            break;
                        case -1008:
                            Log.d(TAG, "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNSUPPORTED");
                            break;
                        case -1011:
                            Log.d(TAG, "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNKNOWN");
                            break;
                        case -2005:
                            Log.d(TAG, "KSY_STREAMER_AUDIO_RECORDER_ERROR_UNKNOWN");
                            break;
                        case -2003:
                            Log.d(TAG, "KSY_STREAMER_AUDIO_RECORDER_ERROR_START_FAILED");
                            break;
                        case -2008:
                            Log.d(TAG, "KSY_STREAMER_SCREEN_RECORD_PERMISSION_DENIED");
                            Toast.makeText(capRoomActivity,"没有授权录屏，请重新检查！",Toast.LENGTH_LONG).show();
                            break;
                        case -2007:
                            Log.d(TAG, "KSY_STREAMER_SCREEN_RECORD_UNSUPPORTED");
                            Toast.makeText(capRoomActivity,"you android system is below 21, can not use screenRecord",Toast.LENGTH_LONG).show();
                            break;
                        default:
                            Log.d(TAG, "what=" + what + " msg1=" + msg1 + " msg2=" + msg2);
                    }
                    // Video encoder errors change the encode method, stop the stream and restart
                    // it after 300 ms. Code −2007 clears the recording flag.
                    switch (what){
                        case -1004:
                        case -1003:
                            // 视频编码出错时切换编码方式后重新推流
                            capRoomActivity.handleEncodeError();
                            capRoomActivity.stopStream();
                            capRoomActivity.handle.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    capRoomActivity.startStream();
                                }
                            }, 300);
                            break;
                        case -2007:
                            capRoomActivity.mRecording = false;
                            break;
                    }
                }
            }
        }
    }
    /**
     * Also holds the activity weakly. Code 0, logged as open success, restarts the ping chain and
     * sends the first-open broadcast once.
     */
    private static class ScreenCapOnInfoListener implements  KSYScreenStreamer.OnInfoListener{
        private WeakReference<ScreencapRoomActivity> ScreenCapActivityWeakReference;

        public ScreenCapOnInfoListener(ScreencapRoomActivity screencapRoomActivity) {
            ScreenCapActivityWeakReference = new WeakReference<>(screencapRoomActivity);
        }
        @Override
        public void onInfo(int what, int msg1, int msg2) {
            if (ScreenCapActivityWeakReference != null) {
                ScreencapRoomActivity screencapRoomActivity = ScreenCapActivityWeakReference.get();
                if (screencapRoomActivity != null) {
                    switch (what) {
                        case 0: {
                            Log.d(TAG, "KSY_STREAMER_OPEN_STREAM_SUCCESS");
                            screencapRoomActivity.sendLivePing();
                            if (screencapRoomActivity.isFirstSucc) {
                                String s = null == screencapRoomActivity.mAnchor ? "" : screencapRoomActivity.mAnchor.getUid();
                                ImBroadcastData mdata = new ImBroadcastData(101, "");
                                ImBroadcast imBroadcast = new ImBroadcast(s, mdata);
                                RoomCore.getInstance().sendMsg(ImJsonTools.genRoomHostBroadcast(JSON.toJSONString(imBroadcast)));
                                screencapRoomActivity.isFirstSucc = false;
                            }
                            break;
                        }
                        case 3001:
                            Log.d(TAG, "KSY_STREAMER_FRAME_SEND_SLOW " + msg1 + "ms");
                            Toast.makeText(screencapRoomActivity, "Network not good!", Toast.LENGTH_SHORT).show();
                            break;

                        case 3002:
                            // msg1 is divided by 1000 for the log; for example, 800,000 logs as
                            // 800 kbps.
                            Log.d(TAG, "BW raise to " + msg1 / 1000 + "kbps");
                            break;

                        case 3003:
                            Log.d(TAG, "BW drop to " + msg1 / 1000 + "kpbs");
                            break;

                        default:
                            Log.d(TAG, "OnInfo: " + what + " msg1: " + msg1 + " msg2: " + msg2);
                            break;
                    }
                }

            }

        }
    }

    // 编码方式: 1 软编兼容, 2 硬编, 3 软编
    private void handleEncodeError() {
        // Hardware failure marks hardware as failing and switches to 3, or to 1 when software
        // already failed. Software failure marks software as failing and switches to 2, unless
        // hardware already failed, in which case the method is left unchanged. Errors while on
        // method 1 change nothing.
        int encodeMethod = mScreenStreamer.getVideoEncodeMethod();
        if (encodeMethod == 2) {
            mHWEncoderUnsupported = true;
            if (mSWEncoderUnsupported) {
                mScreenStreamer.setEncodeMethod(1);
                Log.e(TAG, "Got HW encoder error, switch to SOFTWARE_COMPAT mode");
            } else {
                mScreenStreamer.setEncodeMethod(3);
                Log.e(TAG, "Got HW encoder error, switch to SOFTWARE mode");
            }
        } else if (encodeMethod == 3) {
            mSWEncoderUnsupported = true;
            if (mHWEncoderUnsupported) {
                Log.e(TAG, "Got SW encoder error, can not streamer");
            } else {
                mScreenStreamer.setEncodeMethod(2);
                Log.e(TAG, "Got SW encoder error, switch to HARDWARE mode");
            }
        }
    }
}
