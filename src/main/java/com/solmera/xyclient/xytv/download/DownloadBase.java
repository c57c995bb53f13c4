/*
 * Base AsyncTask for file downloads. It holds one DownloadTask, mItem, and keeps the task's
 * status, lengths and cancel state on it. A factory picks the concrete downloader by type.
 * Subclasses are expected to do the transfer, using retry to open ranged connections and
 * isCanceled to stop. startDownload marks the task running and notifies DownloadEventReceiver.
 * cancel and the shared DownloadManager flags end the work.
 */
package com.solmera.xyclient.xytv.download;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.solmera.xyclient.xytv.utils.FileUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadBase extends AsyncTask<DownloadTask, Object, Object> {
    /**
     * Object kinds for downloads. createDownObjInstance matches on the raw numbers 1 and 4, not on
     * these names.
     */
    public static final int OBJ_TYPE_UNKOWN = 0;
    public static final int OBJ_TYPE_MP4 = 1;
    public static final int OBJ_TYPE_APK = 2;
    public static final int OBJ_TYPE_M3U8 = 3;

    /**
     * Result codes for a request: success, error, or nothing to do.
     */
    public static final int REQ_RESULT_OK = 1;
    public static final int REQ_RESULT_ERR = 2;
    public static final int REQ_RESULT_IGNORE = 3;
    protected String TAG = this.getClass().getSimpleName();
    protected DownloadTask mItem = null;
    /**
     * Set only by cancel. Once true, isCanceled reports true for this instance.
     */
    private boolean bcanceled = false;
    /**
     * The number of reconnect attempts made by retry. It is reset to 0 by startDownload and capped
     * at 5.
     */
    protected int retryTimes;

    public int getObjType() {
        return 0;
    }

    public DownloadBase() {
        super();
        this.retryTimes = 0;
    }

    /**
     * Types 1 and 4 both produce a DownloaderForApk. Any other value returns null, so callers must
     * check the result.
     */
    public static DownloadBase createDownObjInstance(int objType) {
        DownloadBase downObj = null;
        switch (objType) {
            case 1:
            case 4: {
                downObj = new DownloaderForApk();
            }
            break;
            default:
                break;
        }
        return downObj;

    }

    public void init(Context con) {

    }

    /**
     * mItem must already be set via setmItem, because it is dereferenced here. Status 2 is written
     * before the receiver is told that the task began.
     */
    public void startDownload() {
        this.retryTimes = 0;
        setStatus(2);
        DownloadEventReceiver.getInstance().OnTaskBegin(mItem.getTaskType(), mItem.getId());
    }

    @Override
    protected Object doInBackground(DownloadTask... params) {
        return null;
    }

    @Override protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);

    }

    protected void progressUpdate() {
    }

    /**
     * Opens a connection with the given Range header. It returns null when the response has no
     * usable length, when an exception occurs, or when the disk is too small.
     */
    protected HttpURLConnection retry(String strUrl, String contentRange, boolean bNeedInterval) {
        HttpURLConnection mHttpUrlConn = null;
        try {
            URL mUrl = new URL(strUrl);
            mHttpUrlConn = (HttpURLConnection) mUrl.openConnection();
            mHttpUrlConn.setRequestProperty("RANGE", contentRange);
            int responseCode = mHttpUrlConn.getResponseCode();
            Log.d(TAG, "responseCode:" + responseCode);
            int CurRequestTotalLen = mHttpUrlConn.getContentLength();
            if (mItem != null && CurRequestTotalLen > 0) {
                int avaliableLenth = (int) FileUtils.calculateSize(FileUtils.getStatFs(mItem.getStrLocalFile()));
                // Converts the content length to whole mebibytes by integer division. For example,
                // 5,500,000 bytes gives 5, so files under 1 MiB always pass the space check.
                int curFileLenth = CurRequestTotalLen / (1024 * 1024);
                // When space is short, the method returns null at once without retrying, and the
                // task is flagged through setNoMoreStorageSpace.
                if (avaliableLenth < curFileLenth) {
                    mItem.setNoMoreStorageSpace(true);
                    mHttpUrlConn.disconnect();
                    return null;
                } else {
                    mItem.setNoMoreStorageSpace(false);
                }
            }
            Log.d(TAG, "CurRequestTotalLen:" + CurRequestTotalLen);
            Log.d(TAG, mHttpUrlConn.getHeaderFields().toString());
            // A length of -1 means the server gave no Content-Length. That case is treated like a
            // failure and goes to the retry path below.
            if (mHttpUrlConn.getHeaderFields() == null || CurRequestTotalLen == -1) {
                mHttpUrlConn.disconnect();
                mHttpUrlConn = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHttpUrlConn = null;
        }
        if (mHttpUrlConn == null) {
            // Retries recursively up to 5 extra times. It stops early if the download is
            // cancelled. Every recursive call passes true, so the 3-second pause applies from the
            // second attempt on, even when the first call passed false.
            if (retryTimes < 5 && !isCanceled()) {
                retryTimes++;
                if (bNeedInterval) {
                    try {
                        Thread.sleep(3 * 1000);
                    } catch (InterruptedException e2) {
                        e2.printStackTrace();
                    }
                }
                mHttpUrlConn = retry(strUrl, contentRange, true);
            }
        }
        return mHttpUrlConn;
    }

    public void requestaCurDownProgress() {
        progressUpdate();
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public void cancel() {
        // Status 32 is written only when a task is attached, but the local flag is always set, so
        // isCanceled stops the loop either way.
        if (mItem != null)
            setStatus(32);
        this.bcanceled = true;
    }

    protected void setTotalLen(long totalLen) {
        if (mItem != null) {
            mItem.setTotalLen(totalLen);
        }
    }

    protected long getTotalLen() {
        if (mItem != null) {
            return mItem.getTotalLen();
        } else {
            return 0;
        }
    }

    protected void setDownloadedLen(long recved) {
        if (mItem != null) {
            mItem.setDownloadProgress(recved);
        }
    }

    protected long getDownloadedLen() {
        if (mItem != null) {
            return mItem.getDownloadProgress();
        } else {
            return 0;
        }
    }

    protected String getLocalSaveLocation() {
        String tmpStr = null;
        if (mItem != null) {
            tmpStr = mItem.getLocalCacheFilePath(true);
        }
        Log.d(TAG, "LocalSaveLocation:" + tmpStr);
        return tmpStr;
    }

    protected String getTargetUrl() {
        return mItem.getObjUrl();
    }

    /**
     * Requires a task. With bCheckUrlValid, the URL must also contain a non-whitespace character.
     * For example, "  " is rejected.
     */
    protected boolean isItemValid(boolean bCheckUrlValid) {
        boolean valid = false;
        if (mItem != null) {
            Log.d(TAG, "mItem:" + mItem.toString());
            {
                if (bCheckUrlValid) {
                    String strUrl = getTargetUrl();
                    if (strUrl == null || strUrl.trim().isEmpty()) {
                        valid = false;
                    } else {
                        valid = true;
                    }
                } else {
                    valid = true;
                }
            }
        }
        return valid;
    }

    /**
     * Deletes any existing file at the path and creates an empty one, so every download restarts
     * from byte 0. The returned length is 0 on every path.
     */
    protected long getRangeFileLen(String strFileLocation) {
        long preLen = 0;
        try {
            boolean valid = true;
            if (mItem == null || (strFileLocation == null || strFileLocation.isEmpty())) {
                valid = false;
            }
            if (valid) {
                File localFile = new File(strFileLocation);
                if (localFile != null && localFile.exists()) {
                    localFile.delete();
                }
                localFile.createNewFile();
            } else {
                preLen = 0;
            }
        } catch (Exception e) {
            preLen = 0;
            e.printStackTrace();
        }
        return preLen;
    }

    /**
     * Takes the part after the last "/" of a Content-Range value. For example, "bytes 0-99/1000"
     * gives 1000. Without a "/" it falls back to curRangeLen. A non-numeric tail makes
     * Long.parseLong throw NumberFormatException to the caller.
     */
    public long getRemoteContentTotalLen(String strContentRange, long curRangeLen) {
        long remoteTotalLen = 0;
        Log.d(TAG, "getTotalLen:" + strContentRange);
        if (strContentRange != null
                && (!strContentRange.trim().isEmpty() && strContentRange.indexOf("/") != -1)) {
            String tmpLenTag =
                    strContentRange.substring(strContentRange.lastIndexOf("/") + 1, strContentRange.length());
            Log.d(TAG, "getTotalLen:" + tmpLenTag);
            remoteTotalLen = Long.parseLong(tmpLenTag);
        } else {
            remoteTotalLen = curRangeLen;
        }
        return remoteTotalLen;
    }

    public DownloadTask getmItem() {
        return mItem;
    }

    public void setmItem(DownloadTask mItem) {
        this.mItem = mItem;
    }

    protected boolean isCanceled() {
        boolean iscanceld = false;
        // With no task, the download counts as cancelled, so loops exit instead of dereferencing
        // null.
        if (mItem == null) {
            iscanceld = true;
        } else if (bcanceled) {
            iscanceld = bcanceled;
        } else {
            // Type-4 tasks follow one shared DownloadManager flag, and all other types follow the
            // other flag. Setting either flag stops every download of that group at once.
            if (mItem.getTaskType() == 4)
                iscanceld = DownloadManager.isyiyiApkCanceld;
            else
                iscanceld = DownloadManager.isGameApkVideoCanceled;
            // cancelled, failed and finished tasks all stop the download
            if (!iscanceld
                    && (mItem.getTaskStatus() == 32
                    || mItem.getTaskStatus() == 16
                    || mItem.getTaskStatus() == 8)) {
                iscanceld = true;
            }
        }
        return iscanceld;
    }

    public void setStatus(int status) {
        if (mItem != null)
            mItem.setTaskStatus(status);
    }
}
