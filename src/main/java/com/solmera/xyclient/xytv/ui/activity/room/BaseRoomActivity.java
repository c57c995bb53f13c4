/*
 * Base screen for a live room: it reads the anchor from the intent, joins the room's chat channel
 * and requests the room details, then keeps the chat join alive with a 15-second retry loop driven
 * by socket events. A content observer reports screenshots to a main-thread handler, which waits
 * until the file decodes and then opens a share dialog. Subclasses supply the live and end
 * dialogs, which the class hides, shows and dismisses as the room closes. initData depends on
 * parseIntent having set mAnchor, and onDestroy undoes the registrations made in onCreate and
 * initView.
 */
package com.solmera.xyclient.xytv.ui.activity.room;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.event.im.ImSocketConEvent;
import com.solmera.xyclient.xytv.core.im.ImCore;
import com.solmera.xyclient.xytv.core.im.ImJsonTools;
import com.solmera.xyclient.xytv.core.im.bean.ImRoomJoin;
import com.solmera.xyclient.xytv.core.im.room.RoomCore;
import com.solmera.xyclient.xytv.core.room.RingListenerTool;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.framework.tool.ScreenshotContentObserver;
import com.solmera.xyclient.xytv.manager.GiftDataManager;
import com.solmera.xyclient.xytv.manager.MedalManager;
import com.solmera.xyclient.xytv.manager.RequestManager;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.ui.dialog.AppComPopDialog;
import com.solmera.xyclient.xytv.ui.dialog.ScreenshotShareDialog;
import com.solmera.xyclient.xytv.ui.view.dialog.BaseEndDialog;
import com.solmera.xyclient.xytv.ui.view.dialog.BaseLiveDialog;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.LogPrint;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseRoomActivity extends BaseFragmentActivity {

    /**
     * Close reasons passed to closeActivity; each one selects a different exit path there.
     */
    public static final int CLOSE_FROM_ENDDIALOG = 1;
    public static final int CLOSE_FROM_RECORD = 2;
    public static final int CLOSE_FROM_LIVEOFFLIE = 3;
    public static final int CLOSE_FROM_LEAVELIVE = 4;
    public static final int CLOSE_FROM_TICKLIVER = 5;
    public static final String FROM_INTENT_KEY = "from_key";

    protected boolean isOrientationLandsape = false;

    protected Anchor mAnchor = null;


    /**
     * Subclasses may point this at another endpoint before initData sends the room-detail request.
     */
    protected String roomDetialUrl = UrlConfig.LIVEROOM_ROOMDETAIL;

    protected BaseEndDialog mBaseEndDialog;
    protected BaseLiveDialog mBaseLiveDialog;
    protected SimpleDraweeView vPlaceHolderView;
    private ImageView ivClose;

    private ScreenshotShareDialog mScreenshotShareDialog;
    private ScreenshotContentObserver screenshotObserver;
    private static final int SCREEN_SHOT_SHOW_WHAT = 1;
    /**
     * Counts decode attempts for the current screenshot; it is reset whenever a freshly tagged
     * observer message arrives.
     */
    private int imgDecodeTimes = 0;
    private Context context = this;
    private Boolean isFirst = true;
    protected String from;
    private RingListenerTool ringListenerTool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSystemBarMode = SystemBarMode.NONE;
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Starts every room as not connected, so the join retry loop keeps running until another
        // component sets this flag.
        RoomCore.getInstance().isRoomChatConnect = false;
        screenshotObserver = new ScreenshotContentObserver(this, screenshotHandler);
        screenshotObserver.register();

        ringListenerTool = new RingListenerTool();
        ringListenerTool.registerReceiver(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mScreenshotShareDialog != null) {
            mScreenshotShareDialog.changeOrientation(newConfig.orientation);
        }
    }

    /**
     * Screenshot messages pass through two stages on the main looper: decoding a path until it
     * succeeds, then showing or refreshing the share dialog.
     */
    private Handler screenshotHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (screenshotObserver == null) {
                return;
            }
            String path = (String) msg.obj;
            // A message tagged by the observer means a new screenshot, so pending retries for an
            // older path are dropped and the counter restarts.
            if (msg.arg1 == screenshotObserver.mMsgTag) {
                this.removeCallbacksAndMessages(null);
                imgDecodeTimes = 0;
            }
            if (msg.what == screenshotObserver.mMsgWhat) {
                imgDecodeTimes++;
                // The bitmap is decoded only to prove the file is readable and is recycled at
                // once; only the path goes on to the dialog.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap != null) {
                    bitmap.recycle();
                    Message message = new Message();
                    message.what = SCREEN_SHOT_SHOW_WHAT;
                    message.obj = path;
                    this.sendMessage(message);
                } else {
                    // the screenshot file may not be fully written yet; retry a limited number of times
                    if (imgDecodeTimes > 30) {
                        return;
                    }
                    Message message = new Message();
                    message.what = msg.what;
                    message.obj = msg.obj;
                    this.sendMessageDelayed(message, 1000);
                }
            } else if (msg.what == SCREEN_SHOT_SHOW_WHAT) {
                // One share dialog is created lazily and reused; later screenshots update its path
                // and view instead of opening another.
                if (mScreenshotShareDialog == null) {
                    mScreenshotShareDialog = new ScreenshotShareDialog(context, R.style.com_anim_dialog);
                    mScreenshotShareDialog.setAnchor(mAnchor);
                }
                if (!isFinishing()) {
                    mScreenshotShareDialog.setPath(path);
                    if (!mScreenshotShareDialog.isShowing()) {
                        if (mBaseLiveDialog != null) {
                            mBaseLiveDialog.hideChatInput();
                        }
                        mScreenshotShareDialog.show();
                    } else {
                        mScreenshotShareDialog.updateView();
                    }
                    showTopFloatView(true, R.string.screen_shot_msg, 1000);
                }
            }
        }
    };

    @Override
    protected void initView() {
        super.initView();
        this.vPlaceHolderView = (SimpleDraweeView) findViewById(R.id.id_liveroom_bg);
        if (vPlaceHolderView != null && mAnchor != null) {
            ImageLoader.loadImg(this, vPlaceHolderView, mAnchor.getCover(), getResources().getInteger(R.integer.fastbulu_radius30));
        }
        ivClose = (ImageView) findViewById(R.id.id_room_close);
        if (ivClose != null) {
            ivClose.setOnClickListener(this);
        }
        EventBus.getDefault().register(this);
    }


    @Override
    public void onClientNetStatusChanged(int nClientNetStatus) {
        // Only status 11 shows the no-network tip; every other value is ignored.
        if (nClientNetStatus == 11) {
            showTopFloatView(true, R.string.err_no_net, 2000);
        }
    }

    @Override
    public void showTopFloatView(boolean show, int textResId, int delaytime) {
        // While the live dialog is showing, the tip goes to that dialog instead, always visible
        // and always for 2000 ms whatever delaytime was passed.
        if (mBaseLiveDialog != null && mBaseLiveDialog.isShowing()) {
            String msg = getText(textResId).toString();
            mBaseLiveDialog.showTopFloatView(true, msg, 2000);
            return;
        }
        super.showTopFloatView(show, textResId, delaytime);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.id_room_close) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume comes right after creation and is skipped; every later resume hides the
        // chat input of the live dialog.
        if (mBaseLiveDialog != null && !isFirst) {
            mBaseLiveDialog.hideChatInput();
        }
        isFirst = false;
    }

    @Override
    protected void parseIntent() {
        super.parseIntent();
        String JsonString = getIntentJsonParam();
        if (JsonString != null) {
            mAnchor = JSON.parseObject(JsonString, Anchor.class);
        }
        // mAnchor is never null after this, even with no or unparsable JSON, which lets onDestroy
        // call mAnchor.getUid() without a check.
        if (mAnchor == null) {
            mAnchor = new Anchor();
        }
        from = getIntent().getStringExtra(FROM_INTENT_KEY);
    }

    @Override
    protected void initData() {
        super.initData();
        RequestManager.getInstance().checkUserReqInfo();
        MedalManager.getInstance().init(getApplicationContext());
        if (null != mAnchor) {
            GiftDataManager.getInstance().getData();
            // Joining the chat and requesting the room details both use the uid from the intent;
            // the details reply may then replace mAnchor.
            joinChatRoom(mAnchor.getUid());
            Map<String, String> map = new HashMap<>();
            map.put("room_uid", "" + mAnchor.getUid());
            this.loginRoom(roomDetialUrl, map);
        }
    }

    protected boolean checkNetIsValid(int nNetStatus) {
        return true;
    }



    /**
     * Each call sends a join request and re-arms one 15-second check. If the chat is still not
     * connected when it runs and the activity is still valid, it calls this method again, which
     * repeats every 15 s until a connection is recorded.
     */
    private void joinChatRoom(String roomid) {
        final String transcationId = ImCore.genChatTranscationId("join");
        final ImRoomJoin roomJoin = new ImRoomJoin(roomid);
        RoomCore.getInstance().sendMsg(ImJsonTools.genJoinRoom(JSON.toJSONString(roomJoin), transcationId), transcationId);
        if (connectChatRoom == null) {
            connectChatRoom = new Runnable() {
                @Override
                public void run() {
                    if (!RoomCore.getInstance().isRoomChatConnect && isActivityValid() && mAnchor != null) {
                        joinChatRoom(mAnchor.getUid());
                    } else {
                        if (connectChatRoom != null && handler != null) {
                            handler.removeCallbacks(connectChatRoom);
                        }
                    }
                }
            };
        }
        if (handler != null) {
            // Removing before posting keeps at most one pending check, even when socket events
            // call this method again in quick succession.
            handler.removeCallbacks(connectChatRoom);
            handler.postDelayed(connectChatRoom, 15000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImSocketConEvent ev) {
        if (ev != null) {
            // Flag 1 marks the room chat as disconnected; flag 2 sends a fresh join for the
            // current anchor.
            if (ev.getFlag() == 1) {
                RoomCore.getInstance().isRoomChatConnect = false;
            } else if (ev.getFlag() == 2) {
                joinChatRoom(mAnchor.getUid());
            }
        }
    }


    private Runnable connectChatRoom = null;

    protected void leaveChatRoom(String roomid) {

        final String transcationId = ImCore.genChatTranscationId("leave");
        final ImRoomJoin roomJoin = new ImRoomJoin(roomid);
        RoomCore.getInstance().sendMsg(ImJsonTools.genLeaveRoom(JSON.toJSONString(roomJoin), transcationId), transcationId);
    }

    /**
     * Adds the intent's "from" value as "type" when present, then posts the request. Every outcome
     * goes to loginReturn: -1000 for a failure or empty body, 0 with the data on success, or the
     * server's errcode. The method always returns true.
     */
    protected boolean loginRoom(String url, Map<String, String> pMap) {
        if (from != null) {
            pMap.put("type", from);
        }
        RestClient.getInstance().post(url, pMap, new HttpHeadResponse<Anchor>(Anchor.class) {

            @Override
            public Object getTag() {
                // The activity's hash is the request tag that onDestroy passes to
                // RestClient.cancel, so an unfinished request is cancelled when the activity is
                // destroyed.
                return BaseRoomActivity.this.hashCode();
            }

            @Override
            public void onFailure(Exception error) {
                loginReturn(-1000, null);
            }

            @Override
            public void onSuccess(int statusCode, HttpHead<Anchor> basejson) {
                if (basejson == null)
                    loginReturn(-1000, null);
                else {
                    LogPrint.d(TAG, "loginRoom onSuccess:" + basejson);
                    if (basejson.getErrcode() == 0)
                        loginReturn(0, basejson.getData());
                    else
                        loginReturn(basejson.getErrcode(), null);
                }
            }
        });
        return true;
    }

    /**
     * handleError runs for every code, 0 included. Only a code of 0 with non-null data replaces
     * mAnchor and refreshes the live dialog. For example, errcode 50002 shows the login-timeout
     * tip, and 0 with null data shows the room-detail error tip.
     */
    protected void loginReturn(int errCode, Anchor anchor) {
        LogPrint.d(TAG, "errCode:" + errCode + ",result = " + anchor);
        LocalUserInfo.getInstance().handleError(this, errCode);
        if (errCode == 0 && anchor != null) {
            mAnchor = anchor;
            if (mBaseLiveDialog != null)
                mBaseLiveDialog.updateAnchor(mAnchor, true);
        } else {
            if (errCode == 99 || errCode == 50002) {
                showTopFloatView(true, R.string.err_tip_login_outtime, 1500);
            } else {
                showTopFloatView(true, R.string.room_getdetail_err, 1500);
            }
        }
    }

    public void fullsrceenChanged(boolean isfromsys) {
        // The flag is flipped before the hook runs, so subclasses overriding orientationChanged
        // see the new state.
        isOrientationLandsape = !isOrientationLandsape;

        orientationChanged(isfromsys);
    }

    protected void orientationChanged(boolean isfromsys) {

    }

    protected void ChangePlayerShowStatus() {
        // Any requested orientation other than landscape becomes landscape, and landscape becomes
        // portrait. The second condition is always true when it is reached.
        if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any room-detail request still pending under this activity's tag.
        RestClient.getInstance().cancel(hashCode());

        if (screenshotObserver != null) {
            screenshotObserver.unregister();
            screenshotObserver = null;
        }

        // Relies on parseIntent having made mAnchor non-null.
        leaveChatRoom(mAnchor.getUid());
        EventBus.getDefault().unregister(this);
        connectChatRoom = null;
        if (mBaseLiveDialog != null) {
            mBaseLiveDialog.dismiss();
        }
        mBaseLiveDialog = null;
        if (mBaseEndDialog != null) {
            mBaseEndDialog.dismiss();
        }
        mBaseEndDialog = null;
        if (mScreenshotShareDialog != null && mScreenshotShareDialog.isShowing()) {
            mScreenshotShareDialog.dismiss();
        }
        mScreenshotShareDialog = null;
        RoomCore.getInstance().isRoomChatConnect = false;
        if (ringListenerTool != null) {
            ringListenerTool.unregisterReceiver(this);
        }
    }

    /**
     * Ends screenshot detection for the rest of the activity, forces portrait, shows the cover
     * placeholder and hides the live dialog. The end dialog is filled from mAnchor, not from the
     * anchor argument.
     */
    protected void showEndDialog(final Anchor anchor) {
        if (mScreenshotShareDialog != null && mScreenshotShareDialog.isShowing()) {
            mScreenshotShareDialog.dismiss();
        }
        if (screenshotObserver != null) {
            screenshotObserver.unregister();
            screenshotObserver = null;
        }
        if (isActivityValid()) {
            isOrientationLandsape = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            showView(vPlaceHolderView, true);
            if (mBaseLiveDialog != null) {
                mBaseLiveDialog.startShowEndDialog();
                mBaseLiveDialog.hide();
            }

            if (mBaseEndDialog != null) {
                mBaseEndDialog.updateAnchorInfo(mAnchor);
                mBaseEndDialog.show();
            }
        }
    }

    protected boolean isEndDialogVisible() {
        return mBaseEndDialog != null && mBaseEndDialog.isShowing();
    }

    protected void prepareExit() {

    }

    public void closeActivity(int from, final Anchor anchor, Context context, String tiper) {
        // An end dialog already on screen, a leave request or a close from the end dialog makes
        // every reason exit except TICKLIVER, which then does nothing. Without an end dialog,
        // TICKLIVER opens it, RECORD asks for confirmation first, and LIVEOFFLIE does nothing.
        if (isEndDialogVisible() || from == CLOSE_FROM_LEAVELIVE || from == CLOSE_FROM_ENDDIALOG) {
            if (from != CLOSE_FROM_TICKLIVER) {
                // The hook runs before the dialogs are dismissed and the activity finishes.
                prepareExit();
                if (mBaseEndDialog != null) {
                    mBaseEndDialog.dismiss();
                }
                if (mBaseLiveDialog != null) {
                    mBaseLiveDialog.dismiss();
                }
                finish();
            }
        } else if (from == CLOSE_FROM_TICKLIVER) {
            showEndDialog(anchor);
        } else if (from == CLOSE_FROM_RECORD) {
            AppComPopDialog.Builder builder = new AppComPopDialog.Builder(context);
            builder.setMessage(getText(R.string.record_end_tip).toString());
            builder.setPositiveButton(getText(R.string.tip_ok).toString(), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    showEndDialog(anchor);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(getText(R.string.tip_cancel).toString(), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }


    }

    public String getLiveStatus(boolean isHeaderShow) {
        return "";
    }

    public boolean canSwitchBaseOnFrom() {
        return false;
    }

    public Anchor getmAnchor() {
        return mAnchor;
    }

    public void setmAnchor(Anchor mAnchor) {
        this.mAnchor = mAnchor;
    }
}
