/*
 * Plays one video URL, read from the intent's JSON, in a full-screen ijkplayer view with a bottom
 * control bar, a seek bar and touch gestures. Playback state lives in nPlayedVideoStatus and is
 * changed only through setPlayerStatus. That method starts or pauses the view, swaps the play icon
 * and schedules myHandler messages: a 600 ms progress tick while playing, and a 4 s auto-hide of
 * the bar. Player callbacks drive the state and the loading indicator. While playing, onTouch
 * sorts a drag into horizontal (a seek preview applied on release) or vertical (volume on the
 * right half, window brightness on the left). The lifecycle pauses, resumes and finally releases
 * the player.
 */
package com.solmera.xyclient.xytv.ui.activity.room;

import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.intent.VideoIntent;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.net.ClientNet.ClientNetStatus;
import com.solmera.xyclient.xytv.ui.view.XYVideoView;
import com.solmera.xyclient.xytv.utils.StringUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPlayActivity extends BaseFragmentActivity implements IMediaPlayer.OnCompletionListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, View.OnTouchListener {

    /**
     * Delay in milliseconds before the control bar hides itself.
     */
    private static final int TIME = 4000;

    /**
     * A drag stays GESTURE_TYPE_NO until InitGestureDirection classifies it, and keeps its type
     * until ACTION_UP.
     */
    private static final int GESTURE_TYPE_NO = 0;
    private static final int GESTURE_TYPE_HRO = 1;
    private static final int GESTURE_TYPE_VER = 2;

    /**
     * Message codes handled by myHandler.
     */
    private static final int PROGRESS_CHANGED = 0;
    private static final int HIDE_CONTROLER = 1;


    protected static final int INTERVAL_PROGRESS_CHANGE = 600;
    /**
     * setPlayerStatus has branches for NO_START, PLAYING, PAUSED and FINISHED. STARTED is only
     * recorded, with no UI change.
     */
    protected static final int PLAY_STATUS_NO_START = 1;
    protected static final int PLAY_STATUS_STARTED = 2;
    protected static final int PLAY_STATUS_PLAYING = 3;
    protected static final int PLAY_STATUS_PAUSED = 4;
    protected static final int PLAY_STATUS_FINISHED = 5;
    protected static final int PLAY_STATUS_STOP = 6;
    /**
     * Overlays for the seek preview and for volume/brightness, looked up in initView and
     * null-checked before each use.
     */
    private RelativeLayout rl_player_backforward = null;
    private RelativeLayout video_Brightness = null;
    private GestureDetector mGestureDetector = null;
    @Bind(R.id.id_video_player_seekbar)
    SeekBar mSeekBar;
    @Bind(R.id.id_player)
    XYVideoView mVideoView;
    @Bind(R.id.id_video_loadingimg)
    ImageView ivLoadingImg;
    /**
     * Written only by setPlayerStatus.
     */
    protected int nPlayedVideoStatus = PLAY_STATUS_NO_START;/*初始化视频没起播*/
    @Bind(R.id.id_video_playtime)
    TextView tvTime;
    @Bind(R.id.id_player_bottom_controlbar)
    View vBottomCtrlBar;
    @Bind(R.id.id_video_btn)
    ImageView ivPlay;
    @Bind(R.id.id_video_totaltime)
    TextView tvDuration;
    /**
     * Display size in pixels, refreshed on configuration changes and used to build the 5% edge
     * margins for gestures.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Anchor of the current drag, where 0 means unset. It is set on the first InitGestureDirection
     * call and reset on ACTION_UP, so every offset is measured from the touch-down point.
     */
    private float nLastX = 0;
    private float nLastY = 0;
    /**
     * Target in milliseconds of the last seek. Progress ticks are skipped until playback reaches
     * it, so the thumb does not jump back; the handler then resets it to 0.
     */
    private int seekPos = 0;


    @Override
    protected int getFeedBackShowLogo(int errCode) {
        // No logo for any error code.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSystemBarMode = SystemBarMode.NONE;
        // Keeps the display on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // Views must be bound before initView uses mSeekBar. initPlayer reads videoIntent, which
        // parseIntent fills in.
        ButterKnife.bind(this);
        initView();
        initPlayer();
    }

    @Override
    protected void parseIntent() {
        super.parseIntent();
        String JsonString = getIntentJsonParam();
        // With no JSON, videoIntent stays null and initPlayer reports an empty link.
        if (JsonString != null) {
            videoIntent = JSON.parseObject(JsonString, VideoIntent.class);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // The indicator stays up until onPrepared, the end of buffering, or an error hides it.
        showProgress(true, R.string.video_loading);
        showView(findViewById(R.id.id_video_close), true);
        // Touches on the player container are routed to onTouch.
        findViewById(R.id.id_video_player).setOnTouchListener(this);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Keeps the bar visible while the thumb is being dragged.
                if (myHandler != null) {
                    myHandler.removeMessages(HIDE_CONTROLER);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (myHandler != null) {
                    // The seek bar's max is the duration in ms (set in onPrepared), so the
                    // progress value is passed to seekTo directly. seekPos holds progress ticks
                    // back until playback catches up with the new position.
                    myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
                }

                mVideoView.seekTo(seekBar.getProgress());
                seekPos = seekBar.getProgress();
                setPlayTime(seekPos);
                mSeekBar.setProgress(seekBar.getProgress());
            }
        });
        setPlayerStatus(PLAY_STATUS_NO_START);
        // currentVolume is the committed level that volume drags are computed from. It is updated
        // only when a drag is released.
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        video_Brightness = (RelativeLayout) findViewById(R.id.video_player_voiceortranparent_change);
        rl_player_backforward = (RelativeLayout) findViewById(R.id.id_video_player_mid_status);
        getScreenSize();
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles only between playing and paused. Other states are left
                // unchanged.
                if (nPlayedVideoStatus == PLAY_STATUS_PLAYING) {
                    setPlayerStatus(PLAY_STATUS_PAUSED);
                } else if (nPlayedVideoStatus == PLAY_STATUS_PAUSED) {
                    setPlayerStatus(PLAY_STATUS_PLAYING);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed single tap (not part of a double tap) toggles the bar. Showing it
                // this way also schedules the auto-hide.
                if (!isControllerShow) {
                    showController(true);
                } else {
                    cancelDelayHide();
                    hideController();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }
        });
    }

    private VideoIntent videoIntent;

    private void initPlayer() {
        // The native player libraries are loaded before any player is used.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnErrorListener(this);
        // A missing intent or an empty link is reported through the base class's Error with code
        // -1 instead of starting playback.
        if (videoIntent != null && !StringUtils.isEmpty(videoIntent.getLinkurl())) {
            startVideo(videoIntent.getLinkurl());
        } else {
            Error(-1, getText(R.string.video_linkempty).toString());
        }

    }

    protected void startVideo(String url) {
        if (mVideoView != null) {
            showProgress(true, R.string.video_loading);
            // The state is STARTED until onPrepared switches it to PLAYING.
            setPlayerStatus(PLAY_STATUS_STARTED);
            mVideoView.setVideoPath(url);
            mVideoView.start();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Width and height swap on rotation, so the gesture margins must be recomputed.
        getScreenSize();
    }

    /***
     * 改变播放状态需要调用此接口
     */
    void setPlayerStatus(int nVideoStatus) {
        // A call with the current state returns at once, so repeated calls are harmless and the
        // branches below run only on a real transition.
        if (nPlayedVideoStatus == nVideoStatus)
            return;
        nPlayedVideoStatus = nVideoStatus;
        if (nPlayedVideoStatus == PLAY_STATUS_NO_START) {
            if (myHandler != null)
                myHandler.removeMessages(PROGRESS_CHANGED);
            // Shows the bar without scheduling a hide.
            showController(false);
            ivPlay.setBackgroundResource(R.drawable.video_start);
        } else if (nPlayedVideoStatus == PLAY_STATUS_PLAYING) {
            if (myHandler != null) {
                // Removing first keeps a single chain of progress ticks, since each tick schedules
                // the next.
                myHandler.removeMessages(PROGRESS_CHANGED);
                myHandler.sendEmptyMessageDelayed(PROGRESS_CHANGED, INTERVAL_PROGRESS_CHANGE);
            }
            // The view is started only when it reports being paused. A freshly started view is
            // already running.
            if (mVideoView.isPaused())
                mVideoView.start();
            showController(true);
            ivPlay.setBackgroundResource(R.drawable.video_pause);
        } else if (nPlayedVideoStatus == PLAY_STATUS_PAUSED) {
            if (myHandler != null) {
                // Both timers stop, so the paused bar stays on screen and the position label
                // freezes.
                myHandler.removeMessages(PROGRESS_CHANGED);
                myHandler.removeMessages(HIDE_CONTROLER);
            }
            mVideoView.pause();
            ivPlay.setBackgroundResource(R.drawable.video_start);
            showController(true);
        } else if (nPlayedVideoStatus == PLAY_STATUS_FINISHED) {
            // The icon returns to "start" so the play button restarts the URL through
            // onClickPlayerBtn.
            nCurPlayTime = 0;
            if (myHandler != null) {
                myHandler.removeMessages(PROGRESS_CHANGED);
                myHandler.removeMessages(HIDE_CONTROLER);
            }
            showController(false);
            ivPlay.setBackgroundResource(R.drawable.video_start);
        }
    }


    protected void showFeedback(boolean haserr, int nNetStatus) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The gesture detector sees every event first. Its result decides at the end whether the
        // activity's own onTouchEvent is consulted.
        boolean result = mGestureDetector.onTouchEvent(event);
        if (event.getPointerCount() == 1) {
            if (event.getPointerCount() != 1) {
                result = super.onTouchEvent(event);
                return result;
            }

            // These view coordinates are compared against the display size.
            float nX = event.getX();
            float nY = event.getY();

            // 判断点的是否在窗口内

            int nWidth = screenWidth;
            int nHeight = screenHeight;


            // The integer product is taken before conversion to float. With a height of 1080, a
            // touch counts only between y 54 and 1026.
            float nMaxBottom = nHeight * 19 / 20;
            float nMinTop = nHeight / 20;
            float nMaxRight = nWidth * 19 / 20;
            float nMinLeft = nWidth / 20;
            // Gestures begin only while playing and inside the margins. ACTION_UP is handled below
            // regardless, so a drag always resets.
            if (PLAY_STATUS_PLAYING == nPlayedVideoStatus
                    && nX >= nMinLeft
                    && nX <= nMaxRight
                    && nY >= nMinTop
                    && nY <= nMaxBottom) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Snapshot of the position to seek from. When the view is not playing or
                    // reports 0, nTmpPlayTime stays -1 and OnMoveForwardBackChange reads the
                    // position itself.
                    nCurPlayTime = mVideoView.getCurrentPosition();
                    if (nCurPlayTime > 0) {
                        if (mVideoView.isPlaying())
                            nTmpPlayTime =
                                    nCurPlayTime;
                    }
                    tmpCurVolume =
                            currentVolume;
                    // fPerOffset is cleared so the first move recomputes the pixels-per-unit scale
                    // from the new anchor.
                    fPerOffset = 0;
                    // Both anchors are 0 here, so this call records the touch-down point.
                    InitGestureDirection(nX, nY);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Until the direction is decided, moves only feed the classifier.
                    InitGestureDirection(nX, nY);// 初始化选中
                    if (cur_gesture_type == GESTURE_TYPE_VER) {
                        // The current x coordinate chooses the target: the right half drives
                        // volume and the left half drives brightness.
                        if (nX >= nWidth / 2) {
                            OnMoveVolumeChange(nX, nY);
                        } else {
                            OnMoveBrightnessChange(nX, nY);
                        }
                    } else if (cur_gesture_type == GESTURE_TYPE_HRO) {
                        OnMoveForwardBackChange(nX, nY);
                    }
                }
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {// ACTION_UP
                nLastX = 0;
                nLastY = 0;
                fPerOffset = 0;
                // A value of -1 marks nothing pending. Otherwise the previewed level becomes the
                // base for the next drag.
                if (tmpCurVolume != -1)
                    currentVolume = tmpCurVolume;
                if (mTmpCurBrightness != -1) {
                    // 亮度更新
                    mCurBrightness = mTmpCurBrightness;
                }
                // The seek preview is applied only on release. seekPos keeps progress ticks from
                // overwriting the new thumb position until playback reaches it.
                if (isPlayTimeChanged) {// 时间更新
                    isPlayTimeChanged = false;
                    mVideoView.seekTo((int) nTmpPlayTime);
                    seekPos = (int) nTmpPlayTime;
                    setPlayTime(seekPos);

                    mSeekBar.setProgress((int) nTmpPlayTime);
                    mVideoView.seekTo((int) nTmpPlayTime);
                }

                tmpCurVolume = -1;
                mTmpCurBrightness = -1;
                nTmpPlayTime = -1;
                // Lets the next drag be classified afresh.
                cur_gesture_type = GESTURE_TYPE_NO;
                UpdateVolumeBrightnessStatus(0, "", false);
                UpdateVideoBackForwardStatus("", false, false);

            }

        }
        if (!result)
            result = super.onTouchEvent(event);
        return result;// 返回事件
    }

    /**
     * 显示已播放时间和剩余时间
     *
     * @param nPlayed 已播放的毫秒数
     */

    void setPlayTime(int nPlayed) {
        // Times are taken in whole seconds and the elapsed time is clamped to the duration. For a
        // duration of 3725000 ms and 65000 ms played, the labels show 00:01:05 elapsed and
        // 01:01:00 remaining.
        int nTotalLen = mVideoView.getDuration() / 1000;
        if (tvTime != null) {
            //确保当前时间小于总时间
            nPlayed = Math.min(nPlayed / 1000, nTotalLen);
            tvTime.setText(String.format("%02d:%02d:%02d", nPlayed / 3600, (nPlayed % 3600) / 60, (nPlayed % 3600) % 60));
            int shegnyu = nTotalLen - nPlayed;
            tvDuration.setText(String.format("%02d:%02d:%02d", shegnyu / 3600, (shegnyu % 3600) / 60, (shegnyu % 3600) % 60));
        }

    }


    void hideController() {
        // vBottomCtrlBar is hidden, and isControllerShow tracks this for the single-tap toggle.
        showView(vBottomCtrlBar, false);
        isControllerShow = false;
    }

    private void showController(boolean hidedelay) {
        showView(vBottomCtrlBar, true);
        isControllerShow = true;
        // Any pending hide is cancelled first. With hidedelay false the bar then stays until
        // something hides it.
        cancelDelayHide();
        if (hidedelay)
            hideControllerDelay();
    }

    private void cancelDelayHide() {
        if (myHandler != null)
            myHandler.removeMessages(HIDE_CONTROLER);
    }

    private void hideControllerDelay() {
        if (myHandler != null)
            myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
    }


    @Override
    public void onCompletion(IMediaPlayer mp) {
        setPlayerStatus(PLAY_STATUS_FINISHED);
    }


    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // The error is shown through the base class and the loading indicator is hidden. Returning
        // false does not mark the error as handled.
        Error(-1, getText(R.string.video_err).toString());
        showProgress(false, "");
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {

        // Only buffering start and end toggle the loading indicator. Every info code is reported
        // as handled.
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                showProgress(true, R.string.video_loading);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                showProgress(false, "");
                break;
        }
        return true;
    }

    @Override
    protected boolean hasData() {
        return super.hasData();
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        showView(ivLoadingImg, false);
        showProgress(false, "");
        showView(mComFeedbackView, false);
        // PLAYING starts the progress ticks. The seek bar max is set in milliseconds so that
        // progress, seekTo and getCurrentPosition share one unit.
        setPlayerStatus(PLAY_STATUS_PLAYING);
        mSeekBar.setMax(mVideoView.getDuration());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Network callbacks are dropped while in the background, and a playing video is paused.
        ClientNetStatus.UnRegisiterListener(this);
        if (mVideoView.isPlaying()) {
            setPlayerStatus(PLAY_STATUS_PAUSED);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes whenever the state is PAUSED, whichever path set it.
        if (nPlayedVideoStatus == PLAY_STATUS_PAUSED) {
            setPlayerStatus(PLAY_STATUS_PLAYING);
        }
        ClientNetStatus.RegisiterListener(this);
    }

    @Override
    public void onClientNetStatusChanged(int nClientNetStatus) {
        super.onClientNetStatusChanged(nClientNetStatus);
        // Playback is paused when the client is on a mobile network. Nothing here resumes it when
        // the network changes back.
        if (ClientNetStatus.isMobileNet()) {
            if (mVideoView.isPlaying() && nPlayedVideoStatus == PLAY_STATUS_PLAYING) {
                setPlayerStatus(PLAY_STATUS_PAUSED);
            }

        }
    }


    /**
     * 点击视频关闭
     */
    @OnClick(R.id.id_video_close)
    public void onVideoClose() {
        finish();
    }


    /**
     * 播放暂停
     */
    @OnClick(R.id.id_video_btn)
    public void onClickPlayerBtn() {
        // The PLAYING and PAUSED transitions reschedule or hold the bar through showController.
        // FINISHED and NO_START restart from the intent's URL. In the STARTED state a click only
        // cancels the hide.
        cancelDelayHide();
        if (nPlayedVideoStatus == PLAY_STATUS_PLAYING) {        //on  -> pause
            setPlayerStatus(PLAY_STATUS_PAUSED);
        } else if (nPlayedVideoStatus == PLAY_STATUS_PAUSED) {  //pause - >on
            setPlayerStatus(PLAY_STATUS_PLAYING);
        } else if (nPlayedVideoStatus == PLAY_STATUS_FINISHED) {
            if (videoIntent != null)
                startVideo(videoIntent.getLinkurl());
        } else if (nPlayedVideoStatus == PLAY_STATUS_NO_START) {
            if (videoIntent != null)
                startVideo(videoIntent.getLinkurl());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            // The player is stopped and released and its listeners detached. Pending messages are
            // then removed so the handler does not touch the released view.
            mVideoView.stopPlayback();
            mVideoView.release(true);
            mVideoView.setMediaController(null);
            mVideoView.setOnErrorListener(null);
            mVideoView.setOnCompletionListener(null);
            mVideoView.setOnInfoListener(null);
            mVideoView.setOnPreparedListener(null);
        }
        IjkMediaPlayer.native_profileEnd();
        if (myHandler != null) {
            myHandler.removeMessages(PROGRESS_CHANGED);
            myHandler.removeMessages(HIDE_CONTROLER);
        }
        ButterKnife.unbind(this);
    }

    private void getScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        // Size of the default display in pixels.
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();
    }

    private void InitGestureDirection(float nX, float nY) {
        if (nLastX == 0) {
            nLastX = nX;
        }
        if (nLastY == 0) {
            nLastY = nY;
        }
        // Distances from the anchor are truncated to whole pixels.
        int MovePosY = (int) Math.abs(nY - nLastY);
        int MovePosX = (int) Math.abs(nX - nLastX);
        // 判断滑动的方向
        if (cur_gesture_type == GESTURE_TYPE_NO) {
            // A purely vertical move needs more than 15 px and a purely horizontal one more than 5
            // px. Otherwise the integer ratio must exceed 3: x 40 and y 10 gives 4, horizontal; x
            // 30 and y 10 gives 3, so the drag is tested again on the next move.
            if (MovePosX == 0) {
                if (MovePosY > 15) {
                    cur_gesture_type = GESTURE_TYPE_VER;
                }
            } else if (MovePosY == 0) {
                if (MovePosX > 5) {
                    cur_gesture_type = GESTURE_TYPE_HRO;
                }
            } else {
                if ((MovePosX / MovePosY) > 3) {
                    cur_gesture_type = GESTURE_TYPE_HRO;
                } else if ((MovePosY / MovePosX) > 3) {
                    cur_gesture_type = GESTURE_TYPE_VER;
                }
            }
        }
    }


    private void OnMoveVolumeChange(float nX, float nY) {
        int nWidth = screenWidth;
        int nHeight = screenHeight;
        float nMaxBottom = nHeight * 19 / 20;
        float nMinTop = nHeight / 20;

        boolean isTop2Bottom = false;
        // Scale in pixels per volume step: the distance from the anchor to the margin in the drag
        // direction covers the rest of the range. With height 1080 (bottom 1026), anchor y 426 and
        // volume 10, a downward drag uses 60 px per step; a 130 px drag gives 2.17, which rounds
        // up to 3, so the volume becomes 7.
        if (nY > nLastY) {
            isTop2Bottom = true;
        }
        if (nX >= nWidth / 2) {
            //更新音乐音量

            if (tmpCurVolume == -1) {
                tmpCurVolume = currentVolume;
            }
            int CurVolumeValue = currentVolume;
            if (isTop2Bottom) {
                if (currentVolume > 0) {
                    // At volume 0 a downward drag leaves fPerOffset at its last value, and the
                    // level stays at 0 after clamping.
                    fPerOffset = (nMaxBottom - nLastY) / currentVolume;
                }
            } else {
                if (currentVolume < maxVolume) {
                    fPerOffset = (nLastY - nMinTop) / (maxVolume - currentVolume);
                }
            }
            if (fPerOffset != 0) {
                float fVolumeOffset = (Math.abs(nY - nLastY)) / fPerOffset;
                int nVolumeOffset = (int) fVolumeOffset;
                // Any fractional part rounds up, so a one-pixel move already changes one step.
                if (fVolumeOffset > nVolumeOffset && fVolumeOffset < nVolumeOffset + 1) {
                    nVolumeOffset++;
                }
                if (isTop2Bottom) {
                    CurVolumeValue = currentVolume - nVolumeOffset;
                } else {
                    CurVolumeValue = currentVolume + nVolumeOffset;
                }
            }

            if (CurVolumeValue > maxVolume)
                CurVolumeValue = maxVolume;
            if (CurVolumeValue < 0)
                CurVolumeValue = 0;
            // Applied only on change. The percentage uses integer division: 7 of 15 shows 46%.
            if (tmpCurVolume != CurVolumeValue) {
                tmpCurVolume = CurVolumeValue;
                updateVolume(tmpCurVolume);
                UpdateVolumeBrightnessStatus(1, tmpCurVolume * 100 / maxVolume + "%", true);
            }
        }
    }


    /***
     * 快进快退状态显示
     *
     * @param sText  显示的时间文字
     * @param isBack 是否后退
     * @param isShow 是否显示
     */
    private void UpdateVideoBackForwardStatus(String sText, boolean isBack, boolean isShow) {
        if (rl_player_backforward != null) {
            // isPlayForwardVisiable caches the overlay's visibility so that setVisibility runs
            // only on a change. An empty text leaves the previous label.
            if (isShow) {
                ImageView ivDirection = (ImageView) findViewById(R.id.id_video_player_arrow);
                TextView tvStatus = (TextView) findViewById(R.id.id_video_player_step_time);
                if (ivDirection != null) {
                    if (isBack) {
                        //更新为后退图标
                        ivDirection.setBackgroundResource(R.drawable.video_player_forback);
                    } else {
                        //更新为前进图标
                        ivDirection.setBackgroundResource(R.drawable.video_player_forward);
                    }
                }
                if (tvStatus != null && sText.length() > 0) {
                    tvStatus.setText(sText);
                }
                if (!isPlayForwardVisiable) {
                    rl_player_backforward.setVisibility(View.VISIBLE);
                    isPlayForwardVisiable = true;
                }
            } else {
                if (isPlayForwardVisiable) {
                    isPlayForwardVisiable = false;
                    rl_player_backforward.setVisibility(View.GONE);
                }
            }
        }
    }

    /***
     * 更新音量和亮度状态
     */
    private void UpdateVolumeBrightnessStatus(int type, String sText, boolean isshow) {
        if (video_Brightness != null) {
            if (isshow) {
                // Type 1 picks the volume icon and type 2 the brightness icon. The icon is set
                // only when the overlay becomes visible.
                int nResId = 0;
                if (type == 1) {
                    nResId = R.drawable.video_player_voice;
                } else if (type == 2) {
                    nResId = R.drawable.video_player_bright;
                }
                if (nResId != 0 && !isVolumeBrightVisiable) {
                    ImageView img = (ImageView) findViewById(R.id.video_player_voiceortranparent_img);
                    img.setBackgroundResource(nResId);
                    video_Brightness.setVisibility(View.VISIBLE);
                    isVolumeBrightVisiable = true;
                }
                TextView tvStatusContent = (TextView) findViewById(R.id.video_player_voiceortranparent_value);
                if (sText.length() > 0 && tvStatusContent != null) {
                    tvStatusContent.setText(sText);
                }
            } else {
                if (isVolumeBrightVisiable) {
                    isVolumeBrightVisiable = false;
                    video_Brightness.setVisibility(View.GONE);
                }
            }
        }
    }

    private void OnMoveBrightnessChange(float nX, float nY) {
        int screenWidth = this.screenWidth;

        int nHeight = screenHeight;
        float nMaxBottom = nHeight * 19 / 20;
        float nMinTop = nHeight / 20;
        boolean isTop2Bottom = false;
        if (nY > nLastY) {
            isTop2Bottom = true;
        }

        // Brightness runs on a 0–100 scale starting from mCurBrightness. The pixels-per-step scale
        // is built the same way as for volume.
        if (mTmpCurBrightness == -1) {
            mTmpCurBrightness = mCurBrightness;
        }
        int CurBrightness = mCurBrightness;
        if (isTop2Bottom) {
            if (mCurBrightness > 0) {
                fPerOffset = (nMaxBottom - nLastY) / mCurBrightness;
            }
        } else {
            if (mCurBrightness < 100) {
                fPerOffset = (nLastY - nMinTop) / (100 - mCurBrightness);
            }
        }
        if (fPerOffset != 0) {
            float fBrightnessOffset = (Math.abs(nY - nLastY)) / fPerOffset;
            int nBrightnessOffset = (int) fBrightnessOffset;
            if (fBrightnessOffset > nBrightnessOffset && fBrightnessOffset < nBrightnessOffset + 1) {
                nBrightnessOffset++;
            }
            if (isTop2Bottom) {
                CurBrightness = mCurBrightness - nBrightnessOffset;
            } else {
                CurBrightness = mCurBrightness + nBrightnessOffset;
            }
        }

        if (CurBrightness > 100)
            CurBrightness = 100;
        if (CurBrightness < 0)
            CurBrightness = 0;

        if (mTmpCurBrightness != CurBrightness) {
            mTmpCurBrightness = CurBrightness;
            UpdateVolumeBrightnessStatus(2, CurBrightness + "%", true);
            WindowManager.LayoutParams lpa = getWindow().getAttributes();
            // Only this window's brightness changes: 45 becomes 0.45.
            lpa.screenBrightness = mTmpCurBrightness / 100.0f;
            getWindow().setAttributes(lpa);
        }
    }


    /*更新当前声音*/
    private void updateVolume(int index) {
        if (mAudioManager != null) {
            // 设置当前设置的音量
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        }
    }


    /**
     * Committed brightness on the 0–100 scale. It starts at 70 and is updated on release.
     */
    private int mCurBrightness = 70;// 当前亮度

    /**
     * Pixels per unit, shared by the volume, brightness and seek drags. It is cleared on
     * touch-down and on release.
     */
    private float fPerOffset = 0;
    private int tmpCurVolume = -1;
    private int currentVolume = 0;
    /**
     * A Handler constructed without a looper uses the current thread's looper, here the thread
     * that creates the activity. A progress tick reschedules itself only while playing, so the
     * chain ends when playback stops and is restarted by setPlayerStatus(PLAYING).
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PROGRESS_CHANGED:
                    //更新进度
                    if (nPlayedVideoStatus == PLAY_STATUS_PLAYING || mVideoView.isPlaying()) {
                        int nTmpnCurPlayTime = mVideoView.getCurrentPosition();
                        nCurPlayTime = nTmpnCurPlayTime;
                        // After a seek to 120000 ms, a tick reporting 118000 is skipped. The first
                        // tick at 120000 or later clears seekPos, and updates resume.
                        if (nCurPlayTime >= seekPos) {
                            seekPos = 0;
                            mSeekBar.setProgress(nTmpnCurPlayTime);
                            setPlayTime(nTmpnCurPlayTime);
                        }
                        sendEmptyMessageDelayed(PROGRESS_CHANGED, INTERVAL_PROGRESS_CHANGE);
                    }
                    break;
                case HIDE_CONTROLER:
                    hideController();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Set when the seek preview differs from the live position. It is consumed and cleared on
     * ACTION_UP.
     */
    private boolean isPlayTimeChanged = false;
    private boolean isVolumeBrightVisiable = false;
    private boolean isPlayForwardVisiable = false;
    /**
     * nCurPlayTime is the position a seek drag starts from. nTmpPlayTime is the previewed
     * position, where -1 means none.
     */
    private long nCurPlayTime = -1;
    private long nTmpPlayTime = -1;
    private int cur_gesture_type = GESTURE_TYPE_NO;
    private boolean isControllerShow = false;
    private AudioManager mAudioManager = null;
    private int maxVolume = 0;
    private int mTmpCurBrightness = -1;

    private void OnMoveForwardBackChange(float nX, float nY) {
        int nWidth = screenWidth;
        // Ignored while the duration is unknown or the video is not playing.
        if (mVideoView == null || mVideoView.getDuration() == 0)
            return;
        if (!mVideoView.isPlaying())
            return;
        float nMaxRight = nWidth * 19 / 20;
        float nMinLeft = nWidth / 20;
        long nMaxTime = mVideoView.getDuration();
        boolean isLeft2Right = false;
        if (nX > nLastX) {
            isLeft2Right = true;
        }
        // With no snapshot from touch-down, the live position becomes the base.
        if (nTmpPlayTime == -1) {
            nCurPlayTime = mVideoView.getCurrentPosition();
            nTmpPlayTime = nCurPlayTime;
        }
        long Curplaytime = nCurPlayTime;
        // Scale in pixels per millisecond: the distance to the margin covers the rest of the
        // video. With width 1920 (right 1824), anchor x 824 and position 60000 of 600000 ms, a 100
        // px drag to the right adds 54000 ms, giving 114000.
        if (isLeft2Right) {
            if (nCurPlayTime < nMaxTime)
                fPerOffset = (nMaxRight - nLastX) / (nMaxTime - nCurPlayTime);
        } else {
            if (nCurPlayTime > 0) {
                fPerOffset = (nLastX - nMinLeft) / (nCurPlayTime);
            }
        }
        if (fPerOffset != 0) {
            float fPlaytimeOffset = (Math.abs(nX - nLastX)) / fPerOffset;
            int nPlaytimeOffset = (int) fPlaytimeOffset;
            if (fPlaytimeOffset > nPlaytimeOffset && fPlaytimeOffset < nPlaytimeOffset + 1) {
                nPlaytimeOffset++;
            }
            if (isLeft2Right) {
                Curplaytime = nCurPlayTime + nPlaytimeOffset;
            } else {
                Curplaytime = nCurPlayTime - nPlaytimeOffset;
            }
        }

        if (Curplaytime > nMaxTime)
            Curplaytime = nMaxTime;
        if (Curplaytime < 0)
            Curplaytime = 0;

        // The label shows minutes that do not wrap at the hour: 114000 of 600000 ms shows
        // "01:54/10:00". A right-to-left drag shows the back arrow.
        if (nTmpPlayTime != Curplaytime) {
            nTmpPlayTime = Curplaytime;
            int nTotal = mVideoView.getDuration() / 1000;
            int TmpPlayTime = ((int) nTmpPlayTime) / 1000;
            String strText = String.format("%02d:%02d/%02d:%02d", TmpPlayTime / 60, TmpPlayTime % 60, nTotal / 60, nTotal % 60);
            UpdateVideoBackForwardStatus(strText, !isLeft2Right, true);
            if (nTmpPlayTime != mVideoView.getCurrentPosition()) {
                isPlayTimeChanged = true;

            }
        }
    }
}
