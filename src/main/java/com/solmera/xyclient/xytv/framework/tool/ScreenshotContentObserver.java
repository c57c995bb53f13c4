/*
 * Watches the external image store for changes and reports the path of a likely screenshot through
 * a Handler. On each change, it first reads the newest row by modification date. It accepts that
 * row only if the row count grew, the path holds a screenshot keyword, the image fits within the
 * screen and it was added within 1.5 seconds. If the row is not accepted, it lists the
 * Pictures/Screenshots folder for files changed in the last two seconds. Call register before
 * changes can arrive; unregister clears the Handler and the context, after which onChange does
 * nothing.
 */
package com.solmera.xyclient.xytv.framework.tool;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.WindowManager;

import java.io.File;
import java.io.FileFilter;

/**
 * 进程运行的时候，监听图片文件夹数据库，查看截屏图片 通过Handler发送消息进行通知
 */
public class ScreenshotContentObserver extends ContentObserver {

	private static final int FEEDBACK_MSG_DELAY = 0;
	private static final String[] PROJECTION = new String[] { MediaStore.Images.ImageColumns.DATE_ADDED,
			MediaStore.Images.ImageColumns.DATA };
	private static final String KEY_WORD_SCREENSHOTS = "screenshot";
	private static final String KEY_WORD_SCREENSHOTS_CHINESE = "截屏";


	/**
	 * 判断发生截屏事件时间与当前时间的差值阈值（毫秒）
	 */
	private static final long SCREENSHOT_DURATION_TIME = 1500;

	/**
	 * The sent message carries this instance's hash code in both what and arg1, so a receiver can
	 * match messages to this observer.
	 */
	public int mMsgWhat = hashCode();
	public int mMsgTag = hashCode();

	/**
	 * The row count seen at the last query. On the first query it is 0, so any non-empty store
	 * passes the growth check.
	 */
	private int imageNum = 0;
	private Context mContext;
	private Handler handler;

	public ScreenshotContentObserver(Context context, Handler handler) {
		// With a null Handler, onChange arrives on a binder thread rather than a Looper; onChange
		// and unregister are synchronized against each other.
		super(null);
		// Only the application context is kept, not the caller's context.
		mContext = context.getApplicationContext();
		this.handler = handler;
	}

	public void register() {
		mContext.getContentResolver().registerContentObserver(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, this);
	}

	/**
	 * @category 反注册
	 *
	 */

	public synchronized void unregister() {
		mContext.getContentResolver().unregisterContentObserver(this);
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		mContext = null;
	}

