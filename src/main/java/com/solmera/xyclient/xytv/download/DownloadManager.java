package com.solmera.xyclient.xytv.download;

import android.content.Context;
import android.os.AsyncTask;

import com.solmera.xyclient.xytv.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the download tasks of this run and starts one downloader per task. Files go to the
 * "download" folder of the app's files dir.
 */
public class DownloadManager {

    /**
     * Task type of the app's own update APK.
     */
    public static final int TASK_TYPE_APP_APK = 4;

    /**
     * Stops every running download of a type other than 4.
     */
    public static boolean isGameApkVideoCanceled = false;
    /**
     * Stops the running update APK download (task type 4).
     */
    public static boolean isyiyiApkCanceld = false;

    private static final DownloadManager sInstance = new DownloadManager();

    private final List<DownloadTask> tasks = new ArrayList<>();
    private final List<DownloadBase> downloaders = new ArrayList<>();
    private int nextId = 1;

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return sInstance;
    }

    /**
     * Readies the manager at start-up: clears the cancel flags a previous Quit left set.
     */
    public synchronized void loadData() {
        isGameApkVideoCanceled = false;
        isyiyiApkCanceld = false;
    }

    private static File getDownloadDir(Context context) {
        File dir = new File(context.getFilesDir(), "download");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Starts downloading the app's update APK from url. Nothing happens when the URL is empty or
     * the same URL is already downloading. totalLen is the expected size, 0 if unknown.
     */
    public synchronized void AddTask(String url, String title, String des, long totalLen, String packageName) {
        Context context = Utils.applicationContext;
        if (context == null || url == null || url.trim().isEmpty()) {
            return;
        }
        for (DownloadTask t : tasks) {
            if (url.equals(t.getObjUrl()) && t.getTaskStatus() == DownloadTask.STATUS_DOWNLOADING) {
                return;
            }
        }
        isyiyiApkCanceld = false;
        String fileName = (packageName == null || packageName.isEmpty() ? "update" : packageName) + ".apk";
        String localFile = new File(getDownloadDir(context), fileName).getAbsolutePath();
        DownloadTask task = new DownloadTask(nextId++, TASK_TYPE_APP_APK, url, title, des, localFile);
        task.setTotalLen(totalLen);
        DownloadBase downloader = DownloadBase.createDownObjInstance(TASK_TYPE_APP_APK);
        if (downloader == null) {
            return;
        }
        tasks.add(task);
        downloaders.add(downloader);
        downloader.setmItem(task);
        downloader.init(context);
        downloader.startDownload();
        downloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, task);
    }

    /**
     * Number of tasks of the given type and status; -1 matches any.
     */
    public synchronized int getDownloadTaskNum(int taskType, int status) {
        int num = 0;
        for (DownloadTask t : tasks) {
            if ((taskType == -1 || t.getTaskType() == taskType) && (status == -1 || t.getTaskStatus() == status)) {
                num++;
            }
        }
        return num;
    }

    /**
     * The first task that is downloading, or null.
     */
    public synchronized DownloadTask getOneDownloadingTaskItem() {
        for (DownloadTask t : tasks) {
            if (t.getTaskStatus() == DownloadTask.STATUS_DOWNLOADING) {
                return t;
            }
        }
        return null;
    }

    /**
     * The task of the given type and id whatever its status, or null.
     */
    public synchronized DownloadTask getOneDownloadingTaskItem(int taskType, int taskId) {
        for (DownloadTask t : tasks) {
            if (t.getTaskType() == taskType && t.getId() == taskId) {
                return t;
            }
        }
        return null;
    }

    /**
     * Cancels all downloads and forgets the tasks; used when the app exits.
     */
    public synchronized void Quit() {
        for (DownloadBase d : downloaders) {
            d.cancel();
        }
        downloaders.clear();
        tasks.clear();
    }
}
