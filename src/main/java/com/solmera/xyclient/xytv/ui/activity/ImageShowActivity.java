/*
 * Shows one image from a URL passed in the launch intent, and lets the user either replace it as
 * their avatar or save it to storage, depending on the intent's from value. In change mode, a menu
 * choice opens the camera or gallery, and onActivityResult sends the picked photo through a crop
 * step (request code 2 or 1, then 3). It then uploads the cropped file in three chained network
 * steps: fetch an upload signature, form-upload the file, then post an edit-user request. In save
 * mode, a background task downloads the URL into a randomly named local file and reports the
 * outcome. The cameraPicUri and clipUri fields carry state across these external activity
 * round-trips.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.event.EditInfoEvent;
import com.solmera.xyclient.xytv.core.intent.ImageShowIntent;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.net.ClientNet.ClientNetStatus;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.PicItem;
import com.solmera.xyclient.xytv.net.http.bean.PicSignItem;
import com.solmera.xyclient.xytv.ui.bean.MenuItem;
import com.solmera.xyclient.xytv.ui.view.CustomActionSheet;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.CropPicUtils;
import com.solmera.xyclient.xytv.utils.FileUtils;
import com.solmera.xyclient.xytv.utils.PermissionUtils;
import com.solmera.xyclient.xytv.utils.PicSelectUtils;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.upyun.library.common.UploadManager;
import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * @ClassName: ImageShowActivity
 * @Description: 头像显示/修改更换 界面
 */
@SuppressLint("ClickableViewAccessibility")
public class ImageShowActivity extends BaseFragmentActivity implements CustomActionSheet.MenuItemClickListener {

	/**
	 * Selects the mode: 1 means change the avatar and 2 means save the image. Any other value
	 * leaves the button text unset, and clicking the button does nothing.
	 */
	private int from;
	private String imageUrl;
	
	private SimpleDraweeView image;
	private Button vBtn;
	private ImageView vBack;
	private View vContainer;
	
	/**
	 * Where the camera writes the full-size photo. It is kept as a field because the result
	 * arrives later in onActivityResult, possibly after the activity was recreated, so
	 * onSaveInstanceState persists it.
	 */
	private Uri cameraPicUri;
	/**
	 * Target for the crop output. A fresh one is created before each crop, and the code 3 result
	 * reads it back.
	 */
	private Uri clipUri;
	/**
	 * File built from the cropped image by setPicToView. upLoadPic reads it and deletes it in the
	 * upload's success callback.
	 */
	private File upFile;
	
	@Override
	protected void parseIntent() {
		// The intent carries a single JSON string. If it is absent, from stays 0 and imageUrl
		// stays null, so nothing is loaded and the button is inert.
		String JsonString = getIntentJsonParam();
		if (JsonString != null) {
			ImageShowIntent imageShowIntent = JSON.parseObject(JsonString, ImageShowIntent.class);
			from = imageShowIntent.getFrom();
			imageUrl = imageShowIntent.getImagurl();
			Log.i(TAG, "from== " + from + ",imageUrl== " + imageUrl);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imageshow);	
		// initView must run first, because initData sets text and listeners on the views it looks
		// up.
		initView();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		image = (SimpleDraweeView) findViewById(R.id.id_big_image);
		vBtn = (Button) findViewById(R.id.id_btn);
		vBack =(ImageView) findViewById(R.id.id_user_center_back);
		vContainer = findViewById(R.id.id_big_image_container);	
	}

