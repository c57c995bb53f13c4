/*
 * Runs one of two update jobs off the main thread, chosen by its first Integer argument, which
 * matches ApkUpdate's task constants. Task 1 fetches the version XML for the installed version
 * name and hands it to ApkUpdate for parsing, then posts an AppVersionEvent on the main thread.
 * Task 2 enqueues the APK at ApkUpdate's latest URL with Android's system download manager and
 * stores the request id. A static cancel flag, shared by every instance, stops the completion
 * event from being posted.
 */
package com.solmera.xyclient.xytv.update;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.event.AppVersionEvent;
import com.solmera.xyclient.xytv.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public class UpdateAsyncTask extends AsyncTask<Integer, Object, Object> {
    private static final String TAG = "UpdateAsyncTask";

    public static boolean isbIsCancel() {
        return bIsCancel;
    }

    public static void setbIsCancel(boolean bIsCancel) {
        Log.d(TAG, "YYAsyncTask---->task is canceled");
        UpdateAsyncTask.bIsCancel = bIsCancel;
    }

    /**
     * Static, so setting it suppresses onPostExecute work for every task, including ones already
     * running.
     */
    private static boolean bIsCancel = false;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask makes the background write
     * visible on the main thread.
     */
    private int taskType;

    @Override
    protected Object doInBackground(Integer... params) {
        taskType = params[0];
        try {
            switch (taskType) {

                case 1: //下载apk版本信息
                {
                    // The installed version name goes in the query, and getVersionname returns ""
                    // rather than null.
                    String apk_ver_url = UrlConfig.DOWN_APK_URL + "?version=" + ApkUpdate.getVersionname();
                    Log.d(TAG,"apk_ver:" + apk_ver_url);
                    String strResult = HttpDownLoad.download(apk_ver_url, false);

                    // An empty reply skips parsing, so ApkUpdate's values stay unchanged, but
                    // onPostExecute still posts the event.
                    if (strResult.length() > 0) {

                        Log.d(TAG, strResult);
                        ApkUpdate.parseQFPakVerXml(strResult);

                    }
                    break;
                }
                case 2://下载apk文件
                {
                    String apkUrl=ApkUpdate.getLatestPakUrl();
                    DownloadManager downloadManager = (DownloadManager) Utils.applicationContext.getSystemService(Context.DOWNLOAD_SERVICE);
                    final Uri uri = Uri.parse(apkUrl);
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    //设置文件类型
                    MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                    // The MIME type is looked up from the URL's extension; an unknown extension
                    // yields null.
                    String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(apkUrl));
                    request.setMimeType(mimeString);
                    //在通知栏中显示，默认就是显示的
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                    //进行下载并获取下载id
                    long id = downloadManager.enqueue(request);//此处进行工具类获取下载标识以便于后面需要用到
                    ApkUpdate.setlCurApkReqId(id);
                    break;
                }
                default:
                    break;
            }
        } catch (Exception ee) {
            // Failures in either task are only logged; onPostExecute still runs, so task 1 posts
            // its event even after a failed fetch.
            Log.e(TAG, "an error occured when update", ee);

        }

        return null;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

    }

    @Override
    protected void onPostExecute(Object result) {

        // Only task 1 reports completion; task 2 posts nothing, and its progress is shown by the
        // system download notification.
        if (isbIsCancel() == false) {

            switch (taskType) {

                case 1: //下载apk版本信息
                {
                    Log.d(TAG, "版本信息获取完毕：");
                    EventBus.getDefault().post(new AppVersionEvent());
                    break;
                }
                default:
                    break;
            }
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);

    }

}
