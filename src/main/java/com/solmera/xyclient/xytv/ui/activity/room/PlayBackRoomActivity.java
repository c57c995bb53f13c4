/*
 * Plays one recorded video: the anchor JSON from the intent supplies a video id, getPageData
 * fetches the video's details, fills the header and anchor views and starts the player, and
 * getMoreData pages related videos into a two-column list. Playback is a small state machine held
 * in nPlayedVideoStatus and mostly changed through setPlayerStatus, which starts or pauses the
 * player, shows the control bars and arms the Handler messages that tick the seek bar every 600 ms
 * and hide the controls after 4 s. Drags on the video change volume (right half), brightness (left
 * half) or position (horizontal), and a seek is committed on finger-up. Player callbacks,
 * orientation changes, network status, follow events from EventBus and the VIP charge result all
 * feed the same state.
 */
package com.solmera.xyclient.xytv.ui.activity.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.MutiplePageDataRequst;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.event.UserManageEvent;
import com.solmera.xyclient.xytv.core.player.Player;
import com.solmera.xyclient.xytv.core.room.RingListenerTool;
import com.solmera.xyclient.xytv.core.statistical.StatisticalWrapper;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.manager.UserManager;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.CommonJumpItem;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.ui.adapter.DemandHotVideoRecyclerViewAdapter;
import com.solmera.xyclient.xytv.ui.bean.ShareItem;
import com.solmera.xyclient.xytv.ui.bean.WebIntentModel;
import com.solmera.xyclient.xytv.ui.view.AttentionBtn;
import com.solmera.xyclient.xytv.ui.view.room.LiveStatusNoticeView;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.user.UserInfo;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.ShareUtils;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.Utils;
import com.ksyun.media.player.KSYTextureView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives its own player events through Player.Callback and the retry tap of the status overlay
 * through OnRetrieveVideoListener.
 */
public class PlayBackRoomActivity extends BaseFragmentActivity implements Player.Callback, LiveStatusNoticeView.OnRetrieveVideoListener {
	@Bind(R.id.id_video_loadingimg) ImageView ivLoadingImg;//缓冲指示标志
	@Bind(R.id.id_video_player_seekbar) SeekBar mSeekBar;//播放跳转栏
	@Bind(R.id.id_video_playtime) TextView tvTime;//视频时间
	@Bind(R.id.id_video_btn) ImageView ivPlay;//播放暂停的标志
	@Bind(R.id.id_cancle_image) ImageView cancleImage;
	@Bind(R.id.biaoti_text) TextView biaotiText; //标题
	@Bind(R.id.id_dengji_image) ImageView rankImage;
	@Bind(R.id.title_text) TextView videoTitleText;
	@Bind(R.id.num_text) TextView numText; //点击次数
	@Bind(R.id.game_text) TextView gameTagText;
	@Bind(R.id.zhubo_name_text) TextView zhuboNameText; //演讲者姓名
	@Bind(R.id.zhubo_id_text) TextView zhuboIdText;//演讲者ID和粉丝
	@Bind(R.id.id_quanping) ImageView quanPingImage;//全屏按钮
	@Bind(R.id.remen_video_recycleview) XRecyclerView hotRecyclerView;//热门直播
	@Bind(R.id.player_layout) RelativeLayout playerLayout;//视频短期区域
	@Bind(R.id.title_layout) RelativeLayout titleLayout;//横竖屏的title
	@Bind(R.id.view_devide) View viewDevide;//下面的线
	@Bind(R.id.zhubo_layout) RelativeLayout zhuboLayout;//底部的主播布局
	@Bind(R.id.id_share_image) ImageView shareImage;//分享图标
	@Bind(R.id.saishi_layout) LinearLayout saiShiLayout;//返回赛事布局
	@Bind(R.id.id_zhubo_image)
	SimpleDraweeView zhuboPhotoImage;
	@Bind(R.id.id_video_player)
	RelativeLayout menuLayout;
	@Bind(R.id.play_tishi_layout)
	RelativeLayout tishiLayout;
	@Bind(R.id.id_player_bottom_controlbar)
	View vBottomCtrlBar; //底部播放控件
	@Bind(R.id.id_yiguanzhu_image)
	AttentionBtn vAttention;
	@Bind(R.id.title_back_layout)
	RelativeLayout titleBackLayout;
	@Bind(R.id.id_player)
	KSYTextureView mVideoView;
	@Bind(R.id.id_live_status)
	LiveStatusNoticeView liveStatusNoticeView;

	@Bind(R.id.status_image)
	ImageView statusImage;
	@Bind(R.id.live_status_text)
	TextView statusText;
	@Bind(R.id.user_head_cover_flag)
	ImageView headFlagImage;

	/**
	 * Passed to toVipChargeActivityForResult and matched again in onActivityResult.
	 */
	private static final int VIP_CHARGE_REQUEST_CODE = 203;
	private Anchor anchor;
	private CommonJumpItem videoBean;
	private String videoUrl;
	private String saiShiUrl;

	private Player<KSYTextureView> videoPlayer;

	private RelativeLayout video_Brightness = null;           //屏幕亮度与声音控制区域
	private RelativeLayout rl_player_backforward = null;      //快进快退控制区域

	private GestureDetector mGestureDetector = null;          //手势判断

	/**
	 * Starts at NO_START. Because setPlayerStatus returns early when the state is unchanged, the
	 * setPlayerStatus(NO_START) call in initView does nothing on first launch.
	 */
	protected int nPlayedVideoStatus = PLAY_STATUS_NO_START;
	private int screenWidth = 0;
	private int screenHeight = 0;
	private float nLastX = 0;
	private float nLastY = 0;
	private static final int PROGRESS_CHANGED = 0;
	/**
	 * Milliseconds between seek-bar and time-label refreshes while playing.
	 */
	protected static final int INTERVAL_PROGRESS_CHANGE = 600;
	/**
	 * Position in ms of the last seek. Until the player reports at least this value, progress
	 * ticks leave the bar alone so it does not jump back to a stale position. For example, after
	 * seeking to 30000 a tick reading 29500 is ignored, while a tick reading 30100 updates the bar
	 * and resets seekPos to 0.
	 */
	private long seekPos = 0;
	protected boolean isLand = false;
	/**
	 * True for a pull-to-refresh, where page data replaces the list and refreshComplete ends the
	 * spinner; false for load-more, where data is appended and loadMoreComplete ends it.
	 */
	private boolean mIsClearAll = true;
	protected ShareItem shareItem = null;

	WebIntentModel webIntent;

	protected static final int PLAY_STATUS_NO_START = 1; //未开始
	protected static final int PLAY_STATUS_STARTED = 2;  //已开始
	protected static final int PLAY_STATUS_PLAYING = 3;  //正在播放
	protected static final int PLAY_STATUS_PAUSED = 4;   //已经暂停
	protected static final int PLAY_STATUS_FINISHED = 5; //已经播放结束
	protected static final int PLAY_STATUS_STOP = 6;     //停止