	@Override
	protected void initData() {
		super.initData();
		if (from == 1) {
			vBtn.setText(R.string.big_img_change);
		} else if (from == 2) {
			vBtn.setText(R.string.big_img_save);
		}
		// All three clickable views route to onClick, which dispatches on the view id.
		vBtn.setOnClickListener(this);		
		vBack.setOnClickListener(this);
		vContainer.setOnClickListener(this);
		if (!StringUtils.isEmpty(imageUrl)) {
			ImageLoader.loadImg(image, imageUrl);
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		String savedCameraPicUri = savedInstanceState.getString("CAMERA_PIC_URI");
		// onSaveInstanceState stores String.valueOf(null) as the text "null", so that text is read
		// back as no URI.
		cameraPicUri = (savedCameraPicUri == null || "null".equals(savedCameraPicUri)) ? null : Uri.parse(savedCameraPicUri);
		// clipUri itself is not saved, so a new crop target is made. If a valid camera photo
		// survives, cropping restarts with request code 3 so the result still reaches the crop
		// branch.
		clipUri = PicSelectUtils.createClipUri();	
		Log.i(TAG, "onRestoreInstanceState cameraPicUri:" + cameraPicUri+ "clipUri=" + clipUri);
		if (cameraPicUri != null && PicSelectUtils.isUriValid(cameraPicUri) && clipUri != null) {
			CropPicUtils.clipPhotoHead(ImageShowActivity.this, cameraPicUri, clipUri, 3);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("CAMERA_PIC_URI", String.valueOf(cameraPicUri));
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.id_btn) {
			if (from == 1) {
				setTheme(R.style.ActionSheetStyleiOS7);
				CustomActionSheet menuView = new CustomActionSheet(this);
				menuView.setCancelButtonTitle(getText(R.string.tip_cancel).toString());
				List<MenuItem> itemList = new ArrayList<MenuItem>();
				// Ids 11 and 12 come back through onItemClick to choose camera or gallery.
				itemList.add(new MenuItem(getText(R.string.editinfo_from_camera).toString(), 11));
				itemList.add(new MenuItem(getText(R.string.editinfo_from_photo).toString(), 12));
				menuView.addItems(itemList);
				menuView.setItemClickListener(this);
				menuView.setCancelableOnTouchMenuOutside(true);
				menuView.showMenu();
			} else if (from == 2) {
				
				// Saving needs mounted external storage and a network connection. If either check
				// fails, a two-second notice is shown instead of starting the task.
				if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
					
					if (ClientNetStatus.INSTANCE.isNetAvailable()) {
						// The task receives the URL as urls[0] and the file name as urls[1]. The
						// name comes from FileUtils.getRandFileName applied to the user's uid plus
						// ".png".
						new DownloadFileTask(this).execute(imageUrl, FileUtils.getRandFileName(LocalUserInfo.getUserInfo().getUid()+ ".png"));
					} else {
						showTopFloatView(true, R.string.err_no_net, 2000);
					}

				} else {
					showTopFloatView(true, R.string.storage_unusual, 2000);
				}		
				
			}
		} else if (v.getId() == R.id.id_user_center_back) { 
			finish();
		} else if (v.getId() == R.id.id_big_image_container) {
			finish();
		}
	}
	