	/**
	 * 数据库监听方法 1、首先从数据库中获取按修改日期排序的最新的一张图片。 2、通过截屏路径中的关键字进行初步的匹配，得到疑似截屏图片
	 * 3、判断图片的大小，是否不超过当前手机屏幕 4、数据库未匹配时，检查截屏文件夹中最近修改的文件。
	 */
	@Override
	public synchronized void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// mContext is null after unregister, so late notifications are ignored.
		if (mContext != null) {
			String path = checkDb();
			// 在数据库数据 没有返回路径的情况下，检查文件系统的图片文件，防止机型不同导致文件保存路径不同的问题
			if (path == null) {
				path = checkFile();
			}
			if (path != null) {
				// 发送截屏图片的消息。
				Message msg = new Message();
				msg.what = mMsgWhat;
				msg.obj = path;
				msg.arg1 = mMsgTag; // arg1和arg2是辅助变量。
				// handler is non-null here because unregister clears it together with mContext
				// under the same lock.
				handler.sendMessageDelayed(msg, FEEDBACK_MSG_DELAY);
			}
		}
	}

	private String checkFile() {
		String result = null;
		String screenshotPath = Environment
				.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/Screenshots";
		File f = new File(screenshotPath);
		if (f.exists() && f.isDirectory()) {
			final long currMillis = System.currentTimeMillis();
			FileFilter filter = new FileFilter() {

				@Override
				public boolean accept(File pathname) {
					// Accepts plain files modified within 2000 ms of the time taken before
					// listing. If several match, the first in listFiles order is returned, and
					// that order is unspecified.
					return pathname.isFile()
							&& currMillis - pathname.lastModified() < 2000;
				}
			};
			File[] files = f.listFiles(filter);
			if (files != null && files.length > 0) {
				result = files[0].getAbsolutePath();
			}
		}
		return result;
	}

	/**
	 * 通过db 获取截屏保存路径
	 * 
	 * @return
	 */
	private String checkDb() {
		String checkDbResylt = null;
		Cursor cursor = null;
		try {
			// 获取媒体数据库的cursor，用于判断时候截屏添加数据库的媒体库引发的onChange的事件
			cursor = mContext.getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
					null, null,
					MediaStore.Images.ImageColumns.DATE_MODIFIED + " desc");
			if (cursor == null) {
				return null;
			}
			int count = cursor.getCount();
			
			// Example: if there were 10 rows last time, a count of 10 or 9 returns null and stores
			// the new count, while a count of 11 goes on.
			if (imageNum >= count) {
				imageNum = count;
				return null;
			} else {
				imageNum = count;
			}
			
			if (!cursor.moveToFirst()) {
				return checkDbResylt;
			}
			String filePath = cursor.getString(cursor
					.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
			boolean isMatchPath = matchPath(filePath);
			// 判断文件路径、大小和添加时间都符合的情况，认为是截屏的操作产生的效果。
			long addTime = cursor.getLong(cursor
					.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
			if (isMatchPath && matchSize(filePath) && matchAddTime(addTime)) {
				checkDbResylt = filePath;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
		return checkDbResylt;
	}

	/**
	 * 作为一个辅助判断依据：判断当前时间与添加时间之间的差值是否在 SCREENSHOT_DURATION_TIME 阈值范围内。
	 */
	private boolean matchAddTime(long addTime) {
		// DATE_ADDED is stored in seconds, so it is scaled to milliseconds. An image added at t
		// seconds matches while now minus t*1000 is under 1500 ms.
		return System.currentTimeMillis() - (addTime * 1000) < SCREENSHOT_DURATION_TIME;
	}

	/**
	 * 判断图片的大小是否 小于 手机屏幕大小。
	 * 为了适配不同的机型，可能会有截屏的时候图片的大小不完全吻合。
	 * => mobile's screen size or < mobile's screen size.
	 */
	private boolean matchSize(String filePath) {
		boolean flag = false;
		int screenWidth = getScreenWidth(mContext);
		int screenHeight = getScreenHeight(mContext);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// 只读取Bitmap的尺寸信息。
		BitmapFactory.decodeFile(filePath, options);
		// Example: on a 1080x1920 screen, a 1080x1920 image matches and a 1440x2560 image does
		// not.
		flag = screenWidth >= options.outWidth &&
				screenHeight >= options.outHeight;
		return flag;
	}

	/**
	 * 对于截屏图片文件保存的方式和路径所有关联性，判断保存的截屏的路径是否不同的厂商关联。
	 * @param filePath 截屏图片的文件保存路径。
	 * @return 按照不同的产商来进行对应的路径匹配比较。
	 */
	private boolean matchPath(String filePath) {
		// Only the English keyword is compared case-insensitively; the two Chinese keywords are
		// matched exactly as written.
		return filePath.toLowerCase().contains(KEY_WORD_SCREENSHOTS)
				|| filePath.contains(KEY_WORD_SCREENSHOTS_CHINESE)
				|| filePath.contains("截图");
	}

	/**
	 * 获取手机屏幕的宽度
	 * @param context 上下文对象。
	 * @return 手机屏幕的宽度
	 */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getWidth();
	}
	
	/**
	 * 获取手机屏幕的高度
	 * @param context 上下文对象。
	 * @return 手机屏幕的高度
	 */
	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getHeight();
	}
}