	/**
	 * Delay in ms before the control bars auto-hide.
	 */
	private static final int TIME = 1000 * 4;
	private static final int HIDE_CONTROLER = 1;

	//手势类型
	private static final int GESTURE_TYPE_NO = 0;       //未初始化
	private static final int GESTURE_TYPE_HRO = 1;     //水平方向
	private static final int GESTURE_TYPE_VER = 2;     //垂直方向
	/**
	 * Touches in the outer 1/20 of each edge are ignored for gestures. For example, a 1080 px
	 * width accepts x only from 54 to 1026.
	 */
	private static final int X_NUM = 20;               //水平高度划分份数
	private static final int Y_NUM = 20;               //垂直方向宽度划分份数

	private int cur_gesture_type = GESTURE_TYPE_NO;       //当前手势的方向
	/**
	 * -1 means no drag-seek is in progress; otherwise it holds the candidate position in ms shown
	 * while dragging.
	 */
	private long nTmpPlayTime = -1;                       //滑动列表时的临时播放时间
	/**
	 * Brightness as a percentage from 0 to 100, applied to this window only; it becomes the new
	 * baseline when a brightness drag ends.
	 */
	private int mCurBrightness = 70;                      //当前屏幕亮度值,临时处理屏幕亮度手势的时候暂时保存当前滑动值
	private int mTmpCurBrightness = -1;                   //亮度临时值
	/**
	 * Pixels of drag per unit of change (one volume step, one brightness percent or one ms of
	 * video), recomputed on each move from the distance between the touch-down point and the far
	 * edge.
	 */
	private float fPerOffset = 0;
	private int tmpCurVolume = -1;                        //滑动手势时候的音量临时保存音量的
	private int currentVolume = 0;                        //当前音量
	private boolean isPlayTimeChanged = false;            //是否有滑动播放时间，如果改动，则播放时间直接显示在屏幕而未真正更新播放时间
	private boolean isVolumeBrightVisiable = false;       //声音与亮度的显示区域是否可见
	private boolean isPlayForwardVisiable = false;        //快进快退的显示区域是否可见

