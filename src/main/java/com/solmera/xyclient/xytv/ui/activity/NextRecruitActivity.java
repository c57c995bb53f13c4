/*
 * Screen for starting a recruit with a group picture. On start it asks the server for the room's
 * current picture and lets the user replace it by picking and square-cropping a photo. It then
 * uploads that photo and posts the picture URL to start recruiting. The replace chain runs
 * initQRcode, onItemClick, Crop's pick and crop screens, onActivityResult, handleCrop,
 * getUPLoadSignInfo and upLoadPic. upLoadSuccessUrl is the shared result: the info request or a
 * finished upload fills it, and openRecruit reads it. upFile carries the cropped file from
 * handleCrop into the signing and upload steps.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.manager.TokenManager;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.PicItem;
import com.solmera.xyclient.xytv.net.http.bean.PicSignItem;
import com.solmera.xyclient.xytv.ui.bean.GangUpInfoBean;
import com.solmera.xyclient.xytv.ui.bean.MenuItem;
import com.solmera.xyclient.xytv.ui.view.CustomActionSheet;
import com.solmera.xyclient.xytv.utils.FileUtils;
import com.solmera.xyclient.xytv.utils.PicSelectUtils;
import com.soundcloud.android.crop.Crop;
import com.upyun.library.common.UploadManager;
import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NextRecruitActivity extends BaseFragmentActivity implements
		CustomActionSheet.MenuItemClickListener {
	@Bind(R.id.left_iv)
	ImageView leftIv;
	@Bind(R.id.right_iv)
	ImageView rightIv;

	@Bind(R.id.change_chat_image)
	SimpleDraweeView changeChatIv;
	@Bind(R.id.open_recruit)
	Button openBtn;

	/**
	 * Stays empty until the info request returns a picture or an upload succeeds. openRecruit
	 * sends whatever it holds, so an empty group_pic is posted if neither happened.
	 */
	private String upLoadSuccessUrl = "";
	private Uri clipUri;
	private File upFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_next_recruit);
		// Views must be bound before initView, which attaches click listeners to them.
		ButterKnife.bind(this);
		initView();
	};

	protected void initView() {
		super.initView();
		initGangUpInfo();
		leftIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		changeChatIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				initQRcode();
			}
		});
		openBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openRecruit();

			}
		});

	}

	private void initGangUpInfo() {
		Map<String, String> map = new HashMap<String, String>();
		// The room is keyed by the logged-in user's uid from TokenManager.
		map.put("room_uid", TokenManager.getInstance().getUid());

		RestClient.getInstance().post(UrlConfig.KAIHEI_INFO, map,
				new HttpHeadResponse<GangUpInfoBean>(GangUpInfoBean.class) {

					@Override
					public void onFailure(Exception e) {
						showTopFloatView(true, R.string.err_tip_net_exception,
								2000);
						showProgress(false, "");

					}

					@Override
					public void onSuccess(int statusCode,
							HttpHead<GangUpInfoBean> basejson) {
						showProgress(false, "");
						if (basejson == null) {
							showTopFloatView(true,
									R.string.err_tip_sys_exception, 2000);
						} else if (basejson.getErrcode() == 0) {
							GangUpInfoBean gangUpInfoBean = basejson.getData();
							// An empty picture string leaves both the image and upLoadSuccessUrl
							// unchanged.
							if (gangUpInfoBean.getSecond_group_pic().length() > 0) {
								ImageLoader.loadImg(changeChatIv,
										gangUpInfoBean.getSecond_group_pic());
								upLoadSuccessUrl = gangUpInfoBean
										.getSecond_group_pic();
							}
						} else {
							showTopFloatView(true, basejson.getMsg(), 2000);
						}
					}

				});
	}

	/**
	 * 开始征友
	 * */
	private void openRecruit() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("group_pic", upLoadSuccessUrl);
		RestClient.getInstance().post(UrlConfig.START_RECRUIT, map,
				new HttpHeadResponse<String>(String.class) {

					@Override
					public void onFailure(Exception e) {
						showTopFloatView(true, R.string.err_tip_net_exception,
								2000);
						showProgress(false, "");
					}

					@Override
					public void onSuccess(int statusCode,
							HttpHead<String> basejson) {
						showProgress(false, "");
						if (basejson == null) {
							showTopFloatView(true,
									R.string.err_tip_sys_exception, 2000);
						} else if (basejson.getErrcode() == 0) {
							// On errcode 0 the screen closes. Any other errcode shows the server
							// message and keeps the user here to try again.
							finish();
						} else {
							showTopFloatView(true, basejson.getMsg(), 2000);
						}

					}
				});
	}

	private void initQRcode() {
		CustomActionSheet menuView = new CustomActionSheet(
				NextRecruitActivity.this);
		menuView.setCancelButtonTitle(getText(R.string.tip_cancel).toString());
		List<MenuItem> mDataList = new ArrayList<MenuItem>();
		// 12 is the item id that onItemClick switches on, so the two values must change together.
		mDataList.add(new MenuItem(getText(R.string.editinfo_from_photo)
				.toString(), 12));
		menuView.addItems(mDataList);
		menuView.setItemClickListener(this);
		menuView.setCancelableOnTouchMenuOutside(true);
		menuView.showMenu();

	}

	@Override
	public void onItemClick(int itemPosition) {
		switch (itemPosition) {
		case 12:
			// The picker's result returns through onActivityResult with Crop.REQUEST_PICK.
			Crop.pickImage(this);
			break;
		}
	}

	private void beginCrop(Uri source) {
		// clipUri is the crop destination. The crop result returns through onActivityResult with
		// Crop.REQUEST_CROP.
		clipUri = PicSelectUtils.createClipUri();
		Crop.of(source, clipUri).asSquare().start(this);
	}

	private void handleCrop(int resultCode, Intent result) {

		if (resultCode == Activity.RESULT_OK) {
			// The crop output replaces clipUri. If that Uri is not valid, the flow ends here with
			// no upload and no message.
			clipUri = Crop.getOutput(result);
			if (PicSelectUtils.isUriValid(clipUri)) {

				// The cropped picture is shown at once, before any upload. The returned file is
				// the one later signed, uploaded and deleted.
				upFile = PicSelectUtils.setPicToView(changeChatIv, clipUri);

				getUPLoadSignInfo();
			}
		} else if (resultCode == Crop.RESULT_ERROR) {
			// A cancelled crop, neither OK nor error, falls through both branches and does
			// nothing.
			Toast.makeText(this, Crop.getError(result).getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick is ignored. A crop result is passed on whatever its code, so handleCrop
		// sorts out OK, error and cancel.
		if ((requestCode == Crop.REQUEST_PICK)
				&& (resultCode == Activity.RESULT_OK)) {
			beginCrop(data.getData());
		} else if (requestCode == Crop.REQUEST_CROP) {
			handleCrop(resultCode, data);
		}

		// super still runs so the base class sees every result.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void getUPLoadSignInfo() {
		Map<String, String> tmp = new HashMap<String, String>();
		// The server signs for this file name, and the bucket, policy and signature it returns
		// feed the form upload.
		tmp.put("filename", upFile.getName());

		RestClient.getInstance().post(UrlConfig.LIVE_GET_UPLOAD_SIGNINFO, tmp,
				new HttpHeadResponse<PicSignItem>(PicSignItem.class) {
					@Override
					public void onFailure(Exception exception) {
						showProgress(false, "");
						showTopFloatView(true, R.string.upload_fail, 2000);

					}

					@Override
					public void onSuccess(
							int statusCode,
							HttpHead<PicSignItem> basejson) {
						if (null == basejson) {
							showProgress(false, "");
							showTopFloatView(true, R.string.upload_fail, 2000);
						} else if (0 == basejson.getErrcode()) {
							// An errcode of 0 with no data ends the flow without any message.
							if (basejson.getData() != null) {
								PicSignItem picSignItem = basejson
										.getData();
								upLoadPic(picSignItem);
							}
						} else {
							showProgress(false, "");
							showTopFloatView(true, basejson.getMsg(), 2000);
						}
					}

				});
	}

	private void upLoadPic(PicSignItem picSignItem) {

		UpProgressListener progressListener = new UpProgressListener() {
			@Override
			public void onRequestProgress(long bytesWrite, long contentLength) {

			}
		};
		UpCompleteListener completeListener = new UpCompleteListener() {
			@Override
			public void onComplete(boolean isSuccess, String result) {

				// Beyond isSuccess, the JSON body's code must be 200 before its URL is kept.
				// Otherwise upLoadSuccessUrl keeps its earlier value and a failure tip is shown.
				if (isSuccess) {

					PicItem pItem = JSON.parseObject(result, PicItem.class);
					if (200 == pItem.getCode()) {
						upLoadSuccessUrl = pItem.getUrl();
					} else {
						showProgress(false, "");
						showTopFloatView(true, R.string.upload_fail, 2000);

					}
					// The local cropped file is deleted after any successful transfer, even when
					// the body's code was not 200. A failed transfer leaves it on disk.
					if (upFile != null) {
						FileUtils.delFile(upFile.getAbsolutePath());
					}
				} else {
					showProgress(false, "");
					showTopFloatView(true, R.string.upload_fail, 2000);
				}
			}
		};

		// Without sign data or a cropped file, the upload is skipped and no message is shown.
		if (null != picSignItem && upFile != null) {
			UploadManager.getInstance().formUpload(upFile,
					picSignItem.getBucket(), picSignItem.getPolicy(),
					picSignItem.getSignature(), completeListener,
					progressListener);
		}
	}

	@Override
	protected void initData() {
		super.initData();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinding after super's teardown clears the bound view fields.
		ButterKnife.unbind(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
