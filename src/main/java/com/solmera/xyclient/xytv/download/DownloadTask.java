/*
 * Plain mutable state of one download, shared between DownloadManager, which creates it, and the
 * downloader, which updates status, length, progress and rate. The final file path is fixed at
 * construction, and the partial file is that path with a .tmp suffix. Status values are distinct
 * powers of two, but the shown code compares them only for equality.
 */
package com.solmera.xyclient.xytv.download;

/**
 * One download: what to fetch, where it goes and how far it got. Task type 4 is the app's own
 * update APK. Status: 1 waiting, 2 downloading, 4 finished, 8 paused, 16 failed, 32 cancelled.
 */
public class DownloadTask {

    public static final int STATUS_WAIT = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_FINISHED = 4;
    public static final int STATUS_PAUSED = 8;
    public static final int STATUS_ERROR = 16;
    public static final int STATUS_CANCELED = 32;

    /**
     * Suffix of the partial file; the downloader renames its written file to the plain path once
     * it is complete.
     */
    private static final String TMP_EXT = ".tmp";

    private int id;
    private int taskType;
    private String title;
    private String des;
    private String objUrl;
    private String strLocalFile;
    /**
     * New tasks start as waiting; DownloadManager's duplicate check only blocks a URL whose task
     * is downloading.
     */
    private int taskStatus = STATUS_WAIT;
    private long totalLen;
    private long downloadProgress;
    private int rate;
    private boolean noMoreStorageSpace;

    public DownloadTask(int id, int taskType, String objUrl, String title, String des, String strLocalFile) {
        this.id = id;
        this.taskType = taskType;
        this.objUrl = objUrl;
        this.title = title;
        this.des = des;
        this.strLocalFile = strLocalFile;
    }

    public int getId() {
        return id;
    }

    public int getTaskType() {
        return taskType;
    }

    public String getTitle() {
        return title;
    }

    public String getObjUrl() {
        return objUrl;
    }

    /**
     * Path of the finished file.
     */
    public String getStrLocalFile() {
        return strLocalFile;
    }

    /**
     * Path written while downloading (temp true), or of the finished file (temp false).
     */
    public String getLocalCacheFilePath(boolean temp) {
        // Without a local file there is neither a partial nor a final path, so both cases return
        // null.
        if (strLocalFile == null) {
            return null;
        }
        return temp ? strLocalFile + TMP_EXT : strLocalFile;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public long getTotalLen() {
        return totalLen;
    }

    public void setTotalLen(long totalLen) {
        this.totalLen = totalLen;
    }

    public long getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(long downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    /**
     * Percent done, 0 while the size is unknown.
     */
    public int getDownloadPercent() {
        // Avoids dividing by zero while the size is unknown (0), and also covers a negative size.
        if (totalLen <= 0) {
            return 0;
        }
        // Capped because received bytes can exceed the expected size: 5,000 of 4,000 bytes gives
        // 125, reported as 100. The product is computed in long, so large files do not overflow.
        return (int) Math.min(100, downloadProgress * 100 / totalLen);
    }

    /**
     * Current speed in KB/s.
     */
    public int getRate() {
        return rate;
    }

    /**
     * Set by the downloader about once a second and reset to 0 when the download finishes or
     * fails.
     */
    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setNoMoreStorageSpace(boolean noMoreStorageSpace) {
        this.noMoreStorageSpace = noMoreStorageSpace;
    }

    @Override
    public String toString() {
        return "DownloadTask{id=" + id + ", taskType=" + taskType + ", objUrl='" + objUrl + "', strLocalFile='"
                + strLocalFile + "', taskStatus=" + taskStatus + ", totalLen=" + totalLen + ", downloadProgress="
                + downloadProgress + ", noMoreStorageSpace=" + noMoreStorageSpace + '}';
    }
}
