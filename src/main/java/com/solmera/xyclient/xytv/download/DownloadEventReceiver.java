/*
 * Serves two roles: the shared instance fans out download events from downloaders to
 * IHttpDownloadNotify listeners, and instances the system creates react to download-complete
 * broadcasts. Each On* method posts to the main looper, where it collects the listeners interested
 * in the task type and calls them in registration order. The listener list is static and locked on
 * itself, so registrations are shared by every instance. The broadcast path acts only when the
 * completed download id equals the one ApkUpdate reports, then asks the system to open that file
 * as an APK.
 */
package com.solmera.xyclient.xytv.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.solmera.xyclient.xytv.update.ApkUpdate;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands download events to the registered listeners on the main thread. As a receiver of the
 * system download service's DOWNLOAD_COMPLETE broadcast it also opens the update APK that
 * UpdateAsyncTask queued there.
 */
public class DownloadEventReceiver extends BroadcastReceiver {

    private static final String TAG = "DownloadEventReceiver";
    private static final String APK_MIME = "application/vnd.android.package-archive";

    /**
     * Instance for the app's own calls; instances made by the system for broadcasts share only the
     * static listener list with it.
     */
    private static final DownloadEventReceiver sInstance = new DownloadEventReceiver();

    private static final List<IHttpDownloadNotify> listeners = new ArrayList<>();

    /**
     * Posting here makes every listener callback run on the main thread, whatever thread reported
     * the event.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Public for the system, which creates the receiver itself.
     */
    public DownloadEventReceiver() {
        super();
    }

    public static DownloadEventReceiver getInstance() {
        return sInstance;
    }

    public void RegisiterHttpDownloadEventListener(IHttpDownloadNotify listener) {
        synchronized (listeners) {
            // Null and duplicate listeners are ignored, so a listener registered twice is still
            // called once per event.
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void UnRegisiterHttpDownloadEventListener(IHttpDownloadNotify listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Returns a copy taken under the lock, so a listener may register or unregister during a
     * callback without disturbing the loop.
     */
    private List<IHttpDownloadNotify> interested(int taskType) {
        List<IHttpDownloadNotify> list = new ArrayList<>();
        synchronized (listeners) {
            for (IHttpDownloadNotify l : listeners) {
                if (l.IsHttpDownloadInterested(taskType)) {
                    list.add(l);
                }
            }
        }
        return list;
    }

    /**
     * Interest is checked when the posted runnable runs, not when the event is reported, so a
     * listener removed in between is skipped.
     */
    public void OnTaskBegin(final int taskType, final long taskId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (IHttpDownloadNotify l : interested(taskType)) {
                    l.httpDownloadTaskBegin(taskType, taskId);
                }
            }
        });
    }

    public void OnTaskEnd(final int taskType, final long taskId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (IHttpDownloadNotify l : interested(taskType)) {
                    l.httpDownloadEnd(taskType, taskId);
                }
            }
        });
    }

    public void OnTaskError(final int taskType, final long taskId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (IHttpDownloadNotify l : interested(taskType)) {
                    l.httpDownloadError(taskType, taskId);
                }
            }
        });
    }

    /**
     * obj is handed over unchanged; DownloaderForApk passes its DownloadTask with subType 0.
     */
    public void OnTaskProgress(final int taskType, final int subType, final Object obj) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (IHttpDownloadNotify l : interested(taskType)) {
                    l.HttpDownloadEventNotify(taskType, subType, obj);
                }
            }
        });
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            return;
        }
        // -1 stands for a missing extra; such intents are ignored along with every download that
        // is not the current update APK.
        long id = intent.getLongExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (id == -1 || id != ApkUpdate.getlCurApkReqId()) {
            return;
        }
        android.app.DownloadManager dm =
                (android.app.DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // A null URI means the system holds no file for this id, which is treated as a failed
        // download.
        Uri uri = dm != null ? dm.getUriForDownloadedFile(id) : null;
        if (uri == null) {
            Log.d(TAG, "update apk download failed: " + id);
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(uri, APK_MIME);
        // NEW_TASK is required to start an activity from a receiver context, and the read grant
        // lets the installer open the content URI.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // When no app can open the APK type, the error is logged instead of crashing the
            // receiver.
            context.startActivity(install);
        } catch (Exception e) {
            Log.e(TAG, "cannot open update apk", e);
        }
    }
}
