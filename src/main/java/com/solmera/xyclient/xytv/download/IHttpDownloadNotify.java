package com.solmera.xyclient.xytv.download;

/**
 * Listener for download events, registered with DownloadEventReceiver. All calls come on the main
 * thread.
 */
public interface IHttpDownloadNotify {

    /**
     * Whether events of this task type should reach the listener.
     */
    boolean IsHttpDownloadInterested(int nTaskType);

    void httpDownloadTaskBegin(int nTaskType, long nTaskId);

    void httpDownloadEnd(int nTaskType, long nTaskId);

    void httpDownloadError(int nTaskType, long nTaskId);

    /**
     * Progress of a running task; obj is its DownloadTask.
     */
    void HttpDownloadEventNotify(int nTaskType, int nSubType, Object obj);
}
