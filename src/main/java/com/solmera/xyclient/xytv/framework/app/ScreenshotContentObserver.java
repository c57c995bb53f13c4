/*
 * Detects likely screenshots in the external image store and posts their paths to a Handler. After
 * register(), each change runs onChange, which queries external images with the most recently
 * modified first and stops unless the count rose since the last check. The first row must then
 * have a screenshot keyword in its path, bounds no larger than the screen, and a DATE_ADDED under
 * 1.5 seconds old. A match is sent as a Message with mMsgWhat, mMsgTag and the path; imageNum is
 * the only state kept between calls.
 */
package com.solmera.xyclient.xytv.framework.app;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.WindowManager;

public class ScreenshotContentObserver extends ContentObserver {
	private final String TAG = this.getClass().getSimpleName();
	private Context mContext;
	public int mMsgWhat = this.hashCode();
	public int mMsgTag = this.hashCode();
	private int imageNum = 0;
	private Handler handler;
	private static final int FEEDBACK_MSG_DELAY = 0; // delay 0s
	
	public ScreenshotContentObserver(Context context, Handler handler) {
		super(null);
		mContext = context;
		this.handler = handler;
	}
	
	public void register() {
		mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, this);
	}
	
	public void unregister() {
		mContext.getContentResolver().unregisterContentObserver(this);
	}
	
	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		
		String[] projection = new String[] { MediaStore.Images.ImageColumns.DATE_ADDED, MediaStore.Images.ImageColumns.DATA };
		Cursor cursor = null;
		try {
			cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					projection, null, null, "date_modified desc");
			if (null == cursor) {
				return;
			}
			// 图片数量没有增加则不处理
			if(imageNum>=cursor.getCount()){
				imageNum = cursor.getCount();
				return;
			}
			imageNum = cursor.getCount();
			// 取最新的一张图片
			if (cursor.moveToFirst()) {
				// 获取图片的路径
				String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				// 根据路径、尺寸和添加时间判断是否为截屏
				long addTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
				if(matchPath(filePath) && matchSize(filePath) && matchAddTime(addTime))  {
					Log.d(TAG, "screen shot filePath:" + filePath);
					Message msg = new Message();
					msg.what = mMsgWhat;
					msg.obj = filePath;
					msg.arg1 = mMsgTag;
					handler.sendMessageDelayed(msg, FEEDBACK_MSG_DELAY);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 匹配时间（添加时间离当前超过1.5秒就不匹配）
	 */
	private boolean matchAddTime(long addTime) {
		// DATE_ADDED is in seconds: an image added at 1000 s with now at 1,001,200 ms gives 1200
		// ms, under 1500, so it matches.
		return (System.currentTimeMillis() - addTime * 1000) < 1500;
	}
	
	/**
	 * 匹配大小（图片尺寸不超过屏幕分辨率才匹配）
	 */
	private boolean matchSize(String filePath) {
		int width = getScreenWidth(mContext), height = getScreenHeight(mContext);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		// Only bounds are decoded; on a 1080x1920 screen a 1080x1920 image passes, but a 1920x1080
		// one fails the width test.
		return width >= options.outWidth && height >= options.outHeight;
	}
	
	/**
	 * 匹配路径
	 */
	private boolean matchPath(String filePath) {
		// Only the English keyword is lower-cased; a null path throws here, and the catch in
		// onChange handles it.
		return filePath.toLowerCase().contains("screenshot") || filePath.contains("截屏") || filePath.contains("截图");
	}
	
	/** 获取屏幕宽度 @return 以像素为单位 */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getWidth();
	}
	
	/** 获取屏幕高度 @return 以像素为单位 */
	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getHeight();
	}
}
