/*
 * Checks for, announces and downloads a newer build of the installed app, keeping every piece of
 * update state in static fields shared across the process. The expected order is to call
 * getLocalPackageVersion first, then GetRemoteApkVerion, which starts UpdateAsyncTask to fetch the
 * version XML. parseQFPakVerXml hands that XML to ApkVerXmlParser, whose endDocument writes the
 * latest version, URL, description and flags back through the setters here. After the task posts
 * its event, showUpdateAlertDialog can offer the update, and its OK button leads to downLoadApk,
 * which queues LatestPakUrl in the app's download manager.
 */
package com.solmera.xyclient.xytv.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.download.DownloadManager;
import com.solmera.xyclient.xytv.ui.dialog.AppComPopDialog;
import com.solmera.xyclient.xytv.ui.notification.NotificationManager;
import com.solmera.xyclient.xytv.utils.StringUtils;
import com.solmera.xyclient.xytv.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ApkUpdate {

	public static final String	TAG						= "apkUpdate";

	public final static int	TASK_ITEM_DOWN_APK_VERSION	= 1;
	public final static int	TASK_ITEM_DOWN_APK_FILE		= 2;
	/**
	 * Filled from the installed package by getLocalPackageVersion and left at 0 and "" until it
	 * has run, so comparisons made before then treat any positive remote version as newer.
	 */
	public static int			versionCode				= 0;
	public static String		versionName				= "";
	/**
	 * Raised only by setVersionLatest or setHasNew; no code in this class lowers it back to false.
	 */
	private static boolean		isHasNew				= false;
	/**
	 * Request id returned by Android's system download manager when UpdateAsyncTask enqueues the
	 * APK.
	 */
	private static long			lCurApkReqId			= 0;
	private static String	sUpdateDes				= "";
	/**
	 * Raised by ApkVerXmlParser's hint rules and cleared only when the user dismisses the update
	 * dialog.
	 */
	private static boolean		isNeedHint				= false;
	private static boolean		isUseAppDownload		= false;
	public static boolean		isReqFromSetting		= false;
	public static boolean		forcedUpdate			= false;

	public static String getLatestPakUrl() {
		return LatestPakUrl;
	}

	public static boolean isForcedUpdate() {
		return forcedUpdate;
	}

	public static void setForcedUpdate(boolean forcedUpdate) {
		ApkUpdate.forcedUpdate = forcedUpdate;
	}

	public static boolean isUseAppDownload() {
		return isUseAppDownload;
	}

	public static void setUseAppDownload(boolean isUseAppDownload1) {
		isUseAppDownload = isUseAppDownload1;
	}

	public static String getsUpdateDes() {
		return sUpdateDes;
	}

	public static void setsUpdateDes(String sUpdateDes1) {
		sUpdateDes = sUpdateDes1;
	}

	public static boolean isNeedHint() {
		return isNeedHint;
	}

	public static void setNeedHint(boolean isNeedHint1) {
		isNeedHint = isNeedHint1;
	}

	public static void setLatestPakUrl(String latestPakUrl) {
		LatestPakUrl = latestPakUrl;
	}

	/**
	 * URL taken from the highest-numbered version element of the remote XML; both downLoadApk and
	 * UpdateAsyncTask task 2 download from it.
	 */
	public static String	LatestPakUrl	= "";

	public static int getVersioncode() {
		return versionCode;
	}

	public static String getVersionname() {
		return versionName == null ? "" : versionName;
	}

	public static long getlCurApkReqId() {
		return lCurApkReqId;
	}

	public static void setlCurApkReqId(long lCurApkReqId) {
		ApkUpdate.lCurApkReqId = lCurApkReqId;
	}

	public static int getVersionLatest() {
		return versionLatest;
	}

	public static boolean isHasNew() {
		return isHasNew;
	}

	public static void setHasNew(boolean isHasNew) {
		ApkUpdate.isHasNew = isHasNew;

	}

	/**
	 * Compares against the installed versionCode, so the local version must already be loaded:
	 * with installed 12, a latest of 14 raises isHasNew, while 12 or 10 leave the flag as it was.
	 */
	public static void setVersionLatest(int versionLatest) {

		ApkUpdate.versionLatest = versionLatest;

		if (getVersioncode() < getVersionLatest()) {

			setHasNew(true);

		}
	}

	public static String getVersionNameLatest() {
		return versionNameLatest;
	}

	public static void setVersionNameLatest(String versionNameLatest) {
		ApkUpdate.versionNameLatest = versionNameLatest;
	}

	public static int			versionLatest		= 0;
	public static String		versionNameLatest	= "";

	public static void getLocalPackageVersion(Context activity) {

		try {
			PackageManager manager = activity.getPackageManager();
			// Flag 0 asks for no extra package data; versionCode and versionName are always filled
			// in. If the package is not found, the fields keep their previous values.
			PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
			versionCode = info.versionCode;
			versionName = info.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static void GetRemoteApkVerion(boolean force) {

		// Fetches only while no remote version name is known, or when forced; a reply without a
		// ver element leaves the name empty, so the next call fetches again.
		if (versionNameLatest == null || versionNameLatest.isEmpty() || force) {
			Log.d(TAG, "GetRemoteApkVerion*********");

			// The thread-pool executor lets this check run alongside other AsyncTasks instead of
			// queueing behind them on the serial default executor.
			new UpdateAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, TASK_ITEM_DOWN_APK_VERSION);
		}

	}

	public static void downLoadApk(boolean usuSys, String title, String des) {
		Log.d(TAG, "downLoadApk cst");
	    // This DownloadManager is the app's own class, not Android's system service used in
	    // UpdateAsyncTask.
	    DownloadManager.getInstance().AddTask(LatestPakUrl, title, des, 0, "com.solmera.xyclient");
	}

	public static void parseQFPakVerXml(String xmlStr) {

		SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
		try {
			/** 创建解析器 */
			SAXParser saxParser = saxParserFactory.newSAXParser();
			/** 获取xml解析器 */
			XMLReader xmlReader = saxParser.getXMLReader();
			// do not resolve external entities from the downloaded document
			try {
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignored) {
			}
			/** 创建版本解析器并注册到xml解析器上 */
			ApkVerXmlParser mp3ListContentHandler = new ApkVerXmlParser();
			xmlReader.setContentHandler(mp3ListContentHandler);
		
			/* 开始解析 */
			xmlReader.parse(new InputSource(new StringReader(xmlStr)));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showUpdateAlertDialog(final Context context, final String sUpdateDes) {

		if (StringUtils.isEmpty(sUpdateDes)) {
			return;
		}

		String sDes = sUpdateDes;
		// Server text carries newlines as the two characters backslash and n; they are turned into
		// real line breaks for the dialog.
		sDes = sDes.replace("\\n", "\n");

		if (sUpdateDes.length() == 0) {
			sDes = context.getText(R.string.update_des_alert).toString();
		}

		String sTitle = context.getText(R.string.update_title_alert).toString();

		String sOK = context.getText(R.string.update_now).toString();
		


		AppComPopDialog.Builder builder = new AppComPopDialog.Builder(context);
		builder.setMessage(sDes, "left");
		builder.setTitle(sTitle);
		builder.setPositiveButton(sOK, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				// The download starts only when setVersionLatest found a higher remote version
				// code. The title is the app name joined to the remote version name.
				if (ApkUpdate.isHasNew()) {
					String updateTitle = context.getText(R.string.app_name) + ApkUpdate.getVersionNameLatest();
					Log.d(TAG, "updateTitle:"+updateTitle);
					downLoadApk(context, updateTitle, sUpdateDes);
				}

			}
		});
		// The null label leaves the negative button's text to the dialog builder. Dismissing the
		// dialog also clears the hint flag.
		builder.setNegativeButton(null, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				ApkUpdate.setNeedHint(false);

			}
		});

		builder.create().show();

	}

	public static void showExitAppWhileDownloading(final Activity context) {
		

		String sDes = context.getText(R.string.download_tip_exitapp).toString();

		String sTitle = context.getText(R.string.download_tip_title).toString();

		String sOK = context.getText(R.string.download_sweet_tip_ok).toString();
		String sCancel = context.getText(R.string.download_sweet_tip_cancel).toString();
	

		AppComPopDialog.Builder builder = new AppComPopDialog.Builder(context);
		builder.setMessage(sDes);
		builder.setTitle(sTitle);
		builder.setPositiveButton(sOK, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The cancel flag and the removal of notification id 1 run before the download
				// manager quits, so no progress notification stays behind.
				DownloadManager.isyiyiApkCanceld = true;
				if(NotificationManager.isNotificationExist(1))
				{
					NotificationManager.cancel(1);
				}				
				
				DownloadManager.getInstance().Quit();

                context.finish();
                // Umeng needs onKillProcess before the process is killed so its pending statistics
                // are saved; System.exit must therefore come last.
                MobclickAgent.onKillProcess(context);
                System.exit(0);
            }
		});
		builder.setNegativeButton(sCancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				

			}
		});

		builder.create().show();

	}

	public static void downLoadApk(Context context, String title, String des) {
		// Reports whether the system download manager is usable and forwards that with the title
		// and description to the overload that queues the download.
		downLoadApk(Utils.isSysDownMGRValid(context), title, des);
	}

}
