/*
 * Runs the screen where a broadcast is prepared: title, cover image, location display, beauty and
 * camera choice, and at most one share platform, before moving to the recording room. Choices are
 * persisted per account through SPUtils. Location updates fill the shown place and the location
 * fields posted with the start request. A cover taken by camera or picked from the gallery is
 * cropped, uploaded with a server-issued signature, then saved to the server, which sets
 * isUpSuccess. Starting posts the record request, then either opens a share and waits for a
 * UserShareEvent, or goes straight to the record room.
 */
package com.solmera.xyclient.xytv.ui.activity.room;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.event.UserShareEvent;
import com.solmera.xyclient.xytv.core.statistical.StatisticalWrapper;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.net.ClientNet.ClientNetStatus;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.PicItem;
import com.solmera.xyclient.xytv.net.http.bean.PicSignItem;
import com.solmera.xyclient.xytv.ui.bean.ShareItem;
import com.solmera.xyclient.xytv.ui.dialog.ActionSheet;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.CropPicUtils;
import com.solmera.xyclient.xytv.utils.FileUtils;
import com.solmera.xyclient.xytv.utils.InputUtils;
import com.solmera.xyclient.xytv.utils.PicSelectUtils;
import com.solmera.xyclient.xytv.utils.SPUtils;
import com.solmera.xyclient.xytv.utils.ShareUtils;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.ksy.recordlib.service.core.KSYStreamer;
import com.ksy.recordlib.service.core.KSYStreamerConfig;
import com.ksy.recordlib.service.stats.OnLogEventListener;
import com.ksy.recordlib.service.stats.StreamStatusEventHandler;
import com.ksy.recordlib.service.util.audio.OnAudioRawDataListener;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.upyun.library.common.UploadManager;
import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ToRecordActivity extends BaseFragmentActivity implements ActionSheet.ActionSheetListener,
TencentLocationListener {

	/**
	 * Equals the tag passed to ActionSheet.show and tested in onOtherButtonClick, where the
	 * literal 1 is used instead.
	 */
	private static final int FROM_COVER = 1;
	/**
	 * Location request levels indexed by mIndex; mLevel is read from this array when the activity
	 * is constructed.
	 */
	private static final int[] LEVELS = { 0, 1, 3, 4, };

	/**
	 * Parsed from the intent JSON. When its cover is non-empty, starting needs no new upload; it
	 * stays null if the intent carries no JSON.
	 */
	private Anchor anchor;

	/**
	 * Written to the saved state and restored, so the camera result in onActivityResult case 2 can
	 * still find the photo after the activity is recreated.
	 */
	private Uri cameraPicUri;
	/**
	 * Crop output location, checked in onActivityResult case 3 before the picture is shown and
	 * uploaded.
	 */
	private Uri clipUri;
	private Uri photoPicUri;


	private Handler mHandler;

	@Bind(R.id.id_prepare_cover)
	SimpleDraweeView vCover;

	@Bind(R.id.id_prepare_title_ed)
	EditText vTitleEd;

	@Bind(R.id.id_prepare_address_tv)
	TextView vAddressTv;

	private TencentLocationManager mLocationManager;

	/**
	 * Cropped image file set in onActivityResult case 3. Its name is sent to get the upload
	 * signature, and the file is deleted once the upload transfer succeeds.
	 */
	private File upFile;

    /**
     * Filled by onLocationChanged as "latitude|longitude"; for example, 30.5 and 114.3 give
     * "30.5|114.3". It is sent as bl and stays empty until the first successful fix.
     */
    String jwl = "";
    /**
     * Eight '|'-separated address parts. A part that is null is concatenated as the text "null".
     */
    String addr = "";
	@Bind(R.id.id_prepare_share_qq)
	Button vBtnqq;
	@Bind(R.id.id_prepare_share_wechat)
	Button vBtnWechat;
	@Bind(R.id.id_prepare_share_sina)
	Button vBtnSina;
	@Bind(R.id.id_prepare_share_wechatmoments)
	Button vBtnWechatmoments;

	final private static int DEFAULT = 2;
	/**
	 * DEFAULT 2 selects LEVELS[2] = 3 as the request level passed to the location request.
	 */
	private int mIndex = DEFAULT;

	/**
	 * Becomes true only when saveRecordCover's reply has errcode 0. onStartRecordClick requires it
	 * when the anchor has no cover.
	 */
	private boolean isUpSuccess = false;
	private int mLevel = LEVELS[mIndex];
	private KSYStreamer mStreamer;
	private KSYStreamerConfig.ENCODE_METHOD encode_method = KSYStreamerConfig.ENCODE_METHOD.SOFTWARE;
	/**
	 * 0, 1, 2 and 4 each select one share button, and 3 means none is chosen. -1 is the value set
	 * in onCreate before initView loads the stored choice.
	 */
	int shareSelIndex;

	private boolean isbeautOpen = true;

	@Override
	protected void parseIntent() {
		// When there is no JSON param, anchor stays null, which forces the cover-upload path
		// later.
		String JsonString = getIntentJsonParam();
		if (JsonString != null) {
			anchor = JSON.parseObject(JsonString, Anchor.class);
				Log.i(TAG, "parseIntent :" + anchor.toString());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preparelive);
		// Binding must come before initView, because initView calls selectShareBtn, which sets
		// backgrounds on the bound buttons.
		ButterKnife.bind(this);
		// -1 matches no stored index, so the first selectShareBtn call applies the stored choice
		// instead of toggling it off.
		shareSelIndex = -1;
		initView();
		initData();
		// Paired with the unregister in onDestroy. This registration is how onEvent receives the
		// UserShareEvent after a share.
		EventBus.getDefault().register(this);

	}

	@Override
	protected void initView() {
		super.initView();

		if (anchor != null) {
			ImageLoader.loadImg(vCover, anchor.getCover());
		}

		// This local shadows the field and holds the stored index, defaulting to 0. For example, a
		// stored 1 with the field at -1 makes selectShareBtn set the field to 1 and store 1 again.
		int shareSelIndex = (int) SPUtils.get(this, SPUtils.getAccountKey("prepare_share"), 0);
		selectShareBtn(shareSelIndex);
	}

	/**
	 * Persists the result under the account key before redrawing, so the choice carries over to
	 * the next visit. The chosen button gets its _normal drawable and the others get _checked. 3,
	 * or any value not handled, leaves all four _checked.
	 */
	private void selectShareBtn(int selIndex) {
		// Selecting the already selected platform clears the selection (3 = none)
		if (shareSelIndex == selIndex) {
			shareSelIndex = 3;
		} else {
			shareSelIndex = selIndex;
		}
		SPUtils.put(this, SPUtils.getAccountKey("prepare_share"), shareSelIndex);

		if (shareSelIndex == 0) {
			vBtnWechatmoments.setBackgroundResource(R.drawable.icon_prepare_wechatmoments_normal);
			vBtnqq.setBackgroundResource(R.drawable.icon_prepare_qq_checked);
			vBtnWechat.setBackgroundResource(R.drawable.icon_prepare_wechat_checked);
			vBtnSina.setBackgroundResource(R.drawable.icon_prepare_sina_checked);
		} else if (shareSelIndex == 1) {

			vBtnqq.setBackgroundResource(R.drawable.icon_prepare_qq_normal);
			vBtnWechatmoments.setBackgroundResource(R.drawable.icon_prepare_wechatmoments_checked);
			vBtnWechat.setBackgroundResource(R.drawable.icon_prepare_wechat_checked);
			vBtnSina.setBackgroundResource(R.drawable.icon_prepare_sina_checked);
		} else if (shareSelIndex == 2) {
			vBtnWechat.setBackgroundResource(R.drawable.icon_prepare_wechat_normal);
			vBtnqq.setBackgroundResource(R.drawable.icon_prepare_qq_checked);
			vBtnWechatmoments.setBackgroundResource(R.drawable.icon_prepare_wechatmoments_checked);
			vBtnSina.setBackgroundResource(R.drawable.icon_prepare_sina_checked);
		} else if (shareSelIndex == 4) {
			vBtnSina.setBackgroundResource(R.drawable.icon_prepare_sina_normal);
			vBtnWechat.setBackgroundResource(R.drawable.icon_prepare_wechat_checked);
			vBtnqq.setBackgroundResource(R.drawable.icon_prepare_qq_checked);
			vBtnWechatmoments.setBackgroundResource(R.drawable.icon_prepare_wechatmoments_checked);

		} else {
			vBtnWechat.setBackgroundResource(R.drawable.icon_prepare_wechat_checked);
			vBtnqq.setBackgroundResource(R.drawable.icon_prepare_qq_checked);
			vBtnWechatmoments.setBackgroundResource(R.drawable.icon_prepare_wechatmoments_checked);
			vBtnSina.setBackgroundResource(R.drawable.icon_prepare_sina_checked);
		}

	}

	/**
	 * Maps the index to its button as follows: 1 to qq, 2 to wechat, 0 to wechatmoments, 4 to
	 * sina. 3, -1 and any other value give null.
	 */
	private View getCurSelectedShareView() {
		return shareSelIndex == 1 ? vBtnqq
				: shareSelIndex == 2 ? vBtnWechat
				: shareSelIndex == 0 ? vBtnWechatmoments : shareSelIndex == 4 ? vBtnSina : null;
	}

	@Override
	protected void initData() {
		super.initData();
		mLocationManager = TencentLocationManager.getInstance(this);
		mLocationManager.setCoordinateType(1);
		
		// Updates arrive every 5000 ms in onLocationChanged. stopLocation, called from onDestroy,
		// removes them again.
		TencentLocationRequest request = TencentLocationRequest.create()
                .setInterval(5000)
                .setRequestLevel(mLevel);
		mLocationManager.requestLocationUpdates(request, this);
		
		StatisticalWrapper.getInstance().onEvent(this, "LocationSwich", R.string.umeng_LocationSwich, R.string.umeng_LocationSwich_open);

		// Stream settings collected below: an empty URL, 24 frames, video bitrate between 200 and
		// 800 starting at 500, audio 48, 44100 Hz sampling, portrait, a mirrored front camera and
		// manual focus. With the fixed values shown, both bitrate guards pass.
		KSYStreamerConfig.Builder builder = new KSYStreamerConfig.Builder();
		// Created on the thread running initData. The stream status listeners post their messages
		// here, and handleMessage returns early on a null message.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (null == msg) {
					return;
				}
				switch (msg.what) {
				}
			}
		};
		String url = "";
		builder.setmUrl(url);
		int frameRate = 24;
		builder.setFrameRate(frameRate);


		int videoBitrate = 800;
		if (videoBitrate > 0) {
			builder.setIFrameInterval(2000);
			builder.setMaxAverageVideoBitrate(videoBitrate);
			builder.setMinAverageVideoBitrate(200);
			builder.setInitAverageVideoBitrate(500);
		}

		int audioBitrate = 48;
		if (audioBitrate > 0) {
			builder.setAudioBitrate(audioBitrate);
		}


		int videoResolution = 2;
		builder.setVideoResolution(videoResolution);
		builder.setEncodeMethod(KSYStreamerConfig.ENCODE_METHOD.SOFTWARE);
		encode_method = KSYStreamerConfig.ENCODE_METHOD.SOFTWARE;
		
		builder.setSampleAudioRateInHz(44100);
		

		builder.setEnableStreamStatModule(true);
		

		// The builder and the requested activity orientation are set from the same flag so they
		// agree; false gives portrait.
		boolean landscape = false;
		builder.setDefaultLandscape(landscape);
		if(landscape){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		boolean isFrontCameraMirror = true;
		builder.setFrontCameraMirror(isFrontCameraMirror);
		
		builder.setManualFocus(true);
		builder.setIsSlightBeauty(false);
		// The stored value 0, which is also the default, selects the front camera. onClickCamera
		// flips the value and stores it.
		camreaValue = (int) SPUtils.get(this, SPUtils.getAccountKey("prepare_camera"), 0);
		builder.setDefaultFront(camreaValue==0?true:false);
	}
    /**
     * Whether the location is shown and sent. It starts true on each visit and is toggled by
     * onClickLocation.
     */
    private boolean isOpen = true;
	/**
	 * Label text for vAddressTv. Despite the name, it ends up holding the province, the nation or
	 * an "unknown" text.
	 */
	private String city = "";
	@Override
	public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
		// Only ERROR_OK updates jwl and addr; any other code just shows the error text.
		if (error == TencentLocation.ERROR_OK) {
			try {
				double latitude = tencentLocation.getLatitude();
				double longitude = tencentLocation.getLongitude();

				String nation  = tencentLocation.getNation();
				String province  = tencentLocation.getProvince();
				city = tencentLocation.getCity();
				String district = tencentLocation.getDistrict();
				String town = tencentLocation.getTown();
				String village = tencentLocation.getVillage();
				String street = tencentLocation.getStreet();
				String streetNo = tencentLocation.getStreetNo();
                jwl = latitude + "|" + longitude;
				addr = nation + "|" + province + "|" + city + "|" + district
						+ "|" + town + "|" + village + "|" + street + "|"
						+ streetNo;

				// The label prefers the province, then the nation, otherwise the unknown text. The
				// value from getCity is used only inside addr.
				if (!StringUtils.isEmpty(province)) {
                    city =province;
				}else if (!StringUtils.isEmpty(nation)) {
					city =nation;
				} else {
					city = getText(R.string.room_location_unkown).toString();
				}

			} catch (Exception e) {
				// If the exception came before jwl and addr were assigned, they keep the values
				// from the previous fix.
				city = getText(R.string.room_torecord_err).toString();
			}
			// city is updated even when the location is hidden, so updateAddrStatus shows the
			// latest value when it is turned back on.
			if(isOpen) {
				vAddressTv.setText(city);
			}
		} else {
			// This branch overwrites the label even while isOpen is false.
			vAddressTv.setText(R.string.room_torecord_err);
		}
	}
	
	@OnClick(R.id.id_prepare_address_tv)
	public void onClickLocation() {
		isOpen = !isOpen;
		updateAddrStatus(isOpen);

		// Stores 0 for shown and 1 for hidden.
		SPUtils.put(this, SPUtils.getAccountKey("prepare_addr"), isOpen?0:1);

	}

	/**
	 * A hidden location and an empty city both show the default_location text.
	 */
	private void updateAddrStatus(boolean isAddrOpen) {
		if (isAddrOpen) {
			if (!StringUtils.isEmpty(city)) {
				vAddressTv.setText(city);
			} else {
				vAddressTv.setText(R.string.default_location);
			}
		} else {
			vAddressTv.setText(R.string.default_location);
		}
	}

	@Override
	public void onStatusUpdate(String provider, int status, String desc) {
	}
	
	/**
	 * Flips the flag, stores 0 for on and 1 for off, and returns the new state so onClickBeauty
	 * can pick the icon.
	 */
	public boolean enableBeauty() {
		if(isbeautOpen) {
			isbeautOpen = false;
		}else {
			isbeautOpen = true;
		}
        SPUtils.put(this, SPUtils.getAccountKey("prepare_bueaty"), isbeautOpen?0:1);

        return isbeautOpen;
	}
	private long lastClickTime = 0;
	private int camreaValue = 0;
	@OnClick(R.id.id_prepare_camera)
	public void onClickCamera() {
		long curTime = System.currentTimeMillis();
		// Clicks within 1000 ms of the last accepted click are ignored, and only accepted clicks
		// move lastClickTime. With taps every 600 ms, the taps at 0 and 1200 toggle, and the tap
		// at 600 does nothing.
		if ((curTime - lastClickTime) < 1000) {

		} else {
			lastClickTime = curTime;
			if (camreaValue == 0) {
				camreaValue = 1;
			} else {
				camreaValue = 0;
			}
			// Only the stored value changes here. In this activity camreaValue feeds the builder
			// only in initData.
			SPUtils.put(this, SPUtils.getAccountKey("prepare_camera"),camreaValue);
		}
	}
	@OnClick(R.id.id_prepare_bueaty)
	public void onClickBeauty() {
		boolean curBeautyStatus = enableBeauty();
		// Looked up by ID because this view has no bound field.
		ImageView ivBeauty = (ImageView) findViewById(R.id.id_prepare_bueaty);
		ivBeauty.setImageResource(curBeautyStatus ? R.drawable.record_bueaty_open
				: R.drawable.record_bueaty_close);
	}
	@OnClick(R.id.id_prepare_cover_container)
	public void onCoverClick() {
		// The theme is set before the sheet is built so the sheet uses that style. The 1 passed to
		// show comes back as from in onOtherButtonClick.
		setTheme(R.style.ActionSheetStyleiOS7);
		ActionSheet
		.createBuilder(this, getSupportFragmentManager())
		.setCancelButtonTitle(getString(R.string.tip_cancel))
		.setOtherButtonTitles(getString(R.string.editinfo_from_camera),getString(R.string.editinfo_from_photo))
		.setCancelableOnTouchOutside(true).setListener(this).show(1);

	}
	
	@OnClick(R.id.id_prepare_close)
	public void onCloseClick() {
		this.finish();
	}

	@OnClick({  R.id.id_prepare_share_wechatmoments,
		R.id.id_prepare_share_qq, R.id.id_prepare_share_sina ,
		R.id.id_prepare_share_wechat })
	public void clickShareBtn(View v) {
		// Translates button IDs into the indexes used by selectShareBtn and startShare. 3 is never
		// produced here because it means none.
		switch (v.getId()) {
		case R.id.id_prepare_share_wechatmoments:
			selectShareBtn(0);
			break;
		case R.id.id_prepare_share_qq:
			selectShareBtn(1);
			break;
		case R.id.id_prepare_share_sina:
			selectShareBtn(4);
			break;
		case R.id.id_prepare_share_wechat:
			selectShareBtn(2);
			break;

		default:
			break;
		}
	}

	private void startShare() {
		// anchor must be non-null, since it is dereferenced directly. The share image falls back
		// to the head image when the cover is empty.
		ShareItem shareItem = new ShareItem(
				StringUtils.isEmpty(anchor.getCover()) ? anchor.getHead() : anchor.getCover(),
						anchor.getLiveshareurl(), anchor.getSharetitle(), anchor.getSharedes());
		// Index 3, -1 or any other value opens no share.
		switch (shareSelIndex) {
		case 0:
			ShareUtils.getInstance().showShareByPlatform(this, shareItem, "WechatMoments", false);
			break;
		case 1:
			ShareUtils.getInstance().showShareByPlatform(this, shareItem, "QQ", false);
			break;
		case 2:
			ShareUtils.getInstance().showShareByPlatform(this, shareItem, "Wechat", false);
			break;
		case 4:
			ShareUtils.getInstance().showShareByPlatform(this, shareItem, "SinaWeibo", false);
			break;
		default:
			break;
		}
	}
	@OnClick(R.id.id_prepare_start_btn)
	public void onStartRecordClick() {

		hideSoftInputWindows();

		// A status of 0 is handled as no network.
		if (ClientNetStatus.GetNetStatus() != 0) {

			int proMsgId = R.string.prepare_record_start_doing;
			// An existing anchor cover is enough to start. Otherwise a cover must have been
			// uploaded and saved, as recorded in isUpSuccess.
			if (anchor != null && !StringUtils.isEmpty(anchor.getCover())) {
				showProgress(true, proMsgId);

				// The map is empty when the local user info is not valid.
				Map<String, String> tmp = checkAnthorInfo();
				getRecordInfo(tmp);
			} else {
				if (isUpSuccess) {
					showProgress(true, proMsgId);

					Map<String, String> tmp = checkAnthorInfo();
					getRecordInfo(tmp);
				} else {
					showProgress(false, "");

					showTopFloatView(true, R.string.prepare_record_start_cover_tip, 2000);
				}

			}
		} else {
			showTopFloatView(true, R.string.net_no_enable, 2000);
		}
	}


	/**
	 * First step of the cover upload. It sends the file name, and a reply with errcode 0 and
	 * non-null data is parsed into the signature used by upLoadPic. Errcode 0 with null data stops
	 * the chain without a message.
	 */
	private void getUPLoadSignInfo() {

		Map<String, String> tmp = new HashMap<String, String>();
		tmp.put("filename", upFile.getName());
		RestClient.getInstance().post(UrlConfig.LIVE_GET_UPLOAD_SIGNINFO, tmp, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Log.i(TAG, "getUPLoadSignInfo onSuccess:" + responseString);
				PicSignItem picSignItem = null;
				try {
					HttpHead basejson = JSON.parseObject(responseString, HttpHead.class);
					if (basejson.getErrcode() == 0) {
						if (basejson.getData() != null) {

							picSignItem = JSON.parseObject(String.valueOf(basejson.getData()), PicSignItem.class);
							Log.i(TAG, "picSignItem:" + picSignItem.getUrl());
							upLoadPic(picSignItem);
						}
					} else {
						showProgress(false, "");

						showTopFloatView(true, basejson.getMsg(), 2000);

					}
				} catch (Exception e) {
					Log.w(TAG, "e:" + e.toString());
					showProgress(false, "");

					showTopFloatView(true, R.string.upload_fail, 2000);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				showProgress(false, "");

				showTopFloatView(true, R.string.upload_fail, 2000);

			}

		});

	}

	/**
	 * Uses the bucket, policy and signature from the sign reply for a form upload. If either the
	 * sign item or upFile is null, nothing is uploaded and no listener fires.
	 */
	private void upLoadPic(PicSignItem picSignItem) {
		UpProgressListener progressListener = new UpProgressListener() {
			@Override
			public void onRequestProgress(long bytesWrite, long contentLength) {

			}
		};

		UpCompleteListener completeListener = new UpCompleteListener() {

			@Override
			public void onComplete(boolean isSuccess, String result) {
				if (isSuccess) {
					pItem = JSON.parseObject(result, PicItem.class);
					// Only code 200 moves on to saveRecordCover. upFile is deleted after any
					// successful transfer, whatever the code.
					if (pItem.getCode() == 200) {

						saveRecordCover();
					} else {
						showProgress(false, "");

						showTopFloatView(true, R.string.upload_fail, 2000);

					}
					if (upFile != null) {
						FileUtils.delFile(upFile.getAbsolutePath());
					}
				} else {
					showProgress(false, "");

					showTopFloatView(true, R.string.upload_fail, 2000);
				}
			}
		};

		if (picSignItem != null && upFile != null) {
			UploadManager.getInstance().formUpload(upFile, picSignItem.getBucket(), picSignItem.getPolicy(),
					picSignItem.getSignature(), completeListener, progressListener);
		}
	}

	/**
	 * Builds the start-request form: title, location, bl and screen_direction. When the local user
	 * info is not valid, it returns an empty map.
	 */
	private Map<String, String> checkAnthorInfo() {

		Map<String, String> pmp = new HashMap<String, String>();
		if (LocalUserInfo.isUserInfoValid()) {
			String title = vTitleEd.getText().toString();

			pmp.put("title", title);
			pmp.put("location", "" + addr);

			// With the location hidden, the real address is replaced by five "Unknown" parts,
			// while addr normally has eight. bl still carries the coordinates.
			if(!isOpen) {
				String emptyAddr = "Unknown" + "|" + "Unknown" + "|" + "Unknown" + "|"
						+ "Unknown" + "|" + "Unknown";
				pmp.put("location", emptyAddr);
			}
			pmp.put("bl", "" + jwl);

			pmp.put("screen_direction", "1");
		}
		return pmp;
	}

	/**
	 * Set by the upload completion listener and read by saveRecordCover, which runs only after the
	 * listener has set it.
	 */
	private PicItem pItem;

	/**
	 * Final step of the cover upload. It posts the uploaded URL, and only a reply with errcode 0
	 * sets isUpSuccess to true. Every error path clears the flag and shows a message.
	 */
	private void saveRecordCover() {
		Map<String, String> tmp = new HashMap<String, String>();
		tmp.put("cover", pItem.getUrl());

		RestClient.getInstance().post(UrlConfig.LIVE_SAVE_COVER, tmp, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					Log.i(TAG, "saveRecordCover 0 onSuccess:" + responseString);
					HttpHead basejson = JSON.parseObject(responseString, HttpHead.class);
					if (basejson.getErrcode() != 0) {
						isUpSuccess = false;
						showProgress(false, "");
						Log.i(TAG, "saveRecordCover xxx onSuccess:" + basejson.getMsg());
						showTopFloatView(true, basejson.getMsg(), 2000);

					} else {
						isUpSuccess = true;
					}
				} catch (Exception e) {
					isUpSuccess = false;
					showProgress(false, "");
					showTopFloatView(true, R.string.upload_fail, 2000);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Log.i(TAG, "saveRecordCover onFailure:" + responseString);
				isUpSuccess = false;
				showTopFloatView(true, R.string.upload_fail, 2000);
				showProgress(false, "");
			}

		});

	}

	/**
	 * Result of the start request. It is kept so that onEvent can open the room after the user
	 * returns from sharing.
	 */
	Anchor mReocrdAnchorInfo = null; 
	/**
	 * On errcode 0, the reply data is parsed into mReocrdAnchorInfo. If a platform is chosen and
	 * no share has happened yet, the share opens first. Otherwise the room opens and this screen
	 * finishes. For example, with index 1 the first successful start shares, and a later start
	 * goes straight to the room.
	 */
	private void getRecordInfo(Map<String, String> map) {
		RestClient.getInstance().post(UrlConfig.LIVE_GET_RECORD_INFO, map, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Log.i(TAG, "getRecordInfo onFailure:" + responseString);
				Error(-1000, "");
				showProgress(false, "");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				showProgress(false, "");
				try {
					Log.i(TAG, "getRecordInfo onSuccess:" + responseString);
					HttpHead basejson = JSON.parseObject(responseString, HttpHead.class);
					if (basejson.getErrcode() != 0) {
						showTopFloatView(true, basejson.getMsg(), 2000);
					} else {
						mReocrdAnchorInfo = JSON.parseObject(String.valueOf(basejson.getData()), Anchor.class);
						if(!isShareed && (shareSelIndex != 3 && shareSelIndex != -1)) {
							isShareed = true;
							startShare();
						}else {
							ToActivity.toRecordRoom(ToRecordActivity.this, mReocrdAnchorInfo);
							finish();
						}
					}

				} catch (Exception e) {
					showTopFloatView(true, R.string.err_tip_sys_exception, 2000);
				}

			}

		});
	}

	/**
	 * Makes sure the share opens at most once per activity instance.
	 */
	private boolean isShareed = false;
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Any UserShareEvent that arrives after a successful start request opens the room. Events that
	 * arrive before one are ignored.
	 */
	public void onEvent(UserShareEvent event){
        if(mReocrdAnchorInfo != null) {
			ToActivity.toRecordRoom(this, mReocrdAnchorInfo);
            finish();
        }
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Whenever state is restored, the saved camera URI is re-read so that onActivityResult
		// case 2 can launch the crop.
		String savedCameraUri = savedInstanceState.getString("CAMERA_PIC_URI");
		// The saved value is the text "null" when no photo was taken, because onSaveInstanceState
		// writes it with String.valueOf.
		if (savedCameraUri != null && !"null".equals(savedCameraUri)) {
			cameraPicUri = Uri.parse(savedCameraUri);
		}
		Log.i(TAG, "onRestoreInstanceState cameraPicUri:" + cameraPicUri);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("CAMERA_PIC_URI", String.valueOf(cameraPicUri));

	}

	private void hideSoftInputWindows() {
		InputUtils.hideSoftInputWindow(this, vTitleEd);
	}

	@Override
	protected void onPause() {
		super.onPause();
		hideSoftInputWindows();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters from the EventBus before the bindings and location updates are torn down, so
		// no event reaches the activity after its fields are cleared.
		EventBus.getDefault().unregister(this);
		ButterKnife.unbind(this);
		// stopLocation ignores its view argument, so passing null is fine.
		stopLocation(null);
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, int from, boolean isCancel) {

	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int from, int index) {
		// Index 0 opens the camera with request 2, but only when external storage is mounted.
		// Index 1 opens the gallery with request 1.
		if (from == 1) {
			Log.i(TAG, "onOtherButtonClick:" + index);
			switch (index) {
			case 0:
				if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
					cameraPicUri = PicSelectUtils.toCamera(this, 2);
					Log.i(TAG, "onOtherButtonClick cameraPicUri:" + cameraPicUri);
				} else {
					int proMsgId = R.string.storage_unusual;
					showTopFloatView(true, proMsgId, 2000);
				}
				break;
			case 1:
				PicSelectUtils.toPhotos(this, 1);
				break;
			}
		}
	}

	/**
	 * 调用系统相机更改封面后更新ImageView显示状态
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes form a chain. Request 1 (gallery) copies the picture and crops it with
		// request 3. Request 2 (camera) crops with request 3. Request 3 deletes the original
		// camera file, shows the crop and starts the upload. Each case tests the data or URI
		// rather than resultCode.
		System.out.println("requestCode = " + requestCode);
		switch (requestCode) {
		case 1:
			if (data != null && data.getData() != null) {
				photoPicUri = CropPicUtils.newPhotoUri(this, data.getData());
				clipUri = PicSelectUtils.createClipUri();
				CropPicUtils.clipPhotoCover(this, photoPicUri, clipUri, 3);
			}
			break;

		case 2:
			if (PicSelectUtils.isUriValid(cameraPicUri)) {
				Log.i(TAG, "CAMERA_OK: cameraPicUri ==" + cameraPicUri.toString());
				clipUri = PicSelectUtils.createClipUri();
				CropPicUtils.clipPhotoCover(this, cameraPicUri, clipUri, 3);
			}
			break;
		case 3:
			if (PicSelectUtils.isUriValid(clipUri)) {
				Log.i(TAG, "CLIP_OK: clipUri ==" + clipUri.toString());
				if (PicSelectUtils.isUriValid(cameraPicUri)) {
					Log.i(TAG, "CLIP_OK:  =删除原始拍照照片=");
					FileUtils.delFile(cameraPicUri.getPath());
				}
				upFile = PicSelectUtils.setPicToView(vCover,clipUri);
				getUPLoadSignInfo();
			}

		// Case 3 falls through to this default, which only breaks.
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}




	
	/**
	 * Receives log entries and discards them.
	 */
	private OnLogEventListener mOnLogListener = new OnLogEventListener() {

		@Override
		public void onLogEvent(StringBuffer singleLogContent) {
		}
	};

	public void stopLocation(View view) {
		mLocationManager.removeUpdates(this);
	}

	/**
	 * Returns the same array it receives, so the audio passes through unchanged.
	 */
	private OnAudioRawDataListener mOnAudioRawDataListener = new OnAudioRawDataListener() {

		@Override
		public short[] OnAudioRawData(short[] data, int len) {
			return data;
		}
	};

	/**
	 * Forwards each error code as the message what, with a fixed text for the listed codes and the
	 * library's msg for any other code. It does nothing when mHandler is still null.
	 */
	public StreamStatusEventHandler.OnStatusErrorListener mOnStatusErrorListener = new StreamStatusEventHandler.OnStatusErrorListener() {

		@Override
		public void onError(int what, int extra1, int extra2, String msg) {
			if (mHandler == null) {
				return;
			}
			switch (what) {
			case -1003:
				mHandler.obtainMessage(what, "KSYVIDEO_ENCODED_FRAME_THRESHOLD")
				.sendToTarget();
				break;
			case -1008:
			case -2001:
			case -2002:
			case -2003:
				// These four codes share one text.
				mHandler.obtainMessage(what, "init err").sendToTarget();
				break;
			default:
				mHandler.obtainMessage(what, msg).sendToTarget();
				break;
			}
		}
	};

	/**
	 * Forwards each info code to mHandler with a fixed text, or with the library's msg for codes
	 * not listed.
	 */
	public StreamStatusEventHandler.OnStatusInfoListener mOnStatusInfoListener = new StreamStatusEventHandler.OnStatusInfoListener() {

		@Override
		public void onInfo(int what, int extra1, int extra2, String msg) {
			if (mHandler == null) {
				return;
			}
			switch (what) {
			case 0:
				mHandler.obtainMessage(what, "start stream succ").sendToTarget();
				break;
			case 5002:
				Log.d("TAG", "KSYVIDEO_RENDER_EXCEPTION");
				mHandler.obtainMessage(what, "renderer exception").sendToTarget();
				break;
			case 5001:
				Log.d("TAG", "KSYVIDEO_PIP_EXCEPTION");
				mHandler.obtainMessage(what, "pip exception").sendToTarget();
				break;
			case 1000:
				Log.d("TAG", "KSYVIDEO_INIT_DONE");
				mHandler.obtainMessage(what, "init done").sendToTarget();
				break;
			case 3001:
				if(mHandler!= null) {
					mHandler.obtainMessage(what, "network not good").sendToTarget();
				}
				break;
			case 3002:
				mHandler.obtainMessage(what, "bw raise").sendToTarget();
				break;
			case 3003:
				mHandler.obtainMessage(what, "bw drop").sendToTarget();
				break;
			default:
				mHandler.obtainMessage(what, msg).sendToTarget();
				break;
			}
		}
	};
}
