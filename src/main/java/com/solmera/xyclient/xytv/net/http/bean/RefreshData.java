package com.solmera.xyclient.xytv.net.http.bean;

import android.os.SystemClock;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * SET_SEQ answer: server time (s) and token; the request seq is counted here.
 */
public class RefreshData {
    private long srvTime;
    private String token;

    @JSONField(serialize = false, deserialize = false)
    private long seq;
    @JSONField(serialize = false, deserialize = false)
    private long localTime; // elapsedRealtime (ms) when srvTime arrived

    /**
     * Server time (s): once initLocalTime ran, the seconds passed since then are added.
     */
    public long getSrvTime() {
        if (localTime == 0) {
            return srvTime;
        }
        return srvTime + (SystemClock.elapsedRealtime() - localTime) / 1000;
    }

    public void setSrvTime(long srvTime) {
        this.srvTime = srvTime;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** Marks the moment srvTime arrived. */
    public void initLocalTime() {
        localTime = SystemClock.elapsedRealtime();
    }

    /** The next request seq (1, 2, ...). */
    public synchronized long increaseSeq() {
        return ++seq;
    }
}
