/*
 * Runs the anchor side of a live room: it sets up a camera streamer, pushes audio and video to a
 * push URL, and reports state to the room through IM messages. onCreate shows the pre-live dialog,
 * then configures the camera and starts its preview. The push starts from the camera-ready
 * callback, from a pushed URL event, or from a refresh event; a refresh event that matches the
 * anchor also swaps in the live dialog. Info and error callbacks drive the status text, the
 * keep-alive ping, a bitrate watchdog and a capped retry loop on a single worker thread. A flag
 * hands retries that fall due while paused over to onResume, and onActivityResult chains pick,
 * camera and crop results for the cover picture.
 */
package com.solmera.xyclient.xytv.ui.activity.room;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.event.PushNgbUrlEvent;
import com.solmera.xyclient.xytv.core.event.RefreshEvent;
import com.solmera.xyclient.xytv.core.im.ImCore;
import com.solmera.xyclient.xytv.core.im.ImJsonTools;
import com.solmera.xyclient.xytv.core.im.bean.ImBroadcast;
import com.solmera.xyclient.xytv.core.im.bean.ImBroadcastData;
import com.solmera.xyclient.xytv.core.im.bean.ImLivePing;
import com.solmera.xyclient.xytv.core.im.room.RoomCore;
import com.solmera.xyclient.xytv.core.media.ChinaNetNGB;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.ui.fragment.RecordEndFragment;
import com.solmera.xyclient.xytv.ui.view.dialog.RecordLiveDialog;
import com.solmera.xyclient.xytv.ui.view.dialog.ToRecordDialog;
import com.solmera.xyclient.xytv.update.ApkUpdate;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.CropPicUtils;
import com.solmera.xyclient.xytv.utils.DensityUtils;
import com.solmera.xyclient.xytv.utils.FileUtils;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.PermissionUtils;
import com.solmera.xyclient.xytv.utils.PicSelectUtils;
import com.solmera.xyclient.xytv.utils.SPUtils;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.ksyun.media.streamer.filter.audio.AudioReverbFilter;
import com.ksyun.media.streamer.kit.KSYStreamer;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordRoomActivity extends BaseRoomActivity {
    private static final String TAG = "RecordRoomActivity";
    /**
     * Start, ceiling and floor of the video bitrate in kbps. The floor is also the watchdog's
     * low-bitrate threshold, and the start value is the cut-off for the indicator flag sent when
     * the push opens.
     */
    private static final int INIT_KBITRATE = 625;
    private static final int MAX_KBITRATE = 1000;
    private static final int MIN_KBITRATE = 250;
    private static final String WATER_MARK_PATH = "assets://ico_water_mark.png";
    /**
     * Created in initStreamer. Lifecycle methods call it without null checks, so onCreate must
     * have run initData first.
     */
    private KSYStreamer mStreamer;
    public GLSurfaceView mCameraPreview;
    private RecordEndFragment recordEndFragment;
    private FragmentManager fragmentManager;
    private ToRecordDialog mToRecordDialog;
    /**
     * True once a startStream call has returned true, false after any error or the end dialog; it
     * gates pings, timing, broadcasts and reverb.
     */
    private boolean recording = false;
    /**
     * When true, the camera-ready callback starts the push at once.
     */
    private boolean startAuto = true;
    /**
     * Single worker thread, so retries queued by several errors run one after another, each
     * sleeping its full delay; shut down in onDestroy.
     */
    ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Volatile because the reconnect worker reads it off the main thread to decide whether to
     * start now or leave the retry pending.
     */
    private volatile boolean mAcitivityResumed = false;
    /**
     * Set by the worker when a retry falls due while paused, and cleared by onResume, which then
     * makes that attempt.
     */
    private volatile boolean mReconnectPending = false;
    /**
     * Lets only the first successful open send the start broadcast, not the opens after
     * reconnects.
     */
    private boolean isFirstSucc = true;
    /**
     * At most 18 counted retries with a 10 second wait before each, about 180 seconds of waiting
     * before the end dialog; the delay is also the watchdog period.
     */
    private static final int RETRY_CONNECT_TIMES = 18;
    private static final int RETRY_CONNECT_DELAY = 10 * 1000;
    private String recordUrl = "";
    /**
     * Goes up each time a retry's startStream returns true and resets to 0 when the push opens, so
     * only retries in a row without an open add up.
     */
    private int reConnectTryTimes = 0;
    private Handler mHandler;
    /**
     * Consecutive watchdog checks below the bitrate floor.
     */
    private int errNum = 0;

    public KSYStreamer getmStreamer() {
        return mStreamer;
    }

    /**
     * Keep-alive ping task; it is null when no ping loop is set up and is built lazily by
     * sendLivePing.
     */
    private Runnable runnableLivePing;

    /**
     * Bitrate watchdog, first posted when the push opens and then reposting itself every 10
     * seconds. Any reading at or above 250 kbps resets the count. The close call happens on
     * exactly the tenth low reading in a row, about 100 seconds, and counts past ten do not repeat
     * it.
     */
    Runnable recordBitrateRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (mStreamer.getCurrentUploadKBitrate() < MIN_KBITRATE) {
                    errNum++;
                } else {
                    errNum = 0;
                }
                if (errNum == 10) {
                    closeActivity(5, mAnchor, RecordRoomActivity.this, "");
                }
                // Removing before posting keeps a single pending copy even if the open-success
                // callback has already posted one.
                mHandler.removeCallbacks(recordBitrateRunnable);
                mHandler.postDelayed(recordBitrateRunnable, (long) (RETRY_CONNECT_DELAY));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recordroom);
        LocalUserInfo.getUserInfo().setLive_status(1);
        // initView must come first because initStreamer attaches mCameraPreview and updates the
        // beauty icon on mToRecordDialog.
        initView();
        initData();
    }


    @Override
    protected void initView() {
        super.initView();
        mCameraPreview = (GLSurfaceView) findViewById(R.id.id_recordroom_camera);
        // Pre-live dialog shown first; the live dialog is created when the matching refresh event
        // arrives.
        mToRecordDialog = new ToRecordDialog(this, R.layout.live_prepare, R.style.dialog_mask);
        mToRecordDialog.updateAnchor(mAnchor);
        mToRecordDialog.show();
    }

    private void sendLivePing() {
        // Built once and reused until stopSendPing clears it.
        if (runnableLivePing == null) {
            runnableLivePing = new Runnable() {
                @Override
                public void run() {
                    String transcationId = ImCore.genChatTranscationId("liveping");
                    ImLivePing imLivePing = new ImLivePing();
                    imLivePing.genData();
                    // Each ping gets a fresh transaction id and freshly generated ping data.
                    RoomCore.getInstance().sendMsg(ImJsonTools.genLivingPing(JSON.toJSONString(imLivePing), transcationId), transcationId);
                    handler.removeCallbacks(runnableLivePing);
                    // Reschedules itself every 25 seconds on the inherited handler until removed.
                    handler.postDelayed(runnableLivePing, 25000);
                }
            };
        }
        // Drops any queued copy, then sends the first ping at once, so repeated calls from
        // onResume and the open callback never stack two loops.
        handler.removeCallbacks(runnableLivePing);
        handler.post(runnableLivePing);
    }

    private void stopSendPing() {
        if (runnableLivePing != null) {
            handler.removeCallbacks(runnableLivePing);
        }
        // Nulling forces the next sendLivePing to build a new runnable.
        runnableLivePing = null;
    }

    @Override
    protected void initData() {
        initStreamer();
        // Used by the bitrate watchdog that the open-success callback posts.
        mHandler = new Handler();
    }

    private void initStreamer() {
        mStreamer = new KSYStreamer(this);
        // When called from onCreate, recordUrl is still empty, so no URL is set here; one arrives
        // later with PushNgbUrlEvent or RefreshEvent.
        if (!StringUtils.isEmpty(recordUrl)) {
            mStreamer.setUrl(recordUrl);
        }
        mStreamer.setPreviewFps(24f);
        mStreamer.setTargetFps(24f);
        // Arguments are start, max and min in kbps: 625 within 250 to 1000.
        mStreamer.setVideoKBitrate(INIT_KBITRATE, MAX_KBITRATE, MIN_KBITRATE);
        mStreamer.setAudioKBitrate(48);
        mStreamer.setPreviewResolution(2);
        mStreamer.setTargetResolution(2);
        mStreamer.setEncodeMethod(3);
        mStreamer.setAudioSampleRate(44100);
        mStreamer.setVideoCodecId(1);
        mStreamer.setVideoEncodeScene(0);
        mStreamer.setVideoEncodeProfile(2);
        mStreamer.setEnableStreamStatModule(true);

        boolean isLandscape = false;//直接写死竖屏
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mStreamer.setRotateDegrees(90);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mStreamer.setRotateDegrees(0);
        }

        // Camera and microphone are checked at runtime only on API 23 and above, where such
        // permissions are granted at runtime.
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionUtils.checkPermission(this, Manifest.permission.CAMERA);
            PermissionUtils.checkPermission(this, Manifest.permission.RECORD_AUDIO);
        }

        startAuto = true;
        mStreamer.setDisplayPreview(mCameraPreview);
        // Automatic restart is off; the error listener's own retry loop handles reconnects.
        mStreamer.setEnableAutoRestart(false, 3000);
        mStreamer.setFrontCameraMirror(true);
        mStreamer.setMuteAudio(false);
        mStreamer.setEnableAudioPreview(false);
        // Facing saved by onSwitchCamClick, so the last chosen camera opens again; 0 when nothing
        // is saved.
        camreaValue = SPUtils.get(this, SPUtils.getAccountKey("prepare_camera"), 0);
        mStreamer.setCameraFacing(camreaValue);
        // Both listeners hold the activity through weak references, so the streamer's listeners do
        // not keep a finished activity alive.
        mStreamer.setOnInfoListener(new RecordOnInfoListener(this));
        mStreamer.setOnErrorListener(new RecordOnErrorListener(this));

        mStreamer.enableDebugLog(false);
        mStreamer.setMuteAudio(false);


        // A stored 0 turns beauty on and applies the filter, and 1 leaves it off; any other value
        // changes neither the dialog nor the filter.
        int bueatyValue = SPUtils.get(this, SPUtils.getAccountKey("prepare_bueaty"), 0);
        if (bueatyValue == 0) {
            if (mToRecordDialog != null) {
                mToRecordDialog.setIsbeautOpen(true);
                mToRecordDialog.getIvBeauty().setImageResource(R.drawable.record_bueaty_open);
            }
            mStreamer.getImgTexFilterMgt().setFilter(mStreamer.getGLRender(), 16);
        } else if (bueatyValue == 1) {
            if (mToRecordDialog != null) {
                mToRecordDialog.setIsbeautOpen(false);
                mToRecordDialog.getIvBeauty().setImageResource(R.drawable.record_bueaty_close);
            }
        }

        // Logo size and position are fractions of the preview: width 17 percent, with a right
        // margin of a sixteenth of the screen width. For a 1080 px screen the margin is 67.5 and
        // logoX = (1080 - 183.6 - 67.5) / 1080 = 0.7675, the same for any width. If 90 dp is 270
        // px on a 1920 px tall activity, logoY is 0.140625.
        float logoW = 0.17f;
        int screenWidth = DensityUtils.getScreenWidth(this);
        float margin_right = screenWidth / 16.0f;
        float logoX = (screenWidth - screenWidth * logoW - margin_right) / screenWidth;
        float logoY = (float) DensityUtils.dp2px(this, 90) / DensityUtils.getActivityHeight(this);
        mStreamer.showWaterMarkLogo(WATER_MARK_PATH, logoX, logoY, logoW, 0, 1);
        // The camera-ready info callback after this preview start is one of the points where the
        // push can begin.
        mStreamer.startCameraPreview();

    }


    /**
     * 直播状态
     */
    @Override
    public String getLiveStatus(boolean detail) {
        // Without detail, returns the stored status text. With detail while recording, it builds a
        // report from differences against the previous call. For example, an uploaded total going
        // from 1000 to 1500 KB gives (1500 - 1000) / 5 = 100, and 12 newly dropped frames give 12
        // / 3 = 4, which at 24 fps shows 16.67%.
        String status;
        if (!detail) {
            status = this.status;
        } else {
            if (mStreamer != null && recording) {
                int curTotalSize = mStreamer.getUploadedKBytes();
                int curperSpeed = (curTotalSize - preUploadSize) / 5;
                // A total below the previous reading would give a negative speed, so it is shown
                // as 0 instead.
                if (curperSpeed < 0) {
                    curperSpeed = 0;
                }
                // Kept for the next call; both previous-reading fields are declared at the end of
                // the class.
                preUploadSize = curTotalSize;
                int curDroppedFrames = mStreamer.getDroppedFrameCount();
                float curPerDroppedFrames = (curDroppedFrames - preDroppedFrames) / 3f;
                preDroppedFrames = curDroppedFrames;
                int fps = (int) mStreamer.getTargetFps();
                status = "直播状态: " + this.status
                        + String.format("%n上传速度: %d kb", curperSpeed)
                        + String.format("%n帧率: %d ", fps)
                        + String.format("%n码率: %d ", mStreamer.getCurrentUploadKBitrate())
                        + String.format("%n丢帧率 %.2f%%", (curPerDroppedFrames / (float) fps) * 100)
                        + String.format("%n%s | %s", ApkUpdate.getVersionname(), mAnchor.getUid());
            } else {
                // With no streamer or no active push, the base class text is used.
                status = super.getLiveStatus(detail);
            }
        }
        return status;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Restarts what onPause stopped: the preview, the streamer and real audio capture.
        mStreamer.startCameraPreview();
        mStreamer.onResume();
        mStreamer.setUseDummyAudioCapture(false);
        // Set before the pending check, so a worker that wakes after this point starts the push
        // itself instead of deferring.
        mAcitivityResumed = true;
        // A reconnect attempt skipped while paused is made now.
        if (mReconnectPending) {
            // Cleared first so the deferred attempt runs once; a true result counts as a retry,
            // the same as one made by the worker.
            mReconnectPending = false;
            if (mStreamer.startStream()) {
                reConnectTryTimes++;
                recording = true;
            }
        }
        // Ping and on-air timer restart only while a push is active, including one just restarted
        // above.
        if (recording) {
            sendLivePing();
            if (mBaseLiveDialog != null) {
                ((RecordLiveDialog) mBaseLiveDialog).startTiming();
            }
        }

        if (recording) {
            //发送开始摄像头事件
            String uid = mAnchor == null ? "" : mAnchor.getUid();
            // With no anchor, the broadcast carries an empty uid.
            ImBroadcastData mdata = new ImBroadcastData(101, "");
            ImBroadcast imBroadcast = new ImBroadcast(uid, mdata);
            RoomCore.getInstance().sendMsg(ImJsonTools.genRoomHostBroadcast(JSON.toJSONString(imBroadcast)));
        }
    }


    /**
     * 关播处理
     */
    @Override
    protected void showEndDialog(Anchor anchor) {
        // Does nothing once the activity is no longer valid.
        if (isActivityValid()) {
            showView(mCameraPreview, false);
            super.showEndDialog(anchor);
            // The end fragment is created once and reused if the end dialog is shown again.
            if (recordEndFragment == null) {
                fragmentManager = getSupportFragmentManager();
                recordEndFragment = new RecordEndFragment(anchor, this);
            }
            stopSendPing();
            // commitAllowingStateLoss lets the replace go through even after instance state has
            // been saved.
            fragmentManager.beginTransaction().replace(R.id.end_close_container, recordEndFragment).commitAllowingStateLoss();
            // Stops the push only if one is running, then clears the flag so later lifecycle calls
            // send no pings or broadcasts.
            if (recording) {
                mStreamer.stopStream();
                recording = false;
            }
        }
    }

    @Override
    protected boolean loginRoom(String roomid, Map<String, String> map) {
        return super.loginRoom(roomid, map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mStreamer.release();
        mStreamer.setOnLogEventListener(null);
        mStreamer.setOnInfoListener(null);
        // shutdownNow interrupts a retry sleeping in the worker; the interrupt lands in that
        // task's catch, so no startStream follows.
        executorService.shutdownNow();
        stopSendPing();
        if (mHandler != null) {
            // Clears the bitrate watchdog and anything else posted on this handler.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // Undoes the live status 1 set in onCreate.
        LocalUserInfo.getUserInfo().setLive_status(0);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the streamer and camera and switches to dummy audio capture; onResume reverses
        // all three.
        mStreamer.onPause();
        mStreamer.stopCameraPreview();
        mStreamer.setUseDummyAudioCapture(true);
        // Pings stop while paused; onResume restarts them if a push is still active.
        stopSendPing();
        // From here on, a retry that falls due is left pending for onResume.
        mAcitivityResumed = false;
        if (recording) {
            if (mBaseLiveDialog != null) {
                ((RecordLiveDialog) mBaseLiveDialog).stopTiming();
            }
        }

        if (recording) {
            //发送摄像头关闭事件
            String uid = mAnchor == null ? "" : mAnchor.getUid();
            // Sent only while recording, the same condition as the broadcast in onResume.
            ImBroadcastData mdata = new ImBroadcastData(100, "");
            ImBroadcast imBroadcast = new ImBroadcast(uid, mdata);
            RoomCore.getInstance().sendMsg(ImJsonTools.genRoomHostBroadcast(JSON.toJSONString(imBroadcast)));
        }

    }

    /**
     * Time of the last accepted camera switch, for the one-second guard.
     */
    private long lastClickTime = 0;
    /**
     * Camera facing as stored in preferences and passed to setCameraFacing.
     */
    private int camreaValue;

    /**
     * 切换摄像头点击事件
     */
    public void onSwitchCamClick() {
        // Taps within 1000 ms of the last accepted one are ignored: after a tap at 1000 ms, one at
        // 1500 ms is dropped and one at 2000 ms goes through.
        long curTime = System.currentTimeMillis();
        if (curTime - lastClickTime < 1000) {
            return;
        }
        lastClickTime = curTime;
        mStreamer.switchCamera();
        // Toggles 0 to 1 and any other value to 0, then saves it under the account key for
        // initStreamer to read next time.
        if (camreaValue == 0) {
            camreaValue = 1;
        } else {
            camreaValue = 0;
        }
        SPUtils.put(this, SPUtils.getAccountKey("prepare_camera"), camreaValue);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PushNgbUrlEvent event) {
        if (mStreamer != null) {
            // The event's URL replaces recordUrl, so later retries reuse it, and the push starts
            // at once.
            recordUrl = event.getUrl();
            LogPrint.i(TAG, "PushNgbUrlEvent recordUrl =" + recordUrl);
            mStreamer.setUrl(recordUrl);
            // Only a true result marks recording; a false result leaves the flag unchanged.
            if (mStreamer.startStream()) {
                recording = true;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent event) {
        if (mStreamer != null) {
            // Only a refresh event with message 10 for this anchor's uid switches to the live
            // dialog and takes the push URL from the anchor.
            if (event != null && mAnchor != null && event.getMsg() == 10
                    && StringUtils.aEqualsb(mAnchor.getUid(), event.getUid())) {
                // The pre-live dialog reference is dropped only once that dialog is no longer
                // showing.
                if (mToRecordDialog != null && !mToRecordDialog.isShowing()) {
                    mToRecordDialog = null;
                }
                mBaseLiveDialog = new RecordLiveDialog(this, R.layout.room_record, R.style.dialog_mask);
                mBaseLiveDialog.updateAnchor(mAnchor, false);
                mBaseLiveDialog.show();
                recordUrl = mAnchor.getLiveurl();
                mStreamer.setUrl(recordUrl);
                LogPrint.i(TAG, "RefreshEvent recordUrl =" + recordUrl);
                super.initData();
            }
            // This start runs for every refresh event while the streamer exists, whether or not it
            // matched above.
            if (mStreamer.startStream()) {
                recording = true;
            }
        }
    }

    /**
     * Status text returned by getLiveStatus; written by both listeners and by the reconnect
     * worker.
     */
    String status = "";

    /**
     * Maps streamer info codes to status text and dialog updates; callbacks are dropped when the
     * activity is gone or before the live dialog exists.
     */
    private static class RecordOnInfoListener implements KSYStreamer.OnInfoListener {
        private WeakReference<RecordRoomActivity> recordRoomActivityWeakReference;

        public RecordOnInfoListener(RecordRoomActivity recordRoomActivity) {
            this.recordRoomActivityWeakReference = new WeakReference<RecordRoomActivity>(recordRoomActivity);
        }

        @Override
        public void onInfo(int type, int msg1, int msg2) {
            if (null != recordRoomActivityWeakReference) {
                RecordRoomActivity recordRoomActivity = recordRoomActivityWeakReference.get();
                if (null != recordRoomActivity && recordRoomActivity.mBaseLiveDialog != null) {
                    switch (type) {
                        case 1000:
                            // On camera ready, requests a push URL from the anchor's live URL and,
                            // if startAuto is set, starts the push at once with whatever URL the
                            // streamer already has.
                            Log.d(TAG, "KSY_STREAMER_CAMERA_INIT_DONE");
                            //获取最新推流地址
                            ChinaNetNGB.getInstance().getPushUrl(recordRoomActivity.mAnchor.getLiveurl());
                            // startAuto为真时自动开始推流
                            if (recordRoomActivity.startAuto) {
                                if (recordRoomActivity.mStreamer.startStream()) {
                                    recordRoomActivity.recording = true;//记录推流状态
                                    recordRoomActivity.mBaseLiveDialog.updateLiveStatus(type);
                                }
                            }
                            break;
                        case 0:
                            Log.d(TAG, "KSY_STREAMER_OPEN_STREAM_SUCCESS");
                            recordRoomActivity.reConnectTryTimes = 0;//打开推流成功即重置尝试次数
                            recordRoomActivity.status = recordRoomActivity.getText(R.string.live_status_pushing).toString();
                            recordRoomActivity.showView(recordRoomActivity.vPlaceHolderView, false);
                            recordRoomActivity.mBaseLiveDialog.updateLiveStatus(type);
                            // The dialog gets true only when the upload rate already exceeds the
                            // 625 kbps start value, and false at 625 or below.
                            if (recordRoomActivity.mStreamer.getCurrentUploadKBitrate() > INIT_KBITRATE) {
                                recordRoomActivity.mBaseLiveDialog.updateRecordPing(true);
                            } else {
                                recordRoomActivity.mBaseLiveDialog.updateRecordPing(false);
                            }

                            // The watchdog restarts on each successful open, so a reconnect begins
                            // a fresh 10 second cycle.
                            recordRoomActivity.mHandler.removeCallbacks(recordRoomActivity.recordBitrateRunnable);
                            recordRoomActivity.mHandler.postDelayed(recordRoomActivity.recordBitrateRunnable, (long) (RecordRoomActivity.RETRY_CONNECT_DELAY));

                            // Pings start, or restart after a reconnect, on each open.
                            recordRoomActivity.sendLivePing();
                            //发送推流成功广播
                            if (recordRoomActivity.isFirstSucc) {
                                String uid = recordRoomActivity.mAnchor == null ? "" : recordRoomActivity.mAnchor.getUid();
                                ImBroadcastData mdata = new ImBroadcastData(101, "");
                                ImBroadcast imBroadcast = new ImBroadcast(uid, mdata);
                                RoomCore.getInstance().sendMsg(ImJsonTools.genRoomHostBroadcast(JSON.toJSONString(imBroadcast)));
                                recordRoomActivity.isFirstSucc = false;
                            }

                            break;
                        case 3001:
                            Log.d(TAG, "KSY_STREAMER_FRAME_SEND_SLOW " + msg1 + "ms");

                            recordRoomActivity.status = recordRoomActivity.getText(R.string.live_status_net_slow).toString();
                            recordRoomActivity.mBaseLiveDialog.updateLiveStatus(type);
                            break;
                        case 3002:
                            // msg1 is divided by 1000 for the log, so 800000 logs as 800.
                            Log.d(TAG, "BW raise to " + msg1 / 1000 + "kbps");

                            recordRoomActivity.status = recordRoomActivity.getText(R.string.live_status_bit_up).toString();
                            recordRoomActivity.mBaseLiveDialog.updateLiveStatus(type);
                            break;
                        case 3003:
                            Log.d(TAG, "BW drop to " + msg1 / 1000 + "kpbs");

                            recordRoomActivity.status = recordRoomActivity.getText(R.string.live_status_bit_slow).toString();
                            recordRoomActivity.mBaseLiveDialog.updateLiveStatus(type);
                            break;
                        // Any other code is only logged and passed to the dialog; the status text
                        // stays as it was.
                        default:
                            Log.d(TAG, "OnInfo: " + type + " msg1: " + msg1 + " msg2: " + msg2);
                            recordRoomActivity.mBaseLiveDialog.updateLiveStatus(type);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Handles streamer errors: marks the push stopped, sets the status and stops pings, then
     * either ends the live with the end dialog or queues a delayed retry.
     */
    private static class RecordOnErrorListener implements KSYStreamer.OnErrorListener {
        private WeakReference<RecordRoomActivity> recordRoomActivityWeakReference;

        public RecordOnErrorListener(RecordRoomActivity recordRoomActivity) {
            this.recordRoomActivityWeakReference = new WeakReference<RecordRoomActivity>(recordRoomActivity);
        }

        @Override
        public void onError(int what, int msg1, int msg2) {
            if (null != recordRoomActivityWeakReference) {
                RecordRoomActivity recordRoomActivity = recordRoomActivityWeakReference.get();
                if (null != recordRoomActivity && recordRoomActivity.mBaseLiveDialog != null) {

                    // Every error clears recording before anything else.
                    recordRoomActivity.recording = false;
                    // Codes from -1009 down to -2002 have no break, so each logs its own name and
                    // every name after it, then ends in the -2006 branch with the connect-error
                    // status. For example, -1007 logs CONNECT_BREAKED, then AV_ASYNC and onward.
                    switch (what) {
                        case -1009:
                            Log.d(TAG, "KSY_STREAMER_ERROR_DNS_PARSE_FAILED");

                        case -1006:
                            Log.d(TAG, "KSY_STREAMER_ERROR_CONNECT_FAILED");

                        case -1010:
                            Log.d(TAG, "KSY_STREAMER_ERROR_PUBLISH_FAILED");

                        case -1007:
                            Log.d(TAG, "KSY_STREAMER_ERROR_CONNECT_BREAKED");

                        case -2004:
                            Log.d(TAG, "KSY_STREAMER_ERROR_AV_ASYNC " + msg1 + "ms");

                        case -1004:
                            Log.d(TAG, "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNSUPPORTED");

                        case -1011:
                            Log.d(TAG, "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNKNOWN");

                        case -2003:
                            Log.d(TAG, "KSY_STREAMER_AUDIO_RECORDER_ERROR_START_FAILED");

                        case -2005:
                            Log.d(TAG, "KSY_STREAMER_AUDIO_RECORDER_ERROR_UNKNOWN");

                        case -2001:
                            Log.d(TAG, "KSY_STREAMER_CAMERA_ERROR_UNKNOWN");

                        case -2002:
                            Log.d(TAG, "KSY_STREAMER_CAMERA_ERROR_START_FAILED");

                        case -2006:
                            Log.d(TAG, "KSY_STREAMER_CAMERA_ERROR_SERVER_DIED");
                            recordRoomActivity.status = recordRoomActivity.getText(R.string.live_status_connect_err).toString();
                            recordRoomActivity.mBaseLiveDialog.updateLiveStatus(what);
                            recordRoomActivity.stopSendPing();
                            break;
                        // Each of these, like the default, sets its own status, updates the dialog
                        // and stops pings.
                        case -1008:
                            Log.d(TAG, "KSY_STREAMER_AUDIO_ENCODER_ERROR_UNSUPPORTED");
                            recordRoomActivity.status = recordRoomActivity.getText(R.string.live_status_init_err).toString();
                            recordRoomActivity.mBaseLiveDialog.updateLiveStatus(what);
                            recordRoomActivity.stopSendPing();
                            break;
                        case -1003:
                            Log.d(TAG, "KSY_STREAMER_VIDEO_ENCODER_ERROR_UNKNOWN");
                            recordRoomActivity.status = recordRoomActivity.getText(R.string.live_status_encode_err).toString();
                            recordRoomActivity.mBaseLiveDialog.updateLiveStatus(what);
                            recordRoomActivity.stopSendPing();
                            break;
                        default:
                            Log.d(TAG, "what=" + what + " msg1=" + msg1 + " msg2=" + msg2);
                            recordRoomActivity.status = recordRoomActivity.getText(R.string.fail).toString();
                            recordRoomActivity.mBaseLiveDialog.updateLiveStatus(what);
                            recordRoomActivity.stopSendPing();
                            break;
                    }
                    // Every error, whatever its code, reaches this retry decision.
                    LogPrint.d(TAG, "needReconnect");
                    // After 18 counted retries the counter resets and the end dialog opens;
                    // runOnUiThread keeps showEndDialog on the main thread.
                    if (recordRoomActivity.reConnectTryTimes >= RETRY_CONNECT_TIMES) {
                        recordRoomActivity.reConnectTryTimes = 0;
                        recordRoomActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                recordRoomActivity.showEndDialog(recordRoomActivity.mAnchor);
                            }
                        });
                    } else {
                        // The current recordUrl is set again before the retry is queued.
                        recordRoomActivity.mStreamer.setUrl(recordRoomActivity.recordUrl);
                        // Once onDestroy has shut the executor down, no retry is queued.
                        if (!recordRoomActivity.executorService.isShutdown()) {
                            recordRoomActivity.executorService.submit(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        LogPrint.d(TAG, "reconnecting");
                                        // The status changes immediately, so getLiveStatus shows
                                        // it during the 10 second wait.
                                        recordRoomActivity.status = recordRoomActivity.getText(R.string.live_status_reconnecting).toString();
                                        Thread.sleep(RETRY_CONNECT_DELAY);
                                        // While paused, the attempt is deferred to onResume
                                        // through mReconnectPending; otherwise the push restarts
                                        // here on the worker thread.
                                        if (!recordRoomActivity.mAcitivityResumed) {
                                            recordRoomActivity.mReconnectPending = true;
                                        } else if (recordRoomActivity.mStreamer.startStream()) {
                                            // Only a true startStream counts toward the 18-retry
                                            // limit.
                                            recordRoomActivity.reConnectTryTimes++;
                                            recordRoomActivity.recording = true;
                                        }
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }
                    }
                }
            }
        }
    }

    //更新混响音效
    public void updateReverbLevel(int level) {
        // Takes effect only while recording; each call sets a new reverb filter at the given level
        // on the audio filter manager.
        if (recording) {
            AudioReverbFilter reverbfilter = new AudioReverbFilter();
            reverbfilter.setReverbLevel(level);
            mStreamer.getAudioFilterMgt().setFilter(reverbfilter);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Rebuilds the crop step after the activity is recreated: reads back the saved camera
        // photo URI, makes a fresh clip URI and relaunches the crop with request code 3, which
        // onActivityResult handles as the crop result.
        if (mToRecordDialog != null) {
            // A missing key gives null, which also skips the crop below.
            String cameraPicUri = savedInstanceState.getString("CAMERA_PIC_URI");
            mToRecordDialog.setCameraPicUri(cameraPicUri == null ? null : Uri.parse(cameraPicUri));
            mToRecordDialog.setClipUri(PicSelectUtils.createClipUri());
            if (mToRecordDialog.getCameraPicUri() != null && mToRecordDialog.getClipUri() != null) {
                CropPicUtils.clipPhotoCover(this, mToRecordDialog.getCameraPicUri(), mToRecordDialog.getClipUri(), 3);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the camera photo URI only when the pre-live dialog has one, under the key read
        // back in onRestoreInstanceState.
        if (mToRecordDialog != null && mToRecordDialog.getCameraPicUri() != null) {
            outState.putString("CAMERA_PIC_URI", String.valueOf(mToRecordDialog.getCameraPicUri()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes chain the cover picture steps. Code 1 crops the picture returned in data, and code
        // 2 crops the photo at the dialog's camera URI; both relaunch with 3, whose branch uploads
        // the cropped picture.
        switch (requestCode) {
            case 1:
                if (data != null && data.getData() != null && mToRecordDialog != null) {
                    mToRecordDialog.setClipUri(PicSelectUtils.createClipUri());
                    CropPicUtils.clipPhotoCover(this, CropPicUtils.newPhotoUri(this, data.getData()), mToRecordDialog.getClipUri(), 3);
                }
                break;
            case 2:
                if (mToRecordDialog != null && PicSelectUtils.isUriValid(mToRecordDialog.getCameraPicUri())) {
                    mToRecordDialog.setClipUri(PicSelectUtils.createClipUri());
                    CropPicUtils.clipPhotoCover(this, mToRecordDialog.getCameraPicUri(), mToRecordDialog.getClipUri(), 3);
                }
                break;
            case 3:
                if (mToRecordDialog != null && PicSelectUtils.isUriValid(mToRecordDialog.getClipUri())) {
                    if (PicSelectUtils.isUriValid(mToRecordDialog.getCameraPicUri())) {
                        // The temporary camera photo is deleted once a valid crop exists, then the
                        // upload starts.
                        FileUtils.delFile(mToRecordDialog.getCameraPicUri().getPath());
                    }
                    mToRecordDialog.startUpPic();
                }
                break;
            default:
                break;
        }
        // The base class receives the result after this chain, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Totals from the previous detailed getLiveStatus call, used to turn running totals into
     * figures for each call.
     */
    private int preUploadSize = 0;
    private int preDroppedFrames = 0;
}