	@Override
	public void onItemClick(int type) {
		switch (type) {	
		case 11: // 拍照	
			// On API 23 and above, a failed camera permission check sets this flag to false, so
			// the camera is not launched from here.
			boolean isPermissionOK = true;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// 6.0及以上系统检查摄像头动态权限
				if (!PermissionUtils.checkPermission(ImageShowActivity.this, Manifest.permission.CAMERA)) {
					isPermissionOK = false;
				}
			}
			if (isPermissionOK) {
				if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
					// toCamera launches capture with request code 2 and returns the photo URI.
					// That URI is stored so the code 2 branch can find the photo.
					cameraPicUri = PicSelectUtils.toCamera(this, 2);
					Log.i(TAG, "onOtherButtonClick cameraPicUri:" + cameraPicUri);		
				} else {
					showTopFloatView(true, R.string.storage_unusual, 2000);	
				}
			}
			break;
		case 12:// 从相册选取
			// Gallery results return with request code 1.
			PicSelectUtils.toPhotos(this, 1);
			break;		
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("requestCode = " + requestCode);
		// Each branch decides by checking the returned data or the stored URIs rather than
		// resultCode.
		switch (requestCode) {
		case 1:// 相册
			if (data != null && data.getData() != null) {
				// The gallery URI goes through CropPicUtils.newPhotoUri before cropping. The crop
				// writes to a fresh clipUri and returns with code 3.
				Uri photoPicUri = CropPicUtils.newPhotoUri(ImageShowActivity.this, data.getData());
				clipUri = PicSelectUtils.createClipUri();
				CropPicUtils.clipPhotoHead(ImageShowActivity.this, photoPicUri, clipUri, 3);
			}
			break;
		case 2:// 拍照
			if (cameraPicUri != null && PicSelectUtils.isUriValid(cameraPicUri)) {
				clipUri = PicSelectUtils.createClipUri();
				CropPicUtils.clipPhotoHead(ImageShowActivity.this, cameraPicUri, clipUri, 3);
			}
			break;
		case 3:// 裁切的结果
			if (clipUri != null && PicSelectUtils.isUriValid(clipUri)) {
				Log.i(TAG, "CLIP_OK: clipUri ==" + clipUri.toString());
				// Once the crop succeeds, the original camera photo is deleted, since only the
				// cropped copy is used from here on.
				if (PicSelectUtils.isUriValid(cameraPicUri)) {
					Log.i(TAG, "CLIP_OK:  =删除原始拍照照片=");
					FileUtils.delFile(cameraPicUri.getPath());
				}
				if (image != null) {
					// setPicToView shows the cropped image and returns the file to upload. The
					// upload only starts if that file exists on disk.
					upFile = PicSelectUtils.setPicToView(image, clipUri);	
				}
				if (upFile != null && FileUtils.fileIsExists(upFile.getAbsolutePath())) {
					// This progress indicator stays up until a failure or final response in the
					// network chain hides it.
					showProgress(true, R.string.editinfo_head_doing);
					Log.i(TAG, "onClickRight 改了头像:");
					getUPLoadSignInfo();
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/** 获取头像上传签名参数 */
	private void getUPLoadSignInfo() {	
		// Posts with no parameters. With errcode 0 and non-null data, the returned signature is
		// handed to upLoadPic; other errcodes show the server's message.
		RestClient.getInstance().post(UrlConfig.GET_HEAD_UPLOAD_SIGNINFO, null, new HttpHeadResponse<PicSignItem>(PicSignItem.class) {
			
			@Override
			public void onFailure(Exception e) {
				showTopFloatView(true, R.string.reg_req_err, 2000);
				showProgress(false, "");
			}

			@Override
			public void onSuccess(int statusCode, HttpHead<PicSignItem> basejson) {
				if (basejson == null) {
					showProgress(false, "");
					showTopFloatView(true, R.string.reg_req_err, 2000);
				} else if (basejson.getErrcode() == 0) {
					if (basejson.getData() != null) {					
						PicSignItem picSignItem = basejson.getData();
						upLoadPic(picSignItem);
					}	
				} else {
					showProgress(false, "");
					showTopFloatView(true, basejson.getMsg(), 2000);
				} 
			}
		});
	}
		
	/**
	 * 用签名参数上传裁切后的头像文件
	 * @param picSignItem
	 */
	private void upLoadPic(PicSignItem picSignItem) {			
		// Upload progress callbacks are ignored.
		UpProgressListener progressListener = new UpProgressListener() {
			
			@Override
			public void onRequestProgress(long bytesWrite, long contentLength) {	
			}
		};
		
		UpCompleteListener completeListener = new UpCompleteListener() {
			
			@Override
			public void onComplete(boolean isSuccess, String result) {
				// On success, the result JSON is parsed into a PicItem. Code 200 leads to the
				// edit-user request with faceVer set to "1"; any other code shows the returned
				// message.
				if (isSuccess) {
					if (result != null) {
						PicItem pItem = JSON.parseObject(result, PicItem.class);
						Log.i(TAG, "onComplete PicItem:" + pItem.toString());
						if (pItem.getCode() == 200) {
							// 上传成功后通知服务器
							Map<String, String> pmp = new HashMap<String, String>();
							pmp.put("faceVer", "1");
							upEditUserInfo(pmp);
						} else {
							Log.i(TAG, "completeListener fail 1:");
							showTopFloatView(true, pItem.getMessage(), 2000);
							showProgress(false, "");
						}
						
					}
					// The local file is deleted on every successful upload callback, whether or
					// not the parsed code was 200.
					if (upFile != null) {
						// 上传完成后删除本地缓存文件
						FileUtils.delFile(upFile.getAbsolutePath());
					}
				} else {
					Log.i(TAG, "completeListener fail 2:" + result);
					showProgress(false, "");
					showTopFloatView(true, R.string.reg_req_err, 2000);
				}
			}
		};
		
		// The upload is skipped when either the signature or the file is null.
		if (picSignItem != null && upFile != null) {
			// The bucket, policy and signature from the server become the form-upload parameters,
			// and both listeners are passed along.
			UploadManager.getInstance().formUpload(upFile, picSignItem.getBucket(), picSignItem.getPolicy(), picSignItem.getSignature(), completeListener, progressListener);
		}
	}
	
	/** 通知服务器用户头像已更新 */
	private void upEditUserInfo(Map<String, String> map) {
		// The progress indicator is hidden on every success callback. errcode 0 posts
		// EditInfoEvent(3) on the default EventBus and then closes this screen.
		RestClient.getInstance().post(UrlConfig.EDIT_USER, map, new HttpHeadResponse<String>(String.class) {

			@Override
			public void onFailure(Exception exception) {
				showTopFloatView(true, R.string.reg_req_err, 2000);
				showProgress(false, "");
			}

			@Override
			public void onSuccess(int statusCode, HttpHead<String> basejson) {
				showProgress(false, "");
				if (basejson == null) {
					showTopFloatView(true, R.string.reg_req_err, 2000);
				} else if (basejson.getErrcode() == 0) {
					EventBus.getDefault().post(new EditInfoEvent(3));
					finish();
				} else {
					showTopFloatView(true, basejson.getMsg(), 2000);
				}
			}
		});
	}
	
	/**
	 * 下载网络图片到本地文件
	 */
	private static class DownloadFileTask extends AsyncTask<String, Integer, Integer> {
		
		private File file;
		/**
		 * A weak reference keeps the task from holding a finished activity. Both UI callbacks skip
		 * their work if the activity is gone.
		 */
		private WeakReference<ImageShowActivity> baseFragmentActivityWR;

		public DownloadFileTask(ImageShowActivity baseFragmentActivity) {
			this.baseFragmentActivityWR = new WeakReference<ImageShowActivity>(baseFragmentActivity);
		}
			
	    @Override
	    protected void onPreExecute() {
	    	if (this.baseFragmentActivityWR != null && this.baseFragmentActivityWR.get() != null) {
	    		this.baseFragmentActivityWR.get().showProgress(true, R.string.big_img_save_doing);
	    	}
	    }

	    @Override
	    protected Integer doInBackground(String... urls) {
	    	FileOutputStream output = null;
	    	HttpURLConnection conn = null;
	    	// Holds the reported Content-Length, which is -1 when unknown. onPostExecute judges
	    	// the outcome by the file instead of this value.
	    	int total = 0;
	    	try {
				URL url = new URL(urls[0]);
				//根据url地址创建HttpURLConnection连接
				conn = (HttpURLConnection) url.openConnection();
				//设置socket连接超时时间
				conn.setConnectTimeout(10*1000);
				//设置请求的方式为GET
				conn.setRequestMethod("GET");
				//开始连接
				conn.connect();
				//获取响应码
				int code = conn.getResponseCode();
				//根据响应码判断是否连接成功
				if (code == 200) {
					//获取数据长度
					total = conn.getContentLength();
					// 获取请求到的输入流
					InputStream is = conn.getInputStream();
					// The image is written under the local "images" directory with the name passed
					// in urls[1].
					file = new File(FileUtils.getLocalFilePath("images", false), urls[1]);
					output = new FileOutputStream(file);
					byte[] bytes = new byte[1024];
					// Copies 1 KB at a time until read returns -1 at the end of the stream.
					while (true) {
						int len = is.read(bytes);
						if (len == -1) {
							break;
						}
						output.write(bytes, 0, len);
					}
				} else {
					// A non-200 status is thrown so that the catch block handles it like any other
					// failure.
					throw new RuntimeException(String.valueOf(code));
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Deleting the partial file and nulling the field is what makes onPostExecute
				// report failure.
				if (file != null) {
					file.delete();
					file = null;
				}
			} finally {
				//关闭连接
				if(output != null){
					try {
						output.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(conn != null){
					conn.disconnect();
				}
			}    
	        
	        return total;
	    }

	    @Override
	    protected void onProgressUpdate(Integer... values) {
	    }

	    @Override
	    protected void onPostExecute(Integer result) {
	    	if (this.baseFragmentActivityWR != null && this.baseFragmentActivityWR.get() != null) {
	    		ImageShowActivity imageShowActivity = this.baseFragmentActivityWR.get();
	    		imageShowActivity.showProgress(false, "");
	    		// Success is judged solely by whether the downloaded file exists, not by the
	    		// returned length.
	    		if (file != null && file.exists()) {
		    		imageShowActivity.showTopFloatView(true, R.string.big_img_save_success, 2000);
	    		} else { 
	    			imageShowActivity.showTopFloatView(true, R.string.big_img_save_fail, 2000);
	    		}	    		
	    	}
	    }
	}
}