	/**
	 * Every event goes to the GestureDetector first, so taps and double taps work in any state.
	 * Drags are then handled here only for a single pointer and only while the state is PLAYING.
	 */
	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			//先设置手势点击到gestureDetector的实例中
			mGestureDetector.onTouchEvent(event);
			if (event.getPointerCount() == 1) {
				// 大于1个手指操作无效
				if (event.getPointerCount() != 1) {
					return onTouchEvent(event);
				}
				float nX = event.getX();
				float nY = event.getY();
				// The screen size is read once in initView, so in landscape width and height are
				// swapped to match the current view.
				if (!isLand) {
					nWidth = screenWidth;
					nHeight = screenHeight;
				} else {
					nWidth = screenHeight;
					nHeight = screenWidth;
				}
				// Integer division happens before the float conversion. For example, a height of
				// 1920 gives a bottom limit of 1824 and a top limit of 96.
				float nMaxBottom = nHeight * (Y_NUM - 1) / Y_NUM;
				float nMinTop = nHeight / Y_NUM;

				float nMaxRight = nWidth * (X_NUM - 1) / X_NUM;
				float nMinLeft = nWidth / X_NUM;
				if (PLAY_STATUS_PLAYING == nPlayedVideoStatus) {
					if (nX >= nMinLeft && nX <= nMaxRight && nY >= nMinTop && nY <= nMaxBottom) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							// The position at touch-down is remembered only while the player is
							// actually playing, so the drag-seek starts from where the video
							// really is.
							nCurPlayTime = videoPlayer.getCurrentPosition();
							if (nCurPlayTime > 0 && videoPlayer.isPlaying()) {
								nTmpPlayTime = nCurPlayTime;
							}

							// Snapshots the volume so later moves compute from a fixed baseline
							// instead of compounding on every step.
							tmpCurVolume = currentVolume;
							fPerOffset = 0;
							InitGestureDirection(nX, nY);
						} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
							// Once a direction has been chosen it stays fixed until ACTION_UP
							// resets cur_gesture_type, so a drag cannot switch from seeking to
							// volume partway through.
							InitGestureDirection(nX, nY);
							if (cur_gesture_type == GESTURE_TYPE_VER) {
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
				}

				// Handled whatever the state or touch position, so temporary values from an
				// earlier move are always committed or cleared when the finger lifts.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					nLastX = 0;
					nLastY = 0;
					fPerOffset = 0;
					// The last volume and brightness set during the drag become the new baselines
					// for the next gesture.
					if (tmpCurVolume != -1) {
						currentVolume = tmpCurVolume;
					}
					if (mTmpCurBrightness != -1) {
						mCurBrightness = mTmpCurBrightness;
					}

					// A drag-seek is only previewed while moving; the player seeks, and the bar
					// and label update, only here when the finger lifts.
					if (isPlayTimeChanged) {
						isPlayTimeChanged = false;
						videoPlayer.seekTo((int)nTmpPlayTime);
						seekPos = nTmpPlayTime;
						setPlayTime(seekPos);
						mSeekBar.setProgress((int)nTmpPlayTime);
						videoPlayer.seekTo((int)nTmpPlayTime);
					}

					// Restores all sentinels so the next touch-down starts a fresh gesture, then
					// hides both overlays.
					tmpCurVolume = -1;
					mTmpCurBrightness = -1;
					nTmpPlayTime = -1;
					cur_gesture_type = GESTURE_TYPE_NO;
					UpdateVolumeBrightnessStatus(0, "", false);
					UpdateVideoBackForwardStatus("", false, false);
				}
			}
			// Consuming every event keeps the following MOVE and UP events coming to this
			// listener.
			return true;
		}
	};
	/**
	 * Last player position in ms read by the progress tick or at touch-down; the drag-seek
	 * measures its offsets from it.
	 */
	private long nCurPlayTime = -1;
	private boolean isControllerShow = false;

	/**
	 * Runs on the main thread. PROGRESS_CHANGED re-posts itself every 600 ms while playing, and
	 * HIDE_CONTROLER hides the control bars.
	 */
	@SuppressLint("HandlerLeak") private Handler myHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
				case PROGRESS_CHANGED:
					long nTmpnCurPlayTime = videoPlayer.getCurrentPosition();
					// The loop keeps running while the state is PLAYING or the player reports
					// playing; otherwise it updates the label once and stops re-posting, and
					// setPlayerStatus(PLAYING) restarts it later.
					if (PLAY_STATUS_PLAYING == nPlayedVideoStatus || videoPlayer.isPlaying()) {
						nCurPlayTime = nTmpnCurPlayTime;
						if (nCurPlayTime >= seekPos) {
							seekPos = 0;
							mSeekBar.setProgress((int)nTmpnCurPlayTime);
							setPlayTime(nTmpnCurPlayTime);
						}

						sendEmptyMessageDelayed(PROGRESS_CHANGED, INTERVAL_PROGRESS_CHANGE);
					} else {
						setPlayTime(nTmpnCurPlayTime);
					}
					break;
				case HIDE_CONTROLER:
					hideController();
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		};
	};

	private int maxVolume = 0;
	private AudioManager mAudioManager = null;

	/**
	 * The keep-screen-on flag is added before content is set. ButterKnife.bind must run before
	 * initView, which uses the bound fields, and the EventBus registration is undone in onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mSystemBarMode = SystemBarMode.NONE;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demand_room);
		ButterKnife.bind(this);
		initTool();
		initView();
		EventBus.getDefault().register(this);
	}

	/**
	 * Ensures anchor is never null after it runs: if the intent JSON is missing or parses to null,
	 * an empty Anchor is used, so later calls like anchor.getVideoid() do not throw.
	 */
	@Override protected void parseIntent() {
		super.parseIntent();
		String JsonString= getIntentJsonParam();
		if(JsonString!=null)
		{
			anchor= JSON.parseObject(JsonString, Anchor.class);

		}
		if(anchor==null)
		{
			anchor=new Anchor();
		}
	}

	private RingListenerTool ringListenerTool;
	private void initTool() {
		ringListenerTool = new RingListenerTool();
		ringListenerTool.registerReceiver(PlayBackRoomActivity.this);
	}

	/**
	 * initPlayer must run before getPageData, because the page-data success callback calls
	 * startVideo on videoPlayer.
	 */
	@Override protected void initView() {
		super.initView();
		initPlayer();
		getPageData();
		setPlayerStatus(PLAY_STATUS_NO_START);
		// The current music-stream volume becomes the baseline for volume drags; maxVolume sets
		// their upper clamp and the percentage shown.
		mAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		video_Brightness = (RelativeLayout)findViewById(R.id.video_player_voiceortranparent_change);
		rl_player_backforward = (RelativeLayout)findViewById(R.id.id_video_player_mid_status);

		// Must run before updateVideoSize, which sizes the portrait player from screenWidth. For
		// example, a width of 1080 gives a height of 1080*9/16 = 607.
		getScreenSize();

		updateVideoSize(isLand);
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
			}

			// Stops the auto-hide while the user drags the bar, so the bar does not vanish under
			// the finger.
			@Override public void onStartTrackingTouch(SeekBar seekBar) {
				if (myHandler != null) {
					myHandler.removeMessages(HIDE_CONTROLER);
				}
			}

			// On release, auto-hide is re-armed, the player seeks to the bar value (in ms, since
			// the bar's max is the duration), and seekPos holds off the progress tick until
			// playback reaches that point.
			@Override public void onStopTrackingTouch(SeekBar seekBar) {
				if (myHandler != null) {
					myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
				}
				videoPlayer.seekTo(seekBar.getProgress());
				seekPos = seekBar.getProgress();
				setPlayTime(seekPos);
				mSeekBar.setProgress(seekBar.getProgress());

			}
		});

		// A double tap toggles between PLAYING and PAUSED and is ignored in other states. A
		// confirmed single tap toggles the control bars.
		mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override public boolean onDoubleTap(MotionEvent e) {
				if(nPlayedVideoStatus==PLAY_STATUS_PLAYING) {
					setPlayerStatus(PLAY_STATUS_PAUSED);
				}else if(nPlayedVideoStatus== PLAY_STATUS_PAUSED) {
					setPlayerStatus(PLAY_STATUS_PLAYING);
				}
				return true;
			}

			@Override public boolean onSingleTapConfirmed(MotionEvent e) {
				if (!isControllerShow) {
					showController(true);
				} else {
					cancelDelayHide();
					hideController();
				}
				return true;
			}
			@Override public void onLongPress(MotionEvent e) {
			}
		});
		// The same listener is attached to the video surface and the menuLayout overlay, so
		// gestures work whichever one receives the touch.
		mVideoView.setOnTouchListener(onTouchListener);
		menuLayout.setOnTouchListener(onTouchListener);

		layoutManager = new GridLayoutManager(this, 2);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		hotRecyclerView.setLayoutManager(layoutManager);
		Utils.initXRecyclerView(hotRecyclerView);
		hotRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			// Resets paging and reloads page 1. The 20 s post stops the spinner if no response
			// arrives; taskNotify usually stops it sooner.
			@Override public void onRefresh() {
				mIsClearAll = true;
				mMutiplePageDataRequst.resetCurPageIndex();
				getMoreData(1);
				handler.postDelayed(new Runnable() {
					@Override public void run() {
						if (hotRecyclerView != null) {
							hotRecyclerView.refreshComplete();
						}
					}
				}, 20000L);
			}

			// Requests the next page, then records it as current, so the following load-more asks
			// for the page after it.
			@Override public void onLoadMore() {
				mIsClearAll = false;
				getMoreData(mMutiplePageDataRequst.getNextPageIndex());
				mMutiplePageDataRequst.setCurPageIndex(mMutiplePageDataRequst.getNextPageIndex());
				handler.postDelayed(new Runnable() {
					@Override public void run() {
						if (hotRecyclerView != null) {
							hotRecyclerView.loadMoreComplete();
						}
					}
				}, 20000L);
			}
		});
		initRecyclerView();
		showPlayInitMsg();
		liveStatusNoticeView.setOnRetrieveVideoListener(this);
	}

	/**
	 * The first page is loaded with mIsClearAll still true from its initial value, so it fills an
	 * empty list.
	 */
	private void initRecyclerView(){
		hotVideoRecyclerViewAdapter =new DemandHotVideoRecyclerViewAdapter();
		hotRecyclerView.setAdapter(hotVideoRecyclerViewAdapter);
		mMutiplePageDataRequst= new MutiplePageDataRequst();
		getMoreData(1);
	}



	private void showPlayInitMsg() {
		liveStatusNoticeView.updateView(LiveStatusNoticeView.LiveStatus.LOADING);
	}
	/**
	 * Fetches the video's details by videoid. On success it fills the views, starts playback,
	 * prepares sharing, replaces anchor and may open the VIP charge screen. Network failure shows
	 * the network-error overlay instead.
	 */
	public void getPageData() {
		Map<String, String> map1 = new HashMap<String,String>();
			map1.put("videoid", anchor.getVideoid());
			LogPrint.i(TAG,"reg onFailure:"+anchor.getVideoid());
		RestClient.getInstance().get(UrlConfig.VIDEO_VIDEOINFO,map1, new HttpHeadResponse<CommonJumpItem>(CommonJumpItem.class) {
			public void onFailure(Exception error) {
				LogPrint.e(TAG, "reg onFailure:" + error);
				if (liveStatusNoticeView != null) {
					liveStatusNoticeView.updateView(LiveStatusNoticeView.LiveStatus.ERROR_NET);
				}
			}

			public void onSuccess(int statusCode, HttpHead<CommonJumpItem> basejson) {
				try {
					if (basejson.getErrcode() == 0&&basejson.getData()!=null) {
						videoBean = basejson.getData();
						// An empty description URL hides the link to the event page; otherwise the
						// URL is kept in webIntent for onClickSaishi.
						if(videoBean.getAnchor().getDes_url().equals("")){
							saiShiLayout.setVisibility(View.INVISIBLE);
						}else{
							saiShiLayout.setVisibility(View.VISIBLE);
							saiShiUrl =videoBean.getAnchor().getDes_url();
							webIntent=new WebIntentModel();
							webIntent.setUrl(videoBean.getAnchor().getDes_url());
						}
						// A live_status of 1 shows the status badge. Nothing here hides it again,
						// so it keeps the visibility set by the layout.
						if(videoBean.getUserInfo().getLive_status()==1) {
							statusImage.setVisibility(View.VISIBLE);
							statusText.setVisibility(View.VISIBLE);
						}
						 biaotiText.setText(videoBean.getAnchor().getTitle());
						videoUrl=videoBean.getAnchor().getVideoplay_url();
						 videoTitleText.setText(videoBean.getAnchor().getTitle());
						 numText.setText(videoBean.getAnchor().getPlaytimes()+"次");
						 gameTagText.setText(videoBean.getAnchor().getTagname());
						 zhuboNameText.setText(videoBean.getUserInfo().getNickname());
						zhuboIdText.setText("ID:"+videoBean.getUserInfo().getUid()+"/"+videoBean.getUserInfo().getFans()+"个粉丝");
						ImageLoader.getInstance().loadLevelImg(rankImage, videoBean.getUserInfo().getViplevel());
						ImageLoader.loadImg(zhuboPhotoImage, videoBean.getUserInfo().getHead());
						ImageLoader.loadVipLevelImg(headFlagImage,videoBean.getUserInfo().getViplevel());
						// Runs only after videoUrl has been read from the response, because
						// onClickPlayerBtn and onRetrieve reuse that field.
						startVideo(videoUrl);
						StatisticalWrapper.getInstance().onEvent(getApplicationContext(), "ShareGuideClick", R.string.umeng_Guide_click_count, R.string.umeng_ShareGuideClick);
						// Uses the cover image for sharing when there is one, and falls back to
						// the head image when the cover is empty.
						shareItem = new ShareItem(videoBean.getAnchor().getUid(),
								StringUtils.isEmpty(videoBean.getAnchor().getCover()) ? videoBean.getAnchor().getHead() : videoBean.getAnchor().getCover(),
								videoBean.getAnchor().getLiveshareurl(),
								videoBean.getAnchor().getSharetitle(),
								videoBean.getAnchor().getSharedes());
						// anchor is replaced by the server's copy, but the follow flag and uid
						// come from the user info. onAttentionClick, onZhuBoImageClick and the
						// follow event handler all read this object.
						anchor = videoBean.getAnchor();
						anchor.setIs_follow(videoBean.getUserInfo().getIs_follow());
						anchor.setUid(videoBean.getUserInfo().getUid());
						updateAttantion(videoBean.getUserInfo().getIs_follow() == 1);
						// Called last, because it reads VIP data from the anchor that was just
						// replaced.
						openVipDailog();
					}
				} catch (Exception e) {
					showProgress(true, R.string.reg_req_err);
				}
			}
		});
	}


	/**
	 * Requests one page of related videos. Both the failure result (code -1001) and the success
	 * result go through taskNotify, which reads mIsClearAll to decide between replacing and
	 * appending.
	 */
	protected void getMoreData(int pindex) {
		Map<String, String> map1= new HashMap<String,String>();
		map1.put("page",""+pindex);
		map1.put("videoid", anchor.getVideoid());
		RestClient.getInstance().get(UrlConfig.VIDEO_TAGVIDEOS,map1,  new HttpHeadResponse<CommonJumpItem>(1,CommonJumpItem.class){
			public void onFailure(Exception exception) {
				taskNotify(null,-1001);
			}
			public void onSuccess(int statusCode, HttpHead<CommonJumpItem> httpHead) {
				taskNotify(httpHead,0);
			}
		});
	}

	private GridLayoutManager layoutManager;
	private DemandHotVideoRecyclerViewAdapter hotVideoRecyclerViewAdapter;
	private MutiplePageDataRequst mMutiplePageDataRequst;
	/**
	 * Once the adapter exists, the list counts as having data only if it holds at least one item.
	 */
	protected  boolean hasData() {
		return hotVideoRecyclerViewAdapter != null ? hotVideoRecyclerViewAdapter.getItemCount() > 0 : super.hasData();
	}
	/**
	 * Ends whichever spinner is active, then applies the data on code 0 or reports the code
	 * through Error. Nothing happens if the recycler view is already unbound.
	 */
	public void taskNotify(HttpHead<CommonJumpItem> result, int code) {
		if (hotRecyclerView != null) {
			if (mIsClearAll) {
				hotRecyclerView.refreshComplete();
			} else {
				hotRecyclerView.loadMoreComplete();
			}
			if (code == 0) {
				updateNewData(result);
			} else {
				Error(code,null);
			}
		}
	}
	/**
	 * The base updateData result is checked first; -4001 skips reading the response. An errcode of
	 * 0 with a list adds it to the adapter, and a null list marks the list as having no more
	 * pages. Any other errcode is passed to Error with the server message.
	 */
	protected void updateNewData(HttpHead<CommonJumpItem> basejson) {
		int err = super.updateData(basejson);
		String errMsg = null;
		if (err != -4001 && basejson != null) {
			err = basejson.getErrcode();
			if(basejson.getErrcode()==0)
			{
				List<CommonJumpItem> commonJumplist=basejson.getDataList();
				if(commonJumplist!=null)
				{
					hotVideoRecyclerViewAdapter.setDataList(commonJumplist, mIsClearAll);
				}else {
					hotRecyclerView.setNoMore(true);
				}
			}else
			{
				errMsg=basejson.getMsg();
			}
		}
		if (err == 0) {
			updateView();
		} else {
			Error(err, errMsg);
		}
	}


	/**
	 * The Callback registration routes player events to onPrepared, onCompletion, onError and the
	 * buffering methods of this activity.
	 */
	private void initPlayer() {
		videoPlayer = Player.createKsyPlayer();
		videoPlayer.setVideoScalingMode(Player.ScalingMode.MODE_SCALE_TO_FIT);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		videoPlayer.init(mVideoView);
		videoPlayer.setCallBack(this);
	}

	/**
	 * Moves to STARTED first. onPrepared later moves to PLAYING, and since STARTED differs from
	 * PLAYING, that transition is not skipped by the early return.
	 */
	protected void startVideo(String url) {
		setPlayerStatus(PLAY_STATUS_STARTED);
		videoPlayer.startVideo(url);
	}

	/**
	 * 设置视频播放状态
	 * @param nVideoStatus
	 */
	private void setPlayerStatus(int nVideoStatus) {
		// Repeating the current state is a no-op, so callers that need to re-run a state's side
		// effects must first set a different value, as onRetrieve does with STOP.
		if (nPlayedVideoStatus == nVideoStatus) {
			return;
		}
		nPlayedVideoStatus = nVideoStatus;
		if (nPlayedVideoStatus == PLAY_STATUS_NO_START) {
			if (myHandler != null) {
				myHandler.removeMessages(PROGRESS_CHANGED);
			}
			showController(false);
			ivPlay.setBackgroundResource(R.drawable.demand_room_pause_image);
		} else if (nPlayedVideoStatus == PLAY_STATUS_PLAYING) {
			if (myHandler != null) {
				myHandler.removeMessages(PROGRESS_CHANGED);
				myHandler.sendEmptyMessageDelayed(PROGRESS_CHANGED, INTERVAL_PROGRESS_CHANGE);
			}
			videoPlayer.start();
			showController(true);
			ivPlay.setBackgroundResource(R.drawable.demand_room_start_image);
			liveStatusNoticeView.updateView(LiveStatusNoticeView.LiveStatus.LOAD_SUCCESS);
		} else if (nPlayedVideoStatus == PLAY_STATUS_PAUSED) {
			if (myHandler != null) {
				myHandler.removeMessages(PROGRESS_CHANGED);
				myHandler.removeMessages(HIDE_CONTROLER);
			}
			videoPlayer.pause();
			ivPlay.setBackgroundResource(R.drawable.demand_room_pause_image);
			showController(true);
		} else if (nPlayedVideoStatus == PLAY_STATUS_FINISHED) {
			nCurPlayTime = 0;
			if (myHandler != null) {
				myHandler.removeMessages(PROGRESS_CHANGED);
				myHandler.removeMessages(HIDE_CONTROLER);
			}
			showController(false);
			ivPlay.setBackgroundResource(R.drawable.demand_room_pause_image);
		}
	}

	@Override
	protected int getFeedBackShowLogo(int errCode) {
		return 0;
	}
	/**
	 * Formats milliseconds as mm:ss, rounding to the nearest second. For example, 125600 gives 2
	 * min and 5.6 s, which rounds to 02:06. For 59700 the seconds round to 60, so the minute is
	 * carried and the result is 01:00.
	 */
	public static String timeParse(long duration) {
		String time = "" ;
		long minute = duration / 60000;
		long seconds = duration % 60000;
		long second = Math.round((float)seconds/1000);
		if (second == 60) {
			minute++;
			second = 0;
		}
		if( minute < 10 ){
			time += "0";
		}
		time += minute+":";
		if( second < 10 ){
			time += "0";
		}
		time += second;
		return time;
	}
	void setPlayTime(long nPlayed) {
		if (tvTime!= null) {
			// Clamps the shown position to the duration, so the label never reads past the end.
			long min=Math.min(nPlayed,videoPlayer.getDuration());
			tvTime.setText(timeParse(min) + "/" + timeParse(videoPlayer.getDuration()));
		}
	}

	void hideController() {
		showView(vBottomCtrlBar, false);
		showView(titleBackLayout, false);
		isControllerShow = false;
	}

	/**
	 * Always cancels a pending hide first, so only one hide message is queued when hidedelay
	 * re-arms it.
	 */
	private void showController(boolean hidedelay) {
		showView(vBottomCtrlBar, true);
		showView(titleBackLayout, true);
		isControllerShow = true;
		cancelDelayHide();
		if (hidedelay) {
			hideControllerDelay();
		}
	}

	private void cancelDelayHide() {
		if (myHandler != null) {
			myHandler.removeMessages(HIDE_CONTROLER);
		}
	}

	private void hideControllerDelay() {
		if (myHandler != null) {
			myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
		}
	}

	/**
	 * Stops the player and moves to FINISHED, after which the play button restarts from videoUrl.
	 */
	@Override
	public void onCompletion() {
		videoPlayer.stopPlay();
		setPlayerStatus(PLAY_STATUS_FINISHED);
	}

	@Override
	public void onError() {
		Error(-1, getText(R.string.video_err).toString());
	}

	@Override
	public void onBufferingStart() {
		showPlayInitMsg();
	}

	@Override
	public void onBufferingEnd() {
		liveStatusNoticeView.updateView(LiveStatusNoticeView.LiveStatus.LOAD_SUCCESS);
	}

	@Override
	public void onRenderingStart() {

	}

	/**
	 * Sets the seek bar's max to the duration in ms, so bar progress and player positions share
	 * the same units.
	 */
	@Override
	public void onPrepared() {
		showView(ivLoadingImg, false);
		showView(mComFeedbackView, false);
		setPlayerStatus(PLAY_STATUS_PLAYING);
		mSeekBar.setMax((int)videoPlayer.getDuration());
	}

	/**
	 * PLAYING and PAUSED toggle. FINISHED and NO_START reload videoUrl. STARTED and STOP ignore
	 * the tap.
	 */
	@OnClick(R.id.id_video_btn) public void onClickPlayerBtn() {
		cancelDelayHide();
		if (nPlayedVideoStatus == PLAY_STATUS_PLAYING) {
			setPlayerStatus(PLAY_STATUS_PAUSED);
		} else if (nPlayedVideoStatus == PLAY_STATUS_PAUSED) {
			setPlayerStatus(PLAY_STATUS_PLAYING);
		} else if (nPlayedVideoStatus == PLAY_STATUS_FINISHED) {
			startVideo(videoUrl);
		} else if (nPlayedVideoStatus == PLAY_STATUS_NO_START) {
			startVideo(videoUrl);
		}
	}


	int nWidth;
	int nHeight;

	@SuppressWarnings("deprecation") private void getScreenSize() {
		Display display = getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
	}

	/**
	 * 初始化手势移动方向
	 * @param nX
	 * @param nY
	 */
	private void InitGestureDirection(float nX, float nY) {
		// Zero marks the anchor as unset; after touch-down fills it, moves are measured from the
		// touch-down point rather than from the previous move.
		if (nLastX == 0) {
			nLastX = nX;
		}

		if (nLastY == 0) {
			nLastY = nY;
		}

		int MovePosY = (int)Math.abs(nY - nLastY);
		int MovePosX = (int)Math.abs(nX - nLastX);

		// The direction is chosen only once per gesture. A pure vertical drag needs more than 15
		// px and a pure horizontal one more than 5 px; otherwise one axis must exceed three times
		// the other, using integer division. For example, 40 by 10 gives 4 and counts as
		// horizontal, while 35 by 10 gives 3 and stays undecided.
		if (cur_gesture_type == GESTURE_TYPE_NO) {
			if (MovePosX == 0) {
				if (MovePosY > 15) {
					cur_gesture_type = GESTURE_TYPE_VER;
				}
			} else if (MovePosY == 0) {
				if (MovePosX > 5) {
					cur_gesture_type = GESTURE_TYPE_HRO;
				}
			} else if (MovePosX / MovePosY > 3) {
				cur_gesture_type = GESTURE_TYPE_HRO;
			} else if (MovePosY / MovePosX > 3) {
				cur_gesture_type = GESTURE_TYPE_VER;
			}
		}
	}
	 /**
	 * 处理手势移动音量大小变化情况
	 * @param nX
	 * @param nY
	 */
	private void OnMoveVolumeChange(float nX, float nY) {
			// Maps drag distance to volume steps, using the room left to the edge. For example,
			// with a bottom limit of 1824, a start at y 1000 and volume 10, a downward drag gives
			// 82.4 px per step; 200 px gives 2.43 steps, which is rounded up to 3, so the volume
			// becomes 7.
			int nWidth = this.nWidth;
			int nHeight = this.nHeight;
			float nMaxBottom = nHeight * (Y_NUM - 1) / Y_NUM;
			float nMinTop = nHeight / Y_NUM;

			boolean isTop2Bottom;
			if (nY > nLastY) {        //向下
				isTop2Bottom = true;
			} else {
				isTop2Bottom = false;  //向上
			}

			if (nX >= nWidth / 2) {      //屏幕右边更改音量
				if (tmpCurVolume == -1) {
					tmpCurVolume = currentVolume;
				}
				int CurVolumeValue = currentVolume;
				if (isTop2Bottom) {
					if (currentVolume > 0) {
						fPerOffset = (nMaxBottom - nLastY) / currentVolume;
					}
				} else {
					if (currentVolume < maxVolume) {
						fPerOffset = (nLastY - nMinTop) / (maxVolume - currentVolume);
					}
				}
				if (0 != fPerOffset) {
					float fVolumeOffset = Math.abs(nY - nLastY) / fPerOffset;
					int nVolumeOffset = (int)fVolumeOffset;
					// Any fractional step is rounded up, so a drag slightly past a step boundary
					// already changes the value.
					if (fVolumeOffset > nVolumeOffset && fVolumeOffset < nVolumeOffset + 1) {    //滑动偏后
						nVolumeOffset++;
					}
					if (isTop2Bottom) {
						CurVolumeValue = currentVolume - nVolumeOffset;
					} else {
						CurVolumeValue = currentVolume + nVolumeOffset;
					}

				}
				if (CurVolumeValue > maxVolume) {
					CurVolumeValue = maxVolume;
				}
				if (CurVolumeValue < 0) {
					CurVolumeValue = 0;
				}

				// The volume is set and the overlay updated only when the value actually changes,
				// not on every move event.
				if (tmpCurVolume != CurVolumeValue) {    //音量数值有变化的情况才显示出来，否则没变化的也会显示出来
					tmpCurVolume = CurVolumeValue;
					updateVolume(CurVolumeValue);
					// Shown as an integer percentage of the maximum; for example, 7 of 15 shows
					// 46%.
					UpdateVolumeBrightnessStatus(1, CurVolumeValue * 100 / maxVolume + "%", true);
				}
			}
	}

	/**
	 * 处理手势屏幕快进快退操作的显示
	 * @param nX
	 * @param nY
	 */
	private void OnMoveForwardBackChange(float nX, float nY) {
			// Maps a horizontal drag to a position using the time left to the far edge. For
			// example, with a width of 1080 (right limit 1026), a start at x 500, a position of
			// 60000 and a duration of 300000, dragging right gives 526 px for 240000 ms; 263 px
			// moves to 180000.
			int nWidth = this.nWidth;
			if (mVideoView != null&&videoPlayer.getDuration()!=0) {
				if(videoPlayer.isPlaying()) {
					float nMaxRight = nWidth * (X_NUM - 1) / X_NUM;
					float nMinLeft = nWidth / X_NUM;
					long nMaxTime = videoPlayer.getDuration();
					boolean isLeft2Right;
					if (nX > nLastX) {
						isLeft2Right = true;
					} else {
						isLeft2Right = false;
					}
					if (nTmpPlayTime == -1) {
						nCurPlayTime = videoPlayer.getCurrentPosition();
						nTmpPlayTime = nCurPlayTime;
					}
					long Curplaytime = nCurPlayTime;
					if (isLeft2Right) {
						if (nCurPlayTime < nMaxTime) {
							fPerOffset = (nMaxRight - nLastX) / (nMaxTime - nCurPlayTime);
						}
					} else {
						if (nCurPlayTime > 0) {
							fPerOffset = (nLastX - nMinLeft) / nCurPlayTime;
						}
					}
					if (0 != fPerOffset) {
						float fPlaytimeOffset = Math.abs(nX - nLastX) / fPerOffset;
						int nPlaytimeOffset = (int)fPlaytimeOffset;
						if (fPlaytimeOffset > nPlaytimeOffset && fPlaytimeOffset < nPlaytimeOffset + 1) {    //滑动偏后
							nPlaytimeOffset++;
						}
						if (isLeft2Right) {
							Curplaytime = nCurPlayTime + nPlaytimeOffset;
						} else {
							Curplaytime = nCurPlayTime - nPlaytimeOffset;
						}
					}
					if (Curplaytime > nMaxTime) {
						Curplaytime = nMaxTime;
					}

					if (Curplaytime < 0) {
						Curplaytime = 0;
					}

					// Only the preview text is updated here; isPlayTimeChanged flags that
					// ACTION_UP must seek to nTmpPlayTime.
					if (nTmpPlayTime != Curplaytime) {
						nTmpPlayTime = Curplaytime;
						long nTotal = videoPlayer.getDuration() / 1000;
						int TmpPlayTime = (int)nTmpPlayTime / 1000;

						String strText = String.format("%02d:%02d/%02d:%02d", TmpPlayTime / 60, TmpPlayTime % 60, nTotal / 60, nTotal % 60);
						UpdateVideoBackForwardStatus(strText, !isLeft2Right, true);

						if (nTmpPlayTime != videoPlayer.getCurrentPosition()) {
							isPlayTimeChanged = true;
						}
					}
				}
			}
	}

	/**
	 * 设置快进快退状态值
	 * @param sText
	 * @param isBack
	 * @param isShow
	 */
	private void UpdateVideoBackForwardStatus(String sText, boolean isBack, boolean isShow) {
		// The visibility flag avoids repeated setVisibility calls, and empty text keeps the
		// previous label.
		if (rl_player_backforward != null) {
			if (isShow) {
				ImageView ivDirection= (ImageView)findViewById(R.id.id_video_player_arrow);
				TextView tvStatus = (TextView)findViewById(R.id.id_video_player_step_time);
				if (ivDirection != null) {
					// The caller passes true for a leftward drag, which shows the rewind arrow.
					if (isBack) {
						ivDirection.setBackgroundResource(R.drawable.video_player_forback);
					} else {
						ivDirection.setBackgroundResource(R.drawable.video_player_forward);
					}
				}

				if (tvStatus != null && sText.length() > 0) {
					tvStatus.setText(sText);
				}

				if (!isPlayForwardVisiable) {           //不可见，需要显示块进快退操作栏
					rl_player_backforward.setVisibility(View.VISIBLE);
					isPlayForwardVisiable = true;
				}
			} else {
				if (isPlayForwardVisiable) {           //可见，需要隐藏块进快退操作栏
					isPlayForwardVisiable = false;
					rl_player_backforward.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 设置音量亮度调节状态值
	 * @param type 0 隐藏 1 音量控制 2 亮度控制
	 * @param sText
	 * @param isshow
	 */
	private void UpdateVolumeBrightnessStatus(int type, String sText, boolean isshow) {
		if (video_Brightness != null) {
			if(isshow) {
				int nResId = 0;
				if (type == 1) {
						nResId = R.drawable.video_player_voice;
				} else if (type == 2){
					nResId = R.drawable.video_player_bright;
				}
				if (nResId != 0&&!isVolumeBrightVisiable) {
					ImageView img = (ImageView)findViewById(R.id.video_player_voiceortranparent_img);
					img.setBackgroundResource(nResId);
					video_Brightness.setVisibility(View.VISIBLE);
					isVolumeBrightVisiable = true;
				}
				TextView tvStatusContent = (TextView)findViewById(R.id.video_player_voiceortranparent_value);
				if (sText.length() > 0 && tvStatusContent != null) {
					tvStatusContent.setText(sText);
				}
			}else{
				if(isVolumeBrightVisiable) {
					isVolumeBrightVisiable=false;
					video_Brightness.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Landscape makes both the video and its container fill the parent. Portrait fixes both to the
	 * screen width at a 16:9 height.
	 */
	private void updateVideoSize(boolean isLandscape) {
		if (mVideoView != null) {
			if (isLandscape) {
				android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams)mVideoView.getLayoutParams();
				lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
				lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
				mVideoView.setLayoutParams(lp);
				RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) playerLayout.getLayoutParams();
				lp2.height = RelativeLayout.LayoutParams.MATCH_PARENT;
				lp2.width = RelativeLayout.LayoutParams.MATCH_PARENT;
				playerLayout.setLayoutParams(lp2);
				hideSystemUI();
			} else {
				android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams)mVideoView.getLayoutParams();
				lp.width = screenWidth;
				lp.height = screenWidth * 9 / 16;
				mVideoView.setLayoutParams(lp);
				RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) playerLayout.getLayoutParams();
				lp2.width = screenWidth;
				lp2.height = screenWidth * 9 / 16;
				playerLayout.setLayoutParams(lp2);
				showSystemUI();
			}
		}
	}
	/**
	 * isLand follows the new orientation; in landscape the title, divider and anchor bar are
	 * hidden so the player can fill the screen.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		isLand = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
		if (isLand) {
			showView(titleLayout, false);
			showView(viewDevide, false);
			showView(zhuboLayout, false);
		} else {
			showView(titleLayout, true);
			showView(viewDevide, true);
			showView(zhuboLayout, true);
		}

		updateVideoSize(isLand);
	}
	@OnClick(R.id.id_quanping) public void onVideoQuanPing() {
		changeOrientation();
	}

	/**
	 * Only requests the opposite orientation; isLand itself changes later in
	 * onConfigurationChanged.
	 */
	private void changeOrientation() {
		if (isLand) {
			quanPingImage.setVisibility(View.VISIBLE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			quanPingImage.setVisibility(View.INVISIBLE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	/**
	 * In landscape, back first returns to portrait instead of leaving.
	 */
	@Override public void onBackPressed() {
		if (isLand) {
			changeOrientation();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 处理手势移动亮度大小变化情况
	 * @param nX
	 * @param nY
	 */
	private void OnMoveBrightnessChange(float nX, float nY) {
		// Same mapping as volume, but over 0 to 100 percent. For example, at 70% with the top
		// limit at 96 and a start at y 1000, an upward drag gives 904/30 ≈ 30.1 px per percent;
		// 100 px gives 3.3, rounded up to 4, so brightness becomes 74%, written as 0.74 to this
		// window.
		int nHeight = this.nHeight;
		float nMaxBottom = nHeight * (Y_NUM - 1) / Y_NUM;
		float nMinTop = nHeight / Y_NUM;

		boolean isTop2Bottom;
		if (nY > nLastY) {        //向下
			isTop2Bottom = true;
		} else {
			isTop2Bottom = false;  //向上
		}

		int CurBrightness = mCurBrightness;
		if (mTmpCurBrightness == -1) {
			mTmpCurBrightness = mCurBrightness;
		}

		if (!isTop2Bottom) {     //从下往上处理调整屏幕亮度问题
			if (mCurBrightness < 100) {
				fPerOffset = (nLastY - nMinTop) / (100 - mCurBrightness);
			}
		} else {
			if (mCurBrightness >= 1) {
				fPerOffset = (nMaxBottom - nLastY) / mCurBrightness;
			}
		}
		if (0 != fPerOffset) {
			float fBrightnessOffset = Math.abs(nY - nLastY) / fPerOffset;
			int nBrightnessOffset = (int)fBrightnessOffset;
			if (fBrightnessOffset > nBrightnessOffset && fBrightnessOffset < nBrightnessOffset + 1) {
				nBrightnessOffset++;
			}
			if (isTop2Bottom) {
				CurBrightness = mCurBrightness - nBrightnessOffset;
			} else {
				CurBrightness = mCurBrightness + nBrightnessOffset;
			}
		}
		if (CurBrightness > 100) {
			CurBrightness = 100;
		}
		if (CurBrightness < 0) {
			CurBrightness = 0;
		}

		if (mTmpCurBrightness != CurBrightness) {
			mTmpCurBrightness = CurBrightness;
			UpdateVolumeBrightnessStatus(2, CurBrightness + "%", true);

			//屏幕亮度接近亮色0-100
			WindowManager.LayoutParams lpa = getWindow().getAttributes();
			lpa.screenBrightness = CurBrightness / 100.0f;
			getWindow().setAttributes(lpa);
		}
	}

	/**
	 * 更新声音大小
	 * @param index
	 */
	private void updateVolume(int index) {
		// Flags of 0 change the music-stream volume without showing the system volume UI.
		if (mAudioManager != null) {
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
		}
	}

	@OnClick(R.id.id_share_image) public void onClickShare() {
		Log.d(TAG, "shareItem:" + shareItem);
		if (shareItem != null) {
			ShareUtils.getInstance().showShare(this, getSupportFragmentManager(), shareItem, true);
		}
	}

	public void updateAttantion(boolean isAttantion)
	{
		if (isAttantion) {
			vAttention.setCheckedStatus(true, 1);
		} else {
			vAttention.setCheckedStatus(false, 1);
		}
	}

	@OnClick(R.id.id_yiguanzhu_image)
	public void onAttentionClick()
	{
		// Only a logged-in user with valid info can follow; the result returns through the
		// UserManageEvent handler below.
		if(LocalUserInfo.isUserInfoValid())
		{
			UserManager.getInstance(). setAttention(anchor);
		}
	}
	@OnClick(R.id.saishi_layout)
	public void onClickSaishi(){
		if(webIntent!=null) {
			ToActivity.toWebActivity(this, webIntent);
		}
	}
	@OnClick(R.id.biaoti_text)
	public void onVideoClose2(){
		onBackPressed();
	}

	@OnClick(R.id.id_cancle_image) public void onVideoClose() {
		onBackPressed();
	}

	@OnClick(R.id.id_zhubo_image) public void onZhuBoImageClick() {
		UserInfo userInfo= new UserInfo();
		userInfo.setNickname(anchor.getNickname());
		userInfo.setHead(anchor.getHead());
		userInfo.setUid(anchor.getUid());
		userInfo.setAddress(anchor.getLocation());
		ToActivity.toUserCenterActivity(this,userInfo);
	}

	/**
	 * A float message is shown for any event with a uid. Type 4 events for this anchor re-enable
	 * the button, and unless the value is -1 they also store the new follow flag and adjust the
	 * shown fan count by one.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(UserManageEvent ev) {
		if (ev != null && !StringUtils.isEmpty(ev.getUid())) {
			showTopFloatView(true, ev.getMsg());
			if (vAttention == null) {
				return;
			}
			if (ev.getType() == 4 && StringUtils.aEqualsb(ev.getUid(), anchor.getUid())) {
				vAttention.setEnabled(true);
				if (ev.getValue() != -1) {
					anchor.setIs_follow(ev.getValue());
					if (videoBean != null) {
						if (ev.getValue() == 1) {//关注，粉丝＋1，否则－1
							zhuboIdText.setText("ID:" + videoBean.getUserInfo().getUid() + "/" + (videoBean.getUserInfo().getFans() + 1) + "个粉丝");
							videoBean.getUserInfo().setFans(videoBean.getUserInfo().getFans() + 1);
						} else {
							zhuboIdText.setText("ID:" + videoBean.getUserInfo().getUid() + "/" + (videoBean.getUserInfo().getFans() - 1) + "个粉丝");
							videoBean.getUserInfo().setFans(videoBean.getUserInfo().getFans() - 1);
						}
					}
					boolean isFollow = StringUtils.aEqualsb(ev.getValue(), 1);
					updateAttantion(isFollow);
				}
			}
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only active playback is paused here, so onResume can tell a lifecycle pause from a stop
		// and resume it.
		if (videoPlayer.isPlaying()) {
			setPlayerStatus(PLAY_STATUS_PAUSED);
		}
		videoPlayer.runInBackground();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes any PAUSED state, including one the user paused by tapping.
		if (nPlayedVideoStatus == PLAY_STATUS_PAUSED) {
			setPlayerStatus(PLAY_STATUS_PLAYING);
		}
		videoPlayer.runInForeground();
	}

	/**
	 * For a VIP room without valid VIP, playback is paused and the charge screen opens; its result
	 * returns in onActivityResult.
	 */
	private void openVipDailog() {
		if (anchor.isVIPRoom() && !anchor.getUserVipInfo().isVIPValid()) {
			//付费房间，vip无效，显示充值页面
			if (videoPlayer.isPlaying()) {
				setPlayerStatus(PLAY_STATUS_PAUSED);
			}
			ToActivity.toVipChargeActivityForResult(this, VIP_CHARGE_REQUEST_CODE);
		}
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On result code 2003, a true param_vip_result resumes or starts playback and any other
		// data closes this screen. Other result codes for this request are ignored.
		if (requestCode == VIP_CHARGE_REQUEST_CODE && resultCode == 2003) {
			if (data != null && data.getBooleanExtra("param_vip_result", false)) {
				if (mVideoView == null) {
					startVideo(videoUrl);
				} else if (!videoPlayer.isPlaying()) {
					setPlayerStatus(PLAY_STATUS_PLAYING);
				}
			} else {
				finish();
			}
		}
	}

	/**
	 * Status 0 shows the network error and pauses. Status 11 pauses active playback and shows the
	 * tishiLayout notice, or hides that notice when nothing is playing.
	 */
	@Override public void onClientNetStatusChanged(int nClientNetStatus) {
		super.onClientNetStatusChanged(nClientNetStatus);
		if (nClientNetStatus == 0) {
			liveStatusNoticeView.updateView(LiveStatusNoticeView.LiveStatus.ERROR_NET);
			setPlayerStatus(PLAY_STATUS_PAUSED);
		} else if (nClientNetStatus == 11) {
			if(videoPlayer.isPlaying() &&  (PlayBackRoomActivity.PLAY_STATUS_PLAYING == nPlayedVideoStatus)){
				setPlayerStatus(PLAY_STATUS_PAUSED);
				tishiLayout.setVisibility(View.VISIBLE);
			}else{
				tishiLayout.setVisibility(View.GONE);
			}
		}
	}


	/**
	 * Stops the handler messages and releases the player before unbinding, so no pending message
	 * or callback reaches a cleared view field.
	 */
	@Override protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		videoPlayer.release();
		if (myHandler != null) {
			myHandler.removeMessages(PROGRESS_CHANGED);
			myHandler.removeMessages(HIDE_CONTROLER);
		}
		if (ringListenerTool != null) {
			ringListenerTool.unregisterReceiver(this);
		}
		ButterKnife.unbind(this);
		mMutiplePageDataRequst=null;
	}

	/**
	 * If the details never loaded, it fetches them again. Otherwise a PLAYING state is first set
	 * to STOP, so setPlayerStatus(PLAYING) is not skipped and restarts the player and the tick.
	 */
	@Override public void onRetrieve() {
		setPlayTime(nTmpPlayTime);
		liveStatusNoticeView.updateView(LiveStatusNoticeView.LiveStatus.LOADING);
		if (videoUrl == null) {
			getPageData();
			return;
		}
		if (nPlayedVideoStatus == PLAY_STATUS_PLAYING) {
			nPlayedVideoStatus = PLAY_STATUS_STOP;
		}
		setPlayerStatus(PLAY_STATUS_PLAYING);
	}
}
