/* Stand-in for the UPYUN Android SDK 1.x's UpProgressListener. */
package com.upyun.library.listener;

public interface UpProgressListener {
    void onRequestProgress(long bytesWrite, long contentLength);
}
