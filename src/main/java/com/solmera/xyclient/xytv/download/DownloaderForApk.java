/*
 * Runs as an AsyncTask. doInBackground resumes from the bytes already in the partial file with an
 * HTTP Range request, appends the rest, and moves the file to the final path once the length check
 * passes. publishProgress hands the task to onProgressUpdate on the main thread, which forwards it
 * as a DownloadEventReceiver progress event. onPostExecute maps the result code to the task's
 * final status and to an end or error event, while a cancelled run sends only one last progress
 * event. Cancellation is polled between reads, so it takes effect after the current buffer.
 */
package com.solmera.xyclient.xytv.download;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Downloads an APK into the task's cache file, reports progress about once a second and renames
 * the file when it is complete.
 */
public class DownloaderForApk extends DownloadBase {

    private static final int BUFFER_SIZE = 16 * 1024;
    private static final long PROGRESS_INTERVAL_MS = 1000;

    @Override
    public int getObjType() {
        return OBJ_TYPE_APK;
    }

    @Override
    protected Object doInBackground(DownloadTask... params) {
        // A task passed to execute replaces the one set earlier through setmItem; without one, the
        // preset item is used.
        if (params != null && params.length > 0 && params[0] != null) {
            mItem = params[0];
        }
        if (!isItemValid(true)) {
            return REQ_RESULT_ERR;
        }
        String tmpPath = getLocalSaveLocation();
        File tmpFile = new File(tmpPath);
        if (tmpFile.getParentFile() != null) {
            tmpFile.getParentFile().mkdirs();
        }
        // The length already on disk becomes the Range start; with no partial file this is 0 and
        // the header asks for the whole file.
        long start = getRangeFileLen(tmpPath);
        HttpURLConnection conn = retry(getTargetUrl(), "bytes=" + start + "-", false);
        if (conn == null) {
            // A cancelled run returns the ignore code rather than an error, so no error event
            // follows.
            return isCanceled() ? REQ_RESULT_IGNORE : REQ_RESULT_ERR;
        }
        InputStream in = null;
        FileOutputStream out = null;
        try {
            long contentLen = conn.getContentLength();
            // The response length covers only the remaining bytes, so start plus that length is
            // the fallback total: 3,000 bytes on disk and a 7,000-byte response give 10,000.
            setTotalLen(getRemoteContentTotalLen(conn.getHeaderField("Content-Range"), start + contentLen));
            setDownloadedLen(start);
            in = conn.getInputStream();
            // Appends when resuming and truncates when starting from 0, so old partial bytes never
            // mix with a fresh download.
            out = new FileOutputStream(tmpFile, start > 0);
            byte[] buffer = new byte[BUFFER_SIZE];
            long recved = start;
            long lastReport = System.currentTimeMillis();
            long lastRecved = recved;
            int len;
            while ((len = in.read(buffer)) != -1) {
                if (isCanceled()) {
                    return REQ_RESULT_IGNORE;
                }
                out.write(buffer, 0, len);
                recved += len;
                setDownloadedLen(recved);
                long now = System.currentTimeMillis();
                if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                    // Speed in KB/s over the last interval: 2,048,000 bytes in 1,000 ms gives
                    // 2,048,000 * 1000 / 1000 / 1024 = 2,000.
                    mItem.setRate((int) ((recved - lastRecved) * 1000 / (now - lastReport) / 1024));
                    lastReport = now;
                    lastRecved = recved;
                    publishProgress(mItem);
                }
            }
            out.flush();
            // A stream that ends short of a known total counts as a failure, and the partial file
            // is left in place for a later resume.
            if (getTotalLen() > 0 && recved < getTotalLen()) {
                return REQ_RESULT_ERR;
            }
            File target = new File(mItem.getLocalCacheFilePath(false));
            // An old final file is deleted first because renameTo can fail when the target already
            // exists.
            if (target.exists()) {
                target.delete();
            }
            if (!tmpFile.renameTo(target)) {
                return REQ_RESULT_ERR;
            }
            return REQ_RESULT_OK;
        } catch (Exception e) {
            Log.e(TAG, "download failed", e);
            return isCanceled() ? REQ_RESULT_IGNORE : REQ_RESULT_ERR;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            conn.disconnect();
        }
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        progressUpdate();
    }

    @Override
    protected void progressUpdate() {
        if (mItem != null) {
            DownloadEventReceiver.getInstance().OnTaskProgress(mItem.getTaskType(), 0, mItem);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (mItem == null) {
            return;
        }
        // Comparing through Integer.equals also copes with a null or non-Integer result, which
        // falls to the cancelled branch.
        if (Integer.valueOf(REQ_RESULT_OK).equals(result)) {
            mItem.setRate(0);
            setStatus(DownloadTask.STATUS_FINISHED);
            DownloadEventReceiver.getInstance().OnTaskEnd(mItem.getTaskType(), mItem.getId());
        } else if (Integer.valueOf(REQ_RESULT_ERR).equals(result)) {
            mItem.setRate(0);
            setStatus(DownloadTask.STATUS_ERROR);
            DownloadEventReceiver.getInstance().OnTaskError(mItem.getTaskType(), mItem.getId());
        } else {
            // cancelled: the listeners only need to refresh
            progressUpdate();
        }
    }
}
