/*
 * Wraps an ImLiveOffline value; the constructor and setmLiveOffline both store the reference as
 * given, and getmLiveOffline returns whichever was stored last.
 */
package com.solmera.xyclient.xytv.core.event.im;

import com.solmera.xyclient.xytv.core.im.bean.ImLiveOffline;

public class ImLiveOfflineEvent {

    private ImLiveOffline mLiveOffline;

    public ImLiveOffline getmLiveOffline() {
        return mLiveOffline;
    }

    public void setmLiveOffline(ImLiveOffline mLiveOffline) {
        this.mLiveOffline = mLiveOffline;
    }

    public ImLiveOfflineEvent(ImLiveOffline imLiveOffline) {
        this.mLiveOffline = imLiveOffline;
    }
}
