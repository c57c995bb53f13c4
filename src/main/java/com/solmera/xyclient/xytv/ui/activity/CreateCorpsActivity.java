/*
 * Lets the user fill in a team-creation form, pick and crop a logo, upload it, and submit the team
 * to the server. On open it fetches stored game info and, if that info belongs to the current
 * user, prefills the nickname, contact, phone and level. Choosing a logo goes through the camera
 * or the gallery and then a crop step, which leaves the cropped file in upFile. Committing first
 * asks the server for upload signing data, uploads the file through UploadManager, then validates
 * the form and posts it with the returned image URL. The upload result is cached in pItem, so a
 * retry after a failed form check skips the upload, and a new crop clears that cache.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.event.EditInfoEvent;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.framework.view.GPEditText;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.GameInfo;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.PicItem;
import com.solmera.xyclient.xytv.net.http.bean.PicSignItem;
import com.solmera.xyclient.xytv.ui.bean.MenuItem;
import com.solmera.xyclient.xytv.ui.view.CustomActionSheet;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.CropPicUtils;
import com.solmera.xyclient.xytv.utils.FileUtils;
import com.solmera.xyclient.xytv.utils.InputUtils;
import com.solmera.xyclient.xytv.utils.PicSelectUtils;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.Utils;
import com.upyun.library.common.UploadManager;
import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CreateCorpsActivity extends BaseFragmentActivity implements CustomActionSheet.MenuItemClickListener {

	@Bind(R.id.id_createcorps_logo)
	SimpleDraweeView mLogo;

	@Bind(R.id.id_createcorps_name)
	GPEditText mTeamName;

	@Bind(R.id.id_createcorps_platform)
	Spinner mPlatform;

	@Bind(R.id.id_createcorps_platform_num)
	GPEditText mPlatformNum;

	@Bind(R.id.id_createcorps_role_name)
	GPEditText mGameName;

	@Bind(R.id.id_createcorps_game_level)
	Spinner mGameLevel;

	@Bind(R.id.id_createcorps_qqgroup)
	GPEditText mQQGroup;

	@Bind(R.id.id_createcorps_phonenum)
	GPEditText mPhoneNum;

	@Bind(R.id.id_createcorps_sign)
	GPEditText mSign;

	@Bind(R.id.id_createcorps_sign_count)
	TextView mSignCount;
	
	@Bind(R.id.id_createcorps_platform_title)
	TextView mPlatformTitle;
	
	@Bind(R.id.id_createcorps_switch_join)
	CheckBox mSwitch;

	@Bind(R.id.id_createcorps_commit)
	Button mCommit;

	/**
	 * Contact type sent as game_area. It is 2 when the spinner is at position 0 (wx contact) and 1
	 * at position 1 (qq contact). It starts at 1 until the spinner or the prefill sets it.
	 */
	private int platform = 1;

	/**
	 * Sent as game_level. The level spinner stores its position plus one, so the first entry is
	 * level 1.
	 */
	private int level = 1;

	/**
	 * Result of the last logo upload. Null means the current upFile has not been uploaded yet, and
	 * the field is reset whenever a new crop replaces upFile.
	 */
	private PicItem pItem;

	/**
	 * Saved game profile from the server. It is used for the prefill and to refill the contact box
	 * whenever the platform spinner changes.
	 */
	private GameInfo gameInfo;

	/**
	 * Where the camera app writes its photo. It is kept in the saved state so the value survives
	 * the activity being recreated while the camera is open.
	 */
	private Uri cameraPicUri;

	/**
	 * Destination of the crop step; the crop result (request 3) reads the image from here.
	 */
	private Uri clipUri;
	
	/**
	 * Cropped logo file to upload. Commit refuses to go on without it, and the file is deleted
	 * when it is replaced or when the activity is destroyed.
	 */
	private File upFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_createcorps);
		// Binding must happen before initView, because initView touches the bound views.
		ButterKnife.bind(this);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		setWindowTitle(R.string.createcorps_top_title);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		hideSoftInputWindows();
		// Only the notice box gets a watcher, and that watcher keeps the character-count label
		// current.
		mSign.addTextChangedListener(new UserInfoWatcher(R.id.id_createcorps_sign));
		
		String[] platformData = getResources().getStringArray(R.array.Gok_platform_list);// 建立Adapter绑定数据源
		ArrayAdapter<String> platformAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, platformData);
		platformAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);// 设置spinner的下拉样式
		mPlatform.setAdapter(platformAdapter);
		// Each selection switches the contact box between the two contact kinds: its title, hint,
		// input type and width limit, plus the value prefilled from gameInfo if there is one. It
		// then records the matching platform code.
		mPlatform.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Log.i(TAG, " mPlatform position = " + position);
				// Position 0 is the wx contact, free text, platform 2. Position 1 is the qq
				// contact, digits only, platform 1. Any other position changes nothing.
				if (position == 0) {
					mPlatformTitle.setText(R.string.createcorps_platform_title_wx);
					mPlatformNum.setHint(R.string.createcorps_platform_hint_wx);
					mPlatformNum.setInputType(InputType.TYPE_CLASS_TEXT);
					if (gameInfo != null && !StringUtils.isEmpty(gameInfo.getF_game_contact_wx())) {
						mPlatformNum.setText(gameInfo.getF_game_contact_wx());
					} else {
						mPlatformNum.setText("");
					}
					// setMaxEms limits the view's width in ems, not how many characters can be
					// typed.
					mPlatformNum.setMaxEms(20);
					platform = 2;
				} else if (position == 1) {
					mPlatformTitle.setText(getText(R.string.createcorps_platform_title_qq));
					mPlatformNum.setHint(R.string.createcorps_platform_hint_qq);
					mPlatformNum.setInputType(InputType.TYPE_CLASS_NUMBER);
					if (gameInfo != null && !StringUtils.isEmpty(gameInfo.getF_game_contact_qq())) {
						mPlatformNum.setText(gameInfo.getF_game_contact_qq());
					} else {
						mPlatformNum.setText("");
					}
					mPlatformNum.setMaxEms(11);
					platform = 1;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		String[] levelData = getResources().getStringArray(R.array.Gok_level_list);// 建立Adapter绑定数据源
		ArrayAdapter<String> levelAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, levelData);
		levelAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);// 设置spinner的下拉样式
		mGameLevel.setAdapter(levelAdapter);
		mGameLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Example: picking the third entry (position 2) sets level 3.
				level = position + 1;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		// The game-info request is what re-enables the commit button, on both success and failure.
		getGameInfo();
	}

	@OnClick(R.id.id_createcorps_commit)
	public void onCommitClick() {
		// Progress is shown first, and the failure branches below hide it again.
		showProgress(true, R.string.createcorps_creating);
		if (upFile != null && upFile.exists()) {
			// Reusing the cached pItem means a retry after a failed form check does not upload the
			// same image twice. A code of 0 or an empty URL counts as no usable upload.
			if (pItem == null || pItem.getCode() == 0 || StringUtils.isEmpty(pItem.getUrl())) {
				//只有上传的用户头像为第一次上传  或者上一次上传失败  则进行上传 
				getUPLoadSignInfo();
			} else {
				// When checkCreateInfo returns null it has already hidden progress and shown its
				// own message.
				Map<String, String> tmp = checkCreateInfo(pItem.getUrl());
				if (tmp != null) {
					createTeam(tmp);
				}
			}
		} else {
			showProgress(false, "");
			showTopFloatView(true, R.string.createcorps_upload_pic_null, 2000);
		}
	}

	@OnClick(R.id.id_createcorps_logo_bg)
	public void onLogoClick() {
		// 处理点击事件
		setTheme(R.style.ActionSheetStyleiOS7);
		CustomActionSheet menuView = new CustomActionSheet(this);
		menuView.setCancelButtonTitle(getText(R.string.tip_cancel).toString());
		List<MenuItem> itemList = new ArrayList<MenuItem>();
		// Menu ids 11 and 12 come back through onItemClick and select the camera or the gallery.
		itemList.add(new MenuItem(getText(R.string.editinfo_from_camera).toString(), 11));
		itemList.add(new MenuItem(getText(R.string.editinfo_from_photo).toString(), 12));
		menuView.addItems(itemList);
		menuView.setItemClickListener(this);
		menuView.setCancelableOnTouchMenuOutside(true);
		menuView.showMenu();
	}

	/**
	 * Builds the create-team parameters from the form and checks the required fields in a fixed
	 * order: team name, contact, game nickname, then phone, which must also pass Utils.checkphone.
	 * The first failure hides progress, shows its message and returns null. The group field and
	 * the notice are optional and are sent as empty strings when blank.
	 */
	private Map<String, String> checkCreateInfo(String picUrl) {
		String teamName = mTeamName.getText().toString();
		String gameName = mGameName.getText().toString();
		String gameQQGroup = mQQGroup.getText().toString();
		String gamePlatformNum = mPlatformNum.getText().toString();
		String gamePhoneNum = mPhoneNum.getText().toString();
		String teamSign = mSign.getText().toString();
		Map<String, String> tmp = new HashMap<String, String>();
		// The image URL is put in before any check, so every map that is returned carries
		// team_face.
		tmp.put("team_face",picUrl);
		if(!StringUtils.isEmpty(teamName)){
			tmp.put("team_name", teamName);
		}else{
			showProgress(false, "");
			showTopFloatView(true, R.string.createcorps_upload_team_name_fail, 2000);
			return null;
		}
		tmp.put("game_area", String.valueOf(platform));
		if(!StringUtils.isEmpty(gamePlatformNum)){
			tmp.put("game_contact", gamePlatformNum);
		}else{
			showProgress(false, "");
			showTopFloatView(true, R.string.createcorps_platformnum_fail, 2000);
			return null;
		}
		if(!StringUtils.isEmpty(gameName)){
			tmp.put("game_nickname", gameName);
		}else{
			showProgress(false, "");
			showTopFloatView(true, R.string.createcorps_gamename_fail, 2000);
			return null;
		}
		tmp.put("game_level",String.valueOf(level));
		if(StringUtils.isEmpty(gameQQGroup)){
			gameQQGroup = "";
		}
		tmp.put("team_qqgroup",gameQQGroup);
		if(StringUtils.isEmpty(gamePhoneNum) || !Utils.checkphone(gamePhoneNum)){
			showProgress(false, "");
			showTopFloatView(true, R.string.createcorps_phone_fail, 2000);
			return null;
		}else{
			tmp.put("game_mobile",gamePhoneNum);
		}
		if(StringUtils.isEmpty(teamSign)){
			teamSign = "";
		}
		tmp.put("team_notice", teamSign);
		// The join switch is sent as 1 when checked and 0 otherwise.
		tmp.put("is_jointeam", mSwitch.isChecked() ? "1" : "0");

		return tmp;
	}

	/**
	 * Step one of an upload: sends the file name and expects a bucket, policy and signature back,
	 * which upLoadPic passes to the storage upload.
	 */
	private void getUPLoadSignInfo() {

		Map<String, String> tmp = new HashMap<String, String>();

		tmp.put("filename", upFile.getName());
		RestClient.getInstance().post(UrlConfig.LIVE_GET_UPLOAD_SIGNINFO, tmp, new HttpHeadResponse<PicSignItem>(PicSignItem.class) {

			@Override
			public void onFailure(Exception exception) {
				showProgress(false, "");
				showTopFloatView(true, R.string.createcorps_upload_pic_fail, 2000);
			}

			@Override
			public void onSuccess(int statusCode, HttpHead<PicSignItem> basejson) {
				if (basejson == null) {
					showProgress(false, "");
					showTopFloatView(true, R.string.createcorps_upload_pic_fail, 2000);
				} else {
					// Errcode 0 means success; any other code shows the server's own message.
					if (basejson.getErrcode() == 0) {
						if (basejson.getData() != null) {
							PicSignItem picSignItem = basejson.getData();
							upLoadPic(picSignItem);
						}
					} else {
						showProgress(false, "");
						showTopFloatView(true, basejson.getMsg(), 2000);
					}
				}
			}
		});
	}

	/**
	 * Step two: form-uploads upFile with the signing data. When the parsed result has code 200 and
	 * a URL, it goes straight on to checkCreateInfo and createTeam with that URL.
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
					// pItem is replaced by whatever the upload reports. A later commit reuses it
					// whenever its code is non-zero and its URL is non-empty.
					pItem = JSON.parseObject(result, PicItem.class);
					if (pItem.getCode() == 200) {
						//上传成功
						if (mTeamName != null && !StringUtils.isEmpty(pItem.getUrl())) {
							Map<String, String> tmp = checkCreateInfo(pItem.getUrl());
							if (tmp != null) {
								createTeam(tmp);
							}
						}
					} else {
						showProgress(false, "");
						showTopFloatView(true, R.string.createcorps_upload_pic_fail, 2000);
					}
				} else {
					showProgress(false, "");
					showTopFloatView(true, R.string.createcorps_upload_pic_fail, 2000);
				}
			}
		};
		if (picSignItem != null && upFile != null) {
			UploadManager.getInstance().formUpload(upFile, picSignItem.getBucket(), picSignItem.getPolicy(), picSignItem.getSignature(),
					completeListener, progressListener);
		}
	}

	/**
	 * Called during setup and in onPause so that no form field leaves the keyboard open.
	 */
	private void hideSoftInputWindows() {
		InputUtils.hideSoftInputWindow(this, mTeamName);
		InputUtils.hideSoftInputWindow(this, mPlatformNum);
		InputUtils.hideSoftInputWindow(this, mGameName);
		InputUtils.hideSoftInputWindow(this, mQQGroup);
		InputUtils.hideSoftInputWindow(this, mPhoneNum);
		InputUtils.hideSoftInputWindow(this, mSign);
	}

	/**
	 * Posts the validated map. On errcode 0 it shows a success message, posts EditInfoEvent(5) for
	 * subscribers and closes the screen. A network failure is reported to Error as -1000 and a
	 * null body as -2001.
	 */
	private void createTeam(Map<String, String> map) {
		RestClient.getInstance().post(UrlConfig.CORPS_CREATE_TEAM, map, new HttpHeadResponse<String>(String.class) {

			@Override
			public void onFailure(Exception exception) {
				showProgress(false, "");
				Error(-1000, null);
			}

			@Override
			public void onSuccess(int statusCode, HttpHead<String> basejson) {
				showProgress(false, "");
				int errorCode;
				String errorMsg = null;
				if (basejson == null) {
					errorCode = -2001;
				} else {
					errorCode = basejson.getErrcode();
					if (errorCode == 0) {
						showTopFloatView(true, R.string.createcorps_create_ok, 2000);
						EventBus.getDefault().post(new EditInfoEvent(5));
						CreateCorpsActivity.this.finish();
					} else {
						errorMsg = basejson.getMsg();
					}
				}
				if(errorCode != 0){
					Error(errorCode, errorMsg);
				}
			}
		});
	}

	private void getGameInfo() {//后台获取游戏内容，并且显示游戏中已经保存的玩家信息
		RestClient.getInstance().post(UrlConfig.CORPS_GAMEINFO, null, new HttpHeadResponse<GameInfo>(GameInfo.class) {

			@Override
			public void onFailure(Exception exception) {
				// Commit is enabled in both callbacks. The null check covers a response that
				// arrives after unbind.
				if(mCommit != null){
					mCommit.setEnabled(true);
				}
			}

			@Override
			public void onSuccess(int statusCode, HttpHead<GameInfo> basejson) {
				int errorCode;
				String errorMsg = null;
				if (basejson == null) {
					errorCode = -2001;
				} else {
					errorCode = basejson.getErrcode();
					if (errorCode == 0) {
						if (basejson.getData() != null) {
							// gameInfo is stored even when it belongs to another user, and the
							// spinner listener reads it without checking the owner.
							gameInfo = basejson.getData();
							upDateView();
						}
					} else {
						errorMsg = basejson.getMsg();
					}
				}
				if(mCommit != null){
					mCommit.setEnabled(true);
				}
				if(errorCode != 0){
					Error(errorCode, errorMsg);
				}
			}
		});
	}

	private void upDateView() {
		// The fields are prefilled only when the stored profile belongs to the logged-in user.
		if (mGameName != null && gameInfo != null && LocalUserInfo.getInstance().isMy(gameInfo.getF_uid())) {
			mGameName.setText(gameInfo.getF_game_nickname());
			// A non-empty wx contact wins over the qq one. With neither, the platform stays as
			// chosen and the contact box is left as it is.
			if (!StringUtils.isEmpty(gameInfo.getF_game_contact_wx())) {
				// Sets the spinner, then applies the same title, hint, input type, width and
				// platform code that its listener applies for this position.
				mPlatform.setSelection(0);
				mPlatformTitle.setText(getText(R.string.createcorps_platform_title_wx));
				mPlatformNum.setHint(R.string.createcorps_platform_hint_wx);
				mPlatformNum.setInputType(InputType.TYPE_CLASS_TEXT);
				if (!StringUtils.isEmpty(gameInfo.getF_game_contact_wx())) {
					mPlatformNum.setText(gameInfo.getF_game_contact_wx());
				} else {
					mPlatformNum.setText("");
				}
				mPlatformNum.setMaxEms(20);
				platform = 2;
			} else if (!StringUtils.isEmpty(gameInfo.getF_game_contact_qq())) {
				mPlatform.setSelection(1);
				mPlatformTitle.setText(R.string.createcorps_platform_title_qq);
				mPlatformNum.setHint(R.string.createcorps_platform_hint_qq);
				mPlatformNum.setInputType(InputType.TYPE_CLASS_NUMBER);
				if (!StringUtils.isEmpty(gameInfo.getF_game_contact_qq())) {
					mPlatformNum.setText(gameInfo.getF_game_contact_qq());
				} else {
					mPlatformNum.setText("");
				}
				mPlatformNum.setMaxEms(11);
				platform = 1;
			}

			mPhoneNum.setText(gameInfo.getF_game_mobile());
			// The stored level is one-based and the spinner is zero-based: a level of "3" selects
			// position 2.
			mGameLevel.setSelection(Integer.parseInt(gameInfo.getF_game_level()) - 1);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// onSaveInstanceState wrote String.valueOf(cameraPicUri), which is the text "null" when no
		// photo was taken, so that text is read back as no URI.
		String savedCameraUri = savedInstanceState.getString("CAMERA_PIC_URI");
		cameraPicUri = (savedCameraUri == null || "null".equals(savedCameraUri)) ? null : Uri.parse(savedCameraUri);
		// A fresh crop target is created and cropping is restarted with request code 3, so a photo
		// taken before the activity was recreated still gets cropped.
		clipUri = PicSelectUtils.createClipUri();
		Log.i(TAG, "onRestoreInstanceState cameraPicUri:" + cameraPicUri + "clipUri=" + clipUri);
		if (cameraPicUri != null && PicSelectUtils.isUriValid(cameraPicUri) && clipUri != null) {
			CropPicUtils.clipPhotoIdCard(this, cameraPicUri, clipUri, 3);
		}
	}

	// 保存原始拍照图片Uri
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("CAMERA_PIC_URI", String.valueOf(cameraPicUri));
	}

	@Override
	public void onItemClick(int type) {
		switch (type) {
		case 11:
			String sdStatus = Environment.getExternalStorageState();// 判断sdcard是否可用
			// The camera path needs mounted external storage; without it the user is told and
			// nothing starts.
			if (!Environment.MEDIA_MOUNTED.equals(sdStatus)) {
				int proMsgId = R.string.storage_unusual;
				showTopFloatView(true, proMsgId, 2000);
				return;
			}
			// 拍照后需要自行删除sd卡中的图片，以防用户手机sd卡空间不足。
			cameraPicUri = PicSelectUtils.toCamera(this, 2);
			Log.i(TAG, "onItemClick cameraPicUri:" + cameraPicUri);
			break;
		case 12:
			// Gallery picks come back with request code 1.
			PicSelectUtils.toPhotos(this, 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("requestCode = " + requestCode);
		// Runs the pick-and-crop chain: 1 (gallery) and 2 (camera) each start a crop into a new
		// clipUri with request code 3, and 3 turns the cropped image into upFile. Each case
		// decides by whether its data or URI is present and valid, not by resultCode.
		switch (requestCode) {
		case 1: // 调用Gallery程序选择图片的返回
			if (data != null && data.getData() != null) {
				Uri photoPicUri = CropPicUtils.newPhotoUri(this, data.getData());
				clipUri = PicSelectUtils.createClipUri();
				CropPicUtils.clipPhotoLogo(this, photoPicUri, clipUri, 3);
			}
			break;
		case 2: // 调用照相程序返回
			if (cameraPicUri != null && PicSelectUtils.isUriValid(cameraPicUri)) {
				clipUri = PicSelectUtils.createClipUri();
				CropPicUtils.clipPhotoLogo(this, cameraPicUri, clipUri, 3);
			}
			break;
		case 3: // 剪切图片结果:显示修剪后图片并保存
			if (clipUri != null && PicSelectUtils.isUriValid(clipUri)) {
				Log.i(TAG, "CLIP_OK: clipUri ==" + clipUri.toString());
				// Once the crop succeeds, the original camera photo and the previous upFile are
				// both deleted, so only the newest cropped file remains.
				if (PicSelectUtils.isUriValid(cameraPicUri)) {
					Log.i(TAG, "CLIP_OK: " + " =删除原始拍照照片=");
					FileUtils.delFile(cameraPicUri.getPath());
				}
				if (upFile != null && upFile.exists()) {
					FileUtils.delFile(upFile.getAbsolutePath());
				}
				upFile = PicSelectUtils.setPicToView(mLogo, clipUri);
				// Clearing pItem forces the next commit to upload the new image instead of reusing
				// the old URL.
				pItem = null;
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onPause() {
		super.onPause();
		hideSoftInputWindows();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cropped file is deleted on exit, before the views are unbound.
		if (upFile != null && upFile.exists()) {
			FileUtils.delFile(upFile.getAbsolutePath());
		}
		ButterKnife.unbind(this);
	}

	/**
	 * Text watcher tied to a view id. Only the notice id has any behaviour: it keeps mSignCount in
	 * step with the text.
	 */
	private class UserInfoWatcher implements TextWatcher {

		private int id;

		private UserInfoWatcher(int id) {
			this.id = id;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			switch (id) {
			case R.id.id_createcorps_sign:
				// Empty text shows the default count string. Otherwise the length is put before
				// the count suffix, so 12 characters show "12" followed by that suffix.
				if (s.length() == 0) {
					mSignCount.setText(getText(R.string.createcorps_defcount).toString());
				} else {
					mSignCount.setText(s.length() + getText(R.string.createcorps_count).toString());
				}
				break;
			}

		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}
}
